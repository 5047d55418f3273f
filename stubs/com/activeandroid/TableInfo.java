// Stand-in for the ActiveAndroid ORM (not served by Maven Central): tables, column values and row loading.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Maps Model classes to tables: created on first use, one column per @Column field. */
public final class TableInfo {
    private TableInfo() {
    }

    static String name(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        // Only primitive int, long, boolean, float and double, String and Model fields map to a
        // column, and any other type throws; ActiveAndroid also stores boxed numbers and enums.
        if (t == int.class || t == long.class || t == boolean.class || Model.class.isAssignableFrom(t)) return "INTEGER";
        if (t == float.class || t == double.class) return "REAL";
        if (t == String.class) return "TEXT";
        throw new IllegalArgumentException("unsupported column type " + t.getName());
    }

    /** The database, with the table of {@code type} created if it does not exist yet. */
    static SQLiteDatabase open(Class<?> type) {
        SQLiteDatabase db = ActiveAndroid.database();
        // Tables are created lazily, the first time a class is opened after initialize or after a
        // transaction ends; ActiveAndroid instead creates every model table at the moment it
        // creates the database.
        if (!ActiveAndroid.sCreated.contains(type)) {
            // The key column is always named Id here, whereas ActiveAndroid lets @Table(id = ...)
            // choose another name.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                Column column = f.getAnnotation(Column.class);
                sql.append(", ").append(column.name()).append(' ').append(sqlType(f.getType()));
                if (column.unique()) sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
            db.execSQL(sql.append(')').toString());
            ActiveAndroid.sCreated.add(type);
        }
        return db;
    }

    static ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                String name = f.getAnnotation(Column.class).name();
                Object v = f.get(model);
                if (v instanceof Model) v = ((Model) v).getId();
                if (v == null) values.putNull(name);
                else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof Integer) values.put(name, (Integer) v);
                else if (v instanceof Long) values.put(name, (Long) v);
                else if (v instanceof Float) values.put(name, (Float) v);
                else if (v instanceof Double) values.put(name, (Double) v);
                else values.put(name, (String) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Rows of {@code type} matching {@code where} ("?" bound to {@code args}); {@code limit} 0 means all. */
    public static List<Model> select(Class<? extends Model> type, String where, Object[] args, int limit) {
        SQLiteDatabase db = open(type);
        String sql = "SELECT * FROM " + name(type) + (where.isEmpty() ? "" : " WHERE " + where)
                + (limit > 0 ? " LIMIT " + limit : "");
        String[] bound = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i] instanceof Model ? ((Model) args[i]).getId() : args[i];
            bound[i] = a instanceof Boolean ? ((Boolean) a ? "1" : "0") : String.valueOf(a);
        }
        List<Model> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, bound)) {
            while (cursor.moveToNext()) rows.add(load(type, cursor));
        }
        return rows;
    }

    private static Model load(Class<? extends Model> type, Cursor cursor) {
        try {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            Model model = ActiveAndroid.sCache.get(name(type) + "@" + id);
            if (model == null) {
                Constructor<? extends Model> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                model = constructor.newInstance();
                model.setId(id);
                ActiveAndroid.sCache.put(name(type) + "@" + id, model);
            }
            for (Field f : columns(type)) {
                int i = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
                if (i < 0) continue;
                if (!cursor.isNull(i)) f.set(model, read(f.getType(), cursor, i));
                else if (!f.getType().isPrimitive()) f.set(model, null);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + type.getName(), e);
        }
    }

    private static Object read(Class<?> t, Cursor cursor, int i) {
        if (t == int.class) return cursor.getInt(i);
        if (t == long.class) return cursor.getLong(i);
        if (t == boolean.class) return cursor.getInt(i) != 0;
        if (t == float.class) return cursor.getFloat(i);
        if (t == double.class) return cursor.getDouble(i);
        if (t == String.class) return cursor.getString(i);
        List<Model> ref = select(t.asSubclass(Model.class), "Id = ?", new Object[]{cursor.getLong(i)}, 1);
        return ref.isEmpty() ? null : ref.get(0);
    }
}
