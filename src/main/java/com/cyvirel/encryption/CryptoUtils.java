package com.cyvirel.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * AES-GCM with the SHA-256 of the key string as the AES key and a fresh IV for every message.
     * The result is Base62 of the IV followed by the ciphertext and its tag, letters only.
     */
    public static String encrypt(String plain, String key) throws Exception {
        // GCM must never reuse an IV under the same key, so every call draws a fresh 12-byte one.
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // Layout is IV, ciphertext, then 16-byte tag: a 5-byte message gives 12 + 5 + 16 = 33
        // bytes before Base62.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base62.encode(out);
    }

    /** A wrong key or an altered text fails the tag check and throws. */
    public static String decrypt(String cipherText, String key) throws Exception {
        byte[] data = Base62.decode(cipherText);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV is read back from the first IV_LENGTH bytes, which must match the layout written
        // by encrypt.
        cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec aesKey(String key) throws Exception {
        // Any key string, even an empty one, hashes to 32 bytes, so the cipher is always AES-256.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
