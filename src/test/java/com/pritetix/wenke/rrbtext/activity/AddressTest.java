/*
 * Tests the shipping address screens against the server's receiptaddress table:
 * DiZhiGuanLiActivity lists a user's addresses and ManagerAddress adds or edits one. The list's
 * "DD" extra picks its use; in the order use tested here, a row click returns the chosen address
 * with result code 9. addresses opens the list and waits for a given row count; saved reads the
 * user's rows straight from the server so tests can check what was stored.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses: add, edit, delete, set the default, pick one for an order. */
public class AddressTest extends AppTest {

    private DiZhiGuanLiActivity addresses(String dd, int count) {
        DiZhiGuanLiActivity list = start(DiZhiGuanLiActivity.class, new Intent(app, DiZhiGuanLiActivity.class).putExtra("DD", dd));
        // Waits for both the expected row count and the loading dialog to close, so later clicks
        // do not land while the list is still loading.
        waitFor("the addresses", () -> rows(list, R.id.lv_address) == count && !list.loading.isShowing());
        return list;
    }

    /**
     * Rows on the server for this user, not what the list shows.
     */
    private List<JSONObject> saved(JSONObject u) {
        return server.table("receiptaddress").by("userDbid", u.getString("dbid"));
    }

    @Test
    public void addAddressWithRegionThenEditIt() {
        JSONObject u = loggedIn("13904000040");
        DiZhiGuanLiActivity list = addresses("默认个人资料", 0);
        click(list, R.id.btn_new);
        ManagerAddress add = next(list, ManagerAddress.class);
        type(add, R.id.et_name, "王五");
        type(add, R.id.et_phone, "13904000041");
        type(add, R.id.et_detail, "泉城路1号");
        click(add, R.id.ll_address);
        // Confirming the region dialog untouched fills tv_pro with its preset region, three parts
        // joined by spaces.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("北京市 北京市 东城区", text(add, R.id.tv_pro));
        ((ToggleButton) add.findViewById(R.id.tglSound)).setChecked(true);
        click(add, R.id.btn_save);
        waitFor("the address to be saved", add::isFinishing);
        // Hands the editor's result back to the list, which then reloads to one row.
        returnResult(add, list);
        waitFor("the list", () -> rows(list, R.id.lv_address) == 1);
        // The row joins province, city, county and detail with no spaces, unlike tv_pro.
        assertEquals("北京市北京市东城区泉城路1号", rowText(list, R.id.lv_address, 0, R.id.tv_address));
        assertEquals("默认地址", rowText(list, R.id.lv_address, 0, R.id.tv_default));

        // Editing changes only the name; the region and default flag stay as saved.
        row(list, R.id.lv_address, 0).findViewById(R.id.ll_edit).performClick();
        ManagerAddress edit = next(list, ManagerAddress.class);
        type(edit, R.id.et_name, "王六");
        click(edit, R.id.btn_save);
        waitFor("the change", edit::isFinishing);
        JSONObject a = saved(u).get(0);
        assertEquals("王六", a.getString("receiptMan"));
        assertEquals("北京市", a.getString("province"));
        assertEquals("东城区", a.getString("county"));
        assertEquals(1, a.getIntValue("isDefault"));
    }

    @Test
    public void setDefaultDeleteAndPickForAnOrder() {
        JSONObject u = loggedIn("13904000042");
        for (String man : new String[]{"甲", "乙"}) {
            JSONObject a = JSONObject.parseObject("{province:'山东省',city:'青岛市',county:'市南区',phone:'13904000043'}");
            a.put("userDbid", u.getString("dbid"));
            a.put("receiptMan", man);
            a.put("detailedAddress", man + "家");
            // Only the first of the two rows starts as the default.
            a.put("isDefault", "甲".equals(man) ? 1 : 0);
            server.table("receiptaddress").add(a);
        }
        DiZhiGuanLiActivity list = addresses("我是订单", 2);
        // Making row 1 the default must clear the flag on the other row, on screen and on the
        // server.
        row(list, R.id.lv_address, 1).findViewById(R.id.ll_default).performClick();
        waitFor("the new default", () -> rows(list, R.id.lv_address) == 2
                && "默认地址".equals(rowText(list, R.id.lv_address, 1, R.id.tv_default)));
        assertEquals("设为默认", rowText(list, R.id.lv_address, 0, R.id.tv_default));
        assertEquals(0, saved(u).get(0).getIntValue("isDefault"));

        row(list, R.id.lv_address, 0).findViewById(R.id.ll_delete).performClick();
        // rl_ok confirms the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        waitFor("the deletion", () -> saved(u).size() == 1 && rows(list, R.id.lv_address) == 1);
        assertEquals("乙", saved(u).get(0).getString("receiptMan"));

        // In order use, a row click sets result code 9 and returns the picked name, full address
        // and dbid.
        clickRow(list, R.id.lv_address, 0);
        assertEquals(9, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("乙", picked.getStringExtra("sh_name"));
        // sh_dizi joins province, city, county and detail with single spaces.
        assertEquals("山东省 青岛市 市南区 乙家", picked.getStringExtra("sh_dizi"));
        assertEquals(saved(u).get(0).getString("dbid"), picked.getStringExtra("dbid"));
    }
}
