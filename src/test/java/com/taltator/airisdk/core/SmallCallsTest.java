/*
 * Checks the SDK's smaller entry points, called through TaltaTorSDK's static methods. It covers
 * analytics events copied to Adjust, Firebase and Facebook with the player's UID added, day-two
 * and day-seven retention reports, the share chooser for text and images, and server error texts.
 * It also covers device id, clipboard, store review, remote config and the SdkClient HTTP wrapper.
 * Each test starts a game in a region and reads back what the analytics libraries recorded through
 * the adjust, firebase and facebook lookups, which fail with the whole event list when a name is
 * absent. Only the SdkClient test starts the echo server, and it is stopped after every test.
 */
package com.taltator.airisdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;
import com.taltator.airisdk.SdkTestBase;
import com.taltator.airisdk.core.config.DeviceKeep;
import com.taltator.airisdk.core.fragment.AgreementFragment;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.net.volley.IHttpCallback;
import com.taltator.airisdk.core.net.volley.SdkClient;
import com.taltator.airisdk.core.net.volley.SdkException;
import com.taltator.airisdk.core.utils.ToUnityResult;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SmallCallsTest extends SdkTestBase {

    /**
     * Image bytes decoded once from Base64; the image-share test writes them to the app's files
     * directory so the share call has a readable file.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * Assigned only by echoServer, so stopEchoServer checks for null after every other test.
     */
    private HttpServer echo;

    @Test
    public void gameEventReachesEachAnalyticsServiceAndNewAccountIsReported() throws Exception {
        initGame("ja");
        String uid = guestLogin();
        // A new account reaches each service under its own name: Adjust by the tok_create token,
        // Firebase and Facebook as account_create. Each carries the UID as AIRI_UID.
        assertEquals(uid, adjust("tok_create").getCallbackParameters().get("AIRI_UID"));
        assertEquals(uid, firebase("account_create").getString("AIRI_UID"));
        assertEquals(uid, facebook("account_create").getString("AIRI_UID"));

        // Every value in the JSON payload reaches each service as a string: "5" stays "5" and the
        // boolean true arrives as "true", next to the AIRI_UID the SDK adds.
        TaltaTorSDK.userEventUpload("level_up", "{\"level\":\"5\",\"vip\":true}");
        AdjustEvent level = adjust("tok_level");
        assertEquals(uid, level.getCallbackParameters().get("AIRI_UID"));
        assertEquals("5", level.getCallbackParameters().get("level"));
        assertEquals("true", level.getCallbackParameters().get("vip"));
        assertEquals(uid, firebase("level_up").getString("AIRI_UID"));
        assertEquals("5", firebase("level_up").getString("level"));
        assertEquals("true", firebase("level_up").getString("vip"));
        assertEquals(uid, facebook("level_up").getString("AIRI_UID"));
        assertEquals("5", facebook("level_up").getString("level"));
        assertEquals("true", facebook("level_up").getString("vip"));
    }

    @Test
    public void facebookEventsAreLoggedWhenTheGameInitialisedFacebookFirst() throws Exception {
        // startGame without the SDK's init lets the game initialise Facebook first; account_create
        // must still be logged after the SDK's own init.
        startGame("ja");
        FacebookSdk.sdkInitialize(game);
        TaltaTorSDK.init(game, server.url(), "googleplay");
        awaitResult(ToUnityResult.INIT);
        assertEquals(guestLogin(), facebook("account_create").getString("AIRI_UID"));
    }

    @Test
    public void retentionIsReportedOnceOnTheSecondAndSeventhDay() throws Exception {
        initGame("ja");
        String uid = guestLogin();
        // On the day the account is made, neither retention event may be sent.
        assertEquals(0, count("tok_ret2") + count("tok_ret7"));

        // Moving the stored first-login day back by one makes the next login fall on the second
        // day.
        saveFirstLoginDay(-1);
        login();
        assertEquals(uid, adjust("tok_ret2").getCallbackParameters().get("AIRI_UID"));
        assertEquals(uid, firebase("secondday_retention").getString("AIRI_UID"));
        assertEquals(uid, facebook("secondday_retention").getString("AIRI_UID"));
        // A second login on that same day must not report day two again, so its count stays at
        // one.
        login();
        assertEquals(1, count("tok_ret2"));

        // Seven days back sends day seven only; day two keeps its single report, so jumping ahead
        // does not send it again.
        saveFirstLoginDay(-7);
        login();
        assertEquals(uid, adjust("tok_ret7").getCallbackParameters().get("AIRI_UID"));
        assertEquals(uid, firebase("seventhday_retention").getString("AIRI_UID"));
        assertEquals(uid, facebook("seventhday_retention").getString("AIRI_UID"));
        assertEquals(1, count("tok_ret2"));
    }

    @Test
    public void shareTextGivesTheChooser() throws Exception {
        initGame("en");
        // A null image path shares only the text.
        TaltaTorSDK.systemShare(game, "Play with me", null);
        Intent send = chosen();
        assertEquals("text/plain", send.getType());
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
        // After starting the chooser the game gets a SYSTEM_SHARE result with R_CODE 0.
        assertEquals(0, awaitResult(ToUnityResult.SYSTEM_SHARE).get("R_CODE"));
    }

    /**
     * Native graphics mode makes Robolectric run real Android graphics code for the image handled
     * here.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareImageGivesAFileProviderUriOrFailsWhenUnreadable() throws Exception {
        initGame("en");
        File image = new File(game.getFilesDir(), "shot.png");
        Files.write(image.toPath(), PNG);
        TaltaTorSDK.systemShare(game, "", image.getPath());
        // The image goes out as a content URI under the app's own fileprovider authority, not as a
        // file path.
        Uri uri = chosen().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(game.getPackageName() + ".fileprovider", uri.getAuthority());
        assertEquals(0, awaitResult(ToUnityResult.SYSTEM_SHARE).get("R_CODE"));

        // A path to a file that does not exist gives R_CODE 300100 and starts no activity.
        TaltaTorSDK.systemShare(game, "", new File(game.getFilesDir(), "missing.png").getPath());
        assertEquals(300100, awaitResult(ToUnityResult.SYSTEM_SHARE).get("R_CODE"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void errorTextIsTheServersOrEmptyAndFetchedAgain() throws Exception {
        startGame("en");
        // Before init no error texts are known, so the lookup gives an empty string, not null.
        assertEquals("", TaltaTorSDK.queryErrorMsg(game, 100220));
        TaltaTorSDK.init(game, server.url(), "googleplay");
        awaitResult(ToUnityResult.INIT);
        // After init the texts arrive from the server in the background, so the test polls until
        // 100220 maps to its text.
        waitFor(() -> "Login cancelled".equals(TaltaTorSDK.queryErrorMsg(game, 100220)));
        // The count is taken before the unknown-code lookup so the poll below waits for exactly
        // one new /common/client-code request caused by it, while the lookup itself still returns
        // empty.
        int fetches = Collections.frequency(server.requests(), "/common/client-code");
        assertEquals("", TaltaTorSDK.queryErrorMsg(game, 999999));
        waitFor(() -> Collections.frequency(server.requests(), "/common/client-code") == fetches + 1);
    }

    @Test
    public void smallCalls() throws Exception {
        startGame("en");
        // getDeviceId is empty until init has run.
        assertEquals("", TaltaTorSDK.getDeviceId());
        TaltaTorSDK.init(game, server.url(), "googleplay");
        awaitResult(ToUnityResult.INIT);
        String id = TaltaTorSDK.getDeviceId();
        assertTrue(id.length() > 0);
        // A second init must keep the same device id.
        TaltaTorSDK.init(game, server.url(), "googleplay");
        awaitResult(ToUnityResult.INIT);
        assertEquals(id, TaltaTorSDK.getDeviceId());

        // copyToClipboard returns 0 and puts the text as the first item of the primary clip.
        assertEquals(0, TaltaTorSDK.copyToClipboard(game, "UID 123"));
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("UID 123", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Store review starts an ACTION_VIEW on the market details URI for the game's own package.
        TaltaTorSDK.requestStoreReview(game);
        Intent review = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=" + game.getPackageName(), review.getDataString());

        FirebaseRemoteConfig.setValue("event_banner", "summer");
        assertEquals("summer", TaltaTorSDK.queryRemoteConfig("event_banner"));
        // A key with no remote value reads as an empty string.
        assertEquals("", TaltaTorSDK.queryRemoteConfig("unset"));
    }

    @Test
    public void sdkClientGivesTheBodyOrAnSdkException() throws Exception {
        initGame("en");
        List<Object> got = new ArrayList<>();
        // Both outcomes go into one list, so its size tells how many requests have finished and
        // each index tells which request answered.
        IHttpCallback cb = new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                got.add(response);
            }

            @Override
            public void onFailed(SdkException ex) {
                got.add(ex);
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", "1");
        // GET and POST to a file on the server's file domain both come back through onSuccess as
        // the body text; the check only looks for "PNG" in that text.
        SdkClient.getInstance().get(server.fileDomain() + "announce/welcome.png", params, cb);
        waitFor(() -> got.size() == 1);
        assertTrue(got.get(0).toString(), got.get(0).toString().contains("PNG"));
        SdkClient.getInstance().post(server.fileDomain() + "announce/welcome.png", params, cb);
        waitFor(() -> got.size() == 2);
        assertTrue(got.get(1).toString(), got.get(1).toString().contains("PNG"));
        // A path the server does not know comes back through onFailed as an SdkException with code
        // 100404.
        SdkClient.getInstance().post(server.url() + "nowhere", params, cb);
        waitFor(() -> got.size() == 3);
        assertEquals(100404, ((SdkException) got.get(2)).getCode());

        // values with spaces, '&', '=' and non-ASCII text reach the server as they were given
        String echo = echoServer();
        params.put("name", "Hero & co=1 é");
        SdkClient.getInstance().get(echo, params, cb);
        waitFor(() -> got.size() == 4);
        SdkClient.getInstance().post(echo, params, cb);
        waitFor(() -> got.size() == 5);
        // Each echo reply is query|body. The GET's parameters must be in the query part and the
        // POST's in the body part, and both must decode to exactly params, "a" included.
        assertEquals(params, decode(((String) got.get(3)).split("\\|")[0]));
        assertEquals(params, decode(((String) got.get(4)).split("\\|")[1]));
    }

    /** A server of this test's own on this machine: answers each request with its raw query, '|' and its body. */
    private String echoServer() throws IOException {
        // Port 0 lets the system pick a free port on the loopback address; the URL built below
        // reads that port back.
        echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One handler at the root serves every path. The raw query keeps the client's
        // percent-encoding for decode to undo, and a request with no query puts "null" before the
        // bar, which the POST check skips by taking part 1.
        echo.createContext("/", ex -> {
            byte[] body = (ex.getRequestURI().getRawQuery() + "|"
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // The content length is the byte length of the UTF-8 reply, not its character count,
            // since the text holds a non-ASCII letter.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        echo.start();
        // Built from the bound socket address so the URL carries the real port; the trailing slash
        // matches the root context.
        return "http://" + echo.getAddress().getAddress().getHostAddress() + ":" + echo.getAddress().getPort() + "/";
    }

    @After
    public void stopEchoServer() {
        if (echo != null) {
            // A delay of 0 stops the server at once without waiting for open exchanges.
            echo.stop(0);
        }
    }

    /**
     * Turns a form-encoded string into a map. The split limit of 2 keeps any '=' inside a value,
     * and each key and value is URL-decoded as UTF-8; for example "name=Hero+%26+co%3D1" gives
     * name → "Hero & co=1".
     */
    private static HashMap<String, Object> decode(String form) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    /** ja: the first login is a guest one; the agreement is accepted. Returns the new UID. */
    private String guestLogin() {
        TaltaTorSDK.login(game);
        // Login starts the SDK's screen asynchronously, so the test waits until an activity has
        // been started before opening it.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        BackgroundAct screen = openScreen(game);
        AgreementFragment agreement = shown(screen, AgreementFragment.class);
        ((CheckBox) agreement.getView().findViewById(R.id.cb_agreement)).setChecked(true);
        // btn_left is pressed only after the box is ticked, which completes the first guest login.
        click(agreement.getView(), R.id.btn_left);
        return (String) awaitResult(ToUnityResult.LOGIN).get("LOGIN_UID");
    }

    /**
     * Later logins reuse the saved account and open no screen, so only the result code is checked.
     */
    private void login() {
        TaltaTorSDK.login(game);
        assertEquals(0, awaitResult(ToUnityResult.LOGIN).get("R_CODE"));
    }

    /**
     * Stores under last_day in the SDK's preferences what DeviceKeep.getDayTime gives for today
     * and the offset, negative for past days. commit writes at once, so the next login reads the
     * new value.
     */
    private void saveFirstLoginDay(int days) {
        // Locale.ROOT keeps the yyyyMMdd digits independent of the device's default locale.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(System.currentTimeMillis());
        game.getSharedPreferences(DeviceKeep.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("last_day", DeviceKeep.getDayTime(today, days)).commit();
    }

    /**
     * A share starts an ACTION_CHOOSER that wraps an ACTION_SEND; this takes the next started
     * activity, checks both actions and returns the inner send intent.
     */
    private Intent chosen() {
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /**
     * Counts every Adjust event with this token, so a repeated report shows as more than one.
     */
    private static int count(String token) {
        int n = 0;
        for (AdjustEvent e : Adjust.getTrackedEvents()) {
            n += token.equals(e.getEventToken()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the first Adjust event with this token; if none is found the test fails with the
     * recorded list in the message.
     */
    private static AdjustEvent adjust(String token) {
        for (AdjustEvent e : Adjust.getTrackedEvents()) {
            if (token.equals(e.getEventToken())) {
                return e;
            }
        }
        throw new AssertionError("no Adjust event " + token + " in " + Adjust.getTrackedEvents());
    }

    /**
     * Returns the parameters of the first Firebase event with this name, or fails with the logged
     * list.
     */
    private static android.os.Bundle firebase(String name) {
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.getLoggedEvents()) {
            if (name.equals(e.name)) {
                return e.parameters;
            }
        }
        throw new AssertionError("no Firebase event " + name + " in " + FirebaseAnalytics.getLoggedEvents());
    }

    /**
     * Returns the parameters of the first Facebook event with this name, or fails with the logged
     * list.
     */
    private static android.os.Bundle facebook(String name) {
        for (AppEventsLogger.LoggedEvent e : AppEventsLogger.getLoggedEvents()) {
            if (name.equals(e.name)) {
                return e.parameters;
            }
        }
        throw new AssertionError("no Facebook event " + name + " in " + AppEventsLogger.getLoggedEvents());
    }
}
