package com.jalsario.brain.puzzles.billing;

import android.text.TextUtils;

import g.a.a.a.d0;
import g.a.a.a.h0;
import g.a.a.a.l0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PurchaseFilter implements h0 {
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
    public void a(List<d0> purchases, l0<List<d0>> callback) {
        List<d0> verifiedPurchases = new ArrayList<>(purchases.size());
        for (d0 purchase : purchases) {
            if (knownTestSkus.contains(purchase.a) ||
                    SignatureVerifier.verify(publicKey, purchase.e, purchase.f)) {
                verifiedPurchases.add(purchase);
            } else {
                TextUtils.isEmpty(purchase.f);
            }
        }
        callback.a(verifiedPurchases);
    }
}
