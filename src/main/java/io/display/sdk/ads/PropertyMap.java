/*
 * Typed key-value store with separate string, int and boolean maps, so one key can hold one value
 * of each type.
 */
package io.display.sdk.ads;

import java.util.HashMap;

public class PropertyMap {

    protected HashMap<String, String> strings = new HashMap<>();
    protected HashMap<String, Integer> ints = new HashMap<>();
    protected HashMap<String, Boolean> booleans = new HashMap<>();

    public void setBoolean(String k, Boolean v) {
        booleans.put(k, v);
    }

    protected boolean getBoolean(String k) {
        // A missing key reads as false.
        return booleans.containsKey(k) && booleans.get(k);
    }

    public void setInt(String k, int v) {
        ints.put(k, v);
    }

    public int getInt(String k) {
        // A missing key makes get return null, and unboxing that null throws; check hasInt first.
        return ints.get(k);
    }

    protected boolean hasInt(String k) {
        return ints.containsKey(k);
    }
}
