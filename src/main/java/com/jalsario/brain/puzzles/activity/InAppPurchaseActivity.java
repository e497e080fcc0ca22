/*
 * Runs in-app billing for its subclasses: the checkout helper starts in onCreate, stops in
 * onDestroy, and loads the in-app inventory at once. onLoaded caches prices as JSON in default
 * shared preferences, sets the remove-ads flag from owned purchases and consumes any owned hint
 * packs. A purchase finished through the purchase flow arrives in onSuccess or onError, and hints
 * are only granted once consumption succeeds. Every billing outcome ends in refreshUi, which
 * subclasses implement; getSkuDetail reads the cached prices without an activity.
 */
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

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;
import org.solovyev.android.checkout.Inventory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class InAppPurchaseActivity extends LoopActivity implements RequestListener<Purchase>, Inventory.Callback {

    private final static String[] SKUS =
            {"removeads", "10hints", "25hints", "50hints", "150hints", "300hints", "500hints"};
    /**
     * HINT_SKUS and HINT_AMOUNTS are parallel arrays, so index i of one pairs with index i of the
     * other; for example "50hints" at index 2 grants HINT_AMOUNTS[2] = 50 hints.
     */
    private final static String[] HINT_SKUS =
            {"10hints", "25hints", "50hints", "150hints", "300hints", "500hints"};
    public final static int[] HINT_AMOUNTS =
            {10, 25, 50, 150, 300, 500};

    /**
     * Built in the field initializer, before onCreate runs, so App.getInstance() must already
     * return the application.
     */
    private org.solovyev.android.checkout.ActivityCheckout billingHelper = Checkout.forActivity(this, App.getInstance().getBilling());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is started before the purchase flow is created, and the flow reports results
        // to this activity's onSuccess and onError.
        billingHelper.start();
        billingHelper.createPurchaseFlow(this);

        // Each new instance reloads the inventory, so ownership and prices are re-checked whenever
        // the activity is created.
        queryInAppSkus();
    }

    @Override
    protected void onDestroy() {
        billingHelper.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        AdsInitializer.getInstance().initializeDelayed(this);
        super.onResume();
    }

    public abstract void refreshUi();

    private void queryInAppSkus() {
        Inventory.Request request = Inventory.Request.create();
        request.loadPurchases("inapp");
        request.loadSkus("inapp", SKUS);
        billingHelper.loadInventory(request, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passing the result on lets the purchase flow finish and call onSuccess or onError.
        billingHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onError(int i, Exception e) {
        refreshUi();
    }

    @Override
    public void onSuccess(Purchase purchase) {
        // Any state other than PURCHASED is ignored and refreshUi is not called.
        if (Purchase.State.PURCHASED != purchase.state) {
            return;
        }
        EventLogger.logEvent(EventLogger.AnalyticsEvent.PurchasesSuccess,
                Pair.create("sku", purchase.sku));
        // Every sku except "removeads" goes to consumeHintPurchase, which does nothing for a sku
        // not in HINT_SKUS.
        switch (purchase.sku) {
            case "removeads":
                LevelManager.getInstance().setAdsRemoved(true);
                break;
            default:
                consumeHintPurchase(purchase);
        }
        refreshUi();
    }

    @Override
    public void onLoaded(Inventory.Products inv) {
        // Assumes the "inapp" product is present in the loaded inventory.
        List<Sku> details = inv.get("inapp").getSkus();

        // Cache the SKU details so getSkuDetail() can read them later
        Map<String, String> skuDetailsInfo = new HashMap<>();
        for (Sku skuDetail : details) {
            // Maps each product code to its price string, for example "10hints" to the store's
            // price text for that pack.
            skuDetailsInfo.put(skuDetail.id.code, skuDetail.price);
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String skuDetailsJson = gson.toJson(skuDetailsInfo);
        // The whole map is rewritten on every load and replaces the previous cache.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("skuDetailsInfo", skuDetailsJson).apply();

        List<Purchase> purchases = inv.get("inapp").getPurchases();

        // The flag follows what the store reports: if "removeads" is no longer among the
        // purchases, it is set back to false.
        boolean isAdsRemovedPrev = LevelManager.getInstance().isAdsRemoved2();
        boolean isAdsRemovedNow = false;
        for (Purchase purchase : purchases) {
            switch (purchase.sku) {
                case "removeads":
                    isAdsRemovedNow = true;
                    break;
                default:
                    // Hint packs that are still owned, such as one whose earlier consumption
                    // failed, are consumed again here.
                    consumeHintPurchase(purchase);
            }
        }

        // Only writes when the owned state differs from the stored flag.
        if (isAdsRemovedPrev != isAdsRemovedNow) {
            LevelManager.getInstance().setAdsRemoved(isAdsRemovedNow);
        }

        refreshUi();
    }

    public void launchPurchase(final String sku) {
        // whenReady defers the request until billing is ready.
        billingHelper.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(BillingRequests request) {
                EventLogger.logEvent(EventLogger.AnalyticsEvent.PurchasesInit,
                        Pair.create("sku", sku));
                request.purchase("inapp", sku, null, billingHelper.getPurchaseFlow());
            }
        });
    }

    private void consumeHintPurchase(final Purchase purchase) {
        // Linear search over the parallel arrays; the first match consumes and stops the loop, and
        // an unknown sku does nothing.
        for (int i = 0; i < HINT_SKUS.length; i++) {
            final int hintAmount = HINT_AMOUNTS[i];
            String hintSku = HINT_SKUS[i];
            if (hintSku.equals(purchase.sku)) {
                billingHelper.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(BillingRequests request) {
                        // Consumption uses the purchase token, and the hint count travels to the
                        // callback with the sku.
                        request.consume(purchase.token,
                                InAppPurchaseActivity.this.createConsumeCallback(purchase.sku, hintAmount));
                    }
                });
                break;
            }
        }
    }

    private <T> RequestListener<T> createConsumeCallback(final String sku, final int gemsCount) {
        return new RequestListener<T>() {

            @Override
            public void onSuccess(T t) {
                EventLogger.logEvent(EventLogger.AnalyticsEvent.GemsConsumed,
                        Pair.create("sku", sku));
                // Hints are added only after the store confirms consumption; on error nothing is
                // added and the purchase stays owned for the next onLoaded.
                LevelManager.getInstance().addHints(gemsCount);
                refreshUi();
            }

            @Override
            public void onError(int i, Exception e) {
                refreshUi();
            }
        };
    }

    public static String getSkuDetail(String sku) {
        // Returns null when nothing has been cached yet, such as before the first inventory load,
        // or when the sku is not in the cached map.
        String json = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getString("skuDetailsInfo", "");
        Map<String, String> skuDetailsInfo = new HashMap<>();

        if (!TextUtils.isEmpty(json)) {
            Type type = new com.google.gson.reflect.TypeToken<Map<String, String>>() {
            }.getType();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            skuDetailsInfo = gson.fromJson(json, type);
        }

        return skuDetailsInfo.get(sku);
    }
}
