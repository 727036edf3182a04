/*
 * Saves one entity per @JokerId type in a context without an IdHandler bean. ASSIGN_ID must give
 * distinct snowflake longs, and ASSIGN_UUID must give 32 lowercase hex digits with no dashes. The
 * untyped NONE id must make save return false without inserting anything.
 */
package io.gitee.guoguoleo.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.guoguoleo.test.TestApp.NoneItem;
import io.gitee.guoguoleo.test.TestApp.UuidItem;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Ids by @JokerId type, in an application that registers no IdHandler.
 */
class IdTest extends JokerTestBase {

    @Test
    void assignIdGivesSnowflakeNumbers() {
        saveSnowItems("a", "b");
        List<Long> ids = jdbc.queryForList("SELECT id FROM snow_item ORDER BY name", Long.class);
        assertEquals(2, ids.size());
        // The check below needs the timestamp part to exceed 365*24*3600*1000 = 31,536,000,000 ms
        // (one year), which small sequential ids would never reach.
        assertNotEquals(ids.get(0), ids.get(1));
        // a snowflake id carries the milliseconds since 2010 above its lowest 22 bits
        ids.forEach(id -> assertTrue(id >> 22 > 365L * 24 * 3600 * 1000, String.valueOf(id)));
    }

    @Test
    void assignUuidGivesUuidWithoutDashes() {
        for (String name : List.of("a", "b")) {
            UuidItem item = new UuidItem();
            item.setName(name);
            assertTrue(joker.save(UuidItem.class, item));
        }
        List<String> ids = jdbc.queryForList("SELECT id FROM uuid_item", String.class);
        // Applying distinct before the filter means a count of 2 shows both that the ids differ
        // and that both match; the ids are printed on failure.
        assertEquals(2, ids.stream().distinct().filter(id -> id.matches("[0-9a-f]{32}")).count(), ids.toString());
    }

    @Test
    void noneWithoutIdHandlerSavesNothing() {
        NoneItem item = new NoneItem();
        item.setName("a");
        assertFalse(joker.save(NoneItem.class, item));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM none_item", Integer.class));
    }
}
