/*
 * Resolves a city name to its dbid using the bundled address.json. The constructor reads and
 * parses the file on the calling thread into cityList0. It then posts message 1, whose handler
 * calls forList on the Handler's thread. forList can also be called directly; it returns the first
 * matching dbid, or an empty string.
 */
package com.pritetix.wenke.rrbtext.public_class;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.entity.City;
import com.pritetix.wenke.rrbtext.utils.AdressUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据城市名查找城市 dbid
 */
public class ShowCity {

    private static final String TAG = "ShowCity";
    private BaseActivity activity;
    private String city;
    private List<City> cityList0 = new ArrayList<>();

    /**
     * city 城市名
     */
    public ShowCity(String city, BaseActivity activity) {
        this.city = city;
        this.activity = activity;
        // activity must be assigned before readFormFile, which uses it to open the asset.
        readFormFile();
    }

    /**
     * The field initializer runs before the constructor body. The no-argument Handler binds to the
     * constructing thread's Looper, so ShowCity must be created on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    forList();
                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * The match is exact and case-sensitive, and the first match wins. An empty list or no match
     * returns an empty string.
     */
    public String forList() {
        Log.d(TAG, "@#接受的: " + city);
        Log.d(TAG, "@#长度: " + cityList0.size());
        String citydbid = "";
        for (int i = 0; i < cityList0.size(); i++) {
            City city1 = cityList0.get(i);
            String name = city1.getCityName();
            if (city.equals(name)) {
                citydbid = city1.getDbid();
                Log.d(TAG, "@#找到了");
                Log.d(TAG, "@#cityDbid: " + name);
                Log.d(TAG, "@#dbid: " + citydbid);
                Log.d(TAG, "return01:" + citydbid);
                return citydbid;
            } else {
                Log.d(TAG, "@#没找到");
            }
        }
        Log.d(TAG, "return02");
        return citydbid;
    }

    /**
     * 从本地 address.json 读取城市列表
     */
    public void readFormFile() {

        Log.d("Address", AdressUtil.readLocalJson(activity, "address.json"));

        String result = AdressUtil.readLocalJson(activity, "address.json");

        JSONObject jsonObject;

        try {
            // A parse error, a missing rows array, or a missing dbid or name key is caught and
            // printed. cityList0 then keeps the entries added before the failure, and no message
            // is sent.
            jsonObject = new JSONObject(result);
            cityList0.clear();
            JSONArray ja = new JSONArray(jsonObject.get("rows").toString());

            for (int i = 0; i < ja.length(); i++) {
                JSONObject cityJo = ja.getJSONObject(i);
                City city = new City();
                city.setDbid(cityJo.getString("dbid"));
                city.setCityName(cityJo.getString("name"));
                cityList0.add(city);
            }

            // Sent only after the whole list is built, so the handler always sees the complete
            // list.
            handler.sendEmptyMessage(1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
