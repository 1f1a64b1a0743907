/*
 * Drives the SDK's Google Play payment path on the Robolectric main looper: TaltaTorSDK.pay runs,
 * the billing client and the test server answer, and each test reads the map the SDK sends back
 * under ToUnityResult.PAY. BillingClient hooks set which SKUs exist and whether the next flow is
 * paid or cancelled. The server, Firebase, Facebook and Adjust hooks then show the orders,
 * requests and events that followed. The ja birthday, kr minors' agreement, error tips and a
 * purchase left unconsumed across a lost session are driven through the SDK's screens.
 */
package com.taltator.airisdk.plugins.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltator.airisdk.SdkTestBase;
import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.fragment.AgreementOtherFragment;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.fragment.BirthdayFragment;
import com.taltator.airisdk.core.fragment.LoginFragment;
import com.taltator.airisdk.core.fragment.TipErrorFragment;
import com.taltator.airisdk.core.utils.DesTool;
import com.taltator.airisdk.core.utils.ToUnityResult;
import com.taltator.airisdk.plugins.googlepay.db.DbService;
import com.taltator.airisdk.stubs.server.SdkServerStub;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;

public class PayTest extends SdkTestBase {

    @Test
    public void paidPurchaseIsConfirmedConsumedAndReported() throws Exception {
        String uid = (String) loginAsGuest("en").get("LOGIN_UID");
        HashMap<String, Object> pay = buy("sku1", "role-1");
        assertEquals(0, pay.get("R_CODE"));
        assertEquals("role-1", pay.get("EXTRA_DATA"));
        String orderId = (String) pay.get("ORDER_ID");
        SdkServerStub.Order order = server.order(orderId);
        assertEquals(uid, order.uid);
        assertEquals("p_sku1", order.productId);
        assertEquals("https://game.example/notify", order.notifyUrl);
        assertTrue(order.delivered);
        BillingFlowParams flow = BillingClient.getLastBillingFlowParams();
        assertEquals("sku1", flow.getSkuDetails().getSku());
        // The account id handed to Play is the MD5 of the uid, not the raw uid, and the profile id
        // is the key under which DbService keeps the last order, which must be this orderId.
        assertEquals(DesTool.md5(uid), flow.getObfuscatedAccountId());
        assertEquals(orderId, DbService.queryLastOrder(game, flow.getObfuscatedProfileId()).getOrderId());
        // A confirmed purchase leaves the owned list once consumeAsync has run, and one consumed
        // token means one successful consume.
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
        assertEquals(1, BillingClient.getConsumedPurchaseTokens().size());
        // the purchase event, after /order/detail, as a first purchase (0) to each analytics service
        waitFor(() -> firebase("purchase") == 1);
        // indexOf finds the first request of each path, so this asserts the first detail request
        // came after the first confirm.
        assertTrue(server.requests().indexOf("/order/detail") > server.requests().indexOf("/order/confirm"));
        assertEquals(1, firebase("first_purchase_sdk"));
        assertEquals(1, facebook("first_purchase_sdk"));
        assertEquals(1, adjust("tok_first"));
        assertEquals(orderId, adjustEvent("tok_purchase").getOrderId());
    }

    @Test
    public void secondPurchaseUsesSavedProductAndIsNotFirst() throws Exception {
        loginAsGuest("en");
        buy("sku1", "role-1");
        waitFor(() -> firebase("purchase") == 1);
        HashMap<String, Object> pay = buy("sku1", "role-2");
        assertEquals(0, pay.get("R_CODE"));
        waitFor(() -> firebase("purchase") == 2);
        // One products request across two buys shows the second pay reused the product saved from
        // the first.
        assertEquals(1, Collections.frequency(server.requests(), "/order/products"));
        // Only the first order is marked as a first purchase, so the first-purchase events stay at
        // one each.
        assertFalse(server.order((String) pay.get("ORDER_ID")).firstPurchase);
        assertEquals(1, firebase("first_purchase_sdk"));
        assertEquals(1, adjust("tok_first"));
    }

