/* Stand-in for LitePal (org.litepal.android:core, not served here): the base of stored entities. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each subclass is a table named after the class, with an id column and one column per
 * non-static, non-transient field of a simple type (String, numbers, boolean, char), created or
 * widened when the class is first used. save() inserts a new row or updates the row it came from.
 */
public class DataSupport {
    private static final Map<Class<?>, List<Field>> TABLES = new HashMap<>();
    /** The database TABLES describes; another one (a new initialize) starts the cache again. */
    private static SQLiteDatabase tablesDb;
    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean save() {
        synchronized (DataSupport.class) {
            return insertOrUpdate();
        }
    }

    private boolean insertOrUpdate() {
        try {
            SQLiteDatabase db = table(getClass());
            ContentValues values = new ContentValues();
            for (Field f : TABLES.get(getClass())) {
                Object v = f.get(this);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
            String name = getClass().getSimpleName();
            if (baseObjId > 0 && db.update(name, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) return true;
            long id = db.insert(name, null, values);
            if (id == -1) return false;
            baseObjId = id;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** All rows of the class's table in insertion order, or only those with the given ids. */
    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        SQLiteDatabase db = table(modelClass);
        String where = null;
        String[] args = null;
        if (ids != null && ids.length > 0) {
            where = "id IN (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")";
            args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) args[i] = String.valueOf(ids[i]);
        }
        List<T> list = new ArrayList<>();
        try (Cursor c = db.query(modelClass.getSimpleName(), null, where, args, null, null, "id")) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T item = constructor.newInstance();
                ((DataSupport) item).baseObjId = c.getLong(c.getColumnIndex("id"));
                for (Field f : TABLES.get(modelClass)) read(c, c.getColumnIndex(f.getName()), f, item);
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Deletes the rows matching conditions[0] (a where clause with ? marks, the rest its arguments), or all rows; returns the count. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = table(modelClass);
        boolean where = conditions != null && conditions.length > 0;
        return db.delete(modelClass.getSimpleName(), where ? conditions[0] : "1",
                where ? Arrays.copyOfRange(conditions, 1, conditions.length) : null);
    }

    private static void read(Cursor c, int column, Field f, Object target) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (column < 0 || (c.isNull(column) && !t.isPrimitive())) return;
        if (t == String.class) f.set(target, c.getString(column));
        else if (t == int.class || t == Integer.class) f.set(target, c.getInt(column));
        else if (t == long.class || t == Long.class) f.set(target, c.getLong(column));
        else if (t == short.class || t == Short.class) f.set(target, c.getShort(column));
        else if (t == float.class || t == Float.class) f.set(target, c.getFloat(column));
        else if (t == double.class || t == Double.class) f.set(target, c.getDouble(column));
        else if (t == boolean.class || t == Boolean.class) f.set(target, c.getInt(column) != 0);
        else if (t == char.class || t == Character.class) f.set(target, c.getString(column).isEmpty() ? '\0' : c.getString(column).charAt(0));
    }

    /** Creates the class's table on first use and adds columns for fields it lacks. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != tablesDb) {
            TABLES.clear();
            tablesDb = db;
        }
        if (TABLES.containsKey(modelClass)) return db;
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = modelClass; k != DataSupport.class && k != null; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // A field named id is skipped here, so it never receives the row id, unlike
                // LitePal, which fills such a field; fields of other types, such as
                // java.util.Date, are not stored at all in this stub, while LitePal stores dates.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getName().equalsIgnoreCase("id") || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        String name = modelClass.getSimpleName();
        // Tables and columns appear on a class's first use with no mapping or version in
        // litepal.xml, whereas LitePal creates tables only for the classes mapped there and adds
        // columns only when the configured version rises.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> columns = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null)) {
            while (c.moveToNext()) columns.add(c.getString(c.getColumnIndex("name")));
        }
        for (Field f : fields) {
            if (!columns.contains(f.getName())) db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
        }
        TABLES.put(modelClass, fields);
        return db;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class || t == Boolean.class) return "INTEGER";
        return null;
    }
}
