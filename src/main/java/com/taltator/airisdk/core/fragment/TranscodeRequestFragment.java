/*
 * Shows the current user's UID and transcode, copies either one to the clipboard, and creates a
 * new transcode. Once the activity exists, the fragment builds the user service and loads the user
 * detail to fill in the transcode. The create button fetches the detail again. If a transcode
 * already exists, a TipFragment asks for confirmation before requesting a new one; otherwise the
 * request goes straight out. Each request shows the host's progress view, and each callback
 * dismisses it.
 */
package com.taltator.airisdk.core.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.base.BaseUserService;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.model.SdkCallBackManager;
import com.taltator.airisdk.core.model.UserDetailEntity;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.LoginCallBack;
import com.taltator.airisdk.core.net.LoginResponseMod;
import com.taltator.airisdk.core.net.ResponseMod;

import java.util.HashMap;

public class TranscodeRequestFragment extends AbsFragment implements View.OnClickListener {
    private TextView tvShowUID;
    private TextView tvShowTranscode;
    private Button btnObtainUID;
    private Button btnObtainTranscode;
    private Button btnCreateTranscode;
    /**
     * Created in onActivityCreated from the fragment host; both getTransCodeState and the create
     * flow call through it.
     */
    private BaseUserService userService;
    /**
     * Last transcode seen from the server. It is written by the initial load, by the create-time
     * check and by a successful request made without a dialog.
     */
    private String mTransCode;

