/*
 * Drives the account centre's sign-in buttons from click to LOGIN result. Each test opens the SDK
 * screen and answers the third-party sign-in with the account set up for Facebook, Twitter or
 * Google, or with null to cancel. It then passes the agreement and checks the result map and the
 * server's accounts. Email-code login, ja transfer-code login, the ja bind and switch tips for
 * guests, and expired or refused sessions are covered the same way. The screen field holds the
 * current BackgroundAct; click(int) and agree act on it, so accountCentre, openScreen or
 * awaitScreen must set it first.
 */
package com.taltator.airisdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.taltator.airisdk.SdkTestBase;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.fragment.AgreementFragment;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.fragment.LoginFragment;
import com.taltator.airisdk.core.fragment.TipErrorFragment;
import com.taltator.airisdk.core.fragment.TipFragment;
import com.taltator.airisdk.core.fragment.TranscodeLoginFragment;
import com.taltator.airisdk.core.utils.ToUnityResult;
import com.taltator.airisdk.plugins.taltator.auth.fragment.AuthFragment;
import com.taltator.airisdk.stubs.server.SdkServerStub;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class ThirdLoginTest extends SdkTestBase {

    /**
     * Set in each test before the click and agree helpers use it, and replaced whenever a new SDK
     * screen is opened.
     */
    private BackgroundAct screen;

    @Test
    public void facebookLoginLogsInTheAccountTheSignInGave() throws Exception {
        accountCentre("en");
        // The next Facebook sign-in is answered by LoginManager::resultFor with this id, token and
        // name.
        LoginManager.setNextAccount("fb1", "fbtoken", "Fb User");
        click(R.id.btn_facebook_login);
        answerSignIn(screen, LoginManager::resultFor);
        agree();
        HashMap<String, Object> login = awaitResult(ToUnityResult.LOGIN);
        assertEquals(0, login.get("R_CODE"));
        // The platform values these tests expect are Facebook 3, Twitter 2, Google 5, email 4 and
        // transfer code 1.
        assertEquals(3, login.get(ToUnityResult.PLATFORM));
        // The uid must be the one the server holds for this Facebook id, and the name is kept both
        // in the result and on the current user.
        assertEquals(server.accountFor("facebook", "fb1").uid, login.get("LOGIN_UID"));
        assertEquals("Fb User", login.get("FACEBOOK_NAME"));
        assertEquals("Fb User", UserConfig.getCurrentUser().loginUserName);
    }

    @Test
    public void bannedAccountGivesTheBanCode() throws Exception {
        accountCentre("en");
        // The account exists before sign-in and is marked banned on the server, so login stops at
        // the error tip showing 100130.
        server.createAccount("facebook", "fb1", "Fb User").state = SdkServerStub.STATE_BANNED;
        LoginManager.setNextAccount("fb1", "fbtoken", "Fb User");
        click(R.id.btn_facebook_login);
        answerSignIn(screen, LoginManager::resultFor);
        TipErrorFragment tip = shown(screen, TipErrorFragment.class);
        assertEquals("100130", text(tip, R.id.tv_error_code));
    }

    @Test
    public void twitterLoginLogsInTheLinkedAccount() throws Exception {
        accountCentre("kr");
        SdkServerStub.Account account = server.createAccount("twitter", "42", "tw_user");
        TwitterAuthClient.setNextAccount(42, "tw_user", "tok", "secret");
        click(R.id.btn_twitter_login);
        answerSignIn(screen, TwitterAuthClient::resultFor);
        // The kr agreement has two boxes, cb_agreement1 and cb_agreement2, both ticked here, so
        // the single-box agree helper does not apply.
        AgreementFragment agreement = shown(screen, AgreementFragment.class);
        ((CheckBox) agreement.getView().findViewById(R.id.cb_agreement1)).setChecked(true);
        ((CheckBox) agreement.getView().findViewById(R.id.cb_agreement2)).setChecked(true);
        click(agreement.getView(), R.id.btn_left);
        HashMap<String, Object> login = awaitResult(ToUnityResult.LOGIN);
        assertEquals(2, login.get(ToUnityResult.PLATFORM));
        assertEquals(account.uid, login.get("LOGIN_UID"));
        assertEquals("tw_user", login.get("TWITTER_NAME"));
        // Still one account: the sign-in matched the linked Twitter account instead of creating a
        // new one.
        assertEquals(1, server.accounts().size());
    }

    @Test
    public void googleLoginLogsInTheAccountTheSignInGave() throws Exception {
        accountCentre("en");
        GoogleSignIn.setNextAccount("g1", "gtoken", "g@example.com");
        click(R.id.btn_google_login);
        answerSignIn(screen, GoogleSignIn::resultFor);
        agree();
        HashMap<String, Object> login = awaitResult(ToUnityResult.LOGIN);
        assertEquals(5, login.get(ToUnityResult.PLATFORM));
        assertEquals(server.accountFor("google", "g1").uid, login.get("LOGIN_UID"));
        assertEquals("g@example.com", login.get("GOOGLE_EMAIL"));
    }

    @Test
    public void cancelledSignInsGiveToastAndResult() throws Exception {
        accountCentre("en");
        // buttons and platforms are paired by index.
        int[] buttons = {R.id.btn_facebook_login, R.id.btn_twitter_login, R.id.btn_google_login};
        int[] platforms = {3, 2, 5};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            // A null answer gives the sign-in nothing back. Each button must then give R_CODE
            // 100220, its own platform and a toast holding the code and text.
            answerSignIn(screen, started -> null);
            HashMap<String, Object> login = awaitResult(ToUnityResult.LOGIN);
            assertEquals(100220, login.get("R_CODE"));
            assertEquals(platforms[i], login.get(ToUnityResult.PLATFORM));
            assertEquals("100220\nLogin cancelled", ShadowToast.getTextOfLatestToast());
        }
        // None of the cancelled sign-ins reached the server's /user/login.
        assertFalse(server.requests().contains("/user/login"));
    }

    @Test
    public void taltatorEmailLogin() throws Exception {
        accountCentre("en");
        click(R.id.btn_taltator_login);
        AuthFragment auth = shown(screen, AuthFragment.class);
        // Asking for a code with an empty field, and then with a malformed address, only shows a
        // hint toast; the valid address makes the server issue a code.
        click(auth.getView(), R.id.fragment_auth_taltator_requestcode_btn);
        assertEquals(game.getString(R.string.input_email), ShadowToast.getTextOfLatestToast());
        input(auth, R.id.fragment_auth_taltator_email_edit, "not-an-email");
        click(auth.getView(), R.id.fragment_auth_taltator_requestcode_btn);
        assertEquals(game.getString(R.string.input_correct_email), ShadowToast.getTextOfLatestToast());
        input(auth, R.id.fragment_auth_taltator_email_edit, "me@example.com");
        click(auth.getView(), R.id.fragment_auth_taltator_requestcode_btn);
        waitFor(() -> server.lastCode("me@example.com") != null);
        TextView send = auth.getView().findViewById(R.id.fragment_auth_taltator_requestcode_btn);
        // After sending, the button is disabled and its countdown starts at "60s".
        waitFor(() -> !send.isEnabled());
        assertEquals("60s", send.getText().toString());
        // The code typed in is the one the server issued for this address.
        input(auth, R.id.fragment_auth_taltator_vetifycode_edit, server.lastCode("me@example.com"));
        click(auth.getView(), R.id.fragment_auth_taltator_btn);
        agree();
        HashMap<String, Object> login = awaitResult(ToUnityResult.LOGIN);
        assertEquals(4, login.get(ToUnityResult.PLATFORM));
        assertEquals("me@example.com", login.get("TALTATOR_NAME"));
        assertEquals(login.get("LOGIN_UID"), UserConfig.getCurrentUser().loginUid);
    }

    @Test
    public void jaTranscodeLogin() throws Exception {
        accountCentre("ja");
        SdkServerStub.Account account = server.createAccount("guest", "old-device", "");
        // The stored transfer code has 15 characters; the six-character attempt below is refused
        // with the input_transcode toast before the full code logs in.
        account.transCode = "ABCDEFGHJKLMNPQ";
        click(R.id.btn_transcode_entry);
        TranscodeLoginFragment transcode = shown(screen, TranscodeLoginFragment.class);
        input(transcode, R.id.et_input_uid, account.uid);
        input(transcode, R.id.et_input_transcode, "ABCDEF");
        click(transcode.getView(), R.id.btn_login_transcode);
        assertEquals(game.getString(R.string.input_transcode), ShadowToast.getTextOfLatestToast());
        input(transcode, R.id.et_input_transcode, account.transCode);
        click(transcode.getView(), R.id.btn_login_transcode);
        agree();
        HashMap<String, Object> login = awaitResult(ToUnityResult.LOGIN);
        assertEquals(1, login.get(ToUnityResult.PLATFORM));
        assertEquals(account.uid, login.get("LOGIN_UID"));
        assertEquals(account.uid, UserConfig.getCurrentUser().loginUid);
    }

    @Test
    public void jaAsksBeforeMakingAnAccountForAnUnlinkedSignIn() throws Exception {
        accountCentre("ja");
        // In ja an unlinked Twitter sign-in asks before making an account.
        TwitterAuthClient.setNextAccount(7, "new_tw", "tok", "secret");
        click(R.id.btn_twitter_login);
        answerSignIn(screen, TwitterAuthClient::resultFor);
        TipFragment tip = shown(screen, TipFragment.class);
        assertEquals(game.getString(R.string.text_bind_account), text(tip, R.id.tv_text));
        // btn_right declines, so the server still has no accounts.
        click(tip.getView(), R.id.btn_right);
        assertTrue(server.accounts().isEmpty());
        TwitterAuthClient.setNextAccount(7, "new_tw", "tok", "secret");
        click(R.id.btn_twitter_login);
        answerSignIn(screen, TwitterAuthClient::resultFor);
        // The second time btn_left accepts, and after the agreement the uid is that of the newly
        // created Twitter account.
        click(shown(screen, TipFragment.class).getView(), R.id.btn_left);
        agree();
        assertEquals(server.accountFor("twitter", "7").uid, awaitResult(ToUnityResult.LOGIN).get("LOGIN_UID"));
    }

    @Test
    public void jaGuestSignInWithLinkedOrUnlinkedAccount() throws Exception {
        initGame("ja");
        TaltaTorSDK.login(game);
        screen = awaitScreen(game);
        agree();
        // This guest account is the one later bound to Twitter.
        String guestUid = (String) awaitResult(ToUnityResult.LOGIN).get("LOGIN_UID");
        SdkServerStub.Account other = server.createAccount("google", "g9", "g9@example.com");
        // 100901, linked to another account: a guest is asked whether to switch to it and lose the guest data
        TaltaTorSDK.showAccountCenter(game);
        screen = openScreen(game);
        googleSignIn();
        TipFragment tip = shown(screen, TipFragment.class);
        assertEquals(game.getString(R.string.text_switch_account_bind_guest), text(tip, R.id.tv_text));
        click(tip.getView(), R.id.btn_right);
        // 100900, not linked yet: a guest is offered to bind it to the guest account
        TwitterAuthClient.setNextAccount(8, "tw8", "tok", "secret");
        click(R.id.btn_twitter_login);
        answerSignIn(screen, TwitterAuthClient::resultFor);
        tip = shown(screen, TipFragment.class);
        assertEquals(game.getString(R.string.text_switch_account_unbind_guest), text(tip, R.id.tv_text));
        click(tip.getView(), R.id.btn_left);
        // Binding finishes the screen and sends the game no result, while the Twitter key now sits
        // on the guest's server account.
        waitFor(screen::isFinishing);
        assertEquals("tw8", server.account(guestUid).key("twitter").nickName);
        assertTrue(results.isEmpty());
        // 100901 again: no longer a guest, so the plain switch-account tip
        TaltaTorSDK.showAccountCenter(game);
        screen = openScreen(game);
        googleSignIn();
        tip = shown(screen, TipFragment.class);
        assertEquals(game.getString(R.string.text_switch_account), text(tip, R.id.tv_text));
        // btn_left confirms the switch, and the other Google account becomes both the LOGIN uid
        // and the current user.
        click(tip.getView(), R.id.btn_left);
        assertEquals(other.uid, awaitResult(ToUnityResult.LOGIN).get("LOGIN_UID"));
        assertEquals(other.uid, UserConfig.getCurrentUser().loginUid);
    }

    /**
     * Always signs in as g9, which the calling test links to a different account beforehand.
     */
    private void googleSignIn() {
        GoogleSignIn.setNextAccount("g9", "gtoken", "g9@example.com");
        click(R.id.btn_google_login);
        answerSignIn(screen, GoogleSignIn::resultFor);
    }

    @Test
    public void expiredSessionClearsUserShowsTipAndLogsOut() throws Exception {
        initGame("ja");
        TaltaTorSDK.login(game);
        screen = awaitScreen(game);
        agree();
        String uid = (String) awaitResult(ToUnityResult.LOGIN).get("LOGIN_UID");
        // With the session expired on the server, the next login, opened without a screen here,
        // ends in the 100401 tip.
        server.expireSession(uid);
        TaltaTorSDK.login(game);
        expectTip(100401, "Your session has expired, please log in again");
        // After confirming the tip, logging in again gives back the same uid.
        TaltaTorSDK.login(game);
        assertEquals(uid, awaitResult(ToUnityResult.LOGIN).get("LOGIN_UID"));
        // After failNext(403) the login ends in the 100403 tip.
        server.failNext(403);
        TaltaTorSDK.login(game);
        expectTip(100403, "Authorization failed, please log in again");
    }

    /**
     * Shared check for a rejected session: the error tip shows code and message, the current user
     * is already cleared and no result has reached the game. Only the confirm button sends LOGOUT
     * with R_CODE 0.
     */
    private void expectTip(int code, String msg) {
        TipErrorFragment tip = shown(awaitScreen(game), TipErrorFragment.class);
        assertEquals(String.valueOf(code), text(tip, R.id.tv_error_code));
        assertEquals(msg, text(tip, R.id.tv_error_msg));
        assertEquals("", UserConfig.getCurrentUser().loginUid);
        assertTrue(results.isEmpty());
        click(tip.getView(), R.id.btn_error_confirm);
        assertEquals(0, awaitResult(ToUnityResult.LOGOUT).get("R_CODE"));
    }

    /**
     * Inits for the region, opens the account centre, stores its screen and checks that
     * LoginFragment is shown.
     */
    private void accountCentre(String region) throws Exception {
        initGame(region);
        TaltaTorSDK.showAccountCenter(game);
        screen = openScreen(game);
        shown(screen, LoginFragment.class);
    }

    /**
     * Clicks a button on the LoginFragment of the current screen.
     */
    private void click(int id) {
        click(shown(screen, LoginFragment.class).getView(), id);
    }

    /**
     * Ticks the single cb_agreement box and presses btn_left; the two-box kr agreement is handled
     * inline instead.
     */
    private void agree() {
        AgreementFragment agreement = shown(screen, AgreementFragment.class);
        ((CheckBox) agreement.getView().findViewById(R.id.cb_agreement)).setChecked(true);
        click(agreement.getView(), R.id.btn_left);
    }

    /**
     * Sets the text of a field in the fragment's view as typing would leave it.
     */
    private static void input(Fragment f, int id, String s) {
        ((TextView) f.getView().findViewById(id)).setText(s);
    }
}
