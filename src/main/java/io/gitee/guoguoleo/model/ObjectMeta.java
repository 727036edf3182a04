/*
 * One field name with its class and value, the entry type MetaHandler queues; setters chain.
 */
package io.gitee.guoguoleo.model;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Getter
@Setter
public class ObjectMeta {

    private String fieldName;
    private Class<?> clazz;
    private Object fieldVal;

}
