/*
 * Turns query rows, given as maps from column name to value, into entity objects by reflection.
 * coverToEntityList sends each row through coverToEntity. coverToEntity camel-cases the row's
 * keys, creates the entity with its no-arg constructor and fills each field whose name matches a
 * key. The fields come from getFieldMap, which gathers the declared fields of the class and all
 * its superclasses and leaves out those marked ignored.
 */
package io.gitee.guoguoleo.utils;

import cn.hutool.core.map.MapUtil;

import io.gitee.guoguoleo.annotation.JokerIgnore;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**实体工具类
 *
 *
 */
public class EntityUtil {
    /**
     * 结果转实体entity
     *
     * @param resultMapList
     * @return
     */
    public static <T> List<T> coverToEntityList(List<Map<String, Object>> resultMapList, Class<T> clazz) {
        // A row whose conversion fails throws, as coverToEntity does.
        return resultMapList.stream().map(t -> coverToEntity(t, clazz)).collect(Collectors.toList());
    }


    /**
     * 把map转为实体entity
     *
     * @param map
     * @param clazz
     * @return
     */
    public static <T> T coverToEntity(Map<String, Object> map, Class<T> clazz) {
        //字段转驼峰
        Map<String, Object> resultMap = MapUtil.toCamelCaseMap(map);
        // Any failure in this block is thrown on for the whole row. This includes a missing public
        // no-arg constructor, a non-numeric Long value or a type mismatch.
        try {
            T obj = clazz.getConstructor().newInstance();
            Map<String, Field> fieldMap = getFieldMap(clazz);
            for (Map.Entry<String, Field> entry : fieldMap.entrySet()) {
                Field field = entry.getValue();
                // Keys were camel-cased above, so a column create_time fills the field createTime;
                // a field with no matching key or a null value keeps its default.
                Object value = resultMap.get(field.getName());
                if (value == null) {
                    continue;
                }
                // Needed so private fields can be written.
                field.setAccessible(true);
                //通用类型
                if (field.getType().getName().equals("java.lang.String") && StringUtils.isNotBlank(value.toString())) {
                    field.set(obj, value.toString());
                } else if (field.getType().getName().equals("java.lang.Long") && StringUtils.isNotBlank(value.toString())) {
                    // A non-blank value for a Long field is parsed from its text, so an Integer 12
                    // and the string "12" both become 12L.
                    field.set(obj, Long.parseLong(value.toString()));
                } else if (field.getType().getName().equals("java.lang.Integer")
                        && (value.toString().equals("true") || value.toString().equals("false"))) {
                    // The text "true" gives 1 and "false" gives 0, so a boolean column can fill an
                    // Integer field; any other Integer value goes to the last branch.
                    field.set(obj, (value.toString().equals("true") ? 1 : 0));
                } else {
                    try {
                        // Other types are set as the driver returned them, so the value's class
                        // must already fit the field. A blank String value for a String field also
                        // ends up here and is kept as it is.
                        field.set(obj, value);
                    } catch (Exception e) {
                        throw new RuntimeException(e.getMessage());
                    }
                }


            }
            return obj;
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * 获取当前类的所有属性（含父类、排除带有JokerIgnore注解的属性）
     *
     * @param clazz
     * @return
     */
    public static Map<String, Field> getFieldMap(Class<?> clazz) {
        Field[] fields = clazz.getDeclaredFields();
        Map<String, Field> fieldsMap = new ConcurrentHashMap<>();
        for (Field field : fields) {
            JokerIgnore jokerIgnore = field.getAnnotation(JokerIgnore.class);
            // Only ignore() true drops a field; a @JokerIgnore with ignore false keeps the field
            // in the map.
            if (jokerIgnore != null && jokerIgnore.ignore()) {
                continue;
            }
            fieldsMap.put(field.getName(), field);
        }
        Class<?> superClass = clazz.getSuperclass();
        // The recursion ends past Object, whose superclass is null.
        if (superClass != null) {
            // The subclass's fields are added first, and putAll then replaces any entry with the
            // same name, so a superclass field wins a name clash.
            fieldsMap.putAll(getFieldMap(superClass));
        }
        return fieldsMap;
    }
}
