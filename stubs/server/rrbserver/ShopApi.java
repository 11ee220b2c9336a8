// Stand-in server for the app's backend (not the real backend): the shop. Products are seed data
// (shop.json); the cart, orders and reviews are the users' own.
// Paths: /app/produce/ showproduce, produceXq, getAllEva, saveEva; /app/buyProduce/ addShopCar,
// showShopCar, changeNum, deleteFromShopCar; /app/orders/ confirmOrders, saveOrders,
// confirmMultiOrders, saveMultiOrders, myOrders, ordersXq, cancelOrders, applyRefund,
// confirmReceipt, deleteOrders; payments of payType "3" (PayApi.onPaid).
//
// produce — a product (seed): dbid; produceName, introduction String; mainImage, rollImage String
//   (/static/... pictures); price double (per 斤); freight int; city String (its city's name, matched
//   by CityApi.inCity), county String; threeType String: its category (TypeDbid.S_ONE_dbid_1234);
//   model String "0", "5" 急, "10" 精; status int: 10 on sale, else off the shelf; salesVolume int;
//   createDate long; managerName String: the seller's chat user name
// shopcar — one product in a user's cart: dbid, userDbid, produceDbid, num int. A row shows the
//   product's price of the day.
// orders — one product bought: dbid, orderCode String, userDbid, produceDbid, num int, price double,
//   freight int, tmpTotal double (price x num + freight), words String, threeType, receiveUser,
//   phone, receiveAddress, receiveAddressDbid String; billDbid String: the checkout it came from
//   (paying a bill pays its unpaid orders); ispaySuccess int: 1 unpaid, 5 paid, 10 shipped (by the
//   seller), 15 received, 20 rated, 22 refund asked, 25 closed (cancelled), 30 refunded (by the
//   seller); payDate, sendDate, dealDate long; payWay int 1 (balance).
//   Orders are paid through PayApi (payType "3", msgDbid an order's dbid or a billDbid).
// evaluate — a review: dbid, createDate, produceDbid, orderDbid, userDbid, content String,
//   evaluateType int 1 good, 2 middle, 3 bad; img String: pictures joined by "|"; num int (bought);
//   listRe: the seller's replies [{detaile}].
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class ShopApi {
    static void register(Server s) {
        Table produce = s.table("produce");
        Table cart = s.table("shopcar");
        Table orders = s.table("orders");
        Table evas = s.table("evaluate");
        Table users = s.table("user");

        // 商品列表: page, rows, addressDBID, threeType, condition salesVolume|createDate|price, sort asc|desc
        s.on("/app/produce/showproduce", r -> {
            List<JSONObject> rows = produce.where(p -> p.getIntValue("status") == 10
                    && CityApi.inCity(s, r.get("addressDBID"), p.getString("city"))
                    && (r.get("threeType").isEmpty() || r.get("threeType").equals(p.getString("threeType"))));
            String by = r.get("condition").matches("salesVolume|price") ? r.get("condition") : "createDate";
            Comparator<JSONObject> order = Comparator.comparingDouble(p -> p.getDoubleValue(by));
            rows.sort("asc".equals(r.get("sort")) ? order : order.reversed());
            return MsgApi.pageReply(new JSONArray(new ArrayList<Object>(MsgApi.page(rows, r))), r);
        });
        // 商品详情: 商品, 评价数, 当前用户购物车里的行数
        s.on("/app/produce/produceXq", r -> {
            JSONObject p = produce.need(r.need("produceDbid"), "商品");
            JSONObject o = Server.ok(p);
            o.put("evaNum", evas.by("produceDbid", p.getString("dbid")).size());
            o.put("shopcarNum", cart.by("userDbid", r.get("userDbid")).size());
            return o;
        });

        s.on("/app/buyProduce/addShopCar", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            JSONObject p = onSale(produce, r.need("produceDbid"));
            int num = count(r, "num");
            JSONObject row = cart.first(c -> u.getString("dbid").equals(c.getString("userDbid")) && p.getString("dbid").equals(c.getString("produceDbid")));
            if (row == null) {
                row = new JSONObject();
                row.put("userDbid", u.getString("dbid"));
                row.put("produceDbid", p.getString("dbid"));
                cart.add(row);
            }
            row.put("num", row.getIntValue("num") + num);
            JSONObject o = Server.ok();
            o.put("shopcarNum", cart.by("userDbid", u.getString("dbid")).size());
            return o;
        });
        s.on("/app/buyProduce/showShopCar", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : newestFirst(cart.by("userDbid", r.need("userDbid")))) {
                JSONObject p = produce.get(c.getString("produceDbid"));
                JSONObject v = MsgApi.copy(c);
                v.put("price", p.getDoubleValue("price"));
                v.put("produce", part(p, "produceName", "mainImage", "status"));
                rows.add(v);
            }
            return MsgApi.pageReply(new JSONArray(new ArrayList<Object>(MsgApi.page(rows, r))), r);
        });
        s.on("/app/buyProduce/changeNum", r -> {
            JSONObject c = own(cart, r.need("shopCarDbid"), r, "购物车");
            if ("+".equals(r.get("changeWay"))) {
                c.put("num", c.getIntValue("num") + 1);
            } else if ("-".equals(r.get("changeWay")) && c.getIntValue("num") > 1) {
                c.put("num", c.getIntValue("num") - 1);
            } else {
                throw new Fail("数量有误");
            }
            return Server.ok();
        });
        s.on("/app/buyProduce/deleteFromShopCar", r -> {
            for (JSONObject c : ownRows(cart, r)) {
                cart.remove(c.getString("dbid"));
            }
            return Server.ok();
        });

        // 确认订单(一件商品, listProduceDbid 为商品的 dbid): 商品与默认收货地址; flag 0 没有地址
        s.on("/app/orders/confirmOrders", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            return withAddress(s, Server.ok(onSale(produce, r.need("listProduceDbid"))), u);
        });
        s.on("/app/orders/saveOrders", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            JSONObject a = address(s, u, r);
            JSONObject order = order(s, u, a, onSale(produce, r.need("produceDbid")), count(r, "num"), r.get("words"), "");
            return bill(order.getString("dbid"), order.getDoubleValue("tmpTotal"), order.getString("threeType"));
        });
        // 确认订单(购物车的几行): 每行的商品与 shopcar{price, num, totalMoney}; 默认收货地址
        s.on("/app/orders/confirmMultiOrders", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            JSONArray data = new JSONArray();
            for (JSONObject c : ownRows(cart, r)) {
                JSONObject p = onSale(produce, c.getString("produceDbid"));
                JSONObject v = MsgApi.copy(p);
                JSONObject row = part(c, "dbid", "num");
                row.put("price", p.getDoubleValue("price"));
                row.put("totalMoney", money(p.getDoubleValue("price") * c.getIntValue("num")));
                v.put("shopcar", row);
                data.add(v);
            }
            return withAddress(s, Server.ok(data), u);
        });
        // 购物车结算: 每行一张订单, 同属一张账单(回复的 dbid), 结算的行从购物车移走
        s.on("/app/orders/saveMultiOrders", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            JSONObject a = address(s, u, r);
            List<JSONObject> rows = ownRows(cart, r);
            for (JSONObject c : rows) {
                onSale(produce, c.getString("produceDbid"));
            }
            String billDbid = UUID.randomUUID().toString();
            double total = 0;
            for (JSONObject c : rows) {
                total += order(s, u, a, produce.get(c.getString("produceDbid")), c.getIntValue("num"), r.get("words"), billDbid).getDoubleValue("tmpTotal");
                cart.remove(c.getString("dbid"));
            }
            return bill(billDbid, money(total), "");
        });

        // 我的订单: ispaySuccess 为空(或 0)时全部, 新的在前
        s.on("/app/orders/myOrders", r -> {
            String status = r.get("ispaySuccess");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : newestFirst(orders.by("userDbid", r.need("userDbid")))) {
                if (status.isEmpty() || "0".equals(status) || status.equals(order.getString("ispaySuccess"))) {
                    rows.add(view(produce, order));
                }
            }
            return MsgApi.pageReply(new JSONArray(new ArrayList<Object>(MsgApi.page(rows, r))), r);
        });
        // 订单详情: data 为订单; 外层为要付的款(dbid 即订单)
        s.on("/app/orders/ordersXq", r -> {
            JSONObject order = own(orders, r.need("ordersDbid"), r, "订单");
            JSONObject o = bill(order.getString("dbid"), order.getDoubleValue("tmpTotal"), order.getString("threeType"));
            JSONObject v = view(produce, order);
            JSONObject time = part(order, "createDate", "payDate", "sendDate", "dealDate", "payWay");
            v.put("recordtime", time);
            o.put("data", v);
            return o;
        });
        // 取消(待付款)、确认收货(待收货)、删除(已完成): flag 1 成功, 0 订单不在该状态
        s.on("/app/orders/cancelOrders", r -> step(own(orders, r.need("ordersDbid"), r, "订单"), 1, 25, null));
        s.on("/app/orders/confirmReceipt", r -> step(own(orders, r.need("ordersDbid"), r, "订单"), 10, 15, "dealDate"));
        s.on("/app/orders/deleteOrders", r -> {
            JSONObject order = own(orders, r.need("ordersDbid"), r, "订单");
            boolean done = order.getIntValue("ispaySuccess") >= 15 && order.getIntValue("ispaySuccess") != 22;
            if (done) {
                orders.remove(order.getString("dbid"));
            }
            return flag(done);
        });
        s.on("/app/orders/applyRefund", r -> {
            JSONObject order = own(orders, r.need("ordersDbid"), r, "订单");
            if (order.getIntValue("ispaySuccess") != 5) {
                throw new Fail("该订单不能申请退款");
            }
            order.put("ispaySuccess", 22);
            return Server.ok();
        });
        PayApi.onPaid("3", (srv, pay) -> {
            String id = pay.getString("msgDbid");
            List<JSONObject> due = orders.where(o -> (id.equals(o.getString("dbid")) || id.equals(o.getString("billDbid")))
                    && pay.getString("userDbid").equals(o.getString("userDbid")) && o.getIntValue("ispaySuccess") == 1);
            double total = 0;
            for (JSONObject o : due) {
                total += o.getDoubleValue("tmpTotal");
            }
            if (due.isEmpty()) {
                throw new Fail("订单不存在或已支付");
            }
            if (Math.abs(total - pay.getDoubleValue("price")) > 0.005) {
                throw new Fail("支付金额与订单不符");
            }
            for (JSONObject o : due) {
                o.put("ispaySuccess", 5);
                o.put("payDate", System.currentTimeMillis());
                o.put("payWay", 1);
                JSONObject p = produce.get(o.getString("produceDbid"));
                p.put("salesVolume", p.getIntValue("salesVolume") + o.getIntValue("num"));
            }
        });

        // 评价买到的商品: 确认收货后(15)每张订单一次, 之后订单为已评价(20)
        s.on("/app/produce/saveEva", r -> {
            JSONObject order = own(orders, r.need("orderDbid"), r, "订单");
            if (order.getIntValue("ispaySuccess") != 15 || !order.getString("produceDbid").equals(r.get("produceDbid"))) {
                throw new Fail("该订单不能评价");
            }
            int type = r.getInt("evaluateType", 0);
            if (type < 1 || type > 3) {
                throw new Fail("请选择评价");
            }
            JSONObject e = new JSONObject();
            e.put("produceDbid", order.getString("produceDbid"));
            e.put("orderDbid", order.getString("dbid"));
            e.put("userDbid", order.getString("userDbid"));
            e.put("content", r.need("content"));
            e.put("evaluateType", type);
            e.put("img", "");
            e.put("num", order.getIntValue("num"));
            e.put("listRe", new JSONArray());
            evas.add(e);
            order.put("ispaySuccess", 20);
            return Server.ok();
        });
        // 商品的评价: evaluateType 1/2/3 或 img=1(有图的), 新的在前; user 为评价人
        s.on("/app/produce/getAllEva", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : newestFirst(evas.by("produceDbid", r.need("produceDbid")))) {
                if ("1".equals(r.get("img")) ? e.getString("img") != null && !e.getString("img").isEmpty()
                        : r.get("evaluateType").isEmpty() || r.get("evaluateType").equals(e.getString("evaluateType"))) {
                    JSONObject v = MsgApi.copy(e);
                    v.put("user", AccountApi.view(users.get(e.getString("userDbid"))));
                    rows.add(v);
                }
            }
            return MsgApi.pageReply(new JSONArray(new ArrayList<Object>(MsgApi.page(rows, r))), r);
        });
    }

    private static JSONObject onSale(Table produce, String dbid) {
        JSONObject p = produce.need(dbid, "商品");
        if (p.getIntValue("status") != 10) {
            throw new Fail("商品已下架");
        }
        return p;
    }

    private static int count(Req r, String name) {
        if (r.getInt(name, 0) < 1) {
            throw new Fail("数量有误");
        }
        return r.getInt(name, 0);
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The user's own row, or a failed request. */
    private static JSONObject own(Table t, String dbid, Req r, String what) {
        JSONObject row = t.need(dbid, what);
        if (!row.getString("userDbid").equals(r.get("userDbid"))) {
            throw new Fail("000001", what + "不存在");
        }
        return row;
    }

    /** The user's cart rows listed in listShopCarDbid (comma-separated); at least one. */
    private static List<JSONObject> ownRows(Table cart, Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (String dbid : r.need("listShopCarDbid").split(",")) {
            rows.add(own(cart, dbid.trim(), r, "购物车"));
        }
        return rows;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static JSONObject part(JSONObject row, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            o.put(k, row.get(k));
        }
        return o;
    }

    private static JSONObject withAddress(Server s, JSONObject o, JSONObject u) {
        JSONObject address = AddressApi.defaultAddress(s, u.getString("dbid"));
        o.put("flag", address == null ? 0 : 1);
        o.put("receiptaddress", address);
        return o;
    }

    private static JSONObject address(Server s, JSONObject u, Req r) {
        JSONObject a = s.table("receiptaddress").get(r.get("receiveAddressDbid"));
        if (a == null || !u.getString("dbid").equals(a.getString("userDbid"))) {
            throw new Fail("请填写收货地址");
        }
        return a;
    }

    /** An unpaid order of num of product p, to address a, as a checkout (billDbid, or "") makes it. */
    public static JSONObject order(Server s, JSONObject u, JSONObject a, JSONObject p, int num, String words, String billDbid) {
        Table orders = s.table("orders");
        JSONObject o = new JSONObject();
        o.put("orderCode", String.valueOf(System.currentTimeMillis() * 100 + orders.size() % 100));
        o.put("userDbid", u.getString("dbid"));
        o.put("produceDbid", p.getString("dbid"));
        o.put("num", num);
        o.put("price", p.getDoubleValue("price"));
        o.put("freight", p.getIntValue("freight"));
        o.put("tmpTotal", money(p.getDoubleValue("price") * num + p.getIntValue("freight")));
        o.put("words", words);
        o.put("threeType", p.getString("threeType"));
        o.put("receiveUser", a.getString("receiptMan"));
        o.put("phone", a.getString("phone"));
        o.put("receiveAddress", a.getString("province") + a.getString("city") + a.getString("county") + a.getString("detailedAddress"));
        o.put("receiveAddressDbid", a.getString("dbid"));
        o.put("billDbid", billDbid);
        o.put("ispaySuccess", 1);
        return orders.add(o);
    }

    /** What is to be paid: dbid (an order or a bill), tmpTotal, rmbMoney (the same: no points). */
    private static JSONObject bill(String dbid, double total, String threeType) {
        JSONObject o = Server.ok();
        o.put("dbid", dbid);
        o.put("tmpTotal", total);
        o.put("rmbMoney", total);
        o.put("rrbMoney", 0);
        o.put("threeType", threeType);
        return o;
    }

    /** An order with its product and seller (user.username) as the lists read it. */
    private static JSONObject view(Table produce, JSONObject order) {
        JSONObject p = produce.get(order.getString("produceDbid"));
        JSONObject v = MsgApi.copy(order);
        v.put("produce", part(p, "produceName", "mainImage", "rollImage"));
        JSONObject seller = new JSONObject();
        seller.put("username", p.getString("managerName"));
        v.put("user", seller);
        return v;
    }

    private static JSONObject step(JSONObject order, int from, int to, String date) {
        boolean ok = order.getIntValue("ispaySuccess") == from;
        if (ok) {
            order.put("ispaySuccess", to);
            if (date != null) {
                order.put(date, System.currentTimeMillis());
            }
        }
        return flag(ok);
    }

    private static JSONObject flag(boolean ok) {
        JSONObject o = Server.ok();
        o.put("flag", ok ? 1 : 0);
        if (!ok) {
            o.put("resp_message", "订单状态已变化");
        }
        return o;
    }
}
