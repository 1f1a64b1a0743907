package com.taltator.airisdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.utils.ToUnityResult;
import com.taltator.airisdk.stubs.server.SdkServerStub;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

/**
 * A game as the SDK sees it: an Activity that sets the callback and calls TaltaTorSDK, against the SDK-server
 * stand-in on this machine. Each test starts from a new SDK: the SDK's and the stand-ins' singletons are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Static non-final fields of these classes are cleared before each test, so no state carries
     * into the next test.
     */
    private static final String[] SINGLETONS = {
            "com.taltator.airisdk.core.TaltaTorSDK",
            "com.taltator.airisdk.core.plugins.PluginManage",
            "com.taltator.airisdk.core.plugins.core.CoreComponent",
            "com.taltator.airisdk.core.utils.GameBlurBgManager",
            "com.taltator.airisdk.plugins.customer.aihelp.AiHelpComponent",
            "com.taltator.airisdk.plugins.twitter.TwitterComponent",
            "com.taltator.airisdk.plugins.google.email.GoogleEmailComponent",
            "com.taltator.airisdk.plugins.facebook.FacebookComponent",
            "com.taltator.airisdk.plugins.taltator.auth.AuthService",
            "com.taltator.airisdk.plugins.taltator.TaltatorComponent",
            "com.taltator.airisdk.plugins.googlepay.GooglePayComponent",
            "com.taltator.airisdk.plugins.analytics.AnalyticsComponent",
    };
    /**
     * Each class here needs a public static reset(); without one getMethod throws and startGame
     * fails.
     */
    private static final String[] STAND_INS = {
            "com.facebook.login.LoginManager", "com.facebook.GraphRequest", "com.facebook.FacebookSdk",
            "com.facebook.appevents.AppEventsLogger", "com.twitter.sdk.android.core.identity.TwitterAuthClient",
            "com.twitter.sdk.android.core.Twitter", "com.google.android.gms.auth.api.signin.GoogleSignIn",
            "com.android.billingclient.api.BillingClient", "com.google.firebase.iid.FirebaseInstanceId",
            "com.google.firebase.analytics.FirebaseAnalytics", "com.google.firebase.remoteconfig.FirebaseRemoteConfig",
            "com.adjust.sdk.Adjust", "net.aihelp.init.AIHelpSupport",
    };

    protected SdkServerStub server;
    protected Activity game;
    protected final List<HashMap<String, Object>> results = new ArrayList<>();

    /**
     * Starts the server stand-in for a region and a game activity, and sets the SDK's callback. No init yet.
     */
    protected void startGame(String region) throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                // Final fields are kept as they are.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    // Booleans go back to false and every other field to null, so only boolean and
                    // reference fields can be reset here.
                    f.set(null, f.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        for (String name : STAND_INS) {
            Method reset = Class.forName(name).getMethod("reset");
            reset.invoke(null);
        }
        server = SdkServerStub.start(region);
        // With no announcements, init delivers its result without opening the announcement screen.
        server.setAnnouncements("[]");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Every result is appended here; awaitResult takes out the one it returns.
        TaltaTorSDK.setCallBack(map -> results.add(map));
    }

    /**
     * startGame, then init, and waits for the init result.
     */
    protected HashMap<String, Object> initGame(String region) throws Exception {
        startGame(region);
        TaltaTorSDK.init(game, server.url(), "googleplay");
        return awaitResult(ToUnityResult.INIT);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Runs the main looper until the condition holds: the SDK's network answers arrive on it from other threads.
     */
    protected void waitFor(BooleanSupplier condition) {
        // Up to 10 seconds in 10 ms steps; the looper is idled before each check so posted answers
        // are seen.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /**
     * The next result the game receives for that call.
     */
    protected HashMap<String, Object> awaitResult(String function) {
        waitFor(() -> find(function) != null);
        HashMap<String, Object> map = find(function);
        // Removed so a later awaitResult for the same call waits for a new result, and
        // results.isEmpty() only counts unclaimed ones.
        results.remove(map);
        return map;
    }

    private HashMap<String, Object> find(String function) {
        for (HashMap<String, Object> map : results) {
            // Results are appended in order, so the first match is the oldest.
            if (function.equals(map.get(ToUnityResult.FUNCTION))) {
                return map;
            }
        }
        return null;
    }

    /**
     * Opens the BackgroundAct that the activity started, as Android would.
     */
    protected BackgroundAct openScreen(Activity from) {
        // getNextStartedActivity takes the intent away, so each openScreen needs its own started
        // activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertTrue(intent.getComponent().getClassName().endsWith("BackgroundAct"));
        return Robolectric.buildActivity(BackgroundAct.class, intent).setup().get();
    }

    /**
     * Waits until the screen shows a fragment of that class, and returns it.
     */
    protected <T extends Fragment> T shown(BackgroundAct screen, Class<T> type) {
        waitFor(() -> find(screen, type) != null);
        return find(screen, type);
    }

    private <T extends Fragment> T find(BackgroundAct screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // isAdded leaves out fragments that are no longer attached.
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    protected void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        assertTrue(v.performClick());
        // Idling after the click lets the work it posted run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the activity starts a screen (e.g. after a server answer), then opens it as openScreen does.
     */
    protected BackgroundAct awaitScreen(Activity from) {
        // peek leaves the intent in place for openScreen to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return openScreen(from);
    }

    /**
     * Inits and logs in as a guest as a game does (ja: at once on login; en/kr: the account centre's guest button,
     * kr confirming "create account"), agreeing to the agreement shown the first time. Returns the login result.
     */
    protected HashMap<String, Object> loginAsGuest(String region) throws Exception {
        initGame(region);
        TaltaTorSDK.login(game);
        BackgroundAct screen = awaitScreen(game);
        if (!"ja".equals(region)) {
            click(shown(screen, com.taltator.airisdk.core.fragment.LoginFragment.class).getView(),
                    com.taltator.airisdk.core.R.id.btn_guest_login);
            if ("kr".equals(region)) {
                click(shown(screen, com.taltator.airisdk.core.fragment.TipFragment.class).getView(),
                        com.taltator.airisdk.core.R.id.btn_left);
            }
        }
        View agreement = shown(screen, com.taltator.airisdk.core.fragment.AgreementFragment.class).getView();
        for (int id : new int[]{com.taltator.airisdk.core.R.id.cb_agreement, com.taltator.airisdk.core.R.id.cb_agreement1,
                com.taltator.airisdk.core.R.id.cb_agreement2}) {
            android.widget.CheckBox box = agreement.findViewById(id);
            // Regions show different boxes, so only the visible ones are ticked.
            if (box.getVisibility() == View.VISIBLE) {
                box.setChecked(true);
            }
        }
        click(agreement, com.taltator.airisdk.core.R.id.btn_left);
        return awaitResult(ToUnityResult.LOGIN);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    /**
     * Plays the sign-in screen the activity started: the stand-in's resultFor gives what it returns.
     */
    protected static void answerSignIn(Activity from, UnaryOperator<Intent> resultFor) {
        // The started request is taken away, so each sign-in needs its own start.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no sign-in was started", started);
        Intent data = resultFor.apply(started.intent);
        // A null from resultFor is delivered as RESULT_CANCELED with no data, as when the user
        // backs out.
        shadowOf(from).receiveResult(started.intent, data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
