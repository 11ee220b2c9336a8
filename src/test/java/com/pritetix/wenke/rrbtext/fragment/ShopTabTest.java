/*
 * Drives the shop tab of the main screen: it loads the first page of products, pages on and
 * refreshes, then narrows the list by city through the city screen, by category through one filter
 * popup and by sort through another. Each step waits on the product list's row count, so the steps
 * must run in this order, because each filter narrows the list the step before it left.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.ShowCityActivity;
import com.pritetix.wenke.rrbtext.shop.ShopTest;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shop tab: the server's products page by page, refreshed, filtered by city, category and sort. */
public class ShopTabTest extends ShopTest {

    /** Opens a filter popup of the tab and picks a row of one of its two columns. */
    private void pick(View tab, int filter, int column, int pos) {
        // The click opens the filter's popup, and the latest popup on the application shadow is
        // taken to be that one, so no other popup may open between the click and the lookup.
        tab.findViewById(filter).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        clickRow((ListView) popup.getContentView().findViewById(column), pos);
    }

    @Test
    public void browsePagesRefreshesAndFiltersByCityCategoryAndSort() {
        MainActivity main = shopTab();
        BlankFragment2_2 shop = tab(main);
        ListView list = products(main);
        assertEquals(10, rows(list));
        assertEquals("泰山蜂蜜", rowText(list, 0, R.id.shop_message));
        assertEquals("¥38/斤", rowText(list, 0, R.id.shop_price));
        shop.onLoad();
        // Loading appends rather than replaces: the 10 rows of page 1 plus 2 of page 2 give 12,
        // and the refresh drops the list back to the first page's 10.
        waitFor("page 2", () -> rows(list) == 12);
        shop.onRefresh();
        waitFor("page 1 again", () -> rows(list) == 10);
        shop.onLoad();
        waitFor("page 2 after the refresh", () -> rows(list) == 12);

        View view = shop.getView();
        view.findViewById(R.id.ll_1).performClick();
        ShowCityActivity cities = next(main, ShowCityActivity.class);
        waitFor("the cities", () -> rows(cities, R.id.lv_city) > 6);
        assertEquals("泰安市", rowText(cities, R.id.lv_city, 6, R.id.tv_city));
        // Row 6 is picked because the assertion above proved it holds 泰安市; the wait above makes
        // sure the city list has loaded that far.
        clickRow(cities, R.id.lv_city, 6);
        returnResult(cities, main);
        // The city chosen on its own screen reaches the tab only once its result is handed back,
        // after which the list reloads to 4 products and the city label changes.
        waitFor("泰安's products", () -> rows(list) == 4);
        assertEquals("泰安市", ((TextView) view.findViewById(R.id.quyu)).getText().toString());

        pick(view, R.id.ll_2, R.id.pop_listview_left, 2);
        waitFor("泰安's fruit", () -> rows(list) == 2);
        assertEquals("生鲜水果专区", ((TextView) view.findViewById(R.id.fenlei)).getText().toString());

        pick(view, R.id.ll_3, R.id.pop_listview_right, 0);
        // Sorting keeps the same 2 fruit rows and only reorders them, so the wait checks the first
        // row's name as well as the count.
        waitFor("by sales, fewest first", () -> rows(list) == 2 && "肥城佛桃".equals(rowText(list, 0, R.id.shop_message)));
        assertEquals("急", rowText(list, 0, R.id.shop_condition));
        assertEquals("红富士苹果", rowText(list, 1, R.id.shop_message));
    }
}
