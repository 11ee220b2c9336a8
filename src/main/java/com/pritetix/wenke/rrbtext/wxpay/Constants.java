/*
 * Holds the WeChat merchant id, API key and app id as string constants; AppRegister reads APP_ID.
 */
package com.pritetix.wenke.rrbtext.wxpay;

public class Constants {

	//商户号
	public static final String MCH_ID = "YOUR_MCH_ID";
	//设置的API密钥
	public static final String API_KEY = "YOUR_API_KEY";
	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
