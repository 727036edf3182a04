/*
 * Three fill modes a field can take: DEFAULT, INSERT or UPDATE.
 */
package io.gitee.guoguoleo.enums;

public enum FieldFill {

    DEFAULT,

    INSERT,

    UPDATE

}
