package com.jalsario.brain.puzzles.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.ads.AdsInitializer;
import com.jalsario.brain.puzzles.util.EventLogger;
import com.jalsario.brain.puzzles.util.LevelManager;

import g.a.a.a.d0;
import g.a.a.a.f_2;
import g.a.a.a.k;
import g.a.a.a.l0;
import g.a.a.a.s0;
import g.a.a.a.u;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class InAppPurchaseActivity extends LoopActivity implements l0<d0>, u.a_2 {

    /**
     * Every entry of HINT_SKUS must also be listed here, or queryInAppSkus never requests it and
     * an owned pack is never found in the inventory.
     */
    private final static String[] SKUS =
            {"removeads", "10hints", "25hints", "50hints", "150hints", "300hints", "500hints"};
    /**
     * HINT_SKUS and HINT_AMOUNTS are parallel arrays and must keep the same length and order;
     * "150hints" at index 3 grants HINT_AMOUNTS[3] = 150.
     */
    private final static String[] HINT_SKUS =
            {"10hints", "25hints", "50hints", "150hints", "300hints", "500hints"};
    public final static int[] HINT_AMOUNTS =
            {10, 25, 50, 150, 300, 500};

    private g.a.a.a.a_2 billingHelper = k.a(this, App.getInstance().getBilling());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        billingHelper.b();
        billingHelper.a(this);

        queryInAppSkus();
    }

    @Override
    protected void onDestroy() {
        billingHelper.c();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        AdsInitializer.getInstance().initializeDelayed(this);
        super.onResume();
    }

    public abstract void refreshUi();

    private void queryInAppSkus() {
        u.d_2 request = u.d_2.b();
        request.b("inapp");
        request.a("inapp", SKUS);
        billingHelper.a(request, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        billingHelper.a(requestCode, resultCode, data);
    }

    @Override
    public void a(int i, Exception e) {
        refreshUi();
    }

    @Override
    public void a(d0 purchase) {
        // A purchase in any other state is ignored and does not refresh the UI.
        if (d0.a_2.PURCHASED != purchase.c) {
            return;
        }
        EventLogger.logEvent(EventLogger.AnalyticsEvent.PurchasesSuccess,
                Pair.create("sku", purchase.a));
        // Any SKU other than "removeads" goes to consumeHintPurchase, which does nothing for SKUs
        // missing from HINT_SKUS.
        switch (purchase.a) {
            case "removeads":
                LevelManager.getInstance().setAdsRemoved(true);
                break;
            default:
                consumeHintPurchase(purchase);
        }
        refreshUi();
    }

    @Override
    public void a(u.c_2 inv) {
        List<s0> details = inv.a("inapp").b();

        // Cache the SKU details so getSkuDetail() can read them later
        Map<String, String> skuDetailsInfo = new HashMap<>();
        for (s0 skuDetail : details) {
            skuDetailsInfo.put(skuDetail.a.b, skuDetail.b);
        }
        c.b.c.f_2 gson = new c.b.c.f_2();
        String skuDetailsJson = gson.a(skuDetailsInfo);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("skuDetailsInfo", skuDetailsJson).apply();

        List<d0> purchases = inv.a("inapp").a();

        // The ads flag follows the inventory: if "removeads" is not among the owned purchases, a
        // flag that was true is reset to false.
        boolean isAdsRemovedPrev = LevelManager.getInstance().isAdsRemoved2();
        boolean isAdsRemovedNow = false;
        for (d0 purchase : purchases) {
            switch (purchase.a) {
                case "removeads":
                    isAdsRemovedNow = true;
                    break;
                default:
                    // Hint packs still owned at query time are consumed here, so a pack whose
                    // earlier consumption did not complete is granted now.
                    consumeHintPurchase(purchase);
            }
        }

        // The flag is written only when it actually changes.
        if (isAdsRemovedPrev != isAdsRemovedNow) {
            LevelManager.getInstance().setAdsRemoved(isAdsRemovedNow);
        }

        refreshUi();
    }

    public void launchPurchase(final String sku) {
        billingHelper.b(new k.c_2() {
            @Override
            public void a(f_2 request) {
                EventLogger.logEvent(EventLogger.AnalyticsEvent.PurchasesInit,
                        Pair.create("sku", sku));
                request.a("inapp", sku, null, billingHelper.d());
            }
        });
    }

    /**
     * A SKU with no match in HINT_SKUS leaves the loop without consuming anything.
     */
    private void consumeHintPurchase(final d0 purchase) {
        for (int i = 0; i < HINT_SKUS.length; i++) {
            final int hintAmount = HINT_AMOUNTS[i];
            String hintSku = HINT_SKUS[i];
            if (hintSku.equals(purchase.a)) {
                billingHelper.b(new k.c_2() {
                    @Override
                    public void a(f_2 request) {
                        request.a(purchase.d,
                                InAppPurchaseActivity.this.createConsumeCallback(purchase.a, hintAmount));
                    }
                });
                break;
            }
        }
    }

    /**
     * Hints are added only in the success callback; on failure the purchase is not consumed and no
     * hints are granted.
     */
    private <T> l0<T> createConsumeCallback(final String sku, final int gemsCount) {
        return new l0<T>() {

            @Override
            public void a(T t) {
                EventLogger.logEvent(EventLogger.AnalyticsEvent.GemsConsumed,
                        Pair.create("sku", sku));
                LevelManager.getInstance().addHints(gemsCount);
                refreshUi();
            }

            @Override
            public void a(int i, Exception e) {
                refreshUi();
            }
        };
    }

    /**
     * Returns null when nothing has been cached yet or the SKU was not in the last inventory. The
     * whole map is parsed again on every call.
     */
    public static String getSkuDetail(String sku) {
        String json = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getString("skuDetailsInfo", "");
        Map<String, String> skuDetailsInfo = new HashMap<>();

        if (!TextUtils.isEmpty(json)) {
            Type type = new c.b.c.y.a_2<Map<String, String>>() {
            }.b();
            c.b.c.f_2 gson = new c.b.c.f_2();
            skuDetailsInfo = gson.a(json, type);
        }

        return skuDetailsInfo.get(sku);
    }
}
