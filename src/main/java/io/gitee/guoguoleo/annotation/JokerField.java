/*
 * Runtime-readable annotation for entity fields, or for other annotations, holding a column name
 * plus fill and insert/update strategy settings. Every element has a default, so a bare
 * @JokerField is valid.
 */
package io.gitee.guoguoleo.annotation;

import io.gitee.guoguoleo.enums.FieldFill;
import io.gitee.guoguoleo.enums.FieldStrategy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JokerField {

    String value() default "";

    FieldFill fill() default FieldFill.DEFAULT;

    FieldStrategy insertStrategy() default FieldStrategy.DEFAULT;

    FieldStrategy updateStrategy() default FieldStrategy.DEFAULT;

}
