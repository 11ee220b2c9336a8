/*
 * Shows the signed-in user's sales orders in a paged, pull-to-refresh list and lets the seller act
 * on each order from its row. getJSON posts a signed form request for one page, parses each
 * element of data into a MsgOrder appended to list, and posts handler messages that choose between
 * the list and an empty or error view and then redraw the adapter. Row buttons, chosen by order
 * status, lead to dialogs or to POST requests. On a 000000 reply those requests patch the matching
 * MsgOrder in place and redraw without reloading. pageNo, isWu and list are shared by paging,
 * refresh, retry and result handling; refresh, retry and a RESULT_OK return clear list and reset
 * pageNo to 1 before fetching.
 */
package com.pritetix.wenke.rrbtext.activity;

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
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.dialog.InputMoneyDialog;
import com.pritetix.wenke.rrbtext.dialog.ReleaseProduceDialog;
import com.pritetix.wenke.rrbtext.entity.MsgOrder;
import com.pritetix.wenke.rrbtext.jmessage.chatting.ChatActivity;
import com.pritetix.wenke.rrbtext.newrrb.PingJia_QGActivity;
import com.pritetix.wenke.rrbtext.newrrb.PingJia_QG_Look_Activity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.MyGridView;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own listener for the retry image, the list's load-more callback and the swipe
 * refresh gesture.
 */
