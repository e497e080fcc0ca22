/*
 * Application entry point. On creation it records itself as the process-wide instance, then starts
 * remote config and the music. It also holds the Checkout Billing object, whose configuration
 * gives the purchase public key and a verifier built on that key.
 */
package com.jalsario.brain.puzzles;

import android.app.Application;
import android.content.Context;

import com.jalsario.brain.puzzles.ads.AdsInitializer;
import com.jalsario.brain.puzzles.billing.PurchaseFilter;
import com.jalsario.brain.puzzles.util.RemoteConfigManager;
import com.jalsario.brain.puzzles.util.SoundManager;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PurchaseVerifier;

public class App extends Application {

    /**
     * Set in onCreate. Until then getInstance returns null and getContext throws a
     * NullPointerException.
     */
    private static App instance;

    /**
     * Built together with the Application, before onCreate runs.
     */
    private final Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
        @Override
        public String getPublicKey() {
            return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        }

        @Override
        public PurchaseVerifier getPurchaseVerifier() {
            return new PurchaseFilter(getPublicKey());
        }
    });

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public Billing getBilling() {
        return billing;
    }

    /**
     * Interstitials can be shown once the ads SDK has been initialized.
     */
    public boolean canShowAds() {
        return AdsInitializer.getInstance().isInitialized();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the two calls below, so getContext already works while they run.
        instance = this;
        RemoteConfigManager.init();
        SoundManager.playMusic();
    }
}
