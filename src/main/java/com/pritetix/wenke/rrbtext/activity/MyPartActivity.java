/*
 * Shows the current user's counts of completed and uncompleted participations and lets them open
 * the matching list screens. onCreate binds the views and click handlers, posts a signed request
 * to getpartnum, and paints the counters. The counters start at zero and are repainted by the
 * success callback once the server answers with "achieve" and "do". The two int fields are the
 * only state shared between that callback and updateView, and the displayed total is always their
 * sum.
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
 * 我参与的页面
 */

public class MyPartActivity extends BaseActivity {
    private static String TAG = "MyPartActivity";
    private TextView tv_undonenum;
    private TextView tv_donenum;
    private TextView tv_allnum;
    private RelativeLayout rl_line1;
    private RelativeLayout rl_line2;
    private LinearLayout ll_done;
    private LinearLayout ll_undone;
    /**
     * Kept in fields so updateView can run both before and after the request; starting at 0 makes
     * the first paint show 0 / 0 / 0.
     */
    private int achieve=0;//已完成数量
    private int undone=0;//未完成数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypart);
        initView();
        bindEvent();
        getData();
        // Runs before the asynchronous response arrives, so it shows the initial zeros; the
        // success callback calls updateView again with the server's values.
        updateView();

    }

    public void initView(){
        tv_undonenum= (TextView) findViewById(R.id.tv_undonenum);
        tv_donenum= (TextView) findViewById(R.id.tv_donenum);
        tv_allnum= (TextView) findViewById(R.id.tv_allnum);
        rl_line1= (RelativeLayout) findViewById(R.id.rl_line1);
        rl_line2= (RelativeLayout) findViewById(R.id.rl_line2);
        ll_done= (LinearLayout) findViewById(R.id.ll_done);
        ll_undone= (LinearLayout) findViewById(R.id.ll_undone);
    }

    /**
     * Builds a form-encoded POST carrying the app credentials, a millisecond timestamp and a
     * signature, plus helporshare=1 and the logged-in user's dbid, so app.getUser_2() must be
     * non-null when this runs.
     */
    public void getData() {
        RequestParams params =
                new RequestParams(Constants.URL+"/app/user/getpartnum");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // One timestamp string feeds both the timestamp parameter and the signature input, so the
        // two always match.
        String timestamp=System.currentTimeMillis()+"";
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order; the secret itself is not sent as a parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("helporshare", 1);
        params.addParameter("dbid",app.getUser_2().getDbid());
        //开始加载
        showLoad("正在发布请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("我的参与（帮扶）：", result);
                try {
                    // getInt throws on a missing or non-numeric key; the catch then skips
                    // updateView, so the screen keeps its old numbers even if achieve was already
                    // assigned.
                    JSONObject jsonObject = new JSONObject(result);
                    achieve=jsonObject.getInt("achieve");
                    undone=jsonObject.getInt("do");
                    updateView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError");
                ex.printStackTrace();
                //网络加载失败时弹出提示
                Toast.makeText(MyPartActivity.this,"网络加载失败！请检查网络！",Toast.LENGTH_SHORT).show();
                dismissLoad();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
     * rl_line1 and ll_done both open YWC_CanYuActivity, and rl_line2 and ll_undone both open
     * WWC_CanYuActivity, all with request code 1.
     */
    public void bindEvent(){
        rl_line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyPartActivity.this,YWC_CanYuActivity.class);
                startActivityForResult(intent,1);
            }
        });
        rl_line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyPartActivity.this,WWC_CanYuActivity.class);
                startActivityForResult(intent,1);
            }
        });
        ll_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyPartActivity.this,YWC_CanYuActivity.class);
                startActivityForResult(intent,1);
            }
        });
        ll_undone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyPartActivity.this,WWC_CanYuActivity.class);
                startActivityForResult(intent,1);
            }
        });
    }
    /**
     * Example: achieve 3 and undone 2 show 3, 2 and 5; prefixing "" turns each int into text for
     * setText.
     */
    public void updateView(){
        tv_donenum.setText(""+achieve);
        tv_undonenum.setText(""+undone);
        tv_allnum.setText(""+(achieve+undone));
    }


}
