/*
 * Resolves a table name for an entity class: the JokerTable value when the annotation is present
 * and its value is not blank, otherwise the simple class name in underscore case, so UserInfo
 * becomes user_info.
 */
package io.gitee.guoguoleo.utils;

import cn.hutool.core.util.StrUtil;

import io.gitee.guoguoleo.annotation.JokerTable;

import org.apache.commons.lang3.StringUtils;

public class TableUtil {

    public static <T> String getTableName(Class<T> clazz) {
        JokerTable jokerTable = clazz.getAnnotation(JokerTable.class);
        if (jokerTable == null) {
            return StrUtil.toUnderlineCase(clazz.getSimpleName());
        } else {
            if (StringUtils.isBlank(jokerTable.value())) {
                return StrUtil.toUnderlineCase(clazz.getSimpleName());
            }
            return jokerTable.value();
        }
    }
}
