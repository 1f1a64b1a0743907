/*
 * Screen operations fragments ask of their host: toasts, a progress view, and adding, replacing or
 * closing fragments.
 */
package com.taltator.airisdk.core.fragment;

/**
 * fragment 操作
 */
public interface FragmentOperateCallBack {

    void showToast(String msg);

    void showProgressView();

    void dismissProgressView();

    void addFragment(AbsFragment fragment);

    void replaceFragment(AbsFragment fragment);

    void closeAllFragment();
}
