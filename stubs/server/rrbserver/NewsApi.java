// Stand-in for the outside news service (微信精选文章) the app's older news lists read through
// http.Http (URL, KEY): GET /weixin/query?key=&pno=&ps= answers
// {reason:"success", error_code:0, result:{list:[{title, source, firstImg}], pno, ps, totalPage}};
// a wrong key answers reason "KEY ERROR!". It is not the app's backend, so it is not signed.
// The articles come from the seed file news.json (table news: title, source, firstImg as a path
// on this server, answered as a full address). The key is the setting rrb.newsKey.
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class NewsApi {
    static void register(Server s) {
        s.page("/weixin/query", r -> {
            JSONObject o = new JSONObject();
            if (!System.getProperty("rrb.newsKey", "rrb_news_key").equals(r.get("key"))) {
                o.put("reason", "KEY ERROR!");
                o.put("error_code", 10001);
                return o.toJSONString();
            }
            int ps = Math.max(1, r.getInt("ps", 20));
            int pno = Math.max(1, r.getInt("pno", 1));
            List<JSONObject> all = s.table("news").all();
            JSONArray list = new JSONArray();
            for (int i = (pno - 1) * ps; i < Math.min(all.size(), pno * ps); i++) {
                JSONObject a = MsgApi.copy(all.get(i));
                a.put("firstImg", s.url() + a.getString("firstImg"));
                list.add(a);
            }
            JSONObject result = new JSONObject();
            result.put("list", list);
            result.put("pno", pno);
            result.put("ps", ps);
            result.put("totalPage", (all.size() + ps - 1) / ps);
            o.put("reason", "success");
            o.put("error_code", 0);
            o.put("result", result);
            return o.toJSONString();
        });
    }
}
