/*
 * Drives the profile screen and the screens it opens. It edits the nickname, signature and
 * birthday, replaces the avatar through the camera and crop screens, and submits personal and
 * organisation verification. Photos are taken by clicking the screen's image view, picking the
 * first chooser item and writing a bundled PNG to the Uri the camera intent asks for before
 * returning RESULT_OK. Results are checked on the screen, on the server row, on uploaded files
 * and, where chat is logged in, on the chat profile.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile (as the mine tab opens it): nickname, signature, birthday, avatar; identity verification. */
public class ProfileTest extends AppTest {
    /**
     * Passes as given; with its last digit changed it is used below as an ID number that must be
     * refused.
     */
    private static final String ID_CARD = "370881198506150025";

    /**
     * Reports external storage as mounted before the app starts, so code that checks storage state
     * before saving pictures finds it available.
     */
    @Override
    protected void beforeAppStart() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void editNicknameSignatureBirthdayShownAfterReload() {
        // `before` is captured so the wait can see the profile screen replace the cached user with
        // a freshly loaded object.
        JSONObject u = chatLoggedIn("13905000010");
        com.pritetix.wenke.rrbtext.entity.User before = app.getUser_2();
        GeRenZhiLiaoActivity me = start(GeRenZhiLiaoActivity.class);
        waitFor("the screen's own reload of the user", () -> app.getUser_2() != before);
        click(me, R.id.rl_line2);
        XiuGaiNiChengActivity nick = next(me, XiuGaiNiChengActivity.class);
        type(nick, R.id.et_nickname, "热心小明");
        click(nick, R.id.btn_save);
        waitFor("the nickname", nick::isFinishing);
        // Once the nickname screen's result is delivered, the profile shows the new name, and the
        // chat service's profile nickname changes too.
        returnResult(nick, me);
        assertEquals("热心小明", text(me, R.id.tv_nickname));
        assertEquals("热心小明", JMessageClient.getMyInfo().getNickname());

        click(me, R.id.rl_line4);
        GeXingQianMingActivity sign = next(me, GeXingQianMingActivity.class);
        type(sign, R.id.et_sign, "有需要，找我");
        click(sign, R.id.btn_save);
        waitFor("the signature", sign::isFinishing);

        click(me, R.id.rl_line3);
        // The birthday picker is a dialog with year, month and day wheels. The chosen date is
        // later shown unpadded as "1972-5-3".
        android.app.Dialog birthday = ShadowDialog.getLatestDialog();
        tap(birthday.findViewById(R.id.id_year), "1972");
        tap(birthday.findViewById(R.id.id_month), "5");
        tap(birthday.findViewById(R.id.id_day), "3");
        birthday.findViewById(R.id.btn_ok).performClick();
        // The birthday is stored as a long on the user row, so a non-zero value means it was
        // saved.
        waitFor("the birthday", () -> u.getLongValue("birthday") != 0);

        // Dropping the cached user and reloading it shows that the three values come back from the
        // server.
        app.setUser(null);
        app.loadUser();
        waitFor("the user to reload", () -> app.getUser_2() != null);
        GeRenZhiLiaoActivity again = start(GeRenZhiLiaoActivity.class);
        assertEquals("热心小明", text(again, R.id.tv_nickname));
        assertEquals("有需要，找我", text(again, R.id.tv_sign));
        assertEquals("1972-5-3", text(again, R.id.tv_birth));
    }

    @Test
    public void avatarFromCameraIsCroppedAndUploaded() throws IOException {
        JSONObject u = chatLoggedIn("13905000011");
        GeRenZhiLiaoActivity me = start(GeRenZhiLiaoActivity.class);
        takePhoto(me, R.id.img_user_face);
        CropImageActivity crop = next(me, CropImageActivity.class);
        click(crop, R.id.btn_ok);
        returnResult(crop, me);
        waitFor("the upload", () -> u.getString("urlImg").startsWith("/upload/"));

        // urlImg has the form "/upload/<name>", and stripping the prefix gives the file's name in
        // the stub server's uploads folder.
        File saved = new File(server.uploads, u.getString("urlImg").substring("/upload/".length()));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decoding bounds only reads the image's size. The upload must be 300 by 300 after
        // cropping.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals(300, size.outWidth);
        assertEquals(300, size.outHeight);
        waitFor("the new picture", () -> u.getString("urlImg").equals(app.getUser_2().getUrlImg()));
        assertTrue(JMessageClient.getMyInfo().getAvatar().endsWith(".png"));
    }

    @Test
    public void personalVerificationUploadsPhotosAndMarksUserVerified() throws IOException {
        JSONObject u = loggedIn("13905000012");
        GeRenZhiLiaoActivity me = start(GeRenZhiLiaoActivity.class);
        assertEquals("未实名", text(me, R.id.tv_shiming));
        click(me, R.id.rl_line5);
        ShiMingRenZhengActivity form = next(me, ShiMingRenZhengActivity.class);
        type(form, R.id.et_realname, "张三");
        type(form, R.id.et_idcard, ID_CARD);
        takePhoto(form, R.id.img_zheng);
        takePhoto(form, R.id.img_fan);
        click(form, R.id.btn_save);
        waitFor("the verification", form::isFinishing);
        // Success toasts 实名成功. The returned result makes the profile show the real name in
        // tv_shiming, and the server row gets isReal 1, the ID number and the uploaded back photo.
        assertEquals("实名成功", toast());
        returnResult(form, me);
        assertEquals("张三", text(me, R.id.tv_shiming));

        assertEquals(1, u.getIntValue("isReal"));
        assertEquals(ID_CARD, u.getString("idCard"));
        assertTrue(new File(server.uploads, u.getString("fanPath").substring("/upload/".length())).isFile());
        // A second tap on verification is refused with 您已通过认证！ because the user is already
        // verified.
        click(me, R.id.rl_line5);
        assertEquals("您已通过认证！", toast());
    }

