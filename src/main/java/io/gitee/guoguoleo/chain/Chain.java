/*
 * Base for chain builders that binds an entity class to a JdbcTemplate. It reads the class's
 * fields once through FieldUtil, and starts the inherited condition state empty so that subclasses
 * can build on it.
 */
package io.gitee.guoguoleo.chain;

import io.gitee.guoguoleo.model.FieldList;
import io.gitee.guoguoleo.utils.FieldUtil;
import io.gitee.guoguoleo.wrapper.Wrapper;

import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.jdbc.core.JdbcTemplate;

public class Chain<T> extends Wrapper<T> {

    /**
     * 对象类
     */
    protected Class<T> clazz;

    /**
     * 操作接口
     */
    protected JdbcTemplate jdbcTemplate;

    /**
     * 类中的字段集合
     */
    protected FieldList fieldList;

    /**
     * Starts with andFlag true and orFlag false. Each list is a CopyOnWriteArrayList, so an
     * iteration already in progress sees a snapshot and is not disturbed by appends made during
     * it.
     */
    public Chain(Class<T> clazz, JdbcTemplate jdbcTemplate) {
        this.clazz = clazz;
        this.jdbcTemplate = jdbcTemplate;
        this.fieldList = FieldUtil.getAllField(clazz);
        this.andFlag = true;
        this.orFlag = false;
        this.whereExpressionList = new CopyOnWriteArrayList<>();
        this.orderByElementList = new CopyOnWriteArrayList<>();
        this.selectColumnList = new CopyOnWriteArrayList<>();
        this.excludeSelectColumnList = new CopyOnWriteArrayList<>();
    }


}
