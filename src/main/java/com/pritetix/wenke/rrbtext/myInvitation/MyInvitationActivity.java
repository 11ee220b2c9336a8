/*
 * Shows how many people the current user has invited, fetched from the server as a count when the
 * screen opens. onCreate finds the views, attaches click handlers and then sends one signed POST
 * to the invitee-count endpoint. The returned count is kept in inviteeCount, which is both shown
 * in the label and passed to the invitation-detail screen when the user taps it. The other handler
 * opens the activity-rules web page. Any network error, cancellation or unparsable reply shows a
 * toast and closes the screen.
 */
package com.pritetix.wenke.rrbtext.myInvitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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

public class MyInvitationActivity extends BaseActivity {

    /**
     * Both context and activity hold this screen, so the anonymous listeners and callbacks below
     * can reach it, since inside them `this` is the listener.
     */
    private Context context;
    private BaseActivity activity;
    private TextView tv_emergency;  //活动规则

    private LinearLayout goLook;//邀请明细
    private TextView renNumber;//邀请人数


    /**
     * Starts empty, so tapping the detail row before the reply arrives passes "" to the detail
     * screen.
     */
    String inviteeCount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation);
        activity =this;
        context = this;

        // initView must run before initCLick, because the listeners are attached to views that
        // initView looks up; reversing them would dereference null fields.
        initView();//初始化控件
        initCLick();/*点击事件*/


        getJson();

    }

    private void initCLick() {
        goLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*邀请明细*/
                Intent intent = new Intent(context, MyInvitationActivity_Look.class);
                intent.putExtra("renNumber",inviteeCount);
                startActivity(intent);
            }
        });

        tv_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page is a server URL opened in HDGZActivity; "zt" is always sent as an
                // empty string from here.
                String webUrl = Constants.URL + "/app/reg/activeRule";  //活动规则
                Intent intent = new Intent(context, HDGZActivity.class);
                intent.putExtra("webUrl", webUrl);
                intent.putExtra("zt", "");
                startActivity(intent);
            }
        });
    }

    private void initView() {
        tv_emergency = (TextView) findViewById(R.id.tv_emergency);
        renNumber = (TextView) findViewById(R.id.renNumber);
        goLook = (LinearLayout) findViewById(R.id.goLook);
    }

    private void getJson() {
        activity.showLoad("正在加载");
        Log.d("累计邀请-进行..","initData" );


        RequestParams params = new RequestParams(Constants.URL+"/app/invite/inviteeNum");
        Log.d("累计邀请-连接借口？？？",params+"" );
        // The same millisecond timestamp is sent as a parameter and mixed into the signature, so
        // both must come from this one value.
        String time = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", time);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order; the secret itself is never added as a parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));

        // With no logged-in user, userDbid is still sent, as an empty string.
        if(activity.app.getUser_2() == null){
            params.addParameter("userDbid", "");
        }else{
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("累计邀请详情-成功请求的结果",s );
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String respCode = jsonObject.getString("resp_code");
                    // Only the code "000000" updates the label; any other code leaves it unchanged
                    // and keeps the screen open.
                    if (respCode.equals("000000")) { //成功返回
                        String message = jsonObject.getString("resp_message");
                        Log.d("累计邀请-查看--是否为000" ,respCode);
                        Log.d("累计邀请-查看--是否成功" ,message);

                        // data is read as a string and shown with the suffix, e.g. "3" becomes
                        // "3人".
                        inviteeCount =jsonObject.getString("data");
                        renNumber.setText(inviteeCount + "人");




                    }
                } catch (Exception e) {
                    // Reached when the reply is not JSON or lacks resp_code, resp_message or data.
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }
                // The loading dialog is also dismissed again in onFinished.
                activity.dismissLoad();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("累计邀请-第二个",throwable+"" );
                throwable.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.d("累计邀请-第三个",e+"" );
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("累计邀请-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

}
