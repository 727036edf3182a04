/*
 * Builds and runs SELECT statements for one entity class. The constructor fixes the FROM table.
 * Each one or list call rebuilds the select items, WHERE and ORDER BY on the shared PlainSelect
 * from the inherited lists. It then renders SQL through SqlRenderUtil into a fresh argument list
 * and hands both to JdbcUtil. The QueryWrapper overloads swap in the wrapper's lists first.
 * getById and listByIds add an id condition and then delegate.
 */
package io.gitee.guoguoleo.chain;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.ListUtil;

import io.gitee.guoguoleo.utils.JdbcUtil;
import io.gitee.guoguoleo.utils.SqlRenderUtil;
import io.gitee.guoguoleo.utils.TableUtil;
import io.gitee.guoguoleo.wrapper.QueryWrapper;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.extern.slf4j.Slf4j;

import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectItem;

import org.springframework.jdbc.core.JdbcTemplate;

@Slf4j
public class QueryChain<T> extends Chain<T> {

    /**
     * 查询语句
     */
    private final PlainSelect plainSelect = new PlainSelect();

    /**
     * Only the FROM table is set here, and the column list, WHERE and ORDER BY are filled in by
     * renderSelect before each query.
     */
    public QueryChain(Class<T> clazz, JdbcTemplate jdbcTemplate) {
        super(clazz, jdbcTemplate);
        String tableName = TableUtil.getTableName(clazz);
        Table table = new Table(tableName);
        plainSelect.setFromItem(table);
    }

    /**
     * Runs the given SQL as written, with no bind arguments, and ignores any conditions built on
     * this chain.
     */
    public T get(String sql) {
        return JdbcUtil.get(clazz, jdbcTemplate, sql);
    }

    public List<T> list(String sql) {
        return JdbcUtil.list(clazz, jdbcTemplate, sql);
    }

    /**
     * Adds an equality condition on the id field's name through the inherited eq, then runs one.
     */
    public T getById(Serializable id) {
        eq(fieldList.getIdField().getFieldName(), id);
        return this.one();
    }

    /**
     * CollUtil.isEmpty covers both null and empty, so either is rejected before an IN condition on
     * the id field is built.
     */
    public List<T> listByIds(Collection<? extends Serializable> ids) {
        if (CollUtil.isEmpty(ids)) {
            throw new RuntimeException("id列表不能为空");
        }
        in(fieldList.getIdField().getFieldName(), ids);
        return this.list();
    }

    /**
     * ListUtil.toList turns the varargs into a list, so a call with no ids reaches the empty-list
     * exception above.
     */
    public List<T> listByIds(Serializable... ids) {
        return this.listByIds(ListUtil.toList(ids));
    }

    @Override
    public T one() {
        this.renderSelect();
        // A new argument list per call, filled by renderSql while rendering and then passed as the
        // bind values.
        List<Object> args = new CopyOnWriteArrayList<>();
        return JdbcUtil.get(clazz, jdbcTemplate, SqlRenderUtil.renderSql(plainSelect, args), args.toArray());
    }

    @Override
    public T one(QueryWrapper<T> queryWrapper) {
        // Replaces, rather than merges, the chain's conditions, ordering and column choices with
        // the wrapper's lists.
        this.whereExpressionList = queryWrapper.getWhere();
        this.orderByElementList = queryWrapper.getOrderBy();
        this.selectColumnList = queryWrapper.getSelect();
        this.excludeSelectColumnList = queryWrapper.getExclude();
        this.renderSelect();
        List<Object> args = new CopyOnWriteArrayList<>();
        return JdbcUtil.get(clazz, jdbcTemplate, SqlRenderUtil.renderSql(plainSelect, args), args.toArray());
    }

    @Override
    public List<T> list() {
        // Same render-then-execute flow as one(), but returns every matching row through
        // JdbcUtil.list.
        this.renderSelect();
        List<Object> args = new CopyOnWriteArrayList<>();
        return JdbcUtil.list(clazz, jdbcTemplate, SqlRenderUtil.renderSql(plainSelect, args), args.toArray());
    }

    @Override
    public List<T> list(QueryWrapper<T> queryWrapper) {
        this.whereExpressionList = queryWrapper.getWhere();
        this.orderByElementList = queryWrapper.getOrderBy();
        this.selectColumnList = queryWrapper.getSelect();
        this.excludeSelectColumnList = queryWrapper.getExclude();
        this.renderSelect();
        List<Object> args = new CopyOnWriteArrayList<>();
        return JdbcUtil.list(clazz, jdbcTemplate, SqlRenderUtil.renderSql(plainSelect, args), args.toArray());
    }

    /**
     * Rebuilds the shared PlainSelect in place. The WHERE is first reset to the common condition
     * derived from the field returned by getDelField. That common condition is passed to
     * renderWhere as the base when the where list is non-empty. ORDER BY is assigned only when its
     * list is non-empty; otherwise plainSelect keeps whatever ordering it already holds.
     */
    private void renderSelect() {
        List<SelectItem<?>> selectItemList = SqlRenderUtil.renderSelectItem(fieldList, selectColumnList, excludeSelectColumnList);
        plainSelect.setSelectItems(selectItemList);
        plainSelect.setWhere(SqlRenderUtil.renderCommonWhere(fieldList.getDelField()));
        if (CollUtil.isNotEmpty(whereExpressionList)) {
            plainSelect.setWhere(SqlRenderUtil.renderWhere(plainSelect.getWhere(), whereExpressionList));
        }
        if (CollUtil.isNotEmpty(orderByElementList)) {
            this.plainSelect.setOrderByElements(orderByElementList);
        }
    }

}
