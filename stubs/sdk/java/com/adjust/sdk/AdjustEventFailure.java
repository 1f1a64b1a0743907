// Stand-in for the Adjust SDK's AdjustEventFailure in this build: an event the (stand-in) Adjust backend refused.
package com.adjust.sdk;

public class AdjustEventFailure {

    public String message;
    public String timestamp;
    public String adid;
    public String eventToken;
    public String callbackId;
    public boolean willRetry;
}
