package io.gitee.guoguoleo.test;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.gitee.guoguoleo.test.TestApp.User;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Calls made outside a test transaction, as an application makes them, so what they commit is seen.
 */
@Transactional(propagation = Propagation.NOT_SUPPORTED)
class CommitTest extends JokerTestBase {

    @AfterEach
    void clear() {
        jdbc.update("DELETE FROM t_user");
    }

    @Test
    void failedBatchUpdateRollsBack() {
        saveUsers("Ann", "Bob");
        List<User> users = joker.lambdaQuery(User.class).orderByAsc("age").list();
        users.get(0).setRemark("ok");
        users.get(1).setRemark("x".repeat(65));
        assertThrows(RuntimeException.class, () -> joker.updateBatchById(User.class, users, 1));
        assertNull(row("Ann").get("remark"));
    }
}
