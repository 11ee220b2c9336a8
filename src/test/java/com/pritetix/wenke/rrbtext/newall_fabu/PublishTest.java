/*
 * Publishes from the publish tab of the main screen and checks what the server stores and what the
 * app shows afterwards. Helpers go through the form steps: a category from the popup, a place from
 * a tap on the map, a picture from the test gallery's content provider and a photo written to the
 * camera's output URI. Each test then reads the stored row from the msg table, fetches uploaded
 * images back under the image address, and opens the post page and the city list. Guests,
 * incomplete forms, unverified users and a verification withdrawn mid-form are checked to publish
 * nothing.
 */
package com.pritetix.wenke.rrbtext.newall_fabu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.CategoryTest;
import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.EmergencyActivity;
import com.pritetix.wenke.rrbtext.activity.ImageSelectActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity.MediaPickTest;
import com.pritetix.wenke.rrbtext.activity.ShiMingRenZhengActivity;
import com.pritetix.wenke.rrbtext.activity00_sos.SOS2Activity;
import com.pritetix.wenke.rrbtext.activity10_1new.CiShanGongYiActivity;
import com.pritetix.wenke.rrbtext.activity10_1new.CiShanGongYiActivity2;
import com.pritetix.wenke.rrbtext.activity10_3.MedicalActivity;
import com.pritetix.wenke.rrbtext.activity10_3.MedicalActivity2;
import com.pritetix.wenke.rrbtext.activity10_8.PetActivity;
import com.pritetix.wenke.rrbtext.activity10_8.PetActivity2;
import com.pritetix.wenke.rrbtext.activity_public.MapSelectActivity;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.UploadFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish tab: a post in a category with its place and pictures, a charity project, urgent help. */
public class PublishTest extends CategoryTest {

    @Before
    public void noPicturesYet() {
        // The add cell's position is taken from the count of uploaded file names, so each test
        // must start with none, and with an empty gallery.
        UploadFile.filenames.clear();
        MediaPickTest.Gallery.images.clear();
        // Registers the gallery under the media authority so the image picker reads the files that
        // tests add.
        Robolectric.buildContentProvider(MediaPickTest.Gallery.class).create("media");
        // Granting camera and storage permission up front keeps permission prompts out of the
        // picture and photo flows.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The publish tab of the main screen, logged in as this phone. */
    private MainActivity tab(String phone) {
        loggedIn(phone);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_publish);
        return main;
    }

    /** Taps a cell of one of the tab's grids. */
    private void cell(Activity main, int grid, int pos) {
        GridView g = main.findViewById(grid);
        // The click goes through the grid's item-click path with a freshly built cell view, using
        // the position as the id too. Idle then runs whatever the click posted.
        g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
        idle();
    }

    /** A tap in the middle of the map, the place it gives taken back to the form. */
    private void place(Activity form) {
        click(form, R.id.ll_address);
        MapSelectActivity map = next(form, MapSelectActivity.class);
        View v = map.findViewById(R.id.mv_map);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the centre of the view make a tap. The address arrives
        // later, hence the wait for its prefix.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        waitFor("the tapped address", () -> text(map, R.id.tv_address).startsWith("山东省济宁市"));
        click(map, R.id.tv_submit);
        returnResult(map, form);
    }

    /** A category from the form's popup: a row on the left, then (two-level forms) one on the right. */
    private void category(Activity form, int... rows) {
        click(form, R.id.menuViewPopWindow);
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        clickRow((ListView) pop.findViewById(R.id.pop_listview_left), rows[0]);
        // One-level forms pass a single row; two-level forms pass a second row for the right
        // column.
        if (rows.length > 1) {
            clickRow((ListView) pop.findViewById(R.id.pop_listview_right), rows[1]);
        }
    }

