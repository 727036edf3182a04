/*
 * Runtime-readable field annotation holding two string values, noDelVal and delVal, which are both
 * empty unless set.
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
public @interface JokerLogic {

	String noDelVal() default "";

	String delVal() default "";
}
