// Stand-in server for the app's backend (not the real backend): the cities a user picks from
// (seed city.json, the same rows as the app's assets/address.json). Posts and products keep their
// city by name, so a list filtered by a city's dbid (addressDBID) matches rows by that city's name.
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class CityApi {
    static void register(Server s) {
        // 城市列表(ShowCityActivity): rows [{dbid, name}]
        s.on("/app/city/list", r -> {
            JSONObject o = Server.ok();
            o.put("rows", new JSONArray(new ArrayList<Object>(s.table("city").all())));
            return o;
        });
    }

    /** 城市名 cityName 是否在 addressDBID 所指的城市里; addressDBID 为空即不限城市 */
    public static boolean inCity(Server s, String addressDBID, String cityName) {
        if (addressDBID == null || addressDBID.isEmpty()) {
            return true;
        }
        JSONObject city = s.table("city").get(addressDBID);
        return city != null && city.getString("name").equals(cityName);
    }
}
