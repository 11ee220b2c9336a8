/*
 * Stores thirteen reviews of one product and checks the review list: the count on the product
 * page, ten rows per page with the newest first, and radio buttons that filter by review type or
 * by pictures. After each filter the list starts again from its first page, so a later onLoad adds
 * that filter's next page.
 */
package com.pritetix.wenke.rrbtext.shop;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A product's reviews: all, good, middle, bad and with pictures, page by page. */
public class QBPingJiaTest extends ShopTest {

    /**
     * Every review is for the same product; img holds picture paths split by '|', and is empty
     * when there are none.
     */
    private void review(JSONObject by, int type, String content, String img) {
        JSONObject e = new JSONObject();
        e.put("produceDbid", "produce-05");
        e.put("userDbid", by.getString("dbid"));
        e.put("content", content);
        e.put("evaluateType", type);
        e.put("img", img);
        e.put("num", 1);
        e.put("listRe", new JSONArray());
        server.table("evaluate").add(e);
    }

    @Test
    public void reviewsPageOnAndFilterByKindAndPictures() {
        JSONObject buyer = user("13907000401", "123456");
        for (int i = 0; i < 11; i++) {
            review(buyer, 1, "很甜" + i, "");
        }
        review(buyer, 2, "一般", "");
        // The only review with pictures, holding two paths; it is added last, so it leads the
        // unfiltered list.
        review(buyer, 3, "有点小", "/static/images/shop_fruit.png|/static/images/shop_veg.png");
        CommodityActivity page = product(shopTab(), "肥城佛桃");
        assertEquals("全部评价(13)", text(page, R.id.tv_pingjia));
        click(page, R.id.ll_pingjia);
        QBPingJiaActivity reviews = next(page, QBPingJiaActivity.class);
        ListView list = reviews.findViewById(R.id.rewardLoadListView);
        waitFor("the reviews", () -> rows(list) == 10);
        assertEquals("有点小", rowText(list, 0, R.id.info_tv_content));
        reviews.onLoad();
        waitFor("page 2", () -> rows(list) == 13);

        // Each radio button is paired with the content expected in its first row: type 3, type 2,
        // then type 1, whose newest is 很甜10.
        int[] filters = {R.id.mRadioButton4, R.id.mRadioButton3, R.id.mRadioButton2};
        String[] first = {"有点小", "一般", "很甜10"};
        for (int i = 0; i < filters.length; i++) {
            reviews.<RadioButton>findViewById(filters[i]).setChecked(true);
            String want = first[i];
            waitFor("filter " + i, () -> rows(list) > 0 && want.equals(rowText(list, 0, R.id.info_tv_content)));
        }
        // The type-1 filter has eleven reviews: ten on the first page, and the next load adds the
        // last one.
        assertEquals(10, rows(list));
        reviews.onLoad();
        waitFor("the 11th good one", () -> rows(list) == 11);

        reviews.<RadioButton>findViewById(R.id.mRadioButton5).setChecked(true);
        waitFor("those with pictures", () -> rows(list) == 1 && "有点小".equals(rowText(list, 0, R.id.info_tv_content)));
        View pictures = row(list, 0);
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.rl4).getVisibility());
        // The two paths split on '|' fill a grid of two pictures.
        assertEquals(2, ((GridView) pictures.findViewById(R.id.gv_images)).getAdapter().getCount());
    }
}