    @Test
    public void personalVerificationRefusesEmptyNameAndWrongIdNumber() throws IOException {
        // The first attempt has no name, and the second has the name but an ID number with its
        // last digit changed. Both are refused by the same toast.
        JSONObject u = loggedIn("13905000013");
        ShiMingRenZhengActivity form = start(ShiMingRenZhengActivity.class);
        takePhoto(form, R.id.img_zheng);
        takePhoto(form, R.id.img_fan);
        type(form, R.id.et_idcard, ID_CARD);
        click(form, R.id.btn_save);
        waitFor("the refusal", () -> "实名校验失败，请检查填写内容".equals(toast()));

        // Clearing the toasts makes the next wait see the second refusal and not the first one,
        // which has the same text.
        ShadowToast.reset();
        type(form, R.id.et_realname, "张三");
        type(form, R.id.et_idcard, "370881198506150026");
        click(form, R.id.btn_save);
        waitFor("the second refusal", () -> "实名校验失败，请检查填写内容".equals(toast()));
        assertFalse(form.isFinishing());
        assertEquals(0, u.getIntValue("isReal"));
    }

    @Test
    public void organisationVerificationWaitsForReview() throws IOException {
        // The organisation form shows 审核中 ("under review") after submitting. The server row gets
        // isReal 1 and the organisation name, while isOrg stays 0 until the review.
        JSONObject u = loggedIn("13905000014");
        GeRenZhiLiaoActivity me = start(GeRenZhiLiaoActivity.class);
        assertEquals("未认证", text(me, R.id.tv_shiming5));
        click(me, R.id.rl_line55);
        ShiMingRenZhengJiGouActivity form = next(me, ShiMingRenZhengJiGouActivity.class);
        type(form, R.id.et_realname, "李四");
        type(form, R.id.et_idcard, ID_CARD);
        type(form, R.id.et_realname_jg, "济宁仁人帮志愿者协会");
        type(form, R.id.et_idcard_jg, "51370800MJD123456X");
        takePhoto(form, R.id.img_zheng);
        takePhoto(form, R.id.img_fan);
        click(form, R.id.btn_save);
        waitFor("the application", form::isFinishing);
        assertEquals("认证成功,等待审核", toast());
        returnResult(form, me);
        assertEquals("审核中", text(me, R.id.tv_shiming5));

        assertEquals("济宁仁人帮志愿者协会", u.getString("orgName"));
        assertEquals(0, u.getIntValue("isOrg"));
        assertEquals(1, u.getIntValue("isReal"));
        click(me, R.id.rl_line55);
        assertEquals("审核中,请耐心等待！", toast());
    }

    @Test
    public void organisationFormRefusesMissingFieldsShortCodeAndNoPhotos() {
        loggedIn("13905000015");
        ShiMingRenZhengJiGouActivity form = start(ShiMingRenZhengJiGouActivity.class);
        type(form, R.id.et_realname, "李四");
        type(form, R.id.et_idcard, ID_CARD);
        click(form, R.id.btn_save);
        assertEquals("请填写机构名称", toast());
        type(form, R.id.et_realname_jg, "济宁仁人帮志愿者协会");
        type(form, R.id.et_idcard_jg, "51370800MJD123456");
        click(form, R.id.btn_save);
        assertEquals("请填写18位的统一社会信用代码", toast());
        type(form, R.id.et_idcard_jg, "51370800MJD123456X");
        click(form, R.id.btn_save);
        assertEquals("请上传证件信息", toast());
        assertFalse(form.isFinishing());
    }

    /** Logged in, also to the chat service. */
    private JSONObject chatLoggedIn(String phone) {
        // Waits until the chat service reports this phone as its logged-in user, so chat-profile
        // assertions see this account.
        JSONObject u = loggedIn(phone);
        waitFor("the chat log-in", () -> JMessageClient.getMyInfo() != null && phone.equals(JMessageClient.getMyInfo().getUserName()));
        return u;
    }

    /** Takes a photo through the screen's 拍照 choice; the camera writes a picture where it is asked to. */
    private void takePhoto(Activity screen, int imageView) throws IOException {
        // Item 0 of the chooser is 拍照. Choosing it must start ACTION_IMAGE_CAPTURE with an
        // EXTRA_OUTPUT Uri, and the bundled PNG is written there before RESULT_OK is fed back.
        // `idle` then lets the screen handle the picture.
        click(screen, imageView);
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
            Files.copy(Paths.get("stubs/server/static/images/renrenbang.png"), o);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    /** Hands the result a finished screen set back to the screen that started it. */
}
