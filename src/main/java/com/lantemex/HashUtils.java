package com.lantemex;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class HashUtils {
    /**
     * MD5 of the string's UTF-8 bytes in radix 36, so equal keys always give the same file name.
     */
    public static String hash(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return new BigInteger(1, digest.digest(key.getBytes("UTF-8"))).toString(36);
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
