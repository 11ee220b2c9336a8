/*
 * Drives the older publish path under Robolectric. Each test opens the main screen with
 * BlankFragment3 swapped into its tab container, taps a grid cell and walks through one or two
 * category pickers with next() to the form it reaches. Results are checked against the test
 * server's msg and user tables as well as the screens. The @Before step resets the static picture
 * lists that every test in the JVM shares and registers the gallery provider, so the first test's
 * picker sees exactly one image.
 */
package com.pritetix.wenke.rrbtext.activity_classes;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.HelpChuangYiSheJiActivity;
import com.pritetix.wenke.rrbtext.activity.HelpXingXiangMingLiActivity;
import com.pritetix.wenke.rrbtext.activity.ImageSelectActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity.MediaPickTest;
import com.pritetix.wenke.rrbtext.activity.ShiMingRenZhengActivity;
import com.pritetix.wenke.rrbtext.activity10_10.OriginalityActivity2;
import com.pritetix.wenke.rrbtext.activity10_7.StarStarActivity2;
import com.pritetix.wenke.rrbtext.fragment.BlankFragment3;
import com.pritetix.wenke.rrbtext.newall_fabu.NewAllFaBuActivity;
import com.pritetix.wenke.rrbtext.newall_fabu.NewFabuCS1Activity;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.UploadFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older publish flow: the old publish tab (BlankFragment3, which nothing hosts; here it stands
 * in MainActivity's tab container, where the app hosts its newer tab) → a category picker → the
 * form for that category.
 */
public class OlderPublishTest extends AppTest {

    @Before
    public void noPicturesYet() {
        // UploadFile.filenames and the gallery's images are static, so pictures left by an earlier
        // test would otherwise show up in this one.
        UploadFile.filenames.clear();
        MediaPickTest.Gallery.images.clear();
        // Registers the gallery provider under the "media" authority before any activity queries
        // it.
        Robolectric.buildContentProvider(MediaPickTest.Gallery.class).create("media");
        // Granted up front so the camera and storage checks behind the picture popup pass without
        // a permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The old publish tab in the main screen's tab container, logged in as this phone (null: a guest). */
    private MainActivity oldTab(String phone) {
        // A null phone skips the login, so the tab opens as a guest.
        if (phone != null) {
            loggedIn(phone);
        }
        MainActivity main = start(MainActivity.class);
        // commitNow attaches the fragment synchronously, and idle() then runs the work it posts,
        // so its grids are filled before the caller taps them.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new BlankFragment3()).commitNow();
        idle();
        return main;
    }

    private void cell(Activity a, int grid, int pos) {
        GridView g = a.findViewById(grid);
        // The adapter builds a fresh view for the cell, and the position and id passed are both
        // pos, so the index alone identifies the tap.
        g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
        idle();
    }

    @Test
    public void aPickedSubCategoryOpensItsFormAndThePostIsStoredWithItsPictureAndShown() throws IOException {
        MainActivity main = oldTab("13913000200");
        // Cell 7 of the first grid opens Class07Activity, whose class2 button opens the next
        // picker, Class0702Activity.
        cell(main, R.id.GridView, 7);
        Class07Activity group = next(main, Class07Activity.class);
        click(group, R.id.class2);
        Class0702Activity kinds = next(group, Class0702Activity.class);
        click(kinds, R.id.class1);
        HelpXingXiangMingLiActivity f = next(kinds, HelpXingXiangMingLiActivity.class);
        type(f, R.id.et_title, "看看流年");
        type(f, R.id.et_message, "想请人用易经八卦看看今年");
        File pic = new File(Environment.getExternalStorageDirectory(), "gua.jpg");
        // The picture's bytes are the UTF-8 text "卦象", so the later download can be compared as
        // text.
        Files.write(pic.toPath(), "卦象".getBytes("UTF-8"));
        MediaPickTest.Gallery.images.add(pic);
        cell(f, R.id.noScrollgridview, 0);
        // Tapping grid cell 0 of the form opens a popup window, and its photo item launches
        // ImageSelectActivity.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        idle();
        ImageSelectActivity pick = next(f, ImageSelectActivity.class);
        GridView g = pick.findViewById(R.id.myGrid);
        // The gallery loads asynchronously, so the test waits until its one image is in the
        // adapter before tapping it.
        waitFor("the gallery", () -> g.getAdapter().getCount() == 1);
        g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
        click(pick, R.id.ok_button);
        // Robolectric does not deliver the started screen's result by itself, so returnResult
        // hands the picker's result to the form.
        returnResult(pick, f);
        click(f, R.id.btn_ok);
        waitFor("the post", f::isFinishing);

        JSONObject m = server.table("msg").by("title", "看看流年").get(0);
        // The stored type, twotype and threeType are joined with "/" and must equal the category
        // name followed by the two TypeDbid entries.
        assertEquals("星相命理/" + TypeDbid.A7_ONE_dbid_1234[1] + "/" + TypeDbid.A7_ONE_dbid_2[0],
                m.getString("type") + "/" + m.getString("twotype") + "/" + m.getString("threeType"));
        // Fetches the stored main image from Constants.imgURL and reads its first token, which
        // must be the text written into the file above.
        assertEquals("卦象", new Scanner(new URL(Constants.imgURL + m.getString("mainImg")).openStream(), "UTF-8").next());
        StarStarActivity2 p = next(f, StarStarActivity2.class);
        waitFor("the post page", () -> "想请人用易经八卦看看今年".equals(text(p, R.id.Content)));
        assertEquals(" | 700", text(p, R.id.credit1));
        // Drops the credit field from the owner's server record and reopens the page with the same
        // intent, and the page must still show " | 700", so that value does not depend on the
        // removed field.
        server.table("user").get(m.getString("userDbid")).remove("credit");
        StarStarActivity2 again = start(StarStarActivity2.class, p.getIntent());
        waitFor("the post page without the owner's credit", () -> " | 700".equals(text(again, R.id.credit1)));

        // The main screen is still live after the form finished, so the second grid can be tapped
        // without reopening it, and cell 5 leads through Class12Activity to NewAllFaBuActivity.
        cell(main, R.id.GridView2, 5);
        Class12Activity rooms = next(main, Class12Activity.class);
        click(rooms, R.id.class1);
        // The picker passes the chosen category name in the "className" extra.
        assertEquals("房屋出租", next(rooms, NewAllFaBuActivity.class).getIntent().getStringExtra("className"));
    }

    @Test
    public void aCreativePostNeedsItsCycleAndAnAmountUnlessFreeAndKeepsItsReward() {
        MainActivity main = oldTab("13913000201");
        cell(main, R.id.GridView, 9);
        Class18Activity kinds = next(main, Class18Activity.class);
        click(kinds, R.id.class2);
        HelpChuangYiSheJiActivity f = next(kinds, HelpChuangYiSheJiActivity.class);
        type(f, R.id.et_title, "做个宣传片");
        type(f, R.id.et_message, "三分钟的店铺宣传视频");
        // With a title and message but no cycle, submitting stops at the cycle toast.
        click(f, R.id.btn_ok);
        assertEquals("请输入周期后提交", toast());
        type(f, R.id.et_zq, "7");
        // After cb_mianfei is toggled, the form still demands an amount, and nothing reaches the
        // msg table.
        click(f, R.id.cb_mianfei);
        click(f, R.id.btn_ok);
        assertEquals(f.getString(R.string.toastMoney), toast());
        assertTrue(server.table("msg").by("title", "做个宣传片").isEmpty());
        // A lone "." is refused the same way as a missing amount.
        type(f, R.id.et_totle, ".");
        click(f, R.id.btn_ok);
        assertEquals(f.getString(R.string.toastMoney), toast());
        type(f, R.id.et_totle, "200");
        click(f, R.id.btn_ok);
        waitFor("the post", f::isFinishing);

        JSONObject m = server.table("msg").by("title", "做个宣传片").get(0);
        // The "7" typed becomes cycTime 7, "200" becomes tmpTotal 200.0, and isReward is 1.
        assertEquals("创意设计/" + TypeDbid.A10_ONE_dbid[1] + "/7/200.0/1", m.getString("type") + "/" + m.getString("twotype")
                + "/" + m.getString("cycTime") + "/" + m.getDoubleValue("tmpTotal") + "/" + m.getIntValue("isReward"));
        // A stored creative post opens OriginalityActivity2 from the finished form.
        next(f, OriginalityActivity2.class);
    }

    @Test
    public void charityNeedsALoginAndRealNameVerificationThenItsPickerOpensTheCharityForm() {
        MainActivity main = oldTab(null);
        // As a guest, cell 0 opens LoginActivity instead of a picker.
        cell(main, R.id.GridView, 0);
        next(main, LoginActivity.class);
        // After logging in on the already open screen, the same cell shows the real-name dialog
        // instead of the login.
        JSONObject me = loggedIn("13913000202");
        cell(main, R.id.GridView, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("发布慈善公益类，需要实名认证", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        d.findViewById(R.id.rl_ok).performClick();
        next(main, ShiMingRenZhengActivity.class);

        // Sets isReal on the object loggedIn returned, and after loadUser the cached user must
        // report 1 before the cell is tapped again.
        me.put("isReal", 1);
        app.loadUser();
        waitFor("the verified user", () -> app.getUser_2().getIsReal() == 1);
        cell(main, R.id.GridView, 0);
        Class01Activity kinds = next(main, Class01Activity.class);
        // The class3 button of Class01Activity opens NewFabuCS1Activity.
        click(kinds, R.id.class3);
        next(kinds, NewFabuCS1Activity.class);
    }
}
