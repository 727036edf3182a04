/*
 * Checks the fills from TestApp's MetaHandler and the @JokerIgnore flags on User. fills renders
 * each row as name:create_by:update_by, with "-" where no update fill has run.
 */
package io.gitee.guoguoleo.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.guoguoleo.test.TestApp.User;
import io.gitee.guoguoleo.wrapper.UpdateWrapper;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Fills from the application's MetaHandler bean, and @JokerIgnore.
 */
class FillIgnoreTest extends JokerTestBase {

    private List<String> fills() {
        return jdbc.queryForList("SELECT CONCAT(user_name, ':', create_by, ':', COALESCE(update_by, '-')) FROM t_user ORDER BY age", String.class);
    }

    @Test
    void insertAndUpdateFills() {
        saveUsers("Ann", "Bob", "Cid");
        assertEquals(List.of("Ann:D'Arcy:-", "Bob:D'Arcy:-", "Cid:D'Arcy:-"), fills());
        // An updateById that changes nothing still writes the update fill, and so does a wrapper
        // update. Cid is not updated, so it keeps "-".
        assertTrue(joker.updateById(User.class, joker.getById(User.class, idOf("Ann"))));
        assertTrue(joker.update(User.class, new UpdateWrapper<User>().set("age", 41).eq("userName", "Bob")));
        assertEquals(List.of("Ann:D'Arcy:O'Neil", "Bob:D'Arcy:O'Neil", "Cid:D'Arcy:-"), fills());
    }

    @Test
    void ignoredFields() {
        for (String name : List.of("Ann", "Bob")) {
            User user = user(name, 30);
            user.setTemp("t");
            user.setNoInsert("i");
            user.setNoUpdate("u");
            assertTrue(joker.save(User.class, user));
        }
        // noInsert is skipped on insert and noUpdate on update, so Ann's no_insert is null while
        // Bob's no_update holds "u".
        assertNull(row("Ann").get("no_insert"));
        assertEquals("u", row("Bob").get("no_update"));

        User ann = joker.getById(User.class, idOf("Ann"));
        assertNull(ann.getTemp());
        ann.setNoInsert("i2");
        ann.setNoUpdate("u2");
        ann.setTemp("t2");
        assertTrue(joker.updateById(User.class, ann));
        // On update, no_insert takes "i2" while no_update keeps the "u" it was inserted with; temp
        // was never read back, as its null value above shows.
        assertEquals("i2", row("Ann").get("no_insert"));
        assertEquals("u", row("Ann").get("no_update"));
    }
}
