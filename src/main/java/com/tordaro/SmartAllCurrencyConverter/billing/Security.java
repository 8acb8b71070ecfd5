package com.tordaro.SmartAllCurrencyConverter.billing;

import android.text.TextUtils;
import android.util.Base64;

import com.tordaro.SmartAllCurrencyConverter.utils.Logger;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature of a purchase: the purchase's original JSON must carry a valid
 * SHA1withRSA signature made with the private key that belongs to the app's public key.
 */
public class Security {
    private static final String LOG_TAG1 = "Security";
    private static final String LOG_TAG2 = "ACC";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * True only when signature is a valid signature of signedData for base64PublicKey (an X.509
     * encoded RSA public key in Base64); false for any missing or malformed input.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Logger.w(LOG_TAG1, LOG_TAG2, "verifyPurchase() - missing data");
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);

            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(signatureBytes);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            return false;
        }
    }
}
