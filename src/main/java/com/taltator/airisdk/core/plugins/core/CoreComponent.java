/*
 * Singleton entry point that drives the SDK's user-facing flows: initialization, login,
 * announcements, settings, account linking and deletion, system sharing and cache clearing. Most
 * public methods either open a fragment through BackgroundAct.showFragment or start an
 * asynchronous request whose CallBack ends by handing a result map to
 * SdkCallBackManager.getCallBack().onCallBack, which is how outcomes reach the game.
 * Initialization is a chain: device id, then error messages, the Firebase token and the settings
 * request, then announcement filtering, and the settings data is released to the game only after
 * announcements are skipped or dismissed. Login picks a region channel (KR, JP or otherwise EN)
 * and routes its result through shared success and fail handlers.
 */
package com.taltator.airisdk.core.plugins.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.base.BaseUserService;
import com.taltator.airisdk.core.config.ErrorCode;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.MyActivityManager;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.db.DbService;
import com.taltator.airisdk.core.fragment.AbsFragment;
import com.taltator.airisdk.core.fragment.AccountControlFragment;
import com.taltator.airisdk.core.fragment.AnnouncementFragment;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.fragment.FragmentOperateCallBack;
import com.taltator.airisdk.core.fragment.LoginFragment;
import com.taltator.airisdk.core.fragment.OnFragmentDismissCallBack;
import com.taltator.airisdk.core.fragment.SettingsFragment;
import com.taltator.airisdk.core.fragment.ThirdContentFragment;
import com.taltator.airisdk.core.fragment.TipErrorFragment;
import com.taltator.airisdk.core.fragment.TipFragment;
import com.taltator.airisdk.core.fragment.TranscodeRequestFragment;
import com.taltator.airisdk.core.model.AnnounceEntity;
import com.taltator.airisdk.core.model.ErrorCodeEntity;
import com.taltator.airisdk.core.model.SdkCallBackManager;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.PluginManage;
import com.taltator.airisdk.core.plugins.analytics.IAnalyticsComponent;
import com.taltator.airisdk.core.plugins.googlepay.IGooglePayComponent;
import com.taltator.airisdk.core.plugins.third.BaseThirdChannel;
import com.taltator.airisdk.core.plugins.third.GuestAuthHelp;
import com.taltator.airisdk.core.plugins.third.IThirdComponent;
import com.taltator.airisdk.core.plugins.third.channel.ThirdChannelEn;
import com.taltator.airisdk.core.plugins.third.channel.ThirdChannelJp;
import com.taltator.airisdk.core.plugins.third.channel.ThirdChannelKr;
import com.taltator.airisdk.core.utils.DeviceUtils;
import com.taltator.airisdk.core.utils.GameBlurBgManager;
import com.taltator.airisdk.core.utils.GsonUtils;
import com.taltator.airisdk.core.utils.LogUtil;
import com.taltator.airisdk.core.utils.SPUtils;
import com.taltator.airisdk.core.utils.TipUtil;
import com.taltator.airisdk.core.utils.ToUnityResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoreComponent {

    /**
     * Lazily created sole instance; getInstance is the only way to obtain it because the
     * constructor is private.
     */
    private static CoreComponent mCoreComponent;
    /**
     * Shared service used by initSdk and getErrorMsg to load error messages and settings; the
     * announcement methods create their own CoreService instead of reusing this one.
     */
    private CoreService mCoreService = new CoreService();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CoreComponent getInstance() {
        if (mCoreComponent == null) {
            mCoreComponent = new CoreComponent();
        }
        return mCoreComponent;
    }

    private CoreComponent() {

    }

    /**
     * Each step waits on the previous asynchronous result, so the device id exists before error
     * messages, the Firebase token and settings are requested. On success the outcome reaches the
     * game only through showAnnouncement; on failure a retry dialog appears and nothing is sent to
     * the game until a retry succeeds.
     */
    public void initSdk(final Activity activity) {
        // Removes any stored blur background bitmap before the rest of initialization runs.
        GameBlurBgManager.deleteBitmap(activity);
        PluginManage.loadGooglePayComponent();
        DeviceUtils.initDeviceId(activity, new OnProcessCallback() {
            @Override
            public void onProcessNext(String deviceId) {
                // The deviceId argument is not used here; the callback only marks the point where
                // the id is ready.
                mCoreService.initAllErrorMsg();
                // The token fetch runs independently of the settings request and does not delay
                // it.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(Task<InstanceIdResult> task) {
                                // When the task fails or has no result, setFirebaseToken is not
                                // called, so SdkConfig keeps whatever token it already held.
                                if (task.isSuccessful() && task.getResult() != null) {
                                    // Get new Instance ID token
                                    LogUtil.d("firebase_token:" + task.getResult().getToken() + ";");
                                    SdkConfig.setFirebaseToken(task.getResult().getToken());
                                }
                            }
                        });
                // The progress view covers only the settings request and is dismissed in both
                // branches.
                final TipUtil tipUtil = new TipUtil();
                tipUtil.showProcessView(activity);
                mCoreService.getSettings(new CallBack<HashMap<String, Object>>() {
                    @Override
                    public void onSuccess(ResponseMod<HashMap<String, Object>> responseMod) {
                        // Analytics is loaded in both branches, so it is available whether or not
                        // the settings arrive.
                        PluginManage.loadAnalyticsComponent();
                        tipUtil.dismissProcessView(activity);
                        showAnnouncement(activity, responseMod);
                    }

                    @Override
                    public void onFail(ResponseMod<HashMap<String, Object>> result) {
                        PluginManage.loadAnalyticsComponent();
                        tipUtil.dismissProcessView(activity);
                        // The retry dialog calls initSdk again, repeating the whole chain,
                        // including device id setup.
                        showRetryDiaLog(activity);
                    }
                });
            }
        });
    }

    /**
     * Delivers the settings data from initResultMod to the game exactly once on every path: when
     * there are no announcements, when none survive filtering, after the announcement fragment is
     * dismissed, or when the announcement request fails. The announcement response itself is never
     * forwarded to the game.
     */
    private void showAnnouncement(final Activity activity, final ResponseMod<HashMap<String, Object>> initResultMod) {
        final TipUtil tipUtil = new TipUtil();
        tipUtil.showProcessView(activity);
        new CoreService().getUserAnnounce(new CallBack<AnnounceEntity>() {
            @Override
            public void onSuccess(ResponseMod<AnnounceEntity> responseMod) {
                tipUtil.dismissProcessView(activity);
                // Missing data or a missing list counts as nothing to show, so initialization
                // completes at once.
                if (responseMod.data == null || responseMod.data.getAnnounces() == null) {
                    SdkCallBackManager.getCallBack().onCallBack(initResultMod.data);
                    return;
                }
                List<AnnounceEntity.AnnouncesBean> tempAnnounceList = new ArrayList<>();

                for (int i = 0; i < responseMod.data.getAnnounces().size(); i++) {
                    AnnounceEntity.AnnouncesBean announcesBean = responseMod.data.getAnnounces().get(i);
                    // Only entries that isShowAnnounce allows are kept; for example, a rule-2
                    // entry already viewed at its current update time is dropped.
                    if (isShowAnnounce(announcesBean)) {
                        tempAnnounceList.add(announcesBean);
                    }
                }
                // With an empty filtered list no fragment opens and the game is notified
                // immediately in the else branch.
                if (tempAnnounceList.size() > 0) {
                    AnnouncementFragment announcementFragment = new AnnouncementFragment();
                    Bundle bundle = new Bundle();
                    // The filtered list reaches the fragment as a JSON string under the key
                    // showAnnounceList.
                    bundle.putString("showAnnounceList", GsonUtils.gsonToString(tempAnnounceList));
                    announcementFragment.setArguments(bundle);
                    BackgroundAct.showFragment(activity, announcementFragment);
                    // The listener is attached after showFragment, and the settings data is sent
                    // only when the user closes the fragment.
                    announcementFragment.setFragmentDismissCallBack(new OnFragmentDismissCallBack() {
                        @Override
                        public void onDismiss() {
                            SdkCallBackManager.getCallBack().onCallBack(initResultMod.data);
                        }
                    });
                } else {
                    SdkCallBackManager.getCallBack().onCallBack(initResultMod.data);
                }
            }

            @Override
            public void onFail(ResponseMod<AnnounceEntity> result) {
                tipUtil.dismissProcessView(activity);
                SdkCallBackManager.getCallBack().onCallBack(initResultMod.data);
            }
        });

    }

    /**
     * Any show rule other than 2, including 1, makes the entry visible. For rule 2 the entry is
     * shown only if UserConfig has no viewed marker for its ID, or the marker differs from
     * updatedAt compared as strings: a stored "5" with updatedAt 5 hides it, while a stored "5"
     * with updatedAt 6 shows it again.
     */
    private boolean isShowAnnounce(AnnounceEntity.AnnouncesBean announcesBean) {
        boolean isShowAnnounce;
        if (announcesBean.getShowRule() == 1) {
            isShowAnnounce = true;
        } else if (announcesBean.getShowRule() != 2) {
            isShowAnnounce = true;
        } else if (TextUtils.isEmpty(UserConfig.getViewAnnounce(announcesBean.getID())) ||
                !TextUtils.equals(UserConfig.getViewAnnounce(announcesBean.getID()), String.valueOf(announcesBean.getUpdatedAt()))) {
            isShowAnnounce = true;
        } else {
            isShowAnnounce = false;
        }
        return isShowAnnounce;
    }

    /**
     * 展示初始化配置失败  可选择重试或者联系客服
     *
     * @param activity currentActivity
     */
    private void showRetryDiaLog(final Activity activity) {
        // The left button closes the dialog and restarts initialization. The right button opens
        // the FAQ and leaves the dialog open.
        new TipFragment.Builder(activity)
                .setTitle(activity.getResources().getText(R.string.text_init_failed).toString())
                .setOnLeftClickListener(activity.getResources().getText(R.string.retry).toString(), new TipFragment.OnLeftClickCallBack() {
                    @Override
                    public void onLeftClick(TipFragment tipFragment) {
                        tipFragment.onBackPressed();
                        initSdk(activity);
                    }
                }).setOnRightClickListener(activity.getResources().getText(R.string.contact_customer_service).toString(), new TipFragment.OnRightClickCallBack() {
            @Override
            public void onRightClick(TipFragment tipFragment) {
                // The FAQ is opened with empty role fields, a purchase count of 0 and an empty
                // JSON tag array, since no role is known before initialization finishes.
                TaltaTorSDK.showAiHelpFAQs(activity, "", "", "", "", "", 0, "[]");
            }
        }).build().show();
    }

    //region 登录请求
    public void login(Activity activity) {
        // Without a saved login token, JP builds sign in as a guest without any screen, and other
        // regions open the login fragment. With a token, the saved platform, UID and token are
        // replayed through sessionLogin.
        UserConfig userConfig = UserConfig.getCurrentUser();
        if (TextUtils.isEmpty(userConfig.loginToken)) {
            if (SdkConfig.isJpChannel()) {
                guestLogin(activity);
            } else {
                openAccountCenter(activity);
            }
        } else {
            sessionLogin(activity, userConfig.loginPlatform, userConfig.loginUid, userConfig.loginToken);
        }
    }

    /**
     * init receives the result handlers before login() is called, so init has to run first for the
     * result to be routed to onLoginSuccess or onLoginFail. Both branches dismiss the TipUtil
     * progress view before handing over.
     */
    public void thirdLogin(Activity activity, IThirdComponent iThirdComponent, FragmentOperateCallBack fragmentOperateCallBack) {
        final TipUtil tipUtil = new TipUtil();
        iThirdComponent.init(activity, fragmentOperateCallBack, new CallBack<HashMap<String, Object>>() {
            @Override
            public void onSuccess(ResponseMod<HashMap<String, Object>> responseMod) {
                tipUtil.dismissProcessView(activity);
                onLoginSuccess(fragmentOperateCallBack, responseMod);
            }

            @Override
            public void onFail(ResponseMod<HashMap<String, Object>> result) {
                tipUtil.dismissProcessView(activity);
                onLoginFail(fragmentOperateCallBack, result);
            }
        });
        iThirdComponent.login();
    }

    public void openAccountCenter(Activity activity) {
        BackgroundAct.showFragment(activity, new LoginFragment());
    }

    public void openUserCenter(Activity activity) {
        BackgroundAct.showFragment(activity, new AccountControlFragment());
    }

    /**
     * The default guest path uses the activity-bound fragment handler and asks the channel to
     * report failures back.
     */
    private void guestLogin(Activity activity) {
        guestLogin(activity, getCommonFragmentOperate(activity), true);
    }

    /**
     * The region channel is chosen from SdkConfig: KR is checked first, then JP, and EN is used
     * otherwise. The channel gets a GuestAuthHelp and the shared login handlers, and
     * needCallBackWhenFail must be set before guestLogin starts.
     */
    public void guestLogin(Activity activity, FragmentOperateCallBack fragmentOperateCallBack, boolean needCallBackWhenFail) {
        CallBack<HashMap<String, Object>> loginCallBack = getCommonLoginCallBack(fragmentOperateCallBack);
        BaseThirdChannel thirdChannel;
        if (SdkConfig.isKrChannel()) {
            thirdChannel = new ThirdChannelKr(activity, new GuestAuthHelp(), fragmentOperateCallBack, loginCallBack);
        } else if (SdkConfig.isJpChannel()) {
            thirdChannel = new ThirdChannelJp(activity, new GuestAuthHelp(), fragmentOperateCallBack, loginCallBack);
        } else {
            thirdChannel = new ThirdChannelEn(activity, new GuestAuthHelp(), fragmentOperateCallBack, loginCallBack);
        }
        thirdChannel.needCallBackWhenFail(needCallBackWhenFail);
        thirdChannel.guestLogin();

    }

    /**
     * @param activity
     * @param platform
     * @param loginUid   已保存的用户UID
     * @param loginToken 已保存的登录Token
     */
    private void sessionLogin(Activity activity, int platform, String loginUid, String loginToken) {
        // Uses the same region choice as guestLogin but passes no auth helper, because the saved
        // platform, UID and token are sent directly. Failures are always reported back.
        FragmentOperateCallBack fragmentOperateCallBack = getCommonFragmentOperate(activity);
        CallBack<HashMap<String, Object>> loginCallBack = getCommonLoginCallBack(fragmentOperateCallBack);
        BaseThirdChannel thirdChannel;
        if (SdkConfig.isKrChannel()) {
            thirdChannel = new ThirdChannelKr(activity, null, fragmentOperateCallBack, loginCallBack);
        } else if (SdkConfig.isJpChannel()) {
            thirdChannel = new ThirdChannelJp(activity, null, fragmentOperateCallBack, loginCallBack);
        } else {
            thirdChannel = new ThirdChannelEn(activity, null, fragmentOperateCallBack, loginCallBack);
        }

        thirdChannel.needCallBackWhenFail(true);
        thirdChannel.sessionLogin(platform, loginUid, loginToken);
    }


    public void showTranscodeRequest(Activity activity) {
        BackgroundAct.showFragment(activity, new TranscodeRequestFragment());
    }

    /**
     * 调接口 拿到转码ID后 再去拿请求登录
     *
     * @param uid
     * @param transcode
     */
    public void transcodeLogin(Activity activity, FragmentOperateCallBack fragmentOperateCallBack, String uid, String transcode) {

        // Always builds the JP channel, whatever SdkConfig's region is, and turns off failure
        // reporting through the channel.
        CallBack<HashMap<String, Object>> loginCallBack = getCommonLoginCallBack(fragmentOperateCallBack);
        ThirdChannelJp thirdChannel = new ThirdChannelJp(activity, null, fragmentOperateCallBack, loginCallBack);
        thirdChannel.needCallBackWhenFail(false);
        thirdChannel.transcodeLogin(uid, transcode);
    }

    /**
     * All methods share one TipUtil bound to the given activity, so the progress view that
     * showProgressView opens is the one dismissProgressView closes. addFragment and
     * replaceFragment both go through showFragment.
     */
    private FragmentOperateCallBack getCommonFragmentOperate(Activity activity) {
        final TipUtil tipUtil = new TipUtil();
        return new FragmentOperateCallBack() {
            @Override
            public void showToast(String msg) {
                tipUtil.showToast(activity, msg);
            }

            @Override
            public void showProgressView() {
                tipUtil.showProcessView(activity);
            }

            @Override
            public void dismissProgressView() {
                tipUtil.dismissProcessView(activity);
            }

            @Override
            public void addFragment(AbsFragment absFragment) {
                BackgroundAct.showFragment(activity, absFragment);
            }

            @Override
            public void replaceFragment(AbsFragment absFragment) {
                BackgroundAct.showFragment(activity, absFragment);
            }

            // This is left empty, so on paths that use this handler onLoginSuccess closes no
            // fragments.
            @Override
            public void closeAllFragment() {
            }
        };
    }

    /**
     * Wraps the shared success and fail handlers in a CallBack, so channels only need to call
     * onSuccess or onFail.
     */
    private CallBack<HashMap<String, Object>> getCommonLoginCallBack(final FragmentOperateCallBack fragmentOperateCallBack) {
        return new CallBack<HashMap<String, Object>>() {
            @Override
            public void onSuccess(ResponseMod<HashMap<String, Object>> responseMod) {
                onLoginSuccess(fragmentOperateCallBack, responseMod);
            }

            @Override
            public void onFail(ResponseMod<HashMap<String, Object>> result) {
                onLoginFail(fragmentOperateCallBack, result);
            }
        };
    }

    /**
     * Calls checkOder first, which passes the current activity to the Google Pay component's
     * onResume. It then closes fragments when a handler is present and forwards the login result
     * map to the game.
     */
    private void onLoginSuccess(FragmentOperateCallBack fragmentOperateCallBack, ResponseMod<HashMap<String, Object>> responseMod) {
        checkOder();
        if (fragmentOperateCallBack != null) {
            fragmentOperateCallBack.closeAllFragment();
        }
        SdkCallBackManager.getCallBack().onCallBack(responseMod.data);
    }

    private void onLoginFail(FragmentOperateCallBack fragmentOperateCallBack, ResponseMod<HashMap<String, Object>> responseMod) {
        // The cancel code shows a toast built as "code\nmessage", with the text looked up by code,
        // and still forwards the data to the game. Every other code shows TipErrorFragment and
        // sends nothing to the game from here.
        if (responseMod.code == ErrorCode.ERROR_LOGIN_CANCEL) {
            fragmentOperateCallBack.showToast(responseMod.code + "\n" + TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), responseMod.code));
            SdkCallBackManager.getCallBack().onCallBack(responseMod.data);
        } else {
            TipErrorFragment.show(fragmentOperateCallBack, responseMod.code, responseMod.msg);
        }
    }
    //endregion


    //region 打开更多功能页面

    /**
     * 公告
     *
     * @param activity
     */
    public void openAnnouncement(final Activity activity) {
        // Uses the same filter as initialization. Unlike showAnnouncement, the fragment opens
        // whatever the filtered list size, no result is sent to the game on any path, and a
        // request failure shows an error fragment.
        final TipUtil tipUtil = new TipUtil();
        tipUtil.showProcessView(activity);
        new CoreService().getUserAnnounce(new CallBack<AnnounceEntity>() {
            @Override
            public void onSuccess(ResponseMod<AnnounceEntity> responseMod) {
                tipUtil.dismissProcessView(activity);
                // A missing list only dismisses the progress view and shows nothing.
                if (responseMod.data == null || responseMod.data.getAnnounces() == null) {
                    return;
                }
                List<AnnounceEntity.AnnouncesBean> tempAnnounceList = new ArrayList<>();

                for (int i = 0; i < responseMod.data.getAnnounces().size(); i++) {
                    AnnounceEntity.AnnouncesBean announcesBean = responseMod.data.getAnnounces().get(i);
                    if (isShowAnnounce(announcesBean)) {
                        tempAnnounceList.add(announcesBean);
                    }
                }
                AnnouncementFragment announcementFragment = new AnnouncementFragment();
                Bundle bundle = new Bundle();
                bundle.putString("showAnnounceList", GsonUtils.gsonToString(tempAnnounceList));
                announcementFragment.setArguments(bundle);
                BackgroundAct.showFragment(activity, announcementFragment);
            }

            @Override
            public void onFail(ResponseMod<AnnounceEntity> result) {
                tipUtil.dismissProcessView(activity);
                TipErrorFragment.show(activity, result.code, result.msg);
            }
        });

    }


    /**
     * 设置
     *
     * @param activity
     */
    public void openSettings(Activity activity, String sdkVersion, String serverId, String roleUid, String roleName, String roleCreateTime, int purchase, String tags) {
        // Packs the role details into the fragment's arguments under fixed keys: purchase is
        // stored as an int and every other value as a string.
        Bundle bundle = new Bundle();
        bundle.putString("sdkVersion", sdkVersion);
        bundle.putString("serverId", serverId);
        bundle.putString("roleUid", roleUid);
        bundle.putString("roleName", roleName);
        bundle.putString("roleCreateTime", roleCreateTime);
        bundle.putInt("purchase", purchase);
        bundle.putString("tags", tags);
        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(bundle);
        BackgroundAct.showFragment(activity, settingsFragment);
    }

    //endregion


    /**
     * 关联
     *
     * @param activity
     */
    public void linkSocial(Activity activity, int platform) {
        // Opens ThirdContentFragment in link mode for the given platform; unlinkSocial builds the
        // same arguments with ACTION_UNLINK.
        Bundle bundle = new Bundle();
        bundle.putInt("action", ThirdContentFragment.ACTION_LINK);
        bundle.putInt("platform", platform);
        ThirdContentFragment thirdContentFragment = new ThirdContentFragment();
        thirdContentFragment.setArguments(bundle);
        BackgroundAct.showFragment(activity, thirdContentFragment);
    }

    /**
     * 取消关联
     *
     * @param activity
     */

    public void unlinkSocial(Activity activity, int platform) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", ThirdContentFragment.ACTION_UNLINK);
        bundle.putInt("platform", platform);
        ThirdContentFragment thirdContentFragment = new ThirdContentFragment();
        thirdContentFragment.setArguments(bundle);
        BackgroundAct.showFragment(activity, thirdContentFragment);
    }


    /**
     * 删除账号
     *
     * @param activity
     */
    public void deleteAccount(final Activity activity) {
        // First of two confirmation dialogs. Confirm closes it and opens the second one; cancel
        // only closes it.
        new TipFragment.Builder(activity).setTitle(activity.getResources().getText(R.string.text_delete_account).toString())
                .setOnLeftClickListener(activity.getResources().getText(R.string.confirm).toString(), new TipFragment.OnLeftClickCallBack() {
                    @Override
                    public void onLeftClick(TipFragment tipFragment) {
                        tipFragment.onBackPressed();
                        deleteAccountSec(activity);
                    }
                }).setOnRightClickListener(activity.getResources().getText(R.string.cancel).toString(),
                new TipFragment.OnRightClickCallBack() {
                    @Override
                    public void onRightClick(TipFragment tipFragment) {
                        tipFragment.onBackPressed();
                    }
                }).build().show();
    }

    /**
     * Only the second confirmation calls BaseUserService.deleteAccount. On success it shows a
     * toast, finishes the activity and forwards the response data. On failure the error fragment
     * appears first, and the failure toast and the forwarding of the failure data happen only
     * after it is dismissed.
     */
    private void deleteAccountSec(final Activity activity) {
        new TipFragment.Builder(activity).setTitle(activity.getResources().getText(R.string.text_delete_account_second).toString())
                .setOnLeftClickListener(activity.getResources().getText(R.string.confirm).toString(), new TipFragment.OnLeftClickCallBack() {
                    @Override
                    public void onLeftClick(TipFragment tipFragment) {
                        tipFragment.onBackPressed();
                        final TipUtil tipUtil = new TipUtil();
                        new BaseUserService(activity).deleteAccount(new CallBack<HashMap<String, Object>>() {
                            @Override
                            public void onSuccess(ResponseMod<HashMap<String, Object>> responseMod) {
                                tipUtil.showToast(activity, activity.getResources().getString(R.string.delete_success));
                                // The activity is finished before the game callback runs.
                                activity.finish();
                                SdkCallBackManager.getCallBack().onCallBack(responseMod.data);
                            }

                            @Override
                            public void onFail(ResponseMod<HashMap<String, Object>> result) {
                                TipErrorFragment.show(activity, result.code, result.msg, new OnFragmentDismissCallBack() {
                                    @Override
                                    public void onDismiss() {
                                        tipUtil.showToast(activity, activity.getResources().getString(R.string.delete_fail));
                                        SdkCallBackManager.getCallBack().onCallBack(result.data);
                                    }
                                });
                            }
                        });
                    }
                }).setOnRightClickListener(activity.getResources().getText(R.string.cancel).toString(),
                new TipFragment.OnRightClickCallBack() {
                    @Override
                    public void onRightClick(TipFragment tipFragment) {
                        tipFragment.onBackPressed();
                    }
                }).build().show();
    }


    //region 其他请求
    public void logOut(String msg) {
        // Reports logout to the game with R_CODE 0 and the caller's message as R_MSG; no stored
        // data is cleared here.
        HashMap<String, Object> map = ToUnityResult.buildLogoutAccountResult();
        map.put("R_CODE", 0);
        map.put("R_MSG", msg);
        SdkCallBackManager.getCallBack().onCallBack(map);
    }

    /**
     * Clears the default preference store, and clears the airisdk_config_info store only when
     * spConfig is true. The guest UID and token are read before any clearing so that keepDevice
     * can write them back and keep the guest account.
     */
    public void clearCache(boolean spConfig, boolean keepDevice) {
        UserConfig userConfig = UserConfig.getCurrentUser();
        String guestUid = userConfig.loginGuestUid;
        String guestToken = userConfig.loginGuestToken;
        SPUtils.getInstance().clear();
        if (spConfig) {
            SPUtils.getInstance("airisdk_config_info").clear();
        }
        if (keepDevice) {
            UserConfig.getCurrentUser().saveGuestAccound(guestUid, guestToken);
        }
    }


    /**
     * Shares text when imagePath is null or empty, and an image otherwise. The game callback is
     * sent right after the chooser is launched, so R_CODE 0 only means the chooser was started.
     */
    public void systemShare(Activity activity, String shareText, String imagePath) {
        // Null inputs become "" so the empty check below covers both null and empty.
        shareText = (shareText == null) ? "" : shareText;
        imagePath = (imagePath == null) ? "" : imagePath;
        if (TextUtils.isEmpty(imagePath)) {
            Intent textShareIntent = new Intent(Intent.ACTION_SEND);
            textShareIntent.setType("text/plain");
            textShareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            activity.startActivity(Intent.createChooser(textShareIntent, "Share Text"));
            //分享成功
            HashMap<String, Object> map = ToUnityResult.buildSystemShareResult();
            map.put("R_CODE", 0);
            map.put("R_MSG", "Share success.");
            SdkCallBackManager.getCallBack().onCallBack(map);

        } else {
            // A file that cannot be opened is only printed here; the decode result alone decides
            // which branch runs.
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(imagePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Decoding checks that the path holds a readable image before a content URI is built
            // for it.
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bitmap) {
                // getUriForFile throws IllegalArgumentException unless a FileProvider with the
                // authority packageName + ".fileprovider" is declared and its configured paths
                // cover this file.
                Uri photoURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(imagePath));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                shareIntent.setType("image/*");
                activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                HashMap<String, Object> map = ToUnityResult.buildSystemShareResult();
                map.put("R_CODE", 0);
                map.put("R_MSG", "System sharing success");
                SdkCallBackManager.getCallBack().onCallBack(map);
            } else {
                //分享失败
                HashMap<String, Object> map = ToUnityResult.buildSystemShareResult();
                // An unreadable image is reported with ErrorCode.ERROR_SHARE instead of R_CODE 0.
                map.put("R_CODE", ErrorCode.ERROR_SHARE);
                map.put("R_MSG", "Share fail.");
                SdkCallBackManager.getCallBack().onCallBack(map);
            }
        }

    }

    //endregion


    public String getErrorMsg(Context context, String msgId) {
        // Looks up the message text for msgId in the local database. On a miss it starts reloading
        // all error messages and returns "", so a later call may find the text.
        ErrorCodeEntity.DataBean data = DbService.queryErrorMsg(context, msgId);
        if (data != null) {
            return data.getCodemessage();
        } else {
            mCoreService.initAllErrorMsg();
            return "";
        }
    }

    /**
     * DeviceUtils.initDeviceId calls this with the device id once the id is ready; initSdk
     * continues its chain from here.
     */
    public interface OnProcessCallback {
        void onProcessNext(String deviceId);
    }

    /**
     * Runs after every successful login. It loads the Google Pay component and passes it the
     * activity that MyActivityManager reports as current, and does nothing when no component is
     * returned.
     */
    private void checkOder() {
        IGooglePayComponent iGooglePayComponent = PluginManage.loadGooglePayComponent();
        if (iGooglePayComponent != null) {
            iGooglePayComponent.onResume(MyActivityManager.getInstance().getCurrentActivity());
        }
    }

    // region firebase启动

    public static String queryRemoteConfig(String key) {
        // fetchAndActivate returns a Task that is not awaited, so getString returns the value
        // currently active for the key, which may come from before this fetch.
        FirebaseRemoteConfig mFirebaseRemoteConfig =
                FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.fetchAndActivate();
        return mFirebaseRemoteConfig.getString(key);
    }

    public static void queryRemoteConfig(String key, String event) {
        FirebaseRemoteConfig mFirebaseRemoteConfig =
                FirebaseRemoteConfig.getInstance();
        // Only reads the value already active for the flag; no fetch is started here, and the
        // event is uploaded with an empty second argument when the flag is true and analytics is
        // available.
        if (mFirebaseRemoteConfig.getBoolean(key)) {
            IAnalyticsComponent iAnalyticsComponent = PluginManage.loadAnalyticsComponent();
            if (iAnalyticsComponent != null) {
                iAnalyticsComponent.eventUpload(event, "");
            }
        }
    }

    //endregion


}
