/*
 * Shows the seller's side of one trade order, identified by the dealCode extra, and lets the
 * seller act on it. onCreate reads the launching intent's extras. Then initView caches widgets,
 * bindEvent wires the buttons, and getJSON posts to the order-detail endpoint, fills msgOrder and
 * posts message 1 so the handler calls updateView. updateView picks the status text, image and
 * visible buttons from the order status. Each action posts a signed form request; on code 000000
 * it patches msgOrder and redraws, refetches, or returns a result and finishes. Closing or
 * pressing back returns index, status, total and evaluation flags to the caller through the
 * launching intent.
 */
package com.pritetix.wenke.rrbtext.activity_trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity_trade.dialog.ConfirmPriceDialog;
import com.pritetix.wenke.rrbtext.dialog.ReleaseProduceDialog;
import com.pritetix.wenke.rrbtext.entity.MsgOrder;
import com.pritetix.wenke.rrbtext.jmessage.chatting.ChatActivity;
import com.pritetix.wenke.rrbtext.newrrb.PingJia_QG_Look_Activity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Relies on BaseActivity for app, showLoad, dismissLoad and closeClick. msgOrder stays null until
 * the first successful detail fetch, so most actions assume a fetch has already finished.
 */
public class MyTradeSellDetailActivity extends BaseActivity {
    public static String TAG = "MyTradeSellDetail";
    /**
     * The launching intent itself, reused as the result: extras are added to it and it is passed
     * to setResult, so whatever the caller originally put in it travels back as well.
     */
    public Intent intent;
    String dealCode;
    /**
     * Row position supplied by the caller, 0 when the extra is absent, echoed back unchanged in
     * every result this activity sets.
     */
    int index;

    /**
     * Built fresh by each successful getJSON; the cancel actions mutate it in place before a
     * redraw.
     */
    private MsgOrder msgOrder;

