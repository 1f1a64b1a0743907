/*
 * Robolectric tests for SDK init and the login flows, run against a stub server whose behaviour
 * depends on the region passed to initGame or startGame. They cover init with announcements, init
 * failure and retry, and guest login with and without a saved session. They also check the
 * agreement screen, the kr confirmation tip and the account centre layout per region. Each test
 * calls a TaltaTorSDK method, clicks through the fragments of the BackgroundAct that call starts,
 * then awaits the result sent to the game and checks it against the stub server's accounts. The
 * agree helper accepts the single-checkbox agreement; the kr flow ticks its two boxes inline.
 */
package com.taltator.airisdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;


import com.taltator.airisdk.SdkTestBase;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.fragment.AgreementFragment;
import com.taltator.airisdk.core.fragment.AnnouncementFragment;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.fragment.LoginFragment;
import com.taltator.airisdk.core.fragment.TipFragment;
import com.taltator.airisdk.core.utils.ToUnityResult;
import com.taltator.airisdk.stubs.server.SdkServerStub;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;

public class InitLoginTest extends SdkTestBase {

    @Test
    public void initThenLoginOpensAccountCentre() throws Exception {
        // initGame returns the INIT result map sent to the game.
        HashMap<String, Object> init = initGame("en");
        assertEquals(0, init.get("R_CODE"));
        TaltaTorSDK.login(game);
        // With no saved session in the en region, login opens the login screen instead of logging
        // in directly.
        BackgroundAct screen = openScreen(game);
        shown(screen, LoginFragment.class);
    }

    @Test
    public void initSavesConfigAndErrorTextsAndShowsAnnouncementsFirst() throws Exception {
        // The kr region here is what later makes isKrChannel return true.
        startGame("kr");
        server.setAnnouncements("[{\"ID\":\"a2\",\"Title\":\"Welcome\",\"ShowRule\":1,\"Images\":\"w.png\","
                + "\"Content\":\"Welcome to the game!\",\"UpdatedAt\":1700000000}]");
        TaltaTorSDK.init(game, server.url(), "googleplay");
        // The announcement screen comes before the INIT result; init is reported only once the
        // announcement is dismissed.
        BackgroundAct screen = awaitScreen(game);
        AnnouncementFragment notice = shown(screen, AnnouncementFragment.class);
        assertEquals("Welcome to the game!",
                text(notice, R.id.tv_announcement_content));
        assertTrue(results.isEmpty());
        click(notice.getView(), R.id.act_background_back_img);
        HashMap<String, Object> init = awaitResult(ToUnityResult.INIT);
        assertEquals(0, init.get("R_CODE"));
        // The SHOW_LOG flag in the INIT result reflects the config that init loaded.
        assertEquals(true, init.get("SHOW_LOG"));
        assertFalse(TaltaTorSDK.getDeviceId().isEmpty());
        assertTrue(SdkConfig.isKrChannel());
        // Error texts arrive in the background after init, so the test polls until code 100220 has
        // a text before comparing it.
        waitFor(() -> !TaltaTorSDK.queryErrorMsg(game, 100220).isEmpty());
        assertEquals("Login cancelled", TaltaTorSDK.queryErrorMsg(game, 100220));
    }

    @Test
    public void initWithServerDownShowsRetryTipAndRetryRunsInitAgain() throws Exception {
        startGame("en");
        // Keeps the port so that the restarted server answers at the same URL the SDK was given.
        int port = server.port();
        server.stop();
        // With the server stopped, init fails. It shows a tip with retry on the left and customer
        // service on the right, and sends no result yet.
        TaltaTorSDK.init(game, server.url(), "googleplay");
        BackgroundAct screen = awaitScreen(game);
        TipFragment tip = shown(screen, TipFragment.class);
        assertEquals(game.getString(R.string.text_init_failed),
                text(tip, R.id.tv_text));
        assertEquals(game.getString(R.string.contact_customer_service),
                text(tip, R.id.btn_right));
        assertTrue(results.isEmpty());
        server = SdkServerStub.start("en", port);
        // An empty announcement list lets the retried init report straight away, with no
        // announcement screen in between.
        server.setAnnouncements("[]");
        // The left button runs init again. The INIT result and a fresh /common/config request
        // prove that the retry reached the server.
        click(tip.getView(), R.id.btn_left);
        assertEquals(0, awaitResult(ToUnityResult.INIT).get("R_CODE"));
        assertTrue(server.requests().contains("/common/config"));
    }

