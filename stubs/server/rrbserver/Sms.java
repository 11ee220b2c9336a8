// Stand-in for the SMS gateway (a service the app's SMSSender hands its codes to): it sends
// nothing to a phone; each message is kept in an outbox that a user or a test reads with
// GET/POST /sms/outbox?phone=...
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Sms {
    static void register(Server s) {
        s.on("/sms/send", r -> {
            String phone = r.get("phone");
            JSONObject reply = new JSONObject();
            if (!phone.matches("1\\d{10}")) {
                reply.put("code", 1);
                reply.put("message", "bad phone number");
                return reply;
            }
            JSONObject msg = new JSONObject();
            msg.put("phone", phone);
            msg.put("text", r.get("text"));
            s.table("sms").add(msg);
            reply.put("code", 0);
            return reply;
        });
        s.on("/sms/outbox", r -> {
            JSONObject reply = new JSONObject();
            reply.put("code", 0);
            reply.put("messages", new JSONArray(new java.util.ArrayList<Object>(s.table("sms").by("phone", r.get("phone")))));
            return reply;
        });
    }
}
