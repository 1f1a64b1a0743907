/*
 * Holds, as plain constants with no logic, the numeric result codes and English message strings
 * the SDK reports. The int codes fall into bands by leading digits: 0 and -1 for plain success and
 * unknown failure, 100xxx for account, login, binding and system errors, 200xxx for payment and
 * Google billing, and 300xxx for the store and sharing. The String messages are a separate set:
 * nothing in this class pairs a message with a code, so any such mapping lives in the callers.
 * Constants are grouped by topic rather than sorted by value, so finding a code by its number
 * means reading the whole list.
 */
package com.taltator.airisdk.core.config;

public class ErrorCode {
    /**
     * SUCCESS and ERROR_UN sit outside the six-digit scheme; a caller checking for success
     * compares against 0 alone.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_UN = -1; //未知错误
    /**
     * This three-digit value is distinct from ERROR_SERVER (100500) further down. Both read as
     * server-side failures but carry different numbers, so a check must name the exact constant it
     * means.
     */
    public static final int SERVER_ERROR = 900; //服务器繁忙
    /**
     * The account band steps by ten for each category and by one for sub-cases. For example,
     * 100110 is the invalid uid/token case, and 100111 to 100116 follow as creation, link and
     * relink-limit variants.
     */
    public static final int ERROR_USER_DEVICE_LOCKED = 100100; //100100: 用户设备号被封禁
    public static final int ERROR_UID_TOKEN = 100110; //无效的uid&accessToken
    public static final int ERROR_CRATE = 100111; // 创建账号错误
    public static final int ERROR_LINK = 100112; // 未绑定账号
    public static final int ERROR_RELINK_UID_TOKEN = 100113; //已关联有效的账户
    public static final int ERROR_RELINK_IP = 100114; // 关联账号IP计数超过设定次数
    public static final int ERROR_RELINK_DEVICE = 100115; //关联账号设备号计数超过设定次数
    public static final int ERROR_RELINK_UID = 100116; //关联账号uid计数超过设定次数
    public static final int ERROR_IP_BAN = 100120; // IP受限
    public static final int ERROR_UID_BAN = 100130; //账号已被封禁
    public static final int ERROR_USER_DELETE_TOTAL = 100131; //账号已经彻底删除
    /**
     * The jumps here (100130, 100131, 100150, 100160) show that values are not contiguous. Code
     * that switches on them needs an explicit case for each value rather than a range.
     */
    public static final int ERROR_TRANSCODE = 100150; //跨服移民未对接/无效的跨服码
    public static final int ERROR_BIRTHDAY_SETTED = 100160; //账号已设置生日
    public static final int ERROR_BIRTHDAY_GREATER_THAN_CURRENT = 100161; //生日日期大于当前日期
    public static final int ERROR_BIRTHDAY_FORMAT = 100170; //生日日期不符合规则
    public static final int ERROR_NOT_BIND = 100180; //绑定的账号不存在
    public static final int ERROR_THIRD_AUTH_TOKEN = 100190; //绑定失败，已有其它渠道的该账号
    public static final int ERROR_THIRD_LINK_OTHERS = 100200; //已绑定三方账号
    public static final int ERROR_THIS_LINK_THIRD = 100201; //不可重复绑定
    public static final int ERROR_ALREADY_LINK = 100202; //平台账号已被绑定
    public static final int ERROR_FACEBOOK_NOT_MATCHS = 100210; //平台账号Facebook未关联UID
    public static final int ERROR_FACEBOOK_FAILED = 100221; //Facebook用户错误
    public static final int ERROR_TWITTER_FAILED = 100222; //Twitter用户错误
    public static final int ERROR_GOOGLE_FAILE = 100223; //Google用户错误
    public static final int GOOGLE_PLAY_INVALD = 100224; //GooglePlay不可用
    /**
     * These three Google sign-in outcomes take the next values after GOOGLE_PLAY_INVALD (100224)
     * and carry no comment of their own. Only the names tell them apart.
     */
    public static final int ERROR_GOOGLE_SIGN_IN_CANCELLED = 100225;
    public static final int ERROR_GOOGLE_SIGN_IN_CURRENTLY_IN_PROGRESS = 100226;
    public static final int ERROR_GOOGLE_SIGN_IN_FAILED = 100227;
    public static final int ERROR_USER_DELETE = 100228; //User还没删除
    public static final int ERROR_HAD_DELETE = 100229; //User已经删除
    public static final int ERROR_INIT_FAIL = 100230; //SDK没初始化成功