    @Test
    public void jaLoginWithoutSessionLogsInAsGuestAtOnce() throws Exception {
        // In the ja region, login without a session skips the login screen: once the agreement is
        // accepted, it logs in as a guest keyed by the device id.
        initGame("ja");
        TaltaTorSDK.login(game);
        agree(awaitScreen(game));
        HashMap<String, Object> login = awaitResult(ToUnityResult.LOGIN);
        assertEquals(0, login.get("R_CODE"));
        // Platform 0 is what a guest login reports.
        assertEquals(0, login.get(ToUnityResult.PLATFORM));
        SdkServerStub.Account account = server.accountFor("guest", TaltaTorSDK.getDeviceId());
        assertEquals(account.uid, login.get("LOGIN_UID"));
        assertEquals(account.token, login.get("LOGIN_TOKEN"));
        assertEquals(account.uid, UserConfig.getCurrentUser().loginUid);
        // A guest login stores the uid both as the current login uid and as the guest uid.
        assertEquals(account.uid, UserConfig.getCurrentUser().loginGuestUid);
    }

    @Test
    public void loginWithSavedSessionAsksDetailAndSendsLinkedNames() throws Exception {
        initGame("ja");
        TaltaTorSDK.login(game);
        agree(awaitScreen(game));
        awaitResult(ToUnityResult.LOGIN);
        SdkServerStub.Account account = server.accountFor("guest", TaltaTorSDK.getDeviceId());
        // Gives the server-side account a migration code and a twitter key, so the second login
        // has linked data to report.
        account.transCode = "ABCDEFGHJKLMNPQ";
        account.keys.add(new SdkServerStub.Key("twitter", "tw1", "tw_name"));
        // Counts earlier detail requests so that the second login can be shown to add exactly one.
        int detailsBefore = Collections.frequency(server.requests(), "/user/detail");
        // With a session now saved, login shows no screen and fetches the account detail.
        TaltaTorSDK.login(game);
        HashMap<String, Object> login = awaitResult(ToUnityResult.LOGIN);
        assertEquals(detailsBefore + 1, Collections.frequency(server.requests(), "/user/detail"));
        assertEquals(0, login.get("R_CODE"));
        assertEquals(account.uid, login.get("LOGIN_UID"));
        assertEquals(account.token, login.get("LOGIN_TOKEN"));
        assertEquals("tw_name", login.get("TWITTER_NAME"));
        // Absent platforms are reported as empty strings, not left out.
        assertEquals("", login.get("FACEBOOK_NAME"));
        assertEquals("ABCDEFGHJKLMNPQ", login.get("MIGRATION_CODE"));
        assertEquals("tw_name", UserConfig.getCurrentUser().twitter_username);
    }

