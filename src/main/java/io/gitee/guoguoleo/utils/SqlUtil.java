/*
 * Builds JSqlParser value expressions: the literals that mark a row as deleted or not deleted for
 * logical deletion, and quoted LIKE patterns. Both logic-delete methods use the same precedence: a
 * non-null value in JokerProperties wins, then the field's JokerLogic annotation, then the string
 * true or false. A value counts as numeric when NumberUtil.isNumber accepts its string form; it
 * then becomes a LongValue, and otherwise a StringValue.
 */
package io.gitee.guoguoleo.utils;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.extra.spring.SpringUtil;

import io.gitee.guoguoleo.annotation.JokerLogic;
import io.gitee.guoguoleo.enums.SqlLike;
import io.gitee.guoguoleo.model.FieldInfo;
import io.gitee.guoguoleo.properties.JokerProperties;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.StringValue;

public class SqlUtil {

    private static final String PERCENT = "%";

    /**
     * Looks up JokerProperties through SpringUtil on every call, so a Spring context must be
     * available. Example: logicNotDeleteValue 0 gives String.valueOf 0, which is numeric, so the
     * result is LongValue 0; a value N gives StringValue N. delFieldInfo is read only when the
     * property is null, and a field without JokerLogic falls back to the string false.
     */
    public static Expression getNotDelValue(FieldInfo delFieldInfo) {
        Expression notDelValue;
        JokerProperties jokerProperties = SpringUtil.getBean(JokerProperties.class);
        if (jokerProperties.getLogicNotDeleteValue() != null) {
            if (NumberUtil.isNumber(String.valueOf(jokerProperties.getLogicNotDeleteValue()))) {
                notDelValue = new LongValue(String.valueOf(jokerProperties.getLogicNotDeleteValue()));
            } else {
                notDelValue = new StringValue(jokerProperties.getLogicNotDeleteValue().toString());
            }
        } else {
            JokerLogic jokerLogic = delFieldInfo.getField().getAnnotation(JokerLogic.class);
            if (jokerLogic == null || jokerLogic.noDelVal() == null) {
                notDelValue = new StringValue(Boolean.FALSE.toString());
            } else {
                if (NumberUtil.isNumber(jokerLogic.noDelVal())) {
                    notDelValue = new LongValue(jokerLogic.noDelVal());
                } else {
                    notDelValue = new StringValue(jokerLogic.noDelVal());
                }
            }
        }
        return notDelValue;
    }

    /**
     * Mirrors getNotDelValue, using logicDeleteValue and delVal and falling back to the string
     * true; for example, delVal 1 yields LongValue 1.
     */
    public static Expression getDelValue(FieldInfo delFieldInfo) {
        Expression delValue;
        JokerProperties jokerProperties = SpringUtil.getBean(JokerProperties.class);
        if (jokerProperties.getLogicDeleteValue() != null) {
            if (NumberUtil.isNumber(String.valueOf(jokerProperties.getLogicDeleteValue()))) {
                delValue = new LongValue(String.valueOf(jokerProperties.getLogicDeleteValue()));
            } else {
                delValue = new StringValue(jokerProperties.getLogicDeleteValue().toString());
            }
        } else {
            JokerLogic jokerLogic = delFieldInfo.getField().getAnnotation(JokerLogic.class);
            if (jokerLogic == null || jokerLogic.delVal() == null) {
                delValue = new StringValue(Boolean.TRUE.toString());
            } else {
                if (NumberUtil.isNumber(jokerLogic.delVal())) {
                    delValue = new LongValue(jokerLogic.delVal());
                } else {
                    delValue = new StringValue(jokerLogic.delVal());
                }
            }
        }
        return delValue;
    }

    /**
     * Places percent signs around the text form of str according to sqlLike: LEFT gives %abc,
     * RIGHT gives abc%, and any other constant gives %abc%. The result is wrapped in single quotes
     * before the StringValue is built. A null str becomes the text null, and a null sqlLike makes
     * the switch throw NullPointerException.
     */
    public static StringValue concatLike(Object str, SqlLike sqlLike) {
        String value = switch (sqlLike) {
            case LEFT -> PERCENT + str;
            case RIGHT -> str + PERCENT;
            default -> PERCENT + str + PERCENT;
        };
        return new StringValue("'" + value + "'");
    }
}
