/*
 * Shows the current user's share messages as a paged list, with pull-to-refresh, load-more on
 * scroll, and a cancel button on some rows. getJSON posts a signed request for page p of size
 * rows. It appends the parsed Msg_all items to the shared list, then queues handler messages 4
 * (empty or non-empty layout) and 5 (adapter refresh). The adapter is built once in initeData. For
 * rows with msgStatus 1, a cancel request is wired in; when it succeeds, escQZ reloads from page
 * 1. Full reloads clear list and reset p before calling getJSON. onRefresh also bumps loadVersion
 * so that late responses from earlier requests are dropped.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.app.Activity;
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

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.TestGridViewAdapter;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.MyGridView;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as its own click listener for the retry image, load-more listener for the LoadListView,
 * and refresh listener for the SwipeRefreshLayout; bindEvent registers all three.
 */
public class CompletedShareActivity extends BaseActivity implements View.OnClickListener, LoadListView.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener
{
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout ll_wangluo;
    private ImageView ImgOnClick;
    private TextView textView;
    private LoadListView mListView;
    /**
     * Shared by the network callback, which appends, the adapter, which reads, and the reload
     * paths, which clear it; getJSON never clears it, so every fresh load must clear it first.
     */
    private List<Msg_all> list = new ArrayList<Msg_all>();
    private MyAdaper<Msg_all> adaper;//适配器
    private static String TAG = "CompletedShareActivity";
    /**
     * Starts at 1; every full reload sets it back to 1 and each onLoad that fetches more
     * increments it before the request, so the second page is requested with p = 2.
     */
    private int p = 1;// 页数
    private int rows = 10;// 页面数量
    /**
     * Set true when a page returns fewer than rows items or the server answers 100000; in this
     * class only onRefresh sets it back to false.
     */
    private boolean isWu = false; // 数据是否已加载完
    /**
     * Holds the item count of the most recently parsed page, compared against rows to detect the
     * last page.
     */
    private int rowCount;
    private int help = 1;
    /**
     * Each getJSON call captures the current value; onRefresh is the only place that increments
     * it, which makes responses to requests started before the refresh fail the check in onSuccess
     * and be ignored.
     */
    private int loadVersion = 0; // 刷新序号

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completedshare);
        app.addActivity(this);
        // initView must run first because bindEvent and initeData dereference the views it looks
        // up; initeData must create the adapter before getJSON can trigger message 5, which calls
        // notifyDataSetChanged on it.
        initView();//初始化控件
        bindEvent();//监听事件
        initeData();//初始化数据内容
        getJSON(); // 获取数据

    }

    //  处理后台传来的图片
    public void initInfoImages(MyGridView gv_images, String imgspath)
    {

        Log.d("@@@@@@@@@", imgspath);
        // Empty or null paths leave the grid untouched; otherwise the string is split on a literal
        // pipe, escaped because split takes a regex, so "a.jpg|b.jpg" yields two URLs for the grid
        // adapter.
        if (imgspath != null && !imgspath.equals(""))
        {
            String[] imgs = imgspath.split("\\|");
            ArrayList<String> imageUrls = new ArrayList<String>();
            Log.d("@@@@@@@@@", imgs.length + "");
            for (int i = 0; i < imgs.length; i++)
            {
                Log.d("@@@@@@@@@", imgs[i] + "");
                imageUrls.add(imgs[i]);
            }
            // Forces the grid to wrap its content and installs a new adapter on every call, so a
            // recycled row never keeps images from its previous item.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(layoutParams);
            TestGridViewAdapter imagesAdapter = new TestGridViewAdapter(this, imageUrls);
            gv_images.setAdapter(imagesAdapter);
        }
    }

    private void initeData()
    {
        // The adapter is created and attached only once; later calls just refresh it over the same
        // list instance.
        if (adaper == null)
        {
            adaper = new MyAdaper<Msg_all>(list, R.layout.item_listview_share1)
            {
                @Override
                public void bindView(ViewHolder holder, final Msg_all obj, int position)
                {
                    Log.d(TAG, "$$$$$$$$$$" + position);
                    Calendar calendar = Calendar.getInstance();
                    // createDate is epoch milliseconds; fields are joined without zero padding and
                    // the zero-based month gets 1 added, so 5 March 09:05:03 is shown as "2-3-5
                    // 9:5:3" prefixed by the year.
                    calendar.setTime(new Date(obj.getCreateDate()));
                    holder.setText(R.id.tv_createdate, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
                            + "-" + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                            + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND)); // 添加时间
                    holder.setText(R.id.tv_helpcontent, obj.getTitle());
                    holder.setText(R.id.tv_address, obj.getDetailedAddress()); // 具体地址
                    holder.setText(R.id.tv_twotype, obj.getType());// 类型

                    // A tmpTotal of 0 shows the free label; any other value is shown with the yuan
                    // suffix, so 25 becomes "25元".
                    if (obj.getTmpTotal() == 0)
                    {
                        holder.setText(R.id.tv_money, "免费");

                    } else
                    {
                        holder.setText(R.id.tv_money, obj.getTmpTotal() + "元");

                    }
                    // 添加图片
                    if (obj.getContentimage() != null && !obj.getContentimage().equals(""))
                    {
                        holder.setVisibility(R.id.rl4, View.VISIBLE);
                        initInfoImages((MyGridView) holder.getView(R.id.gv_images), obj.getContentimage());

                    } else
                    {
                        holder.setVisibility(R.id.rl4, View.GONE);
                    }

                    // msgStatus 为 1 时显示取消按钮
                    int msgStatus = obj.getMsgStatus();
                    // The listener is reattached on every bind so that it captures this row's obj;
                    // rows with any other status hide the button.
                    if (msgStatus == 1)
                    {
                        holder.setVisibility(R.id.img_help_escYss, View.VISIBLE);
                        holder.setOnClickListener(R.id.img_help_escYss, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // 取消 共享 的监听
                                Log.d(TAG, "取消 求助 的监听");
                                showLoad("正在加载");
                                // Uses the same signing scheme as getJSON, adding the user,
                                // message and second-level type ids that identify what to cancel.
                                RequestParams params = new RequestParams(Constants.URL + "/app/user/cancelhelporsharemsg");
                                String timestamp = System.currentTimeMillis() + "";
                                params.addHeader("Content-Type", "application/x-www-form-urlencoded");
                                params.addParameter("type", Constants.TYPE);
                                params.addParameter("app_id", Constants.APP_ID);
                                params.addParameter("timestamp", timestamp);
                                // The signature is the MD5 of TYPE, the millisecond timestamp,
                                // APP_ID and APP_SECRET concatenated in that order, so the order
                                // must match what the server recomputes.
                                params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp
                                        + Constants.APP_ID + Constants.APP_SECRET));
                                //用户dbid
                                params.addParameter("userDbid", app.getUser_2().getDbid());
                                //求助dbid
                                params.addParameter("msgDbid", obj.getDbid());
                                // 二级分类
                                params.addParameter("twoType", obj.getTwoDbid());

                                // onFinished runs after whichever of the other three callbacks
                                // fired, so the loading dialog and refresh spinner are cleared in
                                // every outcome.
                                x.http().post(params, new Callback.CommonCallback<String>()
                                {
                                    @Override
                                    public void onSuccess(String result)
                                    {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        Log.d("取消 求助的结果集：", result);
                                        try
                                        {
                                            JSONObject jsonObject = new JSONObject(result);
                                            String status = jsonObject.getString("resp_code");
                                            // Only "000000" counts as success; any other code or a
                                            // parse failure leaves the list unchanged with no
                                            // toast.
                                            if (status.equals("000000"))
                                            {
                                                // On success, escQZ clears the list and reloads from
                                                // page 1 so the cancelled item's new state is
                                                // fetched.
                                                ToastUtils.showShortToast(CompletedShareActivity.this, "取消成功!");
                                                // 刷新数据
                                                escQZ();
                                            }

                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }

                                        dismissLoad();
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback)
                                    {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        Log.d("助学-第二个", "onError");
                                        ex.printStackTrace();
                                        dismissLoad();
                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex)
                                    {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        Log.d("助学-第三个", "onCancelled");
                                        dismissLoad();
                                    }

                                    @Override
                                    public void onFinished()
                                    {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        Log.d("助学-第四个", "onFinished");
                                        dismissLoad();
                                    }
                                });
                            }
                        });
                    } else
                    {
                        holder.setVisibility(R.id.img_help_escYss, View.GONE);
                    }

                }

            };
            // Attaching happens only here, on first creation, because the list view keeps this
            // adapter for the activity's lifetime.
            mListView.setAdapter(adaper);
        } else
        {
            adaper.notifyDataSetChanged();
        }
    }


    /**
     * 获取数据
     */
    public void getJSON()
    {
        // Requests page p with rows items for the current user, filtered to share messages with
        // msgStatus 1, and appends the results to list.
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/user/gethelporsharemsg");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("helporshare", 2); // 1帮助，2共享
        params.addParameter("dbid", app.getUser_2().getDbid()); // dbid
        params.addParameter("msgStatus", 1);
        // 传页数 和 行数
        params.addParameter("page", p);
        params.addParameter("rows", rows);
        // Captured before posting, so the callback can tell whether an onRefresh happened while
        // this request was in flight.
        final int version = loadVersion;
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                // A stale response returns early without touching list or layout; the loading
                // dialog is still dismissed by onFinished.
                if (version != loadVersion)
                {
                    return;
                }
                Log.d(TAG, result);
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) // 如果等于000000，解析数据
                    {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("助学-查看--是否为000", respCode);
                        Log.d("助学-查看--是否成功", respMessage);
                        // The data value is reparsed from its string form into a JSONArray; a
                        // missing data key throws and falls into the catch.
                        JSONArray jsonArray = new JSONArray(jsonObject.get("data").toString());
                        // 判断最后加载的条数
                        rowCount = jsonArray.length();
                        // With rows = 10, a page of 7 items marks the end and stops further onLoad
                        // requests; a full page of exactly 10 leaves isWu false, so the next
                        // onLoad fetches one more page, which may come back empty.
                        if (rowCount < rows)
                        {
                            isWu = true;
                        }

                        // 解析数据
                        for (int i = 0; i < jsonArray.length(); i++)
                        {

                            JSONObject jo = jsonArray.getJSONObject(i);

                            Log.d(TAG, "@@" + i);
                            Msg_all msg = new Msg_all();

                            // These keys are read with strict getters, so a missing one throws and
                            // abandons the rest of the page while items already added stay in
                            // list; the optional keys below use has checks and fall back to
                            // defaults.
                            msg.setDbid(jo.getString("dbid"));
                            msg.setTitle(jo.getString("title"));
                            msg.setCreateDate(jo.getLong("createDate"));
                            msg.setRmbMoney(jo.getDouble("rmbMoney"));
                            msg.setRrbMoney(jo.getDouble("rrbMoney"));
                            msg.setTmpTotal(jo.getInt("tmpTotal"));
                            msg.setMsgStatus(jo.getInt("msgStatus"));
                            msg.setTwoDbid(jo.getString("twotype"));
                            //分享图片
                            msg.setContentimage(jo.has("mainImg") ? jo.getString("mainImg") : "");
                            //立即支付的后台订单号
                            msg.setDealCode(jo.has("dealCode") ? jo.getString("dealCode") : null);
                            //具体地址
                            msg.setDetailedAddress(jo.has("detailedAddress") ? jo.getString("detailedAddress") : "无地址");
                            // 类型
                            msg.setType(jo.has("type") ? jo.getString("type") : "暂无分类");

                            list.add(msg);
                        }
                        // Message 4 is queued before message 5, so the empty-or-list layout is
                        // chosen before the adapter is refreshed.
                        handler.sendEmptyMessage(4);

                    } else if (respCode.equals("100000"))
                    {
                        // The end-of-data code sends no message 4, so the visible layout is left
                        // as it was; message 5 is still sent below.
                        isWu = true;  // 判断数据已经完了
                    } else
                    {
                        // Any other response code replaces the list with the error layout and the
                        // network image, which the user can tap to retry via onClick.
                        Log.d(TAG, "网络加载失败");
                        ll_wangluo.setVisibility(View.VISIBLE); // 网络连接 出现
                        // ListView 隐藏
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.wangluo);
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();

                }

                // Reached after a success, an unknown code or a caught parse exception, so the
                // adapter is always notified once the response is handled.
                dismissLoad();
                handler.sendEmptyMessage(5);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                Log.d("助学-第二个", "onError");
                ex.printStackTrace();
                dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE); // 网络连接 出现
                ImgOnClick.setImageResource(R.mipmap.wangluo);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
                Log.d("助学-第三个", "onCancelled");
                dismissLoad();
            }

            @Override
            public void onFinished()
            {
                Log.d("助学-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    /**
     * Created during activity construction, so it binds to the main thread's looper and its
     * messages update views on that thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                // Shows the empty image in place of the list when nothing has loaded; otherwise it
                // hides the error layout and shows the list again.
                case 4:
                    if (list.size() == 0)
                    {
                        Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());

                        ll_wangluo.setVisibility(View.VISIBLE); // 网络连接 出现

                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        ImgOnClick.setImageResource(R.mipmap.kong);
                    } else
                    {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());

                        ll_wangluo.setVisibility(View.GONE); // 网络连接 隐藏
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    }


                    break;

                // Refreshes the rows after getJSON has appended to the shared list.
                case 5:
                    adaper.notifyDataSetChanged();
                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * Looks up every view the other methods use; setColorSchemeResources takes resource ids, not
     * colour values, for the spinner cycle.
     */
    public void initView()
    {
        // 网络连接 出现
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        ImgOnClick = (ImageView) findViewById(R.id.ImgOnClick);
        textView = (TextView) findViewById(R.id.textView);
        // 初始化ListView控件
        mListView = (LoadListView) findViewById(R.id.lv_help);
        // 初始化SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        // 初始化SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        // 设置颜色属性的时候一定要注意是引用了资源文件还是直接设置16进制的颜色，因为都是int值容易搞混
        // 设置下拉进度的主题颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

    }

    /**
     * @param requestCode
     * @param resultCode
     * @param data        resultCode 为 RESULT_OK 时刷新界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any child returning RESULT_OK triggers a reload from page 1 whatever the requestCode;
        // other results leave the list as it is.
        if (resultCode == Activity.RESULT_OK)
        {
            list.clear();
            adaper.notifyDataSetChanged();
            p = 1;
            getJSON();

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    public void bindEvent()
    {
        // 下拉刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // 上拉加载的监听
        mListView.setOnLoadListener(this);
        ImgOnClick.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions at or beyond the list size are ignored, as are items without a deal
                // code, so only items whose data carried dealCode open the detail screen.
                if (position < list.size() && list.get(position).getDealCode() != null)
                {
                    Intent intent = new Intent(CompletedShareActivity.this, MySellDetailActivity.class);
                    intent.putExtra("dealCode", list.get(position).getDealCode());
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onDestroy()
    {
        // Removes the activity from the app-wide registry it joined in onCreate.
        app.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The retry image clears the list and reloads page 1; this is how the user leaves the
            // error or empty layout.
            case R.id.ImgOnClick:
                if (list != null)
                {
                    list.clear(); // 清空原有数据
                }
                if (adaper != null)
                {
                    adaper.notifyDataSetChanged();
                }
                p = 1;
                getJSON();
                break;


        }

    }

    /**
     * 加载的 方法
     */
    @Override
    public void onLoad()
    {
        // Once isWu is set, the footer is switched to its no-more-data state instead of requesting
        // another page.
        if (isWu)
        {
            mListView.liadCompleteWU();

        } else
        {
            // p is incremented before the request, so the page sent is the next one; the notify
            // and footer reset run at once, while the new rows arrive later via message 5.
            p++;
            getJSON();
            adaper.notifyDataSetChanged();
            mListView.liadComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem)
    {

        // Pull-to-refresh is enabled only when the first item is at the top and its view sits at y
        // 0, so a downward drag mid-list scrolls the list instead of refreshing.
        if (view.getChildAt(0) != null)
        {
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0)
            {
                // 可以滚动刷新
                mSwipeRefreshLayout.setEnabled(true);
            } else
            {
                // 不可以滚动刷新
                mSwipeRefreshLayout.setEnabled(false);
            }
        }

    }


    /**
     * 设置下拉刷新执行的回调
     */
    @Override
    public void onRefresh()
    {
        // 重新加载最新数据
        // 2秒后停止刷新
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The spinner is hidden after a fixed 2000 ms, however long the request itself
                // takes.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);

        // Resets every piece of paging state: clears the items, returns to page 1, clears the end
        // flag and bumps loadVersion so any in-flight page response is discarded before the new
        // request.
        list.clear();
        adaper.notifyDataSetChanged();
        p = 1;
        isWu = false;
        loadVersion++;
        getJSON();// 数據
        adaper.notifyDataSetChanged();
        mListView.liadComplete();
    }


    // 重新刷新界面
    private void escQZ()
    {
        // Used after a successful cancel; it clears the list and reloads from page 1 without
        // changing isWu or loadVersion.
        list.clear();
        p = 1;
        adaper.notifyDataSetChanged();
        getJSON();// 数據
    }


}
