/*
 * Base fragment that wraps a subclass's content layout inside the shared fragment_base layout,
 * which holds a back button. The host activity must implement FragmentOperateCallBack, because it
 * is cast to that type once the activity is created. Both the back button and the hardware back
 * key go to onBackPressed, which pops the back stack. When only one entry is left, or none, it
 * also calls finish, which asks the host to close all fragments and then notifies an optional
 * dismiss callback. The hidden or shown flag is saved with the instance state and applied again
 * when the fragment is recreated.
 */
package com.taltator.airisdk.core.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.utils.TipUtil;

public abstract class AbsFragment extends Fragment {

    protected TipUtil tipUtil;
        /**
         * Set in onAttach only when the context is an Activity, and cleared in onDetach, so it is
         * null outside that window.
         */
        protected Activity mContext;
    protected View mBackBtn;

    private static final String STATE_SAVE_IS_HIDDEN_TAG = "show_or_hide";

    private OnFragmentDismissCallBack dismissCallBack;

    /**
     * Assigned in onActivityCreated, so it is null before that point and finish must not run
     * earlier.
     */
    protected FragmentOperateCallBack fragmentOperate;

    public AbsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipUtil = new TipUtil();
        // On recreation, a separate transaction applies the saved hidden flag again, so the
        // fragment comes back hidden or shown as it was saved.
        if(savedInstanceState != null && getFragmentManager() != null){
            boolean isHide = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN_TAG);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if(isHide){
                ft.hide(this);
            }else{
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base,container,false);
        ViewGroup flContent = rootView.findViewById(R.id.fl_fragment_base_content);
        // Passing true attaches the subclass layout as a child of fl_fragment_base_content, inside
        // the shared frame.
        LayoutInflater.from(getActivity()).inflate(getContentLayoutId(),flContent,true);//填充内容布局
        mBackBtn = rootView.findViewById(R.id.act_background_back_img);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs after the content is inflated, so subclasses can find their own views from
        // rootView.
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Installed on every resume so the root view takes focus again and keeps receiving
        // back-key events.
        addOnBackPressedLis(getView());
    }

    public void setFragmentDismissCallBack(OnFragmentDismissCallBack callBack){
        this.dismissCallBack = callBack;
    }

    protected abstract int getContentLayoutId();

    protected abstract void initView(View rootView);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host activity does not implement
        // FragmentOperateCallBack.
        fragmentOperate = (FragmentOperateCallBack) mContext;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN_TAG,this.isHidden()); //保存状态
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            mContext = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Needs fragmentOperate to be set. The dismiss listener runs after the host has closed all
     * fragments.
     */
    protected void finish() {
        fragmentOperate.closeAllFragment();
        if(dismissCallBack != null){
            dismissCallBack.onDismiss();
        }
    }

    private void addOnBackPressedLis(View rootView) {
        // The view must be focusable in touch mode and hold focus for its key listener to get
        // back-key events.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the UP event of the back key is consumed. It returns true even when
                // mBackBtn is null, while other keys and the DOWN event pass through.
                if(event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK){
                    if(mBackBtn != null){
                        mBackBtn.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void popBackStack(){
        // Pops only when there is an entry to pop, and does nothing when the fragment manager is
        // absent.
        if(getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0){
            getFragmentManager().popBackStack();
        }
    }

    /**
     * With a back stack count of 3 it pops to 2. With a count of 1 it pops and then finishes. With
     * 0 it only finishes. Without a fragment manager it does nothing.
     */
    public void onBackPressed() {
        if(getFragmentManager() != null){
            int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
            if(backStackEntryCount == 1){
                //最后剩余一个fragment时
                getFragmentManager().popBackStack();
                finish();
            }else if(backStackEntryCount > 1){
                getFragmentManager().popBackStack();
            } else{
                finish();
            }
        }
    }
}
