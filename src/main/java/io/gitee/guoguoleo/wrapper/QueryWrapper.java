/*
 * Collects query criteria for entity type T in a private Wrapper and exposes the collected lists
 * through getters. Each fluent method either delegates to the matching Wrapper method or, for
 * select and exclude, appends to Wrapper's lists directly, and then returns this so calls chain.
 * The overloads funnel into one method per operation: Func1 getter references become field names
 * through LambdaUtil.getFieldName, varargs become lists through ListUtil.toList, and forms without
 * a condition pass true. The constructor sets the Wrapper flags and lists before any builder call
 * can run.
 */
package io.gitee.guoguoleo.wrapper;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.lang.func.Func1;
import cn.hutool.core.lang.func.LambdaUtil;

import io.gitee.guoguoleo.enums.SqlLike;
import io.gitee.guoguoleo.model.WhereFieldInfo;
import io.gitee.guoguoleo.utils.FieldUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.jsqlparser.statement.select.OrderByElement;

public class QueryWrapper<T> {

    /**
     * Holds all the state of this builder; QueryWrapper has no fields of its own and writes
     * andFlag, orFlag and the list fields of this instance directly.
     */
    private final Wrapper<T> wrapper = new Wrapper<T>();

    /**
     * Starts with andFlag set and orFlag cleared, and creates the where, order-by, select and
     * exclude lists. The update-set list is left as Wrapper has it, since no method here fills it.
     * CopyOnWriteArrayList copies its array on each add, so an iteration already in progress sees
     * a stable snapshot.
     */
    public QueryWrapper() {
        wrapper.andFlag = true;
        wrapper.orFlag = false;
        wrapper.whereExpressionList = new CopyOnWriteArrayList<>();
        wrapper.orderByElementList = new CopyOnWriteArrayList<>();
        wrapper.selectColumnList = new CopyOnWriteArrayList<>();
        wrapper.excludeSelectColumnList = new CopyOnWriteArrayList<>();
    }

    /**
     * Returns the live list rather than a copy: entries added by later builder calls appear in a
     * list already handed out, and changes the caller makes reach the wrapper.
     */
    public List<WhereFieldInfo> getWhere() {
        return wrapper.whereExpressionList;
    }

    public List<OrderByElement> getOrderBy() {
        return wrapper.orderByElementList;
    }

    public List<String> getSelect() {
        return wrapper.selectColumnList;
    }

    public List<String> getExclude() {
        return wrapper.excludeSelectColumnList;
    }

    public QueryWrapper<T> and() {
        this.wrapper.and();
        return this;
    }

    public QueryWrapper<T> or() {
        this.wrapper.or();
        return this;
    }

    /**
     * The canonical eq hands the condition flag, field name and value to Wrapper unchanged, and
     * every other eq overload reduces to this one.
     */
    public QueryWrapper<T> eq(boolean condition, String fieldName, Object value) {
        this.wrapper.eq(condition, fieldName, value);
        return this;
    }

    public QueryWrapper<T> eq(String fieldName, Object value) {
        return this.eq(true, fieldName, value);
    }

    /**
     * LambdaUtil.getFieldName reads the property name from a getter reference, so a reference such
     * as User::getUserName yields userName before the call is delegated.
     */
    public QueryWrapper<T> eq(boolean condition, Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.eq(condition, fieldName, value);
    }

    public QueryWrapper<T> eq(Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.eq(true, fieldName, value);
    }

    public QueryWrapper<T> in(boolean condition, String fieldName, Collection<? extends Serializable> valueList) {
        this.wrapper.in(condition, fieldName, valueList);
        return this;
    }

    public QueryWrapper<T> in(String fieldName, Collection<? extends Serializable> valueList) {
        return this.in(true, fieldName, valueList);
    }

    /**
     * ListUtil.toList copies the varargs into a List so that the Collection overload does the
     * work; in(String, Serializable...) reaches this method with condition true.
     */
    public QueryWrapper<T> in(boolean condition, String fieldName, Serializable... values) {
        List<Serializable> valueList = ListUtil.toList(values);
        return this.in(condition, fieldName, valueList);
    }

    public QueryWrapper<T> in(String fieldName, Serializable... values) {
        return this.in(true, fieldName, values);
    }

