/*
 * Shows one exchangeable goods item and starts its exchange. It reads the item's id from the
 * "dbid" Intent extra and posts a signed form request for the item's details. The JSON reply fills
 * an ExchangeGoodsXQ model and the image list, then posts message 1 to the handler, whose
 * updateView builds the rolling pager, the dot indicators, the price texts and the detail images
 * from that shared state. Tapping the exchange button sends a logged-in user into a second signed
 * request, which checks whether an exchange is allowed. If it is, a quantity sheet opens, and its
 * onClick callback checks the user's balance before starting the order screen with the item id,
 * count and price.
 */
package com.pritetix.wenke.rrbtext.myexchange;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.dialog.CommonDialog;
import com.pritetix.wenke.rrbtext.photoview2.ImagePagerActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.RollLayoutPager;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the quantity sheet's onClick and the dialog cancel listener, so the activity passes
 * itself as both listeners to ActionSheet_number.showSheet.
 */
public class ExchangeGoods_XQActivity extends BaseActivity implements ActionSheet_number.OnActionSheetSelected,
        DialogInterface.OnCancelListener {

    //头布局
    private RelativeLayout rl_view;
    private LinearLayout linearLayout;                //图片轮播伪布局
    private LinearLayout pointLinearLayout;           //轮播图片点布局
    LinearLayout ll_dong; //底部显示详情图片控件
    //
    TextView name; //名字
    TextView price; //价格
    TextView numberText;
    TextView danjiatc;      //单价弹窗内
    TextView marketPrice; //市场参考价
    TextView danjia; //单价
    TextView go; //兑换
    //详情标题
    private TextView ms1;
    private TextView ms2;
    private TextView ms3;
    private TextView ms4;
    private TextView ms5;


    //创建图片集合.放图片点的控件
    private List<ImageView> pointList = new ArrayList<>();
    /**
     * Index of the dot currently drawn as focused. onPageSelected resets this dot before it
     * highlights the new one, so the index must stay between 0 and lunBoList.size() - 1.
     */
    private int lastPosition = 0; //代表轮播图上次的位置

    ExchangeGoodsXQ mExchangeGoodsXQ;
    ExchangeGoodsXQLunBo mLunBo;

    /**
     * Cleared at the start of each details request and refilled with one entry per '|'-separated
     * roll image. Its size sets the dot count and the modulo in onPageSelected, and updateView
     * builds nothing when it is empty.
     */
    private List<ExchangeGoodsXQLunBo> lunBoList = new ArrayList<>();
    /**
     * Holds the same roll image URLs as plain strings, for ImagePagerActivity when a pager image
     * is tapped.
     */
    private ArrayList<String> urlString = new ArrayList<>();

    //最多保留两位小数
    DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Item id from the launching Intent, sent as exGoodsDbid both in the details request and to
     * the order screen.
     */
    String dbid = "";

    int number = 1;
    CommonDialog.Builder builder;

    BaseActivity activity;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_goods__xq);
        context = this;
        activity = this;
        dbid = getIntent().getStringExtra("dbid");
        // Order matters: the views must be found before the request is sent, because the reply
        // writes into ms1 to ms5 and the handler-driven updateView uses the other views.
        initView();                 //获取控件
        initData();                 //初始化变量
        initJSON();                 //初始化数据
        initClick();
    }

    private void initClick() {
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null getUser_2() counts as not logged in, so the login screen opens instead of
                // the exchange check.
                if (activity.app.getUser_2() != null) {
                    isDuiHuan();
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    /**
     * 请求JSON
     */
    public void initJSON() {
        Log.d("@@@@", "initData");
        // Clearing here keeps a repeated call from stacking images left over from an earlier
        // reply.
        lunBoList.clear();
        showLoad("正在加载");
        org.xutils.http.RequestParams rp;
        rp = new org.xutils.http.RequestParams(Constants.URL + "/app/exGoods/getExGoodsDetails");
        String timestamp = System.currentTimeMillis() + "";
        rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
        rp.addParameter("type", Constants.TYPE);
        rp.addParameter("app_id", Constants.APP_ID);
        rp.addParameter("timestamp", timestamp);
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order.
        // isDuiHuan builds it the same way, so both must change together.
        rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        rp.addParameter("exGoodsDbid", dbid);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override   //请求成功时调用并回传结果
            public void onSuccess(String result) {
                Log.d("$$$$$$$$", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only this resp_code fills the model and the views. Any other code skips them
                    // and just hides the loading indicator.
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        mExchangeGoodsXQ = new ExchangeGoodsXQ();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        //获取到数据后储存到mExchangeGoodsXQ
                        mExchangeGoodsXQ.setDbid(jsonObject1.has("dbid") ? jsonObject1.getString("dbid") : "");
                        mExchangeGoodsXQ.setDescribe(jsonObject1.has("describe") ? jsonObject1.getString("describe") : "");
                        mExchangeGoodsXQ.setDetailImage(jsonObject1.has("detailImage") ? jsonObject1.getString("detailImage") : "");
                        mExchangeGoodsXQ.setRollImage(jsonObject1.has("rollImage") ? jsonObject1.getString("rollImage") : "");
                        mExchangeGoodsXQ.setName(jsonObject1.has("exGoodsName") ? jsonObject1.getString("exGoodsName") : "");
                        mExchangeGoodsXQ.setPrice(jsonObject1.has("price") ? jsonObject1.getDouble("price") : 0);
                        mExchangeGoodsXQ.setMarketPrice(jsonObject1.has("marketPrice") ? jsonObject1.getDouble("marketPrice") : 0);

                        Log.d("商品详情", "onSuccess: ");

                        // rollImage holds URLs joined by '|', so 'a.jpg|b.jpg' gives two pager
                        // entries. An empty rollImage still gives one empty entry, because split
                        // returns the whole string when no separator matches.
                        String[] imgs = mExchangeGoodsXQ.getRollImage().split("\\|");
                        Log.d("商品详情", "imgs: "+imgs);

                        for (int i = 0; i < imgs.length; i++) {
                            Log.d("商品详情", ""+imgs[i]);
                            mLunBo = new ExchangeGoodsXQLunBo();
                            mLunBo.setImage(imgs[i]);
                            lunBoList.add(mLunBo);
                            urlString.add(imgs[i]);
                        }

                        for (int i1 = 0;i1 < lunBoList.size();i1++){
                            Log.d("商品详情lsit",lunBoList.get(i1).getImage());
                        }

                        //详情标题
                        String[] msss = mExchangeGoodsXQ.getDescribe().split("\\|");
                        if (msss.length != 0) {
                            if (msss.length == 1) {
                                ms1.setText(msss[0]);
                                ms2.setVisibility(View.GONE);
                                ms3.setVisibility(View.GONE);
                                ms4.setVisibility(View.GONE);
                                ms5.setVisibility(View.GONE);
                            } else if (msss.length == 2) {
                                ms1.setText(msss[0]);
                                ms2.setText(msss[1]);
                                ms3.setVisibility(View.GONE);
                                ms4.setVisibility(View.GONE);
                                ms5.setVisibility(View.GONE);
                            } else if (msss.length == 3) {
                                ms1.setText(msss[0]);
                                ms2.setText(msss[1]);
                                ms3.setText(msss[2]);
                                ms4.setVisibility(View.GONE);
                                ms5.setVisibility(View.GONE);
                            } else if (msss.length == 4) {
                                ms1.setText(msss[0]);
                                ms2.setText(msss[1]);
                                ms3.setText(msss[2]);
                                ms4.setText(msss[3]);
                                ms5.setVisibility(View.GONE);
                            } else if (msss.length == 5) {
                                ms1.setText(msss[0]);
                                ms2.setText(msss[1]);
                                ms3.setText(msss[2]);
                                ms4.setText(msss[3]);
                                ms5.setText(msss[4]);
                            }
                        }

                        // updateView runs later from the handler's message queue, after this
                        // callback has finished filling lunBoList and the model.
                        handler.sendEmptyMessage(1);
                    }
                    dismissLoad();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "商品详情加载失败");
                }
            }

            @Override   //请求异常后调用
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("商品详情", "onError");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override   //取消请求时调用
            public void onCancelled(CancelledException cex) {
                Log.d("商品详情", "onCancelled");
                dismissLoad();
            }

            @Override   //请求结束调用
            public void onFinished() {
                Log.d("商品详情", "onFinished");
                dismissLoad();
            }
        });
    }


    /**
     * Dispatches on msg.what: 1 rebuilds the page through updateView, and any other value is
     * ignored.
     */
    Handler handler = new Handler() {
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
     * 初始化变量
     */
    private void initData() {
        // Starts the focused-dot index at 0 so that the first onPageSelected un-highlights dot 0.
        lastPosition = 0;
    }

    /**
     * 获取所有控件
     */
    private void initView() {
        rl_view = (RelativeLayout) findViewById(R.id.rl_view);
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);
        ll_dong = (LinearLayout) findViewById(R.id.ll_dong);
        name = (TextView) findViewById(R.id.name);
        price = (TextView) findViewById(R.id.price);
        marketPrice = (TextView) findViewById(R.id.marketPrice);
        danjia = (TextView) findViewById(R.id.danjia);
        go = (TextView) findViewById(R.id.go);
        //详情标题
        ms1 = (TextView) findViewById(R.id.ms1);
        ms2 = (TextView) findViewById(R.id.ms2);
        ms3 = (TextView) findViewById(R.id.ms3);
        ms4 = (TextView) findViewById(R.id.ms4);
        ms5 = (TextView) findViewById(R.id.ms5);
    }

    /**
     * 刷新页面
     */
    public void updateView() {
        // Everything below, including the name and price texts, runs only when at least one roll
        // image entry exists.
        if (lunBoList.size() != 0) {
            //头布局
            RollLayoutPagerGoods rollLayoutPager = new RollLayoutPagerGoods(this);
            // Each call adds a new pager into the placeholder layout.
            linearLayout.addView(rollLayoutPager);
            rollLayoutPager.setImageUrls(lunBoList); //当做适配器用并加载图片
            addPoints(); //向点布局中添加点
            //监听页面
            rollLayoutPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    // The pager's position can exceed the image count, so it is folded into a dot
                    // index. With 3 images, position 49 maps to dot 1.
                    int newPosition = position % lunBoList.size(); //修改后的位置
                    //把上个位置设置为默认
                    pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                    //把当前位置设置为选中
                    pointList.get(newPosition).setImageResource(R.drawable.dot_focus);
                    //修改上一个位置
                    lastPosition = newPosition;
                }

                public void onPageScrollStateChanged(int state) {
                }
            });

            //监听图片点击事件
            rollLayoutPager.setOnItemClickListener(new RollLayoutPager.OnItemClickListener() {
                public void onItemClick(int position) {
                    // position goes straight to the image browser as the start index into
                    // urlString.
                    imageBrower(position, urlString, context);
                }
            });

            //设置当前页面
            rollLayoutPager.setCurrentItem(50 - 50 % lunBoList.size());
            rollLayoutPager.startRoll();//开始滚动

            name.setText(mExchangeGoodsXQ.getName());
            // df keeps at most two decimals and drops trailing zeros: 12.5 shows as '12.5', 3.0
            // shows as '3', and 2.456 shows as '2.46'.
            price.setText("" + df.format(mExchangeGoodsXQ.getPrice()));
            danjia.setText(df.format(mExchangeGoodsXQ.getPrice()));

            marketPrice.setText("市场参考价:" + df.format(mExchangeGoodsXQ.getMarketPrice()) + "元");

            // The detailImage string is handed whole to PublicGo.initInfoImages, which fills
            // ll_dong.
            PublicGo.initInfoImages(ll_dong, mExchangeGoodsXQ.getDetailImage(), this);
        }
    }

    /**
     * 往点布局中添加点
     */
    private void addPoints() {
        // Clearing both the list and the container keeps pointList the same length as lunBoList,
        // which onPageSelected relies on when it indexes into pointList.
        pointList.clear(); //清空点的集合
        pointLinearLayout.removeAllViews(); //移除所有子View
        for (int x = 0; x < lunBoList.size(); x++) {
            ImageView imageView = new ImageView(this);//创建点
            imageView.setImageResource(R.drawable.dot_normal);
            //创建布局参数对象
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin is in raw pixels, so the spacing differs across screen densities.
            layoutParams.leftMargin = 36;//设置左边距
            pointLinearLayout.addView(imageView, layoutParams);//添加到布局中
            pointList.add(imageView);//添加到集合中
        }
    }

    /**
     * Opens the image browser from any Context. It sends the whole URL list, and position picks
     * the image shown first.
     */
    public static void imageBrower(int position, ArrayList<String> urls2, Context context) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * 选择数量
     */
    private void numberTC() {
        // Reached only after the limit check in isDuiHuan passes. The activity is given as the
        // selection listener, the cancel listener and the owning activity, together with the unit
        // price.
        ActionSheet_number.showSheet(this, this, this, activity,mExchangeGoodsXQ.getPrice());
    }

    //弹窗数量
    @Override
    public void onClick(int whichButton, int num) {
        // Only button 0 acts, and num is the quantity chosen in the sheet.
        switch (whichButton) {
            case 0:
                Log.d("数量 接受number", "" + num);//数量

                // The total is the unit price times the quantity, checked against getRrb(). At
                // price 12.5 and 3 items, 37.5 must not exceed the balance, or only a toast
                // appears.
                if (mExchangeGoodsXQ.getPrice() * num > activity.app.getUser_2().getRrb()) {
                    ToastUtils.showShortToast(context, "仁民币余额不足");
                } else {
                    Intent intent = new Intent(context, ExchangeGoods_DDActivity.class);
                    intent.putExtra("exGoodsDbid", dbid);
                    intent.putExtra("countNum", num + "");
                    // The price is sent as the formatted string, for example '12.5', and countNum
                    // is also a string.
                    intent.putExtra("price", df.format(mExchangeGoodsXQ.getPrice()) + "");
                    startActivity(intent);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Cancelling the quantity sheet needs no action.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * 判断能否兑换
     */
    private void isDuiHuan() {
        org.xutils.http.RequestParams rp;
        rp = new org.xutils.http.RequestParams(Constants.URL + "/app/exOrders/exOrdersLimit");
        String timestamp = System.currentTimeMillis() + "";
        rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
        rp.addParameter("type", Constants.TYPE);
        rp.addParameter("app_id", Constants.APP_ID);
        rp.addParameter("timestamp", timestamp);
        rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // Depends on getUser_2() being non-null, which the click handler in initClick checks
        // before calling this method.
        rp.addParameter("userDbid", app.getUser_2().getDbid());
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override   //请求成功时调用并回传结果
            public void onSuccess(String result) {
                Log.d("$$$$$$$$", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // resp_code '000000' opens the quantity sheet. The two listed error codes show
                    // the server's resp_message as a toast, and any other code does nothing
                    // visible.
                    if (respCode.equals("000000")) {
                        //可以兑换，弹出数量选择
                        numberTC();

                    } else if (respCode.equals("-100001")) {
                        ToastUtils.showShortToast(context, jsonObject.getString("resp_message"));
                    } else if (respCode.equals("-100011")) {
                        ToastUtils.showShortToast(context, jsonObject.getString("resp_message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON, or lacks resp_code, only shows this toast.
                    ToastUtils.showShortToast(context, "兑换异常");
                }
            }

            @Override   //请求异常后调用
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("是否能兑换", "onError");
                ex.printStackTrace();
                // This request shows no loading indicator, so a network failure is reported only
                // through this toast.
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
            }

            @Override   //取消请求时调用
            public void onCancelled(CancelledException cex) {
                Log.d("是否能兑换", "onCancelled");
            }

            @Override   //请求结束调用
            public void onFinished() {
                Log.d("是否能兑换", "onFinished");
            }
        });
    }

}
