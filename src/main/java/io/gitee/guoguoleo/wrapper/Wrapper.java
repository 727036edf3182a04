/*
 * Collects the pieces of a SQL statement as JSqlParser objects in five lists, to be read later
 * through the protected fields: WHERE conditions tagged as AND or OR, ORDER BY elements, UPDATE
 * SET assignments, and the column names to select or to exclude. Every builder method returns
 * this, so calls chain. The overloads that take a field name string do the work. The Func1
 * overloads first turn a method reference into a field name with Hutool's LambdaUtil, and the
 * varargs overloads wrap their arguments in a list. WHERE conditions all go through setWhere,
 * which tags them with the current and/or mode. No field is initialised here, so the flags and
 * lists must be assigned before any builder method runs.
 */
package io.gitee.guoguoleo.wrapper;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.lang.func.Func1;
import cn.hutool.core.lang.func.LambdaUtil;
import cn.hutool.core.util.NumberUtil;

import io.gitee.guoguoleo.enums.SqlLike;
import io.gitee.guoguoleo.model.WhereFieldInfo;
import io.gitee.guoguoleo.utils.FieldUtil;
import io.gitee.guoguoleo.utils.SqlUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.LikeExpression;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.update.UpdateSet;

/**
 * The type parameter T only types the Func1 method references, so that the field names come from
 * getters of T.
 */
public class Wrapper<T> implements IWrapper<T> {

    // 当前是否是And flag标记
    protected Boolean andFlag;

    // 当前是否是Or flag标记
    protected Boolean orFlag;

    // where后面所有的表达式
    protected List<WhereFieldInfo> whereExpressionList;

    /**
     * ORDER BY entries in the order they were added; orderByAsc and orderByDesc only append to it.
     */
    protected List<OrderByElement> orderByElementList;

    /**
     * A null list means the wrapper does not support UPDATE assignments, and set then throws
     * instead of adding.
     */
    protected List<UpdateSet> updateSetList;

    /**
     * Holds the converted column names from select, appended across calls, so repeated calls add
     * columns.
     */
    protected List<String> selectColumnList;

    /**
     * Holds the converted column names from exclude, appended across calls.
     */
    protected List<String> excludeSelectColumnList;

    /**
     * The mode is sticky: every condition added after this call is tagged AND until or() is
     * called.
     */
    @Override
    public Wrapper<T> and() {
        andFlag = true;
        orFlag = false;
        return this;
    }

    /**
     * For example, eq(a, 1).or().eq(b, 2).eq(c, 3) tags both the b and c conditions as OR, because
     * the flag stays set until and() is called.
     */
    @Override
    public Wrapper<T> or() {
        andFlag = false;
        orFlag = true;
        return this;
    }

    @Override
    public Wrapper<T> eq(boolean condition, String fieldName, Object value) {
        if (condition) {
            Column column = new Column(FieldUtil.toField(fieldName));
            EqualsTo equalsTo;
            // A Number is emitted unquoted and anything else is a string, so the String "007"
            // stays '007'. The value must be non-null because toString is called on it.
            if (value instanceof Number && NumberUtil.isNumber(value.toString())) {
                equalsTo = new EqualsTo(column, new LongValue(value.toString()));
            } else {
                equalsTo = new EqualsTo(column, toStringValue(value));
            }
            setWhere(equalsTo);
        }
        return this;
    }

    @Override
    public Wrapper<T> eq(String fieldName, Object value) {
        return eq(true, fieldName, value);
    }

    /**
     * LambdaUtil resolves a getter reference to its property name, for example a getName reference
     * gives name, which then goes through the same string path.
     */
    @Override
    public Wrapper<T> eq(boolean condition, Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return eq(condition, fieldName, value);
    }

    @Override
    public Wrapper<T> eq(Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return eq(true, fieldName, value);
    }

    // in相关参数
    @Override
    public Wrapper<T> in(boolean condition, String fieldName, Collection<? extends Serializable> valueList) {
        if (condition && CollUtil.isNotEmpty(valueList)) {
            Column column = new Column(FieldUtil.toField(fieldName));
            InExpression inExpression = new InExpression();
            inExpression.setLeftExpression(column);
            // Each element is converted separately, so one list can mix unquoted and quoted
            // literals.
            ParenthesedExpressionList<Expression> values = new ParenthesedExpressionList();
            for (Serializable value : valueList) {
                // Only Integer and Long become unquoted literals. Every other Serializable,
                // including numeric Strings, is a string value through toStringValue.
                if (value instanceof Integer || value instanceof Long) {
                    values.addExpression(new LongValue(value.toString()));
                } else {
                    values.addExpression(toStringValue(value));
                }
            }
            inExpression.withRightExpression(values);
            setWhere(inExpression);
        }
        return this;
    }

