/*
 * Runtime-readable field annotation with three flags. ignore defaults to true, while ignoreInsert
 * and ignoreUpdate default to false, so a bare @JokerIgnore sets only ignore.
 */
package io.gitee.guoguoleo.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JokerIgnore {

    boolean ignore() default true;

    boolean ignoreInsert() default false;

    boolean ignoreUpdate() default false;

}
