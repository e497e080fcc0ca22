/*
 * Tests the billing checks. PurchaseFilter, built with the placeholder key, gets two purchases
 * created through Purchase.fromJson by reflection, and its listener collects the SKUs it lets
 * through. The second test signs data with a fresh RSA key pair using SHA1withRSA and checks that
 * SignatureVerifier accepts only matching data and signature under the matching key.
 */
package com.jalsario.brain.puzzles.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseVerificationTest {

    /** Under the app's placeholder key only Play's static test SKUs pass; a signed-looking hint pack is refused. */
    @Test
    public void purchaseFilterAcceptsTestSkusAndRefusesBadSignature() throws Exception {
        List<String> verified = new ArrayList<>();
        // onError does nothing, so if the filter reports an error, verified stays empty and the
        // assertion below fails.
        new PurchaseFilter("YOUR_BASE64_ENCODED_PUBLIC_KEY").verify(
                Arrays.asList(purchase("android.test.purchased", ""), purchase("10hints", "AAAA")),
                new RequestListener<List<Purchase>>() {
                    @Override
                    public void onSuccess(List<Purchase> purchases) {
                        purchases.forEach(purchase -> verified.add(purchase.sku));
                    }

                    @Override
                    public void onError(int response, Exception e) {
                    }
                });
        // Only the static test SKU with an empty signature gets through; "10hints" with signature
        // "AAAA" is dropped.
        assertEquals(Arrays.asList("android.test.purchased"), verified);
    }

    @Test
    public void signatureVerifierChecksDataAgainstKey() throws Exception {
        // A new key pair on each run; its public key is Base64-encoded in X.509 form to match what
        // the verifier reads.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update("data".getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        assertTrue(SignatureVerifier.verify(key, "data", signature));
        // Tampered data, a short signature, text that is not Base64 and the placeholder key must
        // each give false; an exception would fail the test instead.
        assertFalse(SignatureVerifier.verify(key, "other data", signature));
        assertFalse(SignatureVerifier.verify(key, "data", "AAAA"));
        assertFalse(SignatureVerifier.verify(key, "data", "not base64 !"));
        assertFalse(SignatureVerifier.verify("YOUR_BASE64_ENCODED_PUBLIC_KEY", "data", signature));
    }

    private static Purchase purchase(String sku, String signature) throws Exception {
        // fromJson is looked up with getDeclaredMethod and made accessible, then called as a
        // static method with a null target; the JSON carries only productId and purchaseTime.
        Method fromJson = Purchase.class.getDeclaredMethod("fromJson", String.class, String.class);
        fromJson.setAccessible(true);
        return (Purchase) fromJson.invoke(null, "{\"productId\":\"" + sku + "\",\"purchaseTime\":1}", signature);
    }
}
