/*
 * Lets a buyer rate a purchased product and write a review, then posts it with the same signed
 * form request used elsewhere. The submit button first refuses blank text. submit then sends the
 * current user, the product and order ids from the intent, the text, and a rating derived from the
 * radio group. On success it returns result code 15 to the caller and closes. Otherwise it stays
 * open with a toast.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评价买到的商品(produceDbid, 订单 orderDbid): 好评/中评/差评(evaluateType 1/2/3)与评价内容;
 * 提交成功后以 resultCode 15 返回
 */
public class PingJiaShopActivity extends BaseActivity {
    /**
     * Both views are looked up once in onCreate and read again only when submit runs.
     */
    private EditText et_content;
    private RadioGroup rg_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_jia_shop);
        et_content = (EditText) findViewById(R.id.et_content);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check trims the text, so input made only of spaces counts as empty and no
                // request is sent.
                if (et_content.getText().toString().trim().equals("")) {
                    ToastUtils.showShortToast(PingJiaShopActivity.this, "评价不能为空！");
                } else {
                    submit();
                }
            }
        });
    }

    private void submit() {
        // The loader is dismissed in onFinished, which runs after success, error or cancel.
        showLoad("正在提交");
        Intent intent = getIntent();
        RequestParams params = new RequestParams(Constants.URL + "/app/produce/saveEva");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET in that order, with the
        // same timestamp string sent as a separate field.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        // The reviewer is the user held by app.getUser_2(), not a value from the intent.
        params.addParameter("userDbid", app.getUser_2().getDbid());
        // The caller must supply both produceDbid and orderDbid as intent extras. They are sent as
        // given.
        params.addParameter("produceDbid", intent.getStringExtra("produceDbid"));
        params.addParameter("orderDbid", intent.getStringExtra("orderDbid"));
        // The text is sent as typed, without trimming. The trim above only decides whether it is
        // blank.
        params.addParameter("content", et_content.getText().toString());
        int checked = rg_type.getCheckedRadioButtonId();
        // rb_bad maps to 3 and rb_middle maps to 2. Any other id maps to 1, including -1 when
        // nothing is checked, so an untouched group submits a good rating.
        params.addParameter("evaluateType", checked == R.id.rb_bad ? 3 : checked == R.id.rb_middle ? 2 : 1);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        ToastUtils.showShortToast(PingJiaShopActivity.this, "评价成功");
                        // Result code 15, returned with the launching intent, tells the caller
                        // that the review was saved.
                        setResult(15, getIntent());
                        finish();
                    } else {
                        ToastUtils.showShortToast(PingJiaShopActivity.this, jsonObject.getString("resp_message"));
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is treated like a network problem, and the
                    // page stays open.
                    e.printStackTrace();
                    ToastUtils.showShortToast(PingJiaShopActivity.this, "网络加载异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortToast(PingJiaShopActivity.this, "网络加载失败");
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
}
