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
 * Shows this user's service counts. "已完成" uses achieve, "进行中" uses undone, and the digit strip shows
 * the sum of achieve, undone and unpay. All three start at 0 and change only after a successful
 * response.
 */
public class MyService1Activity extends BaseActivity {
    private static String TAG = MyService1Activity.class.getSimpleName();
    private LinearLayout ll_serviceunpay;
    private  TextView  tv_undonenum;
    private TextView tv_donenum ;
    private RelativeLayout rl_line1 ;
    private RelativeLayout rl_line2 ;

    private LinearLayout ll_serviceundone ;
    private LinearLayout ll_servicedone ;
    private LinearLayout ll_allnum ;
    private int achieve = 0 ;
    private int undone = 0 ;
    private int unpay = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myservice1);

        // initView must run before bindEvent and updateView, because both use the views it looks
        // up. getData returns before the response arrives, so the updateView call below draws the
        // initial zeros.
        initView();
        bindEvent();
        getData();
        updateView();
    }
    /**
     * Posts to selectServeNum and stores the three counts. app.getUser_2() must be non-null, or
     * this throws before the request is sent.
     */
    public void getData(){
        RequestParams params=new RequestParams(Constants.URL+"/app/serveInterface/selectServeNum");
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        // One timestamp string goes both into the parameter and into the sign, so the two always
        // match.
        String timestamp=""+System.currentTimeMillis();
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of type, timestamp, app id and secret joined in exactly this order.
        // The secret itself is never sent as a parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("userDbid",app.getUser_2().getDbid());
        showLoad("正在发布请稍后");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("我的求助：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws if a key is missing or not numeric. The catch then keeps the
                    // earlier counts and skips updateView. Key "do" maps to undone and "nopay" maps
                    // to unpay.
                    achieve = jsonObject.getInt("achieve");
                    undone = jsonObject.getInt("do");
                    unpay = jsonObject.getInt("nopay");
                    updateView();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The loading dialog is dismissed on every outcome, here and again in onFinished.
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError");
                ex.printStackTrace();
                Toast.makeText(MyService1Activity.this, "网络加载失败！请检查网络！", Toast.LENGTH_SHORT).show();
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
     * Must run after initView. Example: achieve 12, undone 3 and unpay 0 give "15", drawn as two
     * item_helpnum cells "1" and "5". ll_allnum is cleared first so a refresh does not append a
     * second set. A negative sum would get a "-" cell.
     */
    public void updateView(){
        tv_donenum.setText("已完成" + achieve + "条");
        tv_undonenum.setText("进行中" + undone + "条");
        ll_allnum.removeAllViews();
        String numberText = String.valueOf(achieve+undone+unpay);
        char[] digits = numberText.toCharArray();
        for(int i= 0 ; i< digits.length ; i++){
            View aixinView = View.inflate(this, R.layout.item_helpnum,null);
            TextView textView =(TextView)aixinView. findViewById(R.id.tv_num);
            textView.setText(digits[i]+"");
            ll_allnum.addView(aixinView);
        }
    }
    public void initView(){
        tv_undonenum = (TextView) findViewById(R.id.tv_undonenum) ;
        tv_donenum = (TextView) findViewById(R.id.tv_donenum) ;
        rl_line1 = (RelativeLayout)findViewById(R.id.rl_line1) ;
        rl_line2 = (RelativeLayout)findViewById(R.id.rl_line2) ;
        ll_serviceunpay  = (LinearLayout)findViewById(R.id.ll_serviceunpay);
        ll_serviceundone = (LinearLayout)findViewById(R.id.ll_serviceundone) ;
        ll_servicedone = (LinearLayout)findViewById(R.id.ll_servicedone) ;
        ll_allnum = (LinearLayout)findViewById(R.id.ll_allnum);
    }
    public void bindEvent(){
        rl_line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyService1Activity.this, MyHelpWanChengActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        rl_line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyService1Activity.this, CompletedHelpActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ll_serviceunpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyService1Activity.this, ServiceUnpayActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ll_serviceundone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyService1Activity.this, ServiceUndoneActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ll_servicedone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyService1Activity.this, ServiceDoneActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }
    /**
     * Every child screen is started with request code 1. Any return, whatever the code or result,
     * refetches the counts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getData();
    }
}
