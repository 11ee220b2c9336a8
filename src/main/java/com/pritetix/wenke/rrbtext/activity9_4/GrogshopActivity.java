/*
 * Shows a paged list of message rows (Reservehotel objects) fetched from a server, with a banner
 * carousel above it and area, category and sort filters. onCreate reads optional search and
 * same-city extras, builds the data for the two popup menus, binds the views and posts a signed
 * form request through xUtils. The response refills bannersArrayList and appends rows to list,
 * then handler messages redraw the carousel, the empty and "more" indicators and the adapter.
 * Picking a city, category, sort order or help/share tab, or pulling down at the top, resets the
 * page to 1, clears list and fetches again. Reaching the bottom fetches the next page, and results
 * from the detail screen patch or remove single rows.
 */
package com.pritetix.wenke.rrbtext.activity9_4;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.ShowCityActivity;
import com.pritetix.wenke.rrbtext.activity.Welcome03Activity;
import com.pritetix.wenke.rrbtext.adaper.FirstClassAdapter;
import com.pritetix.wenke.rrbtext.adaper.SecondClassAdapter;
import com.pritetix.wenke.rrbtext.banners.AdViewpagerUtil;
import com.pritetix.wenke.rrbtext.entity.City;
import com.pritetix.wenke.rrbtext.entity.FirstClassItem;
import com.pritetix.wenke.rrbtext.entity.SecondClassItem;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.public_class.Banners;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements RadioGroup.OnCheckedChangeListener so that switching between the help and share
 * buttons of protect_rg arrives in onCheckedChanged, which reloads the list for the new mode.
 */
