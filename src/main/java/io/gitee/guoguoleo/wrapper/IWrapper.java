/*
 * Declares the fluent contract for building SQL criteria on entity type T: connectives, eq, in and
 * like filters, ordering, SET assignments, and column selection or exclusion, each returning an
 * IWrapper so calls can chain. The terminal query, update and remove operations have default
 * bodies that throw RuntimeException, so an implementation overrides only those it supports. Most
 * filter methods come in overloads that take the field as a String name or as a Func1 getter
 * reference, with or without a leading boolean condition.
 */
package io.gitee.guoguoleo.wrapper;

import cn.hutool.core.lang.func.Func1;

import io.gitee.guoguoleo.enums.SqlLike;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public interface IWrapper<T> {

    /**
     * Every default body here throws RuntimeException rather than returning a value, so a caller
     * that reaches one is using an implementation that does not provide that operation.
     */
    default T one() {
        throw new RuntimeException("不支持该查询方法");
    }

    default T one(QueryWrapper<T> queryWrapper) {
        throw new RuntimeException("不支持该查询方法");
    }

    default List<T> list() {
        throw new RuntimeException("不支持该查询方法");
    }

    default List<T> list(QueryWrapper<T> queryWrapper) {
        throw new RuntimeException("不支持该查询方法");
    }

    default boolean update() {
        throw new RuntimeException("不支持该更新方法");
    }

    default boolean remove() {
        throw new RuntimeException("不支持该删除方法");
    }

    default boolean update(UpdateWrapper<T> updateWrapper) {
        throw new RuntimeException("不支持该更新方法");
    }

    default boolean update(UpdateWrapper<T> updateWrapper, T entity) {
        throw new RuntimeException("不支持该更新方法");
    }

    default boolean remove(UpdateWrapper<T> updateWrapper) {
        throw new RuntimeException("不支持该更新方法");
    }

    IWrapper<T> and();

    IWrapper<T> or();

    IWrapper<T> eq(boolean condition, String fieldName, Object value);

    IWrapper<T> eq(String fieldName, Object value);

    IWrapper<T> eq(boolean condition, Func1<T, ?> func1, Object value);

    IWrapper<T> eq(Func1<T, ?> func1, Object value);

    /**
     * Values for in come either as a Collection of Serializable items or as Serializable varargs,
     * and each form is available with a String field name or a Func1 field.
     */
    IWrapper<T> in(boolean condition, String fieldName, Collection<? extends Serializable> valueList);

    IWrapper<T> in(String fieldName, Collection<? extends Serializable> valueList);

    IWrapper<T> in(boolean condition, String fieldName, Serializable... values);

    IWrapper<T> in(String fieldName, Serializable... values);

    IWrapper<T> in(boolean condition, Func1<T, ?> func1, Collection<? extends Serializable> valueList);

    IWrapper<T> in(Func1<T, ?> func1, Collection<? extends Serializable> valueList);

    IWrapper<T> in(boolean condition, Func1<T, ?> func1, Serializable... values);

    IWrapper<T> in(Func1<T, ?> func1, Serializable... values);

    /**
     * SqlLike takes the LEFT, RIGHT or other constants that SqlUtil.concatLike uses to decide
     * where the percent signs go.
     */
    IWrapper<T> like(boolean condition, String fieldName, Object value, SqlLike sqlLike);

    IWrapper<T> like(boolean condition, String fieldName, Object value);

    IWrapper<T> like(String fieldName, Object value);

    IWrapper<T> like(boolean condition, Func1<T, ?> func1, Object value, SqlLike sqlLike);

    IWrapper<T> like(boolean condition, Func1<T, ?> func1, Object value);

    IWrapper<T> like(Func1<T, ?> func1, Object value);

    IWrapper<T> orderByAsc(boolean condition, Collection<String> fieldNameList);

    IWrapper<T> orderByAsc(Collection<String> fieldNameList);

    IWrapper<T> orderByAsc(boolean condition, String... fieldNames);

    IWrapper<T> orderByAsc(String... fieldNames);

    IWrapper<T> orderByAsc(boolean condition, Func1<T, ?>... func1s);

    IWrapper<T> orderByAsc(Func1<T, ?>... func1s);

    IWrapper<T> orderByDesc(boolean condition, Collection<String> fieldNameList);

    IWrapper<T> orderByDesc(Collection<String> fieldNameList);

    IWrapper<T> orderByDesc(boolean condition, String... fieldNames);

    IWrapper<T> orderByDesc(String... fieldNames);

    IWrapper<T> orderByDesc(boolean condition, Func1<T, ?>... func1s);

    IWrapper<T> orderByDesc(Func1<T, ?>... func1s);

    IWrapper<T> set(boolean condition, String fieldName, Object value);

    IWrapper<T> set(String fieldName, Object value);

    IWrapper<T> set(boolean condition, Func1<T, ?> func1, Object value);

    IWrapper<T> set(Func1<T, ?> func1, Object value);

    /**
     * select and exclude take only field names or getter references and have no condition flag.
     */
    IWrapper<T> select(List<String> fieldNameList);

    IWrapper<T> select(String... fieldNames);

    IWrapper<T> select(Func1<T, ?>... func1s);

    IWrapper<T> exclude(List<String> fieldNameList);

    IWrapper<T> exclude(String... fieldNames);

    IWrapper<T> exclude(Func1<T, ?>... func1s);
}
