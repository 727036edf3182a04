/*
 * Runtime-readable annotation for an entity's id field, holding an optional name and an id type
 * that defaults to IdType.NONE.
 */
package io.gitee.guoguoleo.annotation;

import io.gitee.guoguoleo.enums.IdType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JokerId {

    String value() default "";

    IdType type() default IdType.NONE;

}
