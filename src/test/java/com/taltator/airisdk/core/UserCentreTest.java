/*
 * Checks the user centre after a guest login. It covers which rows and buttons each region shows,
 * binding and unbinding Twitter, creating and copying transfer codes, deleting and restoring an
 * account, clearing the cache and logging out. Each test logs in with loginAsGuest and calls a
 * TaltaTorSDK entry point. It then opens the BackgroundAct that follows and presses buttons on its
 * fragments, checking the result sent to the game, the views and the server's account.
 */
package com.taltator.airisdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.taltator.airisdk.SdkTestBase;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.fragment.AccountControlFragment;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.fragment.LoginFragment;
import com.taltator.airisdk.core.fragment.TipFragment;
import com.taltator.airisdk.core.fragment.TranscodeRequestFragment;
import com.taltator.airisdk.core.utils.ToUnityResult;
import com.taltator.airisdk.stubs.server.SdkServerStub;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class UserCentreTest extends SdkTestBase {

    /**
     * Gives a child view's visibility so region differences can be compared with VISIBLE or GONE.
     */
    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void userCentreShowsBindThenLinkedNameAndUnbind() throws Exception {
        String uid = (String) loginAsGuest("en").get("LOGIN_UID");
        TaltaTorSDK.showUserCenter(game);
        BackgroundAct screen = openScreen(game);
        View view = shown(screen, AccountControlFragment.class).getView();
        // en shows the Facebook row but hides delete-account and the transfer-code button, and
        // every platform starts on "Bind".
        assertEquals(View.VISIBLE, visibility(view, R.id.ll_facebook));
        assertEquals(View.GONE, visibility(view, R.id.btn_delete_account));
        assertEquals(View.GONE, visibility(view, R.id.btn_get_transcode));
        for (int id : new int[]{R.id.btn_facebook, R.id.btn_twitter, R.id.btn_google, R.id.btn_taltator}) {
            assertEquals("Bind", text(view, id));
        }

        // The LINK result carries the name under SOCAIL_NAME; the row then shows it, the button
        // turns to "Unbind" and the server account holds the Twitter key.
        TwitterAuthClient.setNextAccount(42L, "tw_player", "tok", "secret");
        click(view, R.id.btn_twitter);
        answerSignIn(screen, TwitterAuthClient::resultFor);
        HashMap<String, Object> link = awaitResult(ToUnityResult.LINK);
        assertEquals(0, link.get("R_CODE"));
        assertEquals("tw_player", link.get("SOCAIL_NAME"));
        assertEquals("tw_player", text(view, R.id.tv_twitter));
        assertEquals("Unbind", text(view, R.id.btn_twitter));
        assertEquals("tw_player", server.account(uid).key("twitter").nickName);

        // Unbinding asks first; btn_left confirms, the Twitter sign-in runs again, and then UNLINK
        // arrives.
        TwitterAuthClient.setNextAccount(42L, "tw_player", "tok", "secret");
        click(view, R.id.btn_twitter);
        click(shown(screen, TipFragment.class).getView(), R.id.btn_left);
        answerSignIn(screen, TwitterAuthClient::resultFor);
        HashMap<String, Object> unlink = awaitResult(ToUnityResult.UNLINK);
        assertEquals(0, unlink.get("R_CODE"));
        // The view is read again from the screen before checking the cleared row, the server key
        // and the stored username.
        view = shown(screen, AccountControlFragment.class).getView();
        assertEquals("", text(view, R.id.tv_twitter));
        assertEquals("Bind", text(view, R.id.btn_twitter));
        assertNull(server.account(uid).key("twitter"));
        assertEquals("", UserConfig.getCurrentUser().twitter_username);
    }

    @Test
    public void transcodeShowsCreatesAndCopiesCode() throws Exception {
        String uid = (String) loginAsGuest("ja").get("LOGIN_UID");
        TaltaTorSDK.showTranscode(game);
        BackgroundAct screen = openScreen(game);
        View view = shown(screen, TranscodeRequestFragment.class).getView();
        // Waits until the view tagged airisdk_progress_view is gone from the content view before
        // reading the fields.
        waitFor(() -> screen.findViewById(android.R.id.content).findViewWithTag("airisdk_progress_view") == null);
        assertEquals(uid, text(view, R.id.tv_show_uid));
        // A new guest has no code yet, so the copy-code button starts disabled.
        assertEquals("", text(view, R.id.tv_show_transcode));
        assertFalse(view.findViewById(R.id.btn_obtain_transcode).isEnabled());

        click(view, R.id.btn_create_transcode);
        HashMap<String, Object> first = awaitResult(ToUnityResult.TRANSCODE);
        assertEquals(0, first.get("R_CODE"));
        assertEquals(uid, first.get("UID"));
        String code = server.account(uid).transCode;
        // The created code has 15 characters, and the same value is in the TRANSCODE result, on
        // the server and in the view.
        assertEquals(15, code.length());
        assertEquals(code, first.get("MIGRATION_CODE"));
        assertEquals(code, text(view, R.id.tv_show_transcode));
        click(view, R.id.btn_obtain_uid);
        assertEquals(uid, clipboard());
        click(view, R.id.btn_obtain_transcode);
        assertEquals(code, clipboard());

        // Creating a second time asks first; btn_left replaces the code with a different one.
        click(view, R.id.btn_create_transcode);
        click(shown(screen, TipFragment.class).getView(), R.id.btn_left);
        HashMap<String, Object> second = awaitResult(ToUnityResult.TRANSCODE);
        String newCode = server.account(uid).transCode;
        assertNotEquals(code, newCode);
        assertEquals(newCode, second.get("MIGRATION_CODE"));
        View again = shown(screen, TranscodeRequestFragment.class).getView();
        // The view may show the new code only after a delay, so the test polls for it.
        waitFor(() -> newCode.equals(text(again, R.id.tv_show_transcode)));
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void jaUserCentreHidesFacebookAndDeleteAndOpensTranscode() throws Exception {
        loginAsGuest("ja");
        TaltaTorSDK.showUserCenter(game);
        BackgroundAct screen = openScreen(game);
        View view = shown(screen, AccountControlFragment.class).getView();
        // ja hides the Facebook row and delete-account but shows the transfer-code button, which
        // opens TranscodeRequestFragment.
        assertEquals(View.GONE, visibility(view, R.id.ll_facebook));
        assertEquals(View.GONE, visibility(view, R.id.btn_delete_account));
        assertEquals(View.VISIBLE, visibility(view, R.id.btn_get_transcode));
        click(view, R.id.btn_get_transcode);
        shown(screen, TranscodeRequestFragment.class);
    }

    @Test
    public void deleteAccountAfterTwoConfirms() throws Exception {
        String uid = (String) loginAsGuest("en").get("LOGIN_UID");
        // Two TipFragment confirmations come in turn. After both, the server account is destroyed
        // and the current uid and token are empty.
        TaltaTorSDK.deleteAccount(game);
        click(shown(openScreen(game), TipFragment.class).getView(), R.id.btn_left);
        click(shown(openScreen(game), TipFragment.class).getView(), R.id.btn_left);
        HashMap<String, Object> result = awaitResult(ToUnityResult.DELETE_ACCOUNT);
        assertEquals(0, result.get("R_CODE"));
        assertEquals(SdkServerStub.STATE_DESTROYED, server.account(uid).state);
        assertEquals("", UserConfig.getCurrentUser().loginUid);
        assertEquals("", UserConfig.getCurrentUser().loginToken);
    }

    @Test
    public void krUserCentreDeletesAndLoginOffersRestore() throws Exception {
        String uid = (String) loginAsGuest("kr").get("LOGIN_UID");
        TaltaTorSDK.showUserCenter(game);
        BackgroundAct screen = openScreen(game);
        View view = shown(screen, AccountControlFragment.class).getView();
        assertEquals(View.VISIBLE, visibility(view, R.id.ll_facebook));
        assertEquals(View.VISIBLE, visibility(view, R.id.btn_delete_account));
        assertEquals(View.GONE, visibility(view, R.id.btn_get_transcode));
        click(view, R.id.btn_delete_account);
        // These tips open from the user centre screen, so openScreen is given that screen instead
        // of game.
        click(shown(openScreen(screen), TipFragment.class).getView(), R.id.btn_left);
        click(shown(openScreen(screen), TipFragment.class).getView(), R.id.btn_left);
        assertEquals(0, awaitResult(ToUnityResult.DELETE_ACCOUNT).get("R_CODE"));
        assertEquals(SdkServerStub.STATE_DESTROYED, server.account(uid).state);
        // A finished deletion also finishes the user centre screen.
        assertTrue(screen.isFinishing());

        // A guest login on the deleted account: after the first tip, a second tip's left button
        // turns to "restore", and pressing it toasts restore_success and sets the server account
        // back to normal.
        TaltaTorSDK.login(game);
        BackgroundAct login = openScreen(game);
        click(shown(login, LoginFragment.class).getView(), R.id.btn_guest_login);
        click(shown(login, TipFragment.class).getView(), R.id.btn_left);
        TipFragment restore = shown(login, TipFragment.class);
        waitFor(() -> text(restore.getView(), R.id.btn_left).equals(game.getString(R.string.restore)));
        click(restore.getView(), R.id.btn_left);
        waitFor(() -> game.getString(R.string.restore_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SdkServerStub.STATE_NORMAL, server.account(uid).state);
    }

    @Test
    public void clearCacheKeepsGuestDevice() throws Exception {
        // In en, clearing the cache drops the current login, the SDK URL and the store config's
        // Twitter key but keeps the device's guest uid and token.
        String uid = (String) loginAsGuest("en").get("LOGIN_UID");
        TaltaTorSDK.clearSDKCache(game);
        assertEquals(0, awaitResult(ToUnityResult.CLEAR_CACHE).get("R_CODE"));
        UserConfig user = UserConfig.getCurrentUser();
        assertEquals("", user.loginUid);
        assertEquals("", user.loginToken);
        assertEquals(uid, user.loginGuestUid);
        assertEquals(server.account(uid).token, user.loginGuestToken);
        assertEquals("", SdkConfig.getSdkUrl());
        assertNull(SdkConfig.getStoreConfig().TWITTER_KEY);
    }

    @Test
    public void jaClearCacheOnlyAnswers() throws Exception {
        // In ja, clearing the cache from the game, or from the user centre after a confirm,
        // answers CLEAR_CACHE with 0 and leaves the current login in place.
        String uid = (String) loginAsGuest("ja").get("LOGIN_UID");
        TaltaTorSDK.clearSDKCache(game);
        assertEquals(0, awaitResult(ToUnityResult.CLEAR_CACHE).get("R_CODE"));
        assertEquals(uid, UserConfig.getCurrentUser().loginUid);
        TaltaTorSDK.showUserCenter(game);
        BackgroundAct screen = openScreen(game);
        click(shown(screen, AccountControlFragment.class).getView(), R.id.btn_clear_cache);
        click(shown(screen, TipFragment.class).getView(), R.id.btn_left);
        assertEquals(0, awaitResult(ToUnityResult.CLEAR_CACHE).get("R_CODE"));
        assertEquals(uid, UserConfig.getCurrentUser().loginUid);
        assertTrue(SdkConfig.isJpChannel());
    }

    @Test
    public void logOutFromGameAndUserCentre() throws Exception {
        loginAsGuest("en");
        // Logging out works from the game call and from the user centre's button, and the button
        // also finishes the screen.
        TaltaTorSDK.logOut(game);
        assertEquals(0, awaitResult(ToUnityResult.LOGOUT).get("R_CODE"));
        TaltaTorSDK.showUserCenter(game);
        BackgroundAct screen = openScreen(game);
        click(shown(screen, AccountControlFragment.class).getView(), R.id.btn_logout);
        assertEquals(0, awaitResult(ToUnityResult.LOGOUT).get("R_CODE"));
        assertTrue(screen.isFinishing());
    }
}
