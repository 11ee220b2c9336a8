/*
 * Tests the account screens against the server's user and sms tables: registering, logging in,
 * resetting a forgotten password. Each test types into a screen's fields, clicks, then waits for
 * the screen to finish or for a toast or alert with the server's message. Results are checked in
 * the server's user row or in the user the app caches after login. SMS codes come from codeSentTo,
 * which reads the outbox only once the screen shows its resend countdown.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.junit.Test;

import rrbserver.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, register, reset a password, restore the session. */
public class AccountTest extends AppTest {

    @Test
    public void registerFromLoginScreen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_reg);
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.et_username, "13800000001");
        click(reg, R.id.tv_checkcode_send);
        type(reg, R.id.et_checkcode, codeSentTo(reg, "13800000001"));
        type(reg, R.id.et_pwd, "secret1");
        type(reg, R.id.et_repwd, "secret1");
        ((CheckBox) reg.findViewById(R.id.rb_xy)).setChecked(true);
        click(reg, R.id.tv_reg);
        waitFor("registration", reg::isFinishing);

        // The stored password is the MD5 of the plain text, not the text itself.
        JSONObject u = AccountApi.byPhone(server.table("user"), "13800000001");
        assertEquals(MD5Util.md5("secret1"), u.getString("password"));
        assertEquals("注册成功", toast());
    }

    @Test
    public void registerRefusesWrongCodeAndTakenPhone() {
        // Registers a second phone up front so the later code request finds it taken.
        user("13800000002", "x12345");
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.et_username, "13800000003");
        // No code was ever sent for this phone, so any code is refused with the code-check toast.
        type(reg, R.id.et_checkcode, "000000");
        type(reg, R.id.et_pwd, "secret1");
        click(reg, R.id.tv_reg);
        assertEquals("验证码校验失败，请重新输入", toast());

        type(reg, R.id.et_username, "13800000002");
        click(reg, R.id.tv_checkcode_send);
        // For a phone that is already taken, asking for a code closes the register screen, and the
        // sms table gets no row for it.
        waitFor("the phone check", reg::isFinishing);
        assertEquals("该手机号已注册，可直接登录", toast());
        assertTrue(server.table("sms").by("phone", "13800000002").isEmpty());
    }

    @Test
    public void logInCachesUserAndWrongPasswordShowsServerMessage() {
        JSONObject u = user("13800000004", "pass123");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_zh, "13800000004");
        type(login, R.id.et_pwd, "wrong99");
        click(login, R.id.tv_login);
        waitFor("the reply", () -> "用户名或密码错误".equals(toast()));
        // A wrong password leaves no user cached and keeps the login screen open.
        assertNull(app.getUser_2());
        assertFalse(login.isFinishing());

        type(login, R.id.et_pwd, "pass123");
        click(login, R.id.tv_login);
        waitFor("login", login::isFinishing);
        // A good login caches the server's user in the app and keeps its dbid in the shared
        // preferences helper.
        assertEquals(u.getString("dbid"), app.getUser_2().getDbid());
        assertEquals(u.getString("nickname"), app.getUser_2().getNickname());
        assertEquals(u.getString("dbid"), app.getSpUtil().getUserDbid());
    }

    @Test
    public void resetForgottenPasswordBySms() {
        user("13800000005", "oldpass");
        LoginActivity login = start(LoginActivity.class);
        // textView5 on the login screen opens the forgotten-password screen.
        click(login, R.id.textView5);
        LossPwdActivity loss = next(login, LossPwdActivity.class);
        type(loss, R.id.et_username, "13800000005");
        click(loss, R.id.tv_checkcode_send);
        type(loss, R.id.et_checkcode, codeSentTo(loss, "13800000005"));
        type(loss, R.id.et_pwd, "newpass");
        click(loss, R.id.tv_reg);
        waitFor("the reset", loss::isFinishing);

        // A fresh login screen proves the old password is now refused and the new one accepted.
        LoginActivity again = start(LoginActivity.class);
        type(again, R.id.et_zh, "13800000005");
        type(again, R.id.et_pwd, "oldpass");
        click(again, R.id.tv_login);
        waitFor("the reply", () -> "用户名或密码错误".equals(toast()));
        type(again, R.id.et_pwd, "newpass");
        click(again, R.id.tv_login);
        waitFor("login", again::isFinishing);
        assertNotNull(app.getUser_2());
    }

    @Test
    public void resetForUnknownPhoneShowsServerMessage() {
        LossPwdActivity loss = start(LossPwdActivity.class);
        type(loss, R.id.et_username, "13800000006");
        click(loss, R.id.tv_checkcode_send);
        // An unknown phone still gets a code; only the reset itself is refused.
        type(loss, R.id.et_checkcode, codeSentTo(loss, "13800000006"));
        type(loss, R.id.et_pwd, "newpass");
        click(loss, R.id.tv_reg);
        // The refusal appears in the screen's own alert dialog, not a toast, and the screen stays
        // open.
        waitFor("the alert", () -> "该手机号未注册".equals(
                ((TextView) loss.myAlertDialog.findViewById(R.id.tv_detail)).getText().toString()));
        assertFalse(loss.isFinishing());
    }

    /** Waits until the screen has the SMS code (its countdown runs), and reads it from the outbox. */
    private String codeSentTo(BaseActivity screen, String phone) {
        // The wait text must look like a count in parentheses followed by S, e.g. "(59)S", which
        // the screen only shows once the code has been sent.
        waitFor("the SMS code", () -> text(screen, R.id.tv_checkcode_wait).matches("\\(\\d+\\)S"));
        return smsCode(phone);
    }
}
