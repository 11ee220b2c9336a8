// Stand-in for ActiveAndroid (a small ORM over SQLite): not the real library. It keeps one
// database, "Application.db", and makes each model's table the first time the model is used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class ActiveAndroid {
    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<Class<?>> made = new HashSet<>();

    public static synchronized void initialize(Context c) {
        context = c.getApplicationContext() == null ? c : c.getApplicationContext();
        db = null;
        made.clear();
    }

    static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        if (db == null) {
            db = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        }
        // Each model's table is created lazily on its first use in the process, with CREATE TABLE
        // IF NOT EXISTS and no migration, unlike ActiveAndroid, which creates every model's table
        // when it first creates the database.
        if (made.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(type)).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                Class<?> t = f.getType();
                boolean number = t == int.class || t == long.class || t == boolean.class
                        || t == Integer.class || t == Long.class;
                sql.append(", ").append(f.getAnnotation(Column.class).name())
                        .append(number ? " INTEGER" : (t == double.class || t == float.class ? " REAL" : " TEXT"));
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static Set<Field> columns(Class<?> type) {
        Set<Field> fields = new HashSet<>();
        for (Field f : type.getDeclaredFields()) {
            if (f.isAnnotationPresent(Column.class)) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }
}
