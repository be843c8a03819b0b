/*
 * Values encrypted in an earlier run fail decrypt with a GeneralSecurityException, since each
 * process makes a new key; input shorter than the 12-byte nonce fails before any decryption.
 */
package com.getui.gtc.core.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Stand-in for Getui GTC's CryptoHelper: encrypts the values its tables keep, with AES-GCM under a
 * key made for this process (a fresh 12-byte nonce is put before each ciphertext).
 */
public class CryptoHelper {
    private static CryptoHelper instance;

    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    private CryptoHelper() throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        key = generator.generateKey();
    }

    public static synchronized CryptoHelper getInstance() throws GeneralSecurityException {
        if (instance == null) {
            instance = new CryptoHelper();
        }
        return instance;
    }

    public byte[] encrypt(byte[] plain) throws GeneralSecurityException {
        byte[] nonce = new byte[12];
        random.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(plain);
        byte[] out = Arrays.copyOf(nonce, nonce.length + sealed.length);
        System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
        return cipher.doFinal(data, 12, data.length - 12);
    }
}