    /**
     * 100231 and 100232 continue straight on from the init-failure code 100230. Neither has a
     * description in this class.
     */
    public static final int ERROR_REBORN_FAILED = 100231;

    public static final int ERROR_REBORN_FAILED_NO_DELETE = 100232;

    public static final int ERROR_LOGIN_FAILED_DELETE = 100233; //删除账号的用户无法登录

    public static final int ERROR_LOGIN_FAILED_CANT_LOGIN = 100234; //账号无开启登录权限

    /**
     * The cancel code is declared after 100234 but its value, 100220, comes before the third-party
     * failures 100221 to 100223. Declaration order is not numeric order.
     */
    public static final int ERROR_LOGIN_CANCEL = 100220; // 取消登录

    /**
     * 100140 belongs numerically between ERROR_UID_BAN (100130) and ERROR_TRANSCODE (100150), even
     * though it is declared here.
     */
    public static final int ERROR_ACCESSTOKEN = 100140; //无效的accessToken
    public static final int ERROR_ACCOUNT = 100305; //帐号异常
    /**
     * 100302 to 100305 form a small group of their own (send limit, timeout, repeated requests,
     * account anomaly), apart from the 1001xx and 1002xx account codes.
     */
    public static final int ERROR_MORE_SEND_TIME = 100302;

    public static final int ERROR_CANTUNLINK = 100213;  //不可解绑

    public static final int ERROR_REQUEST_TIMEOUT = 100303; //请求超时
    public static final int ERROR_REQUEST_TEN_TIMES = 100304; //请求6次后返回

    //支付
    public static final int ERROR_PAY_MAXPAY = 200110; //超过月充值限额
    /**
     * The lowest payment code, 200100, is declared after 200110, so again the order here is not
     * the numeric order.
     */
    public static final int ERROR_PAY_BIRTH = 200100; //未设置生日
    public static final int ERROR_PAY_PRODUCT = 200120; //商品不存在
    public static final int ERROR_PAY_CHANNEL = 200130; //支付渠道未配置
    public static final int ERROR_PAY_SERVERTAG = 200140; //服务器进行时维护
    public static final int ERROR_PAY_RECEPTDATA = 200150; //未获取到订单信息，请重新下单
    public static final int ERROR_PAY_REQUEST = 200160; //支付请求失败
    public static final int ERROR_PAY_TIME_OUT = 200180; //支付超时
    /**
     * 200170, 200190 and 200220 all carry the same "支付失败" comment. Callers that need to tell these
     * failures apart must use the code, not the description.
     */
    public static final int ERROR_PAY_GAME_SERVER = 200170; //支付失败
    public static final int ERROR_PAY_ORDERID = 200190; //支付失败
    public static final int ERROR_PAY_SELECT_TIME_OUT = 200200; // 查询订单超时
    public static final int ERROR_PAY_BACKGROUND_PRODUCTID = 200210; // 后台没有该商品productId
    public static final int ERROR_PAY_CHANNEL_FAIL = 200220; //支付失败
    public static final int ERROR_PAY_CHANNEL_CANCEL = 200230; //订单取消
    /**
     * From here the Google billing failures run from 200240 to 200340 in steps of ten, and each
     * trailing comment names a billing response. The conversion from the billing library's own
     * result codes into these values is not done in this class.
     */
    public static final int ERROR_GOOGLE_BILLING_UNAVAILABLE= 200240; //SUPPORT_IN_APP_BILLING_ERROR
    public static final int ERROR_GOOGLE_DEVELOPER_ERROR= 200250; //DEVELOPER_ERROR
    public static final int ERROR_GOOGLE_FATAL_ERROR= 200260; //ERROR
    public static final int ERROR_GOOGLE_FEATURE_NOT_SUPPORTED= 200270; //FEATURE_NOT_SUPPORTED
    public static final int ERROR_GOOGLE_ITEM_ALREADY_OWNED= 200280; //ITEM_ALREADY_OWNED
    public static final int ERROR_GOOGLE_ITEM_NOT_OWNED= 200290; //ITEM_NOT_OWNED
    public static final int ERROR_GOOGLE_ITEM_UNAVAILABLE= 200300; //ITEM_UNAVAILABLE
    public static final int ERROR_GOOGLE_SERVICE_DISCONNECTED= 200310; //SERVICE_DISCONNECTED
    public static final int ERROR_GOOGLE_SERVICE_TIMEOUT= 200320; //SERVICE_TIMEOUT
    public static final int ERROR_GOOGLE_SERVICE_UNAVAILABLE= 200330; //SERVICE_UNAVAILABLE
    public static final int ERROR_GOOGLE_USER_CANCELED= 200340; //USER_CANCELED
    /**
     * 200350 and 200360 keep the step of ten but have no billing response name in their comment,
     * unlike the run above them.
     */
    public static final int ERROR_GOOGLE_SDK_GETSKUS_FAILED= 200350;
    public static final int ERROR_GOOGLE_CONNECT_FAILED= 200360; // ERROR CONNECT
    /**
     * 200370 covers an order that already exists in a usable state on the backend, so a new
     * purchase cannot be created until that order is resolved.
     */
    public static final int ERROR_CRETAE_OREDER_REPEAT= 200370; // failed to create order - The order in a viable state exists in the business backend. Google Play cannot create a new order
    public static final int ERROR_NEED_CONFIRM_AGREMENT= 200380; // AgreementNotConfirmed
    /**
     * 200390 and 200429 both describe a payment that went through but whose consume or confirm
     * step failed. A caller seeing either should treat the purchase as paid, not as failed.
     */
    public static final int ERROR_GOOGLE_CONSUME_FAILED= 200390; // consume failed,paysuccess
    /**
     * 200429 breaks the step-of-ten pattern of the billing band, so a check like "value is a
     * multiple of 10" does not cover every payment code.
     */
    public static final int ERROR_GOOGLE_CONFIRM_FREQUENCE= 200429; // consume failed,paysuccess,the interface is called too frequently.

