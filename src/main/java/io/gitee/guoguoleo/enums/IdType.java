/*
 * Primary key kinds, each carrying an int code exposed through the Lombok getter getKey().
 */
package io.gitee.guoguoleo.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum IdType {

    AUTO(0), // 自动增长

    NONE(1), // 这种类型为未设置主键类型。

    ASSIGN_ID(3), // 分配ID

    ASSIGN_UUID(4); // 分配UUID

    /**
     * The codes run 0, 1, 3, 4, so for ASSIGN_ID and ASSIGN_UUID getKey() differs from ordinal()
     * (3 vs 2, 4 vs 3).
     */
    private final int key;

}
