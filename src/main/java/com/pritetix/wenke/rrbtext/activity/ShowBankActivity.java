/*
 * Lists the bank branches for the bankDbid and city extras. getBranches posts a signed request
 * and, when resp_code is "000000", turns each item of data into a Bank. Each Bank is appended to
 * banks, and its name to names for the plain string adapter. Tapping a row returns that branch's
 * name and dbid with RESULT_OK and finishes. The loading dialog opens before the post and closes
 * in onFinished.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.entity.Bank;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择开户支行: 列出所选银行(bankDbid)在所选城市(city)的支行, 点一项以 RESULT_OK 返回 bankName、dbid
 */
public class ShowBankActivity extends BaseActivity {
    /**
     * banks and names are filled together and in the same order, so a clicked list position
     * indexes the matching Bank.
     */
    private final List<Bank> banks = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showbank);
        ListView list = (ListView) findViewById(R.id.lv_subbank);
        // The adapter reads the names list itself, so appending to names and then notifying is
        // enough to refresh the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        // The empty view stays visible while names is empty, during loading and after a failed or
        // empty response.
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("bankName", banks.get(position).getName());
                data.putExtra("dbid", banks.get(position).getDbid());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        getBranches();
    }

    private void getBranches() {
        RequestParams params = new RequestParams(Constants.URL + "/app/bank/getbranch");
        String timestamp = System.currentTimeMillis() + "";
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the md5 of type, timestamp, app id and secret joined in that order. The same
        // timestamp string must also be sent as the timestamp parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("bankDbid", getIntent().getStringExtra("bankDbid"));
        params.addParameter("city", getIntent().getStringExtra("city"));
        showLoad("正在加载");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any other code shows the server's resp_message instead of rows. A JSON parse
                    // failure is only logged.
                    if ("000000".equals(jsonObject.getString("resp_code"))) {
                        JSONArray ja = jsonObject.getJSONArray("data");
                        for (int i = 0; i < ja.length(); i++) {
                            Bank bank = new Bank();
                            bank.setDbid(ja.getJSONObject(i).getString("dbid"));
                            bank.setName(ja.getJSONObject(i).getString("bankName"));
                            banks.add(bank);
                            names.add(bank.getName());
                        }
                        // The adapter is notified once, after all rows are appended.
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ShowBankActivity.this, jsonObject.getString("resp_message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ShowBankActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the loading dialog always
                // closes.
                dismissLoad();
            }
        });
    }
}
