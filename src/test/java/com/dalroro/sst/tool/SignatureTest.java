/*
 * Checks that Signature.para joins entries as key=value pairs with & in ascending key order,
 * whatever the insertion order, and that sign hashes that string.
 */
package com.dalroro.sst.tool;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SignatureTest {

    @Test
    public void signHashesEntriesSortedByKey() {
        // Insertion order is timestamp, nonce, appid, so the sorted result shows that para
        // reorders.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("timestamp", "1700000000");
        map.put("nonce", "n1");
        map.put("appid", "app1");
        assertEquals("appid=app1&nonce=n1&timestamp=1700000000", Signature.para(map));
        // printf 'appid=app1&nonce=n1&timestamp=1700000000' | sha1sum
        assertEquals("609965e1bb74809ee3f02220cd00c67d36019551", Signature.sign(map));
    }
}
