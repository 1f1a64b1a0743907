/*
 * Account settings screen that shows the username linked for each sign-in provider and offers a
 * bind or unbind button for each. It also has clear-cache, delete-account, transcode and logout
 * buttons. Which rows are visible depends on the channel checks in SdkConfig. Clicking a provider
 * button loads that provider's plugin component, passes it a callback and then starts a link or an
 * unlink. The callback reports the result map to SdkCallBackManager and redraws the buttons on
 * success. Activity results are forwarded to the last provider component loaded, so the external
 * sign-in flow can finish.
 */
package com.taltator.airisdk.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.config.ErrorCode;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.model.SdkCallBackManager;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.PluginManage;
import com.taltator.airisdk.core.plugins.core.CoreComponent;
import com.taltator.airisdk.core.plugins.third.IThirdComponent;
import com.taltator.airisdk.core.utils.ToUnityResult;

import java.util.HashMap;

public class AccountControlFragment extends AbsFragment implements View.OnClickListener {
    /**
     * Holds the component from the most recent provider click, so onActivityResult can forward to
     * it.
     */
    private IThirdComponent bindComponent = null;
    private LinearLayout llFacebook;
    private TextView tvFacebook,tvTwitter,tvGoogle,tvTaltator;
    private Button btnFacebook,btnTwitter,btnTaltaTor,btnGoogle,btnClearCache,btnDeleteAccount,btnLogout,btnGetTranscode;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_account_control;
    }

    /**
     * All eight buttons share this fragment as their listener, and onClick dispatches on the view
     * id.
     */
    @Override
    protected void initView(View rootView) {
        llFacebook = rootView.findViewById(R.id.ll_facebook);
        tvFacebook = rootView.findViewById(R.id.tv_facebook);
        tvTwitter = rootView.findViewById(R.id.tv_twitter);
        tvGoogle = rootView.findViewById(R.id.tv_google);
        tvTaltator = rootView.findViewById(R.id.tv_taltator);

        btnFacebook = rootView.findViewById(R.id.btn_facebook);
        btnTwitter = rootView.findViewById(R.id.btn_twitter);
        btnGoogle = rootView.findViewById(R.id.btn_google);
        btnTaltaTor = rootView.findViewById(R.id.btn_taltator);
        btnClearCache = rootView.findViewById(R.id.btn_clear_cache);
        btnDeleteAccount = rootView.findViewById(R.id.btn_delete_account);
        btnGetTranscode = rootView.findViewById(R.id.btn_get_transcode);
        btnLogout = rootView.findViewById(R.id.btn_logout);

        btnFacebook.setOnClickListener(this);
        btnTwitter.setOnClickListener(this);
        btnGoogle.setOnClickListener(this);
        btnTaltaTor.setOnClickListener(this);
        btnClearCache.setOnClickListener(this);
        btnDeleteAccount.setOnClickListener(this);
        btnGetTranscode.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isJpChannel hides the ll_facebook row and the delete button. isKrChannel hides only the
        // transcode button. Any other channel hides both the delete and transcode buttons.
        if(SdkConfig.isJpChannel()){
            llFacebook.setVisibility(View.GONE);
            btnDeleteAccount.setVisibility(View.GONE);
        }else if(SdkConfig.isKrChannel()){
            btnGetTranscode.setVisibility(View.GONE);
        }else {
            btnDeleteAccount.setVisibility(View.GONE);
            btnGetTranscode.setVisibility(View.GONE);
        }
        updateView();
    }

    /**
     * For each provider, TextUtils.isEmpty treats null and "" alike. An empty username shows the
     * bind text in white on select_guest_login_btn, and a set one shows the unbind text in
     * c_666666 on a transparent background. For example, twitter_username "" gives a white "bind"
     * button.
     */
    private void updateView() {
        String bindStr = mContext.getResources().getString(R.string.bind);
        String unbindStr = mContext.getResources().getString(R.string.unbind);
        int colorFFF = mContext.getResources().getColor(R.color.white);
        int color666 = mContext.getResources().getColor(R.color.c_666666);
        int imgTrue = R.drawable.select_guest_login_btn;
        int imgFalse = R.drawable.bg_btn_transparent;
        UserConfig user  =UserConfig.getCurrentUser();
        // The facebook row is refreshed only outside the jp channel, where it is visible.
        if(!SdkConfig.isJpChannel()){
            tvFacebook.setText(user.facebook_username);
            btnFacebook.setTextColor(TextUtils.isEmpty(user.facebook_username)?colorFFF:color666);
            btnFacebook.setText(TextUtils.isEmpty(user.facebook_username)?bindStr:unbindStr);
            btnFacebook.setBackgroundResource(TextUtils.isEmpty(user.facebook_username)?imgTrue:imgFalse);
        }

        tvTwitter.setText(user.twitter_username);
        btnTwitter.setTextColor(TextUtils.isEmpty(user.twitter_username)?colorFFF:color666);
        btnTwitter.setText(TextUtils.isEmpty(user.twitter_username)?bindStr:unbindStr);
        btnTwitter.setBackgroundResource(TextUtils.isEmpty(user.twitter_username)?imgTrue:imgFalse);

        tvGoogle.setText(user.google_username);
        btnGoogle.setTextColor(TextUtils.isEmpty(user.google_username)?colorFFF:color666);
        btnGoogle.setText(TextUtils.isEmpty(user.google_username)?bindStr:unbindStr);
        btnGoogle.setBackgroundResource(TextUtils.isEmpty(user.google_username)?imgTrue:imgFalse);

        tvTaltator.setText(user.taltator_username);
        btnTaltaTor.setTextColor(TextUtils.isEmpty(user.taltator_username)?colorFFF:color666);
        btnTaltaTor.setText(TextUtils.isEmpty(user.taltator_username)?bindStr:unbindStr);
        btnTaltaTor.setBackgroundResource(TextUtils.isEmpty(user.taltator_username)?imgTrue:imgFalse);
    }

    @Override
    public void onClick(View v) {
        // The current user is read again on each click, so the choice between link and unlink
        // follows the latest usernames.
        UserConfig user = UserConfig.getCurrentUser();
        // Declared final so the clear-cache dialog's anonymous listener can capture it.
        final CoreComponent coreComponent = PluginManage.loadCoreComponent();
        if(v.getId() == R.id.btn_facebook){
            bindComponent = PluginManage.loadFacebookComponent();
            // When the loader returns null, the click does nothing and the previous bindComponent
            // is replaced by null.
            if(bindComponent == null) return;
            // The component is given the callback before linkSocial or unLinkSocial is called on
            // it.
            initThird(bindComponent);
            // An empty username starts linking, and a set one starts unlinking.
            if(TextUtils.isEmpty(user.facebook_username)){
                bindComponent.linkSocial();
            }else {
                bindComponent.unLinkSocial();
            }
        }else if(v.getId() == R.id.btn_twitter){
            bindComponent = PluginManage.loadTwitterComponent();
            if(bindComponent == null) return;
            initThird(bindComponent);
            if(TextUtils.isEmpty(user.twitter_username)){
                bindComponent.linkSocial();
            }else {
                bindComponent.unLinkSocial();
            }
        }else if(v.getId() == R.id.btn_google){
            bindComponent = PluginManage.loadGoogleEmailComponent();
            if(bindComponent == null) return;
            initThird(bindComponent);
            if(TextUtils.isEmpty(user.google_username)){
                bindComponent.linkSocial();
            }else {
                bindComponent.unLinkSocial();
            }
        }else if(v.getId() == R.id.btn_taltator){
            bindComponent = PluginManage.loadTaltatorComponent();
            if(bindComponent == null) return;
            initThird(bindComponent);
            if(TextUtils.isEmpty(user.taltator_username)){
                bindComponent.linkSocial();
            }else{
                bindComponent.unLinkSocial();
            }
        }else if(v.getId() == R.id.btn_clear_cache){
            // Confirming on the left clears the cache and closes the activity, while the right
            // button only dismisses the dialog.
            new TipFragment.Builder(fragmentOperate)
                    .setTitle(mContext.getResources().getText(R.string.clean_cache_tip).toString())
                    .setOnLeftClickListener(mContext.getResources().getText(R.string.confirm_clean).toString(), new TipFragment.OnLeftClickCallBack() {
                        @Override
                        public void onLeftClick(TipFragment tipFragment) {
                            clearEnKrCache(coreComponent);
                        }
                    })
                    .setOnRightClickListener(mContext.getResources().getText(R.string.cancel).toString(), new TipFragment.OnRightClickCallBack() {
                        @Override
                        public void onRightClick(TipFragment tipFragment) {
                            tipFragment.dismiss();
                        }
                    })
                    .setBackSameRight(true)
                    .build().show();
        }else if(v.getId() == R.id.btn_delete_account){
            // Delete, transcode and logout use coreComponent or the host, and none of them touch
            // bindComponent.
            coreComponent.deleteAccount(mContext);
        }else if(v.getId() == R.id.btn_get_transcode){
            fragmentOperate.addFragment(new TranscodeRequestFragment());
        }else if(v.getId() == R.id.btn_logout){
            coreComponent.logOut(" success ");
            // The hosting activity is closed right after logOut is called.
            mContext.finish();
        }
    }

    /**
     * Outside the jp channel it calls clearCache(true, true). On every channel it then finishes
     * the activity and reports a clear-cache result with R_CODE 0 and R_MSG " success " to the SDK
     * callback.
     */
    private void clearEnKrCache(CoreComponent coreComponent){
        if(!SdkConfig.isJpChannel()){
            coreComponent.clearCache(true,true);
        }
        mContext.finish();
        HashMap<String,Object> map = ToUnityResult.buildClearCacheResult();
        map.put("R_CODE",0);
        map.put("R_MSG"," success ");
        SdkCallBackManager.getCallBack().onCallBack(map);
    }

    /**
     * Success forwards the data and redraws the buttons. A failure with ERROR_LOGIN_CANCEL shows a
     * toast with the code and the message from TaltaTorSDK.queryErrorMsg, separated by a newline,
     * then forwards the data. Any other failure shows TipErrorFragment and forwards the data only
     * when that dialog is dismissed.
     */
    private void initThird(IThirdComponent thirdComponent){
        thirdComponent.init(mContext,fragmentOperate, new CallBack<HashMap<String,Object>>() {
            @Override
            public void onSuccess(ResponseMod<HashMap<String,Object>> responseMod) {
                SdkCallBackManager.getCallBack().onCallBack(responseMod.data);
                // Refreshing after success shows the new bind or unbind state, since the user's
                // usernames are read again here.
                updateView();
            }

            @Override
            public void onFail(final ResponseMod<HashMap<String,Object>> responseMod) {
                if(responseMod.code == ErrorCode.ERROR_LOGIN_CANCEL){
                    fragmentOperate.showToast(responseMod.code +"\n" + TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), responseMod.code));
                    SdkCallBackManager.getCallBack().onCallBack(responseMod.data);
                    return;
                }
                // The result reaches the SDK callback only after the user closes the error dialog.
                TipErrorFragment.show(mContext,responseMod.code,responseMod.msg, new OnFragmentDismissCallBack() {
                    @Override
                    public void onDismiss() {
                        SdkCallBackManager.getCallBack().onCallBack(responseMod.data);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards to whichever provider component was loaded by the last provider click.
        bindComponent.onActivityResult(requestCode, resultCode, data);
    }
}
