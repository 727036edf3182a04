/*
 * Builds and runs insert, update and delete statements for one entity class, using JSqlParser
 * statement objects on the table resolved from the class and running the rendered SQL through a
 * JdbcTemplate. The constructor reads insert and update fill entries from a Spring MetaHandler
 * bean, when one can be obtained, and keys them by field name for SqlRenderUtil. Conditions added
 * through the inherited eq, in and set calls, or taken from an UpdateWrapper, collect in
 * updateSetList and whereExpressionList, which the terminal update() and remove() calls turn into
 * SQL. So a caller first builds up that state and then makes one terminal call. Batch methods
 * split the entity list into chunks and run one statement per chunk for inserts, or one per entity
 * for updates.
 */
package io.gitee.guoguoleo.chain;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ClassUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.extra.spring.SpringUtil;

import io.gitee.guoguoleo.annotation.JokerField;
import io.gitee.guoguoleo.annotation.JokerIgnore;
import io.gitee.guoguoleo.enums.FieldStrategy;
import io.gitee.guoguoleo.handler.MetaHandler;
import io.gitee.guoguoleo.model.FieldInfo;
import io.gitee.guoguoleo.model.ObjectMeta;
import io.gitee.guoguoleo.utils.JdbcUtil;
import io.gitee.guoguoleo.utils.ListUtil;
import io.gitee.guoguoleo.utils.SqlRenderUtil;
import io.gitee.guoguoleo.utils.SqlUtil;
import io.gitee.guoguoleo.utils.TableUtil;
import io.gitee.guoguoleo.wrapper.UpdateWrapper;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.Values;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.statement.update.UpdateSet;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description: 修改链
 **/
@Slf4j
public class UpdateChain<T> extends Chain<T> {

    /**
     * Default chunk size that the one-argument batch overloads hand to the sized versions, which
     * pass it to ListUtil.poList.
     */
    private static final long BATCH_SIZE = 1000L;

    /**
     * Built once per chain and reused: each save or saveBatch call replaces its columns and values
     * rather than starting a new statement.
     */
    private final Insert insert;

    /**
     * Shared by update(), and by remove() when the entity has a delete field; each call replaces
     * its SET list and WHERE clause.
     */
    private final Update update;

    /**
     * Used by remove() only when the entity has no delete field, so rows are removed physically.
     */
    private final Delete delete;

    /**
     * Field name to insert fill entry, passed to renderInsertValueList. Stays null when no
     * MetaHandler bean is found or its insert list comes back empty.
     */
    private Map<String, ObjectMeta> insertHandlerListMap;

    /**
     * Field name to update fill entry, passed to renderCommonSet. Stays null in the same cases as
     * the insert map.
     */
    private Map<String, ObjectMeta> updateHandlerListMap;

