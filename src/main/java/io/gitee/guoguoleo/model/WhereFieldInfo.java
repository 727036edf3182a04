/*
 * Pairs a JSqlParser where-clause Expression with and/or flags; a new instance defaults to and
 * (andFlag true, orFlag false).
 */
package io.gitee.guoguoleo.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import net.sf.jsqlparser.expression.Expression;

/**
 * 描述： where条件表达式
 */
@Getter
@Setter
@Accessors(chain = true)
public class WhereFieldInfo implements Serializable {

    private Boolean andFlag = true;
    private Boolean orFlag = false;
    private Expression expression;

}
