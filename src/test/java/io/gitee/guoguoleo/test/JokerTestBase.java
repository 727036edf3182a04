/*
 * Base for the test classes: it boots TestApp, injects JokerHelper and a JdbcTemplate on the same
 * database, and offers helpers that save through the library and read back with plain SQL. Those
 * reads also see rows the library removed logically, because they add no deleted condition.
 */
package io.gitee.guoguoleo.test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.guoguoleo.helper.JokerHelper;
import io.gitee.guoguoleo.test.TestApp.SnowItem;
import io.gitee.guoguoleo.test.TestApp.User;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each test class gets its own context and in-memory database, since hutool's SpringUtil keeps only
 * the last context started; each test rolls back.
 */
@SpringBootTest
@DirtiesContext
@Transactional
abstract class JokerTestBase {

    @Autowired
    protected JokerHelper joker;

    @Autowired
    protected JdbcTemplate jdbc;

    /** Saves users aged 30, 40, 50, … in the order given. */
    protected void saveUsers(String... names) {
        int age = 30;
        for (String name : names) {
            // Each save is asserted true, so a refused save stops the test at once.
            assertTrue(joker.save(User.class, user(name, age)));
            age += 10;
        }
    }

    protected void saveSnowItems(String... names) {
        for (String name : names) {
            SnowItem item = new SnowItem();
            item.setName(name);
            assertTrue(joker.save(SnowItem.class, item));
        }
    }

    protected static User user(String name, Integer age) {
        User user = new User();
        user.setUserName(name);
        user.setAge(age);
        return user;
    }

    /**
     * queryForObject and queryForMap expect exactly one row, so these helpers need the user name
     * to exist and be unique.
     */
    protected long idOf(String name) {
        return jdbc.queryForObject("SELECT id FROM t_user WHERE user_name = ?", Long.class, name);
    }

    protected Map<String, Object> row(String name) {
        return jdbc.queryForMap("SELECT * FROM t_user WHERE user_name = ?", name);
    }

    /**
     * Keeps the list's order, which the assertions compare against.
     */
    protected static List<String> names(List<User> users) {
        return users.stream().map(User::getUserName).toList();
    }
}
