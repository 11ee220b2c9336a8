/*
 * Loads the user's share counts from gethelporsharenum and redraws them as a strip of digit cells
 * plus a text line. onCreate finds the views, wires the clicks and sends one asynchronous POST.
 * updateView draws only from the two int fields, which the response callback overwrites before
 * calling it. Four areas open list screens through startActivityForResult with request code 1, and
 * returning from them does not trigger a new fetch.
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

/**
 * Share summary. The digit strip shows achieve plus undone from gethelporsharenum, while the text
 * line shows only undone as "进行中".
 */
public class MyShareActivity extends BaseActivity {
    private static String TAG = MyShareActivity.class.getSimpleName();
    private LinearLayout ll_undone;
    private LinearLayout ll_cancel;
    private LinearLayout ll_timeout ;
    private LinearLayout ll_allnum ;
    private  TextView tv_undonenum;
    private RelativeLayout rl_line2 ;
    /**
     * Both counts start at 0. updateView reads these fields rather than the JSON, so the screen
     * changes only after a response has been parsed into them.
     */
    private int achieve = 0 ;
    private int undone = 0 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshare);
        initView();
        bindEvent();
        // getData is asynchronous, so the following updateView shows zeros until the response
        // arrives.
        getData();
        updateView();
    }
    /**
     * The sign is the MD5 of TYPE, the timestamp, APP_ID and APP_SECRET in that order, and the
     * same timestamp is sent alongside it. helporshare is fixed at 2, and the user id goes in
     * dbid. getUser_2() must return a user, or getDbid() throws.
     */
    public void getData(){
        RequestParams params=new RequestParams(Constants.URL+"/app/user/gethelporsharenum");
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        String timestamp=""+System.currentTimeMillis();
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("helporshare",2);
        params.addParameter("dbid",app.getUser_2().getDbid());
        showLoad("正在发布请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws if "achieve" or "do" is missing or not a number. The catch
                    // then skips updateView, so the screen keeps its previous numbers and no toast
                    // appears. If "achieve" parses but "do" fails, achieve already holds the new
                    // value, and it shows only at the next updateView.
                    achieve = jsonObject.getInt("achieve");
                    undone = jsonObject.getInt("do");
                    updateView();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both the success path and the parse-failure path; onFinished calls
                // dismissLoad again.
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError");
                ex.printStackTrace();
                Toast.makeText(MyShareActivity.this, "网络加载失败！请检查网络！", Toast.LENGTH_SHORT).show();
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
    /**
     * Example: achieve 7 and undone 5 give "12", drawn as cells "1" and "2". ll_allnum is emptied
     * first so repeat calls do not duplicate digits.
     */
    public void updateView(){
        tv_undonenum.setText("进行中" + undone + "条");
        ll_allnum.removeAllViews();
        String numberText = String.valueOf(achieve + undone);
        char[] digits = numberText.toCharArray();
        // Each character of the sum gets its own inflated item_helpnum view, so the strip grows
        // with the digit count: a sum of 100 gives three cells.
        for (int i = 0; i < digits.length; i++) {
            View aixinView = View.inflate(this, R.layout.item_helpnum, null);
            TextView textView = (TextView) aixinView.findViewById(R.id.tv_num);
            textView.setText(digits[i] + "");
            ll_allnum.addView(aixinView);
        }
    }
    /**
     * Each id must exist in activity_myshare; otherwise its field stays null, and bindEvent or
     * updateView throws on it.
     */
    public void  initView(){
        tv_undonenum =(TextView)findViewById(R.id.tv_undonenum) ;
        rl_line2 = (RelativeLayout) findViewById(R.id.rl_line2) ;
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancle) ;
        ll_timeout = (LinearLayout) findViewById(R.id.ll_timeout) ;
        ll_allnum = (LinearLayout) findViewById(R.id.ll_allnum) ;
        ll_undone = (LinearLayout) findViewById(R.id.ll_undone) ;
    }
    /**
     * rl_line2 and ll_undone both open CompletedShareActivity, ll_cancel opens ShareCancelActivity
     * and ll_timeout opens DoneShareActivity.
     */
    public void bindEvent(){
        rl_line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyShareActivity.this , CompletedShareActivity.class) ;
                startActivityForResult(intent , 1);
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyShareActivity.this , ShareCancelActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ll_timeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(MyShareActivity.this , DoneShareActivity.class);
                startActivityForResult(intent , 1);
            }
        });
        ll_undone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyShareActivity.this , CompletedShareActivity.class);
                startActivityForResult(intent , 1);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
