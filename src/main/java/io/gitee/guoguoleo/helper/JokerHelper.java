/*
 * Spring bean that forwards CRUD calls to a new QueryChain or UpdateChain, built per call for the
 * given entity class over the injected JdbcTemplate. Read methods go through lambdaQuery and write
 * methods through lambdaUpdate, so no builder state carries from one call to the next. The batch
 * methods carry @Transactional, so when they are invoked through the Spring proxy the whole batch
 * commits or rolls back together. Single-row methods declare no transaction here.
 */
package io.gitee.guoguoleo.helper;

import cn.hutool.core.collection.ListUtil;

import io.gitee.guoguoleo.chain.QueryChain;
import io.gitee.guoguoleo.chain.UpdateChain;
import io.gitee.guoguoleo.wrapper.QueryWrapper;
import io.gitee.guoguoleo.wrapper.UpdateWrapper;

import jakarta.annotation.Resource;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Slf4j
public class JokerHelper {

    /**
     * Injected by Spring; on an instance created with new rather than taken from the context it
     * stays null, and every method then hands null to the chain.
     */
    @Resource
    private JdbcTemplate jdbcTemplate;

    public <T> QueryChain<T> lambdaQuery(Class<T> clazz) {
        return new QueryChain<>(clazz, jdbcTemplate);
    }

    public <T> T getById(Class<T> clazz, Serializable id) {
        return lambdaQuery(clazz).getById(id);
    }

    public <T> List<T> listByIds(Class<T> clazz, Collection<? extends Serializable> ids) {
        return lambdaQuery(clazz).listByIds(ids);
    }

    /**
     * The varargs are turned into a List so this call reaches the Collection overload; calling it
     * with no ids gives an empty list.
     */
    public <T> List<T> listByIds(Class<T> clazz, Serializable... ids) {
        return listByIds(clazz, ListUtil.toList(ids));
    }

    public <T> T getOne(Class<T> clazz, QueryWrapper<T> queryWrapper) {
        return lambdaQuery(clazz).one(queryWrapper);
    }

    public <T> List<T> getList(Class<T> clazz, QueryWrapper<T> queryWrapper) {
        return lambdaQuery(clazz).list(queryWrapper);
    }

    public <T> UpdateChain<T> lambdaUpdate(Class<T> clazz) {
        return new UpdateChain<>(clazz, jdbcTemplate);
    }

    public <T> boolean save(Class<T> clazz, T entity) {
        return lambdaUpdate(clazz).save(entity);
    }

    /**
     * rollbackFor = Exception widens Spring's default, which rolls back only on unchecked
     * exceptions, so checked failures also undo the batch.
     */
    @Transactional(rollbackFor = Exception.class)
    public <T> boolean saveBatch(Class<T> clazz, List<T> entityList) {
        return lambdaUpdate(clazz).saveBatch(entityList);
    }

    @Transactional(rollbackFor = Exception.class)
    public <T> boolean saveBatch(Class<T> clazz, List<T> entityList, long batchSize) {
        return lambdaUpdate(clazz).saveBatch(entityList, batchSize);
    }

    public <T> boolean updateById(Class<T> clazz, T entity) {
        return lambdaUpdate(clazz).updateById(entity);
    }

    @Transactional(rollbackFor = Exception.class)
    public <T> boolean updateBatchById(Class<T> clazz, List<T> entityList) {
        return lambdaUpdate(clazz).updateBatchById(entityList);
    }

    @Transactional(rollbackFor = Exception.class)
    public <T> boolean updateBatchById(Class<T> clazz, List<T> entityList, long batchSize) {
        return lambdaUpdate(clazz).updateBatchById(entityList, batchSize);
    }

    /**
     * The choice between insert and update is left to UpdateChain.
     */
    public <T> boolean saveOrUpdate(Class<T> clazz, T entity) {
        return lambdaUpdate(clazz).saveOrUpdate(entity);
    }

    @Transactional(rollbackFor = Exception.class)
    public <T> boolean saveOrUpdateBatch(Class<T> clazz, List<T> entityList, long batchSize) {
        return lambdaUpdate(clazz).saveOrUpdateBatch(entityList, batchSize);
    }

    @Transactional(rollbackFor = Exception.class)
    public <T> boolean saveOrUpdateBatch(Class<T> clazz, List<T> entityList) {
        return lambdaUpdate(clazz).saveOrUpdateBatch(entityList);
    }

    public <T> boolean removeById(Class<T> clazz, Serializable id) {
        return lambdaUpdate(clazz).removeById(id);
    }

    public <T> boolean removeByIds(Class<T> clazz, Collection<? extends Serializable> ids) {
        return lambdaUpdate(clazz).removeByIds(ids);
    }

    public <T> boolean removeByIds(Class<T> clazz, Serializable... ids) {
        // Unlike listByIds, the varargs array is passed straight to UpdateChain's own varargs
        // overload rather than wrapped in a list.
        return lambdaUpdate(clazz).removeByIds(ids);
    }

    public <T> boolean update(Class<T> clazz, UpdateWrapper<T> updateWrapper) {
        return lambdaUpdate(clazz).update(updateWrapper);
    }

    /**
     * The entity goes to the chain together with the wrapper; how the two combine is decided
     * inside UpdateChain.
     */
    public <T> boolean update(Class<T> clazz, UpdateWrapper<T> updateWrapper, T entity) {
        return lambdaUpdate(clazz).update(updateWrapper, entity);
    }

    public <T> boolean remove(Class<T> clazz, UpdateWrapper<T> updateWrapper) {
        return lambdaUpdate(clazz).remove(updateWrapper);
    }

}
