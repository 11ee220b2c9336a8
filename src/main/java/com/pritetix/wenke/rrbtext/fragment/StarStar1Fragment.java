/*
 * Shows a list of WeiXin items fetched by GET from Http.URL with Http.KEY, ten per page, adding
 * each page's items to list. onCreateView resets list, adapter and page and starts the first
 * request at once; the adapter is built only inside the first successful reply, so it stays null
 * until data exists. onLoad advances page after a second and fetches again, while a non-success
 * reason or an error moves page back so the same page is asked for next time. onRefresh only stops
 * the spinner after three seconds and neither fetches nor clears anything.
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

public class StarStar1Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener {

    private static final String TAG = "StarStar1Fragment";
    private MyAdaper<WeiXin> adaper;
    private LoadListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page sent as pno; it never drops below 1, since both step-backs check page > 1 first.
     */
    private int page = 1;
    private final String URL = Http.URL;
    private final String KEY = Http.KEY;
    /**
     * All items received so far, in order; the adapter is created over this list.
     */
    private List<WeiXin> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_star_star1, container, false);
        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);

        list = new ArrayList<>();
        adaper = null;
        page = 1;

        mListView.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Starts page 1 before the view is returned; the reply comes back later through the
        // callbacks in getWeiXin.
        getWeiXin();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        return view;
    }

    private void getWeiXin() {
        RequestParams params = new RequestParams(URL);
        params.addParameter("key", KEY);
        // pno carries page and ps the fixed page size of 10.
        params.addParameter("pno", page);
        params.addParameter("ps", 10);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String reason = jsonObject.getString("reason");
                    // Only the reason "success" appends rows. Any other reason gives back a later page.
                    if (reason.equals("success")) {
                        JSONObject result1 = jsonObject.getJSONObject("result");
                        String listJson = result1.getString("list");
                        // fastjson maps each element of the list array onto a WeiXin by property
                        // name.
                        List<WeiXin> weiXins = JSON.parseArray(listJson, WeiXin.class);
                        StarStar1Fragment.this.list.addAll(weiXins);

                        // The first successful reply creates and attaches the adapter; later
                        // replies only notify it after addAll has extended list.
                        if (adaper == null) {
                            adaper = new MyAdaper<WeiXin>(StarStar1Fragment.this.list, R.layout.item_culture1) {
                                @Override
                                public void bindView(ViewHolder holder, WeiXin obj, int position) {
                                    // Each row shows the source with fixed text appended and loads
                                    // firstImg into the image view.
                                    holder.setText(R.id.home_help_Address, obj.getSource()+"星象命里");
                                    holder.setImage(R.id.home_help_img2, obj.getFirstImg());
                                }
                            };
                            mListView.setAdapter(adaper);
                        } else {
                            adaper.notifyDataSetChanged();
                        }
                    } else if (page > 1) {
                        page -= 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors and cancels leave list unchanged; a later page that failed is given back, so
            // the next pull asks for it again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // For example, a failed page 3 sets page back to 2, so the next pull asks for 3
                // again; page 1 is never lowered.
                if (page > 1) {
                    page -= 1;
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
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A tab left within the second has no activity for the toast, so its pull is dropped.
                if (!isAdded()) {
                    return;
                }
                page += 1;
                getWeiXin();
                // The toast shows the page just requested, before its reply arrives.
                Toast.makeText(getActivity(), page + "页", Toast.LENGTH_SHORT).show();
                // The adapter is still null if no reply has succeeded yet.
                if (adaper != null) {
                    adaper.notifyDataSetChanged();
                }
                // Ends the list's loading state as soon as the request is sent.
                mListView.liadComplete();
            }
        }, 1000);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        if (view.getChildAt(0) != null) {
            // Enables refresh only when row 0 is at the top, with its top edge at y 0.
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Only stops the spinner after 3000 ms; list and page are left as they are.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }
}
