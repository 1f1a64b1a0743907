/*
 * Shows two agreement texts fetched from CoreService and lets the user accept them before
 * continuing. initView chooses the agreement types and the checkbox layout by
 * SdkConfig.isKrChannel(). onCreateView then starts refreshData, whose callback fills the two
 * title and content slots by type. The checkboxes keep the accept button enabled only while every
 * visible box is ticked. onClick records consent in SdkConfig and hands both buttons to the
 * OnLRClickCallBack set by the host.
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
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.model.AgreementEntity;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.core.CoreService;
import com.taltator.airisdk.core.utils.TipUtil;

import java.util.ArrayList;
import java.util.List;

public class AgreementFragment extends AbsFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private CheckBox cbAgreement, cbAgreement1, cbAgreement2;
    private TextView tvAgreementTitle1, tvAgreementTitle2, tvAgreement1, tvAgreement2;
    private Button btnLeft, btnRight;
    private CoreService coreService;
    /**
     * Agreement types sent to the server, always two entries with "user_agreement" first; initView
     * fills it and refreshData reads it.
     */
    private List<String> typeList;
    /**
     * Receives accept and decline clicks; while it is null, accept only records consent and
     * decline does nothing.
     */
    private OnLRClickCallBack onLRClickCallBack;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_agreement;
    }

    @Override
    protected void initView(View view) {
        tvAgreementTitle1 = view.findViewById(R.id.tv_agreement_title1);
        tvAgreementTitle2 = view.findViewById(R.id.tv_agreement_title2);
        tvAgreement1 = view.findViewById(R.id.tv_agreement1);
        tvAgreement2 = view.findViewById(R.id.tv_agreement2);
        cbAgreement = view.findViewById(R.id.cb_agreement);
        cbAgreement1 = view.findViewById(R.id.cb_agreement1);
        cbAgreement2 = view.findViewById(R.id.cb_agreement2);
        btnLeft = view.findViewById(R.id.btn_left);
        btnRight = view.findViewById(R.id.btn_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        typeList = new ArrayList<>();
        // One branch shows the single combined checkbox and the other shows two separate ones. The
        // accept button starts with the boxes' current state rather than assuming they are
        // unticked, and enabled and selected are always kept equal.
        if (SdkConfig.isKrChannel()) {
            typeList.add("user_agreement");
            typeList.add("credit_investigation");
            cbAgreement.setVisibility(View.GONE);
            cbAgreement1.setVisibility(View.VISIBLE);
            cbAgreement2.setVisibility(View.VISIBLE);
            btnLeft.setEnabled(cbAgreement1.isChecked() && cbAgreement2.isChecked());
            btnLeft.setSelected(cbAgreement1.isChecked() && cbAgreement2.isChecked());
            cbAgreement1.setOnCheckedChangeListener(this);
            cbAgreement2.setOnCheckedChangeListener(this);
        } else {
            typeList.add("user_agreement");
            typeList.add("privacy_agreement");
            cbAgreement.setVisibility(View.VISIBLE);
            cbAgreement1.setVisibility(View.GONE);
            cbAgreement2.setVisibility(View.GONE);
            btnLeft.setEnabled(cbAgreement.isChecked());
            btnLeft.setSelected(cbAgreement.isChecked());
            cbAgreement.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tipUtil = new TipUtil();
        coreService = new CoreService();
        // refreshData sends typeList, which initView fills, so it must run after the view is set
        // up; tipUtil and coreService are created first because refreshData uses both.
        refreshData();
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            // 点击 同意并继续 按钮
            SdkConfig.setAgreeAgreement();
            if (onLRClickCallBack != null) {
                onLRClickCallBack.onLeftClick(this);
            }
        } else if (view.getId() == R.id.btn_right || view.getId() == R.id.act_background_back_img) {
            // 点击 返回 或右上角返回
            if (onLRClickCallBack != null) {
                onLRClickCallBack.onRightClick(this);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // 点击 同意并继续 按钮可点击状态刷新
        if (compoundButton.getId() == R.id.cb_agreement) {
            btnLeft.setEnabled(cbAgreement.isChecked());
            btnLeft.setSelected(cbAgreement.isChecked());
        } else if (compoundButton.getId() == R.id.cb_agreement1 || compoundButton.getId() == R.id.cb_agreement2) {
            btnLeft.setEnabled(cbAgreement1.isChecked() && cbAgreement2.isChecked());
            btnLeft.setSelected(cbAgreement1.isChecked() && cbAgreement2.isChecked());
        }
    }

    private void refreshData() {
        tipUtil.showProcessView(mContext);
        // The progress view shown just before is dismissed in both onSuccess and onFail, so every
        // request ends the spinner.
        coreService.getUserAgreement(typeList, new CallBack<AgreementEntity>() {
            @Override
            public void onSuccess(ResponseMod<AgreementEntity> agreementEntityResponseMod) {
                if (agreementEntityResponseMod.data != null && agreementEntityResponseMod.data.getAgreements() != null) {
                    // Each returned agreement is routed by type: "user_agreement" goes to the
                    // first slot and the channel's second type to the second. Other types are
                    // ignored, and a repeated type overwrites the earlier one.
                    for (int i = 0; i < agreementEntityResponseMod.data.getAgreements().size(); i++) {
                        String type = agreementEntityResponseMod.data.getAgreements().get(i).getType();
                        if (TextUtils.equals(type, "user_agreement")) {
                            tvAgreementTitle1.setText(agreementEntityResponseMod.data.getAgreements().get(i).getTitle());
                            tvAgreement1.setText(agreementEntityResponseMod.data.getAgreements().get(i).getContent());
                        }
                        // The channel is checked again here rather than reading typeList, so the
                        // second slot only accepts the type that initView requested.
                        if (SdkConfig.isKrChannel()) {
                            if (TextUtils.equals(type, "credit_investigation")) {
                                tvAgreementTitle2.setText(agreementEntityResponseMod.data.getAgreements().get(i).getTitle());
                                tvAgreement2.setText(agreementEntityResponseMod.data.getAgreements().get(i).getContent());
                            }
                        } else {
                            if (TextUtils.equals(type, "privacy_agreement")) {
                                tvAgreementTitle2.setText(agreementEntityResponseMod.data.getAgreements().get(i).getTitle());
                                tvAgreement2.setText(agreementEntityResponseMod.data.getAgreements().get(i).getContent());
                            }
                        }
                    }
                }
                tipUtil.dismissProcessView(mContext);
            }

            @Override
            public void onFail(ResponseMod<AgreementEntity> agreementEntityResponseMod) {
                // On failure the text views keep their layout defaults and no error is shown.
                tipUtil.dismissProcessView(mContext);
            }
        });
    }

    public void setOnLRClickCallBack(OnLRClickCallBack onLRClickCallBack) {
        this.onLRClickCallBack = onLRClickCallBack;
    }

}
