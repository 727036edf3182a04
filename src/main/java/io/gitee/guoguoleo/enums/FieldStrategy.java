package io.gitee.guoguoleo.enums;

/**
 * Field check strategy; only two modes, DEFAULT and ALWAYS, exist.
 */
public enum FieldStrategy {

    DEFAULT, // 默认
    ALWAYS // 验证所有

}