    private TextView tv_showstatus, tv_sjr, tv_phone, tv_address, tv_content, tv_money, tv_date, tv_type, tv_dbid, tv_company, tv_companynumber, tv_time;
    private ImageView img_type, iv_photo, img_face;
    private LinearLayout ll_type, ll_company;
    private RelativeLayout rl_link;
    private TextView btn_change, btn_rejectcancel, btn_acceptcancel, btn_release, btn_comment, btn_look, tv_nick;
    /**
     * The three dialog fields hold the instance currently shown, so listeners created before
     * create() can still reach and dismiss it.
     */
    private ConfirmPriceDialog confirmPriceDialog;
    private ConfirmDialog confirmDialog;
    private ReleaseProduceDialog releaseProduceDialog;
    /**
     * Defaults to 1 when the extra is absent; it is only passed back to the caller under the
     * result key helpshare.
     */
    int helpShare = 1;
    /**
     * Counterpart display data. face and nickName come from extras first and may be replaced by
     * getJSON; jiguangphone is the chat target id used by link_other.
     */
    String face = null, nickName = null, username = null, jiguangphone = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_myselldetail);

        intent = getIntent();
        dealCode = intent.getStringExtra("dealCode");
        index = intent.getIntExtra("index", 0);
        face = intent.getStringExtra("face");
        username = intent.getStringExtra("username");
        nickName = intent.getStringExtra("nick");
        helpShare = intent.getIntExtra("helpShare", 1);
        jiguangphone = intent.getStringExtra("jiguangphone");
        Log.d(TAG, "nickName: " + nickName);
        // Without a dealCode there is nothing to fetch, so the activity closes before any view is
        // bound; the other extras may be null and are handled later.
        if (dealCode == null) {
            finish();
        } else {
            // initView must run before bindEvent, which sets listeners on the views it finds, and
            // getJSON comes last because its callback ends in updateView writing to those views.
            initView();
            bindEvent();
            getJSON();
        }

    }

    public void look_order() {
        // Request code 2 is shared with comment_order, so onActivityResult refetches the order
        // after either screen returns RESULT_OK.
        Intent intent = new Intent(this, PingJia_QG_Look_Activity.class);
        intent.putExtra("dealCode", msgOrder.getDealCode());
        startActivityForResult(intent, 2);
    }


    public void bindEvent() {
        // Only the rl_link handler checks msgOrder for null; the other buttons reach it through
        // their action methods.
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_order();
            }
        });
        btn_rejectcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectcancel_order();
            }
        });
        btn_acceptcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptcancel_order();
            }
        });
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release_order();
            }
        });
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_order();
            }
        });
        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                look_order();
            }
        });
        rl_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgOrder != null) link_other();
            }
        });

    }

    /**
     * Agrees to the counterpart's cancel request. On code 000000 the order is set to status 25
     * locally, without a refetch, and message 1 redraws it in the cancelled state.
     */
    public void sendAcceptCancelOrder() {
        showLoad("正在上传价格");
        // Every request in this class shares this form: content-type header, type, app_id,
        // timestamp and sign, then the logged-in user's dbid from app.getUser_2() and the deal
        // code.
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/agreeApply");
        // Milliseconds since the epoch as a decimal string; the same string goes into the
        // timestamp field and into the signature input, so both must use this one value.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in
        // exactly that order.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", msgOrder.getDealCode());

        Log.d(TAG, params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                // Any JSON failure, including a missing resp_code, only prints the stack trace and
                // leaves the view as it was.
                try {
                    String respCode = new JSONObject(result).getString("resp_code");
                    if (respCode.equals("000000")) {
                        msgOrder.setStatus(25);
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(MyTradeSellDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // dismissLoad is also called from onError, onCancelled and onFinished, so the
                // loading indicator is closed on every outcome.
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });

    }

    public void acceptcancel_order() {
        sendAcceptCancelOrder();
    }

    /**
     * Declines the cancel request. On success cancelStatus becomes 1, which in updateView's status
     * 5 branch hides both cancel buttons and switches the status text.
     */
    public void sendRejectCancelOrder() {
        showLoad("正在上传价格");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/noAgreeApply");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", msgOrder.getDealCode());

        Log.d(TAG, params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    String respCode = new JSONObject(result).getString("resp_code");
                    if (respCode.equals("000000")) {
                        msgOrder.setCancelStatus(1);
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(MyTradeSellDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    public void rejectcancel_order() {
        sendRejectCancelOrder();
    }

    /**
     * Reports the goods as sent. Dialog type 0 maps to sendType 2 with empty company and tracking
     * fields, and any other type maps to sendType 1 with the entered values.
     */
    public void sendReleaseOrder(int type, String company, String companyNumber) {
        showLoad("正在上传价格");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/sendGoods");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", msgOrder.getDealCode());
        // For example, type 0 sends sendType 2, expressCompany "" and trackNumber ""; updateView
        // later hides ll_company and shows the face-to-face label for sendType 2.
        params.addParameter("sendType", type == 0 ? 2 : 1);
        params.addParameter("expressCompany", type == 0 ? "" : company);
        params.addParameter("trackNumber", type == 0 ? "" : companyNumber);

        Log.d(TAG, params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    String respCode = new JSONObject(result).getString("resp_code");
                    if (respCode.equals("000000")) {
                        // Unlike the cancel actions, success refetches the whole order so the
                        // server's new status and shipping fields are shown; getJSON opens its own
                        // loading indicator.
                        getJSON();
                    } else {
                        Toast.makeText(MyTradeSellDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });

    }

    public void release_order() {
        // A new dialog is built on every tap and stored in releaseProduceDialog before show, so
        // both listeners, which can only fire after showing, dismiss it through the field.
        ReleaseProduceDialog.Builder builder = new ReleaseProduceDialog.Builder(this);
        builder.setOkBtn("确定").setCancelBtn("取消").setPositiveListener(new ReleaseProduceDialog.Builder.ClickListener() {
            @Override
            public void click(int type, String company, String companyNumber) {
                releaseProduceDialog.dismiss();
                sendReleaseOrder(type, company, companyNumber);
            }
        }).setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseProduceDialog.dismiss();
            }
        });
        releaseProduceDialog = builder.create();
        releaseProduceDialog.show();

    }

    /**
     * Posts a new price and freight. On success it finishes at once with RESULT_OK instead of
     * redrawing, so the caller receives the new total directly.
     */
    public void sendChangeOrder(int price, int freight) {
        showLoad("正在上传价格");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/changeOrderMsgMoney");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", msgOrder.getDealCode());
        params.addParameter("price", price);
        params.addParameter("freight", freight);

        Log.d(TAG, params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    String respCode = new JSONObject(result).getString("resp_code");
                    if (respCode.equals("000000")) {
                        // The local total becomes price plus freight; change_order always passes
                        // freight 0, so an entered 120 gives a total of 120.
                        msgOrder.setTotle(price + freight);
                        // Same seven extras as closeClick and onKeyDown, with the keys spelled
                        // exactly as the caller reads them.
                        intent.putExtra("index", index);
                        intent.putExtra("status", msgOrder.getStatus());
                        intent.putExtra("helpshare", helpShare);
                        intent.putExtra("totle", msgOrder.getTotle());
                        intent.putExtra("cacnelStatus", msgOrder.getCancelStatus());
                        intent.putExtra("IsBuyerEvaluate", msgOrder.getIsBuyerEvaluate());
                        intent.putExtra("IsSellerEvaluate", msgOrder.getIsSellerEvaluate());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(MyTradeSellDetailActivity.this, "改价失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });

    }

    public void change_order() {
        Log.d(TAG, "！传入到修改价格的原价格: " + msgOrder.getTotle());
        // The dialog is seeded with the current total as text; the entered string is parsed as an
        // int and sent as the price with freight 0, so the new total equals the entered price.
        ConfirmPriceDialog.Builder builder = new ConfirmPriceDialog.Builder(this);
        builder.setPrice(msgOrder.getTotle() + "").setPositiveListener(new ConfirmPriceDialog.Builder.ClickListener() {
            @Override
            public void click(String price) {
                confirmPriceDialog.dismiss();
                sendChangeOrder(Integer.parseInt(price), 0);
            }
        }).setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPriceDialog.dismiss();
            }
        });
        confirmPriceDialog = builder.create();
        confirmPriceDialog.show();
    }

    /**
     * Three outcomes: not logged in opens LoginActivity; logged in but app.isReg false only shows
     * a toast; otherwise ChatActivity opens.
     */
    public void link_other() {
        Log.d(TAG, "对方的名字: " + msgOrder.getUserPhone());
        if (app.getUser_2() != null) {
            Log.d(TAG, "用户已登录: ");
            if (app.isReg) {
                Log.d(TAG, "极光已登陆: ");
                Intent chatIntent = new Intent(MyTradeSellDetailActivity.this, ChatActivity.class);
                // The target is jiguangphone when the order has a buyer phone and the fixed id rrb
                // otherwise; the string concatenation turns a null jiguangphone into the text
                // null.
                if (msgOrder.getUserPhone() != null) {
                    chatIntent.putExtra("targetId", "" + jiguangphone);
                    Log.d(TAG, "对方的名字: " + msgOrder.getUserPhone());
                } else {
                    chatIntent.putExtra("targetId", "rrb");
                }
                chatIntent.putExtra("targetAppKey", "YOUR_JPUSH_APP_KEY");
                chatIntent.putExtra("fromGroup", false);
                // With CLEAR_TOP, if a ChatActivity is already in the task the activities above it
                // are closed and it receives this intent.
                chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chatIntent);
                return;
            } else {
                Log.d(TAG, "极光未登陆: ");
                ToastUtils.showShortToast(MyTradeSellDetailActivity.this, "联系商家中...");
                return;
            }
        } else {
            Log.d(TAG, "用户未登录: ");
            startActivity(new Intent(MyTradeSellDetailActivity.this, LoginActivity.class));
            return;
        }
    }

    public void comment_order() {
        // Request code 2 makes a RESULT_OK return trigger a refetch in onActivityResult, so a new
        // evaluation shows up here.
        Intent intent = new Intent(MyTradeSellDetailActivity.this, CommentOrderActivity.class);
        intent.putExtra("dealCode", msgOrder.getDealCode());
        startActivityForResult(intent, 2);
    }

    /**
     * Posts a cancel for this order and, on success, sets status 25 locally and redraws, the same
     * local update as sendAcceptCancelOrder.
     */
    public void sendCancelOrder(String resourn) {
        showLoad("正在取消订单");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/cancelMsgOrders");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", msgOrder.getDealCode());

        Log.d(TAG, params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    String respCode = new JSONObject(result).getString("resp_code");
                    if (respCode.equals("000000")) {
                        msgOrder.setStatus(25);
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(MyTradeSellDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });

    }

    public void cancel_order() {
        Toast.makeText(MyTradeSellDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // Caches every widget updateView writes to. Avatar and nickname are drawn from the extras
        // right away when present, so they appear before the fetch completes; the avatar path is
        // appended to Constants.imgURL.
        tv_showstatus = (TextView) findViewById(R.id.tv_showstatus);
        tv_sjr = (TextView) findViewById(R.id.tv_sjr);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_date = (TextView) findViewById(R.id.tv_date);
        img_type = (ImageView) findViewById(R.id.img_type);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_dbid = (TextView) findViewById(R.id.tv_dbid);
        tv_type = (TextView) findViewById(R.id.tv_type);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_companynumber = (TextView) findViewById(R.id.tv_companynumber);
        ll_company = (LinearLayout) findViewById(R.id.ll_company);
        tv_time = (TextView) findViewById(R.id.tv_time);

        btn_change = (TextView) findViewById(R.id.btn_change);
        btn_rejectcancel = (TextView) findViewById(R.id.btn_rejectcancel);
        btn_acceptcancel = (TextView) findViewById(R.id.btn_acceptcancel);
        btn_release = (TextView) findViewById(R.id.btn_release);
        btn_comment = (TextView) findViewById(R.id.btn_comment);
        btn_look = (TextView) findViewById(R.id.btn_look);
        rl_link = (RelativeLayout) findViewById(R.id.rl_link);

        img_face = (ImageView) findViewById(R.id.img_face);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        if (face != null) {
            PublicGo.setImagebj(img_face, Constants.imgURL + face);
        }
        if (nickName != null) {
            tv_nick.setText(nickName);
        }
    }

    /**
     * Redraws everything from msgOrder and does nothing while it is null; it is reached through
     * handler message 1 on the main thread.
     */
    public void updateView() {
        if (msgOrder != null) {
            if (face != null) {
                PublicGo.setImagebj(img_face, Constants.imgURL + face);
            }
            if (nickName != null) {
                tv_nick.setText(nickName);
            }
            tv_sjr.setText(msgOrder.getSjr());
            tv_phone.setText(msgOrder.getPhone());
            tv_address.setText(msgOrder.getAddress());
            tv_content.setText(msgOrder.getTitle());
            tv_money.setText(msgOrder.getTotle() + "");
            tv_dbid.setText(msgOrder.getDealCode());

            // ll_type is only ever made visible here, never hidden, so once an order at status 10
            // or above is drawn it stays shown.
            if (msgOrder.getStatus() >= 10) {
                ll_type.setVisibility(View.VISIBLE);
            }

            // sendType 2 is the face-to-face value written by sendReleaseOrder for dialog type 0;
            // every other value is shown as courier delivery with company and tracking number.
            if (msgOrder.getSendType() == 2) {
                ll_company.setVisibility(View.GONE);
                tv_type.setText("面对面交易");
            } else {
                ll_company.setVisibility(View.VISIBLE);
                tv_type.setText("快递");
                tv_company.setText(msgOrder.getExpressCompany());
                tv_companynumber.setText(msgOrder.getTrackNumber());
            }

            // mainImage holds paths separated by |, and only the first is shown, so a.jpg|b.jpg
            // shows a.jpg. The length check matters because split drops trailing empty strings, so
            // a value of just | yields an empty array.
            if (msgOrder.getMainImage() != null && !msgOrder.getMainImage().equals("")) {
                String[] imgs = msgOrder.getMainImage().split("\\|");
                if (imgs.length != 0) {
                    PublicGo.setImageNew(iv_photo, imgs[0]);
                }

            }
            // Every action button and the timer are hidden first so a redraw after a status change
            // shows only what the switch turns on. A status outside the listed cases keeps them
            // all hidden and leaves the earlier status text and image.
            btn_change.setVisibility(View.GONE);
            btn_release.setVisibility(View.GONE);
            btn_comment.setVisibility(View.GONE);
            btn_look.setVisibility(View.GONE);
            btn_acceptcancel.setVisibility(View.GONE);
            btn_rejectcancel.setVisibility(View.GONE);

            tv_time.setVisibility(View.GONE);

            switch (msgOrder.getStatus()) {
                case 3://待修改价格
                    img_type.setImageResource(R.drawable.xq_dfk);
                    tv_time.setVisibility(View.VISIBLE);
                    // Remaining time is the deadline minus now in milliseconds; a deadline missing
                    // from the response was set to the fetch time, so the difference is zero or
                    // negative by the time this runs.
                    tv_time.setText("剩" + TypeUtil.getTimeString(msgOrder.getCreateDateEnd() - System.currentTimeMillis()) + "失效");
                    tv_showstatus.setText("待修改价格");
                    btn_change.setVisibility(View.VISIBLE);
                    break;
                case 5://待发货
                    img_type.setImageResource(R.drawable.order_stuts_img);
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText("剩" + TypeUtil.getTimeString(msgOrder.getPayDateEnd() - System.currentTimeMillis()) + "失效");
                    btn_release.setVisibility(View.VISIBLE);
                    // cancelStatus 1 hides the accept and reject buttons, and any other value
                    // shows both; sendRejectCancelOrder sets it to 1 locally.
                    if (msgOrder.getCancelStatus() == 1) {
                        tv_showstatus.setText("待确认完成");
                        btn_acceptcancel.setVisibility(View.GONE);
                        btn_rejectcancel.setVisibility(View.GONE);

                    } else {
                        tv_showstatus.setText("对方申请退款");
                        btn_acceptcancel.setVisibility(View.VISIBLE);
                        btn_rejectcancel.setVisibility(View.VISIBLE);
                    }

                    break;
                case 10://等待对方确认
                    img_type.setImageResource(R.drawable.order_stuts_img);
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText("剩" + TypeUtil.getTimeString(msgOrder.getSendDoodsDateEnd() - System.currentTimeMillis()) + "失效");
                    tv_showstatus.setText("等待对方确认");
                    break;
                case 15://待评价
                    img_type.setImageResource(R.drawable.xq_dpj);
                    tv_showstatus.setText("待评价");
                    btn_comment.setVisibility(View.VISIBLE);
                    break;
                case 18:
                    img_type.setImageResource(R.drawable.xq_dpj);
                    // Status 18 shows the comment button only when isSellerEvaluate is 1.
                    if (msgOrder.getIsSellerEvaluate() == 1) {
                        tv_showstatus.setText("待评价");
                        btn_comment.setVisibility(View.VISIBLE);
                    } else {
                        tv_showstatus.setText("已经评价，等待对方评价");
                        btn_comment.setVisibility(View.GONE);
                    }
                    break;
                case 20://已完成
                    img_type.setImageResource(R.drawable.xq_ywc);
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText("交易已完成，如有任何异议请与对方联系");
                    tv_showstatus.setText("已完成");
                    btn_look.setVisibility(View.VISIBLE);
                    break;
                case 25://已取消
                    img_type.setImageResource(R.drawable.xq_yqx);
                    tv_showstatus.setText("订单已经取消");
                    break;
            }

            // Fields are joined without zero padding, and the month is shifted up from the 0-based
            // Calendar value in the device time zone, so month index 0 with hour 9, minute 5 and
            // second 3 gives month 1 and time 9:5:3.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(msgOrder.getCreateDate()));
            tv_date.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread creating
     * the activity, the main thread; network callbacks post message 1 to have updateView run
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateView();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Fetches by the dealCode from the intent, not msgOrder's, so it works before any order is
     * loaded. On code 000000 it builds a new MsgOrder and posts message 1; a failure code, any
     * JSON error or a network error shows a toast and finishes the activity.
     */
    public void getJSON() {
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/getOrderMsgXq");
        String timestamp = System.currentTimeMillis() + "";

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("dealCode", dealCode);

        Log.d(TAG, params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);

                        JSONObject job1 = jsonObject.getJSONObject("data");

                        msgOrder = new MsgOrder();


                        // data.msg supplies only the title and main image; everything else comes
                        // from data.order_msg.
                        JSONObject msgJSON = job1.getJSONObject("msg");
                        msgOrder.setTitle(msgJSON.getString("title"));
                        msgOrder.setMainImage(msgJSON.getString("mainImg"));

                        JSONObject orderJson = job1.getJSONObject("order_msg");
                        // Keys read through has() fall back to a default. The rest use getString,
                        // getInt, getLong or getDouble, which throw JSONException when absent and
                        // send the whole fetch to the catch that finishes the activity.
                        msgOrder.setDbid(orderJson.has("dbid") ? orderJson.getString("dbid") : "");
                        msgOrder.setTotle(orderJson.getInt("tmpTotal"));
                        // buyerPhone feeds both userPhone, which link_other checks, and phone,
                        // which is displayed.
                        msgOrder.setUserPhone(orderJson.getString("buyerPhone"));
                        msgOrder.setSellerPhoneWK(orderJson.getString("sellerPhone"));
                        msgOrder.setStatus(orderJson.getInt("status"));
                        msgOrder.setAddress(orderJson.getString("buyerDetailedAddress"));
                        msgOrder.setSjr(orderJson.has("buyerName") ? orderJson.getString("buyerName") : "");
                        msgOrder.setPhone(orderJson.getString("buyerPhone"));
                        msgOrder.setRmbMoney(orderJson.getDouble("rmbMoney"));
                        msgOrder.setRrbMoney(orderJson.getInt("rrbMoney"));
                        msgOrder.setFreight(orderJson.getDouble("freight"));
                        msgOrder.setExpressCompany(orderJson.getString("expressCompany"));
                        msgOrder.setSendType(orderJson.getInt("sendType"));
                        msgOrder.setTrackNumber(orderJson.getString("trackNumber"));
                        // createDate falls back to now when absent, so the date line always has a
                        // value.
                        msgOrder.setCreateDate(orderJson.has("createDate") ? orderJson.getLong("createDate") : System.currentTimeMillis());
                        msgOrder.setDealCode(orderJson.getString("dealCode"));
                        msgOrder.setIsBuyerEvaluate(orderJson.getInt("isBuyerEvaluate"));
                        msgOrder.setIsSellerEvaluate(orderJson.getInt("isSellerEvaluate"));
                        msgOrder.setCancelStatus(orderJson.getInt("cancel"));
                        msgOrder.setPrice(orderJson.getDouble("price"));

                        // Missing deadlines fall back to the current time, which makes the
                        // countdown in updateView start at or below zero.
                        msgOrder.setCreateDateEnd(orderJson.has("createDateEnd") ? orderJson.getLong("createDateEnd") : System.currentTimeMillis());
                        msgOrder.setPayDateEnd(orderJson.has("payDateEnd") ? orderJson.getLong("payDateEnd") : System.currentTimeMillis());
                        msgOrder.setSendDoodsDateEnd(orderJson.has("sendDoodsDateEnd") ? orderJson.getLong("sendDoodsDateEnd") : System.currentTimeMillis());

                        //商家跟用户
                        if (face == null || jiguangphone == null) {
                            JSONObject userJSON = msgJSON.getJSONObject("user");
                            face = userJSON.has("urlImg") ? userJSON.getString("urlImg") : null;
                            nickName = userJSON.has("nickname") ? userJSON.getString("nickname") : null;
                            jiguangphone = userJSON.has("username") ? userJSON.getString("username") : "";
                            String userdbid = userJSON.has("dbid") ? userJSON.getString("dbid") : "";
                            if (app.getUser_2() != null && userdbid.equals(app.getUser_2().getDbid())) {
                                JSONObject order_msguser = orderJson.getJSONObject("user");
                                nickName = order_msguser.has("nickname") ? order_msguser.getString("nickname") : "";
                                face = order_msguser.has("urlImg") ? order_msguser.getString("urlImg") : "";
                                jiguangphone = order_msguser.has("username") ? order_msguser.getString("username") : "";
                            }
                        }

                        // Posting rather than calling updateView directly routes the redraw
                        // through the main-thread handler.
                        handler.sendEmptyMessage(1);

                    } else {
                        Toast.makeText(MyTradeSellDetailActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyTradeSellDetailActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Toast.makeText(MyTradeSellDetailActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                getJSON();
                intent.putExtra("index", index);
                setResult(1, intent);
            }
        }
    }

    @Override
    public void closeClick(View view) {
        if (msgOrder == null) {
            super.closeClick(view);
            return;
        }
        intent.putExtra("index", index);
        intent.putExtra("status", msgOrder.getStatus());
        intent.putExtra("helpshare", helpShare);
        intent.putExtra("totle", msgOrder.getTotle());
        intent.putExtra("cacnelStatus", msgOrder.getCancelStatus());
        intent.putExtra("IsBuyerEvaluate", msgOrder.getIsBuyerEvaluate());
        intent.putExtra("IsSellerEvaluate", msgOrder.getIsSellerEvaluate());
        setResult(RESULT_OK, intent);
        super.closeClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (msgOrder == null) {
                finish();
                return false;
            }
            intent.putExtra("index", index);
            intent.putExtra("status", msgOrder.getStatus());
            intent.putExtra("helpshare", helpShare);
            intent.putExtra("totle", msgOrder.getTotle());
            intent.putExtra("cacnelStatus", msgOrder.getCancelStatus());
            intent.putExtra("IsBuyerEvaluate", msgOrder.getIsBuyerEvaluate());
            intent.putExtra("IsSellerEvaluate", msgOrder.getIsSellerEvaluate());
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }
}
