/*
 * Runtime-readable annotation for classes and other annotations, holding a single string value
 * that is empty by default.
 */
package io.gitee.guoguoleo.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JokerTable {

	String value() default "";

}
