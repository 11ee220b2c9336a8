// Stand-in server for the app's backend (not the real backend): publishing posts. The publish
// forms (newall_fabu.NewAllFaBuActivity / NewAllFaBu23Activity, NewFabuCS1/2Activity and the
// older activity.Help*Activity: a multipart form with the picked files imagename0, imagename1, ...;
// activity.EmergencyActivity: a plain form)
// post to /fbInterface/<form>fb and get back the new post's msgDbid. Each post is one row of
// MsgApi's msg table:
//   userDbid = createBy (a user); type = the category title of the path (FORMS);
//   twotype = the category dbid in the form field FORMS names, the field the category lists filter
//     by (for the two-level forms the first level, tfType, carType, snType, ppType; the level below
//     it comes as threeType and stays there, as CategoryApi reads them; the older 星相命理 form,
//     activity.HelpXingXiangMingLiActivity, sends it only as snTwotype, kept as threeType too);
//   helporshare int; title, detaile (both required); mainImg = the uploaded files as
//     /upload/<file> joined by "|" in imagename order, "" none;
//   tmpTotal double; rrbMoney int; rmbMoney = tmpTotal less rrbMoney / 100; freight 0;
//   isReward, isAgency int (1 同城, 0 全国); msgStatus 1; dealCode ""; praise, reviewNum 0;
//   validTime = open until (ms): createDate + the form's validTime (seconds) when it gives one,
//     else 30 days (the lists count a post down from 30 days);
//   lat, lng double (the form's latitude, longitude); detailedAddress, province, address (the
//     city, by name as CityApi matches it), county, street, addressNum, addressTaste as sent;
//   and every other field the form sends under its own name, as the category pages read them
//     (startPlace, termini, startTime, carSeatNum, endPlace, proAsk, proType, proCyc, proReward,
//     cycTime, goinDate, buyDate, ask, needing, introduction, the first-level category, ...).
// 紧急发布 (/fbInterface/jjfb): the category is defaultType. 慈善公益 (csgy, see CharityApi): the kind is
// charityType; projectName, recipient, executeOrg as sent; introduction = helporshare; dueTime =
// validTime; only a user verified as a person (isReal 1) or an organisation (isOrg 1) may publish.
package rrbserver;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PublishApi {
    static final long DAY = 24 * 3600_000L;
    static final List<String> NOT_STORED = Arrays.asList("type", "app_id", "timestamp", "sign", "createBy", "latitude", "longitude");

    /** form (path /fbInterface/<form>fb), category title, field of the category dbid */
    static final String[][] FORMS = {
            {"hjbh", "环境保护", "envirproType"}, {"yljk", "医疗健康", "hcType"}, {"cybf", "创业帮扶", "bpType"},
            {"jypx", "教育培训", "eduType"}, {"cysj", "创意设计", "cdType"}, {"xrzw", "寻人找物", "fdType"},
            {"sfc", "顺风拼车", "mafType"}, {"qzzp", "钟点兼职", "secondType"}, {"cpmm", "产品买卖", "pdType"},
            {"tckd", "同城快递", "exType"}, {"cfzs", "房屋出租", "rchType"}, {"cpcz", "产品出租", "rhType"},
            {"xxyl", "休闲娱乐", "raeType"},
            {"jylx", "交友旅行", "tfType"}, {"whly", "文化礼仪", "carType"}, {"xxml", "星相命理", "snType"},
            {"cwzw", "宠物植物", "ppType"},
            {"jj", "紧急发布", "defaultType"}, {"csgy", CharityApi.TYPE, "charityType"}};

    static void register(Server s) {
        for (final String[] f : FORMS) {
            s.on("/fbInterface/" + f[0] + "fb", r -> {
                JSONObject o = Server.ok();
                o.put("msgDbid", publish(s, r, f[1], f[2]).getString("dbid"));
                return o;
            });
        }
    }

    static JSONObject publish(Server s, Req r, String type, String kindField) {
        JSONObject user = s.table("user").need(r.need("createBy"), "用户");
        JSONObject m = new JSONObject();
        m.put("title", r.need("title"));
        m.put("detaile", r.need("detaile"));
        m.put("twotype", r.need(kindField));
        if (CharityApi.TYPE.equals(type) && user.getIntValue("isReal") != 1 && user.getIntValue("isOrg") != 1) {
            throw new Fail("000009", "请先进行实名认证");
        }
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!NOT_STORED.contains(e.getKey()) && !m.containsKey(e.getKey())) {
                m.put(e.getKey(), e.getValue());
            }
        }
        if (!m.containsKey("threeType") && m.containsKey("snTwotype")) {
            m.put("threeType", m.getString("snTwotype"));
        }
        long now = System.currentTimeMillis();
        double total = r.getDouble("tmpTotal", 0);
        int rrb = r.getInt("rrbMoney", 0);
        m.put("userDbid", user.getString("dbid"));
        m.put("type", type);
        m.put("helporshare", r.getInt("helporshare", 1));
        m.put("tmpTotal", total);
        m.put("rrbMoney", rrb);
        m.put("rmbMoney", Math.max(0, total - rrb / 100.0));
        m.put("freight", 0.0);
        m.put("isReward", r.getInt("isReward", total > 0 ? 1 : 0));
        m.put("isAgency", r.getInt("isAgency", 1));
        m.put("msgStatus", 1);
        m.put("dealCode", "");
        m.put("praise", 0);
        m.put("reviewNum", 0);
        m.put("lat", r.getDouble("latitude", 0));
        m.put("lng", r.getDouble("longitude", 0));
        StringBuilder imgs = new StringBuilder();
        for (int i = 0; r.files.containsKey("imagename" + i); i++) {
            File f = r.files.get("imagename" + i);
            imgs.append(imgs.length() == 0 ? "" : "|").append("/upload/").append(f.getName());
        }
        m.put("mainImg", imgs.toString());
        m.put("createDate", now);
        long valid = r.getInt("validTime", 0);
        m.put("validTime", now + (valid > 0 ? valid * 1000 : 30 * DAY));
        if (CharityApi.TYPE.equals(type)) {
            m.put("introduction", m.getIntValue("helporshare"));
            m.put("dueTime", m.getLongValue("validTime"));
        }
        return s.table("msg").add(m);
    }
}
