/*
 * Home screen fragment that wires nine entry views to navigation and shows a paged feed of
 * messages. getJSON posts a signed request for page number page and appends the returned rows to
 * list, which the adapter displays. LoadListView's onLoad advances page and fetches again, and
 * failures step page back so the next pull repeats that page. The chosen city is stored on the
 * shared app object, both when picked here and when refreshed in onResume.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity.ShowCityActivity;
import com.pritetix.wenke.rrbtext.activity.Sign_Activity;
import com.pritetix.wenke.rrbtext.activity01_xs.XuanShangActivity;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.frament1_adaper.F1_adaperNew;
import com.pritetix.wenke.rrbtext.frament1_adaper.F1_xia;
import com.pritetix.wenke.rrbtext.newrrb.AllClassActivity;
import com.pritetix.wenke.rrbtext.sousuo.SouSuoActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页: 所在城市(同城服务按它筛选)、搜索、全国/同城服务、签到、悬赏/焦点/急事/头条, 下面是各分类最新的
 * 开放信息(上拉加载下一页), 点一条打开它的详情
 */
public class BlankFragment1New extends Fragment implements View.OnClickListener, LoadListView.OnLoadListener {
    /**
     * Page size: it is sent as rows and compared with the number returned. For example, 7 rows
     * back means fewer than 10, so the footer shows the no-more text.
     */
    private static final int ROWS = 10;
    /**
     * Each id here gets this fragment as its click listener. Any id not matched by an explicit
     * case in onClick falls to the default branch, which treats it as one of the feed categories.
     */
    private static final int[] ENTRIES = {R.id.tv_city, R.id.tv_sousuo, R.id.tv_quanguo, R.id.tv_tongcheng,
            R.id.tv_qiandao, R.id.tv_xuanshang, R.id.tv_jiaodian, R.id.tv_jishi, R.id.tv_toutiao};
    private BaseActivity activity;
    private TextView tv_city;
    private EditText et_sousuo;
    private LoadListView lv_home;
    /**
     * The single list shared by the adapter, the click handler and the request callback. Rows are
     * only appended, so successive pages accumulate in order.
     */
    private final List<F1_xia> list = new ArrayList<>();
    private F1_adaperNew adaper;
    /**
     * 1-based page number. onLoad increments it before fetching, and the error paths roll it back.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank_fragment1new, container, false);
        activity = (BaseActivity) getActivity();
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        et_sousuo = (EditText) view.findViewById(R.id.et_sousuo);
        lv_home = (LoadListView) view.findViewById(R.id.lv_home);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
        adaper = new F1_adaperNew(activity, this, list);
        lv_home.setAdapter(adaper);
        lv_home.setOnLoadListener(this);
        lv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions at or past list.size(), such as the footer row, get no target.
                // SysUtils.getClass maps the row's oneType to an Activity class, and a null result
                // means the click opens nothing.
                Class forword = position < list.size() ? SysUtils.getClass(list.get(position).getOneType()) : null;
                if (forword != null) {
                    Intent intent = new Intent(activity, forword);
                    intent.putExtra("dbid", list.get(position).getDbid());
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            }
        });
        // Fetches page 1 as soon as the view exists, before any scrolling.
        getJSON();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a city changed on another screen shows up when the user
        // returns.
        tv_city.setText(activity.app.getCity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(new Intent(activity, ShowCityActivity.class), 1);
                break;
            case R.id.tv_sousuo:
                // Trimming makes input made only of spaces count as empty, which shows the toast
                // instead of starting a search.
                String text = et_sousuo.getText().toString().trim();
                if (text.isEmpty()) {
                    ToastUtils.showShortToast(activity, "请输入搜索内容");
                } else {
                    startActivity(new Intent(activity, SouSuoActivity.class).putExtra("text", text));
                }
                break;
            case R.id.tv_quanguo:
                startActivity(new Intent(activity, AllClassActivity.class).putExtra("qgtc", "全国"));
                break;
            case R.id.tv_tongcheng:
                startActivity(new Intent(activity, AllClassActivity.class).putExtra("qgtc", "同城"));
                break;
            case R.id.tv_qiandao:
                // Signing in needs a logged-in user, so a null getUser_2 sends the user to
                // LoginActivity instead.
                startActivity(new Intent(activity, activity.app.getUser_2() == null ? LoginActivity.class : Sign_Activity.class));
                break;
            default:
                // tv_xuanshang maps to xs, tv_jiaodian to js's neighbour jd, tv_jishi to js, and
                // any other id reaching here, which in ENTRIES is only tv_toutiao, maps to tt.
                String flClass = v.getId() == R.id.tv_xuanshang ? "xs" : v.getId() == R.id.tv_jiaodian ? "jd"
                        : v.getId() == R.id.tv_jishi ? "js" : "tt";
                startActivity(new Intent(activity, XuanShangActivity.class).putExtra("flClass", flClass));
                break;
        }
    }

    /**
     * 选好的城市(ShowCityActivity 返回码 1)即用户所在城市, 同城的列表按它的 dbid 筛选
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 1. Any other request or result, including a cancelled pick, leaves
        // the city unchanged.
        if (requestCode == 1 && resultCode == 1) {
            // Written to the shared app object, so onResume and other screens read the same city
            // and dbid.
            activity.app.city = data.getStringExtra("address");
            activity.app.cityDbid = data.getStringExtra("dbid");
            tv_city.setText(activity.app.city);
        }
    }

    @Override
    public void onLoad() {
        // Advances first and then fetches. For example, page 2 becomes 3 and page 3 is requested.
        page++;
        getJSON();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
    }

    /**
     * 取第 page 页的最新信息, 加在列表后面
     */
    private void getJSON() {
        RequestParams params = new RequestParams(Constants.URL + "/app/homepage/ruf");
        // Millisecond timestamp as text, reused in both the parameter and the signature so the two
        // match.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order. Changing the order or any part changes the hash.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", page);
        params.addParameter("rows", ROWS);
        params.addParameter("msgStatus", 1);
        // An empty string is sent when no user is logged in, so the request still carries the
        // parameter.
        params.addParameter("userdbid", activity.app.getUser_2() == null ? "" : activity.app.getUser_2().getDbid());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("resp_code");
                    // Only this resp_code appends rows. Any code other than the two handled leaves
                    // list, footer and page as they are.
                    if (code.equals("000000")) {
                        JSONArray rows = jsonObject.getJSONArray("rows");
                        for (int i = 0; i < rows.length(); i++) {
                            list.add(row(rows.getJSONObject(i)));
                        }
                        // A short page means the last page was reached. A full page of 10 invites
                        // another pull.
                        lv_home.setFooterViewText(rows.length() < ROWS ? "已无更多" : "上拉加载更多");
                        adaper.notifyDataSetChanged();
                    } else if (code.equals("100000")) {
                        // No data for this page, so page steps back and the next pull asks for the
                        // same page again. For example, 4 drops to 3 and the next onLoad requests
                        // 4 once more.
                        page--;
                        lv_home.setFooterViewText("已无更多");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Steps back one page but never below 1. For example, page 4 becomes 3, and a
                // failed first load stays at 1.
                page = Math.max(1, page - 1);
                lv_home.setFooterViewText("网络异常，上拉重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success and after error, clearing the list's loading state whichever
                // way the request ended.
                lv_home.liadComplete();
            }
        });
    }

    /**
     * Builds one feed row and its User from a JSON object. getJSONObject throws when user is
     * missing, which ends the loop in onSuccess. The opt* reads fall back to "" or 0 for absent
     * keys, except credit, which falls back to R.integer.credit.
     */
    private F1_xia row(JSONObject job) throws Exception {
        JSONObject u = job.getJSONObject("user");
        User user = new User();
        user.setDbid(u.optString("dbid"));
        user.setNickname(u.optString("nickname"));
        user.setUrlImg(u.optString("urlImg"));
        user.setGrade(u.optInt("grade"));
        user.setIsReal(u.optInt("isReal"));
        user.setCredit(u.optInt("credit", getResources().getInteger(R.integer.credit)));
        // The server's partNum goes into credit2.
        user.setCredit2(u.optInt("partNum"));
        F1_xia row = new F1_xia();
        row.setUser(user);
        row.setDbid(job.optString("dbid"));
        row.setTitle(job.optString("title"));
        row.setDetaile(job.optString("detaile"));
        row.setMainImg(job.optString("mainImg"));
        row.setOneType(job.optString("onetype"));
        row.setFdType(job.optString("twotype"));
        // A missing detailedAddress shows the R.string.weizikong text instead of an empty string.
        row.setDetailedAddress(job.optString("detailedAddress", getString(R.string.weizikong)));
        row.setCreateDate(job.optLong("createDate"));
        // Read with optInt, so a fractional value from the server is truncated to a whole number.
        row.setTmpTotal(job.optInt("tmpTotal"));
        row.setRange(job.optLong("range"));
        row.setFlag(job.optInt("flag"));
        return row;
    }
}
