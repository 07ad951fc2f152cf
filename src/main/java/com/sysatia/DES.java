/*
 * Turns a Base64 ciphertext back into a UTF-8 string in one static call. The key bytes are rebuilt
 * from the build configuration on each call, and every failure of the cipher steps reaches the
 * caller as a checked exception.
 */
package com.sysatia;

import android.util.Base64;

import com.daldalio.android.BuildConfig;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 直播推流地址的 DES 解密: DES/CBC/PKCS5Padding, 密钥与 IV 都是 BuildConfig.ENCODE_KEY 的前 8 个字节 (UTF-8),
 * 密文为 Base64 文本
 */
public class DES {

    public static String decryptDES(String decryptString) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] key = new byte[8];
        // A key string shorter than eight UTF-8 bytes makes arraycopy throw
        // IndexOutOfBoundsException; a longer one is cut to its first eight.
        System.arraycopy(BuildConfig.ENCODE_KEY.getBytes(StandardCharsets.UTF_8), 0, key, 0, 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
        // Ciphertext whose length is not a multiple of eight bytes, or whose padding is broken,
        // makes doFinal throw IllegalBlockSizeException or BadPaddingException.
        byte[] plain = cipher.doFinal(Base64.decode(decryptString, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
