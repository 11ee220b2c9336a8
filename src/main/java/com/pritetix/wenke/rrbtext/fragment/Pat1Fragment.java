/*
 * Shows a paged list of WeiXin items fetched from Http.URL inside a SwipeRefreshLayout. The paging
 * works as in the culture list: a counter p is sent as pno, onLoad raises it after a one-second
 * delay, and failed responses lower it again. Each successful page is appended to one shared list.
 * The first success creates the adapter and later ones only notify it. Rows add a fixed suffix to
 * the source text and have no click handler.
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

public class Pat1Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener {

    private static final String TAG = "Pat1Fragment";
    private LoadListView mListView;             //加载自定义的ListView
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Pages are appended to this list, and the same instance is passed to the adapter when it is
     * created.
     */
    private java.util.List<WeiXin> list;
    private MyAdaper<WeiXin> adaper;
    
    /**
     * Page counter sent as pno; it is only lowered while above 1, so it stays at 1 or more.
     */
    private  int p = 1;

    private final  String URL = Http.URL;	//网址
    private final  String KEY = Http.KEY;
    
    public Pat1Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pat1, container, false);
        mListView = (LoadListView) view.findViewById(R.id.rewardLoadListView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        // Resetting these here matters because onCreateView can run again on the same instance,
        // and an old adapter would point at the previous ListView.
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

    private void getWeiXin() {
    	
    	RequestParams params = new RequestParams(URL);
    	params.addParameter("key", KEY);
    	// p is read when the request is built, so the request asks for the page the last onLoad
    	// selected; ps is fixed at 10.
    	params.addParameter("pno", p);
    	params.addParameter("ps", 10);
    	x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					
					// Any other reason leaves the list unchanged and gives back a later page. A missing key
					// throws JSONException, which is only printed.
					if(jsonObject.getString("reason").equals("success")){
						// result.list is read as JSON text and parsed by fastjson into WeiXin
						// objects.
						String str = jsonObject.getJSONObject("result").getString("list");
						java.util.List<WeiXin> weiXins = JSON.parseArray(str, WeiXin.class);
						list.addAll(weiXins);
						// For example, page 1 creates the adapter with 10 rows, and page 2 then
						// adds 10 more and notifies, giving 20.
						if(adaper==null){
							adaper = new MyAdaper<WeiXin>(list,R.layout.item_culture1) {

								@Override
								public void bindView(ViewHolder holder, final WeiXin obj, int position) {
									// The fixed suffix is appended after the source text on every
									// row.
									holder.setText(R.id.home_help_Address, obj.getSource()+"宠物植物");
									holder.setImage(R.id.home_help_img2, obj.getFirstImg());
								}
							};
							mListView.setAdapter(adaper);
						}else{
							adaper.notifyDataSetChanged();
						}
					}else if(p>1){
						// For example, a failed page 3 puts p back to 2, so the next onLoad asks
						// for page 3 again.
						p = p -1;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A later page that failed is given back, so the next pull asks for it again.
				if(p>1){
					p = p -1;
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


	@Override
    public void onLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A tab left within the second has no activity for the toast, so its pull is dropped.
                if (!isAdded()) {
                    return;
                }
                // For example, after page 1 has loaded, the first onLoad sets p to 2 and the toast
                // shows "2页".
                p = p +1;
                getWeiXin();
                Toast.makeText(getActivity(),p+"页",Toast.LENGTH_SHORT).show();
                // This notify runs before the response arrives; new rows appear when onSuccess
                // notifies.
                if (adaper != null) {
                    adaper.notifyDataSetChanged();
                }
                // liadComplete runs once per onLoad, right after the request is sent and not from
                // its callback.
                mListView.liadComplete();
            }
        }, 1000);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {
        // With no rows there is no first child, and the refresh layout keeps its current enabled
        // state.
        if (view.getChildAt(0) != null) {
            // Refresh is enabled only when item 0 is first and its top is at y 0; scrolling it
            // partly off disables refresh.
            if (firstVisibleItem == 0 && view.getChildAt(0).getY() == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh makes no request; it only stops the spinner after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }
}
