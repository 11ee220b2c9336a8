/*
 * Shows the signed-in user's purchase orders as a paged, pull-to-refresh list and lets the user
 * act on each order from its row. getJSON posts a signed request for one page, parses each entry
 * into a MsgOrder appended to the shared list, then posts handler messages that choose between the
 * empty or error view and the list and refresh the adapter. The row binder in initeData picks each
 * row's status text and buttons from the order's status and wires the buttons to per-index
 * actions. Those actions either post a signed request and patch the local row on success, or start
 * a child activity whose result onActivityResult applies to the row in currentIndex. onRefresh,
 * the retry image and reloadOrders clear the list before refetching, while onLoad advances pageNo
 * until isWu says no more pages remain.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.MsgOrder;
import com.pritetix.wenke.rrbtext.jmessage.chatting.ChatActivity;
import com.pritetix.wenke.rrbtext.newrrb.PingJia_QGActivity;
import com.pritetix.wenke.rrbtext.newrrb.PingJia_QG_Look_Activity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;
import com.pritetix.wenke.rrbtext.view.MyGridView;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own retry-click, load-more and refresh listener; bindEvent registers it on the retry
 * image, the list and the swipe layout.
 */
public class MyBuyActivity extends BaseActivity implements View.OnClickListener, LoadListView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    private static String TAG = "MyBuyActivity";
    private RelativeLayout ll_wangluo;
    private ImageView ImgOnClick;
    private TextView textView;
    private LoadListView mListView;
    private MyAdaper<MsgOrder> adaper;
    /**
     * Rows shared by the adapter, the request callbacks and onActivityResult; every action looks
     * its order up here by the row position captured when the row was bound.
     */
    private List<MsgOrder> list = new ArrayList<MsgOrder>();
    /**
     * 1-based page number sent as page; onLoad increments it, while onRefresh and the retry image
     * set it back to 1.
     */
    private int pageNo = 1;
    /**
     * Page size sent as rows; a response with fewer entries than this sets isWu.
     */
    private int rows = 10;
    /**
     * Entry count of the latest successful page, compared against rows to detect the last page.
     */
    private int receivedCount;
    /**
     * Set when a page comes back short or with code 100000; onLoad then stops fetching, and only
     * onRefresh sets it back to false.
     */
    private boolean isWu = false;
    private int help = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    /**
     * Row that pay_order, comment_order or an item click last opened a child screen for;
     * onActivityResult patches this row when the child returns.
     */
    private int currentIndex = 1;
    /**
     * Kept in a field so the dialog's own button listeners, built before create() runs, can reach
     * and dismiss it.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybuy);
        app.addActivity(this);
        // initView must run first, because bindEvent, initeData and the getJSON callbacks all use
        // the views it looks up.
        initView();
        bindEvent();
        // The adapter is built on the still-empty list before the first fetch, so the handler's
        // notifyDataSetChanged always has an adapter to call.
        initeData();
        getJSON();
    }

    /**
     * Splits a pipe-separated path string into URLs and shows them in the grid at wrap-content
     * size; null or empty input leaves the grid untouched. Example: "a.jpg|b.jpg" yields two URLs
     * and a two-cell adapter.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@", "" + imgspath);
        if (imgspath != null && !imgspath.equals("")) {
            // split takes a regular expression, so the pipe is escaped; a bare | would be an empty
            // alternation and split between every character.
            String[] imgs = imgspath.split("\\|");
            ArrayList<String> imageUrls = new ArrayList<>();
            Log.d("@@@@@@@@@", imgs.length + "");
            for (int i = 0; i < imgs.length; i++) {
                Log.d("@@@@@@@@@", "" + imgs[i]);
                imageUrls.add(imgs[i]);
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);
            TestGridViewAdapter imagesAdapter = new TestGridViewAdapter(this, imageUrls);
            gv_images.setAdapter(imagesAdapter);
        }
    }

    /**
     * Creates the adapter once and attaches it to the list; every later call only asks the
     * existing adapter to re-bind.
     */
    private void initeData() {
        if (this.adaper == null) {
            adaper = new MyAdaper<MsgOrder>(list, R.layout.item_listview_mybuy) {
                @Override
                public void bindView(ViewHolder holder, final MsgOrder obj, final int position) {
                    holder.setText(R.id.tv_content, obj.getTitle());
                    holder.setText(R.id.tv_money, obj.getTotle() + "元");
                    // All seven buttons are hidden first so that each status case below only has
                    // to show its own; a status not listed in the switch ends up with no buttons.
                    holder.setVisibility(R.id.btn_cancel, View.GONE);
                    holder.setVisibility(R.id.btn_gopay, View.GONE);
                    holder.setVisibility(R.id.btn_receiver, View.GONE);
                    holder.setVisibility(R.id.btn_comment, View.GONE);
                    holder.setVisibility(R.id.btn_look, View.GONE);
                    holder.setVisibility(R.id.btn_request, View.GONE);
                    holder.setVisibility(R.id.btn_tixing, View.GONE);

                    // Status picks the label and buttons: 3 shows cancel and pay, 5 shows request
                    // and remind unless cancelStatus is 5, 10 shows confirm-receipt, 15 shows
                    // comment, 18 shows comment only while isBuyerEvaluate is 1, 20 shows look,
                    // and 25 shows none.
                    switch (obj.getStatus()) {
                        case 3: {
                            holder.setText(R.id.tv_status, "待付款");
                            holder.setVisibility(R.id.btn_cancel, View.VISIBLE);
                            holder.setVisibility(R.id.btn_gopay, View.VISIBLE);
                            break;
                        }
                        case 5: {
                            // cancelStatus 5 is the value sendRequestOrder writes locally on
                            // success, so after that request the row shows the waiting-for-refund
                            // text with both buttons hidden.
                            if (obj.getCancelStatus() == 5) {
                                holder.setText(R.id.tv_status, "等待对方确认退款");
                                holder.setVisibility(R.id.btn_request, View.GONE);
                                holder.setVisibility(R.id.btn_tixing, View.GONE);
                            } else {
                                holder.setText(R.id.tv_status, "等待对方发货");
                                holder.setVisibility(R.id.btn_request, View.VISIBLE);
                                holder.setVisibility(R.id.btn_tixing, View.VISIBLE);
                            }
                            break;
                        }
                        case 10: {
                            holder.setText(R.id.tv_status, "待收货");
                            holder.setVisibility(R.id.btn_receiver, View.VISIBLE);
                            break;
                        }
                        case 15: {
                            holder.setText(R.id.tv_status, "已完成");
                            holder.setVisibility(R.id.btn_comment, View.VISIBLE);
                            break;
                        }
                        case 18: {
                            // onActivityResult writes 110 after a comment is posted, which falls
                            // into the else branch and hides the comment button.
                            if (obj.getIsBuyerEvaluate() == 1) {
                                holder.setText(R.id.tv_status, "待评价");
                                holder.setVisibility(R.id.btn_comment, View.VISIBLE);
                            } else {
                                holder.setText(R.id.tv_status, "已评价，等待对方评价");
                                holder.setVisibility(R.id.btn_comment, View.GONE);
                            }
                            break;
                        }
                        case 20: {
                            holder.setText(R.id.tv_status, "已评价");
                            holder.setVisibility(R.id.btn_look, View.VISIBLE);
                            break;
                        }
                        case 25: {
                            holder.setText(R.id.tv_status, "订单已经取消");
                            break;
                        }
                    }
                    //显示图片
                    if (obj.getMainImage() != null && !obj.getMainImage().equals("")) {
                        Log.d(TAG,"@@@=="+position+"===="+obj.getMainImage());
                        String[] imgs = obj.getMainImage().split("\\|");
                        // A non-empty string splits into zero parts only when it holds nothing but
                        // separators, such as "||", because split drops trailing empty strings.
                        if (imgs.length == 0) {
                            holder.setVisibility(R.id.iv_photo, View.GONE);
                        } else {
                            holder.setVisibility(R.id.iv_photo, View.VISIBLE);
                            PublicGo.setImageNew((ImageView) holder.getView(R.id.iv_photo), imgs[0]);
                        }
                    } else {
                        holder.setVisibility(R.id.iv_photo, View.GONE);
                    }
                    //点击事件
                    holder.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "cancel_button click");
                            MyBuyActivity.this.cancel_order(position);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_receiver, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "btn_receiver click");
                            MyBuyActivity.this.receiver_order(position);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_comment, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "btn_comment click");
                            MyBuyActivity.this.comment_order(position);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_look, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "btn_comment click");
                            MyBuyActivity.this.look_order(position);
                        }
                    });
                    // The contact-seller area is wired on every row, whatever the order's status.
                    holder.setOnClickListener(R.id.ll_link, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "ll_link click");
                            MyBuyActivity.this.link_other(position);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_gopay, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "btn_gopay click");
                            MyBuyActivity.this.pay_order(position);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_tixing, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "btn_tixing click");
                            MyBuyActivity.this.tixing_order(position);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_request, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "btn_request click");
                            MyBuyActivity.this.request_order(position);
                        }
                    });
                }
            };
            mListView.setAdapter(adaper);
        } else {
            adaper.notifyDataSetChanged();
        }
    }

    /**
     * Posts the refund request for the order at index with the same signed parameters as the other
     * order calls; on 000000 it sets the row's cancelStatus to 5 so the binder switches it to the
     * waiting text.
     */
    public void sendRequestOrder(final int index) {
        showLoad("正在取消订单");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/applyCloseDeal");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is recomputed for every request because it includes `timestamp`
        // taken just above. The four values are concatenated in this exact order before hashing.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // getUser_2() is dereferenced directly, so a signed-in user is required before any order
        // request is sent.
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", list.get(index).getDealCode());
        Log.d(TAG, "" + params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jo = new JSONObject(result);
                    String respCode = jo.getString("resp_code");
                    // A 000000 reply patches the row locally instead of refetching; 100000 is
                    // ignored silently; any other code shows resp_message, or the default text
                    // when that key is absent.
                    if (respCode.equals("000000")) {
                        list.get(index).setCancelStatus(5);
                        adaper.notifyDataSetChanged();
                    } else if (respCode.equals("100000")) {

                    } else {
                        ToastUtils.showShortToast(MyBuyActivity.this, jo.optString("resp_message", "操作失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyBuyActivity.this.dismissLoad();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                MyBuyActivity.this.dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                MyBuyActivity.this.dismissLoad();
            }

            // xUtils calls onFinished last after success, error or cancellation, so the loading
            // view is dismissed here whichever path ran.
            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                MyBuyActivity.this.dismissLoad();
            }
        });
    }

    public void request_order(int index) {
        // Sends straight away, without the confirmation dialog that receiver_order shows.
        sendRequestOrder(index);
    }

    /**
     * Posts the remind-to-ship request for the order at index; success changes no field of the row
     * and only re-binds the list.
     */
    public void sendTixingOrder(final int index) {
        showLoad("正在取消订单");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/remandSendDoods");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", list.get(index).getDealCode());
        Log.d(TAG, "" + params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jo = new JSONObject(result);
                    String respCode = jo.getString("resp_code");
                    if (respCode.equals("000000")) {
                        adaper.notifyDataSetChanged();
                    } else if (respCode.equals("100000")) {

                    } else {
                        ToastUtils.showShortToast(MyBuyActivity.this, jo.optString("resp_message", "操作失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyBuyActivity.this.dismissLoad();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                MyBuyActivity.this.dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                MyBuyActivity.this.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                MyBuyActivity.this.dismissLoad();
            }
        });
    }

    public void tixing_order(int index) {
        sendTixingOrder(index);
    }

    /**
     * Records the row in currentIndex before starting PayActivity with request code 3, because
     * onActivityResult has no other way to tell which order was paid; result code 1 there moves
     * this row to status 5.
     */
    public void pay_order(int index) {
        currentIndex = index;
        Intent i = new Intent(this,PayActivity.class);
        // The total goes out as a double extra, the order's dealCode travels under the dbid key,
        // and payType is the fixed string 6.
        i.putExtra("totle",(double) list.get(index).getTotle());
        i.putExtra("rrbMoney",list.get(index).getRrbMoney());
        i.putExtra("rmbMoney",list.get(index).getRmbMoney());
        i.putExtra("dbid", list.get(index).getDealCode());
        i.putExtra("twotype","");
        i.putExtra("payType","6");
        i.putExtra("subject",getResources().getString(R.string.dd3_dan));
        startActivityForResult(i,3);
    }

    /**
     * Opens a chat with the seller only when both an app user and the messaging login flag are
     * present; a null seller phone falls back to the fixed target "rrb". With no app user it opens
     * LoginActivity, and with no messaging login it only shows a toast.
     */
    public void link_other(int index) {
        //这里写联系商家的处理逻辑
        if (app.getUser_2() != null) {    //判断是否登录..

            Log.d(TAG, "用户已登录: ");

            if (app.isReg) {    //看看是否登录到极光的

                Log.d(TAG, "极光已登陆: ");


                Intent chatIntent = new Intent(MyBuyActivity.this, ChatActivity.class);

                if (list.get(index).getUserPhone() != null) {   //看看是否填写
                    chatIntent.putExtra("targetId", list.get(index).getUserPhone());    //对方jmessage的用户名
                    Log.d(TAG, "对方的名字: " + list.get(index).getUserPhone());
                } else {
                    chatIntent.putExtra("targetId", "rrb");
                }

                chatIntent.putExtra("targetAppKey", "YOUR_JMESSAGE_APP_KEY");
                chatIntent.putExtra("fromGroup", false);
                // CLEAR_TOP removes activities stacked above an existing ChatActivity in the task
                // instead of adding another copy on top.
                chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chatIntent);

            } else {
                Log.d(TAG, "极光未登陆: ");
                ToastUtils.showShortToast(MyBuyActivity.this, "联系商家中...");
            }

        } else {

            Log.d(TAG, "用户未登录: ");

            startActivity(new Intent(MyBuyActivity.this, LoginActivity.class));
        }
    }

    /**
     * Uses request code 2 and records currentIndex, so a result code 2 sets this row to status 18
     * with isBuyerEvaluate 110 in onActivityResult.
     */
    public void comment_order(int index) {
        MsgOrder msgOrder = list.get(index);
        Intent intent = new Intent(MyBuyActivity.this, PingJia_QGActivity.class);
        intent.putExtra("dealCode", msgOrder.getDealCode());
        intent.putExtra("index", index);
        currentIndex = index;
        startActivityForResult(intent,2);
    }

    /**
     * Opens the comment-viewing screen for this order's dealCode with request code 2.
     */
    public void look_order(int index) {
        MsgOrder msgOrder = list.get(index);
        Intent intent = new Intent(MyBuyActivity.this, PingJia_QG_Look_Activity.class);
        intent.putExtra("dealCode", msgOrder.getDealCode());
        startActivityForResult(intent,2);
    }

    /**
     * Posts confirm-receipt for the order at index; on 000000 the row becomes status 15, which the
     * binder labels completed and gives a comment button.
     */
    public void sendReceiverOrder(final int index) {
        showLoad("正在取消订单");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/confirm");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", list.get(index).getDealCode());
        Log.d(TAG, "" + params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jo = new JSONObject(result);
                    String respCode = jo.getString("resp_code");
                    if (respCode.equals("000000")) {
                        list.get(index).setStatus(15);
                        adaper.notifyDataSetChanged();
                    } else if (respCode.equals("100000")) {

                    } else {
                        ToastUtils.showShortToast(MyBuyActivity.this, jo.optString("resp_message", "操作失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyBuyActivity.this.dismissLoad();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                MyBuyActivity.this.dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                MyBuyActivity.this.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                MyBuyActivity.this.dismissLoad();
            }
        });
    }

    /**
     * Asks for confirmation first: only the positive button sends the request, and both buttons
     * close the dialog through the confirmDialog field.
     */
    public void receiver_order(final int index) {
        ConfirmDialog.Builder customBuilder = new ConfirmDialog
                .Builder(this);
        customBuilder.setMessage("是否确认完成")
                .setOkBtn("确定")
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        MyBuyActivity.this.sendReceiverOrder(index);
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
        // The result of create() must be stored in the field before show(), because the listeners
        // above read confirmDialog when they are clicked.
        confirmDialog = customBuilder.create();
        confirmDialog.show();
    }

    /**
     * Posts the cancel request for the order at index; on 000000 the row becomes status 25, which
     * shows the cancelled label and no buttons. Every other code leaves the row unchanged without
     * a message.
     */
    public void sendCancelOrder(final int index,String resourn) {
        showLoad("正在取消订单");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/cancelMsgOrders");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", list.get(index).getDealCode());
        Log.d(TAG, "" + params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jo = new JSONObject(result);
                    String respCode = jo.getString("resp_code");
                    if (respCode.equals("000000")) {
                        list.get(index).setStatus(25);
                        adaper.notifyDataSetChanged();
                    } else if (respCode.equals("100000")) {

                    } else {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyBuyActivity.this.dismissLoad();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                MyBuyActivity.this.dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                MyBuyActivity.this.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                MyBuyActivity.this.dismissLoad();
            }
        });
    }

    public void cancel_order(int index) {
        // Sends immediately with an empty reason string and no confirmation step.
        sendCancelOrder(index, "");
    }

    //获取到的JSON

    public void getJSON() {
        // Fetches one page of the user's purchases using pageNo and rows and appends it to list;
        // callers that want a fresh list clear it, and reset pageNo if needed, before calling.
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/userBuyOrder");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("page", pageNo);
        params.addParameter("rows", rows);

        Log.d(TAG, params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.d(TAG, result);

                try {

                    JSONObject job = new JSONObject(result);
                    String respCode = job.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String str = job.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);

                        // data is re-parsed from its string form into an array; a missing data
                        // field throws and lands in the catch block, leaving the list as it was.
                        JSONArray ja = new JSONArray(job.get("data").toString());    //生成数组对象
                        receivedCount = ja.length();// 长度
                        // Example: with rows at 10, a page of 7 entries sets isWu, so the next
                        // onLoad only reports completion; a full page of 10 leaves paging open.
                        if (receivedCount < rows) {
                            isWu = true;
                        }

                        for (int i1 = 0; i1 < ja.length(); i1++) {

                            JSONObject job1 = ja.getJSONObject(i1);
                            Log.d(TAG, "@@" + i1);
                            MsgOrder msgOrder = new MsgOrder();
                            // Each entry nests the item under msg and the order under order_msg; a
                            // missing required key throws, ending the loop and skipping
                            // State_Receive, though rows already added stay in list.
                            JSONObject msgJSON = job1.getJSONObject("msg");
                            msgOrder.setTitle(msgJSON.getString("title"));
                            // mainImg is optional and defaults to empty, which the binder treats
                            // as no photo.
                            msgOrder.setMainImage(msgJSON.has("mainImg") ? msgJSON.getString("mainImg") : "");
                            JSONObject orderJson = job1.getJSONObject("order_msg");
                            msgOrder.setDbid(orderJson.getString("dbid"));
                            // tmpTotal is read as an int and stored as the order total, which the
                            // binder prints with the currency suffix.
                            msgOrder.setTotle(orderJson.getInt("tmpTotal"));
                            msgOrder.setUserPhone(orderJson.getString("sellerPhone"));
                            msgOrder.setStatus(orderJson.getInt("status"));
                            msgOrder.setCancelStatus(orderJson.getInt("cancel"));
                            msgOrder.setRmbMoney(orderJson.getDouble("rmbMoney"));
                            msgOrder.setRrbMoney(orderJson.getInt("rrbMoney"));
                            msgOrder.setDealCode(orderJson.getString("dealCode"));
                            msgOrder.setIsBuyerEvaluate(orderJson.getInt("isBuyerEvaluate"));
                            msgOrder.setIsSellerEvaluate(orderJson.getInt("isSellerEvaluate"));
                            list.add(msgOrder);
                        }
                        // State_Receive is posted only after a full successful parse. It switches
                        // between the empty-state image and the list.
                        handler.sendEmptyMessage(State_Receive);
                    } else if (respCode.equals("100000")) {

                        // This response code also ends paging, but it adds no rows and does not
                        // post State_Receive.
                        isWu = true;
                    } else {
                        Log.d(TAG, "网络加载失败");
                        // Any other response code swaps the list for the network-error image,
                        // which doubles as the retry button.
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MyBuyActivity.this.dismissLoad();
                // State_RequstsF is posted after every onSuccess, including error codes and parse
                // failures, so the adapter is always refreshed with what `list` holds.
                handler.sendEmptyMessage(State_RequstsF);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                MyBuyActivity.this.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("助学-第三个", "onCancelled");
                MyBuyActivity.this.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("助学-第四个", "onFinished");
                MyBuyActivity.this.dismissLoad();
            }
        });
    }

    public void initView() {

        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);
        textView = (TextView) findViewById(R.id.textView);
        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

    }

    /**
     * Message codes for handler: State_Receive chooses the empty view or the list, and
     * State_RequstsF re-binds the adapter.
     */
    private static final int State_RequstsF = 5;
    private static final int State_Receive = 4;

    /**
     * Built during field initialisation on the main thread with the default looper, so every view
     * update posted through it runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case State_Receive:
                    // A successful reply that leaves the list empty shows the empty image, which
                    // is also the retry target handled in onClick.
                    if (list.size() == 0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.kong);

                    } else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                        ll_wangluo.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case State_RequstsF:
                    adaper.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "resultCode==" + resultCode + "###requestCode==" + requestCode);
        // A child returning RESULT_OK clears the list and refetches at the
        // current pageNo. The checks below still run afterwards, against the list as it is while
        // that fetch is in flight.
        if (resultCode == RESULT_OK) {
            reloadOrders();
        }
        // PayActivity result code 1 sets the paid row to status 5 locally, so the row shows its
        // new state before any reload finishes.
        if (requestCode == 3 && resultCode == 1) {  //支付完成后的回调，状态改为待发货
            list.get(currentIndex).setStatus(5);
            adaper.notifyDataSetChanged();
        }
        // Detail screen (request 1) result 31 sets status 5 with cancelStatus 110; since 110 is
        // not 5, the binder shows the waiting-for-shipment text with the request and remind
        // buttons.
        if (requestCode == 1 && resultCode == 31) {
            list.get(currentIndex).setStatus(5);
            list.get(currentIndex).setCancelStatus(110);
            adaper.notifyDataSetChanged();
        }
        // && binds tighter than ||, so this matches exactly the pairs (1,1) and (2,2).
        if (requestCode == 1 && resultCode == 1 || requestCode == 2 && resultCode == 2) {      //评价
            Log.d(TAG, "评价成功后回调给第一个页面的操作: ");
            MsgOrder msgOrder = list.get(currentIndex);
            msgOrder.setStatus(18);
            msgOrder.setIsBuyerEvaluate(110);
            adaper.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //监听事件
    public void bindEvent() {

        // Registers the activity for pull-to-refresh, load-more and the retry image, then opens
        // the detail screen on an item click.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        ImgOnClick.setOnClickListener(this);
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Log.d(TAG, "index==" + i);
                // The bound check skips positions that have no row in list, so list.get below
                // cannot go out of range.
                if (i < list.size()) {
                    Intent intent = new Intent(MyBuyActivity.this, MyBuyDetailActivity.class);
                    intent.putExtra("dealCode", list.get(i).getDealCode());
                    intent.putExtra("index", i);
                    currentIndex = i;
                    // Request code 1 together with currentIndex lets detail results 1 or 31 patch
                    // this row in onActivityResult.
                    startActivityForResult(intent, 1);
                }
            }


        });
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from the app-wide registry that onCreate added it to, before the
        // framework tears it down.
        app.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImgOnClick:
                // The retry image on the error or empty view clears the rows and refetches from
                // page 1.
                if (list != null) {
                    list.clear();
                }
                // Restarting at page 1 matches the list cleared just above, so the fetched rows
                // are not appended after stale ones.
                pageNo = 1;
                if (adaper != null) {
                    adaper.notifyDataSetChanged();
                }
                getJSON();
                break;
        }
    }

    @Override
    public void onLoad() {
        // While isWu is set, this only tells the list that nothing more will load; otherwise it
        // requests the next page.
        if (isWu) {
            mListView.liadCompleteWU();
        } else {
            pageNo++;
            getJSON();
            // These run right after getJSON starts, before its reply arrives; the new rows appear
            // when handler later processes State_RequstsF.
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Pull-to-refresh is enabled only while the first row sits exactly at the top edge, so a
        // downward drag mid-list scrolls instead of refreshing; with no children the enabled state
        // is left as it was.
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                this.mSwipeRefreshLayout.setEnabled(true);
            } else {
                this.mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "####onRefresh");
        // The spinner is stopped after a fixed 2 seconds, however long getJSON's reply takes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        // Clears rows and resets pageNo and isWu before fetching, so a refresh always restarts at
        // page 1 with paging reopened.
        list.clear();
        adaper.notifyDataSetChanged();
        pageNo = 1;
        isWu = false;
        getJSON();
        adaper.notifyDataSetChanged();
        mListView.liadComplete();
    }
    /**
     * Clears rows and refetches without touching pageNo or isWu, so the fetch reuses the current
     * page number; onActivityResult calls this on any RESULT_OK.
     */
    private void reloadOrders(){    //重新加载
        list.clear();
        adaper.notifyDataSetChanged();
        getJSON();
    }
}
