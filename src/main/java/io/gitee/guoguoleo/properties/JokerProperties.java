/*
 * Spring binds joker.* configuration here, for example joker.del-field to delField. underLineField
 * stays true when unset, and the two delete values are typed Object.
 */
package io.gitee.guoguoleo.properties;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "joker")
public class JokerProperties {

    @Setter
    @Getter
    private Object logicDeleteValue;
    @Setter
    @Getter
    private Object logicNotDeleteValue;
    @Setter
    @Getter
    private String delField;

    /**
     * 条件和排序字段是否启用下划线
     */
    @Setter
    @Getter
    private Boolean underLineField = true;

}
