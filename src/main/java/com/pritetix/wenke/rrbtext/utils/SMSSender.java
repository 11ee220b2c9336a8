/*
 * Sends a 6-digit verification code by SMS through an HTTP gateway and reports the result to a
 * SendCallBack. The code is made here, placed in the message text, and given to the caller only
 * once the gateway's JSON reply says code 0.
 */
package com.pritetix.wenke.rrbtext.utils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * 短信验证码: 生成 6 位验证码, 交给短信网关发送到手机, 发送成功后把验证码交给调用方比对。
 * The gateway is the setting rrb.sms (a system property), by default the server at Constants.URL.
 */
public class SMSSender {
    private static final SecureRandom random = new SecureRandom();

    public interface SendCallBack {
        void onResultSuccess(String code);

        void onResultFail(int errorCode, String message);
    }

    public static void send(String phone, final SendCallBack callBack) {
        // Always six digits: a random value of 42 becomes "000042". The root locale keeps the
        // digits ASCII whatever the device language is.
        final String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        RequestParams params = new RequestParams(System.getProperty("rrb.sms", Constants.URL) + "/sms/send");
        params.addParameter("phone", phone);
        params.addParameter("text", "【仁人帮】您的验证码是" + code + "，请勿泄露给他人。");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // Success means the reply's "code" is 0; any other value is passed on with the
                    // reply's message, or an empty string if the message is missing.
                    if (jo.getInt("code") == 0) {
                        callBack.onResultSuccess(code);
                    } else {
                        callBack.onResultFail(jo.getInt("code"), jo.optString("message"));
                    }
                } catch (Exception e) {
                    // A reply that is not JSON, or has no int "code", is reported as -1 along with
                    // the raw reply.
                    callBack.onResultFail(-1, "bad gateway reply: " + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null exception message into the text "null", not a null
                // argument.
                callBack.onResultFail(-1, String.valueOf(ex.getMessage()));
            }

            // A cancelled request reports nothing, so the caller gets neither callback.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
