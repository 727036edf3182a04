/*
 * Builds jsqlparser pieces for generated statements from a FieldList and an entity: select
 * columns, the base and wrapper where conditions, insert columns with their value row, and
 * update-fill SET entries. renderInsertValueList walks the columns that renderInsertColumn
 * produced, so the two are called in that order with the same FieldList. renderSql then prints a
 * finished statement, putting each string literal into args and a ? in its place, while numbers
 * and NULL stay inline. Insert-fill and update-fill values come from an objectMetaMap keyed by
 * property name.
 */
package io.gitee.guoguoleo.utils;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ClassUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import io.gitee.guoguoleo.annotation.JokerId;
import io.gitee.guoguoleo.annotation.JokerIgnore;
import io.gitee.guoguoleo.enums.IdType;
import io.gitee.guoguoleo.handler.IdHandler;
import io.gitee.guoguoleo.model.FieldInfo;
import io.gitee.guoguoleo.model.FieldList;
import io.gitee.guoguoleo.model.ObjectMeta;
import io.gitee.guoguoleo.model.WhereFieldInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.update.UpdateSet;
import net.sf.jsqlparser.util.deparser.ExpressionDeParser;
import net.sf.jsqlparser.util.deparser.SelectDeParser;
import net.sf.jsqlparser.util.deparser.StatementDeParser;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Sql渲染通用工具
 *
 */
@Slf4j
public class SqlRenderUtil {

    /**
     * 渲染SelectItem
     *
     */
    public static List<SelectItem<?>> renderSelectItem(FieldList fieldList, List<String> selectList, List<String> excludeList) {
        List<SelectItem<?>> selectItemList = new CopyOnWriteArrayList<>();
        //定制化查询
        if (CollUtil.isNotEmpty(selectList)) {
            // Given names are property names, turned into columns with toField; for example,
            // userName becomes user_name when underlining is on. excludeList is not consulted in
            // this branch.
            for (String select : selectList) {
                SelectItem<Column> selectItem = new SelectItem<>(new Column(FieldUtil.toField(select)));
                selectItemList.add(selectItem);
            }
        } else {
            //默认全字段查询
            for (FieldInfo fieldInfo : fieldList.getAllFieldInfoList()) {
                //如果忽略查询的字段
                if (excludeList.contains(fieldInfo.getSqlFieldName())) {
                    // The match is on the SQL column name, so with underlining on you exclude
                    // user_name, not userName.
                    continue;
                }
                SelectItem<Column> selectItem = new SelectItem<>(new Column(fieldInfo.getSqlFieldName()));
                selectItemList.add(selectItem);
            }
        }
        return selectItemList;
    }

    /**
     * 渲染公共where
     *
     */
    public static Expression renderCommonWhere(FieldInfo delFieldInfo) {
        // Starts as 1 = 1 so the delete check and the wrapper conditions can always be joined with
        // AND. With a delete column del_flag, the result reads 1 = 1 AND del_flag = SqlUtil's
        // not-deleted value.
        Expression where = new EqualsTo(new Column("1"), new LongValue(1));
        if (delFieldInfo != null) {
            Column delColumn = new Column(delFieldInfo.getSqlFieldName());
            EqualsTo equalsTo = new EqualsTo();
            equalsTo.withLeftExpression(delColumn);
            Expression expression = SqlUtil.getNotDelValue(delFieldInfo);
            equalsTo.withRightExpression(expression);
            AndExpression andExpression = new AndExpression();
            andExpression.withLeftExpression(where);
            andExpression.withRightExpression(equalsTo);
            where = andExpression;
        }
        return where;
    }

    /**
     * 渲染where
     *
     */
    public static Expression renderWhere(Expression where, List<WhereFieldInfo> whereExpressionList) {
        // The wrapper's conditions are folded among themselves in list order, each entry wrapping
        // the ones before it; an entry with neither the AND nor the OR flag set is dropped. The
        // given where is ANDed with that group in parentheses, or returned as it is without one.
        Expression result = null;
        for (WhereFieldInfo whereFieldInfo : whereExpressionList) {
            Expression expression = whereFieldInfo.getExpression();
            // The first entry's flag only decides whether it is kept. For example, entries a
            // (AND), b (OR) and c (AND) build the tree And(Or(a, b), c), and where W becomes W AND
            // (that tree).
            if (whereFieldInfo.getAndFlag()) {
                result = result == null ? expression : new AndExpression(result, expression);
            } else if (whereFieldInfo.getOrFlag()) {
                result = result == null ? expression : new OrExpression(result, expression);
            }
        }
        return result == null ? where : new AndExpression(where, new Parenthesis(result));
    }

