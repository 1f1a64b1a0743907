package com.taltator.airisdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.taltator.airisdk.core.TaltaTorSDK;

/**
 * The game's part: set the SDK's callback, init the SDK against the SDK server, then log in.
 */
public class ExampleActivity extends Activity {

    public static final String EXTRA_SDK_URL = "sdkUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaltaTorSDK.setCallBack(result -> {
            System.out.println("[game] SDK result: " + result);
            if ("INIT".equals(result.get("FUNCTION")) && Integer.valueOf(0).equals(result.get("R_CODE"))) {
                TaltaTorSDK.login(this);
            }
        });
        TaltaTorSDK.init(this, getIntent().getStringExtra(EXTRA_SDK_URL), "googleplay");
    }
}