    /** A picture on the device, picked in the gallery the form's add cell opens. */
    private String picture(Activity form, String name) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        // The file's content is its own name, so served() can later compare what the server
        // returns with that name.
        Files.write(f.toPath(), name.getBytes());
        MediaPickTest.Gallery.images.add(f);
        // The add cell sits after the pictures already added, so its position equals the number of
        // uploaded file names.
        cell(form, R.id.noScrollgridview, UploadFile.filenames.size());
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        idle();
        ImageSelectActivity pick = next(form, ImageSelectActivity.class);
        GridView g = pick.findViewById(R.id.myGrid);
        // The gallery loads asynchronously and is ready once it shows every image added; then its
        // first cell is picked.
        waitFor("the gallery", () -> g.getAdapter().getCount() == MediaPickTest.Gallery.images.size());
        g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
        click(pick, R.id.ok_button);
        returnResult(pick, form);
        return name;
    }

    /** A photo taken with the camera the form's add cell offers; the camera writes where it is asked to. */
    private String photo(Activity form, String text) throws IOException {
        cell(form, R.id.noScrollgridview, UploadFile.filenames.size());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        // The camera intent carries the output URI, and writing the text there does the camera's
        // part. Returning RESULT_OK then tells the form the photo is ready.
        try (OutputStream o = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            o.write(text.getBytes());
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        return text;
    }

    /** What the server gives back under a stored file's path. */
    private static String served(String path) throws IOException {
        // Stored paths are relative to Constants.imgURL, and the \A delimiter reads the whole body
        // as one token.
        return new Scanner(new URL(Constants.imgURL + path).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void aPostInAOneLevelCategoryIsStoredWithItsPictureShownAndListed() throws IOException {
        MainActivity main = tab("13909000001");
        cell(main, R.id.GridView, 2);
        NewAllFaBuActivity f = next(main, NewAllFaBuActivity.class);
        type(f, R.id.et_title, "陪老人看病");
        type(f, R.id.et_message, "周三上午陪老人去医院");
        type(f, R.id.et_totle, "50");
        category(f, 1);
        // Row 1 of the left column matches index 1 of the A3 name and dbid arrays in TypeDbid.
        assertEquals(TypeDbid.A3_ONE_name[1], text(f, R.id.text_class));
        place(f);
        String pic = picture(f, "p1.jpg");
        String shot = photo(f, "a photo");
        click(f, R.id.btn_ok);
        waitFor("the post", f::isFinishing);

        JSONObject m = server.table("msg").by("title", "陪老人看病").get(0);
        // The type, the second-level dbid, the typed 50 stored as the double 50.0 and the city
        // from the map tap are checked together as one joined string.
        assertEquals("医疗健康/" + TypeDbid.A3_ONE_dbid[1] + "/50.0/济宁市", m.getString("type") + "/" + m.getString("twotype")
                + "/" + m.getDoubleValue("tmpTotal") + "/" + m.getString("address"));
        // mainImg joins image paths with '|' in the order they were added: the gallery picture
        // first, then the photo.
        String[] images = m.getString("mainImg").split("\\|");
        assertEquals(pic, served(images[0]));
        assertEquals(shot, served(images[1]));
        MedicalActivity2 p = next(f, MedicalActivity2.class);
        waitFor("the post page", () -> "周三上午陪老人去医院".equals(text(p, R.id.Content)));

        app.cityDbid = "city-05";
        // The city is set on the app before the list opens with the 同城 extra, and the list must
        // then hold exactly this one post.
        MedicalActivity list = start(MedicalActivity.class, new Intent(app, MedicalActivity.class).putExtra("qgtc", "同城"));
        ListView lv = list.findViewById(R.id.rewardLoadListView);
        waitFor("the post listed", () -> rows(lv) == 1 && shows(row(lv, 0), "陪老人看病"));
    }

    @Test
    public void aPostInATwoLevelCategoryIsStoredUnderBothLevelsShownAndListed() {
        MainActivity main = tab("13909000002");
        cell(main, R.id.GridView, 8);
        NewAllFaBu23Activity f = next(main, NewAllFaBu23Activity.class);
        type(f, R.id.et_title, "送多肉");
        type(f, R.id.et_message, "多肉分盆, 送给会养的人");
        type(f, R.id.et_totle, "0");
        // Left row 1 and right row 0 choose a second-level and a third-level class, which are
        // stored as twotype and threeType.
        category(f, 1, 0);
        assertEquals(TypeDbid.A8_TWO_name_2[0], text(f, R.id.text_class));
        place(f);
        click(f, R.id.btn_ok);
        waitFor("the post", f::isFinishing);

        JSONObject m = server.table("msg").by("title", "送多肉").get(0);
        assertEquals("宠物植物/" + TypeDbid.A8_ONE_dbid[1] + "/" + TypeDbid.A8_TWO_dbid_2[0],
                m.getString("type") + "/" + m.getString("twotype") + "/" + m.getString("threeType"));
        PetActivity2 p = next(f, PetActivity2.class);
        waitFor("the post page", () -> "多肉分盆, 送给会养的人".equals(text(p, R.id.Content)));

        app.cityDbid = "city-05";
        PetActivity list = start(PetActivity.class, new Intent(app, PetActivity.class).putExtra("qgtc", "同城"));
        ListView lv = list.findViewById(R.id.rewardLoadListView);
        waitFor("the post listed", () -> rows(lv) == 1 && shows(row(lv, 0), "送多肉"));
    }

    @Test
    public void aGuestIsSentToLogInAndAFormWithoutTitleTextCategoryOrPlaceSendsNothing() {
        // No one is logged in yet, so both the grid cell and the urgent button lead to the login
        // screen instead of a form.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_publish);
        cell(main, R.id.GridView2, 3);
        next(main, LoginActivity.class);
        click(main, R.id.tv_emergency);
        next(main, LoginActivity.class);

        JSONObject me = loggedIn("13909000003");
        cell(main, R.id.GridView2, 3);
        NewAllFaBuActivity f = next(main, NewAllFaBuActivity.class);
        type(f, R.id.et_totle, "30");
        // After each refusal the field it names is filled, so the checks are reached in turn:
        // title, text, category, price and finally the place.
        click(f, R.id.btn_ok);
        assertEquals("请输入标题后提交", toast());
        type(f, R.id.et_title, "卖旧书");
        click(f, R.id.btn_ok);
        assertEquals("请输入内容后提交", toast());
        type(f, R.id.et_message, "九成新");
        click(f, R.id.btn_ok);
        assertEquals("请选择分类后提交", toast());
        category(f, 0);
        // An 11-digit price is refused as not a proper price.
        type(f, R.id.et_totle, "99999999999");
        click(f, R.id.btn_ok);
        assertEquals("请填写正确的价格后提交", toast());
        type(f, R.id.et_totle, "30");
        click(f, R.id.btn_ok);
        // With no place chosen the form answers with the app's weizishouquan string; after idle no
        // row exists for this user and the form is still open.
        assertEquals(f.getString(R.string.weizishouquan), toast());
        idle();
        assertTrue(server.table("msg").by("userDbid", me.getString("dbid")).isEmpty());
        assertFalse(f.isFinishing());
    }

    @Test
    public void verifiedPeopleAndOrganisationsPublishCharityProjectsOthersAreOfferedVerification() {
        MainActivity main = tab("13909000004");
        cell(main, R.id.GridView, 0);
        // An unverified user gets a choice dialog, and item 0 leads to real-name verification.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        next(main, ShiMingRenZhengActivity.class);

        // Once the user row is marked verified, the same cell opens the personal project form; a
        // verified organisation account opens the organisation form instead.
        verified(server.table("user").by("phone", "13909000004").get(0), "isReal", "realname", "王五");
        cell(main, R.id.GridView, 0);
        CiShanGongYiActivity2 person = charity(next(main, NewFabuCS1Activity.class), "资助山区学生");
        assertEquals("王五", text(person, R.id.yq33));
        verified(loggedIn("13909000005"), "isOrg", "orgName", "济宁慈善会");
        cell(main, R.id.GridView, 0);
        CiShanGongYiActivity2 org = charity(next(main, NewFabuCS2Activity.class), "冬衣募捐");
        assertEquals("济宁慈善会", text(org, R.id.yq33));

        app.cityDbid = "city-05";
        CiShanGongYiActivity list = start(CiShanGongYiActivity.class, new Intent(app, CiShanGongYiActivity.class).putExtra("qgtc", "同城"));
        ListView lv = list.findViewById(R.id.rewardLoadListView);
        // btn_fenxiang switches the list to the kind both projects were sent as, and the later
        // project, 冬衣募捐, lists first.
        list.findViewById(R.id.btn_fenxiang).performClick();
        waitFor("both projects listed", () -> rows(lv) == 2 && shows(row(lv, 0), "冬衣募捐") && shows(row(lv, 1), "资助山区学生"));
    }

    private void verified(JSONObject u, String flag, String nameField, String name) {
        u.put(flag, 1);
        u.put(nameField, name);
        app.loadUser();
        // Only one of realname and orgName is set, so joining them equals the name only while the
        // unset field reads as empty, and only after the app has reloaded.
        waitFor("the verified user", () -> name.equals(app.getUser_2().getRealname() + app.getUser_2().getOrgName()));
    }

    /** A charity project (分享: it takes donations) filled in and sent; the project page it opens. */
    private CiShanGongYiActivity2 charity(NewFabuCS1Activity f, String title) {
        fill(f, title);
        waitFor("the project", f::isFinishing);
        CiShanGongYiActivity2 p = next(f, CiShanGongYiActivity2.class);
        waitFor("the project page", () -> (title + ", 请大家帮忙").equals(text(p, R.id.Content)));
        return p;
    }

    /** The charity form filled in (a category, the place) and sent. */
    private void fill(NewFabuCS1Activity f, String title) {
        // The rb_gongxiang choice is made before typing, and the category popup here is an alert
        // dialog whose first item is taken.
        f.findViewById(R.id.rb_gongxiang).performClick();
        type(f, R.id.et_title, title);
        type(f, R.id.et_message, title + ", 请大家帮忙");
        type(f, R.id.et_project, title);
        type(f, R.id.et_recipient, "山区儿童");
        type(f, R.id.et_totle, "5000");
        type(f, R.id.et_work, "30");
        click(f, R.id.menuViewPopWindow);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        place(f);
        click(f, R.id.btn_ok);
    }

    @Test
    public void urgentHelpIsStoredOpenForItsWindowAndItsPageOpens() {
        MainActivity main = tab("13909000007");
        click(main, R.id.tv_emergency);
        EmergencyActivity e = next(main, EmergencyActivity.class);
        type(e, R.id.et_message, "车坏在路边了, 急需一个千斤顶");
        type(e, R.id.et_totle, "40");
        click(e, R.id.tv_min20);
        place(e);
        click(e, R.id.btn_ok);
        waitFor("the post", e::isFinishing);

        JSONObject m = server.table("msg").by("detaile", "车坏在路边了, 急需一个千斤顶").get(0);
        assertEquals("紧急发布/车坏在路边了, 急需一个千斤顶/40.0/济宁市", m.getString("type") + "/" + m.getString("title")
                + "/" + m.getDoubleValue("tmpTotal") + "/" + m.getString("address"));
        // tv_min20 sets a 20-minute window, so validTime - createDate must be 20 × 60000 =
        // 1,200,000 ms.
        assertEquals(20 * 60000L, m.getLongValue("validTime") - m.getLongValue("createDate"));
        SOS2Activity p = next(e, SOS2Activity.class);
        waitFor("the post page", () -> m.getString("detaile").equals(text(p, R.id.info_tv_content)));
        // Depending on how much time has passed since posting, the countdown reads 19 or 20
        // minutes; the text itself serves as the failure message.
        assertTrue(text(p, R.id.djsTime), text(p, R.id.djsTime).matches("距离需求截止时间还有：(19|20)分钟"));
    }

    @Test
    public void aCourierPostNeedsItsRouteAndTimeLimitAndIsOpenForThatLong() {
        MainActivity main = tab("13909000006");
        cell(main, R.id.GridView2, 4);
        NewAllFaBuActivity f = next(main, NewAllFaBuActivity.class);
        type(f, R.id.et_title, "送文件");
        type(f, R.id.et_message, "一份合同送到市政府");
        type(f, R.id.et_totle, "15");
        category(f, 0);
        place(f);
        type(f, R.id.et_cfd, "火车站");
        // With a start but no destination, and then a destination but no time limit, the form
        // refuses in that order.
        click(f, R.id.btn_ok);
        assertEquals("请输入目的地后提交", toast());
        type(f, R.id.et_mdd, "市政府");
        click(f, R.id.btn_ok);
        assertEquals("请选择时限后提交", toast());
        click(f, R.id.ll_shixian);
        View wheels = shadowOf(app).getLatestPopupWindow().getContentView();
        // The day wheel set to 1 and the hour wheel to 2 give 1 day 2 hours, so validTime -
        // createDate is 26 × 3,600,000 ms.
        tap(wheels.findViewById(R.id.to_day), "1");
        tap(wheels.findViewById(R.id.to_hour), "2");
        idle();
        assertEquals("1 天 2 时 0 分 ", text(f, R.id.tv_shixian));
        click(f, R.id.btn_ok);
        waitFor("the post", f::isFinishing);
        JSONObject m = server.table("msg").by("title", "送文件").get(0);
        assertEquals("火车站/市政府", m.getString("startPlace") + "/" + m.getString("endPlace"));
        assertEquals(26 * 3600_000L, m.getLongValue("validTime") - m.getLongValue("createDate"));
    }

    @Test
    public void aCharityProjectFromAUserWhoseVerificationWasWithdrawnIsRefused() {
        MainActivity main = tab("13909000008");
        JSONObject u = server.table("user").by("phone", "13909000008").get(0);
        verified(u, "isReal", "realname", "赵六");
        cell(main, R.id.GridView, 0);
        NewFabuCS1Activity f = next(main, NewFabuCS1Activity.class);
        // The flag is withdrawn on the server after the form has opened, so only the check at
        // sending can refuse the project; the form stays open and nothing is stored.
        u.put("isReal", 0);
        fill(f, "义卖");
        waitFor("the refusal", () -> "请先进行实名认证".equals(toast()));
        assertFalse(f.isFinishing());
        assertTrue(server.table("msg").by("userDbid", u.getString("dbid")).isEmpty());
    }
}
