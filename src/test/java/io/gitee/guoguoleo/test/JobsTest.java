/*
 * Each test drives one operation of JokerHelper, or of the query and update chains from
 * lambdaQuery and lambdaUpdate, against rows saved by the base class and rolled back afterwards.
 * Results are checked in two ways: through the objects the library returns and through plain JDBC
 * reads of the same rows. This covers both the SQL the library writes and how it maps rows back to
 * entities.
 */
package io.gitee.guoguoleo.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.guoguoleo.test.TestApp.Note;
import io.gitee.guoguoleo.test.TestApp.SnowItem;
import io.gitee.guoguoleo.test.TestApp.User;
import io.gitee.guoguoleo.wrapper.QueryWrapper;
import io.gitee.guoguoleo.wrapper.UpdateWrapper;

import java.io.Serializable;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * One test for each job of the library (the first, enabling, is in PropertiesTest).
 */
class JobsTest extends JokerTestBase {

    @Test
    void getByIdSkipsLogicallyDeletedRows() {
        saveUsers("Ann", "Bob");
        // Bob is marked deleted directly through JDBC, so getById must add the not-deleted
        // condition itself to return null for him.
        jdbc.update("UPDATE t_user SET deleted = ? WHERE user_name = ?", 1, "Bob");
        User ann = joker.getById(User.class, idOf("Ann"));
        assertEquals("Ann", ann.getUserName());
        assertEquals(30, ann.getAge());
        assertNull(joker.getById(User.class, idOf("Bob")));
    }

    @Test
    void listByIds() {
        saveUsers("Ann", "Bob", "Cid");
        assertEquals(List.of("Ann", "Cid"), names(joker.listByIds(User.class, List.of(idOf("Ann"), idOf("Cid")))));
        assertEquals(List.of("Bob", "Cid"), names(joker.listByIds(User.class, idOf("Bob"), idOf("Cid"))));
        // An empty id list is refused with an exception rather than run as a query.
        RuntimeException e = assertThrows(RuntimeException.class, () -> joker.listByIds(User.class, List.<Serializable>of()));
        assertEquals("id列表不能为空", e.getMessage());
    }

    @Test
    void getOneAndGetListWithQueryWrapper() {
        saveUsers("Ann", "Bob", "Cid", "Dan");
        List<User> users = joker.getList(User.class, new QueryWrapper<User>()
                .in(User::getAge, 30, 40, 50).like(false, "userName", "none").orderByDesc(User::getAge));
        assertEquals(List.of("Cid", "Bob", "Ann"), names(users));
        assertEquals(40, joker.getOne(User.class, new QueryWrapper<User>().eq("userName", "Bob")).getAge());
        // A name made only of digits, "007", must still match as a string.
        jdbc.update("UPDATE t_user SET user_name = ? WHERE user_name = ?", "007", "Dan");
        assertEquals(60, joker.getOne(User.class, new QueryWrapper<User>().eq("userName", "007")).getAge());
    }

    @Test
    void fluentQueryAndRawSql() {
        saveUsers("Ann", "Bob", "Cid");
        assertEquals("Bob", joker.lambdaQuery(User.class).eq(User::getAge, 40).one().getUserName());
        // like "i" matches Cid, and or eq 40 adds Bob; descending age puts Cid first.
        assertEquals(List.of("Cid", "Bob"), names(joker.lambdaQuery(User.class).like(User::getUserName, "i").or()
                .eq(User::getAge, 40).orderByDesc("age").list()));
        // Raw SQL maps only the selected columns; descending age with LIMIT 1 yields Cid, the
        // oldest.
        assertEquals("Cid", joker.lambdaQuery(User.class).get("SELECT user_name, age FROM t_user ORDER BY age DESC LIMIT 1").getUserName());
        assertEquals(3, joker.lambdaQuery(User.class).list("SELECT id, user_name FROM t_user").size());
    }

