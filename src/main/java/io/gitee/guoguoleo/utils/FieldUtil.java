/*
 * Reads an entity class's fields, walking the class and each superclass, into a FieldList. The
 * FieldList holds the full field list with SQL column names, the insert-fill and update-fill
 * lists, the id field and the logical-delete field. Column names come from @JokerField or @JokerId
 * values, or else from toField, which follows the underline setting in JokerProperties. Both
 * methods fetch JokerProperties from the Spring context, so it has to be loaded as a bean.
 */
package io.gitee.guoguoleo.utils;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import io.gitee.guoguoleo.annotation.JokerField;
import io.gitee.guoguoleo.annotation.JokerId;
import io.gitee.guoguoleo.annotation.JokerIgnore;
import io.gitee.guoguoleo.annotation.JokerLogic;
import io.gitee.guoguoleo.enums.FieldFill;
import io.gitee.guoguoleo.model.FieldInfo;
import io.gitee.guoguoleo.model.FieldList;
import io.gitee.guoguoleo.properties.JokerProperties;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

public class FieldUtil {
    
    /**
     * 获取类（含父类）的所有字段信息
     * @param clazz 目标类
     * @return 字段信息
     */
    public static FieldList getAllField(Class<?> clazz) {
        FieldList fieldList = new FieldList();
        List<FieldInfo> fieldInfoList = new CopyOnWriteArrayList<>();
        List<FieldInfo> insertFillFieldList = new CopyOnWriteArrayList<>();
        List<FieldInfo> updateFillFieldList = new CopyOnWriteArrayList<>();
        JokerProperties jokerProperties = SpringUtil.getBean(JokerProperties.class);
        // A delete field set in configuration takes precedence over any @JokerLogic. At this point
        // it holds only its property name, and the loop fills in its column name and Field when it
        // meets a field of that name. If no field has that name, it keeps only the name.
        if (StringUtils.isNotBlank(jokerProperties.getDelField())) {
            FieldInfo fieldInfo = new FieldInfo()
                    .setFieldName(jokerProperties.getDelField());
            fieldList.setDelField(fieldInfo);
        }
        Class<?> currClass = clazz;
        while (currClass != null) {
            Field[] fields = currClass.getDeclaredFields();
            for (Field field : fields) {
                JokerIgnore jokerIgnore=field.getAnnotation(JokerIgnore.class);
                if(jokerIgnore!=null && jokerIgnore.ignore()){
                    continue;
                }
                FieldInfo fieldInfo = new FieldInfo()
                        .setFieldName(field.getName())
                        .setField(field);
                JokerField jokerField = field.getAnnotation(JokerField.class);
                // A blank @JokerField value falls back to toField, the same as a missing
                // annotation.
                if (jokerField != null && StringUtils.isNotBlank(jokerField.value())) {
                    fieldInfo.setSqlFieldName(jokerField.value());
                } else {
                    fieldInfo.setSqlFieldName(toField(field.getName()));
                }
                if (jokerField != null && jokerField.fill().equals(FieldFill.INSERT)) {
                    insertFillFieldList.add(fieldInfo);
                }
                if (jokerField != null && jokerField.fill().equals(FieldFill.UPDATE)) {
                    updateFillFieldList.add(fieldInfo);
                }
                //如果是使用配置的删除字段
                if (fieldList.getDelField() != null) {
                    String fieldName = fieldList.getDelField().getFieldName();
                    // The match is on the Java field name, not the column name. The column name is
                    // copied now, before any @JokerId value further down could change it.
                    if (fieldName.equals(field.getName())) {
                        fieldList.getDelField().setSqlFieldName(fieldInfo.getSqlFieldName())
                                .setField(field);
                    }
                } else {
                    JokerLogic jokerLogic = field.getAnnotation(JokerLogic.class);
                    // Once a delete field is set, later fields take the branch above, so the first
                    // @JokerLogic field met is the one kept, with the subclass searched first.
                    if (jokerLogic != null) {
                        fieldList.setDelField(fieldInfo);
                    }
                }
                JokerId jokerId = field.getAnnotation(JokerId.class);
                if (jokerId != null) {
                    if (StringUtils.isNotBlank(jokerId.value())) {
                        // fieldInfo is the same object already placed in the fill lists and
                        // possibly set as the @JokerLogic delete field, so this override reaches
                        // those too.
                        fieldInfo.setSqlFieldName(jokerId.value());
                    }
                    // Each @JokerId field replaces the one before it, so when there are several,
                    // the last one found is kept, and superclasses are searched last.
                    fieldList.setIdField(fieldInfo);
                }
                // The list holds the subclass's fields before those of its superclasses.
                fieldInfoList.add(fieldInfo);
            }
            currClass = currClass.getSuperclass();
        }
        fieldList.setAllFieldInfoList(fieldInfoList);
        fieldList.setInsertFillFieldList(insertFillFieldList);
        fieldList.setUpdateFillFieldList(updateFillFieldList);
        return fieldList;
    }

    /**
     * 根据配置是否字段转下划线
     * @param fieldName
     * @return
     */
    public static String toField(String fieldName) {
        JokerProperties jokerProperties = SpringUtil.getBean(JokerProperties.class);
        // For example, createTime becomes create_time when the setting is on; otherwise
        // create_time becomes createTime.
        if (jokerProperties.getUnderLineField()) {
            return StrUtil.toUnderlineCase(fieldName);
        }
        return StrUtil.toCamelCase(fieldName);
    }

}
