/*
 * Shows the user's help counts and opens the detail lists. getData posts a signed request with
 * helporshare 1, stores the reply's "achieve" and "do" in achieve and undone, and calls updateView
 * to redraw. updateView shows the completed and in-progress counts and draws their sum one digit
 * per view. onCreate draws once with the zero defaults before the reply arrives, and
 * onActivityResult fetches again whenever an opened list returns, so the counts follow changes
 * made there.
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
import com.pritetix.wenke.rrbtext.activity_help.CancleHelpActivity1;
import com.pritetix.wenke.rrbtext.activity_help.DoneHelpActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyHelpActivity extends BaseActivity {
    private static String TAG = "MyHelpActivity";
    private TextView tv_undonenum,tv_donenum;
    private RelativeLayout rl_line1,rl_line2;
    private LinearLayout ll_cancel,ll_timeout,ll_unpay,ll_allnum;;


    /**
     * Completed count from the reply's "achieve"; it stays 0 until the first parsed reply.
     */
    private int achieve = 0;
    /**
     * In-progress count from the reply's "do".
     */
    private int undone = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhelp);
        initView();
        bindEvent();
        getData();
        // Runs before getData's reply arrives, so the screen first shows 0 for every count.
        updateView();

    }

    public void getData(){
        RequestParams params = new RequestParams(Constants.URL+"/app/user/gethelporsharenum");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String timestamp = "" + System.currentTimeMillis();
        params.addParameter("type",Constants.TYPE);
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        // Signed the same way as the other requests: the MD5 of TYPE, timestamp, APP_ID and
        // APP_SECRET concatenated in that order.
        params.addParameter("sign",MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("helporshare",1);
        // app.getUser_2() is dereferenced here, so it must be non-null when counts are loaded.
        params.addParameter("dbid",app.getUser_2().getDbid());
        //请求网络，查询已完成和进行中的数量
        showLoad("正在发布请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //返回的结果
                Log.d("我的求助：", result);

                try{
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws if either key is missing or not numeric. The catch then skips
                    // updateView, leaving the previous counts on screen.
                    achieve =jsonObject.getInt("achieve");
                    undone = jsonObject.getInt("do");
                    updateView();

                }catch (Exception e){
                    e.printStackTrace();

                }
                dismissLoad();

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError");
                ex.printStackTrace();
                // Only a toast is shown; the counts drawn earlier stay visible.
                Toast.makeText(MyHelpActivity.this,"网络加载失败！请检查网络！",Toast.LENGTH_SHORT).show();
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

    //更新已完成、进行中和总数的显示
    public void updateView(){
        tv_donenum.setText("已完成"+achieve+"条");
        tv_undonenum.setText("进行中"+undone+"条");
        // Old digit views must go first, because updateView runs in onCreate and again after each
        // reply; otherwise the "0" drawn first would stay in front of a later "15".
        ll_allnum.removeAllViews();
        // 先得到两个数量之和的字符串
        String numberText= String.valueOf(achieve+undone);
        // 再把字符串转换成字符数组
        char[] digits=numberText.toCharArray();
        // Each digit of the sum gets its own view. For example, achieve 12 plus undone 3 gives "15",
        // which becomes two views, "1" and "5".
        for(int i=0;i<digits.length;i++){    //每一位数字显示为一个视图
            View aixinView = View.inflate(this,R.layout.item_helpnum,null);
            TextView textView = (TextView) aixinView.findViewById(R.id.tv_num);
            textView.setText(""+digits[i]);
            ll_allnum.addView(aixinView);
        }
    }
    public void initView(){
        //进行中和已完成的数量
        tv_undonenum = (TextView) findViewById(R.id.tv_undonenum);
        tv_donenum = (TextView) findViewById(R.id.tv_donenum);
        //控制跳转的第一个控件
        rl_line1 = (RelativeLayout) findViewById(R.id.rl_line1);
        //控件跳转的第二个控件
        rl_line2 = (RelativeLayout) findViewById(R.id.rl_line2);
        //控制已取消
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancle);
        //控制已过期
        ll_timeout = (LinearLayout) findViewById(R.id.ll_timeout);
        //待支付
        ll_unpay = (LinearLayout) findViewById(R.id.ll_unpay);
        //总数
        ll_allnum = (LinearLayout) findViewById(R.id.ll_allnum);

    }

    /**
     * Each entry starts its screen with request code 1; onActivityResult does not check that code.
     */
    public void bindEvent(){
        //控制跳转的第一个控件
        rl_line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyHelpActivity.this,MyHelpWanChengActivity.class);
                startActivityForResult(intent,1);
            }
        });
        //控件跳转的第二个控件
        rl_line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(MyHelpActivity.this,CompletedHelpActivity1.class);
                startActivityForResult(intent,1);
            }
        });
        //待支付
        ll_unpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(MyHelpActivity.this,CompletedHelpActivity1.class);
                startActivityForResult(intent,1);
            }
        });
        //控制已过期
        ll_timeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(MyHelpActivity.this,DoneHelpActivity.class);
                startActivityForResult(intent,1);
            }
        });
        //控制已取消
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(MyHelpActivity.this,CancleHelpActivity1.class);
                startActivityForResult(intent,1);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
          // Reloads the counts for any request and result code, including a cancelled return.
          getData();
    }
}