    /**
     * 渲染插入的列
     *
     */
    public static <T> ExpressionList<Column> renderInsertColumn(FieldList fieldList, T entity)
            throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        Map<String, FieldInfo> insertFillFieldMap = new ConcurrentHashMap<>();
        if (CollUtil.isNotEmpty(fieldList.getInsertFillFieldList())) {
            // Keyed by property name; Collectors.toMap throws IllegalStateException if two fill
            // fields share a property name.
            insertFillFieldMap = fieldList.getInsertFillFieldList().stream().collect(Collectors.toMap(FieldInfo::getFieldName, item -> item));
        }
        // BeanUtils.describe reads each readable property through its getter into a map from name
        // to text, so a field without a getter is never found below and is left out.
        Map<String, String> map = BeanUtils.describe(entity);

        //列
        ExpressionList<Column> columns = new ExpressionList<>();
        for (FieldInfo fieldInfo : fieldList.getAllFieldInfoList()) {
            JokerIgnore jokerIgnore = fieldInfo.getField().getAnnotation(JokerIgnore.class);
            // Fields with ignore true never reach the FieldList; this check skips fields kept for
            // queries but marked ignoreInsert.
            if (jokerIgnore != null && !jokerIgnore.ignore() && jokerIgnore.ignoreInsert()) {
                continue;
            }

            if (!map.containsKey(fieldInfo.getFieldName())) {
                continue;
            }
            String value = map.get(fieldInfo.getFieldName());
            // Any non-blank property value gets a column. The branches below add a column for a
            // blank value only for an id that is not AUTO, the delete field or an insert-fill
            // field. For example, id null with ASSIGN_ID, name "a" and age null give the columns
            // id and name.
            if (StringUtils.isNotBlank(value)) {
                Column column = new Column(fieldInfo.getSqlFieldName());
                columns.addExpression(column);
            } else if (fieldList.getIdField().getFieldName().equals(fieldInfo.getFieldName())) {
                JokerId jokerId = fieldInfo.getField().getAnnotation(JokerId.class);
                if (jokerId.type().equals(IdType.AUTO)) {
                    // A blank AUTO id is left out so that the database assigns it.
                    continue;
                } else {
                    Column column = new Column(fieldInfo.getSqlFieldName());
                    columns.addExpression(column);
                }
            } else if (fieldList.getDelField() != null && fieldList.getDelField().getFieldName().equals(fieldInfo.getFieldName())) {
                //逻辑删除字段
                Column column = new Column(fieldInfo.getSqlFieldName());
                columns.addExpression(column);
            } else if (CollUtil.isNotEmpty(insertFillFieldMap) && insertFillFieldMap.containsKey(fieldInfo.getFieldName())) {
                //填充字段
                Column column = new Column(fieldInfo.getSqlFieldName());
                columns.addExpression(column);
            }
        }
        return columns;
    }

    /**
     * 渲染插入值
     *
     */
    public static <T> ParenthesedExpressionList<Expression> renderInsertValueList(ExpressionList<Column> columns,
                                                                                 FieldList fieldList, T entity,
                                                                                 Map<String, ObjectMeta> objectMetaMap) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        Map<String, FieldInfo> insertFillFieldMap = new ConcurrentHashMap<>();
        if (CollUtil.isNotEmpty(fieldList.getInsertFillFieldList())) {
            insertFillFieldMap = fieldList.getInsertFillFieldList().stream().collect(Collectors.toMap(FieldInfo::getFieldName, fieldInfo -> fieldInfo));
        }

        ParenthesedExpressionList<Expression> insertValueList = new ParenthesedExpressionList<>();
        Map<String, String> map = BeanUtils.describe(entity);
        //循环列，获取每个字段值
        for (Column column : columns) {
            // The property is the field whose column this is, so a column name set by annotation
            // is found too.
            FieldInfo fieldInfo = fieldList.getAllFieldInfoList().stream().filter(item -> item.getSqlFieldName().equals(column.getColumnName())).findFirst().orElseThrow();
            String fieldName = fieldInfo.getFieldName();
            String value = map.get(fieldName);
            // Records the size before this column so the check at the end of the loop can tell
            // whether any branch added a value.
            int valueCount = insertValueList.size();

            if (StringUtils.isNotBlank(value)) {
                // The value of a numeric field is written unquoted and any other value is a
                // string: 42 stays 42, "007" stays '007'.
                if (NumberUtil.isNumber(value) && ClassUtil.isAssignable(Number.class, fieldInfo.getField().getType())) {
                    insertValueList.addExpression(new LongValue(value));
                } else {
                    // String values become ? parameters once renderSql prints the statement, not
                    // inline text.
                    insertValueList.addExpression(new StringValue("'" + value + "'"));
                }
            } else if (fieldList.getIdField().getFieldName().equals(fieldName)) {
                JokerId jokerId = fieldList.getIdField().getField().getAnnotation(JokerId.class);
                // A blank id gets a new value according to its type: a hutool snowflake id as text
                // for ASSIGN_ID, or a UUID without hyphens for ASSIGN_UUID. For NONE it gets
                // IdHandler.renderId, and an AUTO id gets nothing here, so it ends as NULL.
                if (jokerId.type().equals(IdType.ASSIGN_ID)) {
                    insertValueList.addExpression(new StringValue(IdUtil.getSnowflakeNextIdStr()));
                } else if (jokerId.type().equals(IdType.ASSIGN_UUID)) {
                    insertValueList.addExpression(new StringValue(IdUtil.fastSimpleUUID()));
                } else if (jokerId.type().equals(IdType.NONE)) {
                    try {
                        // An IdHandler bean must be registered; a missing bean and an error inside
                        // renderId both end in the same message.
                        IdHandler idHandler = SpringUtil.getBean(IdHandler.class);
                        insertValueList.addExpression(new StringValue(idHandler.renderId()));
                    } catch (Exception e) {
                        log.error("请先实现id生成插件");
                        throw new RuntimeException("请先实现id生成插件");
                    }
                }
            } else if (fieldList.getDelField() != null && fieldList.getDelField().getFieldName().equals(fieldName)) {
                // The delete field is inserted with the not-deleted value even when the entity
                // left it blank.
                insertValueList.addExpression(SqlUtil.getNotDelValue(fieldList.getDelField()));
            } else if (CollUtil.isNotEmpty(insertFillFieldMap) && insertFillFieldMap.containsKey(fieldName)) {
                //填充字段
                StringValue fillValue = new StringValue("");
                // Without an ObjectMeta for this field, the fill value stays an empty string
                // rather than NULL, because an expression has already been built.
                if (CollUtil.isNotEmpty(objectMetaMap) && objectMetaMap.containsKey(fieldName)) {
                    ObjectMeta objectMeta = objectMetaMap.get(fieldName);
                    if (objectMeta != null) {
                        // The fill value is stored as text, so a numeric fill value is sent as a
                        // string parameter.
                        fillValue.setValue(objectMeta.getFieldVal().toString());
                    }
                }
                insertValueList.addExpression(fillValue);
            }
            // A column this row has no value for (a batch column another entity filled) gets NULL.
            if (insertValueList.size() == valueCount) {
                insertValueList.addExpression(new NullValue());
            }
        }
        return insertValueList;
    }

    /**
     * 渲染公共set
     *
     * @param updateSets
     * @param fieldList
     * @param objectMetaMap
     */
    public static void renderCommonSet(List<UpdateSet> updateSets, FieldList fieldList, Map<String, ObjectMeta> objectMetaMap) {

        // With no update-fill fields, the SET list is left untouched.
        if (CollUtil.isEmpty(fieldList.getUpdateFillFieldList())) {
            return;
        }
        Map<String, UpdateSet> updateSetMap = new ConcurrentHashMap<>();
        if (CollUtil.isNotEmpty(updateSets)) {
            // Existing SET entries are keyed by the camel case of their first column, so
            // update_time is found as updateTime and matches property names. A column named by
            // annotation that doesn't camel-case back to its property is not recognized as already
            // set.
            updateSets.forEach(item -> updateSetMap.put(StrUtil.toCamelCase(item.getColumn(0).getColumnName()), item));
        }

        for (FieldInfo fieldInfo : fieldList.getUpdateFillFieldList()) {
            // A fill field is skipped when the statement already sets it or when objectMetaMap has
            // no entry for it, so an explicit value is never overwritten.
            if ((CollUtil.isNotEmpty(updateSetMap) && updateSetMap.containsKey(fieldInfo.getFieldName())) || (!CollUtil.isNotEmpty(objectMetaMap) || !objectMetaMap.containsKey(fieldInfo.getFieldName()))) {
                continue;
            }
            ObjectMeta objectMeta = objectMetaMap.get(fieldInfo.getFieldName());
            if (objectMeta != null) {
                UpdateSet updateSet = new UpdateSet();
                updateSet.add(new Column(fieldInfo.getSqlFieldName()), new StringValue("'" + objectMeta.getFieldVal().toString() + "'"));
                // New entries are appended after the existing ones, so updateSets has to be a
                // mutable list.
                updateSets.add(updateSet);
            }
        }
    }

    /**
     * 渲染执行的sql：字符串值渲染为参数?，其值按出现的顺序放入args
     *
     */
    public static String renderSql(Statement statement, List<Object> args) {
        StringBuilder buffer = new StringBuilder();
        // Only string literals become parameters; LongValue and NullValue are printed inline by
        // the default visitor.
        ExpressionDeParser expressionDeParser = new ExpressionDeParser() {
            @Override
            public void visit(StringValue stringValue) {
                // args grows in the order the literals are printed, which is the order of the ?
                // marks. For example, UPDATE t SET name = 'a' WHERE id = 5 prints as UPDATE t SET
                // name = ? WHERE id = 5 with args [a].
                args.add(stringValue.getValue());
                getBuffer().append("?");
            }
        };
        statement.accept(new StatementDeParser(expressionDeParser, new SelectDeParser(), buffer));
        return buffer.toString();
    }

}
