/*
 * A single static SHA-1 helper that hands the work to Commons Codec; it cannot be instantiated.
 */
package com.dalroro.jse.util;

import org.apache.commons.codec.digest.DigestUtils;

public final class Crypto {

    private Crypto() {
    }

    // SHA-1 of the text's UTF-8 bytes, as 40 lower-case hex digits
    public static String SHA1(String text) {
        return DigestUtils.sha1Hex(text);
    }
}
