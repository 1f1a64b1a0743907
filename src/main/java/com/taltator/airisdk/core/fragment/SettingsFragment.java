/*
 * A settings screen with two buttons. The user-center button opens AccountControlFragment on top,
 * and the customer-service button opens the AiHelp FAQs through TaltaTorSDK, using values taken
 * from this fragment's arguments.
 */
package com.taltator.airisdk.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.TaltaTorSDK;

/**
 * 设置：个人中心 / 客服
 */
public class SettingsFragment extends AbsFragment implements View.OnClickListener {

    private Button btnUserCenter, btnCustomerService;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initView(View rootView) {
        btnUserCenter = rootView.findViewById(R.id.btn_user_center);
        btnCustomerService = rootView.findViewById(R.id.btn_customer_service);
        btnUserCenter.setOnClickListener(this);
        btnCustomerService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_user_center) {
            fragmentOperate.addFragment(new AccountControlFragment());
        } else if (v.getId() == R.id.btn_customer_service) {
            // Missing arguments fall back to an empty Bundle, so every value below takes its
            // default: "" for strings, 0 for purchase and "[]" for tags. A single missing key also
            // gets its default.
            Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
            TaltaTorSDK.showAiHelpFAQs(mContext,
                    bundle.getString("sdkVersion", ""),
                    bundle.getString("serverId", ""),
                    bundle.getString("roleUid", ""),
                    bundle.getString("roleName", ""),
                    bundle.getString("roleCreateTime", ""),
                    bundle.getInt("purchase", 0),
                    bundle.getString("tags", "[]"));
        }
    }
}
