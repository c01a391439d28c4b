/*
 * Builds a signature by joining the map's entries in sorted key order and hashing the result with
 * Crypto.SHA1.
 */
package com.dalroro.sst.tool;

import com.dalroro.jse.util.Crypto;

import java.util.Arrays;
import java.util.Map;

public class Signature {

    public static String sign(final Map<String, String> map) {
        return Crypto.SHA1(para(map));
    }

    // joins the entries as key=value pairs, sorted by key and separated by '&'
    public static String para(final Map<String, String> map) {
        String[] arr = map.keySet().toArray(new String[0]);
        Arrays.sort(arr);
        StringBuilder p = new StringBuilder();
        for (String x : arr) {
            p.append("&").append(x).append("=").append(map.get(x));
        }
        // Drops the leading '&', e.g. {b=2, a=1} gives &a=1&b=2 and then a=1&b=2; an empty map
        // leaves the builder empty, so this throws StringIndexOutOfBoundsException.
        p.deleteCharAt(0);
        return p.toString();
    }
}
