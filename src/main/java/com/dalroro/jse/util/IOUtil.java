/*
 * Reads a whole input stream into a String decoded as UTF-8, and closes that stream even when
 * reading fails.
 */
package com.dalroro.jse.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class IOUtil {

    private IOUtil() {
    }

    public static String stringify(InputStream in) throws IOException {
        try (InputStream is = in) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