    //商店
    public static final int ERROR_PRODUCT_UPDATE = 300201;
    /**
     * The store band starts at 300200 although 300201 is declared first. ERROR_SHARE below sits
     * apart at 300100.
     */
    public static final int ERROR_PRODUCT_NOT_EXIST = 300200;
    public static final int ERROR_PRODUCT_OFFLINE = 300202;
    public static final int ERROR_SHARE = 300100;


    //Feature
    public static final int ERROR_CBT_LIMIT = 100700; //EFeature 总人数上限

    //系统错误
    public static final int ERROR_APP_PARAM = 100400; //appParameter 解析异常
    /**
     * The system band covers 100400 to 100404 and then 100500 and 100502. These are separate from
     * both SERVER_ERROR (900) and the 1001xx account codes.
     */
    public static final int ERROR_APP_TOKEN = 100401; //appToken 不存在
    public static final int ERROR_APP_TOKEN_EXPIRED = 100403; //appToken 过期
    public static final int ERROR_NET_REQUEST = 100404; //网络请求错误
    public static final int ERROR_SERVER = 100500; //服务器返回错误
    public static final int ERROR_SERVER_WHITELIST = 100502; //客户端白名单错误

    //user center errorMsg:
    public static final String SuccessMsg = "success";
    /**
     * From here on, the messages are fixed English text that is not localized in this class. They
     * are handed out as-is wherever a caller picks one.
     */
    public static final String UnknownMsg = "unknown error";
    public static final String NetErrorMsg = "Network Error";
    public static final String ShareFailMsg = "Sharing failure";
    /**
     * These three project-state messages have no int constant with a matching name in this class,
     * so whichever code goes with them is chosen by the caller.
     */
    public static final String ProjectUpgradeMsg = "The Project upgrade maintenance"; //项目升级维护中
    public static final String ProjectNotExistMsg = "The project does not exist"; //项目不存在
    public static final String ProjectOfflineMsg = "The project is offline"; //项目已经下线
    public static final String RequestUnauthorizedMsg = "Request Unauthorized";
    public static final String USERRevoked = "The user is logged out"; //用户已经被注销
    public static final String IPLimitMsg =  "IP access is restricted"; //IP限制访问
    public static final String VerifyFailedMsg = "verification failed"; //验证失败
    /**
     * This is the longest message and tells the user to request a new code. It pairs naturally
     * with the send-limit messages such as TranseCodeSendLimitMsg and HasSendLimitMsg.
     */
    public static final String VerifyManyFailedMsg = "There are too many verification failures. This verification code expires, please re-acquire"; //验证码失败次数过多，无法再次使用，请重新获取
    public static final String TranseCodeSendLimitMsg = "Transcode sending frequency limit"; //transcode发送频率限制 验证码
    public static final String TranscodeNotMatchMsg =  "the supplied uid and transcode do not match"; //跨服码与UID不匹配
    public static final String CreateFailedMsg =   "Failed to create account"; //账号创建失败
    public static final String TokenErrorMsg =  "accessToken validation error";
    public static final String ValidFailMsg =  "verification failed, uid and token do not match";
    public static final String AccountBannedMsg =  "Account is banned"; //账号被封禁
    public static final String DeviceBannedMsg = "device number is banned"; //用户的设备号被封禁
    public static final String NoLoginPermissionMsg =  "Account has no permission to login"; //账号无登录权限
    public static final String BirthGreaterThanCurrentErrorMsg = "Birthday is greater than current date"; //生日日期大于当前日期
    public static final String BirthFormatErrorMsg =  "Birthday format is incorrect"; //生日日期不符合规则
    public static final String AlreadySetBirthMsg = "user has set a birthday"; //账号已设置生日
    public static final String UserLinkedOtherAccountMsg = "The user is bound to another three-way account"; //此用户已绑定其它三方账号无法在绑定
    public static final String NotDeletedMsg = "The account has not been deleted and cannot be restored"; //删除账号无法恢复
    public static final String NoRepeatableMsg = "Non-repeatable"; //不可重复关联
    public static final String DeletedNotloginMsg = "The account has been deleted and cannot be logged in"; //无法登录账号已被删除
    public static final String CompletelyDeletedMsg = "The account has been completely deleted, and the account recovery failed"; //账号已经彻底删除，找回失败
    public static final String ClientParameterErrorMsg = "TThe client requested an error in the parameters"; //客户端请求参数
    public static final String ServerErrorMsg = "Server Error"; //服务多错误
    public static final String ServerErrorWhiteListMsg = "Not in the server whitelist"; //服务器不在白名单
    public static final String BindFailedMsg = "Binding account failed"; //绑定账号失败
    public static final String BindNotExistOrUnlinkedMsg = "The binding relationship does not exist or has been unLinked"; //绑定关系不存在或已被解除
    /**
     * These four Bind messages describe a partial outcome: the binding itself succeeded, but the
     * access token was then rejected for a ban, a mismatch, a device block or an IP limit. A
     * caller showing them should not report the bind as failed.
     */
    public static final String BindUIDBannedMsg = "Bind the account successfully, the UID has been banned, and the Access Token failed."; //绑定账号成功,uid被封禁了，accessToken失败
    public static final String BindValidFailedMsg = "The binding account is successful, the authentication fails, the uid and the token do not match, and the Access Token fails."; //绑定账号成功，验证失败，uid和token不匹配，accessToken失败
    public static final String BindDeviceBannedMsg = "The binding account is successful, the device number is blocked, and the Access Token fails."; //绑定账号成功,设备号被封禁了，accessToken失败
    public static final String BindIPLimitMsg = "Bind account is successful, IP access is restricted, and access Token fails."; //绑定账号成功,ip被限制访问，accessToken失败
    public static final String InitFailMsg = "Init failed";