public class MySellActivity extends BaseActivity implements View.OnClickListener,LoadListView.OnLoadListener,SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shown instead of mSwipeRefreshLayout when a load fails or a successful load leaves the list
     * empty; the code always toggles the two together, one visible and the other gone.
     */
    private RelativeLayout ll_wangluo;
    private static String TAG = "MySellActivity";
    /**
     * Shows R.mipmap.wangluo after a failed load and R.mipmap.kong when a successful load leaves
     * list empty.
     */
    private ImageView  ImgOnClick;//点击刷新
    private TextView textView;

    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created once in initeData and null until then, so nothing that calls notifyDataSetChanged on
     * it may run before onCreate reaches initeData.
     */
    private MyAdaper<MsgOrder> adaper;
    /**
     * Rows for adaper, indexed by the row position that the row buttons pass into the *_order
     * methods; a position is only meaningful until list is next cleared or refilled.
     */
    private List<MsgOrder> list = new ArrayList<>();
    /**
     * 1-based page number sent as page; onLoad increments it, while refresh, retry and a RESULT_OK
     * return set it back to 1.
     */
    private int pageNo = 1;
    /**
     * Page size sent as rows, and also the threshold below which a page is taken to be the last.
     */
    private int rows = 10;
    /**
     * Set once a page returns fewer than rows items or the server answers 100000; while it is true
     * onLoad stops fetching. Only onRefresh sets it back to false.
     */
    private boolean isWu = false;
    /**
     * Item count of the most recent page, compared against rows.
     */
    private int loadedCount;
    private int help = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysell);
        app.addActivity(this);
        initView();
        bindEvent();
        initeData();
        getJSON();
    }

    /**
     * Splits a '|'-separated path string into URLs and shows them in the given grid through a
     * TestGridViewAdapter. A null or empty string leaves the grid untouched. The grid gets
     * WRAP_CONTENT RelativeLayout params, which replace whatever layout params it had. Example:
     * "a.jpg|b.jpg" gives two URLs in that order.
     */
    public void initInfoImages(MyGridView gv_images,String imgspath) {
        Log.d("@@@@@@@@@", imgspath);
        if (imgspath != null && !imgspath.equals("")) {
            // split takes a regex, so the pipe must be escaped; a bare "|" would match the empty
            // string and split between every character.
            String[] imgs = imgspath.split("\\|");

            ArrayList<String> imageUrls = new ArrayList<String>();

            Log.d("@@@@@@@@@", "" + imgs.length);
            for (int i = 0; i < imgs.length; i++) {
                Log.d("@@@@@@@@@", "" + imgs[i]);
                imageUrls.add(imgs[i]);
            }

            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);

            TestGridViewAdapter imagesAdapter = new TestGridViewAdapter(this, imageUrls);
            gv_images.setAdapter(imagesAdapter);
        }
    }
    /**
     * Builds the adapter on the first call and only asks it to redraw on later calls. The adapter
     * is created over list itself. The rest of the class changes list in place and then calls
     * notifyDataSetChanged, rather than handing the adapter new data.
     */
    private void initeData(){
        if (adaper == null) {
            adaper = new MyAdaper<MsgOrder>(list, R.layout.item_listview_mysell) {
                @Override
                public void bindView(ViewHolder holder, final MsgOrder obj, final int position) {
                    holder.setText(R.id.tv_content, obj.getTitle());
                    holder.setText(R.id.tv_money,obj.getTotle()+"元");
                    // Hide every action button first. Otherwise a recycled row that last showed a
                    // status 3 order would keep its cancel and change buttons when rebound to a
                    // status 10 order.
                    holder.setVisibility(R.id.btn_cancel,View.GONE);
                    holder.setVisibility(R.id.btn_change,View.GONE);
                    holder.setVisibility(R.id.btn_release,View.GONE);
                    holder.setVisibility(R.id.btn_comment,View.GONE);
                    holder.setVisibility(R.id.btn_look,View.GONE);
                    holder.setVisibility(R.id.btn_acceptcancel,View.GONE);
                    holder.setVisibility(R.id.btn_rejectcancel,View.GONE);
                    // Status decides the label and buttons. 3: awaiting buyer payment, with cancel
                    // and change price. 5: ship button, plus refund handling. 10: awaiting buyer
                    // confirmation, no buttons. 15: completed, comment button. 18: comment button
                    // only while the seller has not evaluated. 20: evaluated, view button. 25:
                    // cancelled. Any other value sets no label and shows no button.
                    switch (obj.getStatus()){
                        case 3:
                            holder.setText(R.id.tv_status,"等待买家付款");
                            holder.setVisibility(R.id.btn_cancel,View.VISIBLE);
                            holder.setVisibility(R.id.btn_change,View.VISIBLE);
                            break;
                        case 5:
                            holder.setVisibility(R.id.btn_release,View.VISIBLE);
                            // cancelStatus 1 is the plain to-be-shipped case. Any other value is
                            // shown as a buyer refund request with accept and reject buttons. A
                            // successful reject sets it to 1, which moves the row back into this
                            // first branch.
                            if(obj.getCancelStatus()==1){
                                holder.setText(R.id.tv_status,"待发货");
                                holder.setVisibility(R.id.btn_acceptcancel,View.GONE);
                                holder.setVisibility(R.id.btn_rejectcancel,View.GONE);
                            }else{
                                holder.setText(R.id.tv_status,"对方申请退款");
                                holder.setVisibility(R.id.btn_acceptcancel,View.VISIBLE);
                                holder.setVisibility(R.id.btn_rejectcancel,View.VISIBLE);
                            }
                            break;
                        case 10:
                            holder.setText(R.id.tv_status,"等待买家确认");
                            break;
                        case 15:
                            holder.setText(R.id.tv_status,"已完成");
                            holder.setVisibility(R.id.btn_comment,View.VISIBLE);
                            break;
                        case 18:
                            // isSellerEvaluate 1 offers the comment button. Any other value,
                            // including the 110 set in onActivityResult after a comment, shows the
                            // waiting-for-the-other-side text instead.
                            if(obj.getIsSellerEvaluate()==1){
                                holder.setText(R.id.tv_status,"等评价");
                                holder.setVisibility(R.id.btn_comment,View.VISIBLE);
                            }else{
                                holder.setText(R.id.tv_status,"已评价，等待对方评价");
                                holder.setVisibility(R.id.btn_comment,View.GONE);
                            }
                            break;
                        case 20:
                            holder.setText(R.id.tv_status,"已评价");
                            holder.setVisibility(R.id.btn_look, View.VISIBLE);
                            break;
                        case 25:
                            holder.setText(R.id.tv_status,"订单已经取消");
                            break;
                    }
                    // mainImage may hold several '|'-separated URLs, and only the first is shown.
                    // Example: "a.jpg|b.jpg" shows a.jpg, while "|" splits to an empty array
                    // because trailing empty strings are dropped, so the photo is hidden.
                    if(obj.getMainImage()!=null&&!obj.getMainImage().equals("")){
                        String[] imgs = obj.getMainImage().split("\\|");
                        if(imgs.length==0){
                            holder.setVisibility(R.id.iv_photo,View.GONE);
                        }else{
                            holder.setVisibility(R.id.iv_photo,View.VISIBLE);
                            PublicGo.setImageNew((ImageView) holder.getView(R.id.iv_photo),imgs[0]);
                        }
                    }else{
                        holder.setVisibility(R.id.iv_photo,View.GONE);
                    }


                    // Listeners are set again on every bind so that they capture this call's
                    // position; on a recycled view an older listener would point at a different
                    // order.
                    holder.setOnClickListener(R.id.btn_cancel,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG,"cancel_button click");
                            cancel_order(position);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_change,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG,"btn_change click");
                            change_order(position);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_release,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG,"btn_release click");
                            release_order(position);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_rejectcancel,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG,"btn_rejectcancel click");
                            rejectcancel_order(position);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_acceptcancel,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG,"btn_acceptcancel click");
                            acceptcancel_order(position);
                        }
                    });
                    // ll_link is wired whatever the status, so the chat with the buyer is
                    // reachable from every row.
                    holder.setOnClickListener(R.id.ll_link,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG,"ll_link click");
                            link_other(position);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_comment,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG,"btn_comment click");
                            comment_order(position);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_look,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG,"btn_look click");
                            look_order(position);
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
     * Opens the evaluation screen for the order with request code 2 and passes index, so the
     * result can name the row to update. onActivityResult marks that row as status 18 when the
     * screen finishes with result code 2.
     */
    public void comment_order(int index){
        MsgOrder msgOrder = list.get(index);
        Intent intent = new Intent(this,PingJia_QGActivity.class);
        intent.putExtra("dealCode",msgOrder.getDealCode());
        intent.putExtra("index",index);
        startActivityForResult(intent, 2);
    }
    /**
     * Opens PingJia_QG_Look_Activity for the order's dealCode with request code 2, the same code
     * comment_order uses, but sends no index.
     */
    public void look_order(int index){
        MsgOrder msgOrder = list.get(index);
        Intent intent = new Intent(this,PingJia_QG_Look_Activity.class);
        intent.putExtra("dealCode",msgOrder.getDealCode());
        startActivityForResult(intent, 2);
    }
    /**
     * Opens a one-to-one chat with the order's buyer. A signed-out user (getUser_2 null) is sent
     * to LoginActivity instead. A signed-in user whose app.isReg is false only gets a toast that
     * the seller is being contacted, and no chat opens.
     */
    public void link_other(int index){
        if (app.getUser_2() != null) {
            Log.d(TAG, "用户已登录: ");

            if (app.isReg) {
                Log.d(TAG, "极光已登陆: ");
                Intent chatIntent = new Intent(this, ChatActivity.class);
                // Falls back to the target id "rrb" when the order carries no buyer phone.
                if (list.get(index).getUserPhone() != null) {
                    chatIntent.putExtra("targetId", list.get(index).getUserPhone());
                    Log.d(TAG, "对方的名字: " + list.get(index).getUserPhone());
                } else {
                    chatIntent.putExtra("targetId", "rrb");
                }
                chatIntent.putExtra("targetAppKey", "YOUR_JPUSH_APP_KEY");
                chatIntent.putExtra("fromGroup", false);
                // CLEAR_TOP reuses a ChatActivity already in the task and finishes the activities
                // above it, instead of stacking another copy.
                chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chatIntent);
            } else {
                Log.d(TAG, "极光未登陆: ");
                ToastUtils.showShortToast(this, "联系商家中...");
            }
        } else {
            Log.d(TAG, "用户未登录: ");
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Accepts the buyer's refund request through agreeApply. On resp_code 000000 the row is set to
     * status 25 locally, so it shows as cancelled without a reload. Other codes, unparsable
     * replies and network errors leave the row as it was.
     */
    public void sendAcceptCancelOrder(final int index){
        showLoad("正在上传价格");
        final RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/agreeApply");
        // The sign is the MD5 of TYPE, this millisecond timestamp, APP_ID and APP_SECRET,
        // concatenated in that order. The same timestamp string must be sent as timestamp because
        // it is part of the signed text. Every request in this class builds its sign this way.
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // Each request reads app.getUser_2().getDbid() directly, so it needs a signed-in user.
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", list.get(index).getDealCode());
        Log.d(TAG, params.toString());
        // The post returns at once and the callback runs later, by which time index must still
        // point at the same order in list.
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        list.get(index).setStatus(25);
                        adaper.notifyDataSetChanged();
                    } else if (respCode.equals("100000")) {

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


    /**
     * Row handler for the accept-refund button; it sends the request with no confirmation step.
     */
    public void acceptcancel_order(final int index){
        sendAcceptCancelOrder(index);
    }

    /**
     * Rejects the buyer's refund request through noAgreeApply. On 000000 cancelStatus becomes 1,
     * which rebinds the row as awaiting shipment with the refund buttons hidden.
     */
    public void sendRejectCancelOrder(final int index){
        showLoad("正在上传价格");
        final RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/noAgreeApply");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", list.get(index).getDealCode());
        Log.d(TAG, params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        list.get(index).setCancelStatus(1);
                        adaper.notifyDataSetChanged();
                    } else if (respCode.equals("100000")) {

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

    public void rejectcancel_order(final int index){
        sendRejectCancelOrder(index);
    }

    /**
     * Marks the order as shipped through sendGoods. On 000000 it sets the status to 10, so the row
     * shows as awaiting buyer confirmation.
     */
    public void sendReleaseOrder(final int index,final int type,final String company,final String companyNumber){
        showLoad("正在上传价格");
        final RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/sendGoods");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", list.get(index).getDealCode());
        // A type of 0 from the dialog is sent as sendType 2 with a blank company and tracking
        // number; any other type is sent as sendType 1 with both fields. Example: type 0 with
        // company "X" gives sendType=2, expressCompany="" and trackNumber="".
        params.addParameter("sendType", type==0?2:1);
        params.addParameter("expressCompany", type==0?"":company);
        params.addParameter("trackNumber", type==0?"":companyNumber);
        Log.d(TAG, params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        list.get(index).setStatus(10);
                        adaper.notifyDataSetChanged();
                    } else if (respCode.equals("100000")) {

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

    /**
     * Kept in a field because the dialog's own listeners must dismiss it, and they only run after
     * create() has assigned it below.
     */
    private ReleaseProduceDialog releaseProduceDialog;
    /**
     * Asks for shipping details in a ReleaseProduceDialog. OK closes the dialog and passes the
     * chosen type, company and number to sendReleaseOrder; cancel only closes it.
     */
    public void release_order(final int index){
        ReleaseProduceDialog.Builder builder = new ReleaseProduceDialog.Builder(this);
        builder.setOkBtn("确定").setCancelBtn("取消").
                setPositiveListener(new ReleaseProduceDialog.Builder.ClickListener() {
                    @Override
                    public void click(int type,String company,String companyNumber) {
                        releaseProduceDialog.dismiss();
                        sendReleaseOrder(index,type,company,companyNumber);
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
     * Sends a new price and freight through changeOrderMsgMoney. On 000000 the row total becomes
     * their sum, so price 30 and freight 5 show as 35元. Any other code, or a reply that fails to
     * parse, shows a price-change-failed toast; a network error only logs.
     */
    public void sendChangeOrder(final int index,final int price,final int freight){
        showLoad("正在上传价格");
        final RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/changeOrderMsgMoney");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", list.get(index).getDealCode());
        params.addParameter("price", price);
        params.addParameter("freight", freight);
        Log.d(TAG, params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        list.get(index).setTotle(price+freight);
                        adaper.notifyDataSetChanged();
                    } else if (respCode.equals("100000")) {
                        Toast.makeText(MySellActivity.this,"改价失败",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MySellActivity.this,"改价失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MySellActivity.this,"改价失败",Toast.LENGTH_SHORT).show();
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

    /**
     * Held in a field for the same reason as releaseProduceDialog: its listeners dismiss it after
     * create() has assigned it.
     */
    private InputMoneyDialog inputMoneyDialog;
    /**
     * Opens an InputMoneyDialog prefilled with the order's current price and freight, and forwards
     * the two entered amounts to sendChangeOrder.
     */
    public void change_order(final int index){
        // The stored doubles are cast to int, which drops the fraction, so a price of 12.8
        // prefills as 12.
        int price = (int)list.get(index).getPrice();
        int freight = (int)list.get(index).getFreight();
        InputMoneyDialog.Builder builder = new InputMoneyDialog.Builder(this);
        builder.setOkBtn("确定").setMoney(price).setMoney1(freight).setCancelBtn("取消").
                setPositiveListener(new InputMoneyDialog.Builder.ClickListener() {
                    @Override
                    public void click(int money,int money1) {
                        inputMoneyDialog.dismiss();
                        Log.d(TAG,money+"--"+money1);
                        sendChangeOrder(index,money,money1);
                    }
                }).setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMoneyDialog.dismiss();
            }
        });
        inputMoneyDialog = builder.create();
        inputMoneyDialog.show();
    }

    /**
     * Cancels the order through cancelMsgOrders and, on 000000, sets the row to status 25 so it
     * shows as cancelled.
     */
    public void sendCancelOrder(final int index,String resourn){
        showLoad("正在取消订单");
        final RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/cancelMsgOrders");
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("userDbid", app.getUser_2().getDbid());
        params.addParameter("dealCode", list.get(index).getDealCode());
        Log.d(TAG, params.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        list.get(index).setStatus(25);
                        adaper.notifyDataSetChanged();
                    } else if (respCode.equals("100000")) {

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
    public void cancel_order(int index) {
        Toast.makeText(this,"取消成功",Toast.LENGTH_SHORT).show();
    }


    /**
     * Fetches page pageNo of rows orders for the current user and appends them to list without
     * clearing it; callers that want a fresh list clear it and reset pageNo first. On 000000 each
     * element of data becomes one MsgOrder, and message 4 then picks between the empty view and
     * the list. 100000 only marks the end of the data. Any other code, and onError, replace the
     * list with the error view.
     */
    public void getJSON() {
        showLoad("正在加载");
        final RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/userSellOrder");
        String timestamp = "" + System.currentTimeMillis();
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
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", str);
                        // data is parsed again from its string form, so it must be a JSON array.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        loadedCount = ja.length();

                        // A short page means there is no next one. Example: with rows 10, a page
                        // of 7 sets isWu. A page of exactly 10 leaves it false, so the next onLoad
                        // asks for the following page, which may come back empty and set it then.
                        if (loadedCount < rows) {
                            isWu = true;
                        }

                        for (int i1 = 0; i1 < ja.length(); i1++) {
                            JSONObject job1 = ja.getJSONObject(i1);
                            Log.d(TAG,"@@"+i1);
                            MsgOrder msgOrder = new MsgOrder();
                            // Each element holds the listing under msg and the order under
                            // order_msg. A missing key throws, which skips the rest of the page
                            // and message 4, though items already added stay in list.
                            JSONObject msgJSON = job1.getJSONObject("msg");
                            msgOrder.setTitle(msgJSON.getString("title"));
                            msgOrder.setMainImage(msgJSON.getString("mainImg"));

                            JSONObject orderJson = job1.getJSONObject("order_msg");

                            msgOrder.setDbid(orderJson.getString("dbid"));
                            // tmpTotal is read as an int into totle, which is the amount the row
                            // shows with 元.
                            msgOrder.setTotle(orderJson.getInt("tmpTotal"));
                            msgOrder.setUserPhone(orderJson.getString("buyerPhone"));
                            msgOrder.setStatus(orderJson.getInt("status"));
                            msgOrder.setRmbMoney(orderJson.getDouble("rmbMoney"));
                            msgOrder.setRrbMoney(orderJson.getInt("rrbMoney"));
                            msgOrder.setCancelStatus(orderJson.getInt("cancel"));
                            msgOrder.setPrice(orderJson.getDouble("price"));
                            msgOrder.setFreight(orderJson.getDouble("freight"));
                            msgOrder.setDealCode(orderJson.getString("dealCode"));
                            msgOrder.setIsBuyerEvaluate(orderJson.getInt("isBuyerEvaluate"));
                            msgOrder.setIsSellerEvaluate(orderJson.getInt("isSellerEvaluate"));
                            list.add(msgOrder);
                        }
                        handler.sendEmptyMessage(4);
                    } else if (respCode.equals("100000")) {
                        isWu = true;
                    } else {
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Message 5 is sent after every onSuccess, whatever the code or parse outcome, so
                // the adapter redraws with whatever list now holds.
                dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ImgOnClick.setImageResource(R.mipmap.wangluo);
                mSwipeRefreshLayout.setVisibility(View.GONE);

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

    /**
     * Looks up the views by id and must run before bindEvent and initeData, which call methods on
     * them. The refresh spinner cycles through four holo colours.
     */
    public void initView() {
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);


        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);


        textView = (TextView) findViewById(R.id.textView);

        mListView = (LoadListView) findViewById(R.id.lv_help);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK){
            list.clear();
            pageNo = 1;
            adaper.notifyDataSetChanged();
            getJSON();
        }
        if(requestCode==1&&resultCode==1||requestCode==2&&resultCode==2){
            Log.d(TAG,"评价成功后回调给第一个页面的操作: ");
            // The row comes from the index extra, defaulting to 0 when data is null or lacks it;
            // list must still hold that row, because nothing is reloaded on this path.
            int i = data != null ? data.getIntExtra("index",0) : 0;
            MsgOrder msgOrder = list.get(i);
            msgOrder.setStatus(18);
            msgOrder.setIsSellerEvaluate(110);
            adaper.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Wires the swipe, load-more and retry callbacks to this activity, and opens
     * MySellDetailActivity for a tapped row with request code 1 and the row's index.
     */
    public void bindEvent() {

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        ImgOnClick.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG,"index=="+position);
                // Only positions that have an order in list open the detail screen.
                if(position<list.size()) {
                    Intent intent = new Intent(MySellActivity.this, MySellDetailActivity.class);
                    intent.putExtra("dealCode", list.get(position).getDealCode());
                    intent.putExtra("index", position);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * Created on the main thread, so its messages update views there. Message 4 chooses between
     * the list and the empty view after a successful page; message 5 redraws the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    // An empty list after a successful reply shows R.mipmap.kong in place of the
                    // list.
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
                case 5:
                    adaper.notifyDataSetChanged();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the screen from app, matching addActivity in onCreate.
        app.removeActivity(this);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.ImgOnClick://点击刷新
                if (list != null) {
                    list.clear();
                }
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
        if (isWu) {
            mListView.liadCompleteWU();
        } else {
            pageNo = pageNo + 1;
            getJSON();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        if (view.getChildAt(0) != null) {
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }

        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        list.clear();
        adaper.notifyDataSetChanged();
        pageNo = 1;
        isWu = false;
        getJSON();
        adaper.notifyDataSetChanged();
        mListView.liadComplete();
    }

    /**
     * Clears the rows and fetches again with the current pageNo, which it leaves unchanged.
     */
    private void reloadOrders(){
        list.clear();
        adaper.notifyDataSetChanged();
        getJSON();
    }

}
