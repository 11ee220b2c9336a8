// Stand-in for ActiveAndroid (a small ORM over SQLite): not the real library.
// new Select().from(Type.class).where("Column = ?", value)...executeSingle()
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {
    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }
}
