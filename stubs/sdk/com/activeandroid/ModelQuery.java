// Stand-in for ActiveAndroid (a small ORM over SQLite): not the real library. Reads rows back
// into models.
package com.activeandroid;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ModelQuery {
    public static <T extends Model> List<T> select(Class<T> type, String where, List<String> args, int limit) {
        List<T> rows = new ArrayList<>();
        // Rows always come back in Id order here; ActiveAndroid adds ORDER BY only when orderBy()
        // is called.
        Cursor c = ActiveAndroid.database(type).query(ActiveAndroid.tableName(type), null,
                where.isEmpty() ? null : where, args.toArray(new String[0]), null, null, "Id",
                limit > 0 ? String.valueOf(limit) : null);
        try {
            while (c.moveToNext()) {
                T row = type.newInstance();
                row.load(c);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return rows;
    }
}
