// Stand-in for the Adjust SDK's AdjustEventSuccess in this build: an event the (stand-in) Adjust backend took.
package com.adjust.sdk;

public class AdjustEventSuccess {

    public String eventToken;
}
