/*
 * On any broadcast it receives, creates a WeChat API object without an app id and registers
 * Constants.APP_ID with it.
 */
package com.pritetix.wenke.rrbtext.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		
		// 将该app注册到微信
		api.registerApp(Constants.APP_ID);
	}
}
