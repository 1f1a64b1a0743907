/*
 * Hosts SDK fragments in a separate activity over a blurred background. showFragment parks the
 * fragment in FragmentDataHolder and starts the activity, and loadData adds the parked fragment on
 * creation or on a new intent. As FragmentOperateCallBack it lets fragments show tips, add or
 * replace fragments, and close everything. Closing everything pops the back stack, finishes
 * without animation and releases GameBlurBgManager.
 */
package com.taltator.airisdk.core.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.utils.GameBlurBgManager;
import com.taltator.airisdk.core.utils.LogUtil;

import java.util.List;

/**
 * 背景fragment容器
 */
public class BackgroundAct extends AbsAct implements FragmentOperateCallBack {

    /**
     * Result code set by closeAllFragment just before finishing.
     */
    public static final int ACTIVITY_FINISH = 2020511;

    /**
     * True from onStop until the next onStart or onResume; closeAllFragment skips popping the back
     * stack while it is set.
     */
    private boolean mStateSaved;

    public static void showFragment(Activity context, AbsFragment fragment) {
        // The fragment object is not put in the Intent; it is parked in the static holder for
        // loadData to take.
        FragmentDataHolder.setData(fragment);
        Intent backgroundIntent = new Intent(context, BackgroundAct.class);
        context.startActivity(backgroundIntent);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent follows another showFragment call while this activity exists, and the newly
        // parked fragment is added on top of the current ones.
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_background);
        initView();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStateSaved = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStateSaved = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After onStop the FragmentManager may have saved its state, and popBackStack would then
        // throw IllegalStateException.
        mStateSaved = true;
    }

    private void initView() {
        ImageView iv = findViewById(R.id.view_act_background);
        iv.setVisibility(View.VISIBLE);
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.alph_act_background);
        iv.startAnimation(animation);
        Bitmap bitmap = GameBlurBgManager.getBitmap(this);
        iv.setImageBitmap(bitmap);
    }

    /**
     * The holder hands out its fragment once. With nothing parked, the activity finishes at once
     * because it has no content to show.
     */
    private void loadData() {
        Fragment data = null;
        if (FragmentDataHolder.hasData()) {
            data = FragmentDataHolder.getData();
        }
        if (data == null) {
            LogUtil.e("BackgroundAct need a content fragment at least");
            finish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.ll_act_background_content, data);
        // Added to the back stack so that closeAllFragment counts and pops it.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            List<Fragment> fragments = fm.getFragments();
            for (Fragment fragment : fragments) {
                // Results are forwarded to every attached fragment, so fragments hosted here
                // receive results of the activities they start.
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        tipUtil.showToast(this, msg);
    }

    @Override
    public void showProgressView() {
        tipUtil.showProcessView(this);
    }

    @Override
    public void dismissProgressView() {
        tipUtil.dismissProcessView(this);
    }

    @Override
    public void addFragment(AbsFragment fragment) {
        // Fragments always get a non-null arguments Bundle; AgreementOtherFragment reads its
        // arguments without a null check.
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_act_background_content, fragment);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets fragments change the content after onStop without throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void replaceFragment(AbsFragment fragment) {
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_act_background_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void closeAllFragment() {
        setResult(ACTIVITY_FINISH);
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (!mStateSaved) {
            // Pops once per entry counted before the loop; popBackStack is asynchronous, so the
            // count is taken up front.
            for (int i = 0; i < backStackEntryCount; i++) {
                getSupportFragmentManager().popBackStack();
            }
        }
        // The activity finishes even when the pops were skipped.
        finish();
        overridePendingTransition(0, 0);
        GameBlurBgManager.release();
    }

    @Override
    public void onBackPressed() {}

    public enum FragmentDataHolder {
        INSTANCE;

        private Fragment showFragment;

        public static boolean hasData() {
            return INSTANCE.showFragment != null;
        }

        /**
         * Reading clears the slot, so a parked fragment is added at most once and the holder keeps
         * no reference after handing it over.
         */
        public static Fragment getData() {
            Fragment data = INSTANCE.showFragment;
            INSTANCE.showFragment = null;
            return data;
        }

        public static void setData(Fragment fragment) {
            INSTANCE.showFragment = fragment;
        }
    }

}
