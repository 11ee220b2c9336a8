/*
 * Searches messages by the keyword passed in the launching intent's "text" extra and lists how
 * many hits fall under each top-level message type. onCreate finds the views and starts getData,
 * which signs and posts the keyword. Its success callback parses the JSON into the list field and
 * posts message 1 to the handler, which runs initData to build and attach the row adapter. Tapping
 * a row resolves its type to a screen class through SysUtils.getClassONE and opens that screen
 * with the keyword and type. A failed request hides the list and shows a refresh layout that
 * closes this screen when tapped.
 */
package com.pritetix.wenke.rrbtext.sousuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.SysUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SouSuoActivity extends BaseActivity implements AdapterView.OnItemClickListener  {

    private static final String TAG = "SouSuoActivity";
    private RelativeLayout shuaxin,meiyou;//刷新 ,没有的
    private ListView mListView;//ListView
    /**
     * Holds this activity itself; the request callbacks use it to reach the loading dialog from
     * BaseActivity.
     */
    private BaseActivity activity;
    /**
     * Assigned only when a "000000" response carries a non-empty array; until then it is null, and
     * both initData and onItemClick read it.
     */
    private ArrayList<Sousuo> list;
    /**
     * Scratch reference reassigned for each parsed element; the list keeps the actual objects.
     */
    private Sousuo sousuo;
    private MyAdaper<Sousuo> adaper;
    private String searchText;//搜索框中的关键字

    //Handler更新UI 线程
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    initData();
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sou_suo);
        activity=this;
        // Null if the caller put no "text" extra. The value is sent as the "detaile" parameter and
        // forwarded on row clicks as "ssDetaile".
        searchText=getIntent().getStringExtra("text");
        initView();//找控件
        // The request is asynchronous, so the item listener below is attached before any rows
        // exist.
        getData();//获取信息
        mListView.setOnItemClickListener(this);
    }

    /**
     * Wraps the current list in a new MyAdaper on each call, binding item_sousuo rows with the
     * count followed by "条信息" and the type name; e.g. count "12" with type "A" shows "12条信息" and
     * "A".
     */
    private void initData() {
        Log.d("添加数据","");
        adaper=new MyAdaper<Sousuo>(list, R.layout.item_sousuo) {
            @Override
            public void bindView(ViewHolder holder, Sousuo obj, int position) {
                holder.setText(R.id.number,obj.getCount()+"条信息" );
                SousuoMsgtype msgtype=obj.getMsgtype();
                holder.setText(R.id.liebiao,msgtype.getHigherType());
                Log.d("搜索塞：类型",msgtype.getHigherType());
                Log.d("搜索塞：数量",""+obj.getCount());
            }
        };
        adaper.notifyDataSetChanged();
        mListView.setAdapter(adaper);
    }

    /**
     * 初始化界面，找到所有控件
     */
    private void initView() {
        shuaxin=(RelativeLayout)findViewById(R.id.shuaxin);
        mListView=(ListView)findViewById(R.id.mListView);
        meiyou=(RelativeLayout)findViewById(R.id.meiyou);
    }


    /**
     * 按关键字搜索信息
     */
    private void getData() {
        activity.showLoad("正在为您努力搜索...");
        RequestParams params = new RequestParams(Constants.URL+"/getMsgInterface/searchMsg4All");
        // The millisecond timestamp goes both into the parameters and into the signature, so the
        // two stay consistent within one request.
        String timestamp = "" + System.currentTimeMillis();//时间戳
        //添加头文件
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        //添加参数
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of type, timestamp, app id and app secret concatenated in that
        // order; any change in order or content gives a different digest.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));//加密方式
        params.addParameter("detaile", searchText);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            //请求成功的结果
            public void onSuccess(final String result) {
                Log.d("请求--成功：",result);

                Log.d("搜索解析：",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("resp_code");
                    // Any other resp_code skips parsing and the handler message; only the loading
                    // dialog is dismissed.
                    if (code.equals("000000")) {

                        //搜索结果为" "则显示"没有"界面，
                        JSONArray ja = new JSONArray(jsonObject.get("data").toString());
                        // An empty array swaps the list for the meiyou layout, but control still
                        // falls through to the handler message below.
                        if(ja.length()==0){
                            meiyou.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }else{
                            list = new ArrayList<Sousuo>();
                            // Each element needs a "count" string and a "msgtype" object with
                            // "higherType". A missing key throws midway, so the handler message is
                            // not sent for that response.
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject job1 = ja.getJSONObject(i);
                                sousuo = new Sousuo();
                                sousuo.setCount(job1.getString("count"));
                                JSONObject msgtype=job1.getJSONObject("msgtype");
                                SousuoMsgtype SM=new SousuoMsgtype();
                                SM.setHigherType(msgtype.getString("higherType"));
                                Log.d("搜索解析：类型",job1.getString("count"));
                                Log.d("搜索解析：数量",msgtype.getString("higherType"));
                                sousuo.setMsgtype(SM);
                                list.add(sousuo);
                            }
                        }

                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    // A parse error is handled like a network error: the refresh layout is shown,
                    // and tapping it closes this screen.
                    onError(e, false);
                }
                // Reached both after normal parsing and after the caught parse error; onFinished
                // dismisses the dialog again afterwards.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("搜索-第二个", "onError" + ex);
                ex.printStackTrace();
                activity.dismissLoad();

                shuaxin.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);

                // This layout only closes the activity; it does not retry the search.
                shuaxin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SouSuoActivity.this.finish();
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("搜索-第三个", "onCancelled");
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("搜索-第四个", "onFinished");
                activity.dismissLoad();//取消加载
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions beyond the parsed rows are ignored.
        if (position < list.size()) {
            String higherType = list.get(position).getMsgtype().getHigherType();
            // A type with no mapped class yields null, and the click then does nothing.
            Class forword = SysUtils.getClassONE(higherType);
            Log.d(TAG,"forword: "+forword);
            if (forword != null) {
                Intent intent = new Intent(this, forword);
                Bundle bundle = new Bundle();
                // The target screen receives the row's dbid, the fixed "ss" entry, the keyword and
                // the type under these keys.
                bundle.putString("ssDbid",list.get(position).getDbid());
                bundle.putString("ss","ss");
                bundle.putString("ssDetaile",searchText);
                bundle.putString("higherType",higherType);
                Log.d(TAG,"**************************"+higherType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

}
