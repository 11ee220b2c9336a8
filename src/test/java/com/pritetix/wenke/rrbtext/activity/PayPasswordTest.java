/*
 * Checks setting a pay password and changing it, both by the old password and by an SMS code. Both
 * change paths open the same ModifyPwd screen through AlterMode with paylogin set. The row clicked
 * decides whether the notice for the SMS form is shown. Every assertion on a stored password
 * compares the server row against the MD5 of the typed digits.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Setting the pay password, and changing it by the old one or by an SMS code. */
public class PayPasswordTest extends AppTest {

    /** The change screen, as the forgot-password links open it (AlterMode with paylogin). */
    private ModifyPwdActivity change(int line) {
        // rl_line1 leads to the old-password form (tv_notify hidden), and rl_line2 to the SMS-code
        // form (tv_notify shown).
        AlterModeActivity mode = start(AlterModeActivity.class, new Intent(app, AlterModeActivity.class).putExtra("paylogin", true));
        click(mode, line);
        return next(mode, ModifyPwdActivity.class);
    }

    @Test
    public void setPayPasswordThenChangeItByTheOldOne() {
        JSONObject u = loggedIn("13904000050");
        SettingPayPwdActivity set = start(SettingPayPwdActivity.class);
        // Entries that differ ("135790" and "135791") are refused before any request is made, so
        // the toast is checked right after the click.
        type(set, R.id.pet_newpwd, "135790");
        type(set, R.id.pet_reppwd, "135791");
        click(set, R.id.btn_save);
        assertEquals("两次密码不一致", toast());
        type(set, R.id.pet_reppwd, "135790");
        click(set, R.id.btn_save);
        waitFor("the pay password", set::isFinishing);
        // The server keeps the MD5 of the password. Both the server row (isPaypassword 1) and the
        // app's cached user (isPay 1) are marked as having one.
        assertEquals(MD5Util.md5("135790"), u.getString("paypassword"));
        assertEquals(1, u.getIntValue("isPaypassword"));
        assertEquals(1, app.getUser_2().getIsPay());

        ModifyPwdActivity modify = change(R.id.rl_line1);
        assertFalse(modify.findViewById(R.id.tv_notify).isShown());
        // A wrong old password is refused by the server with 原支付密码错误, and the screen stays open so
        // the old field can be retyped.
        type(modify, R.id.pet_oldpwd, "111111");
        type(modify, R.id.pet_newpwd, "246802");
        type(modify, R.id.pet_reppwd, "246802");
        click(modify, R.id.btn_save);
        waitFor("the refusal", () -> "原支付密码错误".equals(toast()));
        assertFalse(modify.isFinishing());
        type(modify, R.id.pet_oldpwd, "135790");
        click(modify, R.id.btn_save);
        waitFor("the change", modify::isFinishing);
        assertEquals(MD5Util.md5("246802"), u.getString("paypassword"));
    }

    @Test
    public void changeForgottenPayPasswordBySmsCode() {
        JSONObject u = loggedIn("13904000051");
        u.put("paypassword", MD5Util.md5("123456"));
        ModifyPwdActivity modify = change(R.id.rl_line2);
        assertTrue(modify.findViewById(R.id.tv_notify).isShown());
        // The SMS form sends a code on opening and counts down in tv_checkcode_show. The regex
        // accepts labels such as "(60)S".
        waitFor("the SMS code", () -> text(modify, R.id.tv_checkcode_show).matches("\\(\\d+\\)S"));
        type(modify, R.id.pet_newpwd, "975310");
        type(modify, R.id.pet_reppwd, "975310");
        // A wrong code is refused on the spot. `smsCode` then supplies the code the stub actually
        // sent to this phone.
        type(modify, R.id.et_checkcode, "000000");
        click(modify, R.id.btn_save);
        assertEquals("验证码校验失败，请重新输入", toast());
        type(modify, R.id.et_checkcode, smsCode("13904000051"));
        click(modify, R.id.btn_save);
        waitFor("the change", modify::isFinishing);
        assertEquals(MD5Util.md5("975310"), u.getString("paypassword"));
        assertEquals("密码修改成功", toast());
    }
}
