/*
 * Shows the current user's finished, unpaid and in-progress service counts as plain numbers
 * fetched from selectServeNum. onCreate registers the activity with app, finds the views, wires
 * the clicks and sends one asynchronous request. The response callback writes the returned strings
 * straight into the three TextViews. Each count has two tappable areas, a LinearLayout and a row,
 * and both open the same list screen. app.addActivity in onCreate is paired with
 * app.removeActivity in onDestroy.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyServiceActivity extends BaseActivity {
    private static String TAG = MyServiceActivity.class.getSimpleName();
    private LinearLayout ll_unpay;
    private LinearLayout ll_undone ;
    private LinearLayout ll_done ;
    private  RelativeLayout rl_line1 ;
    private RelativeLayout rl_line2;
    private RelativeLayout rl_line3;
    private  TextView tv_undonenum;
    private TextView tv_unpaynum ;
    private TextView tv_donenum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myservice);
        app.addActivity(this);
        // initView must run before bindEvent and getData, because both use the fields it fills.
        initView();
        bindEvent();
        getData();
    }
    /**
     * Each id must exist in activity_myservice; otherwise its field stays null, and the later
     * setOnClickListener or setText call on it throws.
     */
    public void initView(){
        ll_unpay = (LinearLayout) findViewById(R.id.ll_unpay) ;
        ll_undone = (LinearLayout) findViewById(R.id.ll_undone) ;
        ll_done = (LinearLayout) findViewById(R.id.ll_done) ;
        rl_line1 = (RelativeLayout) findViewById(R.id.rl_line1) ;
        rl_line2 = (RelativeLayout) findViewById(R.id.rl_line2) ;
        rl_line3 = (RelativeLayout) findViewById(R.id.rl_line3) ;
        tv_undonenum = (TextView) findViewById(R.id.tv_undonenum) ;
        tv_unpaynum = (TextView) findViewById(R.id.tv_unpaynum) ;
        tv_donenum = (TextView) findViewById(R.id.tv_donenum) ;
    }
    /**
     * Writes fixed values. getData sets these same TextViews directly and does not go through this
     * method.
     */
    public void updateView(){
        tv_donenum.setText("1");
        tv_undonenum.setText("3");
        tv_unpaynum.setText("5");
    }
    /**
     * Six listeners, two per screen: ll_done and rl_line3 open ServiceDoneActivity, ll_undone and
     * rl_line2 open ServiceUndoneActivity, and ll_unpay and rl_line1 open ServiceUnpayActivity.
     * All of them use request code 1.
     */
    public void bindEvent(){
        ll_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyServiceActivity.this , ServiceDoneActivity.class);
                startActivityForResult(intent , 1);
            }
        });
        ll_undone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyServiceActivity.this , ServiceUndoneActivity.class);
                startActivityForResult(intent , 1);
            }
        });
        ll_unpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyServiceActivity.this , ServiceUnpayActivity.class);
                startActivityForResult(intent , 1);
            }
        });
        rl_line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyServiceActivity.this , ServiceUnpayActivity.class);
                startActivityForResult(intent , 1);
            }
        });
        rl_line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyServiceActivity.this , ServiceUndoneActivity.class);
                startActivityForResult(intent , 1);
            }
        });
        rl_line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent  intent = new Intent(MyServiceActivity.this , ServiceDoneActivity.class) ;
                startActivityForResult(intent , 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class, so the counts stay as last loaded when a started list
        // screen returns.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
    }
    /**
     * Builds one signed form POST. The sign is the MD5 of TYPE, the timestamp, APP_ID and
     * APP_SECRET concatenated in that order, and the same timestamp string is also sent as its own
     * parameter, so both must come from the one variable. getUser_2() must return a user here, or
     * getDbid() throws before the request is sent.
     */
    public void getData(){
        RequestParams params=new RequestParams(Constants.URL+"/app/serveInterface/selectServeNum");
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        String timestamp=""+System.currentTimeMillis();
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("userDbid",app.getUser_2().getDbid());
        showLoad("正在发布请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // has() guards each key, so a missing key shows "0" instead of throwing.
                    // Example: a body of {"achieve":4} sets done to "4" and unpaid and in progress
                    // to "0".
                    tv_donenum.setText(jsonObject.has("achieve") ? jsonObject.getString("achieve") : "0");
                    tv_unpaynum.setText(jsonObject.has("nopay") ? jsonObject.getString("nopay") : "0");
                    tv_undonenum.setText(jsonObject.has("do") ? jsonObject.getString("do") : "0");

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyServiceActivity.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError");
                ex.printStackTrace();
                Toast.makeText(MyServiceActivity.this, "网络加载失败！请检查网络！", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d(TAG, "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d(TAG, "onFinished");
                dismissLoad();
            }
        });
    }
}
