// Stand-in for ActiveAndroid (a small ORM over SQLite): not the real library. save() writes
// the fields marked @Column as one row; a saved model keeps its row id.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long id;

    public final Long getId() {
        return id;
    }

    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.database(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : ActiveAndroid.columns(getClass())) {
                Object v = f.get(this);
                String name = f.getAnnotation(Column.class).name();
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Number) {
                    // Numbers are put as text here, unlike ActiveAndroid, which puts typed values;
                    // SQLite's INTEGER and REAL column affinity turns numeric text back into
                    // numbers.
                    values.put(name, v.toString());
                } else {
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (id == null) {
            id = db.insert(table, null, values);
        } else {
            db.update(table, values, "Id = ?", new String[]{String.valueOf(id)});
        }
        return id;
    }

    void load(Cursor c) throws IllegalAccessException {
        id = c.getLong(c.getColumnIndex("Id"));
        for (Field f : ActiveAndroid.columns(getClass())) {
            int i = c.getColumnIndex(f.getAnnotation(Column.class).name());
            Class<?> t = f.getType();
            if (c.isNull(i)) {
                continue;
            } else if (t == int.class || t == Integer.class) {
                f.set(this, c.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(this, c.getLong(i));
            } else if (t == double.class) {
                f.set(this, c.getDouble(i));
            } else if (t == boolean.class) {
                f.set(this, c.getInt(i) != 0);
            } else {
                f.set(this, c.getString(i));
            }
        }
    }
}