    public UpdateChain(Class<T> clazz, JdbcTemplate jdbcTemplate) {
        super(clazz, jdbcTemplate);
        String tableName = TableUtil.getTableName(clazz);
        net.sf.jsqlparser.schema.Table table = new net.sf.jsqlparser.schema.Table(tableName);
        insert = new Insert();
        insert.setTable(table);

        update = new Update();
        update.setTable(table);

        delete = new Delete();
        delete.setTable(table);

        // Starts the inherited SET list empty, so later set, eq and remove calls have a list to
        // append to.
        updateSetList = new CopyOnWriteArrayList<>();

        try {
            MetaHandler metaHandler = SpringUtil.getBean(MetaHandler.class);
            // The bean is shared, so one chain at a time fills and reads its lists.
            synchronized (metaHandler) {
                // Fresh lists are installed before the start calls, so the lists read back below
                // hold nothing left over from another chain.
                metaHandler.setInsertMetaHandlerList(new CopyOnWriteArrayList<>());
                metaHandler.setUpdateMetaHandlerList(new CopyOnWriteArrayList<>());
                metaHandler.startInsertHandler();
                metaHandler.startUpdateHandler();
                if (CollUtil.isNotEmpty(metaHandler.getInsertMetaHandlerList())) {
                    // Collectors.toMap throws on a duplicate field name. The catch below then
                    // handles it, leaving this map and the update map unset.
                    insertHandlerListMap = metaHandler.getInsertMetaHandlerList().stream().collect(Collectors.toMap(ObjectMeta::getFieldName, o -> o));
                }
                if (CollUtil.isNotEmpty(metaHandler.getUpdateMetaHandlerList())) {
                    updateHandlerListMap = metaHandler.getUpdateMetaHandlerList().stream().collect(Collectors.toMap(ObjectMeta::getFieldName, o -> o));
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing bean, is only logged at info level. The chain still
            // works, without fill entries.
            log.info("未实现MetaHandler", e);
        }
    }

    /**
     * 执行修改语句
     */
    public boolean update(String sql) {
        // Runs the given SQL as it is, with no bound parameters.
        return JdbcUtil.update(jdbcTemplate, sql);
    }

    @Override
    public boolean update(UpdateWrapper<T> updateWrapper) {
        // Replaces, rather than merges with, any SET and WHERE entries built earlier on this
        // chain, then renders the update.
        updateSetList = updateWrapper.getUpdate();
        whereExpressionList = updateWrapper.getWhere();
        return this.update();
    }

    @Override
    public boolean update(UpdateWrapper<T> updateWrapper, T entity) {
        try {
            // BeanUtils.describe turns each readable property into a String, so a blank value here
            // means the property is null or an empty or whitespace string.
            Map<String, String> map = BeanUtils.describe(entity);
            for (FieldInfo fieldInfo : fieldList.getAllFieldInfoList()) {
                JokerIgnore jokerIgnore = fieldInfo.getField().getAnnotation(JokerIgnore.class);
                if (jokerIgnore != null) {
                    // A field is skipped only when it is marked ignore-on-update but not fully
                    // ignored. A field with ignore set to true still goes through the value
                    // handling below.
                    if (!jokerIgnore.ignore() && jokerIgnore.ignoreUpdate()) {
                        continue;
                    }
                }
                String value = map.get(fieldInfo.getFieldName());
                if (StringUtils.isNotBlank(value)) {
                    // The typed property value is passed to the wrapper, not the String from
                    // describe, so the wrapper keeps the original type.
                    updateWrapper.set(fieldInfo.getFieldName(), PropertyUtils.getProperty(entity, fieldInfo.getFieldName()));
                } else {
                    JokerField jokerField = fieldInfo.getField().getAnnotation(JokerField.class);
                    if (jokerField != null) {
                        //只能判断出null的字段，无法判断出值未改变的字段
                        if (jokerField.updateStrategy().equals(FieldStrategy.ALWAYS)) {
                            // Under the ALWAYS strategy a blank field is written as NULL
                            // explicitly. Under any other strategy the column is left out of the
                            // SET list.
                            updateWrapper.set(fieldInfo.getFieldName(), null);
                        }
                    }
                }
            }
            // Unlike updateById, the id field is not excluded here, so a non-blank id also ends up
            // in the SET list.
            return this.update(updateWrapper);
        } catch (Exception e) {
            log.error("updateWrapper异常", e);
            return false;
        }
    }

    @Override
    public boolean remove(UpdateWrapper<T> updateWrapper) {
        // Copies the wrapper's state the same way as update(wrapper), then applies remove(), which
        // may append a delete-flag assignment to this SET list.
        updateSetList = updateWrapper.getUpdate();
        whereExpressionList = updateWrapper.getWhere();
        return this.remove();
    }

    /**
     * 批量执行修改语句
     */
    public boolean batchUpdate(String... sql) {
        return JdbcUtil.batchUpdate(jdbcTemplate, sql);
    }

    /**
     * 保存
     *
     * @param entity 实体
     * @return 是否保存成功
     */
    public boolean save(T entity) {
        try {
            // The same column list is passed to the value renderer below, so the values line up
            // one-to-one with the columns picked for this entity.
            ExpressionList<Column> expressionList = SqlRenderUtil.renderInsertColumn(fieldList, entity);
            insert.setColumns(expressionList);
            Values values = new Values();
            ParenthesedExpressionList<Expression> expressionParenthesedExpressionList = SqlRenderUtil.renderInsertValueList(expressionList, fieldList, entity, insertHandlerListMap);
            values.setExpressions(expressionParenthesedExpressionList);
            insert.setSelect(values);
            // renderSql fills this list with the values behind the placeholders, and they are
            // bound as JDBC arguments in order.
            List<Object> args = new CopyOnWriteArrayList<>();
            return JdbcUtil.update(jdbcTemplate, SqlRenderUtil.renderSql(insert, args), args.toArray());
        } catch (Exception e) {
            log.error("保存发生异常", e);
            return false;
        }
    }

    /**
     * 批量保存
     *
     * @param entityList 实体
     * @return 是否保存成功
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean saveBatch(List<T> entityList, long batchSize) {
        // A null or empty list returns false without touching the database.
        if (CollUtil.isEmpty(entityList)) {
            return false;
        }
        try {
            // The batch's columns are those any entity would insert, each once.
            ExpressionList<Column> columnExpressionList = new ExpressionList<>();
            for (T entity : entityList) {
                for (Column column : SqlRenderUtil.renderInsertColumn(fieldList, entity)) {
                    // Columns are deduplicated by name. For example, entity A yielding [id, name]
                    // and entity B yielding [id, age] give [id, name, age]. Every row below is
                    // rendered against this union, so each row supplies a value for every column.
                    if (columnExpressionList.stream().noneMatch(c -> c.getColumnName().equals(column.getColumnName()))) {
                        columnExpressionList.add(column);
                    }
                }
            }
            insert.setColumns(columnExpressionList);
            // Each chunk becomes one multi-row INSERT using the shared column list.
            List<List<T>> entityListList = ListUtil.poList(entityList, batchSize);
            boolean result = true;
            for (List<T> list : entityListList) {
                Values values = new Values();
                // one parenthesed row per entity
                ExpressionList<Expression> rowList = new ExpressionList<>();
                for (T t : list) {
                    ParenthesedExpressionList<Expression> expressionParenthesedExpressionList = SqlRenderUtil.renderInsertValueList(columnExpressionList, fieldList, t, insertHandlerListMap);
                    rowList.add(expressionParenthesedExpressionList);
                }
                values.setExpressions(rowList);
                insert.setSelect(values);
                List<Object> args = new CopyOnWriteArrayList<>();
                // The update runs before the && check, so every chunk still executes after an
                // earlier chunk returned false. The method returns true only if every chunk did.
                result = JdbcUtil.update(jdbcTemplate, SqlRenderUtil.renderSql(insert, args), args.toArray()) && result;
            }
            return result;
        } catch (Exception e) {
            log.error("保存发生异常", e);
            // Thrown on, so that the caller's transaction rolls the earlier batches back.
            throw new RuntimeException(e);
        }
    }

    /**
     * 批量保存
     *
     * @param entityList 实体
     * @return 是否保存成功
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean saveBatch(List<T> entityList) {
        // Uses the default chunk size of 1000.
        return saveBatch(entityList, BATCH_SIZE);
    }

    /**
     * 修改
     *
     * @return 是否修改成功
     */
    @Override
    public boolean update() {
        // Fill entries are applied before the emptiness check, so anything renderCommonSet appends
        // counts as a column to update.
        SqlRenderUtil.renderCommonSet(updateSetList, fieldList, updateHandlerListMap);
        if (CollUtil.isEmpty(updateSetList)) {
            log.info("没有需要更新的字段");
            return false;
        }
        update.setUpdateSets(updateSetList);

        // The base condition comes from the delete field. User conditions from whereExpressionList
        // are then combined with it rather than replacing it.
        Expression expression = SqlRenderUtil.renderCommonWhere(fieldList.getDelField());
        update.setWhere(expression);
        if (CollUtil.isNotEmpty(whereExpressionList)) {
            update.setWhere(SqlRenderUtil.renderWhere(update.getWhere(), whereExpressionList));
        }

        List<Object> args = new CopyOnWriteArrayList<>();
        // The args list is filled during rendering and bound as positional parameters.
        return JdbcUtil.update(jdbcTemplate, SqlRenderUtil.renderSql(update, args), args.toArray());
    }

    /**
     * 根据id修改
     *
     * @return 是否修改成功
     */
    public boolean updateById(T entity) {
        try {
            Map<String, String> map = BeanUtils.describe(entity);
            // The id is read as a String only to test for presence. The typed property value is
            // what goes into the condition.
            String id = map.get(fieldList.getIdField().getFieldName());
            if (StringUtils.isBlank(id)) {
                throw new RuntimeException("主键不能为空");
            }
            // eq and set add to the chain's where and set lists, which update() consumes at the
            // end of the method.
            eq(fieldList.getIdField().getFieldName(), PropertyUtils.getProperty(entity, fieldList.getIdField().getFieldName()));
            for (FieldInfo fieldInfo : fieldList.getAllFieldInfoList()) {
                // The primary key is never placed in the SET list.
                if (fieldList.getIdField().getFieldName().equals(fieldInfo.getFieldName())) {
                    continue;
                }
                JokerIgnore jokerIgnore = fieldInfo.getField().getAnnotation(JokerIgnore.class);
                if (jokerIgnore != null) {
                    if (!jokerIgnore.ignore() && jokerIgnore.ignoreUpdate()) {
                        continue;
                    }
                }
                String value = map.get(fieldInfo.getFieldName());
                if (StringUtils.isBlank(value)) {
                    JokerField jokerField = fieldInfo.getField().getAnnotation(JokerField.class);
                    if (jokerField != null) {
                        //只能判断出null的字段，无法判断出值未改变的字段
                        if (jokerField.updateStrategy().equals(FieldStrategy.ALWAYS)) {
                            set(fieldInfo.getFieldName(), null);
                        }
                    }
                    // Blank fields never reach the typed set call below; the ALWAYS case has
                    // already been handled above.
                    continue;
                }
                set(fieldInfo.getFieldName(), PropertyUtils.getProperty(entity, fieldInfo.getFieldName()));
            }
            // Any exception, including the missing-id one above, is caught below, logged and
            // reported as false.
            return update();
        } catch (Exception e) {
            log.error("保存发生异常", e);
            return false;
        }
    }

    /**
     * 批量根据id更新
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean updateBatchById(List<T> entityList, long batchSize) {
        if (CollUtil.isEmpty(entityList)) {
            log.error("没有需要更新的数据");
            return false;
        }
        try {
            List<List<T>> entityListList = ListUtil.poList(entityList, batchSize);
            // Uses the SQL column name of the id field, while fieldInfoMap below is keyed by the
            // Java field name.
            Column idColumn = new Column(fieldList.getIdField().getSqlFieldName());
            List<FieldInfo> fieldInfoList = fieldList.getAllFieldInfoList();
            // Keyed by Java field name so it matches describe's property names. Properties that
            // are not fields, such as the class property, fail containsKey and are skipped.
            Map<String, FieldInfo> fieldInfoMap = fieldInfoList.stream().collect(Collectors.toMap(FieldInfo::getFieldName, Function.identity()));
            boolean result = true;
            for (List<T> list : entityListList) {
                for (T t : list) {
                    // A fresh Update per entity keeps each row's SET list and WHERE clause
                    // independent of the shared statement and of the other entities.
                    Update update = new Update();
                    net.sf.jsqlparser.schema.Table table = new net.sf.jsqlparser.schema.Table(TableUtil.getTableName(clazz));
                    update.setTable(table);
                    Map<String, String> map = BeanUtils.describe(t);
                    List<UpdateSet> updateSetList = new CopyOnWriteArrayList<>();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (fieldInfoMap.containsKey(entry.getKey())) {
                            if (entry.getKey().equals(fieldList.getIdField().getFieldName())) {
                                continue;
                            }
                            FieldInfo fieldInfo = fieldInfoMap.get(entry.getKey());
                            JokerIgnore jokerIgnore = fieldInfo.getField().getAnnotation(JokerIgnore.class);
                            if (jokerIgnore != null) {
                                if (!jokerIgnore.ignore() && jokerIgnore.ignoreUpdate()) {
                                    continue;
                                }
                            }
                            Column column = new Column(fieldInfo.getSqlFieldName());
                            String value = entry.getValue();
                            if (StringUtils.isBlank(value)) {
                                JokerField jokerField = fieldInfo.getField().getAnnotation(JokerField.class);
                                if (jokerField != null) {
                                    //只能判断出null的字段，无法判断出值未改变的字段
                                    if (jokerField.updateStrategy().equals(FieldStrategy.ALWAYS)) {
                                        UpdateSet updateSet = new UpdateSet(column, new NullValue());
                                        updateSetList.add(updateSet);
                                    }
                                }
                                continue;
                            }
                            // Both conditions must hold for a numeric literal. For example, "42"
                            // on an Integer field becomes LongValue 42, while "42" on a String
                            // field falls through to the string form below.
                            if (NumberUtil.isNumber(value) && ClassUtil.isAssignable(Number.class, fieldInfo.getField().getType())) {
                                UpdateSet updateSet = new UpdateSet(column, new LongValue(value));
                                updateSetList.add(updateSet);
                                continue;
                            }
                            // Every remaining value is written as a string literal built from
                            // describe's String form.
                            UpdateSet updateSet = new UpdateSet(column, new StringValue("'" + value + "'"));
                            updateSetList.add(updateSet);
                        }
                    }
                    // Fill entries are added per entity, after that entity's own fields.
                    SqlRenderUtil.renderCommonSet(updateSetList, fieldList, updateHandlerListMap);
                    update.setUpdateSets(updateSetList);
                    update.setWhere(SqlRenderUtil.renderCommonWhere(fieldList.getDelField()));
                    EqualsTo equalsTo = new EqualsTo();
                    equalsTo.withLeftExpression(idColumn);
                    // The id literal is chosen by the same rule as the other values: numeric text
                    // on a Number-typed id gives a LongValue, anything else gives a string
                    // literal.
                    if (NumberUtil.isNumber(map.get(fieldList.getIdField().getFieldName())) && ClassUtil.isAssignable(Number.class, fieldList.getIdField().getField().getType())) {
                        equalsTo.withRightExpression(new LongValue(map.get(fieldList.getIdField().getFieldName())));
                    } else {
                        equalsTo.withRightExpression(new StringValue("'" + map.get(fieldList.getIdField().getFieldName()) + "'"));
                    }
                    // The delete-flag condition and the id equality are ANDed, so only that one
                    // row is targeted.
                    AndExpression andExpression = new AndExpression(update.getWhere(), equalsTo);
                    update.setWhere(andExpression);
                    List<Object> args = new CopyOnWriteArrayList<>();
                    // One statement per entity. The result turns false if any entity's update
                    // returns false, and later entities still run.
                    result = JdbcUtil.update(jdbcTemplate, SqlRenderUtil.renderSql(update, args), args.toArray()) && result;
                }
            }
            return result;
        } catch (Exception e) {
            log.error("批量更新发生异常", e);
            // Thrown on, so that the caller's transaction rolls the earlier batches back.
            throw new RuntimeException(e);
        }
    }

    /**
     * 批量根据id更新
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean updateBatchById(List<T> entityList) {
        // Uses the default chunk size of 1000.
        return updateBatchById(entityList, BATCH_SIZE);
    }

    /**
     * 存在则修改，不存在则保存
     */
    public boolean saveOrUpdate(T entity) {
        try {
            Map<String, String> map = BeanUtils.describe(entity);
            String id = map.get(fieldList.getIdField().getFieldName());
            // With no id there is nothing to look up, so the entity is inserted.
            if (StringUtils.isBlank(id)) {
                return save(entity);
            }
            Serializable typedId = (Serializable) PropertyUtils.getProperty(entity, fieldList.getIdField().getFieldName());
            // Adds the id condition to this chain's where list before the existence check.
            eq(fieldList.getIdField().getFieldName(), typedId);
            // A separate QueryChain on the same class and template checks whether a row with this
            // id exists.
            T existsEntity = new QueryChain<T>(clazz, jdbcTemplate).getById(typedId);
            if (existsEntity == null) {
                return save(entity);
            } else {
                return updateById(entity);
            }
        } catch (Exception e) {
            log.error("保存发生异常", e);
            return false;
        }
    }

    /**
     * 批量存在则修改，不存在则保存
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean saveOrUpdateBatch(List<T> entityList, long batchSize) {
        if (CollUtil.isEmpty(entityList)) {
            log.error("没有需要修改的数据");
            return false;
        }
        try {
            List<T> saveList = new CopyOnWriteArrayList<>();
            List<T> updateList = new CopyOnWriteArrayList<>();
            List<Serializable> ids = new CopyOnWriteArrayList<>();
            for (T t : entityList) {
                Map<String, String> map = BeanUtils.describe(t);
                if (StringUtils.isNotBlank(map.get(fieldList.getIdField().getFieldName()))) {
                    // Ids are collected as describe's String form, not as typed values.
                    ids.add(map.get(fieldList.getIdField().getFieldName()));
                }
            }
            // When no entity has an id, no lookup is made and every entity is inserted.
            if (CollUtil.isEmpty(ids)) {
                saveList.addAll(entityList);
            } else {
                List<T> existsList = new QueryChain<T>(clazz, jdbcTemplate).listByIds(ids);
                // Keyed by the same String form used below, so ids compare like with like. For
                // example, input ids "7" and "8" with only 7 stored send 7 to update and 8 to
                // save.
                Map<String, T> existsMap = new ConcurrentHashMap<>();
                for (T t : existsList) {
                    Map<String, String> map = BeanUtils.describe(t);
                    existsMap.put(map.get(fieldList.getIdField().getFieldName()), t);
                }
                for (T t : entityList) {
                    Map<String, String> map = BeanUtils.describe(t);
                    String id = map.get(fieldList.getIdField().getFieldName());
                    if (StringUtils.isBlank(id) || CollUtil.isEmpty(existsMap) || !existsMap.containsKey(id)) {
                        saveList.add(t);
                    } else {
                        updateList.add(t);
                    }
                }
            }
            boolean result = true;
            if (CollUtil.isNotEmpty(saveList)) {
                // Inserts run before updates. Both calls fall under this method's transaction, and
                // the result is false if either returns false.
                result = saveBatch(saveList, batchSize);
            }
            if (CollUtil.isNotEmpty(updateList)) {
                result = updateBatchById(updateList, batchSize) && result;
            }
            return result;
        } catch (Exception e) {
            log.error("保存发生异常", e);
            // Thrown on, so that the caller's transaction rolls the saved or updated rows back.
            throw new RuntimeException(e);
        }
    }

    /**
     * 批量存在则修改，不存在则保存
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean saveOrUpdateBatch(List<T> entityList) {
        return saveOrUpdateBatch(entityList, BATCH_SIZE);
    }

    /**
     * 删除
     *
     * @return 是否删除成功
     */
    @Override
    public boolean remove() {
        // When the entity has a delete field, removal is a logical delete: the delete value is
        // appended to the SET list and update() applies it under the usual WHERE clause.
        if (fieldList.getDelField() != null) {
            updateSetList.add(new UpdateSet(new Column(fieldList.getDelField().getSqlFieldName()), SqlUtil.getDelValue(fieldList.getDelField())));
            return update();
        } else {
            // Without a delete field the base condition is built from null, and the user
            // conditions are combined with it for a physical DELETE.
            delete.setWhere(SqlRenderUtil.renderCommonWhere(null));
            if (CollUtil.isNotEmpty(whereExpressionList)) {
                delete.setWhere(SqlRenderUtil.renderWhere(delete.getWhere(), whereExpressionList));
            }
            List<Object> args = new CopyOnWriteArrayList<>();
            return JdbcUtil.update(jdbcTemplate, SqlRenderUtil.renderSql(delete, args), args.toArray());
        }
    }

    /**
     * 根据主键删除
     *
     * @return 是否删除成功
     */
    public boolean removeById(Serializable id) {
        // Adds an id equality to the where list, then runs the normal remove path.
        eq(fieldList.getIdField().getFieldName(), id);
        return remove();
    }

    /**
     * 根据主键删除
     *
     * @return 是否删除成功
     */
    public boolean removeByIds(Serializable... id) {
        // Adds an IN condition over the given ids, then runs the normal remove path.
        in(fieldList.getIdField().getFieldName(), id);
        return remove();
    }

    /**
     * 根据主键删除
     *
     * @return 是否删除成功
     */
    public boolean removeByIds(Collection<? extends Serializable> id) {
        // Same as the varargs form, but takes the ids as a collection.
        in(fieldList.getIdField().getFieldName(), id);
        return remove();
    }

}
