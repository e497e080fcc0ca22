/*
 * Implements the Checkout library's PurchaseVerifier. verify keeps each purchase whose SKU is a
 * test SKU, or whose data and signature pass SignatureVerifier with the stored public key. It
 * passes the kept list to the callback's onSuccess.
 */
package com.jalsario.brain.puzzles.billing;

import android.text.TextUtils;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.PurchaseVerifier;
import org.solovyev.android.checkout.RequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PurchaseFilter implements PurchaseVerifier {
    // Static test SKUs are accepted without a signature check
    static final Set<String> knownTestSkus = new HashSet<>(Arrays.asList(
            "android.test.purchased",
            "android.test.canceled",
            "android.test.refunded",
            "android.test.item_unavailable"));

    private final String publicKey;

    public PurchaseFilter(String publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public void verify(List<Purchase> purchases, RequestListener<List<Purchase>> callback) {
        // Purchases that fail are dropped rather than reported as an error, so onSuccess runs even
        // when none pass. An empty input gives an empty list.
        List<Purchase> verifiedPurchases = new ArrayList<>(purchases.size());
        for (Purchase purchase : purchases) {
            if (knownTestSkus.contains(purchase.sku) ||
                    SignatureVerifier.verify(publicKey, purchase.data, purchase.signature)) {
                verifiedPurchases.add(purchase);
            } else {
                TextUtils.isEmpty(purchase.signature);
            }
        }
        callback.onSuccess(verifiedPurchases);
    }
}
