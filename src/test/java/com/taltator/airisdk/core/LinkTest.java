/*
 * Robolectric tests for linking and unlinking social platforms on a logged-in guest account. Each
 * one fakes the platform's sign-in, answers the sign-in activity the SDK starts, then checks the
 * LINK or UNLINK result, the stub server's keys and the user config. Platform numbers 2, 3, 5 and
 * 4 select twitter, facebook, google and taltator email auth, as the expectation table pairs them.
 * The server's refuseNext drives the error-tip paths. The uid field is set at the start of most
 * tests and is used to look up the guest's account on the server.
 */
package com.taltator.airisdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.taltator.airisdk.SdkTestBase;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.fragment.AccountControlFragment;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.fragment.TipErrorFragment;
import com.taltator.airisdk.core.fragment.TipFragment;
import com.taltator.airisdk.core.utils.ToUnityResult;
import com.taltator.airisdk.plugins.taltator.auth.fragment.AuthFragment;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class LinkTest extends SdkTestBase {

    /**
     * The guest uid from the login result, used to read that account's keys on the server.
     */
    private String uid;

    /** Starts a link (or unlink) of that platform as the game does and returns its screen. */
    private BackgroundAct linkSocial(int type, boolean link) {
        if (link) {
            TaltaTorSDK.linkSocial(game, type);
        } else {
            TaltaTorSDK.unlinkSocial(game, type);
        }
        return openScreen(game);
    }

    /**
     * Primes the fake twitter client with the account its next sign-in returns, links platform 2
     * and waits for the LINK result.
     */
    private HashMap<String, Object> linkTwitter() {
        TwitterAuthClient.setNextAccount(42L, "tw_player", "tw-token", "tw-secret");
        answerSignIn(linkSocial(2, true), TwitterAuthClient::resultFor);
        return awaitResult(ToUnityResult.LINK);
    }

    @Test
    public void linkSocialLinksEachPlatform() throws Exception {
        // Linking needs a logged-in account, so each test first logs in as a guest.
        uid = (String) loginAsGuest("en").get("LOGIN_UID");
        HashMap<String, Object> twitter = linkTwitter();

        LoginManager.setNextAccount("fb-1", "fb-token", "fb_player");
        answerSignIn(linkSocial(3, true), LoginManager::resultFor);
        HashMap<String, Object> facebook = awaitResult(ToUnityResult.LINK);

        GoogleSignIn.setNextAccount("g-1", "g-id-token", "player@gmail.com");
        answerSignIn(linkSocial(5, true), GoogleSignIn::resultFor);
        HashMap<String, Object> google = awaitResult(ToUnityResult.LINK);

        // Platform 4 opens an email-and-code form inside the SDK instead of an external sign-in
        // activity.
        BackgroundAct screen = linkSocial(4, true);
        View auth = shown(screen, AuthFragment.class).getView();
        String email = "player@taltator.com";
        ((EditText) auth.findViewById(R.id.fragment_auth_taltator_email_edit)).setText(email);
        click(auth, R.id.fragment_auth_taltator_requestcode_btn);
        // The stub server records the code it sends; the test waits for it and types it back in.
        waitFor(() -> server.lastCode(email) != null);
        ((EditText) auth.findViewById(R.id.fragment_auth_taltator_vetifycode_edit)).setText(server.lastCode(email));
        click(auth, R.id.fragment_auth_taltator_btn);
        HashMap<String, Object> taltator = awaitResult(ToUnityResult.LINK);

        // Each row holds the result, the expected platform number, the server key name and the
        // expected display name.
        Object[][] expected = {{twitter, 2, "twitter", "tw_player"}, {facebook, 3, "facebook", "fb_player"},
                {google, 5, "google", "player@gmail.com"}, {taltator, 4, "taltator", email}};
        for (Object[] e : expected) {
            HashMap<?, ?> result = (HashMap<?, ?>) e[0];
            assertEquals(0, result.get("R_CODE"));
            assertEquals(e[1], result.get(ToUnityResult.PLATFORM));
            // The result key is spelled SOCAIL_NAME, and the test uses it exactly as the SDK sends
            // it.
            assertEquals(e[3], result.get("SOCAIL_NAME"));
            assertEquals(e[3], server.account(uid).key((String) e[2]).nickName);
        }
        UserConfig user = UserConfig.getCurrentUser();
        assertEquals("tw_player", user.twitter_username);
        assertEquals("fb_player", user.facebook_username);
        assertEquals("player@gmail.com", user.google_username);
        assertEquals(email, user.taltator_username);

        // The user centre shows each linked name, and every platform's button now offers to
        // unbind.
        TaltaTorSDK.showUserCenter(game);
        View centre = shown(openScreen(game), AccountControlFragment.class).getView();
        assertEquals("tw_player", text(centre, R.id.tv_twitter));
        assertEquals("fb_player", text(centre, R.id.tv_facebook));
        assertEquals("player@gmail.com", text(centre, R.id.tv_google));
        assertEquals(email, text(centre, R.id.tv_taltator));
        for (int id : new int[]{R.id.btn_facebook, R.id.btn_twitter, R.id.btn_google, R.id.btn_taltator}) {
            assertEquals("Unbind", text(centre, id));
        }
    }

    @Test
    public void linkRefusedOrAlreadyLinked() throws Exception {
        uid = (String) loginAsGuest("en").get("LOGIN_UID");
        // Makes the next /user/link call fail with code 100200.
        server.refuseNext("/user/link", 100200);
        TwitterAuthClient.setNextAccount(42L, "tw_player", "tw-token", "tw-secret");
        BackgroundAct screen = linkSocial(2, true);
        answerSignIn(screen, TwitterAuthClient::resultFor);
        // The refusal shows an error tip with the code. The LINK result carrying that code is sent
        // only after the tip is confirmed.
        View tip = shown(screen, TipErrorFragment.class).getView();
        assertEquals("100200", text(tip, R.id.tv_error_code));
        click(tip, R.id.btn_error_confirm);
        assertEquals(100200, awaitResult(ToUnityResult.LINK).get("R_CODE"));
        // A refused link leaves no twitter key on the server.
        assertNull(server.account(uid).key("twitter"));

        assertEquals(0, linkTwitter().get("R_CODE"));
        int requests = server.requests().size();
        // Linking an already linked platform only shows a toast; the request count proves that
        // nothing was sent.
        linkSocial(2, true);
        assertEquals(game.getString(R.string.link_repeat), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void unlinkSocialAfterConfirm() throws Exception {
        uid = (String) loginAsGuest("en").get("LOGIN_UID");
        linkTwitter();
        TwitterAuthClient.setNextAccount(42L, "tw_player", "tw-token", "tw-secret");
        BackgroundAct screen = linkSocial(2, false);
        // Unlinking first asks for confirmation with the left button, and only then starts the
        // platform sign-in.
        click(shown(screen, TipFragment.class).getView(), R.id.btn_left);
        answerSignIn(screen, TwitterAuthClient::resultFor);
        HashMap<String, Object> result = awaitResult(ToUnityResult.UNLINK);
        assertEquals(0, result.get("R_CODE"));
        assertEquals(2, result.get(ToUnityResult.PLATFORM));
        assertNull(server.account(uid).key("twitter"));
        // A successful unlink clears the stored twitter name to an empty string.
        assertEquals("", UserConfig.getCurrentUser().twitter_username);
    }

    @Test
    public void confirmTipSurvivesRecreation() throws Exception {
        loginAsGuest("en");
        linkTwitter();
        TaltaTorSDK.unlinkSocial(game, 2);
        // Builds the screen under a controller from the game's started intent, so the test can
        // recreate it.
        ActivityController<BackgroundAct> screen =
                Robolectric.buildActivity(BackgroundAct.class, shadowOf(game).getNextStartedActivity()).setup();
        shown(screen.get(), TipFragment.class);
        // Recreation destroys and rebuilds the activity; the confirmation tip must come back with
        // it.
        screen.recreate();
        shown(screen.get(), TipFragment.class);
    }

    @Test
    public void unlinkRefusalsShowErrorTips() throws Exception {
        uid = (String) loginAsGuest("en").get("LOGIN_UID");
        linkTwitter();
        // Each refusal code is checked in turn on the same linked account, with a fresh unlink
        // each time.
        for (int code : new int[]{100180, 100213}) {
            server.refuseNext("/user/unlink", code);
            TwitterAuthClient.setNextAccount(42L, "tw_player", "tw-token", "tw-secret");
            BackgroundAct screen = linkSocial(2, false);
            click(shown(screen, TipFragment.class).getView(), R.id.btn_left);
            answerSignIn(screen, TwitterAuthClient::resultFor);
            View tip = shown(screen, TipErrorFragment.class).getView();
            assertEquals(String.valueOf(code), text(tip, R.id.tv_error_code));
            click(tip, R.id.btn_error_confirm);
            assertEquals(code, awaitResult(ToUnityResult.UNLINK).get("R_CODE"));
            // A refused unlink keeps the stored twitter name, so later rounds still see the
            // account as linked.
            assertEquals("tw_player", UserConfig.getCurrentUser().twitter_username);
        }
    }
}
