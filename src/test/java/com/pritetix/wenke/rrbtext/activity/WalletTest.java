/*
 * Walks the wallet screens against the test server's tables: binding a card with bank, region and
 * branch pickers, refused bindings, deleting a card behind the pay password, withdrawing to a
 * card, and the paged cash-income list with its totals. Each test first seeds a verified user
 * through verified, whose pay password is the MD5 of 135790, and where needed a bound card through
 * card. payPassword then types digits on the keypad dialog that opened last. Assertions check both
 * what the screen shows and the server records or the app's cached user.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import rrbserver.BankApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards, balance and withdrawal, cash income (as the mine tab opens them). */
public class WalletTest extends AppTest {

    @Test
    public void addCardWithBankRegionAndBranch() {
        JSONObject u = verified("13905000020", 0);
        BindBankActivity cards = start(BindBankActivity.class);
        ListView list = (ListView) cards.findViewById(R.id.lv_bank);
        // With no card bound the list still holds one row, and clicking it opens the add screen;
        // with one card it holds two rows, the card first.
        waitFor("the card list", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        AddBankActivity add = next(cards, AddBankActivity.class);
        // The holder field is filled from the realname that verified stored.
        waitFor("the holder", () -> "王五".equals(text(add, R.id.tv_nickname)));
        click(add, R.id.rl_line3);
        PopupWindow banks = shadowOf(app).getLatestPopupWindow();
        // The picker's rows are waited for, since tapping before they exist would find no match.
        waitFor("the banks", () -> ((ViewGroup) banks.getContentView().findViewById(R.id.to_bank)).getChildCount() > 0);
        tap(banks.getContentView().findViewById(R.id.to_bank), "中国建设银行");
        banks.getContentView().findViewById(R.id.tv_ok).performClick();
        click(add, R.id.rl_line5);
        // Confirming the region dialog untouched sets the region to 北京市北京市.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("北京市北京市", text(add, R.id.tv_banaddress));
        click(add, R.id.rl_line4);
        ShowBankActivity branches = next(add, ShowBankActivity.class);
        ListView branchList = (ListView) branches.findViewById(R.id.lv_subbank);
        waitFor("the branches", () -> branchList.getAdapter().getCount() == 2);
        // Picks the second of the two branches; the card then stores branch-5, an identifier
        // rather than the name shown.
        branchList.performItemClick(null, 1, 1);
        returnResult(branches, add);
        assertEquals("中国建设银行北京丰台支行", text(add, R.id.tv_secondbankname));
        type(add, R.id.et_bankcardno, "6217000010001234");
        click(add, R.id.btn_ok);
        waitFor("the binding", add::isFinishing);
        assertEquals("添加银行卡成功", toast());

        JSONObject card = server.table("bankcard").by("userDbid", u.getString("dbid")).get(0);
        assertEquals("中国建设银行", card.getString("bank"));
        assertEquals("branch-5", card.getString("bankBranch"));
        // Handing the add screen's result back makes the list reload; the card row shows only the
        // last four digits of 6217000010001234.
        returnResult(add, cards);
        waitFor("the new card", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1234", ((TextView) row.findViewById(R.id.tv_cardno)).getText().toString());
    }

    @Test
    public void addCardRefusesWrongNumberAndUnchosenBank() {
        JSONObject u = verified("13905000021", 0);
        AddBankActivity add = start(AddBankActivity.class);
        type(add, R.id.et_bankcardno, "6217000010001234");
        // No bank has been chosen yet, so this first attempt is refused.
        click(add, R.id.btn_ok);
        waitFor("the refusal", () -> "添加银行卡失败".equals(toast()));
        click(add, R.id.rl_line3);
        PopupWindow banks = shadowOf(app).getLatestPopupWindow();
        waitFor("the banks", () -> ((ViewGroup) banks.getContentView().findViewById(R.id.to_bank)).getChildCount() > 0);
        tap(banks.getContentView().findViewById(R.id.to_bank), "招商银行");
        // An 11-digit number is refused even with a bank tapped.
        type(add, R.id.et_bankcardno, "62170000100");
        // Cleared so the wait below sees a new refusal toast rather than the first one.
        org.robolectric.shadows.ShadowToast.reset();
        click(add, R.id.btn_ok);
        waitFor("the second refusal", () -> "添加银行卡失败".equals(toast()));
        assertFalse(add.isFinishing());
        assertTrue(server.table("bankcard").by("userDbid", u.getString("dbid")).isEmpty());
    }

    @Test
    public void deleteCardNeedsRightPayPassword() {
        JSONObject u = verified("13905000022", 0);
        card(u, "招商银行", "6225880010004321");
        BindBankActivity cards = start(BindBankActivity.class);
        ListView list = (ListView) cards.findViewById(R.id.lv_bank);
        waitFor("the card list", () -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        DeleteBankActivity delete = next(cards, DeleteBankActivity.class);
        // Twelve stars and the last four digits make the same 16 characters as the card number.
        assertEquals("************4321", text(delete, R.id.tv_bank_no));
        click(delete, R.id.btn_ok);
        // A wrong password shows an alert and leaves the card bound.
        payPassword("246802");
        waitFor("the refusal", () -> delete.myAlertDialog.isShowing());
        assertEquals("密码校验失败", ((TextView) delete.myAlertDialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, server.table("bankcard").by("userDbid", u.getString("dbid")).size());

        click(delete, R.id.btn_ok);
        // 135790 matches the hash that verified stored, so the card is removed.
        payPassword("135790");
        waitFor("the deletion", delete::isFinishing);
        assertTrue(server.table("bankcard").by("userDbid", u.getString("dbid")).isEmpty());
        returnResult(delete, cards);
        waitFor("the list without it", () -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void withdrawToCardLowersBalanceAndIsListed() {
        JSONObject u = verified("13905000023", 100);
        card(u, "中国农业银行", "6228480010005678");
        Yu_EActivity balance = start(Yu_EActivity.class);
        // The balance is a double's toString, so 100 shows as 100.0.
        assertEquals("100.0", text(balance, R.id.tv_money));
        click(balance, R.id.btn_cash);
        CashMoneyActivity cash = next(balance, CashMoneyActivity.class);
        waitFor("the card", () -> "5678".equals(text(cash, R.id.tv_cardno)));
        type(cash, R.id.et_jine, "30");
        click(cash, R.id.btn_ok);
        payPassword("135790");
        waitFor("the withdrawal", cash::isFinishing);
        returnResult(cash, balance);
        assertEquals("70.0", text(balance, R.id.tv_money));
        assertEquals(70.0, u.getDoubleValue("rmb"), 0.001);

        click(balance, R.id.tv_cash_detail);
        CashDetailActivity detail = next(balance, CashDetailActivity.class);
        LoadListView list = (LoadListView) detail.findViewById(R.id.lv_cash);
        // rows leaves out the footer the list adds for loading more.
        waitFor("the record", () -> rows(list) == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The record shows the signed amount and the balance left, both to two decimals.
        assertEquals("-30.00", ((TextView) row.findViewById(R.id.tv_jine)).getText().toString());
        assertEquals("70.00", ((TextView) row.findViewById(R.id.tv_yue)).getText().toString());
    }

    @Test
    public void withdrawalCappedAtBalanceAndNeedsRightPayPassword() {
        JSONObject u = verified("13905000024", 50);
        card(u, "中国建设银行", "6217000010002468");
        CashMoneyActivity cash = start(CashMoneyActivity.class);
        waitFor("the card", () -> "2468".equals(text(cash, R.id.tv_cardno)));
        type(cash, R.id.et_jine, "80");
        // Typing 80 against a balance of 50 replaces the entry with the balance.
        assertEquals("50.0", text(cash, R.id.et_jine));
        click(cash, R.id.btn_ok);
        payPassword("111111");
        waitFor("the refusal", () -> cash.myAlertDialog.isShowing());
        assertEquals(50.0, u.getDoubleValue("rmb"), 0.001);

        click(cash, R.id.btn_ok);
        payPassword("135790");
        waitFor("the withdrawal", cash::isFinishing);
        assertEquals(0.0, u.getDoubleValue("rmb"), 0.001);
        // Both the server record and the app's cached user drop to zero.
        assertEquals(0.0, app.getUser_2().getRmb(), 0.001);
        assertEquals(1, server.table("withdraw").by("userDbid", u.getString("dbid")).size());
    }

    @Test
    public void cashIncomeShowsTotalsAndPagesRecords() {
        JSONObject u = verified("13905000025", 0);
        for (int i = 0; i < 12; i++) {
            JSONObject post = new JSONObject();
            post.put("title", "帮忙搬家" + i);
            // Twelve incomes of 10 to 21, titled with their index, so the newest is 帮忙搬家11 with
            // 21.
            BankApi.cash(server, u, 10 + i, post, "帮助收入");
        }
        List<JSONObject> records = server.table("cashincome").by("userDbid", u.getString("dbid"));
        // Moving one record to yesterday noon gives the yesterday total; the expected 10.00 is the
        // amount 10 of the first one added.
        records.get(0).put("payTime", LocalDate.now().minusDays(1).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        // A withdrawal of 6, which the list does not show: the list holds twelve rows in all, not
        // thirteen.
        BankApi.cash(server, u, -6, null, "提现");

        XJSYActivity income = start(XJSYActivity.class);
        LoadListView list = (LoadListView) income.findViewById(R.id.rewardLoadListView);
        waitFor("the first page", () -> rows(list) == 10);
        assertEquals("10.00", text(income, R.id.zrsy));
        // Tracing the totals: incomes 10 through 21 sum to 186, minus the 6 withdrawn gives 180,
        // and 6 is the spending.
        assertEquals("186.00", text(income, R.id.ljsy));
        assertEquals("180.00", text(income, R.id.zzc));
        assertEquals("6.00", text(income, R.id.ljzc));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("帮忙搬家11", ((TextView) first.findViewById(R.id.content)).getText().toString());
        assertEquals("21.00", ((TextView) first.findViewById(R.id.qian)).getText().toString());

        scrollToEnd(list);
        waitFor("the second page", () -> rows(list) == 12);
        // Refreshing must restart at the first page; appending to the old rows would give 22 after
        // the next scroll, not 12.
        income.onRefresh();
        waitFor("the first page again", () -> rows(list) == 10);
        scrollToEnd(list);
        waitFor("the second page again", () -> rows(list) == 12);
    }

    /** A logged-in user who passed identity verification, with a pay password and a balance. */
    private JSONObject verified(String phone, double rmb) {
        JSONObject u = loggedIn(phone);
        u.put("isReal", 1);
        u.put("realname", "王五");
        u.put("idCard", "370881198506150025");
        // The stored pay password is the MD5 of 135790, the digits the tests type to pass.
        u.put("paypassword", MD5Util.md5("135790"));
        u.put("isPaypassword", 1);
        u.put("rmb", rmb);
        // Reloads the cached user and waits for isReal to show, so screens started next see the
        // verified state.
        app.loadUser();
        waitFor("the verified user", () -> app.getUser_2().getIsReal() == 1);
        return u;
    }

    /** A card the user bound earlier. */
    private void card(JSONObject u, String bank, String number) {
        JSONObject card = new JSONObject();
        card.put("userDbid", u.getString("dbid"));
        card.put("bank", bank);
        card.put("bankBranch", "");
        card.put("payeeAccount", number);
        server.table("bankcard").add(card);
    }

    /** Types a pay password on the keypad dialog the screen opened. */
    private void payPassword(String digits) {
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (char d : digits.toCharArray()) {
            tap(keypad.findViewById(R.id.custom_key_board), String.valueOf(d));
        }
        // Settles pending work after the last digit, so the keypad's outcome is visible to the
        // caller.
        idle();
    }

    private static int rows(ListView list) {
        // The adapter count includes footer views, such as the load-more footer, which are not
        // records.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The user scrolls the list to its end. */
    private static void scrollToEnd(LoadListView list) {
        int n = list.getAdapter().getCount();
        // Passing n as both the visible and the total count puts the last row on screen; the idle
        // state then follows, as when a real scroll stops.
        list.onScroll(list, 0, n, n);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
