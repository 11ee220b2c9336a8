/*
 * Shows one product and lets the user act on it. onCreate reads the product dbid, finds the views
 * and calls getProduce. Every request is built by params, which adds the signature fields, the
 * product id and, when a user is logged in, the user id. Each request is sent by post, which shows
 * a loading indicator and hands a response with resp_code "000000" to an Ok callback. Reviews are
 * open to anyone, while buying, adding to the cart and opening the cart need a login. Coming back
 * from the cart with result 1 reloads the product, which refreshes the cart count.
 */
package com.pritetix.wenke.rrbtext.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.entity.Shop_XQ;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商品详情: 按 dbid 向服务器取商品; 立即购买(确认订单)、加入购物车、进入购物车、查看全部评价。
 * 购买与购物车需要登录。
 */
public class CommodityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Product id from the launching intent's "dbid" extra; it goes into every request built here
     * and is passed on to the reviews and order pages.
     */
    private String dbid;
    /**
     * Set only when getProduce succeeds and null before that, which is why the add-to-cart
     * callback checks it before use.
     */
    private Shop_XQ xq;
    private ImageView iv_main;
    private TextView tv_title, tv_price, tv_freight, tv_sales, tv_intro, tv_pingjia, tv_carNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity);
        dbid = getIntent().getStringExtra("dbid");
        iv_main = (ImageView) findViewById(R.id.iv_main);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_sales = (TextView) findViewById(R.id.tv_sales);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        // One listener serves the reviews row, the cart icon, add-to-cart and buy, and onClick
        // tells them apart by view id.
        for (int id : new int[]{R.id.ll_pingjia, R.id.ll_car, R.id.tv_addCar, R.id.tv_buy}) {
            findViewById(id).setOnClickListener(this);
        }
        // Called only after the views are found, because the success callback writes into them.
        getProduce();
    }

    /** 带签名的请求; 登录时带上 userDbid */
    private RequestParams params(String path) {
        RequestParams params = new RequestParams(Constants.URL + path);
        // The same timestamp string goes into both the timestamp parameter and the sign, so the
        // two always match within one request.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signed string is TYPE, then the timestamp, then APP_ID, then APP_SECRET, joined with
        // no separator and hashed with MD5.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // Added to every request built here, so add-to-cart also carries the product id.
        params.addParameter("produceDbid", dbid);
        // userDbid is sent only when a user is logged in, so guests can still load the product.
        if (app.getUser_2() != null) {
            params.addParameter("userDbid", app.getUser_2().getDbid());
        }
        return params;
    }

    /** 成功("000000")时交给 ok, 否则提示服务器的话 */
    private void post(RequestParams params, final Ok ok) {
        // The indicator shown here is closed in onFinished, not in each separate branch.
        showLoad("正在加载");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only "000000" counts as success; any other code shows the server's
                    // resp_message and the Ok callback is not run.
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        ok.ok(jsonObject);
                    } else {
                        ToastUtils.showShortToast(CommodityActivity.this, jsonObject.getString("resp_message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(CommodityActivity.this, "网络加载异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortToast(CommodityActivity.this, "网络加载失败");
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

    /**
     * Success handler for post; it may throw because JSON reads throw checked exceptions, and post
     * catches them.
     */
    private interface Ok {
        void ok(JSONObject jsonObject) throws Exception;
    }

    private void getProduce() {
        post(params("/app/produce/produceXq"), new Ok() {
            @Override
            public void ok(JSONObject jsonObject) throws Exception {
                // Product fields come from the nested "data" object, while evaNum and shopcarNum
                // are read from the top level of the response.
                JSONObject data = jsonObject.getJSONObject("data");
                xq = new Shop_XQ();
                xq.setShop_mainImage(data.getString("mainImage"));
                xq.setShop_title(data.getString("produceName"));
                xq.setShop_price(data.getString("price"));
                xq.setShop_yf(data.getString("freight"));
                xq.setShop_xl(data.getString("salesVolume"));
                xq.setShop_js(data.getString("introduction"));
                xq.setShop_qbpj(jsonObject.getString("evaNum"));
                xq.setShopcarNum(jsonObject.getInt("shopcarNum"));
                PublicGo.setImageNew(iv_main, xq.getShop_mainImage());
                // Status 10 shows the plain title; any other value appends the "(已下架)" mark.
                tv_title.setText(xq.getShop_title() + (data.getInt("status") == 10 ? "" : "(已下架)"));
                // The price string is shown as received, wrapped with a currency sign and unit:
                // "3.5" becomes "¥3.5/斤".
                tv_price.setText("¥" + xq.getShop_price() + "/斤");
                tv_freight.setText("运费：¥" + xq.getShop_yf());
                tv_sales.setText("销量：" + xq.getShop_xl());
                tv_intro.setText(xq.getShop_js());
                tv_pingjia.setText("全部评价(" + xq.getShop_qbpj() + ")");
                tv_carNum.setText("" + xq.getShopcarNum());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reviews open without a login; all the buttons handled below need a logged-in user and
        // send guests to the login page instead.
        if (v.getId() == R.id.ll_pingjia) {
            Intent intent = new Intent(this, QBPingJiaActivity.class);
            intent.putExtra("dbid", dbid);
            startActivity(intent);
            return;
        }
        if (app.getUser_2() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.tv_buy:
                // The order page gets both the product dbid and the logged-in user's dbid.
                Intent intent = new Intent(this, QueRenDingDanActivity.class);
                intent.putExtra("dbid", dbid);
                intent.putExtra("userdbid", app.getUser_2().getDbid());
                startActivity(intent);
                break;
            case R.id.tv_addCar:
                // num is fixed at 1, so each tap adds one unit.
                RequestParams params = params("/app/buyProduce/addShopCar");
                params.addParameter("num", 1);
                post(params, new Ok() {
                    @Override
                    public void ok(JSONObject jsonObject) throws Exception {
                        ToastUtils.showShortToast(CommodityActivity.this, "已加入购物车");
                        // The badge takes the count returned in the response instead of adding one
                        // on the device.
                        int carNum = jsonObject.getInt("shopcarNum");
                        // xq is still null if the product failed to load, so only the badge is
                        // updated in that case.
                        if (xq != null) {
                            xq.setShopcarNum(carNum);
                        }
                        tv_carNum.setText("" + carNum);
                    }
                });
                break;
            case R.id.ll_car:
                // Request code 1 is sent, but onActivityResult checks only the result code.
                startActivityForResult(new Intent(this, CarShopActivity.class), 1);
                break;
        }
    }

    /** 购物车里删了商品(结果 1)时重新取一次, 角标随之更新 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any page launched for a result that returns 1
        // triggers a reload.
        if (resultCode == 1) {
            getProduce();
        }
    }
}
