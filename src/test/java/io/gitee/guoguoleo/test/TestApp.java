/*
 * Declares the application the tests boot and the entities they use. Its MetaHandler sets
 * create_by on insert and update_by on update, each to a fixed value containing an apostrophe that
 * the tests expect to reach the database unchanged. The nested classes cover a table name
 * override, each id type, an ALWAYS update strategy, a logical delete flag, fill fields, ignore
 * flags, a renamed column and a camel-case field.
 */
package io.gitee.guoguoleo.test;

import io.gitee.guoguoleo.annotation.JokerField;
import io.gitee.guoguoleo.annotation.JokerId;
import io.gitee.guoguoleo.annotation.JokerIgnore;
import io.gitee.guoguoleo.annotation.JokerLogic;
import io.gitee.guoguoleo.annotation.JokerTable;
import io.gitee.guoguoleo.enums.FieldFill;
import io.gitee.guoguoleo.enums.FieldStrategy;
import io.gitee.guoguoleo.enums.IdType;
import io.gitee.guoguoleo.handler.MetaHandler;
import io.gitee.guoguoleo.starter.EnableJoker;

import lombok.Data;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * The application the tests start, as a host would: @EnableJoker, H2 and the fills it wants.
 */
@SpringBootApplication
@EnableJoker
public class TestApp {

    @Bean
    MetaHandler metaHandler() {
        return new MetaHandler() {
            @Override
            public void startInsertHandler() {
                setInsertHandler("create_by", String.class, "D'Arcy");
            }

            @Override
            public void startUpdateHandler() {
                setUpdateHandler("update_by", String.class, "O'Neil");
            }
        };
    }

    @Data
    @JokerTable("t_user")
    public static class User {
        @JokerId(type = IdType.AUTO)
        private Long id;
        private String userName;
        private Integer age;
        /**
         * ALWAYS makes updateById write remark even when it is null.
         */
        @JokerField(updateStrategy = FieldStrategy.ALWAYS)
        private String remark;
        /**
         * 0 is written on insert and 1 on removal, and reads skip rows holding 1.
         */
        @JokerLogic(noDelVal = "0", delVal = "1")
        private Integer deleted;
        @JokerField(fill = FieldFill.INSERT)
        private String createBy;
        @JokerField(fill = FieldFill.UPDATE)
        private String updateBy;
        @JokerIgnore
        private String temp;
        @JokerIgnore(ignore = false, ignoreInsert = true)
        private String noInsert;
        @JokerIgnore(ignore = false, ignoreUpdate = true)
        private String noUpdate;
    }

    @Data
    public static class SnowItem {
        @JokerId(type = IdType.ASSIGN_ID)
        private Long id;
        private String name;
    }

    @Data
    public static class UuidItem {
        @JokerId(type = IdType.ASSIGN_UUID)
        private String id;
        private String name;
    }

    @Data
    public static class NoneItem {
        /**
         * No id type is given, so ids come from an IdHandler bean, and save returns false when
         * there is none.
         */
        @JokerId
        private String id;
        private String name;
    }

    @Data
    public static class Item {
        @JokerId(type = IdType.AUTO)
        private Long id;
        private String name;
        private String state;
    }

    @Data
    public static class Note {
        @JokerId(type = IdType.AUTO)
        private Long id;
        @JokerField("body")
        private String text;
    }

    @Data
    public static class CamelItem {
        @JokerId(type = IdType.AUTO)
        private Long id;
        private String itemName;
    }
}
