/*
 * Per-field mapping that holds the Java field name, the matching database column name and the
 * reflected Field; setters return this so calls can chain.
 */
package io.gitee.guoguoleo.model;

import java.io.Serializable;
import java.lang.reflect.Field;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * 表字段基本信息
 */
@Accessors(chain = true)
@Getter
@Setter
public class FieldInfo implements Serializable {

    private String fieldName; // 字段名
    private String sqlFieldName; // 对应数据库字段名
    private Field field; // 字段对象

}
