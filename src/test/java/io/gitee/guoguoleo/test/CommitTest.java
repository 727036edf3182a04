/*
 * Runs without a surrounding transaction, so each library call commits as it would in an
 * application, and nothing rolls back by itself. A primary MetaHandler replaces the application's
 * one: its insert fill writes the calling thread's name into create_by and then sleeps, so two
 * saves on two threads overlap. The tests check that a failing batch update undoes its earlier
 * batches and that concurrent saves keep their own fills.
 */
package io.gitee.guoguoleo.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.thread.ThreadUtil;

import io.gitee.guoguoleo.handler.MetaHandler;
import io.gitee.guoguoleo.test.TestApp.User;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Calls made outside a test transaction, as an application makes them, so what they commit is seen;
 * the fills name the thread that asks for them.
 */
@Transactional(propagation = Propagation.NOT_SUPPORTED)
class CommitTest extends JokerTestBase {

    @TestConfiguration
    static class Fills {
        @Bean
        @Primary
        MetaHandler threadMetaHandler() {
            return new MetaHandler() {
                @Override
                public void startInsertHandler() {
                    setInsertHandler("create_by", String.class, Thread.currentThread().getName());
                    ThreadUtil.sleep(100);
                }

                @Override
                public void startUpdateHandler() {
                }
            };
        }
    }

    @AfterEach
    void clear() {
        // This cleanup is needed because no test transaction rolls the rows back, and both tests
        // share this class's database.
        jdbc.update("DELETE FROM t_user");
    }

    @Test
    void failedBatchUpdateRollsBack() {
        saveUsers("Ann", "Bob");
        List<User> users = joker.lambdaQuery(User.class).orderByAsc("age").list();
        users.get(0).setRemark("ok");
        users.get(1).setRemark("x".repeat(65));
        // Batch size 1 puts Ann's update in a batch of its own, ahead of Bob's 65-character remark
        // that fails. Ann's remark still being null therefore shows that the whole call was rolled
        // back.
        assertThrows(RuntimeException.class, () -> joker.updateBatchById(User.class, users, 1));
        assertNull(row("Ann").get("remark"));
    }

    @Test
    void concurrentSavesKeepTheirOwnFills() {
        ExecutorService pool = Executors.newFixedThreadPool(2);
        List<CompletableFuture<Boolean>> saves = List.of("Ann", "Bob").stream().map(name -> CompletableFuture.supplyAsync(() -> {
            // Each pool thread takes the user's name, so the expected create_by equals that name,
            // for example "Ann:Ann".
            Thread.currentThread().setName(name);
            return joker.save(User.class, user(name, 30));
        }, pool)).toList();
        saves.forEach(save -> assertTrue(save.join()));
        pool.shutdown();
        assertEquals(List.of("Ann:Ann", "Bob:Bob"),
                jdbc.queryForList("SELECT CONCAT(user_name, ':', COALESCE(create_by, '-')) FROM t_user ORDER BY user_name", String.class));
    }
}
