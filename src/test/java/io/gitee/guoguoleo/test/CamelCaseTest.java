/*
 * With joker.under-line-field=false, a field such as itemName is expected to map to a column named
 * itemName rather than item_name. The test checks this both when saving and inside a wrapper's in
 * condition and ordering.
 */
package io.gitee.guoguoleo.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.guoguoleo.test.TestApp.CamelItem;
import io.gitee.guoguoleo.wrapper.QueryWrapper;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * joker.under-line-field=false: columns keep the fields' camel-case names.
 */
@SpringBootTest(properties = "joker.under-line-field=false")
class CamelCaseTest extends JokerTestBase {

    @Test
    void camelCaseColumns() {
        for (String name : List.of("a", "b", "c")) {
            CamelItem item = new CamelItem();
            item.setItemName(name);
            assertTrue(joker.save(CamelItem.class, item));
        }
        // Plain JDBC that names the column itemName shows that the inserts used the camel-case
        // column.
        assertEquals(List.of("a", "b", "c"), jdbc.queryForList("SELECT itemName FROM camel_item ORDER BY id", String.class));
        // The in condition on a and c leaves b out, and descending order puts c before a.
        List<CamelItem> items = joker.getList(CamelItem.class, new QueryWrapper<CamelItem>()
                .in(CamelItem::getItemName, "a", "c").orderByDesc(CamelItem::getItemName));
        assertEquals(List.of("c", "a"), items.stream().map(CamelItem::getItemName).toList());
    }
}
