package net.renratec.easyql.enums;

/**
 * SQL 方言
 */
public enum SQlTypeEnum {
    MYSQL
}
