/*
 * Shows a paged list of environmental-protection messages from the server, filtered by the help or
 * share tab. getData posts a signed request for the current page and helpType, then appends the
 * returned rows as Environmentpro items to the shared list. The adapter built by initData renders
 * that list. Pull-to-refresh clears the list and resets page to 1, load-more increments page, and
 * a tab change resets both and rebuilds the adapter. Each request reads list, page and helpType as
 * they stand when getData is called.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.TestListViewAdapter;
import com.pritetix.wenke.rrbtext.entity.Environmentpro;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:环境保护
 */

public class Environment_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, RadioGroup.OnCheckedChangeListener {


    private LoadListView mListView; //Listview列表
    private TestListViewAdapter listViewAdapter; //Listview列表适配
    private List<Environmentpro> list;
    /**
     * Refers to this instance; the HTTP callbacks use it to show and dismiss the loading dialog.
     */
    private BaseActivity activity;
    private static final String TAG = "Environment_Activity";
    /**
     * Row count of the latest successful response; read only to detect an empty later page.
     */
    private int rowCount;//开始请求的当前页数所拿到的数组的数量
    /**
     * 1-based page number sent with each request; onLoad increments it, refresh and tab changes
     * reset it, and an empty later page steps it back.
     */
    private int page = 1;  // page页数 rows行数
    private String imgs2;
    private SwipeRefreshLayout mSwipeRefreshLayout; //刷新
    private RadioGroup rg;
    /**
     * Sent as helporshare: 1 for the help tab, which is the default checked in inifView, and 2 for
     * the share tab.
     */
    private int helpType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment);
        this.activity = this;
        app.addActivity(this);
        // getData only starts the request; its callback uses listViewAdapter, which initData
        // assigns on the next line.
        inifView();
        getData();
        initData();  //ListView
    }

    private void inifView() {
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        // The default is checked before the listener is attached at the end of this method, so it
        // does not fire onCheckedChanged and start a second fetch.
        rg.check(R.id.btn_qiuzhu);//默认选中为,求助
        mListView = (LoadListView) findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);

        // This single list instance is handed to every adapter and is only cleared and refilled,
        // never replaced, so each adapter sees the changes.
        list = new ArrayList<>();
        //设置加载监听
        mListView.setOnLoadListener(this);
        //设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(this);

        rg.setOnCheckedChangeListener(this);//单选框的监听

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    //请求环境保护列表
    private void getData() {
        activity.showLoad("正在加载");
        Log.d("环境保护-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/getMsgInterface/userGetEpMsg");
        Log.d("环境保护-连接借口？？？", params + "");

        // 接口签名：标识 + 时间戳 + 应用ID + 密钥
        String type = Constants.TYPE; //获取标识
        // The timestamp is built once, so the value hashed into sign is the same one sent; the
        // secret goes only into the hash and is never added as a parameter.
        String timestamp = System.currentTimeMillis() + "";
        String app_id = Constants.APP_ID;
        String app_secret = Constants.APP_SECRET;
        String sign = MD5Util.md5(type + timestamp + app_id + app_secret);


        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", sign);
        params.addParameter("page", page);  // page页数
        // Ten rows are requested per page.
        params.addParameter("rows", 10);  //rows行数
        params.addParameter("push", 0);// 是否区分推送
        params.addParameter("envirproType", "");// 分类
        params.addParameter("isAgency", 0);// 是否是机构
        params.addParameter("isReward", 0);// 是否是悬赏
        params.addParameter("msgStatus", 0);// 是否有效
        params.addParameter("helporshare", helpType);// 求助还是分享,1求助，2分享

        //得到返回解析字符串
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("环境保护-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resp_code = jsonObject.getString("resp_code");
                    // 返回码
                    if (resp_code.equals("000000")) {
                        String resp_message = jsonObject.getString("resp_message");
                        // 状态消息

                        Log.d("环境保护-查看--是否为000", resp_code);
                        Log.d("环境保护-查看--是否成功", resp_message);


                        // If the rows key is missing, this throws and control goes to the catch,
                        // which shows the load-failed toast.
                        JSONArray rows = new JSONArray(jsonObject.get("rows").toString());
                        // Set only after a "000000" response. An empty rows array on a later page
                        // means "no more data".
                        rowCount = rows.length();
                        // Example: on page 3 with zero rows, page goes back to 2, so the next
                        // load-more asks for page 3 again instead of 4.
                        if (rowCount == 0 && page > 1) {
                            page--;
                            ToastUtils.showShortToast(Environment_Activity.this, "客官!已经没有了！");
                        }
                        // Rows are appended, so callers that want fresh data must clear list
                        // first. A missing key makes getString throw partway through, and rows
                        // added before it stay in the list.
                        for (int i = 0; i < rows.length(); i++) {


                            JSONObject jsonObject1 = rows.getJSONObject(i);
                            // 结果对象(注意下标)


                            //得到信息对象
                            Environmentpro pro = new Environmentpro();

                            //配置属性的值
                            pro.setDbid(jsonObject1.getString("dbid")); // 详细消息ID
                            pro.setTitle(jsonObject1.getString("title")); //标题
                            pro.setMainImg(jsonObject1.getString("mainImg")); // 图片路径

                            list.add(pro);

                            Log.d(TAG, "标题: " + pro.getTitle());

                        }
                        listViewAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listViewAdapter.notifyDataSetChanged();
                    ToastUtils.showShortToast(Environment_Activity.this, "数据加载失败");
                }
                // dismissLoad also runs in onFinished, so the dialog closes whatever the outcome.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("环境保护-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("环境保护-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("环境保护-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    //加载 实现LoadListView
    @Override
    public void onLoad() {
        // The fetch starts one second after the load trigger, and page is incremented before
        // getData reads it. liadComplete runs as soon as the request is issued; new rows appear
        // later, when the callback calls notifyDataSetChanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                getData();
                listViewAdapter.notifyDataSetChanged();
                mListView.liadComplete();
            }
        }, 1000);
    }


    /**
     * LoadListView 的滚动事件
     */
    @Override
    public void onScroll(AbsListView absListView, int i) {
        // Pull-to-refresh is enabled only when the first visible item is index 0 and its top is at
        // y 0, so swiping down in a scrolled list scrolls instead of refreshing. With no child
        // views, the enabled state is left as it was.
        if (absListView.getChildAt(0) != null) {
            if (i == 0 && absListView.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }


    //刷新
    @Override
    public void onRefresh() {
        // The spinner is hidden on a fixed 2-second timer, independent of when the request
        // finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);//取消显示刷新
            }
        }, 2000);
        // Clearing list and setting page to 1 before getData makes the response replace the old
        // items instead of being appended to them.
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        page = 1;
        getData();
    }


    //RadioGroup 的选择事件
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Both branches differ only in helpType. initData builds a new adapter over the same list
        // and attaches the click listener again; other ids do nothing.
        switch (i) {
            case R.id.btn_qiuzhu:
                helpType = 1;
                page = 1;
                if (!(list.equals("")) && list != null) {
                    list.clear();
                }
                getData();
                initData();
                break;
            case R.id.btn_fenxiang:
                helpType = 2;
                page = 1;
                if (!(list.equals("")) && list != null) {
                    list.clear();
                }
                getData();
                initData();
                break;
        }
    }

    //初始化数据
    private void initData() {
        listViewAdapter = new TestListViewAdapter(this, list);
        mListView.setAdapter(listViewAdapter);


        //点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows a 1-based position, e.g. position 0 gives "第1项".
                Toast.makeText(Environment_Activity.this, "点击了第" + (position + 1) + "项", Toast.LENGTH_LONG).show();
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with app.addActivity in onCreate so the app registry drops this screen.
        app.removeActivity(this);
        super.onDestroy();
    }
}
