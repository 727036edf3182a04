package io.gitee.guoguoleo.example;

import io.gitee.guoguoleo.annotation.JokerId;
import io.gitee.guoguoleo.enums.IdType;

import lombok.Data;

/**
 * The example's entity: table book, columns id, title and price.
 */
@Data
public class Book {

    @JokerId(type = IdType.AUTO)
    private Long id;

    private String title;

    private Integer price;

}
