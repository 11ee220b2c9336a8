/*
 * Takes an order on a message for the logged-in user by posting a signed request to the
 * order-handling endpoint, then routes the user by the answer. The constructor captures the order
 * details and the calling activity; goJieKou builds the request from them. The callback either
 * opens MyTradeSellDetailActivity for the new deal and closes the caller, or reports with a toast
 * that the order was already taken, that parsing failed, or that the network failed.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity_trade.MyTradeSellDetailActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JieDan {
    private static final String TAG = "JieDan";
    private String userDbid = "";
    private String msgDbid = "";
    private String twoType = "";
    private String buyerName = "";
    private String buyerPhone = "";
    private int helporshare;
    private String buyerDetailedAddress = "";
    private Context context;
    private BaseActivity activity;

    /**
     * Only stores the values; nothing is sent until goJieKou is called.
     */
    public JieDan(int helporshare,final String userDbid, final String msgDbid, final String twoType, final String buyerName, final String buyerPhone,
                  final String buyerDetailedAddress, Context context,BaseActivity activity) {
        this.helporshare = helporshare;
        this.userDbid = userDbid;
        this.msgDbid = msgDbid;
        this.twoType = twoType;
        this.buyerName = buyerName;
        this.buyerPhone = buyerPhone;
        this.buyerDetailedAddress = buyerDetailedAddress;
        this.context = context;
        this.activity = activity;
    }

    public void goJieKou(){
        activity.showLoad("正在加载");
        RequestParams params = new RequestParams(Constants.URL + "/app/msgHandle/handleOrder");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp
                + Constants.APP_ID + Constants.APP_SECRET));
        // With no logged-in user the login screen is opened and no userDbid parameter is added;
        // otherwise the id comes from getUser_2, not from the userDbid given to the constructor.
        if (activity.app.getUser_2() == null) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            params.addParameter("userDbid", activity.app.getUser_2().getDbid());
        }
        params.addParameter("msgDbid", msgDbid);
        params.addParameter("twoType", twoType);
        params.addParameter("buyerName", buyerName);
        params.addParameter("buyerPhone", buyerPhone);
        params.addParameter("buyerDetailedAddress", buyerDetailedAddress);
        x.http().post(params, new Callback.CommonCallback<String>() {
            /**
             * 请求成功
             */
            @Override
            public void onSuccess(String result) {
                Log.d("接单-成功请求的结果", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);

                    // Any resp_code other than 000000 is treated as the order already being taken:
                    // a toast is shown and the current screen stays open.
                    if (jsonObject.getString("resp_code").equals("000000")) {
                        Log.d(TAG, "接单状态: " + "接单成功");
                        /*状态码是000000 ，表示接单成功*/

                        //接单成功后获取dealCode
                        String dealCode = jsonObject.getString("dbid");

                        JSONObject user = jsonObject.getJSONObject("data").getJSONObject("user");
                        //接单成功后获取接单抢单人的用户名
                        String nickname = user.getString("nickname");
                        String username = user.getString("username");
                        String face = user.getString("urlImg");

                        ToastUtils.showShortToast(context,  "接单成功");
                        Intent intent = new Intent(context,
                                MyTradeSellDetailActivity.class);
                        intent.putExtra("face", face);
                        intent.putExtra("username", username);
                        intent.putExtra("nick", nickname);
                        // On this path helpShare is always "1" and index always 0, whatever
                        // helporshare was passed to the constructor.
                        intent.putExtra("helpShare", "1");
                        intent.putExtra("dealCode", dealCode);
                        intent.putExtra("index", 0);
                        activity.startActivity(intent);
                        // The caller is finished after the detail screen starts, so going back
                        // skips the order screen.
                        activity.finish();
                        Log.d(TAG, "nickname0: "+nickname);

                    } else {
                        Log.d(TAG, "接单状态: " + "已有人接单但未付款,您还有机会哦");
                        ToastUtils.showShortToast(context, "来晚一步,该单已被接走!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "接单状态: " + "接单异常");
                    ToastUtils.showShortToast(context, "接单异常");
                    // Unlike the unsuccessful resp_code branch, a parse failure also finishes the
                    // activity.
                    activity.finish();
                }
                activity.dismissLoad();

            }

            /**
             * 请求失败
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("接单第二个",""+ex);
                ex.printStackTrace();
                // A transport error only shows a toast and keeps the screen open, so goJieKou can
                // be called again.
                ToastUtils.showShortToast(context, "网络异常,接单失败");
                activity.dismissLoad();

            }

            /**
             * 请求关闭
             */
            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("接单-第三个",""+cex);
                activity.dismissLoad();

            }

            /**
             * 请求结束
             */
            @Override
            public void onFinished() {
                Log.d("接单-第四个", "onFinished");
                activity.dismissLoad();

            }
        });
    }
}
