// Stand-in server for the app's backend (not the real backend): banks, bank cards, withdrawals
// and cash income. Banks and their branches are data an administrator enters (seed tables bank:
// bankName; branch: bankDbid, city, bankName). A verified user binds cards (table bankcard) and
// withdraws to one: the balance goes down, the withdrawal is recorded (table withdraw) and counts
// as an expense among the user's cash records, where each earning (tip, donation, deal, service,
// reward) is an income (table cashincome: userDbid, rmbMoney > 0 income,
// < 0 expense, words, payTime, msg_all = the post an income came from), which the cash income
// screen totals and pages. Lists page with page/rows, newest first; a page past the end is 100000.
package rrbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class BankApi {
    private static final Random RANDOM = new Random();

    static void register(Server s) {
        Table users = s.table("user");
        Table cards = s.table("bankcard");
        s.on("/app/bank/getbankmsg", r -> Server.ok(new JSONArray(new ArrayList<Object>(s.table("bank").all()))));
        // 某银行在某城市的支行 (city 为去掉末字"市"的城市名)
        s.on("/app/bank/getbranch", r -> {
            String bank = r.need("bankDbid");
            String city = r.need("city");
            return Server.ok(new JSONArray(new ArrayList<Object>(s.table("branch").where(
                    b -> bank.equals(b.getString("bankDbid")) && city.equals(b.getString("city"))))));
        });
        s.on("/app/bankcardInterface/bankcardNum", r -> {
            users.need(r.need("userDbid"), "用户");
            return Server.ok(new JSONArray(new ArrayList<Object>(cards.by("userDbid", r.need("userDbid")))));
        });
        s.on("/app/bankcardInterface/getusermsg", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            JSONObject o = Server.ok();
            o.put("realname", u.getString("realname"));
            o.put("idcard", u.getString("idCard"));
            return o;
        });
        s.on("/app/bankcardInterface/bankcardBundling", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            if (u.getIntValue("isReal") != 1) {
                throw new Fail("请先实名认证");
            }
            String bank = r.need("bank");
            if (s.table("bank").first(b -> bank.equals(b.getString("bankName"))) == null) {
                throw new Fail("请选择开户银行");
            }
            String account = r.need("payeeAccount");
            if (!account.matches("\\d{16,19}")) {
                throw new Fail("银行卡号有误");
            }
            if (cards.first(c -> u.getString("dbid").equals(c.getString("userDbid")) && account.equals(c.getString("payeeAccount"))) != null) {
                throw new Fail("该银行卡已绑定");
            }
            JSONObject card = new JSONObject();
            card.put("userDbid", u.getString("dbid"));
            card.put("bank", bank);
            card.put("bankBranch", r.get("bankBranch"));
            card.put("payeeAccount", account);
            card.put("province", r.get("province"));
            card.put("address", r.get("address"));
            cards.add(card);
            JSONObject o = Server.ok();
            o.put("flag", "1");
            return o;
        });
        s.on("/app/bankcardInterface/deletebankcard", r -> {
            cards.remove(card(cards, r).getString("dbid"));
            return Server.ok();
        });
        // 提现: 余额不足时失败, 什么也不变
        s.on("/app/bankcardInterface/withdrawcashrecord", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            JSONObject card = card(cards, r);
            if (!r.need("money").matches("\\d+(\\.\\d{1,2})?") || r.getDouble("money", 0) <= 0) {
                throw new Fail("提现金额有误");
            }
            double money = r.getDouble("money", 0);
            cash(s, u, -money, null, "提现");
            JSONObject rec = new JSONObject();
            rec.put("userDbid", u.getString("dbid"));
            rec.put("bankCardDbid", card.getString("dbid"));
            rec.put("money", money);
            rec.put("surplusMoney", u.getDoubleValue("rmb"));
            rec.put("serialNumber", "TX" + System.currentTimeMillis() + String.format("%04d", RANDOM.nextInt(10000)));
            s.table("withdraw").add(rec);
            return Server.ok();
        });
        s.on("/app/bankcardInterface/detailWithdrawCash", r -> {
            users.need(r.need("userDbid"), "用户");
            return Server.ok(page(s.table("withdraw").by("userDbid", r.need("userDbid")), "createDate", r));
        });
        // 现金收益: 昨日收益、累计收益、总资产、累计支出, 与收入记录的一页
        s.on("/app/cashIncomeInterface/cashIncome", r -> {
            JSONObject u = users.need(r.need("userDbid"), "用户");
            LocalDate yesterday = LocalDate.now().minusDays(1);
            double day = 0, income = 0, expenses = 0;
            List<JSONObject> incomes = new ArrayList<>();
            for (JSONObject c : s.table("cashincome").by("userDbid", u.getString("dbid"))) {
                double m = c.getDoubleValue("rmbMoney");
                if (m > 0) {
                    income += m;
                    incomes.add(c);
                    if (Instant.ofEpochMilli(c.getLongValue("payTime")).atZone(ZoneId.systemDefault()).toLocalDate().equals(yesterday)) {
                        day += m;
                    }
                } else {
                    expenses -= m;
                }
            }
            JSONArray rows = new JSONArray();
            for (Object o : page(incomes, "payTime", r)) {
                JSONObject row = new JSONObject((JSONObject) o);
                row.put("rmbMoney", money(row.getDoubleValue("rmbMoney")));
                rows.add(row);
            }
            JSONObject o = Server.ok(rows);
            o.put("yesterday", money(day));
            o.put("incomeMoney", money(income));
            o.put("totalRmb", money(u.getDoubleValue("rmb")));
            o.put("expensesMoney", money(expenses));
            return o;
        });
    }

    /**
     * Moves a user's balance (AccountApi.addRmb: below zero fails) and writes the cash record the
     * cash income screen reads: an income (amount > 0) names the post it came from (msg, with at
     * least its title; may be null), an expense has none.
     */
    public static void cash(Server s, JSONObject u, double amount, JSONObject msg, String words) {
        AccountApi.addRmb(u, amount);
        JSONObject rec = new JSONObject();
        rec.put("userDbid", u.getString("dbid"));
        rec.put("rmbMoney", amount);
        rec.put("words", words);
        rec.put("payTime", System.currentTimeMillis());
        if (msg != null) {
            rec.put("msg_all", msg);
        }
        s.table("cashincome").add(rec);
    }

    /** The user's card named by bankCardDbid. */
    private static JSONObject card(Table cards, Req r) {
        JSONObject card = cards.need(r.need("bankCardDbid"), "银行卡");
        if (!card.getString("userDbid").equals(r.need("userDbid"))) {
            throw new Fail("银行卡不存在");
        }
        return card;
    }

    /** One page (page from 1, rows per page) of the rows, newest first by the time field. */
    private static JSONArray page(List<JSONObject> all, String time, Req r) {
        List<JSONObject> sorted = new ArrayList<>(all);
        Collections.reverse(sorted);
        sorted.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue(time)).reversed());
        int page = Math.max(1, r.getInt("page", 1));
        int rows = Math.max(1, r.getInt("rows", 10));
        int from = (page - 1) * rows;
        if (page > 1 && from >= sorted.size()) {
            throw new Fail("100000", "没有更多数据");
        }
        return new JSONArray(new ArrayList<Object>(sorted.subList(Math.min(from, sorted.size()), Math.min(from + rows, sorted.size()))));
    }

    private static String money(double m) {
        return String.format(Locale.ROOT, "%.2f", m);
    }
}
