/*
 * Collects a text review, three star ratings and a radio-selected evaluation type, then posts them
 * to the helpevaluate endpoint together with the ids passed in by the launching intent. onCreate
 * reads the ids, binds the views and wires the submit button. The button's listener checks the
 * text, maps the radio choice to evaluateType and calls sendEvaluate. A response with the expected
 * code returns result code 11 to the caller and closes the screen; a request failure shows a
 * toast.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论
 */

public class EvaluateActivity extends BaseActivity{

    private TextView tijiao;
    private RatingBar room_ratingbar1;
    private RatingBar room_ratingbar2;
    private RatingBar room_ratingbar3;
    private EditText et_message;
    private BaseActivity activity;
    private RadioGroup rb;
    private LinearLayout ll_submit;
    private String content;
    /**
     * Sent when the checked radio position is outside 0–2. The switch's default branch leaves this
     * field untouched, so it also keeps whatever value the last submit chose.
     */
    private int evaluateType = 2;
    /**
     * Set once in onCreate from the intent extras and sent unchanged with every submit.
     */
    private String msgDbid,parTakeDbid;
    private int seekOrHelp;
    Intent intent ;
    private static final String TAG = "EvaluateActivity";
    private int checkedRadioButtonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // Kept so the network callbacks can reach showLoad, dismissLoad and the app-level user
        // through the BaseActivity type.
        activity = this;
        intent = getIntent();
        // The launching intent must carry extras with these three keys. The intent is also kept in
        // a field because the success callback passes it back through setResult.
        Bundle bundle = intent.getExtras();
        //评论使用的 msgDbid、parTakeDbid 和 seekOrHelp
        msgDbid = bundle.getString("msgDbid");
        parTakeDbid = bundle.getString("parTakeDbid");
        seekOrHelp = bundle.getInt("seekOrHelp");
        // initView must run before initSubmit, because initSubmit attaches the listener to
        // ll_submit, which is only looked up in initView.
        initView();
        initSubmit();
    }

    /**
     * 提交事件
     */
    private void initSubmit() {
        ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = et_message.getText().toString();
                // Only an exactly empty string is rejected; text made only of spaces passes and is
                // sent as typed.
                if (content == null || content.equals("")){
                    ToastUtils.showShortToast(EvaluateActivity.this,"评价不能为空！");
                }else {
                    checkedRadioButtonId = rb.getCheckedRadioButtonId();
                    // Uses the checked button's position inside the group, not its id: position 0
                    // gives 1, position 1 gives 2 and position 2 gives 3. An id that matches no
                    // child gives an index outside that range, so the default branch keeps the
                    // previous evaluateType, which is 2 on a first submit.
                    switch (rb.indexOfChild(rb.findViewById(checkedRadioButtonId))) {
                        case 0:
                            evaluateType = 1;
                            break;
                        case 1:
                            evaluateType = 2;
                            break;
                        case 2:
                            evaluateType = 3;
                            break;
                        default:
                            break;
                    }
                    sendEvaluate();
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        tijiao = findViewById(R.id.tijiao);
        room_ratingbar1 = findViewById(R.id.room_ratingbar1);
        room_ratingbar2 = findViewById(R.id.room_ratingbar2);
        room_ratingbar3 = findViewById(R.id.room_ratingbar3);
        et_message = findViewById(R.id.et_message);
        rb = findViewById(R.id.rb);
        ll_submit = findViewById(R.id.ll_submit);
    }


    private void sendEvaluate(){
       // The loading indicator shown here is hidden again in every callback below, including
       // onFinished, which runs after success, error or cancel.
       activity.showLoad("正在加载");
       Log.d("评价-进行..", "initData");
       //连接–您将要使用的借口地址
       RequestParams params = new RequestParams(Constants.URL + "/app/user/helpevaluate");
       Log.d("评价-连接借口？？？", ""+params);
       //发送验证数据包
       String timestamp = System.currentTimeMillis()+"";
       params.addHeader("Content-Type","application/x-www-form-urlencoded");
       params.addParameter("type", Constants.TYPE);
       params.addParameter("app_id", Constants.APP_ID);
       params.addParameter("timestamp", timestamp);
       // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order
       // with no separator, using the same timestamp string sent as its own parameter. Reordering
       // the pieces changes the hash.
       params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
       // Requires a user on the application object, because getUser_2() is dereferenced directly
       // here.
       params.addParameter("userDbid",activity.app.getUser_2().getDbid());
       Log.d("EvaluateActivity", "评价userDbid: "+activity.app.getUser_2().getDbid());
       params.addParameter("msgDbid",msgDbid);
       params.addParameter("parTakeDbid",parTakeDbid);
       params.addParameter("seekOrHelp",seekOrHelp);
       Log.d("EvaluateActivity", "评价msgDbid: "+msgDbid);
       Log.d("EvaluateActivity", "评价parTakeDbid: "+parTakeDbid);
       Log.d("EvaluateActivity", "评价seekOrHelp: "+seekOrHelp);
       params.addParameter("content",content);
       // The three bar values are read at submit time and sent as floats under conform, attitude
       // and payRate.
       params.addParameter("conform",room_ratingbar1.getRating());
       params.addParameter("attitude",room_ratingbar2.getRating());
       params.addParameter("payRate",room_ratingbar3.getRating());
       params.addParameter("evaluateType",evaluateType);
       Log.d("EvaluateActivity", "评价content: "+content);
       Log.d("EvaluateActivity", "评价conform: "+room_ratingbar1.getRating());
       Log.d("EvaluateActivity", "评价attitude: "+room_ratingbar2.getRating());
       Log.d("EvaluateActivity", "评价payRate: "+room_ratingbar3.getRating());
       Log.d("EvaluateActivity", "评价evaluateType: "+evaluateType);

       x.http().post(params, new Callback.CommonCallback<String>() {
           @Override
           public void onSuccess(String result) {
               Log.d("评价-成功请求的结果", result);
               try {
                   JSONObject data = new JSONObject(result);
                   // Only a resp_code of "000000" closes the screen. Any other code leaves it open
                   // without a message, and a parse exception is printed and swallowed.
                   if (data.getString("resp_code").equals("000000")) {
                       ToastUtils.showShortToast(EvaluateActivity.this,"评论成功");
                       // Hands result code 11 and the launching intent back to whoever started
                       // this activity for a result, then closes it.
                       setResult(11,intent);
                       finish();
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
               activity.dismissLoad();
           }

           @Override
           public void onError(Throwable ex, boolean isOnCallback) {
               // 其他错误
               Log.d("评价-第二个", "" + ex);
               ex.printStackTrace();
               ToastUtils.showShortToast(EvaluateActivity.this,"评价失败,请稍后再试");
               activity.dismissLoad();
           }

           @Override
           public void onCancelled(Callback.CancelledException cex) {
               // 主动取消
               Log.d("评价-第三个", "" + cex);
               activity.dismissLoad();
           }

           @Override
           public void onFinished() {
               Log.d("评价-第四个", "onFinished");
               activity.dismissLoad();
           }
       });
   }



}
