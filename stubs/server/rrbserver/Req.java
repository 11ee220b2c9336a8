// Stand-in server for the app's backend (not the real backend): one request's form fields and
// uploaded files.
package rrbserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final String path;
    public final Map<String, String> p = new HashMap<>();
    public final Map<String, File> files = new HashMap<>();

    Req(String path) {
        this.path = path;
    }

    /** A field, or "" when absent. */
    public String get(String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double getDouble(String name, double def) {
        try {
            return Double.parseDouble(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A field that must be there; its absence ends the request with an error reply. */
    public String need(String name) {
        String v = get(name).trim();
        if (v.isEmpty()) {
            throw new Fail("000001", "缺少参数 " + name);
        }
        return v;
    }
}
