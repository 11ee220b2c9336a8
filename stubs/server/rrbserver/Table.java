// Stand-in server for the app's backend (not the real backend): rows of one kind, by dbid, in
// the order they were added.
package rrbserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Table {
    private final Map<String, JSONObject> rows = new LinkedHashMap<>();

    public JSONObject add(JSONObject row) {
        if (!row.containsKey("dbid")) {
            row.put("dbid", UUID.randomUUID().toString());
        }
        if (!row.containsKey("createDate")) {
            row.put("createDate", System.currentTimeMillis());
        }
        rows.put(row.getString("dbid"), row);
        return row;
    }

    public JSONObject get(String dbid) {
        return dbid == null ? null : rows.get(dbid);
    }

    /** The row, or a failed request when there is none. */
    public JSONObject need(String dbid, String what) {
        JSONObject row = get(dbid);
        if (row == null) {
            throw new Fail("000001", what + "不存在");
        }
        return row;
    }

    public JSONObject remove(String dbid) {
        return rows.remove(dbid);
    }

    public void clear() {
        rows.clear();
    }

    public List<JSONObject> all() {
        return new ArrayList<>(rows.values());
    }

    public List<JSONObject> where(Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows.values()) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public JSONObject first(Predicate<JSONObject> test) {
        for (JSONObject row : rows.values()) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    public List<JSONObject> by(String field, String value) {
        return where(row -> value != null && value.equals(row.getString(field)));
    }

    public int size() {
        return rows.size();
    }
}
