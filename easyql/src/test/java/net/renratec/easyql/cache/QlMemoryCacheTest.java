/*
 * Checks that QlMemoryCache drops an entry once its expiry has passed, keeps an entry stored with
 * expiry 0, and that remove deletes an entry at once.
 */
package net.renratec.easyql.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class QlMemoryCacheTest {

    @Test
    void entriesWithAnExpiryVanishAfterItAndOthersStay() throws Exception {
        QlMemoryCache cache = new QlMemoryCache();
        cache.set("session", "s", 1);
        cache.set("mapper", "m", 0);
        assertEquals("s", cache.get("session"));
        // Sleeping just over one second outlasts the "session" entry's expiry.
        Thread.sleep(1100);
        assertNull(cache.get("session"));
        assertEquals("m", cache.get("mapper"));
        cache.remove("mapper");
        assertNull(cache.get("mapper"));
    }
}
