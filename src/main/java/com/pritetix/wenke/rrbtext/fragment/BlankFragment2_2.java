/*
 * Shows a paged product list fetched from the server, with pull-to-refresh, scroll-to-load-more
 * and three filters: a city returned by ShowCityActivity, a category from one two-column popup,
 * and a sort condition plus sort value from a second popup. Every filter change, the retry view
 * and upData reset the page counter p to 1, clear list, and call getProduce. getProduce signs and
 * posts the request built from the current filter state and appends the parsed Produce rows to
 * list. Its callback then drives the screen through handler: message 4 switches between the list
 * and the placeholder, and message 5 refreshes the adapter. onCreateView binds views and fills the
 * popup data in initData, and onActivityCreated then builds the adapter, click handlers and both
 * popups, which read that data.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.ShowCityActivity;
import com.pritetix.wenke.rrbtext.adaper.FirstClassAdapter;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.SecondClassAdapter;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.City;
import com.pritetix.wenke.rrbtext.entity.FirstClassItem;
import com.pritetix.wenke.rrbtext.entity.SecondClassItem;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
import com.pritetix.wenke.rrbtext.shop.CommodityActivity;
import com.pritetix.wenke.rrbtext.shop.Produce;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BlankFragment2_2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, AdapterView.OnItemClickListener{
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Category filter from the first popup. It stays null until a choice is made, and while it is
     * null getProduce sends an empty threeType.
     */
    private SecondClassItem currentItem;
    /**
     * Sort filter from the second popup: its dbid is sent as sort and its dbid_left as condition.
     * While it is null both are sent empty.
     */
    private SecondClassItem currentItem2;
    TextView fenlei;
    TextView paixu;
    private boolean isRun = false;
    /**
     * Left column of the category popup. initData gives each entry an empty second-level list, so
     * a tap on any entry applies it directly through handleResult.
     */
    private List<FirstClassItem> firstList = new ArrayList<FirstClassItem>();
    private BaseActivity activity;
    private PopupWindow popupWindow;
    private ListView leftLV;
    private ListView rightLV2;
    private ListView rightLV;
    /**
     * Backing list of rightLV's adapter. updateSecondListView refills this same object, so the
     * adapter created in initPopup keeps showing it.
     */
    private List<SecondClassItem> secondList;
    private List<SecondClassItem> secondList2;
    private PopupWindow popupWindow2;
    private ListView leftLV2;
    private String addressDBID = "";
    private MyAdaper<Produce> adaper;
    private Produce row;
    /**
     * Left column of the sort popup, built from the TypeDbid.shop_ONE arrays. Only its first three
     * entries receive second-level items.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<FirstClassItem>();
    private Animation animIn, animOut;  // 弹出方式
    private LinearLayout L1;
    private View darkView, darkView2;
    private LoadListView mListView;    // 列表
    ImageView iv_1, iv_2, iv_3;
    private List<Produce> list = new ArrayList<>();   // 所有产品列表
    /**
     * Replaced whenever a left-column entry of the sort popup is picked. A later right-column pick
     * is therefore sent with the condition chosen last.
     */
    private String currentItem2_left_dbid = TypeDbid.shop_ONE_dbid[0];  // 排序样式(弹窗起初选中第一项)
    private String currentItem2_left_name = TypeDbid.shop_ONE_name[0];  // 排序样式名称
    private TextView tv_dingwei;         // 定位城市
    /**
     * Set only in onActivityResult. While it is null the request sends an empty addressDBID.
     */
    private City currentCity;
    /**
     * Sent as the page parameter. It starts at 1, only onLoad increments it, and every refresh or
     * filter change sets it back to 1.
     */
    private int p = 1;
    private int rows = 10;
    /**
     * Set after each successful parse when the page came back shorter than rows. onLoad reads it
     * to stop requesting further pages.
     */
    private boolean isWu = false;
    private RelativeLayout ll_wangluo;
    private ImageView ImgOnClick;
    LinearLayout ll_1, ll_2, ll_3;
    TextView quyu;
    private int rowCount;
    private static final String TAG = "BlankFragment2_2";

    /*根据数据状况刷新适配器*/
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    adaper.notifyDataSetChanged();
                    break;
                case 4:
                    // An empty list after a reply hides the list container L1 and shows the
                    // placeholder with the empty image. A non-empty list shows L1 and hides the
                    // placeholder.
                    if (list.size() == 0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                        ImgOnClick.setImageResource(R.mipmap.kong);
                        ll_wangluo.setVisibility(View.VISIBLE);
                        L1.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                        ImgOnClick.setImageResource(R.mipmap.kong);
                        ll_wangluo.setVisibility(View.GONE);
                        L1.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views and attaches listeners here. The adapter and the popups are created
        // later, in onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_blank_fragment2_2, container, false);
        activity = (BaseActivity) getActivity();
        tv_dingwei = (TextView) view.findViewById(R.id.tv_dingwei);
        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        ImgOnClick = (ImageView)view. findViewById(R.id.ImgOnClick);
        // 网络跳转
        ll_wangluo = (RelativeLayout) view.findViewById(R.id.ll_wangluo);
        ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
        L1 = (LinearLayout) view.findViewById(R.id.L1);
        quyu = (TextView) view.findViewById(R.id.quyu);
        iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
        fenlei = (TextView) view.findViewById(R.id.fenlei);
        iv_2 = (ImageView) view.findViewById(R.id.iv_2);
        ll_3 = (LinearLayout) view.findViewById(R.id.ll_3);
        paixu = (TextView) view.findViewById(R.id.textView6);
        iv_3 = (ImageView) view.findViewById(R.id.iv_3);

        // The fragment itself handles load-more from the list, row clicks and pull-to-refresh.
        mListView.setOnLoadListener(this);
        mListView.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Must run before initPopup and initPopup2, which both call get(0) on the lists it fills.
        // Those lists must therefore hold at least one entry each.
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // Sends the first page request for the default filters. The request is asynchronous, and
        // its callback reaches the adapter only through handler messages.
        getProduce();
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        tv_dingwei.setText("" + activity.app.getCity());
        initShuJu1();
        bindEvent();
        initPopup();
        initPopup2();
    }

    private void initShuJu1() {
        // Binds each Produce to a row. The row shows the description, the image, the price with a
        // yuan sign and a per-jin unit, and the county. The condition tag appears only when model
        // is not empty.
        adaper = new MyAdaper<Produce>(list, R.layout.item_shop_listview) {
            @Override
            public void bindView(ViewHolder holder, Produce obj, int position) {
                holder.setText(R.id.shop_message, obj.getDescribe());
                holder.setImageyuanNew(R.id.shop_img, obj.getMainImage());
                holder.setText(R.id.shop_price, "¥" + obj.getPrice() + "/斤");
                holder.setText(R.id.shop_location, obj.getAddress());
                // model holds the tag text that getProduce derived from the reply's code. The
                // empty string it gets for code 0 hides the tag view.
                if (obj.getModel().equals("")){
                    holder.setVisibility(R.id.shop_condition, View.GONE);
                }else {
                    holder.setVisibility(R.id.shop_condition, View.VISIBLE);
                    holder.setText(R.id.shop_condition, obj.getModel());
                }
            }
        };
        mListView.setAdapter(adaper);
    }

    /**
     * Builds one signed request for page p of size rows from the city, category and sort filters,
     * then appends the parsed rows to list. It never clears list itself, so callers that want a
     * fresh result clear list and set p to 1 first.
     */
    private void getProduce() {
        activity.showLoad("正在加载");
        Log.d(TAG, "商城访问网络: " +Constants.URL + "/app/produce/showproduce");
        activity.showLoad("正在加载...");
        RequestParams params = new RequestParams(Constants.URL + "/app/produce/showproduce");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order.
        // It uses the same timestamp string sent above, which is why that string is computed only
        // once.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", p);
        params.addParameter("rows", rows);
        if (currentCity == null){
            params.addParameter("addressDBID","");
        }else {
            params.addParameter("addressDBID", currentCity.getDbid());
        }
        // currentItem holds either a first-level or a second-level dbid, depending on which popup
        // column handleResult was called from. Either kind is sent as threeType.
        if (currentItem == null){
            params.addParameter("threeType","");
        }else {
            params.addParameter("threeType", currentItem.getDbid());
        }
        if (currentItem2 == null){
            params.addParameter("condition","");
            params.addParameter("sort","");
        }else {
            params.addParameter("condition", currentItem2.getDbid_left());
            Log.d(TAG, "上传服务器的排序方式: " +currentItem2.getDbid_left());
            params.addParameter("sort", currentItem2.getDbid());
            Log.d(TAG, "上传服务器的排序升序/降序: " +currentItem2.getDbid());
        }
        // userDbid is added only when the app holds a user.
        if (activity.app.getUser_2() != null) {
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }
        // Posts the request asynchronously. The fragment state is changed only inside these
        // callbacks.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "1成功: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Rows are parsed only when resp_code equals 000000. Any other code still
                    // reaches message 4, so the screen reflects whatever list already holds, and
                    // an empty list shows the placeholder.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("商城-查看--是否为000", respCode);
                        Log.d("商城-查看--是否成功", str);
                        // data is turned back into text and parsed again as an array.
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        Log.d(TAG, "ja.length(): " + ja.length());
                        rowCount = ja.length();

                        // A page shorter than rows marks the end of the data. With rows = 10, a
                        // reply of 7 items sets isWu, and onLoad then only reports completion
                        // instead of asking for page p + 1; a full page (after a refresh or a new
                        // filter) lets it page on again.
                        isWu = rowCount < rows;

                        for (int i1 = 0; i1 < ja.length(); i1++) {
                            JSONObject job1 = ja.getJSONObject(i1);
                            row = new Produce();
                            row.setMainImage(job1.getString("mainImage"));
                            row.setDescribe(job1.getString("produceName"));
                            row.setPrice(job1.getString("price"));
                            // county is optional in each row and becomes an empty address when it
                            // is missing.
                            row.setAddress(job1.has("county") ? job1.getString("county") : "");
                            row.setDbid(job1.getString("dbid"));
                            // Codes 5 and 10 become the tag texts the adapter shows, and 0 becomes
                            // an empty tag that hides it. For example, a row with model 10 shows
                            // 精.
                            if (job1.getString("model").equals("5")) {
                                row.setModel("急");
                            } else if (job1.getString("model").equals("10")) {
                                row.setModel("精");
                            } else if (job1.getString("model").equals("0")) {
                                row.setModel("");
                            }
                            list.add(row);
                        }
                    }
                    // 根据列表是否为空设置控件可见性;
                    handler.sendEmptyMessage(4);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "网络加载异常");
                    ToastUtils.showShortToast(getActivity(), "网络加载异常");
                }
                // Message 5 refreshes the adapter whether or not parsing succeeded. dismissLoad is
                // also called again in onFinished.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "2失败: " + ex);
                activity.dismissLoad();
                    Log.d(TAG, "网络加载失败");
                    ll_wangluo.setVisibility(View.VISIBLE);
                    L1.setVisibility(View.GONE);
                    ImgOnClick.setImageResource(R.mipmap.wangluo);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d(TAG, "3: " + cex);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d(TAG, "4: " );
                activity.dismissLoad();
            }

        });

    }

    /*接口--加载更多*/
    @Override
    public void onLoad() {
        if (isWu) {
            mListView.liadCompleteWU();
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    p++;
                    getProduce();
                    adaper.notifyDataSetChanged();
                    mListView.liadComplete();
                }
            }, 1000);
        }
    }

    /*接口--滑动刷新*/
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // If no row is laid out yet, the refresh layout keeps its current enabled state.
        if (view.getChildAt(0) != null) {
            // Pull-to-refresh is enabled only when position 0 is first and its top sits at y 0. A
            // downward swipe in a scrolled list then scrolls the list instead of refreshing.
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /*接口--下拉刷新*/
    @Override
    public void onRefresh() {
        // The spinner is stopped by this fixed two-second timer, not by the reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
        // Starts over from page 1 with the current filters.
        list.clear();
        adaper.notifyDataSetChanged();
        p = 1;
        getProduce();
        adaper.notifyDataSetChanged();
        mListView.liadComplete();
    }

    /*接口--点击条目*/
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions at or past list.size() are ignored. Only rows backed by a Produce open
        // CommodityActivity, which receives that row's dbid.
        if (i < list.size()) {
            Intent intent = new Intent(getActivity(), CommodityActivity.class);
            intent.putExtra("dbid", list.get(i).getDbid());
            startActivity(intent);
        }
    }

    /**
     * Builds both popups' data from parallel TypeDbid arrays, reading the name and dbid arrays at
     * the same index. Each dbid array must be at least as long as its name array. firstList and
     * firstList2 are cleared only in onDestroy, so each call appends another full set.
     */
    public void initData() {
        for (int a = 0; a < TypeDbid.S_ONE_name_1234.length; a++) {
            List<SecondClassItem> scis = new ArrayList<SecondClassItem>();
            FirstClassItem fci = new FirstClassItem(TypeDbid.S_ONE_dbid_1234[a], TypeDbid.S_ONE_name_1234[a], scis);
            firstList.add(fci);
        }

        // Only indexes 0, 1 and 2 get second-level entries from the shop_TWO arrays. Any later
        // shop_ONE entry keeps an empty list, so the sort popup applies it directly on tap.
        for (int a = 0; a < TypeDbid.shop_ONE_name.length; a++) {
            List<SecondClassItem> scisp = new ArrayList<SecondClassItem>();
            switch (a) {
                case 0:
                    for (int b1 = 0; b1 < TypeDbid.shop_TWO_name_1.length; b1++) {
                        SecondClassItem sci1p = new SecondClassItem();
                        sci1p.setDbid(TypeDbid.shop_TWO_dbid_1[b1]);
                        sci1p.setName(TypeDbid.shop_TWO_name_1[b1]);
                        scisp.add(sci1p);
                    }
                    break;
                case 1:
                    for (int b2 = 0; b2 < TypeDbid.shop_TWO_name_2.length; b2++) {
                        SecondClassItem sci2p = new SecondClassItem();
                        sci2p.setDbid(TypeDbid.shop_TWO_dbid_2[b2]);
                        sci2p.setName(TypeDbid.shop_TWO_name_2[b2]);
                        scisp.add(sci2p);
                    }
                    break;
                case 2:
                    for (int b3 = 0; b3 < TypeDbid.shop_TWO_name_3.length; b3++) {
                        SecondClassItem sci3p = new SecondClassItem();
                        sci3p.setDbid(TypeDbid.shop_TWO_dbid_3[b3]);
                        sci3p.setName(TypeDbid.shop_TWO_name_3[b3]);
                        scisp.add(sci3p);
                    }
                    break;
            }
            FirstClassItem fcip = new FirstClassItem(TypeDbid.shop_ONE_dbid[a], TypeDbid.shop_ONE_name[a], scisp);
            firstList2.add(fcip);
        }
    }

    /**
     * Two-column category popup. Both columns scroll back to the top whenever it closes.
     */
    private void initPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow.setContentView(view);
        // A background drawable together with setFocusable lets the popup close on an outside
        // touch or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(activity, firstList);
        leftLV.setAdapter(firstAdapter);
        secondList = new ArrayList<SecondClassItem>();
        // The right column starts with the first left entry's children and is hidden when there
        // are none. That is the case for the lists initData builds.
        secondList.addAll(firstList.get(0).getSecondList());
        if (secondList.size() == 0) {
            rightLV.setVisibility(view.GONE);
        } else {
            rightLV.setVisibility(view.VISIBLE);
        }
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(activity, secondList);
        rightLV.setAdapter(secondAdapter);
        // A left entry with children only swaps the right column, and only when a different entry
        // is picked. An entry without children closes the popup and becomes the category itself.
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                List<SecondClassItem> list = firstList.get(position).getSecondList();
                if (list != null && list.size() != 0) {
                    rightLV.setVisibility(View.VISIBLE);
                    if (adapter.getSelectedPosition() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list, secondAdapter);
                    }
                } else {
                    rightLV.setVisibility(View.GONE);
                    popupWindow.dismiss();
                    String firstId = firstList.get(position).getDbid();
                    String selectedName = firstList.get(position).getName();
                    handleResult(firstId, null, selectedName);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // A right-column pick is combined with firstAdapter's selected left position. The left
        // handler updates that position and the shown children together, so the two stay matched.
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstPosition).getDbid();
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName);
            }
        });
    }

    /**
     * Sort popup built the same way as the category popup. Its left column chooses the condition
     * and its right column the sort value, and handleResult2 receives both. The right column here
     * is never hidden.
     */
    private void initPopup2() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_listview_layout, null);
        popupWindow2 = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftLV2 = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV2 = (ListView) view.findViewById(R.id.pop_listview_right);
        popupWindow2.setContentView(view);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.setFocusable(true);
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV2.setSelection(0);
                rightLV2.setSelection(0);
            }
        });
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(activity, firstList2);
        leftLV2.setAdapter(firstAdapter2);
        secondList2 = new ArrayList<SecondClassItem>();
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(activity, secondList2);
        rightLV2.setAdapter(secondAdapter2);

        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (list != null && list.size() != 0) {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        // The condition is stored as soon as a left entry with children is picked.
                        // Picking the entry that is already selected changes nothing.
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView2(list, secondAdapter2);
                    }
                } else {
                    // A left entry without children is applied both as sort value and as
                    // condition, because firstId and currentItem2_left_dbid get the same dbid
                    // here.
                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    handleResult2(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);
                }
            }
        });
        rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow2.dismiss();
                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                // firstAdapter2's selected position locates the entry whose children fill the
                // right column. The condition passed along is the one the left handler stored
                // earlier.
                int firstPosition = firstAdapter2.getSelectedPosition();
                String firstId = firstList2.get(firstPosition).getDbid();
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();
                handleResult2(firstId, secondId, selectedName, currentItem2_left_dbid, currentItem2_left_name);
            }
        });
    }

    private void tab1OnClick() {
        Intent intent = new Intent(getActivity(), ShowCityActivity.class);
        startActivity(intent);
    }

    /**
     * Refills the shared secondList in place instead of replacing it, because the adapter holds a
     * reference to that list.
     */
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        secondList2.clear();
        secondList2.addAll(list);
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the category in currentItem, preferring the second-level id when there is one. For
     * example, (A, B) sends threeType B, while (A, null) sends A. It then shows the name and
     * reloads from page 1.
     */
    private void handleResult(String firstId, String secondId, String selectedName) {
        String s = "first id:" + firstId + ",second id:" + secondId;
        if (secondId == null) {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(firstId);
            currentItem.setName(selectedName);
        } else {
            if (currentItem == null) {
                currentItem = new SecondClassItem();
            }
            currentItem.setDbid(secondId);
            currentItem.setName(selectedName);
        }
        fenlei.setText(selectedName);
        p = 1;
        list.clear();
        adaper.notifyDataSetChanged();
        getProduce();
    }

    /**
     * The last two parameters shadow the fields of the same name, and both callers pass those
     * fields' current values. The chosen sort value goes into dbid and the condition into
     * dbid_left, and the list then reloads from page 1.
     */
    private void handleResult2(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {
        if (secondId == null) {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(firstId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        } else {
            if (currentItem2 == null) {
                currentItem2 = new SecondClassItem();
            }
            currentItem2.setDbid(secondId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        }
        paixu.setText(selectedName);
        Log.d(TAG, "点击了排序样式: " +currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " +selectedName);
        p = 1;
        list.clear();
        adaper.notifyDataSetChanged();
        getProduce();
    }

    public void bindEvent() {
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShowCityActivity.class);
                // Request code 1. onActivityResult acts on results whose result code is 1.
                startActivityForResult(intent, 1);
            }
        });

        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Anchors the popup below the ll_2 view found in the activity's view tree. A
                    // second tap while it is showing closes it.
                    popupWindow.showAsDropDown(getActivity().findViewById(R.id.ll_2));
                }
            }
        });
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                } else {
                    popupWindow2.showAsDropDown(getActivity().findViewById(R.id.ll_3));
                }
            }
        });
        ll_wangluo.setOnClickListener(new View.OnClickListener() {   // 网络异常重新-->加载;
            @Override
            public void onClick(View v) {
                // Retries the current filters from page 1 after an empty or failed load.
                p = 1;
                list.clear();
                adaper.notifyDataSetChanged();
                getProduce();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A city result supplies an address and a dbid. They become the city filter, the address
        // is shown in quyu, and the list reloads from page 1.
        if (resultCode == 1) {
            String address = data.getStringExtra("address");
            String dbid = data.getStringExtra("dbid");
            if (currentCity == null) {
                currentCity = new City();
            }
            currentCity.setDbid(dbid);
            currentCity.setCityName(address);
            quyu.setText(address);
            p = 1;
            list.clear();
            adaper.notifyDataSetChanged();
            getProduce();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "商城关闭");
        // Empties the popup source lists. A fragment built again refills them in initData.
        firstList.clear();
        firstList2.clear();
        super.onDestroy();
    }

    /**
     * Reloads from page 1 with the current filters, using the same steps as the retry tap.
     */
    public void upData() {
        p = 1;
        list.clear();
        adaper.notifyDataSetChanged();
        getProduce();
    }
}
