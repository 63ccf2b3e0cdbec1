/*
 * Static helpers that build read-only lists and maps. The array-based builder checks that the
 * arrays have equal length first. It then picks the lightest backing map for the entry count: the
 * shared empty map, a singleton map, or a filled ArrayMap or HashMap wrapped as unmodifiable.
 */
package com.google.android.gms.common.a;

import android.support.v4.util.ArrayMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class d {

    public static <T> List<T> a(T object) {
        return Collections.singletonList(object);
    }

    public static <K, V> Map<K, V> a() {
        return Collections.emptyMap();
    }

    public static <K, V> Map<K, V> a(K key, V value) {
        return Collections.singletonMap(key, value);
    }

    // Builds an unmodifiable map; up to 32 entries are held in an array map.
    public static <K, V> Map<K, V> a(K[] keys, V[] values) {
        // Fails fast with IllegalArgumentException, so keys and values can be paired by index
        // below.
        checkSameLength(keys, values);
        Map unmodifiableMap;
        // Zero and one entries reuse the immutable Collections maps and skip allocating a mutable
        // map.
        switch (keys.length) {
            case 0:
                unmodifiableMap = a();
                break;
            case 1:
                unmodifiableMap = a(keys[0], values[0]);
                break;
            default:
                Map<K, V> map;
                if (keys.length <= 32) {
                    map = new ArrayMap<>(keys.length);
                } else {
                    // Capacity equal to the key count with load factor 1.0 avoids rehashing while
                    // filling. For 40 keys, HashMap rounds the capacity up to 64 buckets, and 40
                    // entries stay under that threshold.
                    map = new HashMap<>(keys.length, 1.0f);
                }
                // Duplicate keys keep the value of the last index, so the map can hold fewer
                // entries than keys.length.
                for (int i = 0; i < keys.length; i++) {
                    map.put(keys[i], values[i]);
                }
                unmodifiableMap = Collections.unmodifiableMap(map);
                break;
        }
        return unmodifiableMap;
    }

    private static <K, V> void checkSameLength(K[] keys, V[] values) {
        if (keys.length != values.length) {
            throw new IllegalArgumentException("Key and values array lengths not equal: " + keys.length + " != " + values.length);
        }
    }
}
