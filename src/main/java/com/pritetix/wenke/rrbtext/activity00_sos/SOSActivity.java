/*
 * Loads up to 50 open urgent posts, nearest and newest handled by the server, optionally limited
 * to the user's city, and lists them. A tap opens SOS2Activity with the row's dbid and position
 * under request code 2. A result of 22 removes the row at the returned index. Rows whose isInvalid
 * is not 0 are skipped while parsing. The shown list is replaced only after every row has parsed.
 */
package com.pritetix.wenke.rrbtext.activity00_sos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 紧急求助列表(全部分类的"紧急求助"): 服务器上还在等人接、未过期的紧急求助(紧急发布), 最新的在前;
 * Bundle qgtc 为"同城"时只列本城的。点一行打开 SOS2Activity(dbid, index), 接单后(它的结果 22)这一行移出列表。
 */
public class SOSActivity extends BaseActivity {

    private final List<Sos2> list = new ArrayList<>();
    private MyAdaper<Sos2> adapter;
    /**
     * Defaults to "" so the "同城" test in load works when the extra is missing.
     */
    private String qgtc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        if (getIntent().getStringExtra("qgtc") != null) {
            qgtc = getIntent().getStringExtra("qgtc");
        }
        ListView lv = (ListView) findViewById(R.id.lv_sos);
        adapter = new MyAdaper<Sos2>(list, R.layout.item_sos) {
            @Override
            public void bindView(ViewHolder holder, Sos2 sos, int position) {
                holder.setImageNew(R.id.touxiang, sos.getUser().getUrlImg());
                holder.setText(R.id.home_help_Address, sos.getUser().getNickname());
                // A tmpTotal of 0 shows "免费"; any other value shows the amount plus 元, so 15 shows
                // as "15元".
                holder.setText(R.id.xsje, sos.getTmpTotal() == 0 ? "免费" : sos.getTmpTotal() + "元");
                holder.setText(R.id.info_tv_content, sos.getDetaile());
                holder.setText(R.id.weizi, sos.getDetailedAddress());
                // The countdown text is computed by PublicGo from the post's createDate and
                // validTime.
                holder.setText(R.id.djsTime, PublicGo.timeDJSTSOS(sos.getCreateDate(), sos.getValidTime()));
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SOSActivity.this, SOS2Activity.class);
                intent.putExtra("dbid", list.get(position).getDbid());
                // The position is sent so SOS2Activity can return it and the right row can be
                // removed. It stays correct only while list is not reloaded during that time.
                intent.putExtra("index", position);
                startActivityForResult(intent, 2);
            }
        });
        load();
    }

    private void load() {
        showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/getMsgInterface/userGetExigenceMsg");
        String time = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", time);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));
        // Only the first page of 50 rows is requested, and no further pages are fetched.
        params.addParameter("page", 1);
        params.addParameter("rows", 50);
        params.addParameter("msgStatus", 1);
        params.addParameter("helporshare", 1);
        // Only the exact text "同城" filters by app.cityDbid; any other value sends an empty id.
        params.addParameter("addressDBID", qgtc.equals("同城") ? app.cityDbid : "");
        // A user who is not logged in sends an empty userdbid.
        params.addParameter("userdbid", app.getUser_2() == null ? "" : app.getUser_2().getDbid());
        params.addParameter("longitude", app.getLng());
        params.addParameter("latitude", app.getLat());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("resp_code").equals("000000")) {
                        JSONArray rows = json.getJSONArray("rows");
                        // Rows are built in a separate list, so a parse exception partway leaves
                        // the old rows on screen untouched.
                        List<Sos2> fresh = new ArrayList<>();
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            if (row.getInt("isInvalid") != 0) {
                                continue;
                            }
                            JSONObject u = row.getJSONObject("user");
                            User user = new User();
                            user.setNickname(u.getString("nickname"));
                            user.setUrlImg(u.getString("urlImg"));
                            Sos2 sos = new Sos2();
                            sos.setUser(user);
                            sos.setDbid(row.getString("dbid"));
                            sos.setDetaile(row.getString("detaile"));
                            sos.setDetailedAddress(row.getString("detailedAddress"));
                            sos.setTmpTotal(row.getInt("tmpTotal"));
                            sos.setCreateDate(row.getLong("createDate"));
                            sos.setValidTime(row.getLong("validTime"));
                            fresh.add(sos);
                        }
                        list.clear();
                        list.addAll(fresh);
                        adapter.notifyDataSetChanged();
                        // The empty hint is updated only after a successful load. Any other
                        // resp_code leaves the list and hint unchanged and shows no message.
                        findViewById(R.id.tv_kong).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortToast(SOSActivity.this, "网络错误稍后再试!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 22 is acted on whatever the request code was. A missing index reads as 0,
        // and the size check skips an index past the end. Example: with rows A, B, C and index 1
        // returned, B is removed, leaving A, C.
        if (resultCode == 22 && data.getIntExtra("index", 0) < list.size()) {
            list.remove(data.getIntExtra("index", 0));
            adapter.notifyDataSetChanged();
        }
    }
}
