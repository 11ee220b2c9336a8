// Stand-in server for the app's backend (not the real backend): shipping addresses, each user's
// own, at most one of them the default.
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AddressApi {
    static void register(Server s) {
        Table addresses = s.table("receiptaddress");
        Table users = s.table("user");
        s.on("/app/user/showreceiptaddress", r -> Server.ok(new JSONArray(new ArrayList<Object>(addresses.by("userDbid", r.need("userDbid"))))));
        s.on("/app/user/savereceiptaddress", r -> {
            JSONObject a = new JSONObject();
            a.put("userDbid", users.need(r.need("userDbid"), "用户").getString("dbid"));
            save(addresses, addresses.add(a), r);
            return Server.ok();
        });
        s.on("/app/user/updatereceiptaddress", r -> {
            save(addresses, own(addresses, r), r);
            return Server.ok();
        });
        s.on("/app/user/deletereceiptaddress", r -> {
            addresses.need(r.need("dbid"), "地址");
            addresses.remove(r.need("dbid"));
            return Server.ok();
        });
        s.on("/app/user/updatedefault", r -> {
            makeDefault(addresses, own(addresses, r));
            return Server.ok();
        });
    }

    /** The user's default address, else the first; null when the user has none. */
    public static JSONObject defaultAddress(Server s, String userDbid) {
        List<JSONObject> mine = s.table("receiptaddress").by("userDbid", userDbid);
        for (JSONObject a : mine) {
            if (a.getIntValue("isDefault") == 1) {
                return a;
            }
        }
        return mine.isEmpty() ? null : mine.get(0);
    }

    private static JSONObject own(Table addresses, Req r) {
        JSONObject a = addresses.need(r.need("dbid"), "地址");
        if (!a.getString("userDbid").equals(r.need("userDbid"))) {
            throw new Fail("地址不存在");
        }
        return a;
    }

    private static void save(Table addresses, JSONObject a, Req r) {
        for (String k : new String[]{"receiptMan", "phone", "province", "city", "county", "detailedAddress"}) {
            a.put(k, r.need(k));
        }
        a.put("isDefault", 0);
        if (r.getInt("isDefault", 0) == 1) {
            makeDefault(addresses, a);
        }
    }

    private static void makeDefault(Table addresses, JSONObject a) {
        for (JSONObject other : addresses.by("userDbid", a.getString("userDbid"))) {
            other.put("isDefault", 0);
        }
        a.put("isDefault", 1);
    }
}
