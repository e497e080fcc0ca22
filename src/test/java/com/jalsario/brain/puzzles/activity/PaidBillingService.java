/*
 * Answers billing calls for ShopTest once installPaidBilling binds it: billing is reported as
 * supported, each requested SKU gets a JSON detail priced "$" plus its id, no purchase is owned,
 * and every consumed token is recorded. Buy intents throw, since the tests hand purchases straight
 * to the activities' onSuccess instead of going through a purchase flow.
 */
package com.jalsario.brain.puzzles.activity;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-only Play billing service that answers paid: billing is supported, each SKU's price is "$" + its id, nothing
 * is owned yet, and every consumption succeeds (the consumed tokens are kept).
 */
final class PaidBillingService extends IInAppBillingService.Stub {
    /**
     * Tokens in the order consumePurchase received them; ShopTest compares this list and its size.
     */
    final List<String> consumed = new ArrayList<>();

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Zero is the billing API's OK response code, so billing is supported for every type and
        // version.
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        // One JSON detail per requested SKU: for "150hints" the price is "$150hints", which
        // ShopTest reads on the shop row.
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
            details.add("{\"productId\":\"" + sku + "\",\"price\":\"$" + sku + "\",\"title\":\"" + sku + "\"}");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        // Empty purchase and signature lists report nothing as owned.
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Every token is recorded and the call always reports success.
        consumed.add(purchaseToken);
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                            String type, String developerPayload) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                          String developerPayload, Bundle extraParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                     Bundle extraParams) {
        // History answers like current purchases, that is empty.
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return 0;
    }
}
