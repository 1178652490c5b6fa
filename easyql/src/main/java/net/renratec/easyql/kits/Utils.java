/*
 * Factories for new lists and maps, plus emptiness checks that treat null the same as empty, so a
 * possibly absent collection or map needs only one call.
 */
package net.renratec.easyql.kits;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 集合工具类, null-safe
 */
public final class Utils {

    /**
     * A new mutable ArrayList on each call, so callers may add to it.
     */
    public static <T> List<T> newList() {
        return new ArrayList<>();
    }

    /**
     * Keeps insertion order.
     */
    public static <K, V> Map<K, V> newMap() {
        // A LinkedHashMap, so iteration, and with it the JSON field order when the map is
        // serialized, follows insertion order.
        return new LinkedHashMap<>();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return null == map || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }
}