    //认证方面
    public static final String TWAuthFailedMsg = "TW authorization failed";
    /**
     * The authorization messages mix readable sentences (TW, FB, token) with identifier-style
     * strings for the Apple cases. Any comparison against these values must match the exact text.
     */
    public static final String FBAuthFailedMsg = "FB authorization failed";
    public static final String AppleAuthFailedMsg = "AppleAuthorizationErrorFailed";
    public static final String TokenAuthFailedMsg = "Token Authorization failure Error";
    public static final String AppleAuthInvalidResponseMsg = "AppleAuthorizationErrorInvalidResponse";
    public static final String AppleAuthNotHandledMsg = "AppleAuthorizationErrorNotHandled";
    public static final String AppleAuthUnknownMsg = "AppleAuthorizationErrorUnknown";
    public static final String AppleAuthNotUseMsg = "This version of the system is not available for SignInApple";
    public static final String AppleInforIncorrectMsg = "AppleAuthorizationErrorInformationIncorrect";
    
    //第三方的账号信息错误
    public static final String ThirdValidFailMsg = "The token and secret authentication of the provided Taltator, twitter or FB failed.";

    /**
     * These third-party messages speak of twitter, FB and the platform account together, and
     * nothing in this class separates them by provider.
     */
    public static final String ThirdBoundNotMatchMsg =  "the provided twitter or FB UID does not match the binding of the account";
    public static final String ThirdNotBindMsg = "the provided twitter/FB or taltator account is not bound to the game account";
    public static final String ThirdAlreadyNotRepeatedLinkMsg = "The binding was successful and cannot be repeated";

