/*
 * Each test starts from four users saved by the base class (Ann 30, Bob 40, Cid 50 and Dan 60) and
 * is rolled back afterwards. Results go through query, which sorts by age, so every expected list
 * is in age order. Besides how conditions combine, the tests pin the exact text of the errors
 * raised, so changing a message breaks them.
 */
package io.gitee.guoguoleo.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.guoguoleo.enums.SqlLike;
import io.gitee.guoguoleo.test.TestApp.User;
import io.gitee.guoguoleo.wrapper.QueryWrapper;
import io.gitee.guoguoleo.wrapper.UpdateWrapper;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Conditions of the wrappers and chains, and the errors the queries and updates raise.
 */
class ConditionTest extends JokerTestBase {

    @BeforeEach
    void users() {
        saveUsers("Ann", "Bob", "Cid", "Dan");
    }

    private List<String> query(QueryWrapper<User> wrapper) {
        return names(joker.getList(User.class, wrapper.orderByAsc("age")));
    }

    @Test
    void orJoinsTheNextCondition() {
        // age 30 or age 60 gives Ann and Dan; adding and userName Ann leaves only Ann.
        assertEquals(List.of("Ann", "Dan"), query(new QueryWrapper<User>().eq("age", 30).or().eq("age", 60)));
        assertEquals(List.of("Ann"), query(new QueryWrapper<User>().eq("age", 30).or().eq("age", 60).and().eq("userName", "Ann")));
        // The same or on an UpdateWrapper sets remark on Bob (40) and Cid (50) only.
        assertTrue(joker.update(User.class, new UpdateWrapper<User>().set("remark", "x").eq("age", 40).or().eq("age", 50)));
        assertEquals(List.of("Bob", "Cid"), jdbc.queryForList("SELECT user_name FROM t_user WHERE remark = ? ORDER BY age", String.class, "x"));
    }

    @Test
    void orLeavesRemovedRowsOut() {
        // Dan is removed logically, since User has a @JokerLogic field. The or query must still
        // leave him out, so this checks that the or does not let a deleted row back in.
        assertTrue(joker.removeById(User.class, idOf("Dan")));
        assertEquals(List.of("Ann"), query(new QueryWrapper<User>().eq("age", 30).or().eq("age", 60)));
    }

    @Test
    void likeOnEachSide() {
        // "n" is found in Ann and Dan, "B" only in Bob, and "i" only in Cid.
        assertEquals(List.of("Ann", "Dan"), query(new QueryWrapper<User>().like(true, "userName", "n", SqlLike.LEFT)));
        assertEquals(List.of("Bob"), query(new QueryWrapper<User>().like(true, User::getUserName, "B", SqlLike.RIGHT)));
        assertEquals(List.of("Cid"), query(new QueryWrapper<User>().like(true, "userName", "i")));
    }

    @Test
    void inOnCollectionAndVarargs() {
        assertEquals(List.of("Ann", "Cid"), query(new QueryWrapper<User>().in(User::getUserName, List.of("Cid", "Ann"))));
        assertEquals(List.of("Bob", "Dan"), query(new QueryWrapper<User>().in("age", 60, 40)));
        // With a false condition the in is skipped, and all four users return.
        assertEquals(4, query(new QueryWrapper<User>().in(false, "age", 60)).size());
    }

    @Test
    void orderByAscThenDesc() {
        // Ann and Bob get remark a, and Cid and Dan get b; ascending remark and then descending
        // age gives Bob, Ann, Dan, Cid.
        jdbc.update("UPDATE t_user SET remark = ? WHERE age > ?", "b", 40);
        jdbc.update("UPDATE t_user SET remark = ? WHERE age <= ?", "a", 40);
        assertEquals(List.of("Bob", "Ann", "Dan", "Cid"),
                names(joker.getList(User.class, new QueryWrapper<User>().orderByAsc(User::getRemark).orderByDesc("age"))));
    }

    @Test
    void selectAndExcludeColumns() {
        // Only user_name is selected, so age comes back null.
        User bob = joker.getOne(User.class, new QueryWrapper<User>().select(User::getUserName).eq("age", 40));
        assertEquals("Bob", bob.getUserName());
        assertNull(bob.getAge());
        // exclude drops age but keeps every other column, id included.
        User cid = joker.getOne(User.class, new QueryWrapper<User>().exclude("age").eq("age", 50));
        assertEquals("Cid", cid.getUserName());
        assertNull(cid.getAge());
        assertEquals(idOf("Cid"), cid.getId());
        // An empty select list is refused at once, before any query runs.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new QueryWrapper<User>().select(List.of()));
        assertEquals("至少要有一个查询字段", e.getMessage());
    }

    @Test
    void quoteInValueIsKept() {
        // The apostrophe must come through unchanged in an insert, an eq, a set, a like and
        // updateBatchById.
        assertTrue(joker.save(User.class, user("O'Hara", 70)));
        assertEquals(70, joker.getOne(User.class, new QueryWrapper<User>().eq("userName", "O'Hara")).getAge());
        assertTrue(joker.update(User.class, new UpdateWrapper<User>().set("remark", "it's").eq("userName", "O'Hara")));
        assertEquals("it's", row("O'Hara").get("remark"));
        User ohara = joker.getOne(User.class, new QueryWrapper<User>().like("userName", "'"));
        ohara.setRemark("'quoted'");
        assertTrue(joker.updateBatchById(User.class, List.of(ohara)));
        assertEquals("'quoted'", row("O'Hara").get("remark"));
    }

    @Test
    void setOnQueryChainIsRefused() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> joker.lambdaQuery(User.class).set("age", 1));
        assertEquals("该操作不支持set", e.getMessage());
    }

    @Test
    void getOneOnSeveralRowsAsksForList() {
        // Ages 30 and 40 match two rows, so getOne throws instead of picking one.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> joker.getOne(User.class, new QueryWrapper<User>().in("age", 30, 40)));
        assertEquals("需要使用list查询", e.getMessage());
    }

    @Test
    void invalidRawSqlIsRefused() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> joker.lambdaQuery(User.class).list("SELECT FROM WHERE"));
        assertEquals("sql语句不合法", e.getMessage());
    }

    @Test
    void updateByIdWithoutIdReturnsFalse() {
        // The user has no id, so updateById returns false and Ann's age stays 30.
        assertFalse(joker.updateById(User.class, user("Ann", 99)));
        assertEquals(30, row("Ann").get("age"));
    }
}
