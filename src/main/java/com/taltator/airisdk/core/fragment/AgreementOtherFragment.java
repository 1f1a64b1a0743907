/*
 * Displays one agreement whose type comes from the OTHER_AGREEMENT argument, fetched through
 * CoreService. For "minors_shop_agreement" it also shows a checkbox plus accept and back buttons,
 * which report to OnLRClickCallBack. Any other type is shown read-only. If the request fails, an
 * error dialog appears, and dismissing it closes the whole fragment stack.
 */
package com.taltator.airisdk.core.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.model.AgreementEntity;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.core.CoreService;

import java.util.ArrayList;
import java.util.List;

public class AgreementOtherFragment extends AbsFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Argument key under which the host passes the agreement type string.
     */
    public static final String OTHER_AGREEMENT = "OTHER_AGREEMENT";

    private String type;

    private CoreService coreService;

    private TextView tvAgreementTitle, tvAgreement;
    private CheckBox cbAgreement;
    private Button btnLeft, btnRight;
    private List<String> typeList;

    private OnLRClickCallBack onLRClickCallBack;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_agreement_other;
    }

    @Override
    protected void initView(View view) {
        tvAgreementTitle = view.findViewById(R.id.tv_agreement_title);
        tvAgreement = view.findViewById(R.id.tv_agreement);
        cbAgreement = view.findViewById(R.id.cb_agreement);
        btnLeft = view.findViewById(R.id.btn_left);
        btnRight = view.findViewById(R.id.btn_right);
        cbAgreement.setOnCheckedChangeListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // Enabled and selected follow the checkbox, so the accept button stays off until the box
        // is ticked.
        btnLeft.setEnabled(cbAgreement.isChecked());
        btnLeft.setSelected(cbAgreement.isChecked());
        // type must be set here because refreshData, started from onCreateView, sends it as the
        // only requested type.
        type = (String) getArguments().get(OTHER_AGREEMENT);
        // Only this type asks for consent; for every other type the checkbox and both buttons are
        // hidden.
        if (TextUtils.equals(type, "minors_shop_agreement")) {
            cbAgreement.setText(getString(R.string.text_agreement3));
            cbAgreement.setVisibility(View.VISIBLE);
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
        } else {
            cbAgreement.setVisibility(View.GONE);
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        coreService = new CoreService();
        // typeList is created before refreshData, which clears and refills it on each call.
        typeList = new ArrayList<>();
        refreshData();
        return view;
    }

    private void refreshData() {
        if (getArguments() == null) {
            return;
        }
        tipUtil.showProcessView(mContext);
        // Cleared first so that repeated calls always send exactly one type.
        typeList.clear();
        typeList.add(type);
        coreService.getUserAgreement(typeList, new CallBack<AgreementEntity>() {
            @Override
            public void onSuccess(ResponseMod<AgreementEntity> agreementEntityResponseMod) {
                // Text is set only when the response holds exactly one agreement. Zero or several
                // leave the views unchanged, though the progress view is still dismissed.
                if (agreementEntityResponseMod.data != null
                        && agreementEntityResponseMod.data.getAgreements() != null
                        && agreementEntityResponseMod.data.getAgreements().size() == 1) {
                    tvAgreementTitle.setText(agreementEntityResponseMod.data.getAgreements().get(0).getTitle());
                    tvAgreement.setText(agreementEntityResponseMod.data.getAgreements().get(0).getContent());
                }
                tipUtil.dismissProcessView(mContext);
            }

            @Override
            public void onFail(ResponseMod<AgreementEntity> agreementEntityResponseMod) {
                tipUtil.dismissProcessView(mContext);
                // The error dialog shows the server code and message, and its dismissal ends the
                // flow instead of leaving an empty agreement on screen.
                TipErrorFragment.show(fragmentOperate, agreementEntityResponseMod.code, agreementEntityResponseMod.msg, new OnFragmentDismissCallBack() {
                    @Override
                    public void onDismiss() {
                        // For the consent type the caller also gets onRightClick, the same signal
                        // as the back button, so a failed load reaches it as a decline.
                        fragmentOperate.closeAllFragment();
                        if (TextUtils.equals(type, "minors_shop_agreement") && onLRClickCallBack != null) {
                            onLRClickCallBack.onRightClick(AgreementOtherFragment.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // 点击 同意并继续 按钮可点击状态刷新
        if (compoundButton.getId() == R.id.cb_agreement) {
            btnLeft.setEnabled(cbAgreement.isChecked());
            btnLeft.setSelected(cbAgreement.isChecked());
        }
    }

    @Override
    public void onClick(View view) {
        // Unlike AgreementFragment, accepting here records nothing in SdkConfig; the decision is
        // left entirely to the callback.
        if (view.getId() == R.id.btn_left) {
            // 点击 同意并继续 按钮
            if (onLRClickCallBack != null) {
                onLRClickCallBack.onLeftClick(this);
            }
        } else if (view.getId() == R.id.btn_right) {
            // 点击 返回 按钮
            if (onLRClickCallBack != null) {
                onLRClickCallBack.onRightClick(this);
            }
        }
    }

    public void setOnLRClickCallBack(OnLRClickCallBack onLRClickCallBack) {
        this.onLRClickCallBack = onLRClickCallBack;
    }

}
