// Stand-in for the Adjust SDK's OnEventTrackingSucceededListener in this build.
package com.adjust.sdk;

public interface OnEventTrackingSucceededListener {

    void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData);
}
