/*
 * Entry screen for WeChat payment results. The SDK routes the launching intent to onResp, which
 * broadcasts the result code and closes the screen; an intent the SDK cannot handle closes the
 * screen at once.
 */
package com.pritetix.wenke.rrbtext.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pritetix.wenke.rrbtext.wxpay.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: 微信支付后打开本页, 结果码(0 成功, -1 失败, -2 取消)以广播 com.pritetix.pay
 * (int code) 交给 PayActivity。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // If the intent cannot be handled, no callback will come, so the screen closes rather than
        // stay open and empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode goes out unchanged as the int extra "code"; the screen closes right after, so it
        // is never left visible.
        sendBroadcast(new Intent("com.pritetix.pay").putExtra("code", resp.errCode));
        finish();
    }
}
