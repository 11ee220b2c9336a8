/*
 * Checks the points history screen reached from the exchange screen, which pages its records
 * newest first. Thirteen records are seeded through the account API and the cached user is
 * reloaded so the balance matches. The test then reads the first page and triggers the list's
 * end-of-scroll load to fetch the rest.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.widget.AbsListView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.myexchange.ExchangeGoodsActivity;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import org.junit.Test;

import rrbserver.AccountApi;

import static org.junit.Assert.assertEquals;

/** The points (仁民币) history, page by page. */
public class PointsHistoryTest extends AppTest {

    /** Scrolls the list to its last row, where it loads the next page. */
    private void scrollToEnd(RenRenBiActivity screen) {
        // Reports the last visible item as equal to the row count and then an idle scroll state,
        // which LoadListView takes as reaching the end. `idle` runs the page load that follows.
        LoadListView list = screen.findViewById(R.id.rewardLoadListView);
        int n = list.getAdapter().getCount();
        list.onScroll(list, 0, n, n);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    @Test
    public void pagesThroughPointsRecordsNewestFirst() {
        JSONObject u = loggedIn("13904000060");
        // Twelve credits of 10 and one debit of 20: 120 − 20 = 100, which is the balance waited
        // for below.
        for (int i = 1; i <= 12; i++) {
            AccountApi.addRrb(server, u, 10, "点赞奖励" + i);
        }
        AccountApi.addRrb(server, u, -20, "兑换仁人帮帆布包");
        app.loadUser();
        waitFor("the user to reload", () -> app.getUser_2().getRrb() == 100);

        ExchangeGoodsActivity exchange = start(ExchangeGoodsActivity.class);
        click(exchange, R.id.ll_mingxi);
        RenRenBiActivity history = next(exchange, RenRenBiActivity.class);
        // The first page holds 10 rows. The debit, added last, is row 0 with "-20", and row 1 is a
        // "+10" credit.
        waitFor("the first page", () -> rows(history, R.id.rewardLoadListView) == 10);
        assertEquals("100", text(history, R.id.tv_rmb));
        assertEquals("兑换仁人帮帆布包", rowText(history, R.id.rewardLoadListView, 0, R.id.content));
        assertEquals("-20", rowText(history, R.id.rewardLoadListView, 0, R.id.qian));
        assertEquals("+10", rowText(history, R.id.rewardLoadListView, 1, R.id.qian));

        scrollToEnd(history);
        // The second page adds the remaining 3 rows (10 + 3 = 13). Row 12 is the oldest credit,
        // "点赞奖励1".
        waitFor("the second page", () -> rows(history, R.id.rewardLoadListView) == 13);
        assertEquals("点赞奖励1", rowText(history, R.id.rewardLoadListView, 12, R.id.content));
    }
}
