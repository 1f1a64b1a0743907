/*
 * Builds a tip screen with an optional image, title, bottom text and up to two buttons, and shows
 * it through either a fragment host callback or an activity. The Builder gathers the settings,
 * build() copies them into the fragment, and initView later hides each element whose setting is
 * missing. Button clicks pass the fragment itself to the caller's callbacks, so a callback can
 * call dismiss() to close it. The back button runs a dismiss callback when one is set, and
 * otherwise can act like the right button when backSameRight is on.
 */
package com.taltator.airisdk.core.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltator.airisdk.core.R;

public class TipFragment extends AbsFragment {

    private int imageRes;
    private String title;
    private String textBottom;
    private String textLeft;
    private String textRight;
    private OnLeftClickCallBack onLeftClickListener;
    private OnRightClickCallBack onRightClickListener;
    /**
     * When true and no dismiss callback is set, the back button calls the right-button callback
     * instead of going back, so the screen stays open unless that callback dismisses it.
     */
    private boolean backSameRight;

    private OnFragmentDismissCallBack onFragmentDismissCallBack;
    private FragmentOperateCallBack fragmentOperate;
    private Activity activity;

    public interface OnLeftClickCallBack {
        void onLeftClick(TipFragment fragment);
    }

    public interface OnRightClickCallBack {
        void onRightClick(TipFragment fragment);
    }

    /**
     * A fragment made this way has no image, texts or callbacks, so initView hides all of them and
     * back simply goes back.
     */
    public TipFragment() {
    }

    /**
     * Each Builder constructor sets only one host, so one of activity and fragmentOperate stays
     * null here.
     */
    private TipFragment(Builder builder) {
        this.activity = builder.activity;
        this.fragmentOperate = builder.fragmentOperate;

        this.backSameRight = builder.backSameRight;
        this.imageRes = builder.imageRes;
        this.title = builder.title;
        this.textBottom = builder.textBottom;
        this.textLeft = builder.textLeft;
        this.textRight = builder.textRight;
        this.onLeftClickListener = builder.onLeftClickListener;
        this.onRightClickListener = builder.onRightClickListener;

        this.onFragmentDismissCallBack = builder.onFragmentDismissCallBack;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_tip;
    }

    @Override
    protected void initView(View view) {
        ImageView ivImage = view.findViewById(R.id.iv_image);
        TextView tvText = view.findViewById(R.id.tv_text);
        TextView tvBottom = view.findViewById(R.id.tv_bottom);
        Button btnLeft = view.findViewById(R.id.btn_left);
        Button btnRight = view.findViewById(R.id.btn_right);
        View vSpace = view.findViewById(R.id.v_space);

        // A resource id of 0 means no image, so the view is removed instead of being left blank.
        if (imageRes == 0) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setImageResource(imageRes);
        }

        if (TextUtils.isEmpty(title)) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(title);
        }

        if (TextUtils.isEmpty(textBottom)) {
            tvBottom.setVisibility(View.GONE);
        } else {
            tvBottom.setText(textBottom);
        }

        // A button appears only when both its label and its callback are present. Hiding either
        // button also hides the spacer; for example, a left button with no right button shows
        // alone, with no gap beside it.
        if (TextUtils.isEmpty(textLeft) || onLeftClickListener == null) {
            btnLeft.setVisibility(View.GONE);
            vSpace.setVisibility(View.GONE);
        } else {
            btnLeft.setText(textLeft);
        }

        if (TextUtils.isEmpty(textRight) || onRightClickListener == null) {
            btnRight.setVisibility(View.GONE);
            vSpace.setVisibility(View.GONE);
        } else {
            btnRight.setText(textRight);
        }

        // Listeners are attached even to hidden buttons, and the null check means a click with no
        // callback does nothing.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftClickListener != null) {
                    onLeftClickListener.onLeftClick(TipFragment.this);
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick(TipFragment.this);
                }
            }
        });

        // When a dismiss callback exists, it runs first and then the screen closes. Otherwise,
        // with backSameRight true and a right callback present, back behaves exactly like pressing
        // the right button; in every other case it just goes back.
        this.mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFragmentDismissCallBack != null) {
                    onFragmentDismissCallBack.onDismiss();
                    onBackPressed();
                } else {
                    if (backSameRight&&onRightClickListener!=null){
                        onRightClickListener.onRightClick(TipFragment.this);
                    }else {
                        onBackPressed();
                    }
                }
            }
        });
    }
    /**
     * Closes through the same onBackPressed path as back navigation.
     */
    public void dismiss(){
        onBackPressed();
    }

    /**
     * Prefers the fragment host and adds this fragment on top; falls back to BackgroundAct with
     * the activity; does nothing if neither was given.
     */
    public void show() {
        if (fragmentOperate != null) {
            fragmentOperate.addFragment(this);
        } else if (activity != null) {
            BackgroundAct.showFragment(activity, this);
        }
    }

    /**
     * Like show(), but a fragment host replaces its current fragment instead of adding one; with
     * only an activity it behaves the same as show().
     */
    public void replaceAndShow() {
        if (fragmentOperate != null) {
            fragmentOperate.replaceFragment(this);
        } else if (activity != null) {
            BackgroundAct.showFragment(activity, this);
        }
    }

    /**
     * Collects settings through chained setters, each returning the builder. build() only creates
     * the fragment, so the caller must still call show() or replaceAndShow().
     */
    public static class Builder {

         private int imageRes;
         private String title;
         private String textBottom;
         private String textLeft;
         private String textRight;
         private OnLeftClickCallBack onLeftClickListener;
         private OnRightClickCallBack onRightClickListener;
         private boolean backSameRight;

        private OnFragmentDismissCallBack onFragmentDismissCallBack;
        private Activity activity;
        private FragmentOperateCallBack fragmentOperate;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder(FragmentOperateCallBack fragmentOperate) {
            this.fragmentOperate = fragmentOperate;
        }

        public Builder setImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBottom(String textBottom) {
            this.textBottom = textBottom;
            return this;
        }

        /**
         * Label and callback are set together because the left button needs both to be shown.
         */
        public Builder setOnLeftClickListener(String textLeft, OnLeftClickCallBack onLeftClickListener) {
            this.textLeft = textLeft;
            this.onLeftClickListener = onLeftClickListener;
            return this;
        }

        public Builder setOnRightClickListener(String textRight, OnRightClickCallBack onRightClickListener) {
            this.textRight = textRight;
            this.onRightClickListener = onRightClickListener;
            return this;
        }
        public Builder setOnFragmentDismissCallBack(OnFragmentDismissCallBack onFragmentDismissCallBack) {
            this.onFragmentDismissCallBack = onFragmentDismissCallBack;
            return this;
        }

        public Builder setBackSameRight(boolean backSameRight){
            this.backSameRight =backSameRight;
            return this;
        }

        public TipFragment build() {

            return new TipFragment(this);
        }

    }


}