    @Test
    void saveInsertsNonBlankPropertiesAndNotDeletedValue() {
        User ann = user("Ann", 30);
        ann.setRemark("first");
        // Ann is saved with a remark, and deleted, which is never set, is expected to be written
        // as the not-deleted value 0.
        assertTrue(joker.save(User.class, ann));
        // Bob's age is null and he has no remark, so neither column is written and both stay null.
        assertTrue(joker.save(User.class, user("Bob", null)));
        assertEquals("first", row("Ann").get("remark"));
        assertEquals(0, row("Ann").get("deleted"));
        assertNull(row("Bob").get("age"));
        assertNull(row("Bob").get("remark"));
        // AUTO ids rise in save order, so Bob's id is greater than Ann's.
        assertTrue(idOf("Bob") > idOf("Ann"));
        assertTrue(joker.save(User.class, user("007", 70)));
        assertEquals(70, row("007").get("age"));
    }

    @Test
    void saveBatchInBatchesOfBatchSize() {
        assertTrue(joker.saveBatch(User.class, List.of(user("Ann", 30), user("Bob", 40), user("Cid", 50)), 2));
        assertEquals(List.of("Ann", "Bob", "Cid"), jdbc.queryForList("SELECT user_name FROM t_user ORDER BY age", String.class));
    }

    @Test
    void updateByIdSetsNonBlankAndAlwaysFields() {
        saveUsers("Ann", "Bob");
        jdbc.update("UPDATE t_user SET remark = ?", "old");
        // This entity has no name, age 31 and Ann's id. The null name is skipped and age is set,
        // while remark, whose strategy is ALWAYS, is written as null over "old". Bob is left
        // untouched.
        User ann = user(null, 31);
        ann.setId(idOf("Ann"));
        assertTrue(joker.updateById(User.class, ann));
        assertEquals(31, row("Ann").get("age"));
        assertNull(row("Ann").get("remark"));
        assertEquals("old", row("Bob").get("remark"));
        assertEquals(40, row("Bob").get("age"));
    }

    @Test
    void updateBatchById() {
        saveUsers("Ann", "Bob", "Cid");
        List<User> users = joker.lambdaQuery(User.class).orderByAsc("age").list();
        users.forEach(u -> u.setAge(u.getAge() + 1));
        // Every age goes up by one and Ann also gets remark "007", sent with batch size 2 over the
        // three users.
        users.get(0).setRemark("007");
        assertTrue(joker.updateBatchById(User.class, users, 2));
        assertEquals(List.of(31, 41, 51), jdbc.queryForList("SELECT age FROM t_user ORDER BY age", Integer.class));
        assertEquals("007", row("Ann").get("remark"));
        User ghost = user("Ghost", 1);
        ghost.setId(-1L);
        // Id -1 matches no row, so the batch reports false.
        assertFalse(joker.updateBatchById(User.class, List.of(ghost)));
    }

    @Test
    void saveOrUpdateUpdatesExistingAndSavesNew() {
        saveUsers("Ann", "Bob");
        User ann = joker.getById(User.class, idOf("Ann"));
        ann.setAge(31);
        // Ann carries an id and is updated, while Cid has none and is inserted; the batch call
        // then mixes both cases.
        assertTrue(joker.saveOrUpdate(User.class, ann));
        assertTrue(joker.saveOrUpdate(User.class, user("Cid", 50)));
        User bob = joker.getById(User.class, idOf("Bob"));
        bob.setAge(41);
        assertTrue(joker.saveOrUpdateBatch(User.class, List.of(bob, user("Dan", 60))));
        assertEquals(List.of("Ann:31", "Bob:41", "Cid:50", "Dan:60"),
                jdbc.queryForList("SELECT CONCAT(user_name, ':', age) FROM t_user ORDER BY user_name", String.class));
    }

    @Test
    void removeLogicallyOrForReal() {
        saveUsers("Ann", "Bob", "Cid", "Dan");
        // User has a @JokerLogic field, so these removals only set deleted to 1 and the rows
        // remain, as the JDBC read shows.
        assertTrue(joker.removeById(User.class, idOf("Ann")));
        assertTrue(joker.removeByIds(User.class, idOf("Bob"), idOf("Cid")));
        assertEquals(List.of("Dan"), names(joker.lambdaQuery(User.class).list()));
        assertEquals(List.of(1, 1, 1, 0), jdbc.queryForList("SELECT deleted FROM t_user ORDER BY age", Integer.class));

        saveSnowItems("a", "b", "c");
        List<Long> ids = jdbc.queryForList("SELECT id FROM snow_item WHERE name <> ?", Long.class, "c");
        // SnowItem has no delete field, so removeByIds deletes a and b for real.
        assertTrue(joker.removeByIds(SnowItem.class, ids));
        assertEquals(List.of("c"), jdbc.queryForList("SELECT name FROM snow_item", String.class));
    }