public class GrogshopActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "Reservehotel";

    private BaseActivity activity;
    private RequestParams params;
    private RadioGroup rg;//筛状态
    /**
     * Rows from every page loaded so far, in server order. Paging compares its size with p * rows,
     * so it must be cleared whenever p is set back to 1, as every filter change does.
     */
    private List<Reservehotel> list;
    private TestListViewAdapter9_4 listViewAdapter;
    private TextView tv_more;
    private NoScrollListView mListView;
    private LinearLayout ll_wangluo;
    private LinearLayout ll_kong;
    LinearLayout ll_1;
    TextView quyu;
    ImageView iv_1;
    LinearLayout ll_2;
    TextView fenlei;
    ImageView iv_2;
    LinearLayout ll_3;
    TextView paixu;
    ImageView iv_3;
    private ListView leftLV;
    private ListView rightLV;
    private PopupWindow popupWindow;

    private ListView leftLV2;
    private ListView rightLV2;
    private PopupWindow popupWindow2;

    private City currentCity;
    /**
     * Category chosen in the first popup. Its dbid is sent as rhType, and while it is null rhType
     * is sent empty, meaning no category filter.
     */
    private SecondClassItem currentItem;
    /**
     * Sort choice from the second popup. getData sends its dbid_left as condition and its dbid as
     * sort, and while it is null both are sent empty.
     */
    private SecondClassItem currentItem2;

    private AdViewpagerUtil adViewpagerUtil;
    private ConfirmDialog confirmDialog;
    private TextView tvtxt;

    private ArrayList<Banners> bannersArrayList = new ArrayList<>();
    private String[] urls;
    private int rowCount;

    private JSONArray ja;
    /**
     * Only read while no city has been picked: the value "同城" makes getData send app.cityDbid as
     * addressDBID, and any other value sends an empty addressDBID.
     */
    private String qgtc = "";//从首页传过来的，同城或是全国

    private String imgs2;
    ScrollView sv_mysv;

    /**
     * When this equals "ss", getData posts to the search endpoint and sends higherType, ssDetaile
     * and ssDbid instead of the popup filters.
     */
    private String ss = "";//接收搜索的值
    private String ssDbid = "";
    private String ssDetaile = "";
    private String higherType = "";

    private ImageView viewpagerImg;
    private ViewPager viewpager;
    private LinearLayout lydots;//点
    private boolean isRun = false;

    private List<FirstClassItem> firstList = new ArrayList<>();
    private List<FirstClassItem> firstList2 = new ArrayList<>();
    private List<SecondClassItem> secondList;
    private List<SecondClassItem> secondList2;
    private List<ImageView> pointList = new ArrayList<>();
    private LinearLayout pointLinearLayout;
    private int lastPosition = 0;

    /**
     * Page number sent to the server. It starts at 1 and grows by one each time a full page has
     * been loaded and the user drags past the bottom.
     */
    private int p = 1;//当前页
    private int rows = 10;//每页条数
    /**
     * Sent as helporshare. onCheckedChanged sets it to 1 for btn_qiuzhu and 2 for btn_fenxiang.
     */
    private int help = 1;//1是求助；2是分享
    private View darkView, darkView2;
    private Animation animIn, animOut;
    private LinearLayout linearLayout;
    private Reservehotel openedItem = null;

    /**
     * Id and name of the left-hand entry last chosen in the sort popup, kept here by the left
     * list's click handler.
     */
    private String currentItem2_left_dbid = "";
    private String currentItem2_left_name = "";

    /**
     * Y position recorded at ACTION_DOWN, so ACTION_UP can tell whether the finger moved down or
     * up.
     */
    int lastY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are optional, and each string field keeps its empty default unless the bundle
        // holds a non-null value for that key.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grogshop);
        activity = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "bundle: " + bundle + "0");
        if (bundle != null) {
            if (bundle.getString("ssDbid") != null) {
                ssDbid = bundle.getString("ssDbid");
            }
            if (bundle.getString("ss") != null) {
                ss = bundle.getString("ss");
            }
            if (bundle.getString("ssDetaile") != null) {
                ssDetaile = bundle.getString("ssDetaile");
            }
            if (bundle.getString("higherType") != null) {
                higherType = bundle.getString("higherType");
            }
            if (bundle.getString("qgtc") != null) {
                qgtc = bundle.getString("qgtc");
                Log.d(TAG, "同城/全国: " + qgtc);
            }
        }
        // The order matters: initData fills firstList and firstList2 before the popups read index
        // 0 of each, and initView and inifView bind the views and create list before getData runs.
        // inifView also calls rg.check before it registers the listener, so that check does not
        // trigger a second fetch.
        initData();
        initView();
        inifView();
        getData();
        inifData();
        bindEvent();
        initPopup();
        initPopup2();
    }

    //显示轮播的图片

    private void lunbo() {
        // With exactly one banner, a single static image is shown and the ViewPager and dots are
        // hidden. With none, the method returns and leaves the views as they were. With two or
        // more, the pager and dots are shown.
        if (bannersArrayList.size() == 1) {
            lydots.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            PublicGo.setImageNew(viewpagerImg, bannersArrayList.get(0).getPicUrl());
            viewpagerImg.setVisibility(View.VISIBLE);
        } else if (bannersArrayList.size() == 0) {
            return;
        } else {
            viewpagerImg.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            lydots.setVisibility(View.VISIBLE);
        }
        // Each pager URL is Constants.imgURL followed by the banner's picUrl, so for three banners
        // urls holds three prefixed strings in server order.
        urls = new String[bannersArrayList.size()];
        for (int i = 0; i < bannersArrayList.size(); i++) {
            urls[i] = Constants.imgURL + bannersArrayList.get(i).getPicUrl();
            Log.d(TAG, "urls[" + i + "]:" + urls[i]);
        }
        adViewpagerUtil = new AdViewpagerUtil(this, viewpager, lydots, 8, 4, urls);
        adViewpagerUtil.initVps();
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //处理跳转web
                if (bannersArrayList.get(position).getWebUrl() != null && !"".equals(bannersArrayList.get(position).getWebUrl())) {
                    Intent intent = new Intent(GrogshopActivity.this, Welcome03Activity.class);
                    intent.putExtra("webUrl", bannersArrayList.get(position).getWebUrl());
                    intent.putExtra("title", bannersArrayList.get(position).getTitle());
                    intent.putExtra("zt", "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Receives the messages that getData's callback sends after parsing: 1 after the banners, 4
     * after the rows, and 5 once loading is over. The Handler is created with the activity, so its
     * work runs on the thread that built the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lunbo();
                case 4:
                    // An empty list shows the ll_kong layout and hides the "more" footer. A
                    // non-empty list hides it and shows the footer, and both cases hide the
                    // network-error layout.
                    if (list.size() == 0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                        ll_kong.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                        ll_kong.setVisibility(View.GONE);
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                    }
                    // If fewer rows are held than a full set of pages, the last page came back
                    // short. For example, with p = 2 and rows = 10, a list of 15 is below 20, so
                    // the footer reads "暂无更多". A list of exactly 20 reads "上拉加载更多".
                    if (list.size() < p * rows) {
                        tv_more.setText("暂无更多");
                    } else {
                        tv_more.setText("上拉加载更多");
                    }
                    // After a first-page load the outer ScrollView is moved back to the top. The
                    // list is also made non-focusable at this point.
                    if (p == 1) {
                        sv_mysv.smoothScrollTo(0, 0);
                        mListView.setFocusable(false);
                    }
                    break;
                case 5:
                    // Redraws the rows after each response, including responses whose parsing
                    // failed part way.
                    listViewAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the two popup menus' data from the parallel id and name arrays in TypeDbid. Each
     * category entry in firstList gets its own new empty second-level list.
     */
    public void initData() {
        for (int a = 0; a < TypeDbid.B4_ONE_name.length; a++) {
            List<SecondClassItem> scis = new ArrayList<SecondClassItem>();

            FirstClassItem fci = new FirstClassItem(TypeDbid.B4_ONE_dbid[a], TypeDbid.B4_ONE_name[a], scis);
            firstList.add(fci);
        }

        for (int a = 0; a < TypeDbid.A6P_ONE_name.length; a++) {
            List<SecondClassItem> scisp = new ArrayList<SecondClassItem>();
            // Only sort entries at indexes 0 to 3 get second-level items, each read from the
            // matching A6P_TWO dbid and name arrays at the same position. Any later index gets an
            // empty list, so clicking it in the popup completes the choice at once.
            switch (a) {
                case 0:
                    for (int b1 = 0; b1 < TypeDbid.A6P_TWO_name_1.length; b1++) {
                        SecondClassItem sci1p = new SecondClassItem();
                        sci1p.setDbid(TypeDbid.A6P_TWO_dbid_1[b1]);
                        sci1p.setName(TypeDbid.A6P_TWO_name_1[b1]);
                        scisp.add(sci1p);
                    }
                    break;
                case 1:
                    for (int b2 = 0; b2 < TypeDbid.A6P_TWO_name_2.length; b2++) {
                        SecondClassItem sci2p = new SecondClassItem();
                        sci2p.setDbid(TypeDbid.A6P_TWO_dbid_2[b2]);
                        sci2p.setName(TypeDbid.A6P_TWO_name_2[b2]);
                        scisp.add(sci2p);
                    }
                    break;
                case 2:
                    for (int b3 = 0; b3 < TypeDbid.A6P_TWO_name_3.length; b3++) {
                        SecondClassItem sci3p = new SecondClassItem();
                        sci3p.setDbid(TypeDbid.A6P_TWO_dbid_3[b3]);
                        sci3p.setName(TypeDbid.A6P_TWO_name_3[b3]);
                        scisp.add(sci3p);
                    }
                    break;
                case 3:
                    for (int b4 = 0; b4 < TypeDbid.A6P_TWO_name_4.length; b4++) {
                        SecondClassItem sci4p = new SecondClassItem();
                        sci4p.setDbid(TypeDbid.A6P_TWO_dbid_4[b4]);
                        sci4p.setName(TypeDbid.A6P_TWO_name_4[b4]);
                        scisp.add(sci4p);
                    }
                    break;
                default:
                    break;
            }
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[a], TypeDbid.A6P_ONE_name[a], scisp);
            firstList2.add(fcip);
        }
    }

    /**
     * Builds the category popup: left entries come from firstList, and the right list shows the
     * children of the selected left entry. A final pick goes to handleResult.
     */
    private void initPopup() {// 筛选分类
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow.setContentView(view);
        // A background drawable together with setFocusable(true) lets a touch outside the window
        // or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal scrolls both lists back to their first row, so the popup reopens
                // at the top.
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });

        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);

        secondList = new ArrayList<>();
        // Seeds the right list with the first left entry's children, which requires firstList to
        // hold at least one entry. The right list stays hidden while that child list is empty.
        secondList.addAll(firstList.get(0).getSecondList());
        if (secondList.size() == 0) {
            rightLV.setVisibility(View.GONE);
        } else {
            rightLV.setVisibility(View.VISIBLE);
        }
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(secondAdapter);

        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                List<SecondClassItem> list = firstList.get(position).getSecondList();

                if (list != null && list.size() != 0) {//判断2级标签下是否是空的
                    rightLV.setVisibility(View.VISIBLE);
                    // Clicking the left entry that is already selected does nothing. Any other
                    // entry with children becomes selected and replaces the right list's contents.
                    if (adapter.getSelectedPosition() != position) {//判断此次点击是否是之前选中过的item
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list, secondAdapter);
                    }
                } else {//空的代表没有2级标签了，此次点击事件完成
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

        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                // The child list just tapped belongs to the left entry that firstAdapter marks as
                // selected, so that position is used to look up both the parent id and the tapped
                // child's id and name.
                int firstposition = firstAdapter.getSelectedPosition();
                String firstId = firstList.get(firstposition).getDbid();
                String secondId = firstList.get(firstposition).getSecondList().get(position).getDbid();
                String selectedName = firstList.get(firstposition).getSecondList().get(position).getName();
                handleResult(firstId, secondId, selectedName);
            }
        });
    }

    /**
     * Builds the sort popup with the same layout and flow as initPopup, using firstList2. The
     * result goes to handleResult2 along with the left entry, which is sent as condition.
     */
    private void initPopup2() {//排序选择
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);

        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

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

        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList2);
        leftLV2.setAdapter(firstAdapter);

        secondList2 = new ArrayList<>();
        // Needs firstList2 to be non-empty. Unlike the category popup, the right list is never
        // hidden here.
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter);

        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                List<SecondClassItem> list = firstList2.get(position).getSecondList();
                if (list != null && list.size() != 0) {
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    if (adapter.getSelectedPosition() != position) {
                        //记录左侧当前选中的排序方式
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();

                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView2(list, secondAdapter);
                    }
                } else {
                    popupWindow2.dismiss();

                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();

                    //记录左侧当前选中的排序方式
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();
                    // A left sort entry without children is passed as both the chosen item and the
                    // left item. getData then sends the same id as both condition and sort.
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
                int firstposition = firstAdapter.getSelectedPosition();
                String firstId = firstList2.get(firstposition).getDbid();
                String secondId = firstList2.get(firstposition).getSecondList().get(position).getDbid();
                String selectedName = firstList2.get(firstposition).getSecondList().get(position).getName();
                // Here the parent id and name are taken from the currently selected left entry
                // rather than from the stored currentItem2_left_* fields.
                handleResult2(firstId, secondId, selectedName, firstId, firstList2.get(firstposition).getName());
            }
        });
    }

    /**
     * Refills secondList in place instead of replacing it, then notifies the adapter that was
     * built over it. updateSecondListView2 does the same for the sort popup.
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
     * Stores the chosen filter in currentItem: the child id when one was tapped, otherwise the
     * left entry's id. It puts the name on the category label, then restarts paging from page 1
     * with an empty list and fetches again.
     */
    private void handleResult(String firstId, String secondId, String selectedName) {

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
        listViewAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Works like handleResult for the sort popup. currentItem2.dbid becomes the chosen direction
     * id, or the left id when there is no child. dbid_left and name_left record the left entry,
     * and the name is shown in paixu.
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
        Log.d(TAG, "点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " + selectedName);

        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Binds the layout's views to the fields. The sort label paixu is bound to the view with id
     * textView6.
     */
    public void initView() {
        //轮播控件初始化
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lydots = (LinearLayout) findViewById(R.id.ly_dots);
        viewpagerImg = (ImageView) findViewById(R.id.viewpagerImg);

        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        quyu = (TextView) findViewById(R.id.quyu);
        iv_1 = (ImageView) findViewById(R.id.iv_1);

        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        fenlei = (TextView) findViewById(R.id.fenlei);
        iv_2 = (ImageView) findViewById(R.id.iv_2);

        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        paixu = (TextView) findViewById(R.id.textView6);

        iv_3 = (ImageView) findViewById(R.id.iv_3);

        mListView = (com.pritetix.wenke.rrbtext.pinglun.NoScrollListView) findViewById(R.id.rewardLoadListView);//listview的控件获取

        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);
    }

    /**
     * Wires the three filter bars and the pull gestures. The area bar opens ShowCityActivity with
     * request code 1, and its result is handled in onActivityResult.
     */
    public void bindEvent() {
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GrogshopActivity.this, ShowCityActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each bar toggles its popup: a second tap closes it, and otherwise the popup
                // drops down below that bar.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(findViewById(R.id.ll_2));
                }
            }
        });

        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                } else {
                    popupWindow2.showAsDropDown(findViewById(R.id.ll_3));
                }
            }
        });


        // Detects pull-to-refresh and load-more from raw touches on the outer ScrollView. The drag
        // direction is worked out from the DOWN and UP positions only, and MOVE events are
        // ignored.
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        int deltY = (int) (ev.getY() - lastY);
                        lastY = (int) ev.getY();

                        Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);

                        // A positive deltY means the finger moved down. When the view is already
                        // at scroll position 0, this counts as a refresh: page 1 is fetched into a
                        // cleared list.
                        if (deltY > 0)//手指向下移动，页面上移
                        {
                            Log.d(TAG, "000");
                            if (sv_mysv.getScrollY() == 0) {//滑动到顶部
                                Log.d(TAG, "1111");
                                Log.d(TAG, "下拉刷新");
                                list.clear();
                                listViewAdapter.notifyDataSetChanged();
                                p = 1;
                                getData();
                                listViewAdapter.notifyDataSetChanged();
                            }
                        } else {//手指向上移动，页面下移
                            Log.d(TAG, "4444");
                            // The view is at the bottom when the scroll offset reaches the content
                            // height minus the visible height. For example, 2400 px of content in
                            // a 1600 px view is at the bottom from scrollY 800.
                            if (sv_mysv.getScrollY() >= (sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight())) {//滑动到底部
                                Log.d(TAG, "555");
                                Log.d(TAG, "上拉加载更多");
                                // Another page is requested only if the last one came back full.
                                // For example, with p = 1 and rows = 10, exactly 10 rows moves p
                                // to 2 and fetches page 2, while 7 rows only changes the footer
                                // text.
                                if (list.size() == p * rows) {
                                    tv_more.setText("正在加载");
                                    p++;
                                    getData();
                                    listViewAdapter.notifyDataSetChanged();
                                } else {
                                    tv_more.setText("暂无更多");
                                }
                            }


                        }
                        break;

                    default:
                        Log.d(TAG, "ev.getAction: " + ev.getAction());
                        break;
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city picker returns result code 1 with address and dbid extras. The dbid then
        // becomes addressDBID in place of the same-city or nationwide default, and the list
        // reloads from page 1.
        if (requestCode == 1 && resultCode == 1) {//选择城市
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
            listViewAdapter.notifyDataSetChanged();
            getData();
        }
        // The detail screen, opened with request code 2, returns the row index with updated
        // praise, review and flag values. These are written into that row only if the index is
        // still inside list.
        if (requestCode == 2 && resultCode == 2) {//点状态
            Log.d(TAG, "外面接受--刷新");
            int currentIndex = data.getIntExtra("index", 0);
            int dingNum = data.getIntExtra("dingNum", 0);
            int pingNum = data.getIntExtra("pingNum", 0);
            int flag = data.getIntExtra("flag", 0);
            Log.d(TAG, "外面接受--刷新" + currentIndex + "--" + dingNum + "--" + pingNum + "--" + flag);
            if (currentIndex < list.size()) {
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }

        }
        // openedItem is the row last opened from the list.
        if (requestCode == 3 && resultCode == 1) {//共享接单
            openedItem.setShareflag(1);
        }
        // Result code 6 is handled whatever the request code was: the row at the returned index is
        // removed, provided the index is still in range.
        if (resultCode == 6) {//共享接单成功
            Log.d(TAG, "共享接单成功--刷新");
            int currentIndex = data.getIntExtra("index", 0);
            if (currentIndex < list.size()) {
                list.remove(currentIndex);
                listViewAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void inifView() {
        // The help button is checked before the listener is registered, so this initial check does
        // not run onCheckedChanged. help keeps its default of 1.
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        rg.check(R.id.btn_qiuzhu);
        list = new ArrayList<>();
        rg.setOnCheckedChangeListener(this);
    }

    /**
     * Builds one POST request from the current state (page, mode, city, filters, location) and
     * appends the parsed rows to list. The list is never replaced, so callers clear it first when
     * they want a fresh page 1.
     */
    private void getData() {
        activity.showLoad("正在加载");
        Log.d("酒店-进行..", "initData");

        // Search mode uses searchMsgAll/searchMsgAllInfo, and its rows are read from "data".
        // Normal mode uses userGetRhMsg, and its rows are read from "rows".
        if (ss.equals("ss")) {
            params = new RequestParams(Constants.URL + "/app/searchMsgAll/searchMsgAllInfo");
            Log.d(TAG, "搜索进来的");

        } else {
            params = new RequestParams(Constants.URL + "/getMsgInterface/userGetRhMsg");
            Log.d(TAG, "直接进来的");

        }
        Log.d("酒店-连接借口？？？", params + "");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of Constants.TYPE, the timestamp, APP_ID and APP_SECRET joined in
        // that order. The same timestamp is sent as its own parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        params.addParameter("page", p);                                    //当前第几页
        params.addParameter("rows", rows);

        params.addParameter("push", 0);
        //用户ID
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }

        // A picked city always wins. Otherwise the qgtc extra decides between the app's current
        // city id and an empty address.
        if (currentCity == null) {//没选城市时按同城/全国处理，选了城市用城市的dbid

            if (qgtc.equals("同城")) {
                Log.d(TAG, "同城/全国::走的比较同城 ");
                Log.d(TAG, "@#: 回来的：" + app.cityDbid);
                params.addParameter("addressDBID", app.cityDbid);
            } else {
                Log.d(TAG, "同城/全国::走的默认全国 ");
                params.addParameter("addressDBID", "");
            }


        } else {
            params.addParameter("addressDBID", currentCity.getDbid());
        }
        params.addParameter("isAgency", "");//代理
        params.addParameter("isReward", "");//酬金
        params.addParameter("msgStatus", 1);

        params.addParameter("helporshare", help);
        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());

        // In search mode the popup selections are not sent at all, only the ids and text passed in
        // from the search screen.
        if (ss.equals("ss")) {//首页搜索传过来的
            params.addParameter("praise", "");//点的次数
            params.addParameter("urgency", "");//紧急程度
            params.addParameter("focus", "");//关注
            params.addParameter("higherType", higherType);//一级标签id
            params.addParameter("detaile", ssDetaile);//搜索的内容
            params.addParameter("twoType", ssDbid);//二级标签id

        } else {
            //分类
            if (currentItem == null) {
                // An empty rhType is sent until a category has been picked.
                params.addParameter("rhType", "");
            } else {
                params.addParameter("rhType", currentItem.getDbid());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getName());
                Log.d(TAG, "上传服务器的分类: " + currentItem.getDbid());
            }
            //排序方式
            if (currentItem2 == null) {
                params.addParameter("condition", "");//排序方式
                params.addParameter("sort", "");//排序升/降
            } else {
                params.addParameter("condition", currentItem2.getDbid_left());//排序方式
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getDbid_left());
                Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getName_left());

                params.addParameter("sort", currentItem2.getDbid());//排序升/降
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
                Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());
            }

            params.addParameter("hotelType", "");//宾馆类型
        }


        // The xUtils callback handles success, error, cancel and finish. dismissLoad is called
        // from each, so the loading indicator is closed whichever way the request ends.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.d("酒店-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only the "000000" response code is parsed. Any other code skips parsing, and
                    // only the loading indicator is closed and message 5 sent.
                    if (respCode.equals("000000")) {
                        //执行成功
                        String str = jsonObject.getString("resp_message");
                        Log.d("酒店-查看--是否为000", respCode);
                        Log.d("酒店-查看--是否成功", str);
                        // Banners are replaced on every successful response, including later
                        // pages, and message 1 redraws the carousel from the new list.
                        bannersArrayList.clear();
                        JSONArray banners = new JSONArray(jsonObject.get("banners").toString());
                        for (int i = 0; i < banners.length(); i++) {
                            JSONObject job1 = banners.getJSONObject(i);
                            Banners b = new Banners();
                            String picUrl = job1.getString("picUrl");
                            String webUrl = job1.getString("webUrl");
                            String dbid = job1.getString("dbid");
                            String title = job1.getString("title");
                            b.setTitle(title);
                            b.setDbid(dbid);
                            b.setPicUrl(picUrl);
                            b.setWebUrl(webUrl);
                            bannersArrayList.add(b);
                        }
                        handler.sendEmptyMessage(1);

                        //解析第二层（列表）
                        if (ss.equals("ss")) {
                            ja = new JSONArray(jsonObject.get("data").toString());
                        } else {
                            ja = new JSONArray(jsonObject.get("rows").toString());
                        }

                        // rowCount records how many rows this response held. The page checks
                        // themselves use list.size().
                        rowCount = ja.length();

                        // Each parsed row is appended, so after page 2 the list holds page 1's
                        // rows followed by page 2's. Any field the server leaves out gets a
                        // default of 0, an empty string or "无位置".
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject job1 = ja.getJSONObject(i);
                            Reservehotel row = new Reservehotel();
                            User user = new User();
                            JSONObject user1 = job1.getJSONObject("user");
                            user.setNickname(user1.has("nickname") ? user1.getString("nickname") : "");
                            row.setAddress(job1.has("address") ? job1.getString("address") : "");
                            user.setUrlImg(user1.has("urlImg") ? user1.getString("urlImg") : "");
                            user.setSign(user1.has("sign") ? user1.getString("sign") : "");
                            // A user without credit takes the app's default from the
                            // R.integer.credit resource rather than 0.
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));//设置默认
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            user.setDbid(user1.has("dbid") ? user1.getString("dbid") : "");
                            user.setGrade(user1.has("grade") ? user1.getInt("grade") : 0);
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);

                            row.setFlag(job1.has("flag") ? job1.getInt("flag") : 0);
                            row.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                            row.setRange(job1.has("range") ? job1.getLong("range") : 0);

                            row.setRhType(job1.has("rhType") ? job1.getString("rhType") : "");
                            row.setTmpTotal(job1.has("tmpTotal") ? job1.getInt("tmpTotal") : 0);
                            row.setMsgStatus(job1.has("msgStatus") ? job1.getInt("msgStatus") : 0);
                            row.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);
                            row.setIsReward(job1.has("isReward") ? job1.getInt("isReward") : 0);
                            row.setShareflag(job1.has("shareflag") ? job1.getInt("shareflag") : 0);
                            row.setHelporshare(job1.has("helporshare") ? job1.getInt("helporshare") : 0);

                            row.setValidTime(job1.has("validTime") ? job1.getLong("validTime") : 0);
                            row.setCreateDate(job1.has("createDate") ? job1.getLong("createDate") : 0);

                            row.setDetaile(job1.has("detaile") ? job1.getString("detaile") : "");
                            row.setPraise(job1.has("praise") ? job1.getInt("praise") : 0);
                            row.setReviewNum(job1.has("reviewNum") ? job1.getInt("reviewNum") : 0);
                            row.setDbid(job1.has("dbid") ? job1.getString("dbid") : "");
                            row.setTitle(job1.has("title") ? job1.getString("title") : "");

                            // mainImg is set only when the server sends it, so otherwise the row
                            // keeps whatever default Reservehotel has.
                            if (job1.has("mainImg")) {
                                row.setMainImg(job1.getString("mainImg"));
                            }
                            row.setUser(user);
                            list.add(row);
                            Log.d(TAG, "内容: " + job1.optString("detaile"));
                        }
                        handler.sendEmptyMessage(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("酒店-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("酒店-第三个", cex + "");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("酒店-第四个", "onFinished");
                activity.dismissLoad();
            }

        });

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each radio button sets the helporshare mode, returns to page 1, empties the list,
        // fetches again, and then builds a new adapter over the same list through inifData.
        switch (i) {
            case R.id.btn_qiuzhu://求助
                help = 1;
                p = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                inifData();
                break;
            case R.id.btn_fenxiang://分享
                help = 2;
                p = 1;
                if (!list.equals("") && list != null) {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                inifData();
                break;

            default:
                break;
        }
    }

    /**
     * Attaches a new TestListViewAdapter9_4 over list and opens the detail screen when a row is
     * tapped. Because the adapter holds the same list object, later appends show up after
     * notifyDataSetChanged.
     */
    private void inifData() {
        listViewAdapter = new TestListViewAdapter9_4(GrogshopActivity.this, list);//给界面赋值
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions outside list are ignored. For a real row, the row is kept in
                // openedItem, and its dbid and index are passed with request code 2 so
                // onActivityResult can update that row later.
                if (i < list.size()) {
                    openedItem = list.get(i);
                    Intent intent = new Intent(GrogshopActivity.this, GrogshopActivity2.class);
                    intent.putExtra("dbid", openedItem.getDbid());
                    Log.d(TAG, "发送的dbid: " + openedItem.getDbid());
                    intent.putExtra("index", i);
                    Log.d(TAG, "发送的dbid的位置: " + i);
                    GrogshopActivity.this.startActivityForResult(intent, 2);
                }
            }
        });
    }


}
