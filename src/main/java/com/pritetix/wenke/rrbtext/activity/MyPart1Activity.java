/*
 * Shows the user's participation counts. A request to the part-number endpoint returns how many
 * entries are achieved and how many are in progress, and updateView renders both counts plus their
 * total as one tile per digit. onCreate calls updateView right away, so the screen shows zeros
 * until the asynchronous reply sets achieve and undone and redraws. Three panels open
 * YWC_CanYuActivity, WWC_CanYuActivity and PartCancelActivity for result, and returning from any
 * of them refetches the counts.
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

public class MyPart1Activity extends BaseActivity {
    private static String TAG = "MyPart1Activity";
    private RelativeLayout rl_line1, rl_line2;
    private TextView tv_undonenum, tv_donenum;
    private LinearLayout ll_partdone, ll_partundone, ll_partout,ll_allnum;
    /**
     * Counts from the last successful reply, read from its achieve and do fields; a failed request
     * leaves them as they were.
     */
    private int achieve = 0;
    private int undone = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypart1);
        initView();
        bindEvent();
        getData();
        // Runs before the reply arrives, so it draws the initial zero counts as a single 0 tile.
        updateView();
    }

    public void getData() {
        RequestParams params = new RequestParams(Constants.URL + "/app/user/getpartnum");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String timestamp = System.currentTimeMillis() + "";
        // 设置请求的网络参数
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // Same signature scheme as the other requests: MD5 of type, timestamp, app id and app
        // secret in that order.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("dbid", app.getUser_2().getDbid());
        showLoad("正在发布请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            // 请求成功后执行
            @Override
            public void onSuccess(String result) {
                Log.d("我的求助：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-integer field throws into the catch and skips the redraw;
                    // if achieve parses but do does not, achieve keeps its new value while the
                    // screen still shows the old one.
                    achieve = jsonObject.getInt("achieve");
                    undone = jsonObject.getInt("do");
                    updateView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            // 请求错误时执行
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError");
                ex.printStackTrace();
                // On failure the counts and tiles stay as they were and only a toast is shown.
                Toast.makeText(MyPart1Activity.this, "网络加载失败！请检查网络！", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            // 请求取消
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d(TAG, "onCancelled");
                dismissLoad();
            }

            // 请求完成
            @Override
            public void onFinished() {
                Log.d(TAG, "onFinished");
                dismissLoad();
            }
        });
    }


    public void updateView() {
        tv_donenum.setText("已完成" + achieve + "条");
        tv_undonenum.setText("进行中" + undone + "条");
        // Cleared first so each call replaces the old tiles instead of adding to them.
        ll_allnum.removeAllViews();
        // The total is split into decimal digits, with one inflated item_helpnum tile each: 7
        // achieved plus 5 in progress gives "12", so tiles "1" and "2".
        String numberText = String.valueOf(achieve + undone);
        char[] digits = numberText.toCharArray();
        for (int i = 0; i < digits.length; i++) {
            View aixinView = View.inflate(this, R.layout.item_helpnum, null);
            TextView textView = (TextView) aixinView.findViewById(R.id.tv_num);
            textView.setText(digits[i] + "");
            ll_allnum.addView(aixinView);
        }
    }


    public void initView() {
        tv_undonenum = (TextView) findViewById(R.id.tv_undonenum);
        tv_donenum = (TextView) findViewById(R.id.tv_donenum);
        rl_line1 = (RelativeLayout) findViewById(R.id.rl_line1);
        rl_line2 = (RelativeLayout) findViewById(R.id.rl_line2);
        ll_partdone = (LinearLayout) findViewById(R.id.ll_partdone);
        ll_partundone = (LinearLayout) findViewById(R.id.ll_partundone);
        ll_partout = (LinearLayout) findViewById(R.id.ll_partout);
        ll_allnum = (LinearLayout) findViewById(R.id.ll_allnum);
    }

    public void bindEvent() {
        rl_line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rl_line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_partdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPart1Activity.this, YWC_CanYuActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ll_partundone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPart1Activity.this, WWC_CanYuActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ll_partout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPart1Activity.this, PartCancelActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches on every return, whatever the request or result code, including when the user
        // just backs out.
        getData();
    }
}
