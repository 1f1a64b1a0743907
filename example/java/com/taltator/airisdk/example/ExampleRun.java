package com.taltator.airisdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.fragment.AnnouncementFragment;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.stubs.server.SdkServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs ExampleActivity under Robolectric, the Android host here, against the SDK-server stand-in started on this
 * machine (settings: -Dsdkserver.region=en|ja|kr, -Dsdkserver.port=N, 0 for a free port), and prints what the SDK
 * gives back and which screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        SdkServerStub server = SdkServerStub.start(System.getProperty("sdkserver.region", "en"),
                Integer.getInteger("sdkserver.port", 0));
        try {
            Intent intent = new Intent().putExtra(ExampleActivity.EXTRA_SDK_URL, server.url());
            ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
            // a player who closes the announcements and stops at the next screen the SDK shows
            boolean waiting = true;
            for (long end = System.currentTimeMillis() + 15000; waiting && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent screen = shadowOf(game).getNextStartedActivity();
                if (screen == null) {
                    continue;
                }
                BackgroundAct act = Robolectric.buildActivity(BackgroundAct.class, screen).setup().get();
                for (Fragment f : act.getSupportFragmentManager().getFragments()) {
                    System.out.println("[game] SDK shows: " + f.getClass().getSimpleName());
                    if (f instanceof AnnouncementFragment) {
                        f.getView().findViewById(R.id.act_background_back_img).performClick();
                    } else {
                        waiting = false;
                    }
                }
            }
        } finally {
            server.stop();
        }
    }
}
