/*
 * A callback run once a fragment such as TipErrorFragment has been dismissed.
 */
package com.taltator.airisdk.core.fragment;

public interface OnFragmentDismissCallBack {

    void onDismiss();
}