    @Override
    public Wrapper<T> in(String fieldName, Collection<? extends Serializable> valueList) {
        return in(true, fieldName, valueList);
    }

    @Override
    public Wrapper<T> in(boolean condition, String fieldName, Serializable... values) {
        List<Serializable> valueList = ListUtil.toList(values);
        return in(condition, fieldName, valueList);
    }

    @Override
    public Wrapper<T> in(String fieldName, Serializable... values) {
        return in(true, fieldName, values);
    }

    @Override
    public Wrapper<T> in(boolean condition, Func1<T, ?> func1, Collection<? extends Serializable> valueList) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return in(condition, fieldName, valueList);
    }

    @Override
    public Wrapper<T> in(Func1<T, ?> func1, Collection<? extends Serializable> valueList) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return in(true, fieldName, valueList);
    }

    @Override
    public Wrapper<T> in(boolean condition, Func1<T, ?> func1, Serializable... values) {
        String fieldName = LambdaUtil.getFieldName(func1);
        List<Serializable> valueList = ListUtil.toList(values);
        return in(condition, fieldName, valueList);
    }

    @Override
    public Wrapper<T> in(Func1<T, ?> func1, Serializable... values) {
        String fieldName = LambdaUtil.getFieldName(func1);
        List<Serializable> valueList = ListUtil.toList(values);
        return in(true, fieldName, valueList);
    }

    // like部分相关参数
    @Override
    public Wrapper<T> like(boolean condition, String fieldName, Object value, SqlLike sqlLike) {
        if (condition) {
            Column column = new Column(FieldUtil.toField(fieldName));
            LikeExpression likeExpression = new LikeExpression();
            likeExpression.withLeftExpression(column);
            likeExpression.withRightExpression(SqlUtil.concatLike(value, sqlLike));
            setWhere(likeExpression);
        }
        return this;
    }

    @Override
    public Wrapper<T> like(boolean condition, String fieldName, Object value) {
        return like(condition, fieldName, value, SqlLike.DEFAULT);
    }

    @Override
    public Wrapper<T> like(String fieldName, Object value) {
        return like(true, fieldName, value, SqlLike.DEFAULT);
    }

    @Override
    public Wrapper<T> like(boolean condition, Func1<T, ?> func1, Object value, SqlLike sqlLike) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return like(condition, fieldName, value, sqlLike);
    }

    @Override
    public Wrapper<T> like(boolean condition, Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return like(condition, fieldName, value, SqlLike.DEFAULT);
    }

    @Override
    public Wrapper<T> like(Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return like(true, fieldName, value, SqlLike.DEFAULT);
    }

    /**
     * 将值转为字符串值，执行时作为参数传入
     */
    private static StringValue toStringValue(Object value) {
        // For example, O'Brien is passed as O'Brien in a ? parameter.
        return new StringValue("'" + value.toString() + "'");
    }

    /**
     * 内部几种方法里面调用这个方法去设置where值
     */
    private void setWhere(Expression expression) {
        if (this.andFlag) {
            WhereFieldInfo whereFieldInfo = new WhereFieldInfo().setAndFlag(Boolean.TRUE).setOrFlag(Boolean.FALSE).setExpression(expression);
            this.whereExpressionList.add(whereFieldInfo);
        }
        if (this.orFlag) {
            WhereFieldInfo whereFieldInfo = new WhereFieldInfo().setAndFlag(Boolean.FALSE).setOrFlag(Boolean.TRUE).setExpression(expression);
            this.whereExpressionList.add(whereFieldInfo);
        }
    }

    // orderBy部分参数
    @Override
    public Wrapper<T> orderByAsc(boolean condition, Collection<String> fieldNameList) {
        if (condition && CollUtil.isNotEmpty(fieldNameList)) {
            for (String fieldName : fieldNameList) {
                OrderByElement orderByElement = new OrderByElement();
                orderByElement.setAsc(true);
                Column column = new Column(FieldUtil.toField(fieldName));
                orderByElement.setExpression(column);
                this.orderByElementList.add(orderByElement);
            }
        }
        return this;
    }

    @Override
    public Wrapper<T> orderByAsc(Collection<String> fieldNameList) {
        return orderByAsc(true, fieldNameList);
    }

    @Override
    public Wrapper<T> orderByAsc(boolean condition, String... fieldNames) {
        List<String> fieldNameList = ListUtil.toList(fieldNames);
        return orderByAsc(condition, fieldNameList);
    }

    @Override
    public Wrapper<T> orderByAsc(String... fieldNames) {
        List<String> fieldNameList = ListUtil.toList(fieldNames);
        return orderByAsc(true, fieldNameList);
    }

    @SafeVarargs
    @Override
    public final Wrapper<T> orderByAsc(boolean condition, Func1<T, ?>... func1s) {
        // Stream.toList returns an unmodifiable list, which is fine here because the collection
        // overload only iterates it.
        List<String> fieldNameList = ListUtil.toList(func1s).stream().map(LambdaUtil::getFieldName).toList();
        return orderByAsc(condition, fieldNameList);
    }

    @SafeVarargs
    @Override
    public final Wrapper<T> orderByAsc(Func1<T, ?>... func1s) {
        return orderByAsc(true, func1s);
    }

    @Override
    public Wrapper<T> orderByDesc(boolean condition, Collection<String> fieldNameList) {
        if (condition && CollUtil.isNotEmpty(fieldNameList)) {
            for (String fieldName : fieldNameList) {
                OrderByElement orderByElement = new OrderByElement();
                orderByElement.setAsc(false);
                Column column = new Column(FieldUtil.toField(fieldName));
                orderByElement.setExpression(column);
                this.orderByElementList.add(orderByElement);
            }
        }
        return this;
    }

    @Override
    public Wrapper<T> orderByDesc(Collection<String> fieldNameList) {
        return orderByDesc(true, fieldNameList);
    }

    @Override
    public Wrapper<T> orderByDesc(boolean condition, String... fieldNames) {
        List<String> fieldNameList = ListUtil.toList(fieldNames);
        return orderByDesc(condition, fieldNameList);
    }

    @Override
    public Wrapper<T> orderByDesc(String... fieldNames) {
        List<String> fieldNameList = ListUtil.toList(fieldNames);
        return orderByDesc(true, fieldNameList);
    }

    @SafeVarargs
    @Override
    public final Wrapper<T> orderByDesc(boolean condition, Func1<T, ?>... func1s) {
        List<String> fieldNameList = ListUtil.toList(func1s).stream().map(LambdaUtil::getFieldName).toList();
        return orderByDesc(condition, fieldNameList);
    }

    @SafeVarargs
    @Override
    public final Wrapper<T> orderByDesc(Func1<T, ?>... func1s) {
        return orderByDesc(true, func1s);
    }

    // set部分相关参数
    @Override
    public Wrapper<T> set(boolean condition, String fieldName, Object value) {
        if (this.updateSetList == null) {
            throw new RuntimeException("该操作不支持set");
        }
        if (condition) {
            // Each call creates a separate UpdateSet holding one column, so setting the same field
            // twice adds two assignments.
            UpdateSet updateSet = new UpdateSet();
            Column column = new Column(FieldUtil.toField(fieldName));
            // Null is written as SQL NULL. A Number is written unquoted, and everything else is
            // a string passed as a ? parameter.
            if (value == null) {
                updateSet.add(column, new NullValue());
            } else if (value instanceof Number && NumberUtil.isNumber(value.toString())) {
                LongValue longValue = new LongValue(value.toString());
                updateSet.add(column, longValue);
            } else {
                StringValue stringValue = toStringValue(value);
                updateSet.add(column, stringValue);
            }
            updateSetList.add(updateSet);
        }
        return this;
    }

    @Override
    public Wrapper<T> set(String fieldName, Object value) {
        return set(true, fieldName, value);
    }

    @Override
    public Wrapper<T> set(boolean condition, Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return set(condition, fieldName, value);
    }

    @Override
    public Wrapper<T> set(Func1<T, ?> func1, Object value) {
        String fieldName = LambdaUtil.getFieldName(func1);
        return set(true, fieldName, value);
    }

    @Override
    public Wrapper<T> select(List<String> fieldNameList) {
        if (CollUtil.isEmpty(fieldNameList)) {
            throw new RuntimeException("至少要有一个查询字段");
        }
        for (String fieldName : fieldNameList) {
            this.selectColumnList.add(FieldUtil.toField(fieldName));
        }
        return this;
    }

    @Override
    public Wrapper<T> select(String... fieldNames) {
        List<String> fieldNameList = ListUtil.toList(fieldNames);
        return select(fieldNameList);
    }

    @SafeVarargs
    @Override
    public final Wrapper<T> select(Func1<T, ?>... func1s) {
        List<String> fieldNameList = ListUtil.toList(func1s).stream().map(LambdaUtil::getFieldName).toList();
        return select(fieldNameList);
    }

    @Override
    public Wrapper<T> exclude(List<String> fieldNameList) {
        for (String fieldName : fieldNameList) {
            this.excludeSelectColumnList.add(FieldUtil.toField(fieldName));
        }
        return this;
    }

    @Override
    public Wrapper<T> exclude(String... fieldNames) {
        List<String> fieldNameList = ListUtil.toList(fieldNames);
        return exclude(fieldNameList);
    }

    @SafeVarargs
    @Override
    public final Wrapper<T> exclude(Func1<T, ?>... func1s) {
        List<String> fieldNameList = ListUtil.toList(func1s).stream().map(LambdaUtil::getFieldName).toList();
        return exclude(fieldNameList);
    }

}
