/*
 * Posts a signed like request for one message and, on a success code, shows the returned count,
 * credits any reward to the cached user's balance, and notifies the given handler and adapter.
 * DingDing is static and takes an activity from the context when it is a BaseActivity, otherwise
 * from the static field.
 */
package com.pritetix.wenke.rrbtext.public_class;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.pinglun.CommentAdapter;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JieKou extends BaseActivity{

    private static final String TAG="JieKou";
    private static BaseActivity activity;
    public static BaseActivity getActivity() {
        return activity;
    }

    public static void DingDing(final Context context, String userDBID, String msgdbid, String typedbid, final TextView ding_number,final Handler handler,final CommentAdapter adapter){
        // The reward branch dereferences this activity, so it must resolve to a non-null
        // BaseActivity when a reward comes back.
        final BaseActivity activity=context instanceof BaseActivity?(BaseActivity)context:getActivity();
        RequestParams params=new RequestParams(Constants.URL+"/app/commonInterface/newgetpraise");
        Log.d("环境保护详情点赞/顶-连接借口？？？",""+params);
        // The timestamp is captured once so the same value is sent as a parameter and hashed into
        // the signature.
        final String timestamp=System.currentTimeMillis()+"";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type",Constants.TYPE);
        params.addParameter("app_id",Constants.APP_ID);
        params.addParameter("timestamp",timestamp);
        // The sign is the MD5 of type, timestamp, app id and secret concatenated in that order;
        // any change to the order or values changes the hash.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+ Constants.APP_ID+ Constants.APP_SECRET));
        params.addParameter("userdbid",userDBID);//当前登录用户的dbid
        params.addParameter("msgdbid", msgdbid);//消息的dbid
        params.addParameter("msgtype", typedbid);//消息的二级分类
        Log.d(TAG,"消息的dbid: "+msgdbid);
        Log.d(TAG,"消息的二级分类: "+typedbid);


        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.d("环境保护2级点赞/顶-成功请求的结果",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only "000000" proceeds; any other code is ignored without updating the view.
                    if(respCode.equals("000000")){
                        String str = jsonObject.getString("resp_message");
                        Log.d("环境保护2级点赞/顶-查看--是否为000",respCode);
                        Log.d("环境保护2级点赞/顶-查看--是否成功",str);
                        // data is the new like count written into ding_number below.
                        int data=jsonObject.getInt("data");

                        int reward=jsonObject.getInt("reward");//解析奖励值
                        Log.d(TAG, "解析reward: "+reward);
                        // A nonzero reward is added to the cached balance, e.g. 50 plus 5 becomes
                        // 55, and then timex runs; a zero reward runs time0 instead.
                        if (reward!=0){
                            Log.d(TAG, "QQQQ目前仁民: "+activity.app.getUser_2().getRrb());
                            activity.app.getUser_2().setRrb(activity.app.getUser_2().getRrb()+reward);
                            Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: "+activity.app.getUser_2().getRrb());
                            PublicGo.timex(context);

                        }else {
                            PublicGo.time0(context);
                        }

                        // getInt throws if a key is missing, so a response without flag skips the
                        // count update, the handler message and the adapter refresh.
                        int flag=jsonObject.getInt("flag");
                        ding_number.setText(data+"");
                        // The handler receives an empty message with what set to 2.
                        handler.sendEmptyMessage(2);
                        adapter.notifyDataSetChanged();

                    }
                }catch (Exception e){
                    // Parse failures are only printed, leaving the view as it was.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors are logged only, with no change to the shown count.
                Log.d("环境保护详情-第二个",""+ex);
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("环境保护详情-第三个",""+cex);
            }

            @Override
            public void onFinished() {
                Log.d("环境保护详情-第四个","onFinished");
            }
        });
    }





}
