/*
 * Reaches two lists from the mine tab and checks them against the test server. For the sales list,
 * the test edits an unpaid deal's price and ships a paid deal from their detail screens, checking
 * both the screen and the stored deal. For the comments list, the test checks which comments are
 * shown, their order and their paging. fromMine opens each screen as a user would, and detail
 * opens a row and waits for its status before returning.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** My sales (with their detail) and my comments, as the mine tab opens them. */
public class MineListsTest extends TradeTest {

    /**
     * Starts the main activity, taps the mine tab and then the given entry, and returns the screen
     * that this started.
     */
    private <T extends Activity> T fromMine(int entry, Class<T> screen) {
        MainActivity m = start(MainActivity.class);
        click(m, R.id.tab_mine);
        click(m, entry);
        return next(m, screen);
    }

    /**
     * Opens the deal in row and waits until the detail's status text equals status, so callers act
     * only on a loaded detail.
     */
    private MySellDetailActivity detail(MySellActivity sales, int row, String status) {
        clickRow(sales, R.id.lv_help, row);
        MySellDetailActivity d = next(sales, MySellDetailActivity.class);
        waitFor(status, () -> status.equals(text(d, R.id.tv_showstatus)));
        return d;
    }

    @Test
    public void mySalesAndTheirDetailChangeThePriceAndShip() {
        JSONObject me = loggedIn("13910000031");
        JSONObject other = user("13910000032", "123456");
        JSONObject toPay = take(me, post(other, 1, 30));
        // A createDate of 1 makes this the older deal, and the asserts below expect it in row 1,
        // under the paid one.
        toPay.put("createDate", 1L);
        JSONObject paid = take(me, post(other, 1, 20));
        // Status 5 with paidRmb set is the deal in row 0, which is shipped later in this test.
        paid.put("status", 5);
        paid.put("paidRmb", 20.0);
        MySellActivity sales = fromMine(R.id.rl_line3, MySellActivity.class);
        waitFor("my sales", () -> rows(sales, R.id.lv_help) == 2);
        assertEquals("待发货", rowText(sales, R.id.lv_help, 0, R.id.tv_status));
        assertEquals("等待买家付款", rowText(sales, R.id.lv_help, 1, R.id.tv_status));

        MySellDetailActivity d = detail(sales, 1, "等待买家付款");
        press(d, R.id.btn_change);
        EditText money = dialog().findViewById(R.id.et_money);
        // The price field keeps ten characters at most: eleven digits are typed and "1234567890"
        // remains.
        money.setText("12345678901");
        assertEquals("1234567890", money.getText().toString());
        // A price of 45 plus 5 in the second field gives the total of 50, checked on screen and as
        // tmpTotal.
        money.setText("45");
        ((EditText) dialog().findViewById(R.id.et_money1)).setText("5");
        clickInDialog(R.id.rl_ok);
        waitFor("the new price", () -> "50".equals(text(d, R.id.tv_money)));
        assertEquals(45.0, toPay.getDoubleValue("price"), 0.001);
        assertEquals(50.0, toPay.getDoubleValue("tmpTotal"), 0.001);

        MySellDetailActivity ship = detail(sales, 0, "待发货");
        press(ship, R.id.btn_release);
        clickInDialog(R.id.rl_ok);
        waitFor("the shipping", () -> "等待买家确认".equals(text(ship, R.id.tv_showstatus)));
        // Shipping from the detail sets the deal's status to 10 and sendType to 2.
        assertEquals(10, paid.getIntValue("status"));
        assertEquals(2, paid.getIntValue("sendType"));
    }

    @Test
    public void myCommentsPageTheCommentsIWrote() {
        JSONObject me = loggedIn("13910000041");
        JSONObject post = post(user("13910000042", "123456"), 1, 0);
        // Thirteen comments on one post. The first twelve are mine, with createDate 1000 to 1011.
        // The thirteenth is by the post's owner and must not appear.
        for (int i = 0; i < 13; i++) {
            JSONObject c = new JSONObject();
            c.put("msgDbid", post.getString("dbid"));
            c.put("createBy", i < 12 ? me.getString("dbid") : post.getString("userDbid"));
            c.put("detaile", "评论" + i);
            c.put("createDate", 1000L + i);
            server.table("comment").add(c);
        }
        MyCommentActivity a = fromMine(R.id.rl_line4, MyCommentActivity.class);
        // The first page holds 10, newest first, so row 0 is 评论11, the comment with createDate
        // 1011.
        waitFor("page 1", () -> rows(a, R.id.lv_comment) == 10);
        assertEquals("评论11", rowText(a, R.id.lv_comment, 0, R.id.tv_comment));
        assertEquals("帮忙清理河道", rowText(a, R.id.lv_comment, 0, R.id.tv_title));
        // onLoad fetches the next page, which holds only the two remaining comments of mine, so
        // the list ends at 12 rows with 评论0 last.
        a.onLoad();
        waitFor("page 2", () -> rows(a, R.id.lv_comment) == 12);
        assertEquals("评论0", rowText(a, R.id.lv_comment, 11, R.id.tv_comment));
    }
}
