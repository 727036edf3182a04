/*
 * Registers an IdHandler bean and checks that NoneItem, whose @JokerId names no type, takes each
 * id from that bean in save order.
 */
package io.gitee.guoguoleo.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.guoguoleo.handler.IdHandler;
import io.gitee.guoguoleo.test.TestApp.NoneItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * IdType.NONE asks the application's IdHandler bean.
 */
class IdHandlerTest extends JokerTestBase {

    @TestConfiguration
    static class Ids {
        @Bean
        IdHandler idHandler() {
            // The counter belongs to the bean and incrementAndGet returns 1 first, so a is saved
            // with N-1 and b with N-2.
            AtomicInteger next = new AtomicInteger();
            return new IdHandler() {
                @Override
                public String renderId() {
                    return "N-" + next.incrementAndGet();
                }
            };
        }
    }

    @Test
    void noneTakesIdsFromIdHandler() {
        for (String name : List.of("a", "b")) {
            NoneItem item = new NoneItem();
            item.setName(name);
            assertTrue(joker.save(NoneItem.class, item));
        }
        // Sorting by name pairs each id with its save order, since a was saved first.
        assertEquals(List.of("N-1:a", "N-2:b"), jdbc.queryForList("SELECT CONCAT(id, ':', name) FROM none_item ORDER BY name", String.class));
    }
}