    @Override
    protected void initView(View view) {
        tvShowUID = view.findViewById(R.id.tv_show_uid);
        tvShowTranscode = view.findViewById(R.id.tv_show_transcode);
        btnObtainUID = view.findViewById(R.id.btn_obtain_uid);
        btnObtainTranscode = view.findViewById(R.id.btn_obtain_transcode);
        btnCreateTranscode = view.findViewById(R.id.btn_create_transcode);
        // The copy button later reads the UID back from this TextView, not from UserConfig.
        tvShowUID.setText(UserConfig.getCurrentUser().loginUid);
        btnObtainUID.setOnClickListener(this);
        btnObtainTranscode.setOnClickListener(this);
        btnCreateTranscode.setOnClickListener(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_transcode_request;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The service has to exist before getTransCodeState runs, because that method calls it at
        // once.
        userService = new BaseUserService(fragmentOperate);
        getTransCodeState();
    }

    /**
     * The copy button is enabled only when the server returns a non-empty transcode, and the shown
     * text changes only in that case. On failure only a toast appears, and the button keeps its
     * current state.
     */
    public void getTransCodeState() {
        fragmentOperate.showProgressView();
        UserConfig currentUser = UserConfig.getCurrentUser();
        userService.userDetail(currentUser.loginPlatform, currentUser.loginUid, currentUser.loginToken, new LoginCallBack<UserDetailEntity>() {
            @Override
            public void onSuccess(LoginResponseMod<UserDetailEntity> resp) {
                fragmentOperate.dismissProgressView();
                UserDetailEntity data = resp.data;
                if (data != null && data.getUserInfo() != null && !TextUtils.isEmpty(data.getUserInfo().getTransCode())) {
                    mTransCode = data.getUserInfo().getTransCode();
                    tvShowTranscode.setText(mTransCode);
                    btnObtainTranscode.setEnabled(true);
                } else {
                    btnObtainTranscode.setEnabled(false);
                }
            }

            @Override
            public void onFail(LoginResponseMod<UserDetailEntity> resp) {
                fragmentOperate.dismissProgressView();
                fragmentOperate.showToast(getString(R.string.get_transcode_fail));
            }
        });
    }

    /**
     * tipFragment is the confirmation dialog when an existing code is being replaced, and null
     * when there was none. On success with a dialog, the dialog is just closed; without a dialog,
     * the new code is read from the response map and displayed.
     */
    private void requestTransCode(TipFragment tipFragment){
        fragmentOperate.showProgressView();
        userService.transcodeRequest(new CallBack<HashMap<String, Object>>() {
            @Override
            public void onSuccess(ResponseMod<HashMap<String, Object>> resp) {
                fragmentOperate.dismissProgressView();
                // Every result, success or failure, forwards the response data to the SDK-wide
                // callback.
                SdkCallBackManager.getCallBack().onCallBack(resp.data);
                if (tipFragment!=null){
                    tipFragment.dismiss();
                }else {
                    // The MIGRATION_CODE entry is converted with toString(). An empty result
                    // disables the copy button.
                    mTransCode = resp.data.get("MIGRATION_CODE").toString();
                    if (!TextUtils.isEmpty(mTransCode)) {
                        tvShowTranscode.setText(mTransCode);
                        btnObtainTranscode.setEnabled(true);
                    } else {
                        btnObtainTranscode.setEnabled(false);
                    }
                }
                fragmentOperate.showToast(getString(R.string.create_transcode_success));

            }

            @Override
            public void onFail(ResponseMod<HashMap<String, Object>> resp) {
                fragmentOperate.dismissProgressView();
                // On failure a dialog is also closed, so the user is not left on the confirmation
                // screen.
                SdkCallBackManager.getCallBack().onCallBack(resp.data);
                fragmentOperate.showToast(getString(R.string.create_transcode_fail));
                if (tipFragment!=null){
                    tipFragment.dismiss();
                }
            }
        });
    }
    /**
     * Dispatches on the id of the clicked view, so all three buttons share this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_obtain_uid) {
            // An empty UID copies nothing. The toast appears only when copyToClipboard returns 0.
            if (TextUtils.isEmpty(tvShowUID.getText().toString())) {
                return;
            }
            int code = TaltaTorSDK.copyToClipboard(getActivity(), tvShowUID.getText().toString());
            if (code == 0) {
                fragmentOperate.showToast(getString(R.string.copy_to_clipboard));
            }
        } else if (v.getId() == R.id.btn_obtain_transcode) {
            if (TextUtils.isEmpty(tvShowTranscode.getText().toString())) {
                return;
            }
            int code = TaltaTorSDK.copyToClipboard(getActivity(), tvShowTranscode.getText().toString());
            if (code == 0) {
                fragmentOperate.showToast(getString(R.string.copy_to_clipboard));
            }
        } else if (v.getId() == R.id.btn_create_transcode) {
            // Without a login token, creating a transcode does nothing.
            if (TextUtils.isEmpty(UserConfig.getCurrentUser().loginToken)) {
                return;
            }
            // The decision uses freshly fetched user detail, not the cached mTransCode.
            fragmentOperate.showProgressView();
            UserConfig currentUser = UserConfig.getCurrentUser();
            userService.userDetail(currentUser.loginPlatform, currentUser.loginUid, currentUser.loginToken, new LoginCallBack<UserDetailEntity>() {
                @Override
                public void onSuccess(LoginResponseMod<UserDetailEntity> resp) {
                    fragmentOperate.dismissProgressView();
                    UserDetailEntity data = resp.data;
                    // If the data or user info is null, nothing happens beyond dismissing the
                    // progress view.
                    if (data != null && data.getUserInfo() != null) {
                        mTransCode = data.getUserInfo().getTransCode();
                        if (!TextUtils.isEmpty(mTransCode)) {
                            // An existing code triggers a confirmation dialog. The left button
                            // sends the request and passes the dialog so it closes afterwards; the
                            // right button only closes it. setBackSameRight(true) makes back act
                            // as cancel.
                            new TipFragment.Builder(fragmentOperate).setTitle(mContext.getResources().getText(R.string.text_cover_transcode).toString())
                                    .setOnLeftClickListener(mContext.getResources().getText(R.string.confirm).toString(), new TipFragment.OnLeftClickCallBack() {
                                        @Override
                                        public void onLeftClick(TipFragment fragment) {
                                            requestTransCode(fragment);
                                        }
                                    }).setOnRightClickListener(mContext.getResources().getText(R.string.cancel).toString(),
                                    new TipFragment.OnRightClickCallBack() {
                                        @Override
                                        public void onRightClick(TipFragment fragment) {
                                            fragment.dismiss();
                                        }
                                    }).setBackSameRight(true).build().show();
                        } else {
                            // With no existing code, the request is sent without a dialog, and the
                            // new code is displayed on this screen.
                            requestTransCode(null);
                        }

                    }
                }

                @Override
                public void onFail(LoginResponseMod<UserDetailEntity> resp) {
                    fragmentOperate.dismissProgressView();
                    fragmentOperate.showToast(getString(R.string.get_transcode_fail));
                }
            });

        }
    }

}