    @Test
    public void guestLoginFromAccountCentreShowsAgreementTheFirstTime() throws Exception {
        initGame("en");
        TaltaTorSDK.showAccountCenter(game);
        BackgroundAct screen = openScreen(game);
        // In the en region, the first guest login shows the agreement before any account is
        // created.
        click(shown(screen, LoginFragment.class).getView(), R.id.btn_guest_login);
        agree(screen);
        HashMap<String, Object> login = awaitResult(ToUnityResult.LOGIN);
        assertEquals(0, login.get("R_CODE"));
        assertEquals(server.accountFor("guest", TaltaTorSDK.getDeviceId()).uid, login.get("LOGIN_UID"));
        // The account-centre screen closes itself after a successful login.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void declinedAgreementEndsTheFlowWithoutResult() throws Exception {
        initGame("en");
        TaltaTorSDK.showAccountCenter(game);
        BackgroundAct screen = openScreen(game);
        click(shown(screen, LoginFragment.class).getView(), R.id.btn_guest_login);
        // Backing out of the agreement returns to the login screen. No result is sent, and the
        // screen stays open for another choice.
        click(shown(screen, AgreementFragment.class).getView(), R.id.act_background_back_img);
        shown(screen, LoginFragment.class);
        assertTrue(results.isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void krGuestLoginAsksToCreateAccountFirst() throws Exception {
        // In the kr region, the guest button first asks whether to create a new account.
        initGame("kr");
        TaltaTorSDK.login(game);
        BackgroundAct screen = openScreen(game);
        click(shown(screen, LoginFragment.class).getView(), R.id.btn_guest_login);
        TipFragment tip = shown(screen, TipFragment.class);
        assertTrue(text(tip, R.id.tv_text).startsWith("Create a new"));
        // The right button cancels and returns to the login screen; pressing guest again brings
        // the tip back.
        click(tip.getView(), R.id.btn_right);
        click(shown(screen, LoginFragment.class).getView(), R.id.btn_guest_login);
        // Cancelling sent no login request to the server.
        assertFalse(server.requests().contains("/user/login"));
        // The left button confirms, and the kr agreement follows with two checkboxes that must
        // both be ticked.
        click(shown(screen, TipFragment.class).getView(), R.id.btn_left);
        AgreementFragment agreement = shown(screen, AgreementFragment.class);
        ((CheckBox) agreement.getView().findViewById(R.id.cb_agreement1)).setChecked(true);
        ((CheckBox) agreement.getView().findViewById(R.id.cb_agreement2)).setChecked(true);
        click(agreement.getView(), R.id.btn_left);
        assertEquals(0, awaitResult(ToUnityResult.LOGIN).get("R_CODE"));
    }

    @Test
    public void guestLoginWithSavedSessionAsksToSwitchAccount() throws Exception {
        initGame("en");
        TaltaTorSDK.showAccountCenter(game);
        BackgroundAct screen = openScreen(game);
        click(shown(screen, LoginFragment.class).getView(), R.id.btn_guest_login);
        // The first guest login saves a session, which changes what the guest button does next
        // time.
        agree(screen);
        String uid = (String) awaitResult(ToUnityResult.LOGIN).get("LOGIN_UID");
        TaltaTorSDK.showAccountCenter(game);
        screen = openScreen(game);
        // With a saved session, the guest button asks to switch account instead of logging in.
        click(shown(screen, LoginFragment.class).getView(), R.id.btn_guest_login);
        TipFragment tip = shown(screen, TipFragment.class);
        assertEquals(game.getString(R.string.text_switch_account), text(tip, R.id.tv_text));
        // Cancel with the right button, then confirm with the left. The confirmed login returns
        // the same guest uid, since the guest account is tied to the device id.
        click(tip.getView(), R.id.btn_right);
        click(shown(screen, LoginFragment.class).getView(), R.id.btn_guest_login);
        click(shown(screen, TipFragment.class).getView(), R.id.btn_left);
        assertEquals(uid, awaitResult(ToUnityResult.LOGIN).get("LOGIN_UID"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void accountCentreOpensLoginScreenWithTheRegionsButtons() throws Exception {
        initGame("ja");
        TaltaTorSDK.showAccountCenter(game);
        LoginFragment centre = shown(openScreen(game), LoginFragment.class);
        // The ja layout hides the facebook button and shows the migration-code entry. Opening the
        // account centre sends no result.
        assertEquals(View.GONE, centre.getView().findViewById(R.id.btn_facebook_login).getVisibility());
        assertEquals(View.VISIBLE, centre.getView().findViewById(R.id.btn_transcode_entry).getVisibility());
        assertTrue(results.isEmpty());
    }

    /**
     * Ticks the single agreement checkbox and accepts with the left button, as in the en and ja
     * flows.
     */
    private void agree(BackgroundAct screen) {
        AgreementFragment agreement = shown(screen, AgreementFragment.class);
        ((CheckBox) agreement.getView().findViewById(R.id.cb_agreement)).setChecked(true);
        click(agreement.getView(), R.id.btn_left);
    }
}