    @Test
    public void cancelledPurchaseThenSameExtraData() throws Exception {
        loginAsGuest("en");
        // setNextPurchasePaid is not called, so the billing flow answers USER_CANCELED with no
        // purchase.
        BillingClient.setSkuDetails("sku1", "$0.99", "USD");
        TaltaTorSDK.pay(game, "sku1", "https://game.example/notify", "role-1");
        // The SDK shows an error tip carrying 200340 and sends the PAY result only after it is
        // dismissed.
        HashMap<String, Object> pay = dismissTip(200340, ToUnityResult.PAY);
        assertEquals(200340, pay.get("R_CODE"));
        SdkServerStub.Order order = server.orders().get(0);
        // The order exists but records an error instead of delivery, and waitFor covers that
        // report reaching the server after the PAY result.
        waitFor(() -> !order.errors.isEmpty());
        assertFalse(order.delivered);
        // the game sends the same extraData again
        TaltaTorSDK.pay(game, "sku1", "https://game.example/notify", "role-1");
        // Repeating the extraData of the earlier order ends with 200370 and, as the size check
        // shows, no second server order.
        pay = dismissTip(200370, ToUnityResult.PAY);
        assertEquals(200370, pay.get("R_CODE"));
        assertEquals(1, server.orders().size());
    }

    @Test
    public void jaAsksBirthdayBeforePaying() throws Exception {
        String uid = (String) loginAsGuest("ja").get("LOGIN_UID");
        BillingClient.setSkuDetails("sku1", "¥120", "JPY");
        // The paid flag is set up front, since the billing flow only runs after the birthday is
        // entered.
        BillingClient.setNextPurchasePaid(true);
        TaltaTorSDK.pay(game, "sku1", "https://game.example/notify", "role-1");
        BackgroundAct screen = openScreen(game);
        BirthdayFragment birthday = shown(screen, BirthdayFragment.class);
        ((EditText) birthday.getView().findViewById(R.id.et_birth_year)).setText("2000");
        ((EditText) birthday.getView().findViewById(R.id.et_birth_month)).setText("4");
        ((EditText) birthday.getView().findViewById(R.id.et_birth_day)).setText("1");
        // Year 2000, month 4 and day 1 reach the server zero-padded as 2000-04-01, and the payment
        // then goes through.
        click(birthday.getView(), R.id.btn_birth_next);
        HashMap<String, Object> pay = awaitResult(ToUnityResult.PAY);
        assertEquals(0, pay.get("R_CODE"));
        assertEquals("2000-04-01", server.account(uid).birthday);
        assertTrue(server.order((String) pay.get("ORDER_ID")).delivered);
    }

    @Test
    public void krAsksMinorsAgreementOnce() throws Exception {
        loginAsGuest("kr");
        BillingClient.setSkuDetails("sku1", "₩1200", "KRW");
        TaltaTorSDK.pay(game, "sku1", "https://game.example/notify", "role-1");
        // btn_right declines the minors' agreement: PAY ends with 200380, no order is made and no
        // billing flow is launched.
        click(minorsAgreement().getView(), R.id.btn_right);
        HashMap<String, Object> pay = awaitResult(ToUnityResult.PAY);
        assertEquals(200380, pay.get("R_CODE"));
        assertTrue(server.orders().isEmpty());
        assertNull(BillingClient.getLastBillingFlowParams());

        BillingClient.setNextPurchasePaid(true);
        TaltaTorSDK.pay(game, "sku1", "https://game.example/notify", "role-2");
        AgreementOtherFragment agreement = minorsAgreement();
        ((CheckBox) agreement.getView().findViewById(R.id.cb_agreement)).setChecked(true);
        // With the checkbox ticked, btn_left accepts the agreement and the paid flow runs.
        click(agreement.getView(), R.id.btn_left);
        assertEquals(0, awaitResult(ToUnityResult.PAY).get("R_CODE"));
        // agreed once: the next payment goes straight on
        BillingClient.setNextPurchasePaid(true);
        // No agreement screen is awaited here, and the two orders, from role-2 and role-3, show
        // the declined attempt made none.
        TaltaTorSDK.pay(game, "sku1", "https://game.example/notify", "role-3");
        assertEquals(0, awaitResult(ToUnityResult.PAY).get("R_CODE"));
        assertEquals(2, server.orders().size());
    }

