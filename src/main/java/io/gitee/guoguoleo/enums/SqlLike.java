package io.gitee.guoguoleo.enums;

/**
 * Which side of the value gets the % wildcard in LIKE.
 */
public enum SqlLike {

    // 左like  '%值'
    LEFT,
    // 右like  '值%'
    RIGHT,
    // 左右都like  '%值%'
    DEFAULT

}
