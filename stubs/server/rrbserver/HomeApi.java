// Stand-in server for the app's backend (not the real backend): the home tab and what it opens —
// the home feed and the 悬赏/焦点/急事/头条 feeds, the search counts, the errands list (同城代办)
// and the daily check-in. The feeds read MsgApi's msg table; an administrator marks posts with
//   urgency int 1 (急事, 头条), focus int 1 (焦点, 头条), isReward int 1 (悬赏), isAgency int 1 (同城代办);
// absent means 0. The feeds filter and page as CategoryApi's lists do (rows under rows), over every
// category; typename is a category title ("同城代办" means isAgency 1).
// Check-in: once a day (the server's date) the user gets SIGN_POINTS points (AccountApi.addRrb,
// words "签到奖励") and the streak (continueTime) grows by one, or starts again at 1 after a missed
// day. The user row keeps signDate (yyyy-MM-dd of the last check-in); isSign "1" and continueTime
// as the app reads them (getuserInterface) follow from it (signState).
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

public class HomeApi {
    static final int SIGN_POINTS = 5;

    static void register(Server s) {
        Api feed = r -> {
            String type = r.get("typename");
            if ("同城代办".equals(type)) {
                r.p.put("isAgency", "1");
                type = "";
            }
            return CategoryApi.list(s, r, type, "", "", "rows");
        };
        s.on("/app/homepage/ruf", feed);
        s.on("/app/homepage/rrbHeadlines", feed);
        // 同城代办: twoType is a category title (any when ""), rows under data
        s.on("/getMsgInterface/userGetIsAgencyMsg", r -> {
            r.p.put("isAgency", "1");
            return CategoryApi.list(s, r, r.get("twoType"), "", "", "data");
        });
        // 搜索: 各分类中标题或内容含关键字的开放信息条数, data [{count, msgtype{higherType}}]
        s.on("/getMsgInterface/searchMsg4All", r -> {
            String words = r.get("detaile").trim();
            if (words.isEmpty()) {
                throw new Fail("000001", "请输入搜索内容");
            }
            JSONArray data = new JSONArray();
            for (String[] f : CategoryApi.FAMILIES) {
                int count = s.table("msg").where(m -> f[0].equals(m.getString("type")) && m.getIntValue("msgStatus") == 1
                        && (m.getString("title") + " " + m.getString("detaile")).contains(words)).size();
                if (count > 0) {
                    JSONObject o = new JSONObject();
                    o.put("count", count);
                    o.put("msgtype", new JSONObject().fluentPut("higherType", f[0]));
                    data.add(o);
                }
            }
            return Server.ok(data);
        });
        // 签到: data {isSign, continueTime, rrb}; a second check-in the same day answers 000003
        s.on("/app/user/signin", r -> {
            JSONObject u = s.table("user").need(r.need("userdbid"), "用户");
            String today = LocalDate.now().toString();
            boolean first = !today.equals(u.getString("signDate"));
            if (first) {
                boolean streak = LocalDate.now().minusDays(1).toString().equals(u.getString("signDate"));
                u.put("continueTime", String.valueOf(streak ? Integer.parseInt(u.getString("continueTime")) + 1 : 1));
                u.put("signDate", today);
                AccountApi.addRrb(s, u, SIGN_POINTS, "签到奖励");
            }
            JSONObject o = first ? Server.ok() : Server.fail("000003", "今天已签过");
            o.put("data", signState(new JSONObject().fluentPut("signDate", today)
                    .fluentPut("continueTime", u.getString("continueTime")).fluentPut("rrb", u.getIntValue("rrb"))));
            return o;
        });
    }

    /** Sets isSign ("1" signed today) and continueTime ("0" once a day is missed) from signDate. */
    static JSONObject signState(JSONObject v) {
        LocalDate today = LocalDate.now();
        String last = v.getString("signDate");
        v.put("isSign", today.toString().equals(last) ? "1" : "0");
        if (!today.toString().equals(last) && !today.minusDays(1).toString().equals(last)) {
            v.put("continueTime", "0");
        }
        return v;
    }
}
