/*
 * Checks two store features through TaltaTorSDK: querySkuDetails, whose result comes under
 * ToUnityResult.QUERY_SKU_DETAILS with R_CODE and an R_SKUS list of ID, PRICE and CURRENCY maps,
 * and showAgreement, whose screen title and text are read.
 */
package com.taltator.airisdk.plugins.googlepay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.taltator.airisdk.SdkTestBase;
import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.fragment.AgreementOtherFragment;
import com.taltator.airisdk.core.fragment.TipErrorFragment;
import com.taltator.airisdk.core.utils.ToUnityResult;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Prices of the store's SKUs and the store agreements. */
public class StoreTest extends SdkTestBase {

    @Test
    public void pricesOfTheSkusTheStoreKnows() throws Exception {
        initGame("en");
        BillingClient.setSkuDetails("sku1", "$0.99", "USD");
        BillingClient.setSkuDetails("sku2", "¥1,200", "JPY");
        // sku9 is not in the store, so it is left out and two entries come back, in the order
        // requested.
        TaltaTorSDK.querySkuDetails(game, "[\"sku1\",\"sku2\",\"sku9\"]");
        HashMap<String, Object> result = awaitResult(ToUnityResult.QUERY_SKU_DETAILS);
        assertEquals(0, result.get("R_CODE"));
        @SuppressWarnings("unchecked")
        List<Map<String, String>> skus = (List<Map<String, String>>) result.get("R_SKUS");
        assertEquals(2, skus.size());
        // PRICE and CURRENCY are split from the display text: "$0.99" gives 0.99 and $, "¥1,200"
        // gives 1200 and ¥ with the comma dropped, and the currency code is not returned.
        assertEquals(Map.of("ID", "sku1", "PRICE", "0.99", "CURRENCY", "$"), skus.get(0));
        assertEquals(Map.of("ID", "sku2", "PRICE", "1200", "CURRENCY", "¥"), skus.get(1));
    }

    @Test
    public void pricesOfNoSkuGive200350() throws Exception {
        initGame("en");
        // An empty SKU list gives an error tip with code 200350, and the result is sent only after
        // the tip is confirmed.
        TaltaTorSDK.querySkuDetails(game, "[]");
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        TipErrorFragment tip = shown(openScreen(game), TipErrorFragment.class);
        assertEquals("200350", text(tip, R.id.tv_error_code));
        click(tip.getView(), R.id.btn_error_confirm);
        assertEquals(200350, awaitResult(ToUnityResult.QUERY_SKU_DETAILS).get("R_CODE"));
    }

    @Test
    public void storeAgreementsShowTheirText() throws Exception {
        initGame("ja");
        String[][] shown = {
                {"Funds Settlement", "How prepaid funds are settled."},
                {"Specified Commercial Transactions Act", "Seller details under the Specified Commercial Transactions Act."},
                {"Refund Instructions", "How to ask for a refund."},
                {"Refund Policy", "When purchases can be refunded."}};
        // Agreement types 0 to 3 go to showAgreement in turn, each opening a screen with the
        // matching title and text.
        for (int type = 0; type < shown.length; type++) {
            TaltaTorSDK.showAgreement(game, type);
            AgreementOtherFragment agreement = shown(openScreen(game), AgreementOtherFragment.class);
            TextView title = agreement.getView().findViewById(R.id.tv_agreement_title);
            TextView text = agreement.getView().findViewById(R.id.tv_agreement);
            String[] expected = shown[type];
            // The title is awaited because it may be set after the screen opens, and the body is
            // checked once it matches.
            waitFor(() -> expected[0].equals(title.getText().toString()));
            assertEquals(expected[1], text.getText().toString());
        }
    }
}
