/*
 * Checks that saveBatch writes each entity's own values when the entities in one batch leave
 * different properties null, both with and without an explicit batch size.
 */
package io.gitee.guoguoleo.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.guoguoleo.test.TestApp.User;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Batches whose entities leave different properties blank.
 */
class BatchTest extends JokerTestBase {

    private static User withRemark(String name, String remark) {
        User user = user(name, 1);
        user.setRemark(remark);
        return user;
    }

    /**
     * COALESCE turns a null remark into "-", so Y, which is saved without a remark, reads as
     * "Y:-".
     */
    private List<String> remarks() {
        return jdbc.queryForList("SELECT CONCAT(user_name, ':', COALESCE(remark, '-')) FROM t_user ORDER BY user_name", String.class);
    }

    @Test
    void saveBatchOfMixedBlankProperties() {
        assertTrue(joker.saveBatch(User.class, List.of(withRemark("X", "rx"), withRemark("Y", null))));
        // With size 2, the three users are expected to go in as Z with W, and then V on its own.
        assertTrue(joker.saveBatch(User.class, List.of(withRemark("Z", null), withRemark("W", "rw"), withRemark("V", null)), 2));
        assertEquals(List.of("V:-", "W:rw", "X:rx", "Y:-", "Z:-"), remarks());
    }
}
