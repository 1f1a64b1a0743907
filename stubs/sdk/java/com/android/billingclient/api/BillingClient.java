// Stand-in for the Google Play Billing Library's (3.x) BillingClient in this build: a small store that knows
// the products a test lists and the purchases the user owns. Every answer comes on the main thread
// (Handler(Looper.getMainLooper()).post), after the call returns, as with the real library.
//
// - startConnection: the client becomes ready and the listener gets onBillingSetupFinished(OK).
// - querySkuDetailsAsync: SkuDetails of the requested SKUs the store lists (setSkuDetails); unknown SKUs are
//   left out (OK with a shorter list, as the real store does).
// - launchBillingFlow: returns OK (flow shown), then the PurchasesUpdatedListener gets USER_CANCELED and no
//   purchases, unless a test set the next purchase paid (setNextPurchasePaid(true)): then OK and a Purchase of
//   that SKU with a purchase token, its JSON and signature, and the obfuscated profile id given in
//   BillingFlowParams. The purchase is owned: queryPurchases(SkuType.INAPP) lists it until consumeAsync
//   consumes it.
// - Calls made before the connection is ready answer SERVICE_DISCONNECTED.
// Store state is static (one Play account per device); reset() clears it between tests.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static final Object STORE = new Object();
    private static final Map<String, SkuDetails> CATALOG = new LinkedHashMap<>();
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static final List<String> CONSUMED_TOKENS = new ArrayList<>();
    private static int purchasesMade;
    private static boolean nextPurchasePaid;
    private static BillingFlowParams lastBillingFlowParams;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return connected;
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!isReady()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSkuDetailsResponse(disconnected(), null);
                }
            });
            return;
        }
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (STORE) {
            for (String sku : params.getSkusList()) {
                SkuDetails details = CATALOG.get(sku);
                if (details != null) {
                    found.add(details);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            BillingResult disconnected = disconnected();
            deliverPurchases(disconnected, null);
            return disconnected;
        }
        BillingResult outcome;
        List<Purchase> purchases = null;
        synchronized (STORE) {
            lastBillingFlowParams = params;
            if (!nextPurchasePaid) {
                outcome = result(BillingResponseCode.USER_CANCELED, "cancelled");
            } else {
                nextPurchasePaid = false;
                Purchase purchase = makePurchase(params);
                OWNED.add(purchase);
                purchases = Collections.singletonList(purchase);
                outcome = result(BillingResponseCode.OK, "");
            }
        }
        deliverPurchases(outcome, purchases);
        return result(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!isReady()) {
            return new Purchase.PurchasesResult(null);
        }
        synchronized (STORE) {
            return new Purchase.PurchasesResult(new ArrayList<>(OWNED));
        }
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult outcome;
        if (!isReady()) {
            outcome = disconnected();
        } else {
            boolean consumed = false;
            synchronized (STORE) {
                for (Iterator<Purchase> it = OWNED.iterator(); it.hasNext(); ) {
                    Purchase purchase = it.next();
                    if (purchase.getPurchaseToken().equals(token)) {
                        it.remove();
                        CONSUMED_TOKENS.add(token);
                        consumed = true;
                        break;
                    }
                }
            }
            outcome = consumed ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(outcome, token);
            }
        });
    }

    private void deliverPurchases(final BillingResult outcome, final List<Purchase> purchases) {
        post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(outcome, purchases);
            }
        });
    }

    private static Purchase makePurchase(BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", params.getSkuDetails().getSku());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", "purchase-" + (++purchasesMade));
            json.put("obfuscatedProfileId", params.getObfuscatedProfileId());
            String original = json.toString();
            return new Purchase(original, sign(original));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /**
     * Test hook: the store lists {@code sku} (an in-app product) at {@code price}, the display text with its
     * currency sign (e.g. "¥120", "$0.99"), in {@code currencyCode} (ISO 4217, e.g. "JPY").
     */
    public static void setSkuDetails(String sku, String price, String currencyCode) {
        synchronized (STORE) {
            CATALOG.put(sku, new SkuDetails(sku, price, currencyCode));
        }
    }

    /** Test hook: whether the user pays in the next billing flow (true) or cancels it (false, the default). */
    public static void setNextPurchasePaid(boolean paid) {
        synchronized (STORE) {
            nextPurchasePaid = paid;
        }
    }

    /** Test hook: the purchases owned and not yet consumed. */
    public static List<Purchase> getOwnedPurchases() {
        synchronized (STORE) {
            return Collections.unmodifiableList(new ArrayList<>(OWNED));
        }
    }

    /** Test hook: the tokens of the purchases consumed so far, oldest first. */
    public static List<String> getConsumedPurchaseTokens() {
        synchronized (STORE) {
            return Collections.unmodifiableList(new ArrayList<>(CONSUMED_TOKENS));
        }
    }

    /** Test hook: the parameters of the last billing flow launched on a ready client, or null. */
    public static BillingFlowParams getLastBillingFlowParams() {
        synchronized (STORE) {
            return lastBillingFlowParams;
        }
    }

    /** Test hook: empty store: no products, no owned or consumed purchases, next purchase unpaid. */
    public static void reset() {
        synchronized (STORE) {
            CATALOG.clear();
            OWNED.clear();
            CONSUMED_TOKENS.clear();
            nextPurchasePaid = false;
            lastBillingFlowParams = null;
        }
    }
}
