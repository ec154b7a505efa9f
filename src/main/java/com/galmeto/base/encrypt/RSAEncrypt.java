package com.galmeto.base.encrypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RSAEncrypt {
    /**
     * The RSA public key of a Base64 X.509 (SubjectPublicKeyInfo) text; line breaks are allowed.
     */
    public static PublicKey loadPublicKey(String publicKey) throws Exception {
        byte[] der = Base64.decode(publicKey, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }
}
