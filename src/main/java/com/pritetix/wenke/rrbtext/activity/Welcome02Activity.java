/*
 * Shows a splash advertisement fetched from the banner list endpoint, then hands off to the main
 * screen. onCreate builds the views and calls getData, whose POST callback fills list and, only
 * when the first banner has a picture, shows it and starts the handler's one-second ticks. Every
 * other outcome except a parse exception or a cancellation goes straight to MainActivity. Taps on
 * the skip area or the picture also leave the screen, and they set isRun so that later ticks or
 * callbacks do not open MainActivity a second time. Back must be pressed twice within two seconds
 * to exit the process.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.myInvitation.MyInvitationActivity;
import com.pritetix.wenke.rrbtext.myexchange.ExchangeGoodsActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Welcome02Activity extends BaseActivity {

    private Context context;
    private BaseActivity activity;
    private TextView textView;
    private ImageView imageView;
    private LinearLayout ll_tiaoguo;
    private Animation animation;

    String webUrl;
    /**
     * Seconds left in the countdown; countDown lowers it before it is shown, so the displayed
     * values are 2, 1 and then 0 as MainActivity opens.
     */
    private int count = 3;
    /**
     * Banners in server order; only index 0 is ever shown or used for clicks, and an empty list
     * means no response has been parsed yet.
     */
    private ArrayList<Welcome> list = new ArrayList<>();
    private boolean isRun = false;// 判断是否已经切换过页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status and navigation flags exist from API 19, so older releases keep
        // the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_welcome02);
        context = this;
        activity = this;
        textView = (TextView) findViewById(R.id.textView);
        imageView = (ImageView) findViewById(R.id.imageView);
        ll_tiaoguo = (LinearLayout) findViewById(R.id.ll_tiaoguo);

        // Loaded once and reset and restarted on textView at each tick, so the number animates
        // every second.
        animation = AnimationUtils.loadAnimation(this, R.anim.animation_text);

        // getData runs before initClick, but the picture click returns early on an empty list, so
        // a tap before the response arrives does nothing.
        getData();
        initClick();

    }

    private void initClick() {

        ll_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip opens MainActivity at once; setting isRun stops the pending tick from
                // re-arming and keeps countDown from opening MainActivity again.
                Intent intent = new Intent(Welcome02Activity.this, MainActivity.class);
                startActivity(intent);
                isRun = true;
                finish();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 广告尚未加载时不处理点击
                if (list.isEmpty()) {
                    return;
                }
                // 判断跳转
                if (list.get(0).getWebUrl() != null && !list.get(0).getWebUrl().equals("")) {
                    Intent intent = new Intent(Welcome02Activity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", list.get(0).getWebUrl());
                    intent.putExtra("zt", "关");
                    intent.putExtra("title", list.get(0).getTitle());
                    startActivity(intent);
                    isRun = true;
                    finish();
                } else {
                    // Otherwise appUrl is compared with the banners01 and banners02 string
                    // resources; a match opens the invitation or exchange screen only when
                    // app.getUser_2() is non-null, and any other case ignores the tap while the
                    // countdown continues.
                    if (list.get(0).getAppUrl() != null && !list.get(0).getAppUrl().equals("")) {

                        if (list.get(0).getAppUrl().equals(getResources().getString(R.string.banners01))) {// 分享邀请

                            if (activity.app.getUser_2() != null) {
                                Intent intent = new Intent(Welcome02Activity.this, MyInvitationActivity.class);
                                startActivity(intent);
                                isRun = true;
                                finish();
                            }

                        } else if (list.get(0).getAppUrl().equals(getResources().getString(R.string.banners02))) {

                            if (activity.app.getUser_2() != null) {
                                Intent intent = new Intent(Welcome02Activity.this, ExchangeGoodsActivity.class);
                                startActivity(intent);
                                isRun = true;
                                finish();
                            }

                        }
                    }
                }
            }
        });


    }

    // Handler 设计，可以完全分离Thread和UI队列的工作。
    private Handler handler = new Handler() {

        // Each tick decrements count and, while count is positive and no page switch has happened,
        // re-arms itself one second later. It is started only from
        // onSuccess. With count = 3 it shows 2 at 1 s and 1 at 2 s; at 3 s count reaches 0 and
        // MainActivity opens.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {

                textView.setText("" + countDown());
                if (count > 0 && !isRun) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                animation.reset();
                textView.startAnimation(animation);

            }
        }

        ;
    };

    /**
     * Navigation fires only when count reaches 0, where the ticks stop.
     */
    private int countDown() {
        // Returns the decremented value, which handleMessage writes to textView; the isRun test
        // keeps a tap that already left the screen from causing a second MainActivity.
        count--;
        if (count == 0 && isRun == false) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        return count;
    }

    private void getData() {
        activity.showLoad("请稍后");
        Log.d("广告-进行..", "initData");
        // The request is a form POST carrying type, app_id, a millisecond timestamp, category 1
        // and a sign.
        RequestParams params = new RequestParams(Constants.URL + "/app/banner/list");
        Log.d("广告-连接借口？？？", "" + params);
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order, using the same timestamp string that is sent as a parameter, so changing the
        // order or the timestamp variable changes the sign.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("category", "1");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("广告详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only resp_code "000000" counts as success; any other code goes straight to
                    // MainActivity unless isRun is set.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("广告-查看--是否为000", respCode);
                        Log.d("广告-查看--是否成功", str);
                        JSONArray banner = jsonObject.getJSONArray("banners");
                        for (int i = 0; i < banner.length(); i++) {
                            Welcome data = new Welcome();
                            JSONObject job1 = banner.getJSONObject(i);
                            // Missing keys become empty strings rather than nulls, so the later
                            // null-or-empty checks treat absent and blank fields alike.
                            data.setWebUrl(job1.has("webUrl") ? job1.getString("webUrl") : "");
                            data.setPicUrl(job1.has("picUrl") ? job1.getString("picUrl") : "");
                            data.setTitle(job1.has("title") ? job1.getString("title") : "");
                            data.setAppUrl(job1.has("appUrl") ? job1.getString("appUrl") : "");
                            list.add(data);
                        }
                        Log.d("广告-查看--list", list.toString());
                        Log.d("********************", "********************");

                        // The countdown starts only if the first banner has a picUrl; an empty
                        // array or a first banner without one skips the advertisement entirely.
                        if (banner.length() != 0) {
                            if (list.get(0).getPicUrl() != null && !list.get(0).getPicUrl().equals("")) {
                                PublicGo.setImagebjNew(imageView, list.get(0).getPicUrl());
                                handler.sendEmptyMessageDelayed(0, 1000);   /* 开始计时 */
                            } else if (!isRun) {
                                Intent intent = new Intent(Welcome02Activity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else if (!isRun) {
                            Intent intent = new Intent(Welcome02Activity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }


                    } else if (!isRun) {
                        Intent intent = new Intent(Welcome02Activity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    finish();
                }

                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("广告-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                if (!isRun) {
                    Intent intent = new Intent(Welcome02Activity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("广告-第三个", "" + cex);
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
            }

            @Override
            public void onFinished() {
                Log.d("广告-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    /**
     * Static, so the flag is shared by every instance of this class and lasts as long as the
     * process.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    private void exitBy2Click() {
        // The first press arms the flag and a Timer that clears it after 2000 ms on the timer's
        // own thread and then cancels itself; a second press inside that window finishes this
        // screen, calls app.finishActivity() and ends the process with System.exit(0).
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            // 两秒后恢复退出状态
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {

            finish();
            app.finishActivity();
            System.exit(0);
        }
    }

}