    @Test
    void updateAndRemoveWithUpdateWrapper() {
        saveUsers("Ann", "Bob", "Cid");
        assertTrue(joker.update(User.class, new UpdateWrapper<User>().set(User::getRemark, "007").in("userName", "Ann", "Bob")));
        // The entity's age 51 is written to the row matched by age 50, which is Cid, and its null
        // name leaves Cid's name as it was.
        assertTrue(joker.update(User.class, new UpdateWrapper<User>().eq(User::getAge, 50), user(null, 51)));
        // Only Bob's name has an o, so he is removed logically and drops out of the list.
        assertTrue(joker.remove(User.class, new UpdateWrapper<User>().like("userName", "o")));
        assertEquals(List.of("Ann:007:30", "Cid:-:51"), joker.lambdaQuery(User.class).orderByAsc(User::getAge).list().stream()
                .map(u -> u.getUserName() + ":" + (u.getRemark() == null ? "-" : u.getRemark()) + ":" + u.getAge()).toList());
    }

    @Test
    void fluentUpdateAndRawSql() {
        saveUsers("Ann", "Bob", "Cid");
        assertTrue(joker.lambdaUpdate(User.class).set("remark", "r").eq(User::getUserName, "Ann").update());
        assertTrue(joker.lambdaUpdate(User.class).eq(User::getUserName, "Bob").remove());
        assertEquals(List.of("Ann", "Cid"), names(joker.lambdaQuery(User.class).orderByAsc("age").list()));
        // Raw SQL sets update_by to each row's own name, for example Ann.
        assertTrue(joker.lambdaUpdate(User.class).update("UPDATE t_user SET update_by = user_name"));
        // Both statements run: remark takes create_by, and then the logically deleted Bob is
        // deleted for real, leaving Ann and Cid as update_by:remark pairs.
        assertTrue(joker.lambdaUpdate(User.class).batchUpdate("UPDATE t_user SET remark = create_by", "DELETE FROM t_user WHERE deleted <> 0"));
        assertEquals(List.of("Ann:D'Arcy", "Cid:D'Arcy"),
                jdbc.queryForList("SELECT CONCAT(update_by, ':', remark) FROM t_user ORDER BY age", String.class));
    }

    @Test
    void mappingFromTableAndFieldNames() {
        saveUsers("Ann", "Bob");
        saveSnowItems("a", "b");
        List<SnowItem> items = joker.lambdaQuery(SnowItem.class).orderByAsc(SnowItem::getName).list();
        assertEquals(List.of("a", "b"), items.stream().map(SnowItem::getName).toList());
        assertEquals(jdbc.queryForList("SELECT id FROM snow_item ORDER BY name", Long.class),
                items.stream().map(SnowItem::getId).toList());
        User ann = joker.getById(User.class, idOf("Ann"));
        assertEquals("D'Arcy", ann.getCreateBy());
        assertEquals(0, ann.getDeleted());
        // Aliasing the varchar user_name as age makes the mapping into the Integer field fail.
        assertThrows(RuntimeException.class, () -> joker.lambdaQuery(User.class).list("SELECT user_name AS age FROM t_user"));

        Note note = new Note();
        note.setText("a");
        assertTrue(joker.save(Note.class, note));
        // Saving the same Note twice in one batch inserts two more rows, so the table holds three.
        assertTrue(joker.saveBatch(Note.class, List.of(note, note)));
        note.setId(jdbc.queryForObject("SELECT MIN(id) FROM note", Long.class));
        note.setText("b");
        // Only the row with the smallest id changes to b, through the body column that text maps
        // to.
        assertTrue(joker.updateBatchById(Note.class, List.of(note)));
        assertEquals(List.of("b", "a", "a"), jdbc.queryForList("SELECT body FROM note ORDER BY id", String.class));
    }
}
