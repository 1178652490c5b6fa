/*
 * Keeps one shared ICommandWrap per target type in a static map that is preloaded with the HTTP
 * and SQL wraps. put adds or replaces an entry, and getWrap returns null for a type that was never
 * registered.
 */
package net.renratec.easyql.mapping.wrap;

import java.util.HashMap;
import java.util.Map;

import net.renratec.easyql.enums.TargetTypeEnum;

public class CommandWrapFactory {

    private final static Map<TargetTypeEnum, ICommandWrap> cache;

    static {
        cache = new HashMap<>();
        put(TargetTypeEnum.HTTP, new HttpCommandWrap());
        put(TargetTypeEnum.SQL, new SqlCommandWrap());
    }

    public static ICommandWrap getWrap(TargetTypeEnum queryTypeEnum) {
        return cache.get(queryTypeEnum);
    }

    public static void put(TargetTypeEnum queryTypeEnum, ICommandWrap queryWrap) {
        cache.put(queryTypeEnum, queryWrap);
    }
}