    @Test
    public void unconsumedPurchaseIsConfirmedAfterLogin() throws Exception {
        loginAsGuest("en");
        BillingClient.setSkuDetails("sku1", "$0.99", "USD");
        BillingClient.setNextPurchasePaid(true);
        TaltaTorSDK.pay(game, "sku1", "https://game.example/notify", "role-1");
        // the user pays, then the session is gone before the SDK confirms: the purchase stays unconsumed
        long end = System.currentTimeMillis() + 10000;
        // Main-looper tasks run one at a time, for up to 10 s, only until launchBillingFlow has
        // recorded its params; the purchase is then owned but its update to the SDK is still
        // queued.
        while (BillingClient.getLastBillingFlowParams() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The failure is armed before that queued update runs, so the SDK's next server call gets
        // 401 and the session ends with an empty login token.
        server.failNext(401);
        waitFor(() -> UserConfig.getCurrentUser().loginToken.isEmpty());
        // The purchase is still owned and its order undelivered, the state the next login has to
        // recover from.
        assertEquals(1, BillingClient.getOwnedPurchases().size());
        assertFalse(server.orders().get(0).delivered);

        // the game logs in again: the purchase is confirmed and consumed
        TaltaTorSDK.login(game);
        BackgroundAct screen = openScreen(game);
        // After the LOGIN result, the SDK finds the owned purchase and sends a PAY result for it
        // without a new pay call.
        click(shown(screen, LoginFragment.class).getView(), R.id.btn_guest_login);
        awaitResult(ToUnityResult.LOGIN);
        HashMap<String, Object> pay = awaitResult(ToUnityResult.PAY);
        assertEquals(0, pay.get("R_CODE"));
        assertEquals("role-1", pay.get("EXTRA_DATA"));
        assertTrue(server.order((String) pay.get("ORDER_ID")).delivered);
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
    }

    /**
     * Each launch clears the paid flag, so every buy sets it again.
     */
    private HashMap<String, Object> buy(String sku, String extraData) {
        BillingClient.setSkuDetails(sku, "$0.99", "USD");
        BillingClient.setNextPurchasePaid(true);
        TaltaTorSDK.pay(game, sku, "https://game.example/notify", extraData);
        return awaitResult(ToUnityResult.PAY);
    }

    private AgreementOtherFragment minorsAgreement() {
        // The agreement opens in a new activity, and the title may be filled after it opens, so
        // the wait on its text is what confirms this is the minors' agreement.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        AgreementOtherFragment agreement = shown(openScreen(game), AgreementOtherFragment.class);
        TextView title = agreement.getView().findViewById(R.id.tv_agreement_title);
        waitFor(() -> "Purchases by Minors".equals(title.getText().toString()));
        return agreement;
    }

    /** Dismisses the error tip the game's activity showed, and returns the result sent after it. */
    private HashMap<String, Object> dismissTip(int code, String function) {
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        TipErrorFragment tip = shown(openScreen(game), TipErrorFragment.class);
        assertEquals(String.valueOf(code), text(tip, R.id.tv_error_code));
        click(tip.getView(), R.id.btn_error_confirm);
        return awaitResult(function);
    }

    /**
     * Counts Firebase events logged with this name, and the two helpers below count Facebook
     * events by name and Adjust events by token.
     */
    private static long firebase(String name) {
        return FirebaseAnalytics.getLoggedEvents().stream().filter(e -> e.name.equals(name)).count();
    }

    private static long facebook(String name) {
        return AppEventsLogger.getLoggedEvents().stream().filter(e -> e.name.equals(name)).count();
    }

    private static long adjust(String token) {
        return Adjust.getTrackedEvents().stream().filter(e -> e.getEventToken().equals(token)).count();
    }

    private static AdjustEvent adjustEvent(String token) {
        // get() throws if no event carries the token, which fails the test.
        return Adjust.getTrackedEvents().stream().filter(e -> e.getEventToken().equals(token)).findFirst().get();
    }
}
