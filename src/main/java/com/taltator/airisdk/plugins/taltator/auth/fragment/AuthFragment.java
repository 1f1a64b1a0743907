/*
 * Shows the email-verification screen used to log in with, link or unlink a Taltator account; the
 * ACTION_KEY argument chooses the mode. The request button validates the email, asks AuthService
 * to send a code, and then locks itself for a 60-second countdown. The auth button validates the
 * email and code and calls AuthService.authorize with the current action. On success, link and
 * unlink close the screen, and every mode passes the returned UID, token and account to the
 * callback set through setAuthCallBack. Failures show TipErrorFragment with the code and message.
 */
package com.taltator.airisdk.plugins.taltator.auth.fragment;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.fragment.AbsFragment;
import com.taltator.airisdk.core.fragment.TipErrorFragment;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.LoginCallBack;
import com.taltator.airisdk.core.net.LoginResponseMod;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.third.ThirdAuthBean;
import com.taltator.airisdk.core.utils.CheckUtils;
import com.taltator.airisdk.plugins.taltator.R;
import com.taltator.airisdk.plugins.taltator.auth.AuthService;

import java.util.HashMap;

/**
 * @Description: fragment auth
 */
public class AuthFragment extends AbsFragment implements View.OnClickListener {

    private EditText emailEt;
    private EditText codeEt;
    private Button btnAuth;
    private Button btnRequestCode;
    private TextView tvCurrentEmail;
    private TextView tvCurrentEmailText;
    private ImageView ivTitle;
    // 10001 login, 10002 link, 10003 unlink
    private int action = 10001;
    /**
     * Optional. When it is null, a successful authorization still dismisses the progress view, but
     * nothing receives the credentials.
     */
    private CallBack<ThirdAuthBean> authCallBack;
    /**
     * Kept so that onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;

    public void setAuthCallBack(CallBack<ThirdAuthBean> authCallBack) {
        this.authCallBack = authCallBack;
    }

    @Override
    protected void initView(View view) {
        ivTitle = view.findViewById(R.id.iv_title);
        tvCurrentEmail = view.findViewById(R.id.tv_current_email);
        tvCurrentEmailText = view.findViewById(R.id.tv_current_email_text);
        emailEt = view.findViewById(R.id.fragment_auth_taltator_email_edit);
        codeEt = view.findViewById(R.id.fragment_auth_taltator_vetifycode_edit);
        btnAuth = view.findViewById(R.id.fragment_auth_taltator_btn);
        btnRequestCode = view.findViewById(R.id.fragment_auth_taltator_requestcode_btn);
        btnRequestCode.setOnClickListener(this);
        view.findViewById(R.id.fragment_auth_taltator_btn).setOnClickListener(this);
        // Without arguments the screen stays in login mode (10001). When arguments exist,
        // ACTION_KEY must hold an Integer for the cast to unbox.
        if (getArguments() != null) {
            action = (int) getArguments().get("ACTION_KEY");
        }
        if (action == 10001) {
            tvCurrentEmail.setVisibility(View.GONE);
            tvCurrentEmailText.setVisibility(View.GONE);
            btnAuth.setText(R.string.login);
        } else if (action == 10002) {
            tvCurrentEmail.setVisibility(View.GONE);
            tvCurrentEmailText.setVisibility(View.GONE);
            btnAuth.setText(R.string.bind);
        } else {
            ivTitle.setVisibility(View.GONE);
            tvCurrentEmail.setText(UserConfig.getCurrentUser().taltator_username);
            emailEt.setVisibility(View.GONE);
            btnAuth.setText(R.string.unbind);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.auth_layout;
    }

    @Override
    public void onClick(View v) {
        String account;
        // The account is read before checking which button was pressed. In unlink mode it comes
        // from the signed-in user, because the email field is hidden.
        if (action == 10001 || action == 10002) {
            account = emailEt.getText().toString().trim();
        } else {
            account = UserConfig.getCurrentUser().taltator_username.trim();
        }
        String code = codeEt.getText().toString().trim();
        // Both buttons validate the account the same way: an empty account shows the input-email
        // prompt, and a malformed one shows the correct-email prompt.
        if (v.getId() == R.id.fragment_auth_taltator_requestcode_btn) {
            if (TextUtils.isEmpty(account)) {
                tipUtil.showToast(mContext, mContext.getString(R.string.input_email));
            } else if (!CheckUtils.checkEmail(account)) {
                tipUtil.showToast(mContext, mContext.getString(R.string.input_correct_email));
            } else {
                tipUtil.showProcessView(mContext);
                AuthService.getInstance().requestCaptcha(account, new CallBack<HashMap<String, Object>>() {
                    @Override
                    public void onSuccess(ResponseMod<HashMap<String, Object>> entity) {
                        tipUtil.dismissProcessView(mContext);
                        // The countdown starts only after the server confirms the send, so a
                        // failed request leaves the button usable.
                        setCountDown();
                        tipUtil.showToast(mContext, mContext.getString(R.string.send_verification_code_success));
                    }

                    @Override
                    public void onFail(ResponseMod<HashMap<String, Object>> entity) {
                        tipUtil.dismissProcessView(mContext);
                        TipErrorFragment.show(mContext, entity.code, entity.msg);
                    }
                });
            }
        } else if (v.getId() == R.id.fragment_auth_taltator_btn) {
            if (TextUtils.isEmpty(account)) {
                tipUtil.showToast(mContext, mContext.getString(R.string.input_email));
            } else if (!CheckUtils.checkEmail(account)) {
                tipUtil.showToast(mContext, mContext.getString(R.string.input_correct_email));
            } else if (TextUtils.isEmpty(code)) {
                // The Japanese channel shows a fixed Japanese string here instead of the
                // input_verification_code resource.
                if (SdkConfig.isJpChannel()) {
                    tipUtil.showToast(mContext, "認証コードを送信しました");
                } else {
                    tipUtil.showToast(mContext, mContext.getString(R.string.input_verification_code));
                }
            } else {
                tipUtil.showProcessView(mContext);
                AuthService.getInstance().authorize(action, account, code, new LoginCallBack<ThirdAuthBean>() {
                    @Override
                    public void onSuccess(LoginResponseMod<ThirdAuthBean> entity) {
                        tipUtil.dismissProcessView(mContext);
                        // Link and unlink pop this fragment before notifying the callback. Login
                        // leaves the screen open here.
                        if (action == 10002 || action == 10003) {
                            AuthFragment.this.onBackPressed();
                        }
                        if (authCallBack != null) {
                            // A new ThirdAuthBean is built from the third_uid, third_token and
                            // third_user of the returned bean and sent with code 0.
                            authCallBack.onSuccess(
                                    new ResponseMod<>(
                                            0
                                            , "Taltator auth token success."
                                            , new ThirdAuthBean(
                                            entity.data.third_uid,
                                            entity.data.third_token,
                                            entity.data.third_user
                                    )));
                        }
                    }

                    @Override
                    public void onFail(LoginResponseMod<ThirdAuthBean> entity) {
                        tipUtil.dismissProcessView(mContext);
                        TipErrorFragment.show(mContext, entity.code, entity.msg);
                    }
                });
            }
        }
    }

    private void setCountDown() {
        btnRequestCode.setEnabled(false);
        // 60,000 ms in total with a tick every 1,000 ms. The label shows whole seconds truncated
        // by integer division; for example, 42,700 ms left shows "42s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnRequestCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                btnRequestCode.setText(GameApplication.getApplication().getString(R.string.obtain));
                btnRequestCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
