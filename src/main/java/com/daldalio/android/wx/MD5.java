/*
 * Hashes a byte array with MD5 and writes each of its 16 bytes as two uppercase hex digits, giving
 * 32 characters.
 */
package com.daldalio.android.wx;

import java.security.MessageDigest;

/**
 * MD5 摘要 (微信支付签名用)
 */
public class MD5 {

    /** 返回大写十六进制 MD5, 出错时为 null */
    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
