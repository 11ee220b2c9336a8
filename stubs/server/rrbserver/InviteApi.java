// Stand-in server for the app's backend (not the real backend): invitations and the web pages
// the app opens. The link a user shares (/app/reg/show?dbid=<user>) opens a page where a friend
// leaves a phone number; the invitation counts as registered once that phone has an account.
// Fixed pages (rules) come from the seed table webpage: {path, title, body}.
package rrbserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class InviteApi {
    static void register(Server s) {
        Table invites = s.table("invite");
        Table users = s.table("user");
        for (JSONObject p : s.table("webpage").all()) {
            s.page(p.getString("path"), r -> html(p.getString("title"), p.getString("body")));
        }
        s.on("/app/invite/inviteeNum", r -> Server.ok(invites.by("userDbid", r.need("userDbid")).size()));
        s.on("/app/invite/invitees", r -> {
            List<JSONObject> mine = invites.by("userDbid", r.need("userDbid"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject i : mine) {
                JSONObject v = new JSONObject(new HashMap<>(i));
                v.put("status", AccountApi.byPhone(users, i.getString("inviteePhone")) == null ? 0 : 1);
                rows.add(0, v);
            }
            JSONObject o = ExchangeApi.page(rows, r);
            o.put("num", mine.size());
            return o;
        });
        // 邀请页: 好友留下手机号即受邀, 一个手机号只能受邀一次, 已注册的不能受邀
        s.page("/app/reg/show", r -> {
            JSONObject inviter = users.need(r.need("dbid"), "邀请人");
            String phone = r.get("phone").trim();
            String form = "<p>" + inviter.getString("nickname") + " 邀请你加入仁人帮</p>"
                    + "<form method=\"post\"><input name=\"phone\" placeholder=\"手机号\"><button>接受邀请</button></form>";
            if (phone.isEmpty()) {
                return html("仁人帮邀请", form);
            }
            if (!phone.matches("1\\d{10}")) {
                return html("仁人帮邀请", "<p>请输入正确的11位手机号</p>" + form);
            }
            if (AccountApi.byPhone(users, phone) != null || !invites.by("inviteePhone", phone).isEmpty()) {
                return html("仁人帮邀请", "<p>该手机号已注册或已受邀</p>");
            }
            JSONObject invite = new JSONObject();
            invite.put("userDbid", inviter.getString("dbid"));
            invite.put("inviteePhone", phone);
            invites.add(invite);
            return html("仁人帮邀请", "<p>已接受邀请, 下载仁人帮并用此手机号注册</p>");
        });
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }
}
