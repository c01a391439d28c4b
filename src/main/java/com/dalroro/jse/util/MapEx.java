/*
 * A String-to-String HashMap whose put can be chained, so signing inputs can be built inline.
 */
package com.dalroro.jse.util;

import java.util.HashMap;

public class MapEx extends HashMap<String, String> {

    // puts the entry and returns this map, so calls chain
    public MapEx rtPut(String key, String value) {
        put(key, value);
        return this;
    }
}
