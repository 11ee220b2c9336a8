// Stand-in server for the app's backend (not the real backend): the points (仁民币) exchange and
// the points history. Goods with their stock come from the seed (exchange.json). An exchange is
// saved unpaid (status 1) with the chosen address, paid with points (5: points and stock taken,
// a points record written) and shipped by an administrator (10).
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class ExchangeApi {
    /** Exchanges one user may pay for in a day. */
    static final int DAY_LIMIT = 3;

    static void register(Server s) {
        Table goods = s.table("exGoods");
        Table orders = s.table("exOrders");
        Table users = s.table("user");
        s.on("/app/exGoods/getExGoodsList", r -> {
            JSONObject u = users.get(r.get("userDbid"));
            JSONObject o = page(goods.all(), r);
            o.put("rrbMoney", u == null ? 0 : u.getIntValue("rrb"));
            return o;
        });
        s.on("/app/exGoods/getExGoodsDetails", r -> Server.ok(goods.need(r.need("exGoodsDbid"), "商品")));
        s.on("/app/exOrders/exOrdersLimit", r -> {
            limit(orders, users.get(r.get("userDbid")));
            return Server.ok();
        });
        // 确认订单: 商品、数量、合计, 以及默认(没有时第一个)收货地址; flag 0 表示没有收货地址
        s.on("/app/exOrders/confirmExOrders", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            JSONObject g = goods.need(r.need("exGoodsDbid"), "商品");
            int num = count(r, "countNum");
            JSONObject address = AddressApi.defaultAddress(s, u.getString("dbid"));
            JSONObject o = Server.ok();
            o.put("exchangeGoods", g);
            o.put("countNum", num);
            o.put("tmpTotal", g.getIntValue("price") * num);
            o.put("flag", address == null ? 0 : 1);
            o.put("receiptaddress", address);
            return o;
        });
        s.on("/app/exOrders/saveExOrders", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            JSONObject g = goods.need(r.need("exGoodsDbid"), "商品");
            JSONObject a = s.table("receiptaddress").get(r.get("receiveAddressDbid"));
            if (a == null || !u.getString("dbid").equals(a.getString("userDbid"))) {
                throw new Fail("请选择收货地址");
            }
            int num = count(r, "num");
            JSONObject order = new JSONObject();
            order.put("userDbid", u.getString("dbid"));
            order.put("exGoodsDbid", g.getString("dbid"));
            order.put("num", num);
            order.put("price", g.getIntValue("price"));
            order.put("tmpTotal", g.getIntValue("price") * num);
            order.put("status", 1);
            order.put("exCode", String.valueOf(10000000 + orders.size()));
            order.put("receiveUser", a.getString("receiptMan"));
            order.put("receivePhone", a.getString("phone"));
            order.put("receiveAddress", a.getString("province") + a.getString("city") + a.getString("county") + a.getString("detailedAddress"));
            JSONObject o = Server.ok();
            o.put("exchangeOrders", orders.add(order));
            return o;
        });
        s.on("/app/exOrders/exOrdersList", r -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject order : orders.by("userDbid", r.need("userDbid"))) {
                JSONObject v = new JSONObject(new HashMap<>(order));
                v.put("exchangeGoods", goods.get(order.getString("exGoodsDbid")));
                mine.add(0, v);
            }
            return page(mine, r);
        });
        s.on("/app/exOrders/exOrdersInfo", r -> {
            JSONObject order = orders.need(r.need("exOrdersDbid"), "订单");
            JSONObject o = Server.ok();
            o.put("exchangeOrders", order);
            o.put("exchangeGoods", goods.get(order.getString("exGoodsDbid")));
            return o;
        });
        // 仁民币支付兑换订单: 扣库存与仁民币, 记一笔仁民币明细
        s.on("/app/rrbPayInterface/rrbPay", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            JSONObject order = orders.need(r.need("exOrdersDbid"), "订单");
            if (!u.getString("dbid").equals(order.getString("userDbid"))) {
                throw new Fail("订单不存在");
            }
            if (order.getIntValue("status") != 1) {
                throw new Fail("订单已支付");
            }
            limit(orders, u);
            JSONObject g = goods.need(order.getString("exGoodsDbid"), "商品");
            int num = order.getIntValue("num");
            if (g.getIntValue("stock") < num) {
                throw new Fail("库存不足");
            }
            AccountApi.addRrb(s, u, -order.getIntValue("tmpTotal"), "兑换" + g.getString("exGoodsName"));
            g.put("stock", g.getIntValue("stock") - num);
            order.put("status", 5);
            order.put("payDate", System.currentTimeMillis());
            return Server.ok();
        });
        s.on("/app/getrrbdetail", r -> {
            List<JSONObject> records = s.table("rrbdetail").by("userDbid", r.need("userDbid"));
            Collections.reverse(records);
            return page(records, r);
        });
    }

    /** A guest can't exchange; a user may pay for DAY_LIMIT exchanges a day. */
    private static void limit(Table orders, JSONObject u) {
        if (u == null) {
            throw new Fail("-100001", "请先登录");
        }
        LocalDate today = LocalDate.now();
        int paid = orders.where(o -> u.getString("dbid").equals(o.getString("userDbid")) && o.containsKey("payDate")
                && Instant.ofEpochMilli(o.getLongValue("payDate")).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)).size();
        if (paid >= DAY_LIMIT) {
            throw new Fail("-100011", "每人每天最多兑换" + DAY_LIMIT + "次");
        }
    }

    private static int count(Req r, String name) {
        if (r.getInt(name, 0) < 1) {
            throw new Fail("数量有误");
        }
        return r.getInt(name, 0);
    }

    /** One page (page from 1, rows a page) of a list; "100000" past its end. */
    static JSONObject page(List<JSONObject> all, Req r) {
        int rows = r.getInt("rows", 10);
        int page = r.getInt("page", 1);
        int from = Math.max(0, (page - 1) * rows);
        if (page > 1 && from >= all.size()) {
            return Server.fail("100000", "没有更多数据");
        }
        return Server.ok(new JSONArray(new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())))));
    }
}
