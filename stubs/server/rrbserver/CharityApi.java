// Stand-in server for the app's backend (not the real backend): charity projects (慈善公益), as the
// older charity list (activity10_1.CharityActivity, fragment.Charity1-6Fragment) and the project
// page (activity.XiangMuXiangQingActivity / activity_public.ProjectDetailsActivity) read them,
// through CategoryApi's 慈善公益 paths (/getMsgInterface/userGetCharityMsg, /csgyInterface/csgyxq).
// A project is a post of MsgApi's msg table with type "慈善公益" and these fields besides:
//   twotype String: its kind, one of the 慈善公益 second-level dbids (the app sends it as charityType)
//   rmbMoney double: the sum the project asks for (元); validTime long: open until (ms)
//   executeOrg String: 执行机构; recipient String: 帮助对象; push int: 1 shown in the carousel
// Donations are MsgApi's reward rows of payType "4" (paid through PayApi, money to the owner):
// a project's loving is how many there are, its donation their sum.
// Replies give validTime as the project's run in seconds (open until less createDate), which the
// app's progress (elapsed ms / (validTime * 10) = per cent) reads, and introduction as helporshare.
package rrbserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class CharityApi {
    static final String TYPE = "慈善公益";

    /** The project page's xq: a project with detaile and rmbMoney. */
    static JSONObject xq(Server s, JSONObject m) {
        JSONObject xq = project(s, m);
        xq.put("detaile", m.getString("detaile"));
        xq.put("rmbMoney", (int) m.getDoubleValue("rmbMoney"));
        return xq;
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
