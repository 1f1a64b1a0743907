// Stand-in for the Adjust SDK's OnEventTrackingFailedListener in this build.
package com.adjust.sdk;

public interface OnEventTrackingFailedListener {

    void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData);
}
