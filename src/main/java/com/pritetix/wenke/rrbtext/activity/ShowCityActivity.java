/*
 * City picker that loads the server's city list and can put a "全国" row first. The hook withAll
 * controls that row and is overridden by a subclass. getCity posts a signed request. On "000000"
 * it rebuilds list from the optional first row plus every entry of rows, then notifies the
 * adapter. A tap returns the city name as address and its dbid with result code 1, then finishes.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.City;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: 列出服务器上的城市, 首行为"全国"(不限城市);
 * 选中后以 resultCode 1 返回 address(城市名)和 dbid(城市的 dbid, 全国为"")
 */
public class ShowCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final List<City> list = new ArrayList<>();
    private MyAdaper<City> adaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_city);
        ListView lv_city = (ListView) findViewById(R.id.lv_city);
        // Each row shows only the city name; the adapter is bound to list itself, so list changes
        // show after notify.
        adaper = new MyAdaper<City>(list, R.layout.item_city) {
            @Override
            public void bindView(ViewHolder holder, City obj, int position) {
                holder.setText(R.id.tv_city, obj.getCityName());
            }
        };
        lv_city.setAdapter(adaper);
        lv_city.setOnItemClickListener(this);
        getCity();
    }

    /** 是否有"全国"一行 */
    protected boolean withAll() {
        return true;
    }

    private void getCity() {
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/city/list");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is built the same way as in the other signed requests: md5 of type, timestamp,
        // app id and secret, in that order.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        // The list is cleared before rebuilding so a repeated load does not
                        // duplicate rows. The "全国" row is added first, so position 0 maps to it.
                        list.clear();
                        if (withAll()) {
                            City all = new City();
                            all.setCityName("全国");
                            // An empty dbid is what a caller receives when "全国" is chosen.
                            all.setDbid("");
                            list.add(all);
                        }
                        JSONArray ja = jsonObject.getJSONArray("rows");
                        for (int i = 0; i < ja.length(); i++) {
                            City city = new City();
                            city.setDbid(ja.getJSONObject(i).getString("dbid"));
                            city.setCityName(ja.getJSONObject(i).getString("name"));
                            list.add(city);
                        }
                        adaper.notifyDataSetChanged();
                    } else {
                        // A non-success code shows the server's message and leaves the list as it
                        // was before this response.
                        ToastUtils.showShortToast(ShowCityActivity.this, jsonObject.getString("resp_message"));
                    }
                } catch (Exception e) {
                    // A parse failure shows the same message as a network error.
                    e.printStackTrace();
                    ToastUtils.showShortToast(ShowCityActivity.this, "网络加载异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortToast(ShowCityActivity.this, "网络加载异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("address", list.get(position).getCityName());
        data.putExtra("dbid", list.get(position).getDbid());
        // The result code is 1, not RESULT_OK, so callers must test for 1 to read address and
        // dbid.
        setResult(1, data);
        finish();
    }
}
