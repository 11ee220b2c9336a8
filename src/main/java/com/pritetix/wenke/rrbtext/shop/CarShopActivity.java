/*
 * Shows the user's shopping cart as a paged list loaded from the server, where rows can be
 * selected, have their counts changed, be deleted, or be sent to checkout. showCar posts a signed
 * request for one page and parses each row into a DataBean appended to mListData. It then sends
 * handler message 1, which updates the clear-invalid button and runs LoadDataTask; that task hands
 * the list back to the adapter, which draws mListData directly. Selection lives in mSelectState,
 * keyed by a local id given to each row, and totalPrice is changed step by step on each check and
 * count change, and rebuilt on select-all. Deletes go through del, which on success empties the
 * list and reloads from page 1.
 */
package com.pritetix.wenke.rrbtext.shop;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CarShopActivity extends BaseActivity  implements
        View.OnClickListener,
        LoadListView.OnLoadListener,SwipeRefreshLayout.OnRefreshListener{
    private Context mContext;
    private static final String TAG = "CarShopActivity";
    /**
     * Operation code for LoadDataTask: when a result carries it, onPostExecute replaces mListData
     * instead of appending and showing the "added" toast.
     */
    private static final int INITIALIZE = 0;
    private LoadListView mListView;
    private ListAdapter mListAdapter;
    private LinearLayout qingkong, ll_kong,ll_wangluo;
    private RelativeLayout mBottonLayout;
    private CheckBox mCheckAll;
    private TextView mEdit, mPriceAll, mSelectNum, mFavorite, mDelete;
    /**
     * Page number sent to the server. It starts at 1, onLoad increments it, and both refresh and a
     * successful delete reset it to 1.
     */
    private int page = 1;
    /**
     * Page size sent to the server. A response with fewer rows than this marks the last page.
     */
    private int rows = 6;
    /**
     * End-of-data flag. It is set by a short page or by resp_code 100000, and while it is set
     * onLoad stops fetching. Refresh and a successful delete clear it.
     */
    private boolean isWu=false;
    private LinearLayout bottom_bar;
    /**
     * Set when any loaded row has a product status other than 10, which shows the clear-invalid
     * button. A delete clears it, and the reload sets it again while invalid rows remain.
     */
    private  boolean hasInvalidRows;
    /**
     * Counts successful cart responses. Message 2, which chooses between the empty layout and the
     * list, is sent only when this equals 1.
     */
    private int diyici=0;
    private TextView subtitle;
    /**
     * Formats totals with at most two decimals, e.g. 24.8 as "24.8" and 3.456 as "3.46". A tiny
     * negative remainder left by repeated subtraction formats as "-0", which the callers replace
     * with 0.
     */
    DecimalFormat df = new DecimalFormat("#.##");//设置保留位数
    /**
     * Bean being filled in the parse loop of showCar. A new one is created for each row before it
     * is added to mListData.
     */
    private DataBean DB;
    /**
     * Cart rows in display order. The adapter reads this list directly, so every change must be
     * followed by notifyDataSetChanged or refreshListView.
     */
    private List<DataBean> mListData = new ArrayList<>();
    /**
     * Edit mode, toggled by the subtitle view. When true the bottom button deletes the selected
     * rows; when false it checks them out.
     */
    private boolean isBatchModel;
    /**
     * Sum of count times unit price over the selected rows, kept up to date one change at a time.
     */
    private double totalPrice = 0;
    private BaseActivity activity;
    Intent intent;
    /**
     * Number of rows in the latest cart response. Message 2 reads it to decide whether the cart is
     * empty.
     */
    private int rowCount;
    private boolean jiesuan;
    /**
     * Maps a row's local id to true when the row is selected. Deselecting removes the key instead
     * of storing false, so size() is the number of selected rows.
     */
    private SparseArray<Boolean> mSelectState = new SparseArray<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Dbid of the row most recently checked, which is only logged.
     */
    String Cardbid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must find the views before initListener attaches to them, and showCar then
        // starts the first load that fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_shop);
        mContext = this;
        // Kept so that del can return it through setResult after a successful delete.
        intent = getIntent();
        activity = this;
        Log.d(TAG, "1购物车---进来: " );
        initView();
        initListener();
        showCar();
    }

    /**
     * 是否显示 “清除失效”按钮
     */
    private void initStatus() {
        Log.d(TAG, "2判断“清除失效”按钮是否显示" );
        // Reads hasInvalidRows, so it only reflects the rows after showCar has parsed a page or
        // del has cleared the flag.
        if (hasInvalidRows == true) {
            qingkong.setVisibility(View.VISIBLE);
        } else {
            qingkong.setVisibility(View.GONE);
        }
    }

    /**
     * 删除
     */
    private void doDelete(List<Integer> ids) {
        // Removes each row whose local id is in ids and joins their dbids with commas, e.g. ids
        // [2, 5] give "d2,d5". After a removal both indexes step back one, so the element that
        // shifts into the current slot is still checked. Matched ids are also removed from ids,
        // which getSelectedIds builds fresh for each call.
        String dbids="";
        for (int i = 0; i < mListData.size(); i++) {
            long id = mListData.get(i).getId();
            DataBean dataBean = mListData.get(i);
            String dbid1 = dataBean.getDbid();
            for (int j = 0; j < ids.size(); j++) {
                int deleteId = ids.get(j);
                // 发现符合要删除的Item，便删除之并更新列表
                if (id == deleteId) {
                    mListData.remove(i);
                    i--;
                    ids.remove(j);
                    j--;
                    dbids = dbids + dbid1 + ",";
                }
            }
        }
        // A length above 1 means at least one dbid plus its trailing comma was collected. The
        // substring drops that last comma.
        if (dbids.length() > 1) {
            dbids = dbids.substring(0, dbids.length() - 1);
            Log.d(TAG, "字符串tmp: " + dbids);
            Log.d(TAG, "通知服务器 删除: ");
            // The request is asynchronous, but the rows are already gone from mListData and the
            // list is redrawn at once. On success del clears the list and reloads it from page 1.
            del(page, rows, dbids);
            refreshListView();
            // The removed rows may have been the selected ones, so the selection, total, counter
            // and select-all box all return to their empty state.
            mSelectState.clear();
            totalPrice = 0;
            // In edit mode the button keeps its delete text. Outside it the button goes back to
            // the plain checkout label with no count.
            if (!isBatchModel) {
                mDelete.setText(getResources().getString(R.string.menu_sett));
            }
            mSelectNum.setText("已选0件商品");
            mPriceAll.setText("¥"+"0.0");
            mCheckAll.setChecked(false);
        } else {
            Toast.makeText(getApplicationContext(), "请选择商品删除", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 遍历选中的Item目的,把其id放入列表并返回
     */
    private final List<Integer> getSelectedIds() {
        // Builds a new list on each call, which lets doDelete remove entries from it. Ids come out
        // in SparseArray key order, which is ascending.
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < mSelectState.size(); i++) {
            if (mSelectState.valueAt(i)) {
                ids.add(mSelectState.keyAt(i));
            }
        }
        return ids;
    }
    /**
     * 初始化控件
     */
    private void initView() {
        Log.d(TAG, "2购物车---绑定控件: " );
        qingkong = (LinearLayout) findViewById(R.id.qingkong);
        bottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        ll_wangluo = (LinearLayout) findViewById(R.id.ll_wangluo);
        mBottonLayout = (RelativeLayout) findViewById(R.id.cart_rl_allprie_total);
        mCheckAll = (CheckBox) findViewById(R.id.check_box);
        mEdit = (TextView)findViewById(R.id.subtitle);
        mPriceAll = (TextView) findViewById(R.id.tv_cart_total);
        mSelectNum = (TextView) findViewById(R.id.tv_cart_select_num);
        mFavorite = (TextView) findViewById(R.id.tv_cart_move_favorite);
        mDelete = (TextView) findViewById(R.id.tv_cart_buy_or_del);
        subtitle=(TextView)findViewById(R.id.subtitle);
        mListView=(LoadListView)findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.SwipeRefreshLayout);
        // Sets the colours the pull-to-refresh spinner cycles through.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mListView.setSelector(R.drawable.list_selector);
    }
    /**
     * 监听服务
     */
    private void initListener() {
        Log.d(TAG, "3购物车---监听: " );
        // Clear-invalid button. It removes every row whose product status is not 10 from mListData
        // and sends all of their dbids to del in one comma-separated request.
        qingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dbids = "";
                getSelectedIds();
                for (int i = 0; i <mListData.size(); i++) {
                    long id = mListData.get(i).getId();
                    DataBean dataBean = mListData.get(i);
                    String dbid1 = dataBean.getDbid();
                     // Status 10 is the only value this class treats as a valid product. Any other
                     // value marks the row as invalid.
                     if (dataBean.getStatus() != 10) {
                        mListData.remove(i);
                        i--;
                        dbids = dbids + dbid1 + ",";
                    }
                }
                // 没有失效商品时不通知服务器
                if (dbids.length() == 0) {
                    return;
                }
                 // Drops the trailing comma, e.g. "a,b," becomes "a,b".
                 dbids = dbids.substring(0, dbids.length() - 1);
                Log.d(TAG, "字符串tmp: " + dbids);
                Log.d(TAG, "通知服务器 清除失效: " );
                del(page,rows,dbids);
                // Redraws at once, so the invalid rows disappear before the server replies.
                mListAdapter.notifyDataSetChanged();
                // hasInvalidRows is still true at this point, so the button stays visible until
                // del succeeds and hides it.
                initStatus();

            }
        });

        // mEdit and subtitle are the same view, so its clicks reach the R.id.subtitle case of
        // onClick as the edit toggle.
        mEdit.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mCheckAll.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The activity acts as both the pull-to-refresh listener and the listener that loads
        // further pages.
        mListView.setOnLoadListener(this);
    }
    private void refreshListView() {
        // Creates the adapter on first use and registers it as the item click listener. Later
        // calls only notify it of changes.
        if (mListAdapter == null) {
            mListAdapter = new ListAdapter();
            mListView.setAdapter(mListAdapter);
            mListView.setOnItemClickListener(mListAdapter);
        } else {
            mListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 返回当前列表数据
     */

    private List<DataBean> getData() {
        // Returns mListData itself, not a copy, so LoadDataTask hands the adapter the same list
        // that showCar filled.
        Log.d(TAG, "源数据：" + mListData);
        return mListData;
    }
    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Handles the edit toggle, the select-all box and the bottom button.
        switch (v.getId()) {
            case R.id.subtitle:
                // Switches between edit mode and checkout mode. Edit mode hides the total area,
                // shows the favourite button and labels the bottom button for delete. Checkout
                // mode reverses all of these.
                isBatchModel = !isBatchModel;
                if (isBatchModel) {
                    mEdit.setText(getResources().getString(R.string.menu_enter));
                    mDelete.setText(getResources().getString(R.string.menu_del));
                    mBottonLayout.setVisibility(View.GONE);
                    mFavorite.setVisibility(View.VISIBLE);
                } else {
                    mEdit.setText(getResources().getString(R.string.menu_edit));
                    mFavorite.setVisibility(View.GONE);
                    mBottonLayout.setVisibility(View.VISIBLE);
                    mDelete.setText(getResources().getString(R.string.menu_sett));
                }

                break;
            case R.id.check_box:
                if (mCheckAll.isChecked()) {
                    // Select-all rebuilds the selection and the total from scratch rather than
                    // adding to the old total. Each valid row (status 10, as a single checkbox
                    // accepts) adds count times unit price, e.g. 2 x 9.9 + 1 x 5 = 24.8.
                    totalPrice = 0;
                    if (mListData != null ) {
                        mSelectState.clear();
                        int count = mListData.size();
                        if (count != 0) {
                            for (int i = 0; i < count; i++) {
                                // Invalid rows are skipped, so select-all never selects them and
                                // their price never enters the total.
                                if (mListData.get(i).getStatus() != 10) continue;
                               int _id = mListData.get(i).getId();
                                mSelectState.put(_id, true);
                                totalPrice = totalPrice + mListData.get(i).getCarNum() * (mListData.get(i).getPrice());
                            }
                            refreshListView();
                            // Shows 0 instead of "-0" when a tiny negative remainder rounds to
                            // zero.
                            if(df .format(totalPrice).equals("-0")){
                                mPriceAll.setText("¥" + 0);
                            }else{
                                mPriceAll.setText("¥" + df.format(totalPrice));
                            }
                             // The count covers only the valid rows that were selected, so it can
                             // be lower than the number of rows in the list.
                             mSelectNum.setText("已选" + mSelectState.size() + "件商品");
                            if (!isBatchModel) {
                                if (mSelectState.size() == 0) {
                                    mDelete.setText(getResources().getString(R.string.menu_sett));
                                } else {
                                    mDelete.setText(getResources().getString(R.string.menu_sett) + "(" + mSelectState.size() + ")");
                                }
                            }
                        }
                    }
                } else {
                    // Unchecking resets the selection, total and labels, but only once an adapter
                    // exists.
                    if (mListAdapter != null) {
                        totalPrice = 0;
                        mSelectState.clear();
                        refreshListView();
                        mPriceAll.setText("¥" + "0.0");
                        mSelectNum.setText("已选0件商品");
                        if (!isBatchModel) {
                            mDelete.setText(getResources().getString(R.string.menu_sett));
                        }
                    }
                }
                break;
            case R.id.tv_cart_buy_or_del:
                // In edit mode the selected rows are deleted. Otherwise their dbids go to the
                // order confirmation screen.
                if (isBatchModel) {
                    List<Integer> ids = getSelectedIds();
                    doDelete(ids);
                } else {

                    // Collects the dbids of the selected rows in list order, e.g. "a,b", and
                    // passes them to QueRenDingDan2Activity together with the user's dbid.
                    String dbids = "";
                    for (int i = 0; i < mListData.size(); i++) {
                        if (mSelectState.get(mListData.get(i).getId(),false)) {
                            DataBean dataBean = mListData.get(i);
                            String dbid = dataBean.getDbid();
                            dbids = dbids + dbid + ",";
                        }
                    }

                    // Length above 1 means at least one row was selected; otherwise a toast asks
                    // the user to choose items.
                    if (dbids.length() > 1) {
                        dbids = dbids.substring(0, dbids.length() - 1);
                        Log.d(TAG, "字符串tmp: " + dbids);
                        Intent intent = new Intent(mContext, QueRenDingDan2Activity.class);
                        intent.putExtra("userdbid", activity.app.getUser_2().getDbid());
                        Log.d(TAG, "带过去的listProduceDbid: " + dbids);
                        intent.putExtra("listProduceDbid", dbids);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "请选择商品结算", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
    /**
     * AsyncTask 用来异步加载数据
     */
    public class LoadDataTask extends AsyncTask <Params, Void, Result> {
        /**
         * Runs on a new cached thread pool for each message 1. Its background step only waits and
         * then returns getData(), the list showCar has already filled.
         */
        @Override
        protected Result doInBackground(Params... params) {
            Log.d(TAG, "4购物车---AsyncTask+doInBackground: " );
            Params p = params[0];
            Result result = new Result();
            result.op = p.op;
            try {
                // Waits 500 ms before handing back the data. An interrupt is printed and the wait
                // ends early.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result.list = getData();
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            Log.d(TAG, "4购物车---AsyncTask+onPostExecute: " );
            super.onPostExecute(result);
            // INITIALIZE assigns the returned list to mListData. Any other op appends the returned
            // rows and shows a toast.
            if (result.op == INITIALIZE) {
                mListData = result.list;
            } else {
                mListData.addAll(result.list);
                Toast.makeText(getApplicationContext(), "添加成功！", Toast.LENGTH_SHORT).show();
            }
            // The first completed task creates the adapter here, so the list only appears after
            // this step.
            refreshListView();
        }
    }
    // 处理数据的结果类
    class Result {
        int op;

        List<DataBean> list;
    }
    // 传递给AsyncTask的参数的类
    class Params {
        int op;

        public Params(int op) {
            this.op = op;
        }
    }
    /**
     * Caches the views of one row. It is stored as the row view's tag so a recycled row skips the
     * findViewById calls.
     */
    class ViewHolder  {
        TextView shopName;
        ImageView image;
        TextView content;
        TextView carNum;
        TextView price;
        TextView add;
        TextView reduce;
        CheckBox checkBox;

        public ViewHolder (View view) {
            checkBox = (CheckBox) view.findViewById(R.id.check_box);
            shopName = (TextView) view.findViewById(R.id.tv_source_name);
            image = (ImageView) view.findViewById(R.id.iv_adapter_list_pic);
            content = (TextView) view.findViewById(R.id.tv_intro);
            carNum = (TextView) view.findViewById(R.id.tv_num);
            price = (TextView) view.findViewById(R.id.tv_price);
            add = (TextView) view.findViewById(R.id.tv_add);
            reduce = (TextView) view.findViewById(R.id.tv_reduce);
        }
    }
    /**
     * 购物车 ListView 的适配器
     */
    private class ListAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public int getCount() {

            return mListData.size();
        }
        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Returns the list position. The selection state is keyed by DataBean.getId, not by
            // this value.
            return position;
        }
        @Override
        public View getView(final int position,  View converview , ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a fresh row when nothing can be recycled, or when the recycled row's
            // checkbox is disabled but this row is valid. bindListItem disables the checkbox for
            // invalid rows and never enables it again, so only a new inflate gives a valid row a
            // working checkbox.
            if (converview  == null || (!((ViewHolder) converview.getTag()).checkBox.isEnabled()
                    && mListData.get(position).getStatus() == 10)) {
                converview = LayoutInflater.from(CarShopActivity.this).inflate(
                        R.layout.cart_list_item, null);
                holder = new ViewHolder (converview );
                converview .setTag(holder);
            } else {
                holder = (ViewHolder) converview .getTag();
            }
            DataBean data = mListData.get(position);
            bindListItem(holder, data);
            // Listeners are created again on every getView and capture this position, so each one
            // acts on the row currently shown.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus adds one locally, tells the server, and adds one unit price to the
                    // total only if the row is selected. For example, a total of 24.8 with a unit
                    // price of 9.9 becomes 34.7.
                    int _id = mListData.get(position).getId();
                    boolean selected = mSelectState.get(_id, false);
                    mListData.get(position).setCarNum(mListData.get(position).getCarNum()+ 1);
                    JiaJian("+", mListData.get(position).getDbid());
                    notifyDataSetChanged();
                    if (selected) {
                        totalPrice = totalPrice + mListData.get(position).getPrice();
                        if(df .format(totalPrice).equals("-0")){
                            mPriceAll.setText("¥" + 0);
                        }else{
                            mPriceAll.setText("¥" + df .format(totalPrice));
                        }
                    }
                }
            });
            holder.reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A count of 1 is the minimum. Minus does nothing there; otherwise it
                    // subtracts one and, for a selected row, one unit price.
                    if (mListData.get(position).getCarNum() != 1) {
                        int _id = mListData.get(position).getId();
                        boolean selected = mSelectState.get(_id, false);
                        mListData.get(position).setCarNum(mListData.get(position).getCarNum()- 1);
                        JiaJian("-", mListData.get(position).getDbid());
                        notifyDataSetChanged();
                        if (selected) {
                            totalPrice = totalPrice - mListData.get(position).getPrice();
                            if(df .format(totalPrice).equals("-0")){
                                mPriceAll.setText("¥" + 0);
                            }else{
                                mPriceAll.setText("¥" + df .format(totalPrice));
                            }
                        }
                    }
                }
            });
             // An invalid row only shows a toast. A valid row flips its selection: selecting adds
             // count times price to the total, deselecting removes the key and subtracts the same
             // amount.
             holder.checkBox.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     final DataBean bean = mListData.get(position);
                     if (bean.getStatus() != 10) {
                         ToastUtils.showShortToast(CarShopActivity.this, "已失效");
                     } else {
                         ViewHolder holder = (ViewHolder) view.getTag();
                         int _id = bean.getId();
                         boolean selected = !mSelectState.get(_id, false);
                         if (selected) {
                             mSelectState.put(_id, true);
                             totalPrice = totalPrice + (bean.getCarNum() * bean.getPrice());
                             Cardbid = bean.getDbid();
                             Log.d(TAG, "TTT获得选中购物车该条的dbid: " + Cardbid);
                         } else {
                             mSelectState.delete(_id);
                             totalPrice = totalPrice - (bean.getCarNum() * bean.getPrice());
                         }
                         mSelectNum.setText("已选" + mSelectState.size() + "件商品");
                         if (!isBatchModel) {
                             if (mSelectState.size() == 0) {
                                 mDelete.setText(getResources().getString(R.string.menu_sett));
                             } else {
                                 mDelete.setText(getResources().getString(R.string.menu_sett) + "(" + mSelectState.size() + ")");
                             }
                         }
                         if(df .format(totalPrice).equals("-0")){
                             mPriceAll.setText("¥" + 0);
                         }else{
                             mPriceAll.setText("¥" + df .format(totalPrice));
                         }
                         // The select-all box is checked only when the number of selected rows
                         // equals the number of all rows, invalid rows included.
                         if (mSelectState.size() == mListData.size()) {
                             mCheckAll.setChecked(true);
                         } else mCheckAll.setChecked(false);
                     } 

                 }
             });
            return converview ;

        }

        private void bindListItem(ViewHolder holder, DataBean data) {
            // Fills the row from its bean. The checkbox state comes from mSelectState, so a
            // recycled view shows this row's selection, not the previous one's.
            PublicGo.setImageNew(holder.image, data.getCarImg());
            holder.shopName.setText(data.getShopName());
            holder.content.setText(data.getContent());
            // The unit price is printed with Java's default double text, not with df.
            holder.price.setText("¥" +data.getPrice());
            holder.carNum.setText(""+data.getCarNum());
             int _id = data.getId();
            boolean selected = mSelectState.get(_id, false);
             holder.checkBox.setChecked(selected);
            // Invalid rows get a disabled checkbox with the shop_shixiao drawable, which the
            // recycle check in getView depends on.
            if(data.getStatus()!=10){
                holder.checkBox.setEnabled(false);
                holder.checkBox.setButtonDrawable(R.drawable.shop_shixiao);
            }
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Returns for positions past the data, such as a footer. Item clicks have no further
            // effect.
            if ( position >= mListData.size() ) {
                return;
            }
        }
    }
    private void showCar() {
        // Posts a request for the page in the page field. The sign is the MD5 of TYPE, timestamp,
        // APP_ID and APP_SECRET joined in that order, the same scheme JiaJian and del use.
        // userDbid is sent only when a user is present.
        activity.showLoad("正在加载");
        Log.d(TAG, "显示购物车: "+Constants.URL+"/app/buyProduce/showShopCar");
        RequestParams params = new RequestParams(Constants.URL+"/app/buyProduce/showShopCar");
        String time = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", time);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("page", page);
        params.addParameter("rows", rows);
        if (activity.app.getUser_2() != null) {
            Log.d(TAG, "上传用户dbid: "+activity.app.getUser_2().getDbid());
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "1成功: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // "000000" means success. "100000" only sets the end-of-data flag, and any
                    // other code shows the network error layout and hides the list.
                    if (respCode.equals("000000")) {
                        String message = jsonObject.getString("resp_message");
                        Log.d("显示购物车-查看--是否为000", respCode);
                        Log.d("显示购物车-查看--是否成功", message);
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        Log.d(TAG, "显示购物车数组的长度: " + ja.length());
                        rowCount=ja.length();
                        diyici++;
                        // A page shorter than rows is the last one, e.g. 4 rows with rows = 6.
                        if(rowCount<rows){
                           isWu=true;
                        }
                        // New rows continue numbering from the last row's id. If the list holds
                        // ids 1 to 6, a page of three gets 7, 8 and 9; an empty list starts at 1.
                        // This keeps selection keys unique across pages.
                        int lastId = 0;
                        if (mListData!=null && mListData.size()>0) {
                            lastId= mListData.get(mListData.size()-1).getId();
                        }
                        for (int k = 0; k < ja.length(); k++) {
                            JSONObject jsonObject1 = ja.getJSONObject(k);
                            DB = new DataBean();
                            DB.setId(lastId + k + 1);
                            DB.setPrice(jsonObject1.getDouble("price"));
                            DB.setCarNum(jsonObject1.getInt("num"));
                            DB.setDbid(jsonObject1.getString("dbid"));
                            DB.setProduceDbid(jsonObject1.getString("produceDbid"));
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("produce");
                            DB.setContent(jsonObject2.getString("produceName"));
                            DB.setCarImg(jsonObject2.getString("mainImage"));
                            DB.setStatus(jsonObject2.getInt("status"));
                            Log.d(TAG, "购物车第" + k + "个");
                            Log.d(TAG, "产品名字: " + jsonObject2.getString("produceName"));
                            // Any row whose status is not 10 sets the flag. Nothing in this loop
                            // clears it; only a successful del does.
                            if(jsonObject2.getInt("status")!=10){
                                hasInvalidRows=true;
                                Log.d(TAG, "1判断“清除失效”按钮是否显示："+k);
                            }
                            mListData.add(DB);
                           }
                        // Message 1 updates the clear-invalid button and starts LoadDataTask.
                        // Message 2 sets the empty or list layout, and is sent only after the
                        // first successful response.
                        handler.sendEmptyMessage(1);
                        if(diyici==1){
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        if(respCode.equals("100000")){
                            isWu=true;
                        }else {
                            Log.d(TAG, "网络加载失败");
                            ll_wangluo.setVisibility(View.VISIBLE);
                            ll_kong.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                     }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not the expected JSON closes the screen.
                    finish();
                }
                activity.dismissLoad();
                // The handler has no case for 5, so this message falls to the default branch.
                handler.sendEmptyMessage(5);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "2失败:显示购物车 " + ex);
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d(TAG, "3: 显示购物车" + cex);
                activity.dismissLoad();
            }
            @Override
            public void onFinished() {
                Log.d(TAG, "4: 显示购物车");
                activity.dismissLoad();
                activity.dismissLoad();
            }
        });
    }
    /**
     * Dispatches the messages sent by showCar. Case 1 refreshes the clear-invalid button and
     * starts loading the list; case 2 picks between the empty and list layouts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initStatus();
                    LoadDataTask task = new LoadDataTask();
                    // A new cached thread pool is created for each task.
                    task.executeOnExecutor(Executors.newCachedThreadPool(), new Params(INITIALIZE));
                        break;
                case 2:
                    // An empty first response shows the empty layout and hides the list, bottom
                    // bar and edit toggle. A non-empty one shows them and hides both message
                    // layouts.
                    if (rowCount==0) {
                        Log.d(TAG, "空空空空空空空空空空空空空空空" + mListData.size());
                        ll_kong.setVisibility(View.VISIBLE);
                        ll_wangluo.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        bottom_bar.setVisibility(View.GONE);
                        subtitle.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG, "不是空空空空空空空空空空空空空空空" + mListData.size());
                        ll_kong.setVisibility(View.GONE);
                        ll_wangluo.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        bottom_bar.setVisibility(View.VISIBLE);
                        subtitle.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tells the server to change a cart row's count by one. changeWay is "+" or "-", and shopCarDbid is the
     * row's dbid. The local count has already been changed before this call, and a failure here
     * does not undo it.
     */
    private void JiaJian(String changeWay,String shopCarDbid) {
        // Uses the same signed parameters as showCar, plus the direction and the row's dbid.
        activity.showLoad("正在加载");
        Log.d(TAG, "+-: "+Constants.URL+"/app/buyProduce/changeNum");
        RequestParams params = new RequestParams(Constants.URL+"/app/buyProduce/changeNum");
        String time = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", time);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("changeWay", changeWay);
        params.addParameter("shopCarDbid",shopCarDbid);
        if (activity.app.getUser_2() != null) {
            Log.d(TAG, "上传用户dbid: "+activity.app.getUser_2().getDbid());
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "1成功: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Success only logs. The local count was already changed before this call.
                    if (respCode.equals("000000")) {
                        String message = jsonObject.getString("resp_message");
                        Log.d("+-:-查看--是否为000", respCode);
                        Log.d("+-:-查看--是否成功", message);
                    } else {
                        // As in showCar, 100000 sets the end-of-data flag and any other code shows
                        // the network error layout.
                        if (respCode.equals("100000")) {
                            isWu = true;
                        } else {
                            Log.d(TAG, "网络加载失败");
                            ll_wangluo.setVisibility(View.VISIBLE);
                            ll_kong.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not the expected JSON closes the screen.
                    finish();
                }
                activity.dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "2失败:+-: " + ex);
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d(TAG, "3: +-:" + cex);
                activity.dismissLoad();
            }
            @Override
            public void onFinished() {
                Log.d(TAG, "4: +-:");
                activity.dismissLoad();
                activity.dismissLoad();
            }
        });
    }
    /**
     * Deletes the comma-separated row dbids in listShopCarDbid on the server. On success it clears the list,
     * reloads the cart with showCar and sets result code 1 for the calling screen.
     */
    private void del(int page, int rows,String listShopCarDbid) {
        // Page and rows are sent alongside the dbids to delete.
        activity.showLoad("正在加载");
        Log.d(TAG, "通知 服务器 删除： "+Constants.URL+"/app/buyProduce/deleteFromShopCar");
        RequestParams params = new RequestParams(Constants.URL+"/app/buyProduce/deleteFromShopCar");
        String time = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", time);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("listShopCarDbid",listShopCarDbid);
        params.addParameter("page", page);
        params.addParameter("rows", rows);
        if (activity.app.getUser_2() != null) {
            Log.d(TAG, "上传用户dbid: "+activity.app.getUser_2().getDbid());
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "1成功通知 服务器 删除：: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String message = jsonObject.getString("resp_message");
                            Log.d("通知 服务器 删除：", respCode);
                            Log.d("通知 服务器 删除：", message);
                            // The order matters: the list is emptied and redrawn before showCar
                            // runs, so the reload numbers ids from 1 again. The activity's page
                            // field is reset through CarShopActivity.this because the parameter
                            // named page hides it.
                            qingkong.setVisibility(View.GONE);
                            hasInvalidRows = false;
                            ToastUtils.showShortToast(mContext, "成功");
                            mListData.clear();
                            mListAdapter.notifyDataSetChanged();
                            CarShopActivity.this.page = 1;
                            isWu = false;
                            showCar();
                            // Returns result code 1 with the launch intent to whichever screen
                            // started this one.
                            setResult(1, intent);

                    } else {
                        if (respCode.equals("100000")) {
                            isWu = true;
                        } else {
                            Log.d(TAG, "网络加载失败");
                            ll_wangluo.setVisibility(View.VISIBLE);
                            ll_kong.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not the expected JSON closes the screen.
                    finish();
                }
                activity.dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "2失败:+-: " + ex);
                activity.dismissLoad();
                Log.d(TAG, "网络加载失败");
                ll_wangluo.setVisibility(View.VISIBLE);
                ll_kong.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d(TAG, "3: +-:" + cex);
                activity.dismissLoad();
            }
            @Override
            public void onFinished() {
                Log.d(TAG, "4: +-:");
                activity.dismissLoad();
                activity.dismissLoad();
            }
        });
    }
    @Override
    public void onLoad() {
        // Once the end is reached the footer is told there is no more data. Otherwise the next
        // page is requested after one second.
        if (isWu) {
            mListView.liadCompleteWU();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page++;
                    showCar();
                    mListAdapter.notifyDataSetChanged();
                    // showCar is asynchronous, so the footer is marked complete as soon as the
                    // request starts, not when its rows arrive.
                    mListView.liadComplete();
                }
            }, 1000);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // Enables pull-to-refresh only when the first item is visible and sits at y 0, so a
        // downward drag further down scrolls the list instead. With no child row the setting is
        // left unchanged.
        if(view.getChildAt(0) !=null) {
            if(firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            }else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }
    @Override
    public void onRefresh() {
        // After two seconds stops the spinner, empties the list, resets the page and the
        // end-of-data flag, and reloads from page 1 with ids starting again at 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                mListData.clear();
                mListAdapter.notifyDataSetChanged();
                page=1;
                isWu=false;
                showCar();
                mListAdapter.notifyDataSetChanged();
                mListView.liadComplete();
            }
        }, 2000);
    }
}
