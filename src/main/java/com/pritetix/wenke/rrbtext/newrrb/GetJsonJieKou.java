/*
 * Asks the server how many rewards a message has received and shows that count on a
 * caller-supplied TextView. rewardCountSS stores the activity, context, message id and view in
 * fields, then posts a signed form request. rewardCount posts the same request but reads
 * everything from those fields. The network callback writes the parsed count into number and posts
 * message 1 to handler, which updates the view and sets a click that opens the reward list for the
 * message.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity_public.LookDaShangActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetJsonJieKou {
    //接口获取是否有人打赏该商品
    private TextView view;
    /**
     * Message id, sent as the msgdbid parameter and passed on to LookDaShangActivity when the
     * count view is tapped.
     */
    private String msgdbid;
    /**
     * Last count parsed from recordCount, starting at 0; it keeps its previous value when the
     * server answers with any resp_code other than 000000.
     */
    public int number=0;
    private BaseActivity activity;
    private Context context;
    /**
     * Precondition: rewardCountSS must already have run on this instance, since activity, view,
     * context and msgdbid are read from fields that only rewardCountSS assigns.
     */
    public void rewardCount(){
        activity.showLoad("正在加载");
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？",""+params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order, so reordering the pieces or hashing a timestamp other than the one sent changes
        // the digest.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp
                + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid",msgdbid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            /**
             * 请求成功
             */
            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only resp_code 000000 updates number and notifies the handler; other codes
                    // leave the view as it was, and a missing resp_code or recordCount key throws
                    // into the catch below, which hides the view.
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        number = jsonObject.getInt("recordCount");
                        // The view's text and click listener are set in handleMessage rather than
                        // here, so that update runs on the handler's thread.
                        handler.sendEmptyMessage(1);
                    }
                    Log.d("(总打赏人数)详情-number", number + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    GetJsonJieKou.this.view.setVisibility(View.GONE);
                }
                activity.dismissLoad();

            }

            /**
             * 请求失败
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("(总打赏人数)-第二个",""+ex);
                ex.printStackTrace();
                activity.dismissLoad();
                GetJsonJieKou.this.view.setVisibility(View.GONE);
            }

            /**
             * 请求关闭
             */
            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("(总打赏人数)-第三个",""+cex);
                activity.dismissLoad();
                // A cancelled request closes the whole calling activity, not only the loading
                // indicator.
                activity.finish();
            }

            /**
             * 请求结束
             */
            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
                activity.dismissLoad();

            }
        });

    }

    /**
     * Built with the no-argument Handler constructor, which binds to the Looper of the thread that
     * creates this object, so instances must be created on a thread that has one, typically the
     * main thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                case 1:
                    // Example: recordCount 3 shows the view with "3" followed by the
                    // R.string.dsrds text and makes it clickable; recordCount 0 hides it, so no
                    // click target is shown.
                    if(number!=0){
                        view.setVisibility(View.VISIBLE);
                        view.setText(number+context.getResources().getString(R.string.dsrds));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, LookDaShangActivity.class);
                                intent.putExtra("msgdbid",msgdbid);
                                activity.startActivity(intent);
                            }
                        });
                    }else{
                        view.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * activity is final so the anonymous callback below can use the parameter directly, while
     * handleMessage reaches the same object through the field assigned next.
     */
    public void rewardCountSS(final BaseActivity activity, Context context, String msgdbid, TextView view){
        // the handler works on the fields
        this.activity = activity;
        this.context = context;
        this.msgdbid = msgdbid;
        this.view = view;
        activity.showLoad("正在加载");
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？",""+params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp
                + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid",msgdbid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            /**
             * 请求成功
             */
            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        number = jsonObject.getInt("recordCount");
                        handler.sendEmptyMessage(1);
                    }
                    Log.d("(总打赏人数)详情-number", number + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    GetJsonJieKou.this.view.setVisibility(View.GONE);
                }
                // The loading indicator is dismissed on both the success path and the
                // parse-failure path.
                activity.dismissLoad();

            }

            /**
             * 请求失败
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("(总打赏人数)-第二个",""+ex);
                ex.printStackTrace();
                activity.dismissLoad();
                GetJsonJieKou.this.view.setVisibility(View.GONE);
            }

            /**
             * 请求关闭
             */
            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("(总打赏人数)-第三个",""+cex);
                activity.dismissLoad();
                activity.finish();
            }

            /**
             * 请求结束
             */
            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
                activity.dismissLoad();

            }
        });

    }



}