    public QueryWrapper<T> in(boolean condition, Func1<T, ?> func1, Collection<? extends Serializable> valueList) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.in(condition, fieldName, valueList);
    }

    public QueryWrapper<T> in(Func1<T, ?> func1, Collection<? extends Serializable> valueList) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.in(true, fieldName, valueList);
    }

    public QueryWrapper<T> in(boolean condition, Func1<T, ?> func1, Serializable... values) {
        String fieldName = LambdaUtil.getFieldName(func1);
        List<Serializable> valueList = ListUtil.toList(values);
        return this.in(condition, fieldName, valueList);
    }

    public QueryWrapper<T> in(Func1<T, ?> func1, Serializable... values) {
        String fieldName = LambdaUtil.getFieldName(func1);
        List<Serializable> valueList = ListUtil.toList(values);
        return this.in(true, fieldName, valueList);
    }

    /**
     * This is the canonical like, and the shorter forms pass SqlLike.DEFAULT; Wrapper builds the
     * pattern itself.
     */
    public QueryWrapper<T> like(boolean condition, String fieldName, Object value, SqlLike sqlLike) {
        this.wrapper.like(condition, fieldName, value, sqlLike);
        return this;
    }

    public QueryWrapper<T> like(boolean condition, String fieldName, Object value) {
        return this.like(condition, fieldName, value, SqlLike.DEFAULT);
    }

    public QueryWrapper<T> like(String fieldName, Object value) {
        return this.like(true, fieldName, value, SqlLike.DEFAULT);
    }

    public QueryWrapper<T> like(boolean condition, Func1<T, ?> func1, Object value, SqlLike sqlLike) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.like(condition, fieldName, value, sqlLike);
    }

    public QueryWrapper<T> like(boolean condition, Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.like(condition, fieldName, value, SqlLike.DEFAULT);
    }

    public QueryWrapper<T> like(Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return this.like(true, fieldName, value, SqlLike.DEFAULT);
    }

    public QueryWrapper<T> orderByAsc(boolean condition, Collection<String> fieldNameList) {
        this.wrapper.orderByAsc(condition, fieldNameList);
        return this;
    }

    public QueryWrapper<T> orderByAsc(Collection<String> fieldNameList) {
        return this.orderByAsc(true, fieldNameList);
    }

    public QueryWrapper<T> orderByAsc(boolean condition, String... fieldNames) {
        List<String> fieldNameList = ListUtil.toList(fieldNames);
        return this.orderByAsc(condition, fieldNameList);
    }

    public QueryWrapper<T> orderByAsc(String... fieldNames) {
        List<String> fieldNameList = ListUtil.toList(fieldNames);
        return this.orderByAsc(true, fieldNameList);
    }

    @SafeVarargs
    public final QueryWrapper<T> orderByAsc(boolean condition, Func1<T, ?>... func1s) {
        List<String> fieldNameList = ListUtil.toList(func1s).stream().map(LambdaUtil::getFieldName).toList();
        return this.orderByAsc(condition, fieldNameList);
    }

    /**
     * Passing the array straight on resolves to the condition overload above, with condition true.
     */
    @SafeVarargs
    public final QueryWrapper<T> orderByAsc(Func1<T, ?>... func1s) {
        return this.orderByAsc(true, func1s);
    }

    public QueryWrapper<T> orderByDesc(boolean condition, Collection<String> fieldNameList) {
        this.wrapper.orderByDesc(condition, fieldNameList);
        return this;
    }

    public QueryWrapper<T> orderByDesc(Collection<String> fieldNameList) {
        return this.orderByDesc(true, fieldNameList);
    }

    public QueryWrapper<T> orderByDesc(boolean condition, String... fieldNames) {
        List<String> fieldNameList = ListUtil.toList(fieldNames);
        return this.orderByDesc(condition, fieldNameList);
    }

    public QueryWrapper<T> orderByDesc(String... fieldNames) {
        List<String> fieldNameList = ListUtil.toList(fieldNames);
        return this.orderByDesc(true, fieldNameList);
    }

    @SafeVarargs
    public final QueryWrapper<T> orderByDesc(boolean condition, Func1<T, ?>... func1s) {
        List<String> fieldNameList = ListUtil.toList(func1s).stream().map(LambdaUtil::getFieldName).toList();
        return this.orderByDesc(condition, fieldNameList);
    }

    @SafeVarargs
    public final QueryWrapper<T> orderByDesc(Func1<T, ?>... func1s) {
        return this.orderByDesc(true, func1s);
    }

    /**
     * Rejects a null or empty list with RuntimeException before changing any state, so calling
     * select with no arguments also throws. Each name is passed through FieldUtil.toField and
     * appended, so repeated select calls add columns rather than replacing them.
     */
    public QueryWrapper<T> select(List<String> fieldNameList) {
        if (CollUtil.isEmpty(fieldNameList)) {
            throw new RuntimeException("至少要有一个查询字段");
        }
        for (String fieldName : fieldNameList) {
            wrapper.selectColumnList.add(FieldUtil.toField(fieldName));
        }
        return this;
    }

    public QueryWrapper<T> select(String... fieldNames) {
        List<String> fieldNameList = ListUtil.toList(fieldNames);
        return this.select(fieldNameList);
    }

    @SafeVarargs
    public final QueryWrapper<T> select(Func1<T, ?>... func1s) {
        List<String> fieldNameList =
                ListUtil.toList(func1s).stream().map(LambdaUtil::getFieldName).toList();
        return this.select(fieldNameList);
    }

    /**
     * Unlike select, exclude has no empty check: an empty list adds nothing, while a null list
     * throws NullPointerException in the loop.
     */
    public QueryWrapper<T> exclude(List<String> fieldNameList) {
        for (String fieldName : fieldNameList) {
            wrapper.excludeSelectColumnList.add(FieldUtil.toField(fieldName));
        }
        return this;
    }

    public QueryWrapper<T> exclude(String... fieldNames) {
        List<String> fieldNameList = ListUtil.toList(fieldNames);
        return this.exclude(fieldNameList);
    }

    @SafeVarargs
    public final QueryWrapper<T> exclude(Func1<T, ?>... func1s) {
        List<String> fieldNameList =
                ListUtil.toList(func1s).stream().map(LambdaUtil::getFieldName).toList();
        return this.exclude(fieldNameList);
    }
}
