/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: a SELECT over one entity
 * table with an optional where clause and order.
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.annotation.Table;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        // Each call replaces the earlier order; xUtils's Selector keeps a list, so chained orderBy
        // calls there sort by several columns.
        orderBy = columnName + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** "SELECT * FROM table [WHERE …] [ORDER BY …]", its values left as "?" (see getArgs). */
    public String toSql() {
        StringBuilder sql = new StringBuilder("SELECT * FROM ")
                .append(entityType.getAnnotation(Table.class).name());
        if (where != null) {
            sql.append(" WHERE ").append(where.getClause());
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }

    public String[] getArgs() {
        return where == null ? new String[0] : where.getArgs();
    }
}
