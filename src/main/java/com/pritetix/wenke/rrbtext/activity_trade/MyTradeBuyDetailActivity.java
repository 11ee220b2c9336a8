/*
 * Loads one order by dealCode, fills the order views and shows only the action buttons its status
 * allows, then lets the buyer act on it. An action either posts the dealCode to a server path
 * through send, which reloads the order on success, or opens another screen whose result can
 * trigger a reload in onActivityResult. Each successful load replaces msgOrder and the other
 * party's face, nickname and username, which updateView, the pay button and the chat link then
 * read. On back or close, giveBack hands the latest order state to the caller, but only after a
 * load has succeeded.
 */
package com.pritetix.wenke.rrbtext.activity_trade;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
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
 * 买家的交易详情 (MyTradeSellDetailActivity 的另一方): 付款、取消未付款的订单、提醒发货、申请退款、
 * 确认收货、评价、查看评价、联系卖家。进入时带 dealCode、index、helpShare、face、nick、username;
 * 返回时把 index、status、helpShare、totle、cacnelStatus、IsBuyerEvaluate、IsSellerEvaluate 交给调用的页面。
 */
public class MyTradeBuyDetailActivity extends BaseActivity {
    public static String TAG = "MyTradeBuyDetail";
    /**
     * Kept so that giveBack can put the result extras onto the same Intent that started this
     * screen.
     */
    public Intent intent;
    String dealCode;
    int index;
    /**
     * The extra read in onCreate uses the same default of 1; the value is handed back unchanged.
     */
    int helpShare = 1;
    /**
     * These start from the extras and are replaced by the other party's data on each successful
     * load; jiguangphone is the chat target id.
     */
    String face = null, nickName = null, jiguangphone = null;
    /**
     * Null until the first load succeeds; giveBack sets no result while it is null.
     */
    private MsgOrder msgOrder;
    private TextView tv_showstatus, tv_sjr, tv_phone, tv_address, tv_content, tv_money, tv_date, tv_type, tv_dbid, tv_company, tv_companynumber, tv_nick;
    private ImageView iv_photo, img_face;
    private LinearLayout ll_type, ll_company;
    private TextView btn_cancel, btn_gopay, btn_tixing, btn_request, btn_receiver, btn_comment, btn_look;
    /**
     * Held in a field so that the dialog's own button listeners can dismiss it.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_mybuydetail);
        intent = getIntent();
        dealCode = intent.getStringExtra("dealCode");
        index = intent.getIntExtra("index", 0);
        helpShare = intent.getIntExtra("helpShare", 1);
        face = intent.getStringExtra("face");
        nickName = intent.getStringExtra("nick");
        jiguangphone = intent.getStringExtra("username");
        // Without a deal code there is nothing to load, so the screen closes before any view is
        // bound.
        if (dealCode == null) {
            finish();
            return;
        }
        initView();
        // initView must run first, because getJSON's success path calls updateView, which uses the
        // views bound there.
        getJSON();
    }

    private void initView() {
        tv_showstatus = (TextView) findViewById(R.id.tv_showstatus);
        tv_sjr = (TextView) findViewById(R.id.tv_sjr);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_dbid = (TextView) findViewById(R.id.tv_dbid);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_companynumber = (TextView) findViewById(R.id.tv_companynumber);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        img_face = (ImageView) findViewById(R.id.img_face);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        ll_company = (LinearLayout) findViewById(R.id.ll_company);
        // Each of these three buttons posts its own path with the deal code through send; the path
        // alone selects the operation.
        btn_cancel = button(R.id.btn_cancel, "/app/msgHandle/cancelMsgOrders");
        btn_tixing = button(R.id.btn_tixing, "/app/msgHandle/remandSendDoods");
        btn_request = button(R.id.btn_request, "/app/msgHandle/applyCloseDeal");
        btn_receiver = (TextView) findViewById(R.id.btn_receiver);
        btn_receiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming receipt goes through a dialog first; only its positive button posts
                // /confirm.
                confirmDialog = new ConfirmDialog.Builder(MyTradeBuyDetailActivity.this).setMessage("是否确认收货")
                        .setOkBtn("确定").setPositiveListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                send("/app/msgHandle/confirm");
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        }).create();
                confirmDialog.show();
            }
        });
        btn_gopay = (TextView) findViewById(R.id.btn_gopay);
        btn_gopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pay = new Intent(MyTradeBuyDetailActivity.this, PayActivity.class);
                // The amount charged is price plus freight, e.g. 30.0 + 8.0 = 38.0, not the
                // tmpTotal shown in tv_money.
                pay.putExtra("totle", msgOrder.getPrice() + msgOrder.getFreight());
                pay.putExtra("rrbMoney", msgOrder.getRrbMoney());
                pay.putExtra("rmbMoney", msgOrder.getRmbMoney());
                pay.putExtra("dbid", msgOrder.getDealCode());
                pay.putExtra("twotype", "");
                pay.putExtra("payType", "6");
                pay.putExtra("subject", getResources().getString(R.string.dd3_dan));
                // Request code 3: onActivityResult reloads the order when the pay screen answers
                // with result code 1.
                startActivityForResult(pay, 3);
            }
        });
        // Both rating screens receive the deal code under request code 2, and a RESULT_OK from
        // either one reloads the order.
        btn_comment = open(R.id.btn_comment, CommentOrderActivity.class);
        btn_look = open(R.id.btn_look, PingJia_QG_Look_Activity.class);
        findViewById(R.id.rl_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While app.isReg is false the chat is not opened, and the toast is the only
                // response.
                if (!app.isReg) {
                    ToastUtils.showShortToast(MyTradeBuyDetailActivity.this, "联系商家中...");
                    return;
                }
                Intent chat = new Intent(MyTradeBuyDetailActivity.this, ChatActivity.class);
                // Falls back to "rrb" when no username came in the extras and no load has replaced
                // it.
                chat.putExtra("targetId", jiguangphone != null ? jiguangphone : "rrb");
                chat.putExtra("targetAppKey", "YOUR_JPUSH_APP_KEY");
                chat.putExtra("fromGroup", false);
                // If a ChatActivity already exists in the task, CLEAR_TOP closes the activities
                // above it instead of stacking them.
                chat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chat);
            }
        });
    }

    /** A button that posts `path` for this deal. */
    private TextView button(int id, final String path) {
        TextView b = (TextView) findViewById(id);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(path);
            }
        });
        // Returned so that the caller can keep the view and updateView can show or hide it by
        // status.
        return b;
    }

    /** A button that opens a rating screen for this deal. */
    private TextView open(int id, final Class<?> screen) {
        TextView b = (TextView) findViewById(id);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MyTradeBuyDetailActivity.this, screen).putExtra("dealCode", dealCode), 2);
            }
        });
        return b;
    }

    /** 对订单的一步操作; 成功后重新加载订单 */
    private void send(final String path) {
        // The indicator is shown before the request is built, and onFinished hides it whatever the
        // outcome.
        showLoad("正在提交");
        RequestParams params = new RequestParams(Constants.URL + path);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // Actions carry the current user's dbid as well as the deal code, while getJSON sends only
        // the deal code.
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", dealCode);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        // Only the reminder gets a success toast; for the other actions the
                        // refreshed status text is the feedback.
                        if (path.endsWith("remandSendDoods")) {
                            ToastUtils.showShortToast(MyTradeBuyDetailActivity.this, "已提醒对方发货");
                        }
                        // Reloading instead of editing msgOrder lets the server's reply decide the
                        // new status and which buttons appear.
                        getJSON();
                    } else {
                        ToastUtils.showShortToast(MyTradeBuyDetailActivity.this, jsonObject.getString("resp_message"));
                    }
                } catch (Exception e) {
                    // A malformed reply is only logged, and the order is not reloaded.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure leaves the screen and the order as they were, so the user can
                // try the action again.
                ToastUtils.showShortToast(MyTradeBuyDetailActivity.this, "提交失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

    /**
     * Called on start, after each successful action, and after a qualifying pay or rating result;
     * each call builds a new MsgOrder and redraws the screen.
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
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        // data holds two objects: msg for the listing (title, images, publisher)
                        // and order_msg for this order.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject msgJSON = data.getJSONObject("msg");
                        JSONObject orderJson = data.getJSONObject("order_msg");
                        // Filled in full before it is assigned to msgOrder; any missing key throws
                        // into the catch, which closes the screen.
                        MsgOrder o = new MsgOrder();
                        o.setTitle(msgJSON.getString("title"));
                        o.setMainImage(msgJSON.getString("mainImg"));
                        o.setDealCode(orderJson.getString("dealCode"));
                        o.setTotle(orderJson.getInt("tmpTotal"));
                        o.setPrice(orderJson.getDouble("price"));
                        o.setFreight(orderJson.getDouble("freight"));
                        o.setRmbMoney(orderJson.getDouble("rmbMoney"));
                        o.setRrbMoney(orderJson.getInt("rrbMoney"));
                        o.setStatus(orderJson.getInt("status"));
                        o.setCancelStatus(orderJson.getInt("cancel"));
                        o.setSjr(orderJson.getString("buyerName"));
                        o.setPhone(orderJson.getString("buyerPhone"));
                        o.setAddress(orderJson.getString("buyerDetailedAddress"));
                        o.setSendType(orderJson.getInt("sendType"));
                        o.setExpressCompany(orderJson.getString("expressCompany"));
                        o.setTrackNumber(orderJson.getString("trackNumber"));
                        o.setCreateDate(orderJson.getLong("createDate"));
                        o.setIsBuyerEvaluate(orderJson.getInt("isBuyerEvaluate"));
                        o.setIsSellerEvaluate(orderJson.getInt("isSellerEvaluate"));
                        // 对方: 信息是自己发布的则是接单人, 否则是发布人
                        JSONObject other = msgJSON.getJSONObject("user");
                        if (other.getString("dbid").equals(app.getUser_2().getDbid())) {
                            other = orderJson.getJSONObject("user");
                        }
                        face = other.getString("urlImg");
                        nickName = other.getString("nickname");
                        jiguangphone = other.getString("username");
                        msgOrder = o;
                        // updateView runs only after msgOrder is set, since it reads every field
                        // from it.
                        updateView();
                    } else {
                        ToastUtils.showShortToast(MyTradeBuyDetailActivity.this, jsonObject.getString("resp_message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(MyTradeBuyDetailActivity.this, "加载数据失败");
                    // Unlike a failed action, a failed load closes the screen, because there is no
                    // order to show.
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortToast(MyTradeBuyDetailActivity.this, "加载数据失败");
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

    public void updateView() {
        // face is a relative path joined to Constants.imgURL, while the listing image goes through
        // setImageNew with its raw path.
        PublicGo.setImagebj(img_face, Constants.imgURL + face);
        tv_nick.setText(nickName);
        tv_sjr.setText(msgOrder.getSjr());
        tv_phone.setText(msgOrder.getPhone());
        tv_address.setText(msgOrder.getAddress());
        tv_content.setText(msgOrder.getTitle());
        tv_money.setText(msgOrder.getTotle() + "");
        tv_dbid.setText(msgOrder.getDealCode());
        // The delivery section shows only from status 10 upward: it is hidden at 3 and 5 and shown
        // at 10, 15, 18, 20 and 25.
        ll_type.setVisibility(msgOrder.getStatus() >= 10 ? View.VISIBLE : View.GONE);
        // sendType 2 shows the face-to-face text and hides the courier row; every other value
        // shows the courier company and tracking number.
        if (msgOrder.getSendType() == 2) {
            ll_company.setVisibility(View.GONE);
            tv_type.setText("面对面交易");
        } else {
            ll_company.setVisibility(View.VISIBLE);
            tv_type.setText("快递");
            tv_company.setText(msgOrder.getExpressCompany());
            tv_companynumber.setText(msgOrder.getTrackNumber());
        }
        // mainImg may hold several paths separated by "|", and only the first is shown, so
        // "a.jpg|b.jpg" shows a.jpg; an empty string leaves iv_photo unchanged.
        if (!msgOrder.getMainImage().isEmpty()) {
            PublicGo.setImageNew(iv_photo, msgOrder.getMainImage().split("\\|")[0]);
        }
        // Every action button is hidden first, so each reload starts clean and the switch below
        // only turns on what the current status allows.
        for (TextView b : new TextView[]{btn_cancel, btn_gopay, btn_tixing, btn_request, btn_receiver, btn_comment, btn_look}) {
            b.setVisibility(View.GONE);
        }
        // A status outside these cases leaves the status text as it was and shows no buttons.
        switch (msgOrder.getStatus()) {
            case 3:
                tv_showstatus.setText("待付款");
                btn_cancel.setVisibility(View.VISIBLE);
                btn_gopay.setVisibility(View.VISIBLE);
                break;
            case 5:
                // With status 5, a cancel value of 5 shows the waiting-for-refund text with no
                // buttons; any other value offers a refund request and a reminder.
                if (msgOrder.getCancelStatus() == 5) {
                    tv_showstatus.setText("等待对方确认退款");
                } else {
                    tv_showstatus.setText("等待对方发货");
                    btn_request.setVisibility(View.VISIBLE);
                    btn_tixing.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                tv_showstatus.setText("待收货");
                btn_receiver.setVisibility(View.VISIBLE);
                break;
            case 15:
                tv_showstatus.setText("待评价");
                btn_comment.setVisibility(View.VISIBLE);
                break;
            case 18:
                // In status 18 the comment button appears only when isBuyerEvaluate is 1; any
                // other value shows the already-rated text.
                if (msgOrder.getIsBuyerEvaluate() == 1) {
                    tv_showstatus.setText("待评价");
                    btn_comment.setVisibility(View.VISIBLE);
                } else {
                    tv_showstatus.setText("已经评价，等待对方评价");
                }
                break;
            case 20:
                tv_showstatus.setText("已完成");
                btn_look.setVisibility(View.VISIBLE);
                break;
            case 25:
                tv_showstatus.setText(msgOrder.getCancelStatus() == 5 ? "已退款" : "订单已经取消");
                break;
        }
        // The fields are joined without zero padding, so a time of 9:05:07 prints as "9:5:7";
        // MONTH is zero-based, hence the + 1.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(msgOrder.getCreateDate()));
        tv_date.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " "
                + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pay result of 1 under request 3 or a RESULT_OK under request 2 reloads the order;
        // any other result leaves it as it was.
        if ((requestCode == 3 && resultCode == 1) || (requestCode == 2 && resultCode == RESULT_OK)) {
            getJSON();
        }
    }

    /** 把订单的最新状态交给调用的页面 */
    private void giveBack() {
        // Before the first successful load no result is set at all.
        if (msgOrder != null) {
            intent.putExtra("index", index);
            intent.putExtra("status", msgOrder.getStatus());
            intent.putExtra("helpShare", helpShare);
            intent.putExtra("totle", msgOrder.getTotle());
            // The key is written cacnelStatus, and the caller has to read that exact key.
            intent.putExtra("cacnelStatus", msgOrder.getCancelStatus());
            intent.putExtra("IsBuyerEvaluate", msgOrder.getIsBuyerEvaluate());
            intent.putExtra("IsSellerEvaluate", msgOrder.getIsSellerEvaluate());
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void closeClick(View view) {
        // setResult must come before the activity finishes for the caller to receive it, which is
        // why giveBack runs first.
        giveBack();
        super.closeClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key also sets the result, and the key event still goes to the superclass,
            // so back behaves as usual.
            giveBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
