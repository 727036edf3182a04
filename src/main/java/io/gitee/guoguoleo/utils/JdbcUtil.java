/*
 * Runs SQL through a JdbcTemplate after a jsqlparser syntax check, logging each statement and its
 * result. get and list turn rows into entities through EntityUtil, and update and batchUpdate
 * report whether anything was executed or changed. Each method rejects a blank or unparsable
 * statement before any database call.
 */
package io.gitee.guoguoleo.utils;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.json.JSONUtil;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import net.sf.jsqlparser.parser.CCJSqlParserUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**jdbc工具（执行前使用jsqlparser校验sql）
 *
 */
@Slf4j
public class JdbcUtil {

    /**
     * The jsqlparser parse only checks syntax. A blank statement and a parse error are both
     * rethrown as "sql语句不合法". The args are the values of the statement's ? parameters.
     */
    public static <T> T get(Class<T> clazz, JdbcTemplate jdbcTemplate, String sql, Object... args) {
        log.info("【one】查询语句:{}", JSONUtil.toJsonStr(sql));
        try {
            if (StringUtils.isBlank(sql)) {
                throw new RuntimeException("sql不能为空");
            }
            CCJSqlParserUtil.parse(sql);
        } catch (Exception e) {
            throw new RuntimeException("sql语句不合法", e);
        }
        try {
            // queryForMap expects exactly one row, and its two failure cases are handled by the
            // catches below.
            Map<String, Object> resultMap = jdbcTemplate.queryForMap(sql, args);
            log.info("【one】查询结果:{}", JSONUtil.toJsonStr(resultMap));
            // A null result means that no row was found; a row that cannot be converted throws.
            return EntityUtil.coverToEntity(resultMap, clazz);
        } catch (EmptyResultDataAccessException e) {
            // Zero rows land here. EmptyResultDataAccessException is a subclass of the exception
            // caught next, so its catch has to come first.
            log.info("【one】查询结果为空", e);
            return null;
        } catch (IncorrectResultSizeDataAccessException e) {
            log.info("【one】查询结果为数量不正确", e);
            // More than one row throws rather than picking one of them.
            throw new RuntimeException("需要使用list查询");
        }
    }

    /**
     * Applies the same blank and syntax check as get; a query with no rows yields an empty list
     * from queryForList.
     */
    public static <T> List<T> list(Class<T> clazz, JdbcTemplate jdbcTemplate, String sql, Object... args) {
        log.info("【list】查询语句:{}", sql);
        try {
            if (StringUtils.isBlank(sql)) {
                throw new RuntimeException("sql不能为空");
            }
            CCJSqlParserUtil.parse(sql);
        } catch (Exception e) {
            throw new RuntimeException("sql语句不合法", e);
        }
        try {
            List<Map<String, Object>> resultMapList = jdbcTemplate.queryForList(sql, args);
            log.info("【list】查询结果:{}", JSONUtil.toJsonStr(resultMapList));
            return EntityUtil.coverToEntityList(resultMapList, clazz);
        } catch (EmptyResultDataAccessException e) {
            log.info("【list】查询结果为空");
            return null;
        }
    }

    public static boolean update(JdbcTemplate jdbcTemplate, String sql, Object... args) {
        log.info("【update】执行update语句:{}", sql);
        try {
            if (StringUtils.isBlank(sql)) {
                throw new RuntimeException("sql不能为空");
            }
            CCJSqlParserUtil.parse(sql);
        } catch (Exception e) {
            throw new RuntimeException("sql语句不合法", e);
        }
        int result = jdbcTemplate.update(sql, args);
        log.info("【update】执行结果:{}", result);
        // True when at least one row was affected; an UPDATE that matches nothing returns 0 and
        // gives false.
        return result > 0;
    }

    public static boolean batchUpdate(JdbcTemplate jdbcTemplate, String... sqlArr) {
        log.info("【update】批量执行update语句:{}", JSONUtil.toJsonStr(sqlArr));
        try {
            // ArrayUtil.isEmpty covers both a null array and a zero-length one.
            if (ArrayUtil.isEmpty(sqlArr)) {
                throw new RuntimeException("sql不能为空");
            }
            // Every statement is parsed before any of them runs, so one bad statement stops the
            // whole batch.
            for (String sql : sqlArr) {
                CCJSqlParserUtil.parse(sql);
            }
        } catch (Exception e) {
            throw new RuntimeException("sql语句不合法", e);
        }
        int[] result = jdbcTemplate.batchUpdate(sqlArr);
        log.info("【update】批量执行结果:{}", JSONUtil.toJsonStr(result));
        // True whenever the batch ran at least one statement, even if every count is 0: two
        // statements matching nothing return [0, 0] and give true.
        return result.length > 0;
    }

}
