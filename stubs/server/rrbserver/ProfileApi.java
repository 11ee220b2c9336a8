// Stand-in server for the app's backend (not the real backend): settings and profile. The login
// password, the avatar (an uploaded picture, served back under /upload/), birthday, nickname and
// signature; identity verification: a person (name, ID number checked by its check digit, two
// photos) is verified at once, an organisation (its name, 18-character credit code, two photos)
// waits for an administrator's review (isOrg 0 with orgCardId set; 1 passed, 2 refused); and the
// update check against the app versions an administrator enters (seed table androidversion:
// versionNum, versionApk = the installer's path on this server).
package rrbserver;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

class ProfileApi {
    static void register(Server s) {
        Table users = s.table("user");
        // 登录密码: iden 1 凭原密码, 2 凭本人手机号
        s.on("/app/user/updatepassword", r -> {
            JSONObject u = users.need(r.need("dbid"), "用户");
            String iden = r.need("iden");
            if ("1".equals(iden) && !r.need("oldpassword").equals(u.getString("password"))) {
                throw new Fail("原密码错误");
            }
            if ("2".equals(iden) && !r.need("havephone").equals(u.getString("phone"))) {
                throw new Fail("手机号不符");
            }
            if (!"1".equals(iden) && !"2".equals(iden)) {
                throw new Fail("参数 iden 有误");
            }
            u.put("password", r.need("password"));
            return Server.ok();
        });
        s.on("/app/user/updateheadimg", r -> {
            JSONObject u = users.need(r.need("dbid"), "用户");
            u.put("urlImg", upload(r, "imagename", "请选择头像图片"));
            return Server.ok(u.getString("urlImg"));
        });
        s.on("/app/user/updatebirthday", r -> {
            JSONObject u = users.need(r.need("dbid"), "用户");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
            format.setLenient(false);
            long birthday;
            try {
                birthday = format.parse(r.need("birthday")).getTime();
            } catch (ParseException e) {
                throw new Fail("生日格式有误");
            }
            if (birthday > System.currentTimeMillis()) {
                throw new Fail("生日不能晚于今天");
            }
            u.put("birthday", birthday);
            return Server.ok(birthday);
        });
        s.on("/app/user/updatenickname", r -> {
            JSONObject u = users.need(r.need("dbid"), "用户");
            u.put("nickname", r.need("nickname"));
            return Server.ok(u.getString("nickname"));
        });
        s.on("/app/user/updatesign", r -> {
            JSONObject u = users.need(r.need("dbid"), "用户");
            u.put("sign", r.need("usersign"));
            return Server.ok(u.getString("sign"));
        });
        // 个人实名认证
        s.on("/app/user/realname", r -> {
            JSONObject u = users.need(r.need("dbid"), "用户");
            if (u.getIntValue("isReal") == 1) {
                throw new Fail("已通过实名认证");
            }
            String zheng = upload(r, "zhengPath", "请上传身份证正面照片");
            String fan = upload(r, "fanPath", "请上传身份证反面照片");
            person(u, r);
            u.put("zhengPath", zheng);
            u.put("fanPath", fan);
            return Server.ok();
        });
        // 机构认证: 未实名的用户同时完成个人实名; 机构待管理员审核
        s.on("/app/user/orgName", r -> {
            JSONObject u = users.need(r.need("dbid"), "用户");
            if (u.getIntValue("isOrg") == 1) {
                throw new Fail("已通过机构认证");
            }
            if (u.getIntValue("isOrg") == 0 && !u.getString("orgCardId").isEmpty()) {
                throw new Fail("机构认证审核中");
            }
            String orgName = r.need("orgName");
            String orgCardId = r.need("orgCardId").toUpperCase();
            if (!orgCardId.matches("[0-9A-Z]{18}")) {
                throw new Fail("统一社会信用代码有误");
            }
            String zheng = upload(r, "zhengPath", "请上传证件正面照片");
            String fan = upload(r, "fanPath", "请上传证件反面照片");
            if (u.getIntValue("isReal") != 1) {
                person(u, r);
            }
            u.put("orgName", orgName);
            u.put("orgCardId", orgCardId);
            u.put("orgZhengPath", zheng);
            u.put("orgFanPath", fan);
            u.put("isOrg", 0);
            return Server.ok();
        });
        // 检查更新: 有比 versionNum 新的版本时回复最新的一个, 否则 100000
        s.on("/app/androidversion/update", r -> {
            String newest = r.need("versionNum");
            JSONObject found = null;
            for (JSONObject v : s.table("androidversion").all()) {
                if (compareVersions(v.getString("versionNum"), newest) > 0) {
                    found = v;
                    newest = v.getString("versionNum");
                }
            }
            if (found == null) {
                throw new Fail("100000", "暂无最新版本");
            }
            return Server.ok(found);
        });
    }

    /** Marks the user a verified person: a name and an 18-character ID number with a valid check digit. */
    private static void person(JSONObject u, Req r) {
        String name = r.need("realname");
        String id = r.need("idCard").toUpperCase();
        if (!validIdCard(id)) {
            throw new Fail("身份证号码有误");
        }
        u.put("realname", name);
        u.put("idCard", id);
        u.put("cardType", r.get("cardType"));
        u.put("isReal", 1);
    }

    /** GB 11643: 17 digits and a check character from the weighted sum mod 11. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** The uploaded file's address on this server; its absence fails the request. */
    private static String upload(Req r, String field, String missing) {
        File f = r.files.get(field);
        if (f == null || f.length() == 0) {
            throw new Fail(missing);
        }
        return "/upload/" + f.getName();
    }

    /** Compares dotted version numbers part by part as numbers ("1.10" is newer than "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
