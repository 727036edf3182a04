/*
 * Starts with a delete field named state and string delete values. It checks both the binding into
 * JokerProperties and that Item, which has no @JokerLogic field, uses state as its delete flag.
 * Removal by id, by ids and by wrapper must each write "gone", a save writes "live" even though
 * state is never set, and a query returns only live rows.
 */
package io.gitee.guoguoleo.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.guoguoleo.helper.JokerHelper;
import io.gitee.guoguoleo.properties.JokerProperties;
import io.gitee.guoguoleo.test.TestApp.Item;
import io.gitee.guoguoleo.wrapper.UpdateWrapper;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

/**
 * The joker.* properties: a configured delete field with string values.
 */
@SpringBootTest(properties = {"joker.del-field=state", "joker.logic-delete-value=gone", "joker.logic-not-delete-value=live"})
class PropertiesTest extends JokerTestBase {

    @Test
    void enableJokerGivesHelperAndBindsProperties(@Autowired ApplicationContext context) {
        assertNotNull(context.getBean(JokerHelper.class));
        JokerProperties properties = context.getBean(JokerProperties.class);
        assertEquals("state", properties.getDelField());
        assertEquals("gone", properties.getLogicDeleteValue());
    }

    @Test
    void configuredDeleteFieldKeepsExactStringValues() {
        for (String name : List.of("a", "b", "c", "d")) {
            Item item = new Item();
            item.setName(name);
            assertTrue(joker.save(Item.class, item));
        }
        // Ordering by name makes ids.get(0) the id of a and ids.get(1) the id of b.
        List<Long> ids = jdbc.queryForList("SELECT id FROM item ORDER BY name", Long.class);
        assertTrue(joker.removeById(Item.class, ids.get(0)));
        assertTrue(joker.removeByIds(Item.class, List.of(ids.get(1))));
        // c is removed through a wrapper condition rather than by id.
        assertTrue(joker.remove(Item.class, new UpdateWrapper<Item>().eq("name", "c")));
        // d was never removed, so its state is still the "live" written on insert.
        assertEquals(List.of("a:gone", "b:gone", "c:gone", "d:live"),
                jdbc.queryForList("SELECT CONCAT(name, ':', state) FROM item ORDER BY name", String.class));
        assertEquals(List.of("d"), joker.lambdaQuery(Item.class).list().stream().map(Item::getName).toList());
    }
}
