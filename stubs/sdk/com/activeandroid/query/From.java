// Stand-in for ActiveAndroid (a small ORM over SQLite): not the real library. Conditions given
// to where() are joined with AND; their values are bound as parameters.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.ModelQuery;

import java.util.ArrayList;
import java.util.List;

public class From<T extends Model> {
    private final Class<T> type;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    From(Class<T> type) {
        this.type = type;
    }

    public From<T> where(String clause, Object... values) {
        where.append(where.length() == 0 ? "" : " AND ").append('(').append(clause).append(')');
        for (Object v : values) {
            args.add(String.valueOf(v));
        }
        return this;
    }

    public T executeSingle() {
        List<T> rows = ModelQuery.select(type, where.toString(), args, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<T> execute() {
        return ModelQuery.select(type, where.toString(), args, 0);
    }
}
