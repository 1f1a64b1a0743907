/*
 * Robolectric tests that drive the SDK's announcement, settings and AIHelp FAQ entry points
 * against a stub server, then check what the screens show and what AIHelp receives. Each test
 * starts the game activity through the base class, gives the stub server data, calls a static
 * TaltaTorSDK method, then waits for the BackgroundAct that call starts and inspects the fragment
 * it hosts. The helpers share the inherited game, server and results fields. initWithAiHelp sets
 * AIHelp metadata before init, loginSaved stores a session before login, and titlesAtInit reruns
 * init and closes the announcement so the INIT result can arrive.
 */
package com.taltator.airisdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltator.airisdk.SdkTestBase;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.fragment.AccountControlFragment;
import com.taltator.airisdk.core.fragment.AnnouncementFragment;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.fragment.SettingsFragment;
import com.taltator.airisdk.core.utils.ToUnityResult;
import com.taltator.airisdk.stubs.server.SdkServerStub;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class AnnouncementSettingsTest extends SdkTestBase {

    /**
     * Holds two announcements: a1 has ShowRule 2 and an image, and a2 has ShowRule 1 and an empty
     * Images field. Both have the same UpdatedAt, so replaceFirst changes only a1's value. The
     * once-only test shows that a1 is the entry hidden after it has been read.
     */
    private static final String ANNOUNCES = "[{\"ID\":\"a1\",\"Title\":\"Maintenance\",\"ShowRule\":2,\"Images\":\"m.png\","
            + "\"Content\":\"Down on Monday\",\"UpdatedAt\":1700000000},"
            + "{\"ID\":\"a2\",\"Title\":\"Welcome\",\"ShowRule\":1,\"Images\":\"\",\"Content\":\"Hello\",\"UpdatedAt\":1700000000}]";

    /**
     * Runs at xhdpi density, where dp200 is 400 pixels. The expected width is read from the same
     * resources, so the check follows the density.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void announcementShowsEachTitleTextAndImage() throws Exception {
        initGame("en");
        server.setAnnouncements(ANNOUNCES);
        // The announcement screen is started asynchronously, so nextScreen waits until the game
        // has started an activity.
        TaltaTorSDK.showAnnouncement(game);
        AnnouncementFragment f = shown(nextScreen(), AnnouncementFragment.class);
        RadioGroup titles = f.getView().findViewById(R.id.fragment_announcement_rp);
        assertEquals(2, titles.getChildCount());
        assertEquals("Maintenance", ((RadioButton) titles.getChildAt(0)).getText().toString());
        assertEquals("Welcome", ((RadioButton) titles.getChildAt(1)).getText().toString());
        // Each title button is given the dp200 width instead of wrapping its text.
        assertEquals(game.getResources().getDimensionPixelSize(R.dimen.dp200), titles.getChildAt(0).getLayoutParams().width);
        TextView content = f.getView().findViewById(R.id.tv_announcement_content);
        assertEquals("Down on Monday", content.getText().toString());
        ImageView image = f.getView().findViewById(R.id.iv_image);
        // a1's image loads in the background, so the test polls until a BitmapDrawable is set.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // Selecting a2 replaces the content text. Because a2's Images is empty, the image view is
        // cleared to null and does not keep a1's picture.
        titles.getChildAt(1).performClick();
        assertEquals("Hello", content.getText().toString());
        assertNull(image.getDrawable());
    }

    @Test
    public void onceOnlyAnnouncementIsNotShownAgainAtInit() throws Exception {
        initGame("en");
        server.setAnnouncements(ANNOUNCES);
        TaltaTorSDK.showAnnouncement(game);
        // Showing the announcements once on request is what marks them as read for the later init
        // checks.
        shown(nextScreen(), AnnouncementFragment.class);

        // At init, a1 is now filtered out, so only a2's title remains.
        assertEquals(1, titlesAtInit());

        // an updated once-only announcement is shown once more, then read again
        server.setAnnouncements(ANNOUNCES.replaceFirst("1700000000", "1700000500"));
        // A new UpdatedAt makes a1 count as unread again, so both titles show. The next init hides
        // it again.
        assertEquals(2, titlesAtInit());
        assertEquals(1, titlesAtInit());
    }

    @Test
    public void settingsOpensUserCentreAndCustomerServiceWithTheGamesValues() throws Exception {
        initWithAiHelp();
        loginSaved(server.createAccount("facebook", "fb1", "Fb Name"), 3);
        // The empty first argument makes the reported sdk-version fall back to
        // TaltaTorSDK.VERSION, while the FAQ test passes "2.0" and gets that value back. The other
        // arguments become the server id, role id, role name, role creation date, purchase count
        // and a JSON array of tags.
        TaltaTorSDK.showSettings(game, "", "s1", "r9", "Hero", "2024-01-02", 3, "[\"vip\"]");
        BackgroundAct screen = nextScreen();
        SettingsFragment settings = shown(screen, SettingsFragment.class);
        // The customer-service button hands off to AIHelp, and the stubbed AIHelpSupport records
        // each FAQ call.
        click(settings.getView(), R.id.btn_customer_service);
        assertEquals(1, AIHelpSupport.getShownFaqs().size());
        net.aihelp.config.UserConfig user = AIHelpSupport.getUserConfig();
        assertEquals("r9", user.getUserId());
        assertEquals("Hero", user.getUserName());
        assertEquals("s1", user.getServerId());
        // The JSON tag array is joined with commas, and the server id is appended last.
        assertEquals("vip,s1", user.getUserTags());
        JSONObject data = new JSONObject(user.getCustomData());
        assertEquals("2024-01-02", data.getString("role-create"));
        assertEquals(TaltaTorSDK.VERSION, data.getString("sdk-version"));
        assertEquals(3, data.getInt("purchase"));

        // The user-centre button replaces the settings fragment on the same screen instead of
        // starting a new activity.
        click(settings.getView(), R.id.btn_user_center);
        shown(screen, AccountControlFragment.class);
    }

    @Test
    public void faqGivesAiHelpTheUsersData() throws Exception {
        initWithAiHelp();
        SdkServerStub.Account account = server.createAccount("facebook", "fb1", "Fb Name");
        loginSaved(account, 3);
        // Here the first argument is a real value, so it goes through as sdk-version unchanged.
        TaltaTorSDK.showAiHelpFAQs(game, "2.0", "s1", "r9", "Hero", "2024-01-02", 1, "[\"vip\",\"new\"]");
        assertEquals(1, AIHelpSupport.getShownFaqs().size());
        net.aihelp.config.UserConfig user = AIHelpSupport.getUserConfig();
        assertEquals("vip,new,s1", user.getUserTags());
        JSONObject data = new JSONObject(user.getCustomData());
        assertEquals(account.uid, data.getString("sdk-uid"));
        // The linked names come from the logged-in account: its facebook key gives "Fb Name", and
        // the missing twitter key gives an empty string, not an absent field.
        assertEquals("Fb Name", data.getString("link-fb"));
        assertEquals("", data.getString("link-tw"));
        assertEquals("2.0", data.getString("sdk-version"));
    }

    @Test
    public void faqWithAUrlOpensTheBrowser() throws Exception {
        initWithAiHelp();
        // A separate activity is used so that its resources return a URL for url_aihelp, while the
        // shared game activity keeps the default.
        Activity urlGame = Robolectric.buildActivity(UrlGame.class).setup().get();
        TaltaTorSDK.showAiHelpFAQs(urlGame);
        Intent browser = shadowOf(urlGame).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(UrlGame.URL, browser.getDataString());
        // With a URL present, the FAQ call opens a browser and does not reach AIHelp at all.
        assertTrue(AIHelpSupport.getShownFaqs().isEmpty());
    }

    /** A game whose url_aihelp resource is set. */
    public static class UrlGame extends Activity {
        /**
         * This is the value returned for url_aihelp, and the test compares it with the browser
         * intent's data.
         */
        static final String URL = "https://help.example.com/faq";
        /**
         * A cached wrapper, so every getResources call returns the same overriding instance.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is built lazily on first use, because super.getResources needs the
            // activity's base context to be attached.
            if (resources == null) {
                Resources r = super.getResources();
                // Shares the real assets, display metrics and configuration, so only getString
                // differs from the real resources.
                resources = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only url_aihelp is overridden; every other string id falls through to
                        // the real lookup.
                        return id == R.string.url_aihelp ? URL : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    /**
     * Starts the game and puts AIHelp keys into the application's metadata before calling init.
     * Once init reports, AIHelpSupport is expected to be initialized.
     */
    private void initWithAiHelp() throws Exception {
        startGame("en");
        Bundle meta = new Bundle();
        meta.putString("aihelp_apiKey", "key");
        meta.putString("aihelp_domain", "game.aihelp.net");
        meta.putString("aihelp_appId", "game_app");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Edits the package info that Robolectric's package manager returns, so code reading
        // application metadata sees these three keys.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        TaltaTorSDK.init(game, server.url(), "googleplay");
        // Blocks until the INIT result is reported back to the game.
        awaitResult(ToUnityResult.INIT);
        assertTrue(AIHelpSupport.isInitialized());
    }

    /** Logs in with the session a former run saved (agreement accepted then). */
    private void loginSaved(SdkServerStub.Account account, int platform) {
        UserConfig user = UserConfig.getCurrentUser();
        user.loginUid = account.uid;
        user.loginToken = account.token;
        user.loginPlatform = platform;
        user.save();
        // Marks the agreement as accepted so that login goes straight to the saved session and no
        // agreement screen is shown.
        SdkConfig.setAgreeAgreement();
        TaltaTorSDK.login(game);
        // An R_CODE of 0 is what these tests treat as a successful login.
        assertEquals(0, awaitResult(ToUnityResult.LOGIN).get("R_CODE"));
    }

    /**
     * Runs init again and returns how many announcement titles it shows. No result may arrive
     * while the announcement is open, because INIT is reported only after the back button closes
     * it. The method then waits for that result.
     */
    private int titlesAtInit() {
        TaltaTorSDK.init(game, server.url(), "googleplay");
        AnnouncementFragment f = shown(nextScreen(), AnnouncementFragment.class);
        int n = ((RadioGroup) f.getView().findViewById(R.id.fragment_announcement_rp)).getChildCount();
        assertTrue(results.isEmpty());
        click(f.getView(), R.id.act_background_back_img);
        awaitResult(ToUnityResult.INIT);
        return n;
    }

    private BackgroundAct nextScreen() {
        // peekNextStartedActivity leaves the intent queued, so openScreen can still take that
        // intent and build the screen from it.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return openScreen(game);
    }
}
