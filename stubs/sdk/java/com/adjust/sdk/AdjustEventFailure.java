// Stand-in for the Adjust SDK's AdjustEventFailure in this build: an event the (stand-in) Adjust backend refused.
package com.adjust.sdk;

public class AdjustEventFailure {

    public String eventToken;
}
