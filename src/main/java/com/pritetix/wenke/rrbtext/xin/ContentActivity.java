/*
 * Loads one article's details for the dbid passed in the starting Intent. onCreate binds the views
 * and sends a signed form POST through xUtils. On success the xq object is parsed into an
 * Environmentpro kept in en. Message 1 on the handler then hands it to updateView, which loads the
 * main image into img. A loading indicator is shown before the request and dismissed in the
 * callbacks.
 */
package com.pritetix.wenke.rrbtext.xin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity10_2.Environmentpro;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ContentActivity extends BaseActivity {
    private static final String TAG = "ContentActivity";
    private TextView title;
    private TextView content;
    private ImageView img;
    private int p =1;
    private Environmentpro en;
    private String dbid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // This is null when the starting Intent carries no "dbid" extra.
        dbid=getIntent().getStringExtra("dbid");
        Log.d(TAG, "带来的值: "+dbid);
        // Views are looked up before the request starts, because updateView writes to them once a
        // response arrives.
        initView();
        initData();
    }
    public void initData(){
        showLoad("正在加载数据");
        // The timestamp is the millisecond clock as decimal text. It feeds both the timestamp
        // parameter and the sign, so both must come from this one value.
        String timestamp = System.currentTimeMillis()+"";
        RequestParams params = new RequestParams(Constants.URL+"接口");
        //添加请求头
        params.addHeader("Content-Type",  "application/x-www-form-urlencoded");
        //添加请求参数-(无userID)
        /**
         * 类型type，URL的链接?type=（对应字段）
         * app_id，timestamp，sign，通过Constants类获取，直接写
         * 字段需要获取转化的值dbid，需要从上一个页面传值
         */
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order with
        // no separators. The secret itself is not sent, and changing the order or any piece
        // changes the hash.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+timestamp+Constants.APP_ID+Constants.APP_SECRET));
        params.addParameter("dbid",dbid);
        x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                Log.d("11111111111111", "0");
                Log.d("00000",result);
                try {
                    //获返回json值得解析过程，首先转换为JSOnobject类型
                    JSONObject resObject = new JSONObject(result);
                    String respCode = resObject.getString("resp_code");
                    Log.d("入口",respCode);
                    //接口执行成功
                    if (respCode.equals("000000")) {
                        Log.d("入口2",respCode);
                        String message = resObject.getString("resp_message");
                        Log.d("解析--是否为000",respCode);
                        Log.d("解析--是否成功",message);

                        //创建文章的实体类
                        en = new Environmentpro();
                        //取出xq部分的json对象
                        JSONObject detail = resObject.getJSONObject("xq");
                        Log.d(TAG, "解析: "+detail);
                        //通过xq对象进行解析
                        en.setMainImg(detail.getString("mainImg"));
                        en.setTitle(detail.getString("title"));
                        en.setDetaile(detail.getString("detaile"));
                        // The article is handed over as message 1 instead of touching views here,
                        // and the handler checks en for null before updating.
                        handler.sendEmptyMessage(1);
                    }
                    // Skipped when a JSONException is thrown, for example when the resp_code or xq
                    // key is missing. onFinished still dismisses the indicator in that case.
                    dismissLoad();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("22222222222", "2");
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("333333333333333", "2");
                dismissLoad();

            }

            @Override
            public void onFinished() {
                Log.d("4444444444444444", "2");
                dismissLoad();

            }
        });
    }

    /**
     * Created while the activity is constructed, so it binds to the main thread's looper. Message
     * 1 is the only one acted on.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what) {
                case 1:
                    if (en != null) {
                        updateView();
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 赋值
     */
    public void updateView() {
        title.setText("");
        content.setText("");

        // The image is sized to 120 by 80 dp, with 5 dp rounded corners, center-cropped and
        // memory-cached. loadfaild shows both while loading and on failure.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(80))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                // 是否使用内存缓存
                .setUseMemCache(true)
                .setLoadingDrawableId(R.drawable.loadfaild)
                .setFailureDrawableId(R.drawable.loadfaild)
                .build();
        // The URL is Constants.imgURL with mainImg appended directly, so mainImg must be a path
        // relative to that base.
        x.image().bind(img, Constants.imgURL+en.getMainImg(),imageOptions);
    }

    private void initView(){
        title = (TextView) findViewById(R.id.title);
        content =(TextView) findViewById(R.id.content);
        img = (ImageView) findViewById(R.id.img);
    }


}
