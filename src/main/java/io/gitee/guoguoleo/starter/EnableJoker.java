/*
 * Placed on a configuration type, it makes Spring import JokerProperties and JokerHelper as beans;
 * FieldUtil reads JokerProperties from the context through SpringUtil.
 */
package io.gitee.guoguoleo.starter;

import io.gitee.guoguoleo.helper.JokerHelper;
import io.gitee.guoguoleo.properties.JokerProperties;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import({JokerProperties.class, JokerHelper.class})
public @interface EnableJoker {

}
