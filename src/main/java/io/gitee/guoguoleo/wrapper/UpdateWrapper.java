/*
 * Collects the WHERE criteria and SET assignments for an update on entity type T in a private
 * Wrapper, with the same filter methods as QueryWrapper but without ordering or column selection.
 * Each fluent method converts its arguments and delegates to Wrapper: getter references become
 * field names through LambdaUtil.getFieldName, varargs become lists through ListUtil.toList, and a
 * missing condition becomes true. It then returns this. getWhere and getUpdate hand out the live
 * lists to be read once the chain is built.
 */
package io.gitee.guoguoleo.wrapper;

import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.lang.func.Func1;
import cn.hutool.core.lang.func.LambdaUtil;

import io.gitee.guoguoleo.enums.SqlLike;
import io.gitee.guoguoleo.model.WhereFieldInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.jsqlparser.statement.update.UpdateSet;

public class UpdateWrapper<T> {

    private final Wrapper<T> wrapper = new Wrapper<T>();

    /**
     * Creates only the where and update-set lists; the Wrapper's order-by, select and exclude
     * lists are left as they are, because no method here reads or fills them.
     */
    public UpdateWrapper() {
        wrapper.andFlag = true;
        wrapper.orFlag = false;
        wrapper.whereExpressionList = new CopyOnWriteArrayList<>();
        wrapper.updateSetList = new CopyOnWriteArrayList<>();
    }

    public List<WhereFieldInfo> getWhere() {
        return wrapper.whereExpressionList;
    }

    /**
     * Returns the live UpdateSet list, so assignments added after this call still show up in it.
     */
    public List<UpdateSet> getUpdate() {
        return wrapper.updateSetList;
    }

    public UpdateWrapper<T> and() {
        this.wrapper.and();
        return this;
    }

    public UpdateWrapper<T> or() {
        this.wrapper.or();
        return this;
    }

    /**
     * The eq and in overloads below work as in QueryWrapper: each reduces to the canonical form,
     * which takes a condition flag and a String field name.
     */
    public UpdateWrapper<T> eq(boolean condition, String fieldName, Object value) {
        this.wrapper.eq(condition, fieldName, value);
        return this;
    }

    public UpdateWrapper<T> eq(String fieldName, Object value) {
        return this.eq(true, fieldName, value);
    }

    public UpdateWrapper<T> eq(boolean condition, Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.eq(condition, fieldName, value);
    }

    public UpdateWrapper<T> eq(Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.eq(true, fieldName, value);
    }

    public UpdateWrapper<T> in(boolean condition, String fieldName, Collection<? extends Serializable> valueList) {
        this.wrapper.in(condition, fieldName, valueList);
        return this;
    }

    public UpdateWrapper<T> in(String fieldName, Collection<? extends Serializable> valueList) {
        return this.in(true, fieldName, valueList);
    }

    /**
     * Wraps the varargs with ListUtil.toList so that the Collection overload performs the
     * delegation.
     */
    public UpdateWrapper<T> in(boolean condition, String fieldName, Serializable... values) {
        List<Serializable> valueList = ListUtil.toList(values);
        return this.in(condition, fieldName, valueList);
    }

    public UpdateWrapper<T> in(String fieldName, Serializable... values) {
        return this.in(true, fieldName, values);
    }

    public UpdateWrapper<T> in(boolean condition, Func1<T, ?> func1, Collection<? extends Serializable> valueList) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.in(condition, fieldName, valueList);
    }

    public UpdateWrapper<T> in(Func1<T, ?> func1, Collection<? extends Serializable> valueList) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.in(true, fieldName, valueList);
    }

    public UpdateWrapper<T> in(boolean condition, Func1<T, ?> func1, Serializable... values) {
        String fieldName = LambdaUtil.getFieldName(func1);
        List<Serializable> valueList = ListUtil.toList(values);
        return this.in(condition, fieldName, valueList);
    }

    public UpdateWrapper<T> in(Func1<T, ?> func1, Serializable... values) {
        String fieldName = LambdaUtil.getFieldName(func1);
        List<Serializable> valueList = ListUtil.toList(values);
        return this.in(true, fieldName, valueList);
    }

    /**
     * The like overloads without a SqlLike argument pass SqlLike.DEFAULT before delegating.
     */
    public UpdateWrapper<T> like(boolean condition, String fieldName, Object value, SqlLike sqlLike) {
        this.wrapper.like(condition, fieldName, value, sqlLike);
        return this;
    }

    public UpdateWrapper<T> like(boolean condition, String fieldName, Object value) {
        return this.like(condition, fieldName, value, SqlLike.DEFAULT);
    }

    public UpdateWrapper<T> like(String fieldName, Object value) {
        return this.like(true, fieldName, value, SqlLike.DEFAULT);
    }

    public UpdateWrapper<T> like(boolean condition, Func1<T, ?> func1, Object value, SqlLike sqlLike) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.like(condition, fieldName, value, sqlLike);
    }

    public UpdateWrapper<T> like(boolean condition, Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.like(condition, fieldName, value, SqlLike.DEFAULT);
    }

    public UpdateWrapper<T> like(Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.like(true, fieldName, value, SqlLike.DEFAULT);
    }

    /**
     * This is the canonical set, where every set overload ends; it passes the condition, field
     * name and value on to Wrapper.set.
     */
    public UpdateWrapper<T> set(boolean condition, String fieldName, Object value) {
        this.wrapper.set(condition, fieldName, value);
        return this;
    }

    public UpdateWrapper<T> set(String fieldName, Object value) {
        return this.set(true, fieldName, value);
    }

    /**
     * A getter reference such as User::getStatus is first turned into the field name status and
     * then handled like the String form.
     */
    public UpdateWrapper<T> set(boolean condition, Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.set(condition, fieldName, value);
    }

    public UpdateWrapper<T> set(Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.set(true, fieldName, value);
    }
}
