/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: stores @Table/@Column
 * entities in an SQLite file through android.database.sqlite.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Columns are the @Column fields of the entity and its superclasses, private ones included, plus
 * the inherited field "id", which becomes "id INTEGER PRIMARY KEY AUTOINCREMENT". int, long,
 * Integer, Long and Date (as millis) are INTEGER, Float and Double REAL, String TEXT; fields of
 * any other type are not columns.
 */
public class DbUtils {

    private static final String ID = "id";

    /** One instance per database file, so every caller shares one connection. */
    private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Opens (creating it and its folder when missing) the database file dbDir/dbName.
     */
    public static synchronized DbUtils create(Context context, String dbDir, String dbName) {
        File file = new File(dbDir, dbName);
        DbUtils dbUtils = instances.get(file.getPath());
        if (dbUtils == null || !dbUtils.db.isOpen()) {
            file.getParentFile().mkdirs();
            dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            instances.put(file.getPath(), dbUtils);
        }
        return dbUtils;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableName(entityType)).append(" (");
        List<Field> fields = columns(entityType);
        for (int i = 0; i < fields.size(); i++) {
            String name = columnName(fields.get(i));
            sql.append(i == 0 ? "" : ", ").append(name).append(' ').append(ID.equals(name)
                    ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(fields.get(i).getType()));
        }
        execNonQuery(sql.append(')').toString());
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            db.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** The caller closes the cursor. */
    public Cursor execQuery(String sql) throws DbException {
        try {
            return db.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * Inserts the entity when its id is null or 0 and writes the new id back into it; otherwise
     * updates the row with that id. Creates the table first if it is missing.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        Class<?> entityType = entity.getClass();
        createTableIfNotExist(entityType);
        try {
            Field idField = null;
            ContentValues values = new ContentValues();
            for (Field field : columns(entityType)) {
                if (ID.equals(columnName(field))) {
                    idField = field;
                } else {
                    put(values, columnName(field), field.get(entity));
                }
            }
            Number id = (Number) idField.get(entity);
            if (id == null || id.longValue() == 0) {
                long rowId = db.insertOrThrow(tableName(entityType), null, values);
                Class<?> idType = idField.getType();
                idField.set(entity, idType == int.class || idType == Integer.class
                        ? (Object) (int) rowId : (Object) rowId);
            } else {
                db.update(tableName(entityType), values, ID + " = ?", new String[]{id.toString()});
            }
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** The first matching row, or null when none matches or the table does not exist. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = query(selector, " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Every matching row; an empty list, never null, when none matches or the table is missing. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        // When the table does not exist, xUtils returns null from findAll, not an empty list.
        return query(selector, "");
    }

    /** Deletes the matching rows; does nothing when the table does not exist. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            if (tableExists(tableName(entityType))) {
                db.delete(tableName(entityType), whereBuilder.getClause(), whereBuilder.getArgs());
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> entityType = selector.getEntityType();
        List<T> rows = new ArrayList<T>();
        try {
            if (!tableExists(tableName(entityType))) {
                return rows;
            }
            List<Field> fields = columns(entityType);
            Cursor cursor = db.rawQuery(selector.toSql() + limit, selector.getArgs());
            try {
                while (cursor.moveToNext()) {
                    Object entity = entityType.getDeclaredConstructor().newInstance();
                    for (Field field : fields) {
                        read(cursor, field, entity);
                    }
                    rows.add((T) entity);
                }
            } finally {
                cursor.close();
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return rows;
    }

    private boolean tableExists(String table) {
        return DatabaseUtils.longForQuery(db,
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table}) > 0;
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getAnnotation(Table.class).name();
    }

    /** The id field and every @Column field of a stored type, superclasses first, made accessible. */
    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entityType; c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<Field>();
            for (Field field : c.getDeclaredFields()) {
                // xUtils 2 makes every non-static, non-@Transient field of a supported type a
                // column and finds the key through @Id or a field named id or _id; here only
                // @Column fields and a field named id count.
                boolean column = field.isAnnotationPresent(Column.class) || ID.equals(field.getName());
                if (column && !Modifier.isStatic(field.getModifiers()) && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column == null ? field.getName() : column.column();
    }

    /** The column type for a field type, or null when the type is not stored. */
    private static String sqlType(Class<?> type) {
        // xUtils also stores boolean, short, char, byte[] and primitive float and double fields;
        // here fields of those types are not columns.
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == Date.class) {
            return "INTEGER";
        }
        if (type == Float.class || type == Double.class) {
            return "REAL";
        }
        return type == String.class ? "TEXT" : null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else {
            values.put(column, (String) value);
        }
    }

    /** Sets the field from its column; a NULL or absent column leaves the field as it is. */
    private static void read(Cursor cursor, Field field, Object entity) throws IllegalAccessException {
        int index = cursor.getColumnIndex(columnName(field));
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == Date.class) {
            field.set(entity, new Date(cursor.getLong(index)));
        } else if (type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else {
            field.set(entity, cursor.getString(index));
        }
    }
}
