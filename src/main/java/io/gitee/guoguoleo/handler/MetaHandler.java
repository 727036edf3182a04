/*
 * Collects field, class and value triples to apply on insert and on update, kept in two separate
 * lists. Subclasses implement the two start methods. setInsertHandler and setUpdateHandler append
 * entries, and the getters hand out the live lists for other code to read.
 */
package io.gitee.guoguoleo.handler;

import cn.hutool.core.util.StrUtil;

import io.gitee.guoguoleo.model.ObjectMeta;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Setter;

/**
 * 数据库插入或者更新时操作handler
 */
public abstract class MetaHandler {

    /**
     * CopyOnWriteArrayList lets entries be added while another thread iterates without a
     * ConcurrentModificationException; a list passed to the setter replaces this one entirely.
     */
    @Setter
    private List<ObjectMeta> insertMetaHandlerList = new CopyOnWriteArrayList<>();
    @Setter
    private List<ObjectMeta> updateMetaHandlerList = new CopyOnWriteArrayList<>();

    public void setInsertHandler(String fieldName, Class<?> clazz, Object fieldVal) {
        insertMetaHandlerList.add(new ObjectMeta() {{
            // The name is stored camel-cased, so create_time becomes createTime; adding the same
            // name twice appends a second entry rather than merging.
            setFieldName(StrUtil.toCamelCase(fieldName));
            setClazz(clazz);
            setFieldVal(fieldVal);
        }});
    }

    public void setUpdateHandler(String fieldName, Class<?> clazz, Object fieldVal) {
        updateMetaHandlerList.add(new ObjectMeta() {{
            setFieldName(StrUtil.toCamelCase(fieldName));
            setClazz(clazz);
            setFieldVal(fieldVal);
        }});
    }

    public abstract void startInsertHandler();

    public abstract void startUpdateHandler();

    public List<ObjectMeta> getInsertMetaHandlerList() {
        return insertMetaHandlerList;
    }

    public List<ObjectMeta> getUpdateMetaHandlerList() {
        return updateMetaHandlerList;
    }

}