    /**
     * This differs from ThirdAlreadyNotRepeatedLinkMsg above. Here the third-party account is
     * already tied to another UID, whereas that message covers a repeat of a bind on the same
     * account.
     */
    public static final String ThirdAlreadyBoundMsg = "The provided taltator, twitter or FB account has been bundled with other Airi UIDs.";
    public static final String ThirdUnBoundFailMsg = "FB,TW can not be untied, at least FB, TW, YoAccout at least one";
    

    /**
     * These two UID messages cover a ban and a deletion by the user. They parallel the sentences
     * AccountBannedMsg and DeletedNotloginMsg above but with different wording.
     */
    public static final String UIDBannedMsg =  "the UID has been banned";
    public static final String UIDDeletedMsg  =  "The UID has been deleted by user";

    //用户取消操作
    public static final String ThirdPlatformCancelMsg =  "The operation was cancelled";


    //pay errorMsg:
    public static final String PayClientPollingMsg =  "the relevant request is in progress and takes a long time to notify the client to poll";
    /**
     * Most order-creation failures share the "failed to create order -" prefix, which lets them be
     * grouped by a simple prefix check on the text.
     */
    public static final String PayChannelNotExistMsg =  "failed to create order - Incorrect order information / payment channel does not exist";
    public static final String PayIllegalPurchaseMsg =  "illegal purchase request (user token error, order, goods do not exist, etc.)";
    public static final String PayOrderNotExistMsg =  "order number does not exist";
    public static final String PayUpperLimitMsg =  "failed to create order - User's monthly recharge has exceeded the protection limit";
    public static final String PayNotBirthMsg =  "failed to create order - user birthday not set";
    public static final String PayGoodsNotExistMsg =  "failed to create order - Order information is incorrect / item does not exist";
    public static final String PayServerTagNotExistMsg =  "failed to create order - serverTag does not exist";
    public static final String PayReceiptFailedMsg =  "payment receipt verification failed";
    public static final String PayPurchaseFailedMsg =  "game server purchase request failed (game logic server considers purchase illegal)";
    public static final String PayProductidNotExistMsg =  "appstorepay does not have this productid in the background";
    public static final String PayOrderStatusTimeoutMsg =  "query order status timeout";
    public static final String PayAppStorePayFailedMsg =  "appstorepay failed";
    public static final String PayAppStorePayCancelMsg =  "appstorepay cancel";
    public static final String PayAppStorePayRepeatMsg =  "appstorepay Repeat";
    /**
     * Its text equals the trailing comment on ERROR_NEED_CONFIRM_AGREMENT (200380), the payment
     * code for an unconfirmed agreement.
     */
    public static final String PayAppStorePayNotConfirmedMsg = "AgreementNotConfirmed"; // 未确认协议
    public static final String PayConfirmErrorMsg =  "order confirm is error";
    public static final String PayConfirmFrequenceMsg = "Frequent order confirmation requests"; // 订单确认请求频繁

    //验证码发送频率限制的错误信息
    public static final String HasSendLimitMsg =  "Email sending frequency limit";
}
