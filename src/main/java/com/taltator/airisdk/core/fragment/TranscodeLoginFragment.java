/*
 * Presents a login form for a UID and a transcode, and hands both values, with the fragment host,
 * to the core component's transcodeLogin.
 */
package com.taltator.airisdk.core.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.plugins.PluginManage;

public class TranscodeLoginFragment extends AbsFragment {

    private EditText etInputUID;
    private EditText etInputTranscode;
    private Button btnLoginTranscode;

    @Override
    protected void initView(View view) {

        etInputUID = view.findViewById(R.id.et_input_uid);
        etInputTranscode = view.findViewById(R.id.et_input_transcode);
        btnLoginTranscode = view.findViewById(R.id.btn_login_transcode);

        btnLoginTranscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the transcode's length is checked. Exactly 15 characters proceeds; anything
                // else, including empty input, shows a toast. The UID is passed on even if it is
                // empty.
                if (etInputTranscode.getText().length() != 15) {
                    fragmentOperate.showToast(getString(R.string.input_transcode));
                } else {
                    PluginManage.loadCoreComponent().transcodeLogin(mContext, fragmentOperate, etInputUID.getText().toString(), etInputTranscode.getText().toString());
                }
            }
        });


    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_transcode_login;
    }
}
