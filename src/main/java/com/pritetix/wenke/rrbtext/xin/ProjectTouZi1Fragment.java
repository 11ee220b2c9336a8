/*
 * Shows a paged list fetched by GET. onCreateView wires the list, the swipe layout and their
 * listeners, then requests page p, starting at 1, with 10 items per page. Each successful page is
 * appended to list, which the adapter shows once it exists. Reaching the end of the list calls
 * onLoad, which after one second raises p and requests the next page. onScroll allows
 * pull-to-refresh only when the list sits at its top.
 */
package com.pritetix.wenke.rrbtext.xin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

public class ProjectTouZi1Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,LoadListView.OnLoadListener,AdapterView.OnItemClickListener {

    private LoadListView mListView;
    private MyAdaper<WeiXin> adaper;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The adapter holds this same list, so addAll followed by notifyDataSetChanged is what makes
     * new rows appear.
     */
    private List<WeiXin> list;
    /**
     * Sent as pno; starts at 1. A later page that fails or is refused is given back.
     */
    private int p =1;
    private final String URL =Http.URL;
    private final String KEY=Http.KEY;
    private static final String TAG = "ProjectTouZi1Fragment";


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_tou_zi1, container, false);
        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        list = new ArrayList<>();
        mListView.setOnLoadListener(this);
        mListView.setOnItemClickListener(this);
        //刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(this);
        getWeiXin();
        //加载动画
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        return view;
    }

    private void getWeiXin(){
        RequestParams params = new RequestParams(URL);
        //添加请求参数
        params.addParameter("key",KEY);
        params.addParameter("pno",p);
        // Every request asks for 10 items.
        params.addParameter("ps",10);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    //判断返回的值是否成功
                    if(jsonObject.getString("reason").equals("success")){
                        // fastjson parses the "result.list" array as WeiXin objects and appends
                        // them. Earlier pages are never replaced, so a page fetched twice appears
                        // twice.
                        String str = jsonObject.getJSONObject("result").getString("list");
                        List<WeiXin> weiXins = JSON.parseArray(str, WeiXin.class);
                        list.addAll(weiXins);
                        // The adapter is built once, on the first success, and bound to list;
                        // later pages only notify it. Each row shows the item's source in
                        // home_help_Address.
                        if (adaper==null){
                            adaper = new MyAdaper<WeiXin>(list,R.layout.item_touziren) {
                                @Override
                                public void bindView(ViewHolder holder, WeiXin obj,int position) {
                                    //添加数据显示
                                    holder.setText(R.id.home_help_Address,obj.getSource());
                                }
                            };
                            mListView.setAdapter(adaper);
                        }else {
                            adaper.notifyDataSetChanged();
                        }
                    } else if (p > 1) {
                        // For example, a refused page 4 sets p back to 3, and the next onLoad
                        // raises it to 4 again. p never drops below 1.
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onLoad() {
        //延迟加载更多
        new Handler().postDelayed(new Runnable() {
            // Runs one second after onLoad, on the looper of the thread that created the Handler,
            // which is the main thread for scroll callbacks.
            public void run() {
                // A tab left within the second has no activity for the toast, so its pull is dropped.
                if (!isAdded()) {
                    return;
                }
                // p is raised before the request, so the toast shows the new value. Going from 1
                // to 2 shows "2页" before that page has arrived.
                p= p+1;
                getWeiXin();
                //显示提示
                Toast.makeText(getActivity(), p+"页", Toast.LENGTH_SHORT).show();
                if (adaper != null) {
                    adaper.notifyDataSetChanged();
                }
                // This runs right after the request starts, not when it answers. The list's busy
                // flag therefore clears about a second after the end was reached, and another load
                // can begin while a page is still in flight.
                mListView.liadComplete();
            }
        }, 1000);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        if (view.getChildAt(0) != null) {
            // Refresh is allowed only when position 0 is first and its top is at y 0; any scroll
            // offset turns the swipe gesture off. With no child views, the setting is left as it
            // was.
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {

                mSwipeRefreshLayout.setEnabled(true);
            } else
                mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        //延迟下拉刷新
        new Handler().postDelayed(new Runnable() {
            // A pull does not reload data; it only clears the spinner three seconds later.
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Every row opens the same person page (PersonHomeActivity); neither position nor id is passed.
        Intent intent = new Intent(getActivity(), PersonHomeActivity.class);
        startActivity(intent);
    }
}
