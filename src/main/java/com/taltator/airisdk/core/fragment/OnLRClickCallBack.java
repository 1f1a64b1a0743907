/*
 * Receives left and right button clicks, together with the fragment that raised them.
 */
package com.taltator.airisdk.core.fragment;

public interface OnLRClickCallBack {

    void onLeftClick(AbsFragment fragment);

    void onRightClick(AbsFragment fragment);
}
