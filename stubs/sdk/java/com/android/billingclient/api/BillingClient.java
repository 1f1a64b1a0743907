// Stand-in for the Google Play Billing Library's (3.x) BillingClient in this build: a small store that knows
// the products a test lists and the purchases the user owns. Every answer comes on the main thread
// (Handler(Looper.getMainLooper()).post), after the call returns, as with the real library.
//
// - startConnection: the client becomes ready and the listener gets onBillingSetupFinished(OK).
// - querySkuDetailsAsync: SkuDetails of the requested SKUs the store lists (setSkuDetails); unknown SKUs are
//   left out (OK with a shorter list, as the real store does).
// - launchBillingFlow: returns OK (flow shown), then the PurchasesUpdatedListener gets USER_CANCELED and no
//   purchases, unless a test set the next purchase paid (setNextPurchasePaid(true)): then OK and a Purchase of
//   that SKU with an order id, a purchase token, its JSON and signature, and the obfuscated ids given in
//   BillingFlowParams. The purchase is owned: queryPurchases(SkuType.INAPP) lists it, and buying the same SKU
//   again answers ITEM_ALREADY_OWNED, until consumeAsync consumes it. A SKU not listed answers
//   ITEM_UNAVAILABLE.
// - Calls made before the connection is ready answer SERVICE_DISCONNECTED.
// Store state is static (one Play account per device); reset() clears it between tests.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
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
        String SUBS = "subs";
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
    private static final SecureRandom RANDOM = new SecureRandom();
    private static boolean nextPurchasePaid;
    private static BillingFlowParams lastBillingFlowParams;

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int connectionState = DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException(
                        "Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return connectionState == CONNECTED;
    }

    public void startConnection(final BillingClientStateListener listener) {
        if (connectionState == CONNECTING) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                            "Client is already in the process of connecting to billing service."));
                }
            });
            return;
        }
        if (connectionState != CONNECTED) {
            connectionState = CONNECTING;
        }
        post(new Runnable() {
            @Override
            public void run() {
                connectionState = CONNECTED;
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
                if (details != null && details.getType().equals(params.getSkuType())) {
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
        String sku = params.getSkuDetails().getSku();
        BillingResult outcome;
        List<Purchase> purchases = null;
        synchronized (STORE) {
            lastBillingFlowParams = params;
            if (!CATALOG.containsKey(sku)) {
                outcome = result(BillingResponseCode.ITEM_UNAVAILABLE, "The requested product is not available for purchase.");
            } else if (findOwned(sku) != null) {
                outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else if (!nextPurchasePaid) {
                outcome = result(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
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
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (STORE) {
                return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<>(OWNED));
            }
        }
        if (SkuType.SUBS.equals(skuType)) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<Purchase>());
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.DEVELOPER_ERROR, "Please provide a valid SKU type."), null);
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
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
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

    private Purchase makePurchase(BillingFlowParams params) {
        String token = randomToken(96);
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", String.format(java.util.Locale.ROOT, "GPA.%04d-%04d-%04d-%05d",
                    RANDOM.nextInt(10000), RANDOM.nextInt(10000), RANDOM.nextInt(10000), RANDOM.nextInt(100000)));
            json.put("packageName", context.getPackageName());
            json.put("productId", params.getSkuDetails().getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", token);
            if (params.getObfuscatedAccountId() != null) {
                json.put("obfuscatedAccountId", params.getObfuscatedAccountId());
            }
            if (params.getObfuscatedProfileId() != null) {
                json.put("obfuscatedProfileId", params.getObfuscatedProfileId());
            }
            json.put("acknowledged", false);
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

    private static String randomToken(int length) {
        String alphabet = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
            if (i % 24 == 23 && i + 1 < length) {
                sb.append('.');
            }
        }
        return sb.toString();
    }

    private static Purchase findOwned(String sku) {
        for (Purchase purchase : OWNED) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /**
     * Test hook: the store lists {@code sku} (an in-app product) at {@code price}, the display text with its
     * currency sign (e.g. "¥120", "$0.99"), in {@code currencyCode} (ISO 4217, e.g. "JPY").
     */
    public static void setSkuDetails(String sku, String price, String currencyCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", SkuType.INAPP);
            json.put("price", price);
            json.put("price_amount_micros", amountMicros(price));
            json.put("price_currency_code", currencyCode);
            json.put("title", sku);
            SkuDetails details = new SkuDetails(json.toString());
            synchronized (STORE) {
                CATALOG.put(sku, details);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static long amountMicros(String price) {
        String digits = price == null ? "" : price.replaceAll("[^\\d.]", "");
        if (digits.isEmpty()) {
            return 0L;
        }
        try {
            return new BigDecimal(digits).movePointRight(6).longValue();
        } catch (NumberFormatException e) {
            return 0L;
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
