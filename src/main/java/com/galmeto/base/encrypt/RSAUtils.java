package com.galmeto.base.encrypt;

import java.security.PublicKey;

import javax.crypto.Cipher;

public class RSAUtils {
    /**
     * Encrypts data with the public key (RSA, PKCS#1 v1.5 padding).
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
