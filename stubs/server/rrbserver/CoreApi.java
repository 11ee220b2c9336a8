// Stand-in server for the app's backend (not the real backend): banners.
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CoreApi {
    static void register(Server s) {
        // 启动页等处的轮播图, 按 category 区分
        s.on("/app/banner/list", r -> {
            JSONObject o = Server.ok();
            o.put("banners", new JSONArray(new java.util.ArrayList<Object>(s.table("banner").by("category", r.need("category")))));
            return o;
        });
    }
}
