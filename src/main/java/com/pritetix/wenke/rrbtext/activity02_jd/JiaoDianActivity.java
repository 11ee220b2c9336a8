/*
 * Shows a paged list of posts from the server, with an auto-rolling image banner above it. The
 * list can be narrowed by a region chosen in another activity, a category popup, a sort popup and
 * a two-button radio group. Every filter change follows the same path: set p back to 1, clear
 * list, notify the adapter, then call getData. getData posts a signed form request and appends the
 * parsed rows to list. It then posts handler messages 4 and 5, which update the empty, error and
 * footer views and refresh the adapter. A touch listener on the scroll view refreshes at the top
 * and asks for the next page at the bottom.
 */
package com.pritetix.wenke.rrbtext.activity02_jd;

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
import com.pritetix.wenke.rrbtext.adaper.FirstClassAdapter;
import com.pritetix.wenke.rrbtext.adaper.SecondClassAdapter;
import com.pritetix.wenke.rrbtext.entity.City;
import com.pritetix.wenke.rrbtext.entity.FirstClassItem;
import com.pritetix.wenke.rrbtext.entity.SecondClassItem;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.RollViewPager;
import com.pritetix.wenke.rrbtext.utils.SysUtils;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JiaoDianActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
{
    /**
     * Holds the row last tapped in the list, set just before its detail screen is started.
     */
    private   JiaoDian                   openedItem;
    private ConfirmDialog     confirmDialog;
    ImageView iv_1, iv_2, iv_3;
    LinearLayout ll_1, ll_2, ll_3;
    TextView quyu, fenlei, paixu;
    private View        darkView, darkView2;
    private NoScrollListView mListView;
    /**
     * Backing list for the main adapter. getData appends to it and every reset clears it. A row's
     * index in it is sent to the detail screen as "index" and used again when that screen returns.
     */
    private List<JiaoDian> list;
    private Animation       animIn, animOut;
    private LinearLayout linearLayout;
    private LinearLayout pointLinearLayout;
    private BaseActivity activity;
    /**
     * One dot view per banner image, in the same order as urls, so a dot's index is the image's
     * index.
     */
    private List<ImageView> pointList = new ArrayList<ImageView>();
    /**
     * Index of the dot that is highlighted now. It stays in 0..urls.length-1 because
     * onPageSelected reduces pager positions modulo urls.length.
     */
    private int lastPosition = 0;
    ScrollView sv_mysv;
    /**
     * Banner image resources. The length of this array sets the number of dots and the modulo used
     * to map pager positions back to images.
     */
    private int[] urls =
            {
                    R.mipmap.home_banner,
                    R.mipmap.img_02,
                    R.mipmap.img_03,
                    R.mipmap.img_04, R.mipmap.img_03
            };
    private LinearLayout ll_wangluo, ll_kong;
    private TextView tv_more;
    /**
     * One-based page number sent as "page". Resets set it to 1 and load-more raises it first. A
     * failed or rejected request lowers it again, so the next attempt asks for the same page.
     */
    private int p = 1;
    private TestListViewAdapter4_2 listViewAdapter;
    private RadioGroup rg;
    /**
     * Sent as "helporshare": 1 when btn_qiuzhu is checked, 2 when btn_fenxiang is checked.
     */
    private int help = 1;
    private boolean isRun=false;
    private ListView                          leftLV, rightLV, leftLV2, rightLV2;
    private PopupWindow                       popupWindow;
    private PopupWindow popupWindow2;
    /**
     * Category menu groups, built by initData. Each group gets an empty child list, so this menu
     * only ever has one level.
     */
    private List<FirstClassItem>              firstList = new ArrayList<>();
    /**
     * Backing lists of the two right-hand adapters. They are cleared and refilled in place, so
     * each adapter keeps the same list object it was given.
     */
    private List<SecondClassItem>              secondList, secondList2;
    /**
     * Sort menu groups. Groups 0 to 3 get children from the TypeDbid arrays.
     */
    private List<FirstClassItem> firstList2 = new ArrayList<>();
    private City currentCity; // 当前选择的区域
    private SecondClassItem     currentItem; // 当前选择的分类
    private SecondClassItem  currentItem2; // 当前选择的排序
    /**
     * The sort group picked in the left column of the second popup. handleResult2 copies it into
     * currentItem2, and getData sends it as "condition".
     */
    private      String currentItem2_left_dbid = "";
    private      String currentItem2_left_name = "";
    private String imgs2;
    /**
     * Number of rows in the latest successful response.
     */
    private int rowCount;
    //Log中的tag
    private static final String TAG = "JiaoDian";
    /**
     * Y position recorded on ACTION_DOWN. ACTION_UP compares against it to tell a pull down from a
     * push up.
     */
    int lastY = 0;
    /**
     * Page size: the rows each request asks for, also used for the "is there another page" checks.
     */
    private int rows = 10;

    /**
     * Order matters here. initData must fill the menu lists before initPopup/initPopup2 read
     * element 0. inifView must create list and the radio group before getData or inifData use
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jiao_dian);

        activity = this;
        initData();
        initView();
        inifView();
        // getData only queues the request. Its rows are appended to list, which the adapter
        // built by inifData on the next line then shows.
        getData();
        inifData();
        lastPosition = 0;
        // The banner pager is added into this container by code, and the dots go into dots_ll, one
        // per image.
        linearLayout = (LinearLayout) findViewById(R.id.top_news_viewpager_ll);
        pointLinearLayout = (LinearLayout) findViewById(R.id.dots_ll);
        RollViewPager mRollViewPager = new RollViewPager(this);
        linearLayout.addView(mRollViewPager);
        mRollViewPager.setImageUrls(urls);
        addPoints();
        mRollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // The pager reports positions that can grow past the image count, so the position
                // is reduced to an image index. For example, with 5 images, position 47 becomes 2.
                position = position % urls.length;
                // Clears the old dot before lighting the new one. If the new index equals
                // lastPosition, the dot simply ends up focused.
                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                pointList.get(position).setImageResource(R.drawable.dot_focus);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        mRollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // The toast shows the clicked page position as text.
                ToastUtils.showStaticToast(JiaoDianActivity.this, position + "");
            }
        });
        // 50 - 50 % 5 = 50, a multiple of urls.length, so the first page shown maps to image 0.
        // This matches lastPosition being reset to 0 above.
        mRollViewPager.setCurrentItem(50 - 50 % urls.length);
        mRollViewPager.startRoll();
        bindEvent();
        // Both popups read element 0 of the menu lists, which initData has already filled.
        initPopup();
        initPopup2();
    }

    /**
     * 初始化数据：分类菜单数据，排序菜单数据
     */
    public void initData() {
        // 分类菜单数据
        for (int i = 0; i < TypeDbid.ABC_ONE_name.length; i++) {
            List<SecondClassItem> scis = new ArrayList<>();
            FirstClassItem fci;
            // The dbid and name arrays are read at the same index i, so ABC_ONE_dbid needs at
            // least as many entries as ABC_ONE_name.
            fci = new FirstClassItem(TypeDbid.ABC_ONE_dbid[i], TypeDbid.ABC_ONE_name[i], scis);

            firstList.add(fci);
        }
        // 排序菜单数据
        for (int i = 0; i < TypeDbid.A6P_ONE_name.length; i++) {
            List<SecondClassItem> scisp = new ArrayList<>();
            switch (i) {
                case 0:
                    for (int b1 = 0; b1 < TypeDbid.A6P_TWO_name_1.length; b1++) {
                        SecondClassItem sci1p = new SecondClassItem();

                        // The dbid and name for each child come from parallel arrays at the same
                        // index b1. The same holds for the other three cases.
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
            }
            // Each group is added even when it has no children, so firstList2 lines up index by
            // index with A6P_ONE_name.
            FirstClassItem fcip = new FirstClassItem(TypeDbid.A6P_ONE_dbid[i], TypeDbid.A6P_ONE_name[i], scisp);

            firstList2.add(fcip);
        }
    }

    // 设置Popup
    private void initPopup() {
        // The same layout is inflated separately for each popup, so each one gets its own pair of
        // ListViews.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        // 点击Popup之外的地方，Popupwindow消失
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // 恢复ListView的位置
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });

        // 第一级列表
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList);
        leftLV.setAdapter(firstAdapter);
        // 默认设置第一个
        secondList = new ArrayList<>();
        // Seeds the right column with the children of group 0, so firstList must not be empty. As
        // initData builds it, this copy adds nothing.
        secondList.addAll(firstList.get(0).getSecondList());
        // Hides the right column when the seeded group has no children. For the category groups
        // built by initData, that is always the case.
        if (secondList.size() == 0) {
            rightLV.setVisibility(View.GONE);
        } else {
            rightLV.setVisibility(View.VISIBLE);
        }
        final SecondClassAdapter secondAdapter = new SecondClassAdapter(this, secondList);
        rightLV.setAdapter(secondAdapter);
        // 第一级列表点击事件
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps the highlighted row. The second-level handler below reads it
                // to find which group's children are on screen.
                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();

                List<SecondClassItem> list = firstList.get(position).getSecondList();

                // 如果当前没有二级菜单，点击后直接获取父级ID
                if (list == null || list.size() == 0) {
                    rightLV.setVisibility(View.GONE);
                    // 点击某一项后Popup消失，并返回该项的值
                    popupWindow.dismiss();
                    String firstId = firstList.get(position).getDbid();
                    String selectedName = firstList.get(position).getName();
                    // 分类点击事件
                    handleResult(firstId, null, selectedName);

                    // The highlight moves only after the popup is dismissed, so it shows the next
                    // time the popup opens.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                } else { // 有二级菜单
                    rightLV.setVisibility(View.VISIBLE);
                    // Tapping the group that is already selected does not rebuild the right
                    // column.
                    if (adapter.getSelectedPosition() != position) {
                        // 设置点击的位置
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();

                        // Refills secondList in place, so secondAdapter shows the new group's
                        // children without being replaced.
                        updateSecondListView(list, secondAdapter);
                    }
                }
            }
        });

        // 第二级列表点击事件
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();

                adapter.setSelectedPosition(position);

                // The group index comes from the left adapter's highlight, because the right
                // column shows that group's children. The tapped position is then used as an index
                // into that group's child list.
                int firstPosition = firstAdapter.getSelectedPosition();
                // 获取父级ID
                String firstId = firstList.get(firstPosition).getDbid();
                // 获取二级子项的ID
                String secondId = firstList.get(firstPosition).getSecondList().get(position).getDbid();
                // 获取二级子项的名称
                String selectedName = firstList.get(firstPosition).getSecondList().get(position).getName();
                // 分类点击事件
                handleResult(firstId, secondId, selectedName);
            }
        });
    }

    // 初始化PopupWindow2
    private void initPopup2() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_listview_layout, null);
        popupWindow2 = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftLV2 = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV2 = (ListView) view.findViewById(R.id.pop_listview_right);

        // 点击Popup之外的地方，Popupwindow消失
        popupWindow2.setContentView(view);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.setFocusable(true);
        // 恢复ListView的位置
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV2.setSelection(0);
                rightLV2.setSelection(0);
            }
        });


        // 第一级列表
        final FirstClassAdapter firstAdapter2 = new FirstClassAdapter(this, firstList2);
        leftLV2.setAdapter(firstAdapter2);
        // 默认设置第一个
        secondList2 = new ArrayList<>();
        // Seeds the right column with sort group 0's children. Unlike initPopup, the right
        // column's visibility is never changed here.
        secondList2.addAll(firstList2.get(0).getSecondList());
        final SecondClassAdapter secondAdapter2 = new SecondClassAdapter(this, secondList2);
        rightLV2.setAdapter(secondAdapter2);
        // 第一级列表点击事件
        leftLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The children of the tapped sort group. An empty or null list means the group
                // itself is the final choice.
                List<SecondClassItem> list = firstList2.get(position).getSecondList();

                // 如果当前没有二级菜单，点击后直接获取父级ID
                if (list == null || list.size() == 0) {
                    // 点击某一项后Popup消失，并返回该项的值

                    popupWindow2.dismiss();
                    String firstId = firstList2.get(position).getDbid();
                    String selectedName = firstList2.get(position).getName();
                    // The left-side choice is stored in the fields and also passed straight to
                    // handleResult2, which copies it into currentItem2.
                    currentItem2_left_dbid = firstList2.get(position).getDbid();
                    currentItem2_left_name = firstList2.get(position).getName();

                    // 分类点击事件
                    handleResult2(firstId, null, selectedName, currentItem2_left_dbid, currentItem2_left_name);
                } else { // 有二级菜单
                    FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                    // The fields and right column change only when a different group is tapped. A
                    // repeat tap on the selected group is ignored.
                    if (adapter.getSelectedPosition() != position) {
                        // 设置点击的位置
                        currentItem2_left_dbid = firstList2.get(position).getDbid();
                        currentItem2_left_name = firstList2.get(position).getName();
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView2(list, secondAdapter2);
                    }
                }
            }
        });

        // 第二级列表点击事件
        rightLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent：要从ListView转换到对应的Adapter中的类型
                popupWindow2.dismiss();

                SecondClassAdapter adapter = (SecondClassAdapter) parent.getAdapter();

                adapter.setSelectedPosition(position);

                // The group passed on is the selected left entry whose children are shown.
                int firstPosition = firstAdapter2.getSelectedPosition();
                // 获取父级ID
                String firstId = firstList2.get(firstPosition).getDbid();
                // 获取二级子项的ID
                String secondId = firstList2.get(firstPosition).getSecondList().get(position).getDbid();
                // 获取二级子项的名称
                String selectedName = firstList2.get(firstPosition).getSecondList().get(position).getName();
                // 分类点击事件
                handleResult2(firstId, secondId, selectedName, firstId, firstList2.get(firstPosition).getName());
            }
        });
    }

    // 更新二级分类列表
    private void updateSecondListView(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        // 先清空，然后重新添加数据
        secondList.clear();
        // Copying into the existing list keeps the adapter bound to the same object.
        // notifyDataSetChanged then redraws it.
        secondList.addAll(list);

        secondAdapter.notifyDataSetChanged();
    }

    // 更新二级分类列表
    private void updateSecondListView2(List<SecondClassItem> list, SecondClassAdapter secondAdapter) {
        // 先清空，然后重新添加数据
        secondList2.clear();
        // Same in-place refill as updateSecondListView, for the sort popup's right column.
        secondList2.addAll(list);

        secondAdapter.notifyDataSetChanged();
    }

    // 处理返回过来的结果
    // 点击一级菜单和点击二级
    private void handleResult(String firstId, String secondId, String selectedName) {
        // 无二级，直接获取父级ID
        if (secondId == null) {
            // currentItem is created lazily and then reused. Only its name reaches the server (as
            // typename); the dbid set here is not sent by getData.
            if(currentItem==null){
                currentItem=new SecondClassItem();
            }
            currentItem.setDbid(firstId);
            currentItem.setName(selectedName);
        } else {
            if(currentItem==null){
                currentItem=new SecondClassItem();
            }
            currentItem.setDbid(secondId);
            currentItem.setName(selectedName);
        }
        // Shows the chosen name, then restarts paging. p goes back to 1 and list is emptied first,
        // so page 1 of the new filter is not appended after old rows.
        fenlei.setText(selectedName);//显示在控件上面
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }

    // 处理返回过来的结果
    // 点击一级排序和点击二级排序
    private void handleResult2(String firstId, String secondId, String selectedName, String currentItem2_left_dbid, String currentItem2_left_name) {
        // 无二级，直接获取父项ID
        if (secondId == null) {
            // getData sends getDbid() as "sort" and getDbid_left() as "condition". Both are
            // filled in either branch.
            if(currentItem2==null){
                currentItem2=new SecondClassItem();
            }
            // Both branches fill currentItem2 the same way. They differ only in whether the
            // group's or the child's dbid becomes "sort".
            currentItem2.setDbid(firstId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        } else {
            if(currentItem2==null){
                currentItem2=new SecondClassItem();
            }
            currentItem2.setDbid(secondId);
            currentItem2.setName(selectedName);
            currentItem2.setName_left(currentItem2_left_name);
            currentItem2.setDbid_left(currentItem2_left_dbid);
        }
        // After the label is updated, the reset-and-fetch steps match handleResult.
        paixu.setText(selectedName);//显示在控件上面
        Log.d(TAG, "点击了排序样式: " + currentItem2_left_name);
        Log.d(TAG, "点击了排序升/降: " + selectedName);
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Looks up the filter bars, labels, list, scroll view and footer. It must run before bindEvent
     * and before any handler touches these views.
     */
    public void initView()
    {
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
        mListView = (NoScrollListView) this.findViewById(R.id.rewardLoadListView);
        sv_mysv = (ScrollView) findViewById(R.id.sv_mysv);
        tv_more = (TextView) findViewById(R.id.tv_more);
    }

    /**
     * The two popups are built later in onCreate than this method. The click listeners only read
     * them when tapped, which is after onCreate has finished.
     */
    public void bindEvent() {
        // 打开区域选择
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent4 = new Intent(JiaoDianActivity.this, ShowCityActivity.class);
                // The city screen is opened with request code 1. onActivityResult reacts to result
                // code 1 whatever the request code was.
                startActivityForResult(intent4, 1);
            }
        });
        // 打开筛选1
        ll_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View buttonView) {
                // The same bar both opens and closes its popup, and the popup is anchored under
                // that bar.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(findViewById(R.id.ll_2));
                }

            }
        });
        // 打开筛选2
        ll_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                } else {
                    popupWindow2.showAsDropDown(findViewById(R.id.ll_3));
                }

            }
        });
        sv_mysv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        switch (ev.getAction()) {
                            case MotionEvent.ACTION_DOWN: // 按下的时候，记下手指放下的y的位置
                                // Only the y of the press is needed. ACTION_MOVE is ignored, and
                                // the decision is made once, on release.
                                lastY = (int) ev.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:// 有抬起的时候才可以判断是否刷新
                                // 所移动的距离y
                                final int  deltY = (int) (ev.getY() - lastY);
                                lastY = (int) ev.getY();

                                // 当前手指抬起时，scrollview的滚动位置
                                Log.d(TAG, "getScrollY:" + sv_mysv.getScrollY() + "===" + deltY);
                                // 下拉刷新和上拉加载的判断
                                if (deltY > 0) // 下滑操作
                                {
                                    Log.d(TAG, "000");
                                    // 到达顶部时下拉刷新，先清空数据
                                    if (sv_mysv.getScrollY() == 0)
                                    {
                                        Log.d(TAG, "1111");
                                        // 刷新
                                        Log.d(TAG, "下拉刷新");
                                        list.clear();// 清空原来的数据
                                        listViewAdapter.notifyDataSetChanged();
                                        p = 1;
                                        getData();// 清除完了重新加载
                                        // getData only queues the request, so this refresh shows
                                        // the cleared list. The new rows appear later through
                                        // handler message 5.
                                        listViewAdapter.notifyDataSetChanged();
                                    }
                                }
                                else
                                {
                                    Log.d(TAG, "4444");
                                    // 到达底部时上拉加载
                                    if (sv_mysv.getScrollY() >= sv_mysv.getChildAt(0).getHeight() - sv_mysv.getMeasuredHeight())
                                    {
                                        Log.d(TAG, "555");
                                        // 加载更多
                                        Log.d(TAG, "上拉加载更多");
                                        // Another page is requested only when every page so far
                                        // came back full. With p=2 and rows=10, exactly 20 rows
                                        // loads page 3, while 17 rows shows "暂无更多".
                                        if (list.size() == p * rows) {
                                            tv_more.setText("正在加载");
                                            // 1 p+1,因为之前的数据还留着的，所以每次加载下一页就够了
                                            p++;
                                            // 2 加载数据
                                            getData();
                                            // 3 刷新
                                            listViewAdapter.notifyDataSetChanged();

                                        } else {
                                            tv_more.setText("暂无更多");
                                        }
                                    }
                                }
                                break;
                            default:// 其他操作
                                Log.d(TAG, "ev.getAction: " + ev.getAction());
                                break;
                        }
                        return false;
                        // 返回false，事件继续向下传递
                    }
                }
        );
    }
    //------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result code 1 comes from the city screen with "address" and "dbid" extras. The chosen
        // city is stored and paging restarts.
        if (resultCode == 1)
        {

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
        // The detail screen, opened with request code 2, returns new counts for the row whose
        // index it was given.
        if (requestCode == 2 && resultCode == 2)
        {
            Log.d(TAG, "外面接受--刷新");
            int currentIndex = data.getIntExtra("index", 0);
            int dingNum = data.getIntExtra("dingNum", 0);
            int pingNum = data.getIntExtra("pingNum", 0);
            int flag = data.getIntExtra("flag", 0);
            Log.d(TAG, "外面接受--刷新" + currentIndex + "--" + dingNum + "--" + pingNum + "--" + flag);
            // The index is checked because list may have been cleared or reloaded while the detail
            // screen was open.
            if (currentIndex < list.size())
            {
                list.get(currentIndex).setPraise(dingNum);
                list.get(currentIndex).setReviewNum(pingNum);
                list.get(currentIndex).setFlag(flag);
                listViewAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //------------------------------------------

    private void addPoints()
    {
        // Clears old dots first, so calling this again does not stack duplicates. Every dot starts
        // in the normal state.
        pointList.clear();
        pointLinearLayout.removeAllViews();
        for (int x = 0; x < urls.length; x++)
        {
            ImageView mImageView = new ImageView(this);
            mImageView.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin is in pixels, because LayoutParams margins are raw pixel values.
            mParams.leftMargin = 36;
            pointLinearLayout.addView(mImageView, mParams);
            pointList.add(mImageView);
        }
    }

    private void inifView()
    {
        // The default button is checked before the listener is attached, so no onCheckedChanged
        // call fires at startup. help already defaults to 1 to match it.
        rg = (RadioGroup) findViewById(R.id.protect_rg);
        rg.check(R.id.btn_qiuzhu);
        // list is created here. getData, inifData and every reset path depend on it not being
        // null.
        list = new ArrayList<JiaoDian>();
        rg.setOnCheckedChangeListener(this);
    }

    private void getData()
    {

        // The loading indicator shown here is dismissed in onSuccess, onError, onCancelled and
        // onFinished.
        activity.showLoad("正在加载");
        Log.d("焦点-进行..", "initData");

        final RequestParams params = new RequestParams(Constants.URL + "/app/homepage/ruf");
        Log.d("焦点-连接借口？？？", "" + params);
        // One timestamp string is used both as the "timestamp" parameter and inside the signature,
        // so the two always agree.
        final String timestamp = "" + System.currentTimeMillis();

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");

        params.addParameter("type", Constants.TYPE); // 签名
        params.addParameter("app_id", Constants.APP_ID); // 签名
        params.addParameter("timestamp", timestamp);  // 签名
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET, concatenated in that
        // order.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID +
                Constants.APP_SECRET));  // 签名
        // Asks for page p with rows entries per page. The footer logic compares list.size()
        // against p * rows.
        params.addParameter("page", p);
        params.addParameter("rows", rows);
        params.addParameter("push","");

        // 用户ID
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }

        // 一级分类（类型名称）
        if(currentItem==null){
            params.addParameter("typename", "");
        }else {
            params.addParameter("typename", currentItem.getName());
        }
        // 是否是代办
        params.addParameter("isAgency", "");
        // 是否含有赏金
        params.addParameter("isReward", "");
        // 消息状态
        params.addParameter("msgStatus", 1);
        // 急需状态
        params.addParameter("urgency", "");
        // 是否关注消息
        params.addParameter("focus", 1);
        // 地址id
        if(currentCity==null){
            params.addParameter("addressDBID", "");
        }else {
            params.addParameter("addressDBID", currentCity.getDbid());
        }

        // 条件(排序样式)
        if (currentItem2 == null) {
            params.addParameter("condition", "");

            params.addParameter("sort", "");
        } else {
            params.addParameter("condition", currentItem2.getDbid_left());
            Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getDbid_left());
            Log.d(TAG, "上传服务器的排序方式: " + currentItem2.getName_left());
            // 升序或者降序
            params.addParameter("sort", currentItem2.getDbid());
            Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getName());
            Log.d(TAG, "上传服务器的排序升序/降序: " + currentItem2.getDbid());
        }

        // 当前位置
        Log.d(TAG, "当前手机的经度: " + activity.app.getLng());
        Log.d(TAG, "当前手机的纬度: " + activity.app.getLat());
        params.addParameter("longitude", activity.app.getLng());
        params.addParameter("latitude", activity.app.getLat());
        // 求助或分享
        params.addParameter("helporshare", help);

        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                // 成功请求的结果
                Log.d("焦点-成功请求的结果", result);
                JSONObject jsonObject = null;
                try
                {
                    jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only resp_code "000000" adds rows. "100000" updates the empty view and footer;
                    // other codes leave the list unchanged and give back a later page.
                    if (respCode.equals("000000"))
                    {
                        String str = jsonObject.getString("resp_message");
                        Log.d("焦点-查看--是否为000", respCode);
                        Log.d("焦点-查看--是否成功", str);

                        // The "rows" value is turned back into text and parsed again as an array.
                        final JSONArray ja = new JSONArray(jsonObject.get("rows").toString());

                        rowCount = ja.length();
                        for (int i = 0; i < ja.length(); i++)
                        {
                            final JSONObject job = ja.getJSONObject(i);
                            final JiaoDian row = new JiaoDian();
                            User user = new User();

                            // A missing required key throws and jumps to the catch. Rows added
                            // before it stay in list, message 4 is skipped, but dismissLoad and
                            // message 5 still run.
                            final JSONObject user1 = job.getJSONObject("user");
                            user.setNickname(user1.getString("nickname"));
                            row.setAddress(job.getString("address"));
                            user.setUrlImg(user1.getString("urlImg"));
                            user.setSign(user1.getString("sign"));
                            user.setDbid(user1.getString("dbid"));
                            user.setGrade(user1.getInt("grade"));
                            // isReal and partNum default to 0 when missing. credit falls back to
                            // the integer resource R.integer.credit.
                            user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);
                            user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                            user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            row.setFlag(job.getInt("flag"));

                            row.setFdType(job.getString("twotype"));
                            Log.d(TAG, "消息的二级分类: " + job.getString("twotype"));
                            // detailedAddress and range are optional: "无位置" and 0 are used when
                            // they are absent.
                            row.setDetailedAddress(job.has("detailedAddress") ? job.getString("detailedAddress") : "无位置");
                            row.setRange(job.has("range") ? job.getLong("range") : 0);
                            row.setOneType(job.getString("onetype"));//一级分类
                            row.setTmpTotal(job.getInt("tmpTotal"));//消息的图片数量
                            row.setMsgStatus(job.getInt("msgStatus"));
                            row.setIsInvalid(job.getInt("isInvalid"));
                            row.setIsReward(job.getInt("isReward"));//消息是否有赏金
                            row.setShareflag(job.getInt("shareflag"));//消息是否是代办
                            row.setHelporshare(job.getInt("helporshare"));//求助或分享
                            row.setValidTime(job.getLong("validTime"));//消息的过期时间
                            Log.d(TAG, "网名: " + user1.getString("nickname"));
                            row.setCreateDate(job.getLong("createDate"));//消息的发布时间

                            // 该字段可能不存在
                            if (job.has("detaile"))
                            {
                                row.setDetaile(job.getString("detaile"));//内容
                            }
                            row.setPraise(job.getInt("praise"));//赞
                            row.setReviewNum(job.getInt("reviewNum"));

                            row.setDbid(job.getString("dbid"));
                            row.setTitle(job.getString("title"));

                            // mainImg is set only when present, so rows without it keep the
                            // entity's own default.
                            if (job.has("mainImg"))
                            {
                                row.setMainImg(job.getString("mainImg"));//图片
                            }

                            row.setUser(user);
                            list.add(row);

                        }
                        // What 4 updates the empty view and footer.
                        handler.sendEmptyMessage(4);
                    }
                    else if (respCode.equals("100000"))
                    {
                        // This code adds no rows but still updates the empty view and footer for
                        // the current list.
                        handler.sendEmptyMessage(4);
                    }
                    else if (p > 1)
                    {
                        p--;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Runs after every outcome of the parse, including an exception, so the loader is
                // hidden and the adapter redrawn.
                activity.dismissLoad();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                Log.d("焦点-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                // A network failure rolls the page back, so the next load-more asks for the same
                // page. It then shows the network error view instead of the empty view.
                if (p > 1)
                {
                    p--;
                }
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex)
            {
                Log.d("焦点-第三个", cex + "");
                // A cancelled request only hides the loader. p and the views are left as they
                // were.
                activity.dismissLoad();
            }

            @Override
            public void onFinished()
            {
                Log.d("焦点-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Switching between the two buttons sets help, restarts paging, empties list, fetches, and
        // then builds a new adapter over the same list.
        switch (checkedId)
        {
            case R.id.btn_qiuzhu:
                help = 1;
                p = 1;
                if (!list.equals("") && list != null)
                {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                // inifData creates a fresh adapter around list and attaches the item click
                // listener again.
                inifData();
                break;
            case R.id.btn_fenxiang:
                help = 2;
                p = 1;
                if (!list.equals("") && list != null)
                {
                    list.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
                getData();
                inifData();
                break;
        }
    }

    /**
     * Public reset: the same steps every filter change uses, without changing any filter.
     */
    public void reload()
    {
        p = 1;
        list.clear();
        listViewAdapter.notifyDataSetChanged();
        getData();
    }

    //--------------------------------------------------------------------------------------------

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Sent after a successful response. It chooses between the empty view and the
                // footer based on how many rows list holds.
                case 4:
                    if (list.size() == 0)
                    {
                        Log.d(TAG, "空空空空空空空空空空空空空空空" + list.size());
                        ll_kong.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.GONE);
                    }
                    else
                    {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空" + list.size());
                        ll_kong.setVisibility(View.GONE);
                        ll_wangluo.setVisibility(View.GONE);
                        tv_more.setVisibility(View.VISIBLE);
                    }


                    // Fewer rows than p full pages means the last page was short. For example, p=1
                    // with 7 rows shows "暂无更多", while 10 rows shows "上拉加载更多".
                    if (list.size() < p * rows)
                    {
                        tv_more.setText("暂无更多");
                    }
                    else
                    {
                        tv_more.setText("上拉加载更多");
                    }

                    // Only a first page scrolls back to the top. Loading later pages keeps the
                    // user's position.
                    if (p == 1)
                    {
                        sv_mysv.smoothScrollTo(0, 0);
                    }
                    break;
                case 5:
                    // Redraws the list after every successful response, whether or not rows were
                    // added.
                    listViewAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void inifData()
    {

        // The adapter wraps list itself, so appends and clears elsewhere show up after
        // notifyDataSetChanged.
        listViewAdapter = new TestListViewAdapter4_2(this, list);
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The tapped index is checked against list, since the list view may report a
                // position past the rows, for example after a clear.
                if (i < list.size())
                {
                    openedItem = list.get(i);
                    // The row's one-level type picks the Activity class to open. A null class
                    // means the tap opens nothing.
                    Class forword = SysUtils.getClass(list.get(i).getOneType());
                    if (forword != null)
                    {
                        Intent intent = new Intent(JiaoDianActivity.this, forword);
                        intent.putExtra("dbid", list.get(i).getDbid());
                        intent.putExtra("index", i);
                        // Request code 2 and the "index" extra let onActivityResult write the
                        // returned counts back into this row.
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });
    }
}
