/*
 * Shows the daily sign-in screen for the user cached in app and lets that user sign in once per
 * day. onCreate binds the views, reloads the user, fills the screen in updataView and builds a
 * popup. Tapping the sign button reads the cached signIn flag and sends the sign-in request only
 * when that flag is "0". The server reply is copied back into the same cached user object, and a
 * handler message then switches the button to its signed state and refreshes the day count and
 * balance. The rules link opens a separate rules screen.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.circleimageview.CircleImageView;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Sign_Activity extends BaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener {

    private static final String TAG = "Sign_Activity";
    private TextView qdts, isqian, tv_sign_day_text;
    private TextView tv_sign_day, tv_sign_day2, tv_sign_day3, tv_sign_day4;
    private CircleImageView img_user_face;
    private TextView tv_nikename,tv_rrb;

    private TextView tv_emergency;//签到规则
    private Button btn_sign;//签到
    private boolean off = false;
    private Context mContext;
    private ImageView img_grade;//用户等级按钮

    private PopupWindow popupWindow;
    private View popupWindow_view;
    /**
     * Set to this in onCreate; callbacks and the popup code use it to reach app and the loading
     * indicator.
     */
    private BaseActivity activity;// 加载
    /**
     * Groups thousands with commas, so a balance of 1234567 is shown as "1,234,567".
     */
    private DecimalFormat df = new DecimalFormat("#,###");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        mContext = this;
        activity = this;
        inFindViewById();//初始化控件
        // Called before updataView and popwindn, which both read app.getUser_2() to decide what to
        // show.
        app.loadUser();
        updataView();//初始化UI界面
        popwindn();
        btn_sign.setOnClickListener(this);
        tv_emergency.setOnClickListener(this);

    }

    private void inFindViewById() {
        qdts = (TextView) findViewById(R.id.qdts);
        isqian = (TextView) findViewById(R.id.isqian);
        tv_sign_day = (TextView) findViewById(R.id.tv_sign_day);
        tv_sign_day2 = (TextView) findViewById(R.id.tv_sign_day2);
        tv_sign_day3 = (TextView) findViewById(R.id.tv_sign_day3);
        tv_sign_day4 = (TextView) findViewById(R.id.tv_sign_day4);
        tv_emergency = (TextView) findViewById(R.id.tv_emergency);
        btn_sign = (Button) findViewById(R.id.sign);// 签到
        img_grade = (ImageView) findViewById(R.id.img_grade);
        img_user_face = (CircleImageView) findViewById(R.id.img_user_face);
        tv_nikename = (TextView) findViewById(R.id.tv_nikename);
        tv_rrb = (TextView) findViewById(R.id.tv_rrb);
        Drawable drawable = getResources().getDrawable(R.drawable.rgiter);
        Rect rect = new Rect(0, 0, drawable.getIntrinsicWidth() + 5, drawable.getIntrinsicHeight());
        drawable.setBounds(rect);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign:
                // With no cached user the request is never built, because signIn reads the user's
                // dbid.
                if (app.getUser_2() == null) {
                    ToastUtils.showShortToast(mContext, "请先登录~!");
                    break;
                }
                Log.d(TAG, "从自己这里拿的: " + app.getUser_2().getSignIn());
                // "1" means already signed and "0" starts the request; any other flag value does
                // nothing.
                if (app.getUser_2().getSignIn().equals("1")) {
                    ToastUtils.showShortToast(mContext, "今天已签过！");
                } else if (app.getUser_2().getSignIn().equals("0")) {
                    signIn();
                }
                break;
            case R.id.tv_emergency:
                // The rules text lives in its own screen.
                startActivity(new Intent(this, Sign_GZActivity.class));
                break;
        }

    }

    private void popwindn() {
        // Inflated with a null parent so the popup window hosts the view. The day text is filled
        // only when a user is cached; otherwise the layout's default text stays.
        popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.sign_sheet, null, false);
        tv_sign_day_text = (TextView) popupWindow_view.findViewById(R.id.tv_day);
        if (activity.app.getUser_2() != null) {
            tv_sign_day_text.setText("已成功签到" + activity.app.getUser_2().getContinueTime() + "天");
        }
        // The fourth argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        popupWindow.setOutsideTouchable(true);//点击pop框外，pop框消失
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Any touch on the popup content closes it and registers the listener that restores the
        // window alpha. Returning false leaves the touch unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow.setOnDismissListener(new poponDismissListener());
                }

                return false;
            }
        });
    }

    /**
     * Resets the window alpha to 1 so that any dimming applied through backgroundAlpha is undone.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        //在dismiss中恢复透明度
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Required by OnCancelListener; cancelling a dialog has no effect on this screen.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Fills the header from the cached user, or shows logged-out placeholders. For a user, tianshu
     * writes the counters, and a handler message chooses the button state.
     */
    public void updataView() {
        //更新用户数据//用户头像，昵称，仁民币
        if (app.getUser_2() != null) { //登陆成功
            Log.d(TAG, "进页面: ");
            tianshu();
            // Only "0" leaves the button enabled (message 2); every other value, including "1",
            // shows the signed state (message 3).
            if (app.getUser_2().getSignIn().equals("0")) {
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(3);
            }

            qdts.setText("已连续签到" + app.getUser_2().getContinueTime() + "天");


            tv_nikename.setText("" + app.getUser_2().getNickname());
            Log.d(TAG, "签到人: " + app.getUser_2().getNickname());


            ImageOptions options = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.loadfaild)
                    .setFailureDrawableId(R.drawable.loadfaild).build();
            // The avatar URL is Constants.imgURL with the user's relative image path appended.
            // While the image loads, and if loading fails, loadfaild is shown.
            x.image().bind(img_user_face, Constants.imgURL + app.getUser_2().getUrlImg(), options);


            // Grades 1 to 5 each pick their own badge; any other grade falls back to the v1 badge.
            switch (app.getUser_2().getGrade()) {//等级
                case 1:
                    img_grade.setImageResource(R.drawable.v1);

                    break;
                case 2:
                    img_grade.setImageResource(R.drawable.v2);

                    break;
                case 3:
                    img_grade.setImageResource(R.drawable.v3);

                    break;
                case 4:
                    img_grade.setImageResource(R.drawable.v4);
                    break;
                case 5:
                    img_grade.setImageResource(R.drawable.v5);
                    break;
                default:
                    img_grade.setImageResource(R.drawable.v1);
                    break;
            }

        } else {//登陆失败//请点击登陆！
            // Without a user the balance shows 0, and tapping the avatar opens the login screen.
            tv_rrb.setText("仁民币 0");
            tv_nikename.setText("请点击头像登录");
            img_user_face.setImageResource(R.drawable.ic_launcher);
            img_user_face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(Sign_Activity.this, LoginActivity.class));
                }
            });
        }

    }


    /**
     * Writes the consecutive-day count and the comma-formatted balance from the cached user; it
     * must only run when getUser_2() is not null.
     */
    private void tianshu() {
        qdts.setText("已连续签到" + app.getUser_2().getContinueTime() + "天");
        tv_rrb.setText("仁民币 " + df.format(app.getUser_2().getRrb()));
        Log.d(TAG, "签到人人币: " + app.getUser_2().getRrb());
        Log.d(TAG, "签到天数: " + app.getUser_2().getContinueTime());
    }

    /**
     * Collects every button-state change in one place, so the network callback only sends message
     * numbers.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent after a sign-in reply. It disables the button and reruns tianshu, because
                // the reply has just replaced the day count and balance.
                case 1:
                    btn_sign.setEnabled(false);
                    btn_sign.setText("已签到");
                    isqian.setText("已签到,请继续坚持哦!");
                    btn_sign.setBackgroundResource(R.drawable.bg_round);
                    tianshu();
                    Log.d(TAG, "签到成功设置最新天数: " + app.getUser_2().getContinueTime());
                    Log.d(TAG, "签到成功设置最新钱: " + app.getUser_2().getRrb());
                    break;

                // Not signed today: the button stays clickable with its default background.
                case 2:
                    btn_sign.setEnabled(true);
                    btn_sign.setText("点击签到");
                    isqian.setText("您今天还没有签到哦!");

                    break;
                // Already signed when the screen opened; tianshu has already run in updataView, so
                // only the button and hint change.
                case 3:
                    btn_sign.setEnabled(false);
                    btn_sign.setText("已签到");
                    isqian.setText("已签到,请继续坚持哦!");
                    btn_sign.setBackgroundResource(R.drawable.bg_round);

                    break;
            }

            super.handleMessage(msg);
        }
    };

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not only its background.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 签到 //签到，添加loading效果
     */
    private void signIn() {

        // Shows the loading indicator before the request. The callbacks below hide it again.
        activity.showLoad("正在加载");

        Log.d(TAG, "签到访问网络: ");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/signin");
        // The same millisecond timestamp is sent as a parameter and also hashed into sign, so both
        // must come from this one value.
        String timestamp = System.currentTimeMillis() + "";

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of type, timestamp, app id and app secret joined in that order;
        // the secret itself is not sent.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + "" + Constants.APP_ID + "" + Constants.APP_SECRET));
        //userId
        params.addParameter("userdbid", app.getUser_2().getDbid());


        // The date is formatted as year-month-day with dashes, using the device's default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String dateStr = formatter.format(curDate);
        params.addParameter("newtime", dateStr);

        Log.d(TAG, "当前用户的dbid: " + app.getUser_2().getDbid());
        Log.d(TAG, "日期: " + dateStr);


        // The xUtils callbacks below run for the POST. onFinished is called after onSuccess,
        // onError or onCancelled.
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "1成功: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when resp_code is missing, which skips to the
                    // catch block.
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String message = jsonObject.getString("resp_message");
                        Log.d("签到-查看--是否为000", respCode);
                        Log.d("签到-查看--是否成功", message);
                        User user = new User();
                        // The data object must hold isSign and continueTime as strings and rrb as
                        // an int; a missing key throws and leaves the cached user partly updated.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        Log.d(TAG, "调用签到接口从服务器拿: 标识符isSign:" + jsonObject1.getString("isSign"));
                        if (app.getUser_2() != null) {
                            // The cached user is updated in place, so the next tap on the button
                            // sees the new flag without reloading the user.
                            app.getUser_2().setSignIn(jsonObject1.getString("isSign"));//标识符
                            app.getUser_2().setContinueTime(jsonObject1.getString("continueTime"));//连续天数
                            app.getUser_2().setRrb(jsonObject1.getInt("rrb"));//仁民币
                            Log.d(TAG, "解析最新天数: " + jsonObject1.getString("continueTime"));
                            Log.d(TAG, "解析最新钱: " + jsonObject1.getInt("rrb"));
                            handler.sendEmptyMessage(1);
                        } else {
                            ToastUtils.showShortToast(Sign_Activity.this, "请先登录~!");
                        }

                    } else if (respCode.equals("000003")) {
                        // The "000003" code is handled the same way as "000000": the data block is
                        // copied into the cached user and message 1 is sent.
                        String message = jsonObject.getString("resp_message");
                        Log.d("签到-查看--是否为000", respCode);
                        Log.d("签到-查看--是否成功", message);
                        User user = new User();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        Log.d(TAG, "调用签到接口从服务器拿: 标识符isSign:" + jsonObject1.getString("isSign"));
                        if (app.getUser_2() != null) {
                            app.getUser_2().setSignIn(jsonObject1.getString("isSign"));//标识符
                            app.getUser_2().setContinueTime(jsonObject1.getString("continueTime"));//连续天数
                            app.getUser_2().setRrb(jsonObject1.getInt("rrb"));//仁民币
                            Log.d(TAG, "解析最新天数: " + jsonObject1.getString("continueTime"));
                            Log.d(TAG, "解析最新钱: " + jsonObject1.getInt("rrb"));
                            handler.sendEmptyMessage(1);
                        } else {
                            ToastUtils.showShortToast(Sign_Activity.this, "请先登录~!");
                        }
                    } else {
                        // Any other code shows the server's message. optString does not throw when
                        // the key is missing.
                        ToastUtils.showShortToast(Sign_Activity.this, jsonObject.optString("resp_message"));
                    }
                } catch (JSONException e) {
                    // On a parse error only the stack trace is printed; the button keeps its
                    // previous state.
                    e.printStackTrace();
                }
                activity.dismissLoad();//取消加载
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error is only logged: no toast is shown and the button stays enabled
                // for another try.
                Log.d(TAG, "2失败: " + ex);
                activity.dismissLoad();//取消加载
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                // Cancellation is only logged; onFinished still hides the loading indicator.
                Log.d(TAG, "3: " + cex);
            }

            @Override
            public void onFinished() {
                Log.d(TAG, "4: ");
                // onFinished runs on every outcome, so the indicator is hidden even when onSuccess
                // did not reach its own dismissLoad.
                activity.dismissLoad();//取消加载
            }
        });


    }

}
