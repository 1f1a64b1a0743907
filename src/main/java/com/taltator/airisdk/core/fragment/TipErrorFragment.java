/*
 * Shows an error code and message with a confirm button, and closes on confirm or on the back
 * button. The show overloads put the code and message in its arguments, attach an optional dismiss
 * callback, then add it through a FragmentOperateCallBack. When given an Activity instead, they
 * add it through that activity if it can take fragments, or else through BackgroundAct. dismiss
 * runs at most once per instance: it goes back first, then runs the callback.
 */
package com.taltator.airisdk.core.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltator.airisdk.core.R;

/**
 * 错误提示：错误码 + 错误信息 + 一个按钮
 */
public class TipErrorFragment extends AbsFragment {

    private static final String ERROR_CODE = "ERROR_CODE";
    private static final String ERROR_MSG = "ERROR_MSG";

    private OnFragmentDismissCallBack onFragmentDismissCallBack;
    private boolean dismissed;

    public static void show(FragmentOperateCallBack fragmentOperate, int code, String msg) {
        show(fragmentOperate, code, msg, null);
    }

    public static void show(FragmentOperateCallBack fragmentOperate, int code, String msg, OnFragmentDismissCallBack callBack) {
        // With a null host the error is dropped and nothing is shown.
        if (fragmentOperate == null) {
            return;
        }
        fragmentOperate.addFragment(newInstance(code, msg, callBack));
    }

    public static void show(Activity activity, int code, String msg) {
        show(activity, code, msg, null);
    }

    public static void show(Activity activity, int code, String msg, OnFragmentDismissCallBack callBack) {
        if (activity == null) {
            return;
        }
        TipErrorFragment fragment = newInstance(code, msg, callBack);
        // The activity shows the fragment itself only if it implements FragmentOperateCallBack and
        // is not finishing; otherwise BackgroundAct.showFragment takes it.
        if (activity instanceof FragmentOperateCallBack && !activity.isFinishing()) {
            ((FragmentOperateCallBack) activity).addFragment(fragment);
        } else {
            BackgroundAct.showFragment(activity, fragment);
        }
    }

    private static TipErrorFragment newInstance(int code, String msg, OnFragmentDismissCallBack callBack) {
        TipErrorFragment fragment = new TipErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ERROR_CODE, code);
        bundle.putString(ERROR_MSG, msg);
        fragment.setArguments(bundle);
        fragment.onFragmentDismissCallBack = callBack;
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_tip_error;
    }

    @Override
    protected void initView(View view) {
        TextView tvCode = view.findViewById(R.id.tv_error_code);
        TextView tvMsg = view.findViewById(R.id.tv_error_msg);
        Button btnConfirm = view.findViewById(R.id.btn_error_confirm);

        int code = 0;
        String msg = "";
        if (getArguments() != null) {
            code = getArguments().getInt(ERROR_CODE);
            msg = getArguments().getString(ERROR_MSG, "");
        }
        tvCode.setText(String.valueOf(code));
        // An empty or null message hides the message line, leaving only the code.
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
        }

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        btnConfirm.setOnClickListener(closeListener);
        // Both buttons share one listener, so the back button also goes through dismiss and its
        // callback instead of only going back.
        this.mBackBtn.setOnClickListener(closeListener);
    }

    public void dismiss() {
        // The flag stops a double tap, or taps on both buttons, from going back twice and calling
        // the callback twice.
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Going back comes before the callback, so the callback runs after this fragment has been
        // asked to close.
        onBackPressed();
        if (onFragmentDismissCallBack != null) {
            onFragmentDismissCallBack.onDismiss();
        }
    }
}
