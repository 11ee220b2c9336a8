package com.pritetix.wenke.rrbtext.shop;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.fragment.BlankFragment2_2;

import java.util.List;

import rrbserver.AddressApi;
import rrbserver.ShopApi;

/** Base of the shop's tests: the shop tab, product pages, carts, addresses and orders on the server. */
public abstract class ShopTest extends TradeTest {

    /** MainActivity on its shop tab, the first page of products loaded. */
    protected MainActivity shopTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_shop);
        waitFor("the products", () -> rows(products(main)) > 0);
        return main;
    }

    protected BlankFragment2_2 tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BlankFragment2_2) {
                return (BlankFragment2_2) f;
            }
        }
        throw new AssertionError("no shop tab");
    }

    protected ListView products(MainActivity main) {
        return (ListView) tab(main).getView().findViewById(R.id.rewardLoadListView);
    }

    /** The product page the shop tab opens for the product shown under this name. */
    protected CommodityActivity product(MainActivity main, String name) {
        ListView list = products(main);
        for (int i = 0; i < rows(list); i++) {
            if (name.equals(rowText(list, i, R.id.shop_message))) {
                clickRow(list, i);
                CommodityActivity page = next(main, CommodityActivity.class);
                waitFor("the product", () -> text(page, R.id.tv_title).startsWith(name));
                return page;
            }
        }
        throw new AssertionError("no " + name + " in the shop tab");
    }

    protected String rowText(ListView list, int pos, int id) {
        return ((TextView) row(list, pos).findViewById(id)).getText().toString();
    }

    /** The user's default shipping address. */
    protected JSONObject address(JSONObject u, String man) {
        JSONObject a = JSONObject.parseObject("{province:'山东省',city:'济宁市',county:'兖州区',phone:'13907009999',isDefault:1}");
        a.put("userDbid", u.getString("dbid"));
        a.put("receiptMan", man);
        a.put("detailedAddress", man + "家");
        return server.table("receiptaddress").add(a);
    }

    protected JSONObject cartRow(JSONObject u, String produceDbid, int num) {
        JSONObject c = new JSONObject();
        c.put("userDbid", u.getString("dbid"));
        c.put("produceDbid", produceDbid);
        c.put("num", num);
        return server.table("shopcar").add(c);
    }

    protected List<JSONObject> cart(JSONObject u) {
        return server.table("shopcar").by("userDbid", u.getString("dbid"));
    }

    /** An order to the user's default address, moved on to a status as the seller would. */
    protected JSONObject order(JSONObject u, String produceDbid, int num, int status) {
        JSONObject o = ShopApi.order(server, u, AddressApi.defaultAddress(server, u.getString("dbid")),
                server.table("produce").get(produceDbid), num, "", "");
        o.put("ispaySuccess", status);
        return o;
    }

    protected List<JSONObject> orders(JSONObject u) {
        return server.table("orders").by("userDbid", u.getString("dbid"));
    }

    /** Pays on the payment screen by balance with pay password 123456. */
    protected void payByBalance(PayActivity pay) {
        click(pay, R.id.btn_pay);
        keyboard("123456");
        waitFor("the payment", pay::isFinishing);
    }
}
