// Stand-in server for the app's backend (not the real backend): charity projects (慈善公益), as the
// older charity list (activity10_1.CharityActivity, fragment.Charity1-6Fragment) and the project
// page (activity.XiangMuXiangQingActivity / activity_public.ProjectDetailsActivity) read them.
// A project is a post of MsgApi's msg table with type "慈善公益" and these fields besides:
//   twotype String: its kind, one of the 慈善公益 second-level dbids (the app sends it as charityType)
//   rmbMoney double: the sum the project asks for (元); validTime long: open until (ms)
//   executeOrg String: 执行机构; recipient String: 帮助对象; push int: 1 shown in the carousel
// Donations are MsgApi's reward rows of payType "4" (paid through PayApi, money to the owner):
// a project's loving is how many there are, its donation their sum.
// Replies give validTime as the project's run in seconds (open until less createDate), which the
// app's progress (elapsed ms / (validTime * 10) = per cent) reads, and introduction as helporshare.
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class CharityApi {
    static final String TYPE = "慈善公益";

    static void register(Server s) {
        Table msgs = s.table("msg");
        // 项目列表: page, rows; charityType (""/无 = every kind), push 1 = carousel only,
        // msgStatus (""/0 = any); rows [project]
        s.on("/getMsgInterface/userGetCharityMsg", r -> {
            String kind = r.get("charityType");
            boolean pushed = "1".equals(r.get("push"));
            int status = r.getInt("msgStatus", 0);
            List<JSONObject> rows = MsgApi.newestFirst(msgs.where(m -> TYPE.equals(m.getString("type"))
                    && (kind.isEmpty() || kind.equals(m.getString("twotype")))
                    && (!pushed || m.getIntValue("push") == 1)
                    && (status == 0 || m.getIntValue("msgStatus") == status)));
            JSONArray out = new JSONArray();
            for (JSONObject m : MsgApi.page(rows, r)) {
                out.add(project(s, m));
            }
            if (out.isEmpty() && r.getInt("page", 1) > 1) {
                return Server.fail("100000", "没有更多数据");
            }
            JSONObject o = Server.ok();
            o.put("rows", out);
            return o;
        });
        // 项目详情: dbid; xq = project with detaile and rmbMoney
        s.on("/csgyInterface/csgyxq", r -> {
            JSONObject m = msgs.need(r.need("dbid"), "项目");
            JSONObject xq = project(s, m);
            xq.put("detaile", m.getString("detaile"));
            xq.put("rmbMoney", (int) m.getDoubleValue("rmbMoney"));
            JSONObject o = Server.ok();
            o.put("xq", xq);
            return o;
        });
    }

    /** A project row as the app parses it. */
    static JSONObject project(Server s, JSONObject m) {
        JSONObject o = new JSONObject();
        o.put("dbid", m.getString("dbid"));
        o.put("title", m.getString("title"));
        o.put("mainImg", m.getString("mainImg") == null ? "" : m.getString("mainImg"));
        o.put("charityType", m.getString("twotype"));
        o.put("introduction", m.getIntValue("helporshare"));
        o.put("executeOrg", m.getString("executeOrg") == null ? "" : m.getString("executeOrg"));
        o.put("recipient", m.getString("recipient") == null ? "" : m.getString("recipient"));
        o.put("createDate", m.getLongValue("createDate"));
        o.put("validTime", Math.max(1, (m.getLongValue("validTime") - m.getLongValue("createDate")) / 1000));
        double sum = 0;
        List<JSONObject> gifts = s.table("reward").where(g ->
                m.getString("dbid").equals(g.getString("msgDbid")) && "4".equals(g.getString("payType")));
        for (JSONObject g : gifts) {
            sum += g.getDoubleValue("tmpTotal");
        }
        o.put("loving", gifts.size());
        o.put("donation", (int) Math.round(sum));
        return o;
    }
}
