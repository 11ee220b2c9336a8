/*
 * Shows a paged list of WeiXin items fetched from Http.URL, appending each page to one list shown
 * through a single adapter, inside a SwipeRefreshLayout, with a LoadListView that asks for more
 * rows. onCreateView resets the list, the adapter and the page counter p, registers this fragment
 * as both listeners, and requests page 1. Each onLoad waits a second, raises p and calls
 * getWeiXin. The response callback appends the parsed page, then either creates the adapter on the
 * first success or notifies the existing one. p is shared between onLoad and the callbacks, which
 * lower it again when a later page fails.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.WeiXin;
import com.pritetix.wenke.rrbtext.http.Http;
import com.pritetix.wenke.rrbtext.wight.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Culture1Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener {

    private static final String TAG = "Culture1Fragment";


    private LoadListView mListView;             //加载自定义的ListView
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Every page is appended to this one list, which is handed to the adapter when it is created;
     * later pages are added to the same instance rather than replacing it.
     */
    private java.util.List<WeiXin> list;
    private MyAdaper<WeiXin> adaper;

    /**
     * Page number sent as pno; it starts at 1, onLoad raises it, and the callbacks only lower it
     * while it is above 1, so it never drops below 1.
     */
    private  int p = 1;

    /**
     * KEY is sent as the key parameter on every request to this address.
     */
    private final  String URL = Http.URL;	//网址
    private final  String KEY = Http.KEY;

    public Culture1Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_culture1, container, false);
        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        // These are reset here because onCreateView can run again on the same fragment instance,
        // and an old adapter would still be bound to the previous ListView.
        list = new ArrayList<>();
        adaper = null;
        p = 1;
        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The first page is requested only after both listeners are registered.
        getWeiXin();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        return view;

    }

    //加载网络数据
    private void getWeiXin(){
        RequestParams params = new RequestParams(URL);
        params.addParameter("key", KEY);
        // p is read when the request is built, so this asks for the page onLoad has just selected;
        // ps is fixed at 10.
        params.addParameter("pno", p);
        params.addParameter("ps", 10);
        // The request is asynchronous, so p may change between sending it and any callback
        // running.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Any other reason leaves the list unchanged and gives back a later page. A missing key
                    // throws JSONException, which is only printed.
                    if(jsonObject.getString("reason").equals("success")){
                        // The array under result.list is taken as JSON text and parsed by fastjson
                        // into WeiXin objects.
                        String str = jsonObject.getJSONObject("result").getString("list");
                        List<WeiXin> weiXins = JSON.parseArray(str, WeiXin.class);
                        list.addAll(weiXins);

                        // The first successful page creates the adapter and attaches it to the
                        // list; later pages only notify. For example, page 1 gives 10 rows, and
                        // page 2 adds 10 more for 20.
                        if(adaper == null){
                            adaper = new MyAdaper<WeiXin>(list,R.layout.item_culture1) {
                                @Override
                                public void bindView(ViewHolder holder, final WeiXin obj, final int position) {
                                    holder.setText(R.id.home_help_Address,obj.getSource());
                                    holder.setImage(R.id.home_help_img2, obj.getFirstImg());
                                    holder.setOnClickListener(R.id.imageView5, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // position is the row index passed when the row was
                                            // bound, shown in the toast text.
                                            Toast.makeText(getActivity(),"您点击的是第"+position,Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            };
                            mListView.setAdapter(adaper);

                        }else {
                            adaper.notifyDataSetChanged();
                        }

                    } else if (p > 1) {
                        // For example, if onLoad has set p to 3 and the reason is not success, p
                        // goes back to 2, so the next onLoad asks for page 3 again.
                        p = p - 1;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A later page that failed is given back, so the next pull asks for it again.
                if (p > 1) {
                    p = p - 1;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //加载更多
    @Override
    public void onLoad() {
        // The fetch starts only after a 1000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A tab left within the second has no activity for the toast, so its pull is dropped.
                if (!isAdded()) {
                    return;
                }
                // For example, after page 1 has loaded, the first onLoad sets p to 2, requests pno
                // 2, and the toast shows "2页".
                p = p + 1;
                getWeiXin();
                Toast.makeText(getActivity(),p+"页",Toast.LENGTH_SHORT).show();
                // This notify runs before the request has answered; the new rows appear when
                // onSuccess notifies the adapter.
                if (adaper != null) {
                    adaper.notifyDataSetChanged();
                }
                // liadComplete is called once per onLoad, after the request is sent and not from
                // its callback.
                mListView.liadComplete();
            }
        },1000);
    }

    //只有列表滚到顶部时才允许下拉刷新
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // With no rows there is no first child, and the refresh layout keeps its current enabled
        // state.
        if (view.getChildAt(0) != null) {
            // The first row must both be item 0 and have its top at y 0; a first row that is
            // partly scrolled off makes getY non-zero, which disables refresh.
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    //下拉刷新，3秒后结束刷新动画
    @Override
    public void onRefresh() {
        // A pull-down refresh sends no request; it only stops the spinner after 3000 ms, so the
        // list contents stay as they were.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }
}
