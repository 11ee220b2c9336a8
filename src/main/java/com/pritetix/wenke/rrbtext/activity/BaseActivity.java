/*
 * Base screen that the app's other screens extend: on creation it records display metrics, copies
 * the user's saved location from the application object, builds a loading dialog and an alert
 * dialog, and registers for chat events and for connectivity-change broadcasts. The network
 * receiver is registered in onCreate, replaced in onResume and unregistered in onDestroy, so a
 * subclass that overrides these must call super. It also offers three share actions that open a
 * share panel for a web link. After a successful share, the info share and the download share each
 * post a signed form to the server, while the invite share only shows a toast.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.app.MyApplication;
import com.pritetix.wenke.rrbtext.public_class.NetBroadCastReciver;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.MyAlertDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * activity的父类
 */
public class BaseActivity extends FragmentActivity {
    private Context mContext;
    /**
     * Set in onCreate before init() runs; init() and the share and reward requests all read the
     * location and the current user from it.
     */
    public MyApplication app;
    /**
     * Connectivity receiver; it is replaced on each onResume and unregistered in onDestroy.
     */
    NetBroadCastReciver br;
    protected float mDensity;
    protected int mDensityDpi;
    protected int mWidth;
    protected int mHeight;
    /**
     * Scale factor against a 720x1280 reference layout, taking the smaller axis so content fits
     * both ways; e.g. 1080x1920 gives min(1.5, 1.5) = 1.5, and 720x1600 gives min(1.0, 1.25) =
     * 1.0.
     */
    protected float mRatio;
    /**
     * Avatar edge of 50dp in pixels; at density 3.0 this is 150.
     */
    protected int mAvatarSize;
    protected String mCurrentCityName;
    protected String mCurrentProviceName;
    /**
     * Defaults only; init() overwrites every one of these location fields with the values held by
     * the application.
     */
    protected String city ="济宁市";
    protected String province ="山东省";
    protected String county ="兖州区";
    protected String street ="示例路";
    protected String streetNum = "";
    protected String addressDetail ="请开启GPS或选择具体位置";
    protected String AOI="";
    protected double lng =0;
    protected double lat =0;
    protected String mCurrentDistrictName = "";
    /**
     * Both dialogs are built once in onCreate and reused by showLoad/dismissLoad and
     * showAlert/dismissAlert.
     */
    CustomProgersssDialog loading = null;
    MyAlertDialog myAlertDialog = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 注册消息接收事件
        JMessageClient.registerEventReceiver(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        mDensityDpi = dm.densityDpi;
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // Float divisors keep the ratio fractional instead of using integer division.
        mRatio = Math.min((mWidth /720f), (mHeight /1280f));
        mAvatarSize = (int) (50 * mDensity);
        app = (MyApplication) getApplication();
        loading = new CustomProgersssDialog(this);
        myAlertDialog = new MyAlertDialog(this);
        // init() must run after app is assigned above, since it reads each field from it.
        init();
        goNetBroadCastReciver();
    }
    /**
     * Copies the application's stored location (province to street, detail text, coordinates, AOI)
     * into this screen's fields; it runs once per onCreate, so later changes in the application
     * are not reflected until the screen is recreated.
     */
    private void init() {
        province = app.getProvince();
        city = app.getCity();
        county = app.getCounty();
        street = app.getStreet();
        streetNum = app.getStreetNum();
        addressDetail = app.getAddressDetail();
        lat = app.getLat();
        lng = app.getLng();
        AOI = app.getAOI();
    }
    /**
     * Stores a chosen province, city and district in separate fields; these do not overwrite the
     * location copied by init().
     */
    public void setAddress(String mCurrentProviceName, String mCurrentCityName, String mCurrentDistrictName){
        this.mCurrentProviceName = mCurrentProviceName;
        this.mCurrentCityName = mCurrentCityName;
        this.mCurrentDistrictName = mCurrentDistrictName;
    }
    //全局显示信息的对话框
    public void showAlert(String title, String detail, int type, MyAlertDialog.MyAlertDialogListener listener){
        // The listener is set before the message and type so the shared dialog reports to the
        // caller of this call and not to an earlier one.
        myAlertDialog.setListener(listener);
        myAlertDialog.setMsg(title,detail);
        myAlertDialog.showAlertDialog(type);
    }

    /**
     * Drops the receiver from the previous registration, then registers a new one for the same
     * connectivity action, so only one receiver stays registered after each resume.
     */
    @Override
    protected void onResume() {

        //重新注册接受者
        unregisterReceiver(br);
        //注册广播监听网络
        br = new NetBroadCastReciver(BaseActivity.this);
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(br, itFilter);
        super.onResume();

    }
    public void dismissAlert(){
        myAlertDialog.closeAlertDialog();
    }
    /**
     * Reuses the single loading dialog, so a new message replaces the one currently shown.
     */
    public void showLoad(String msg){
        loading.setMsg(msg);
        loading.showProgersssDialog();
    }
    public void dismissLoad(){
        loading.closeProgersssDialog();
    }
    /*关闭界面的方法*/
    public void closeClick(View view){
        // Meant to be bound from a layout's onClick attribute, which is why it takes the clicked
        // View.
        this.finish();
    }



    /*关闭界面和其他点击事件*/
    public void doClick(View view){

        // Dispatch on the clicked view's id: the share button only shows a "coming soon" toast,
        // protect_finsh closes the screen, and protect_share opens IssueRuleActivity.
        switch (view.getId()){
            case R.id.fenXiang:
                ToastUtils.showShortToast(this,"分享功能,敬请期待！");
                break;
            case R.id.protect_finsh:
                finish();
                break;
            case  R.id.protect_share:
                startActivity(new Intent(this, IssueRuleActivity.class));
                break;
            // Any other id also closes the screen, so views wired to doClick without a case act as
            // back buttons.
            default:
                finish();
        }
    }
    /*微信信息分享*/
    public void fenXiang(final String title, String content, String msgdbid, String nameClass){

        try {
            // Link to the message detail page, carrying the message id and type as query values;
            // msgdbid and nameClass are joined in without encoding.
            UMWeb web = new UMWeb(Constants.URL+"/app/msg/detail?msgdbid="+msgdbid+"&type="+nameClass);
            web.setTitle(title);
            UMImage thumb =  new UMImage(BaseActivity.this, R.mipmap.rrb90_1);
            web.setThumb(thumb);
            web.setDescription(content);
            new ShareAction(BaseActivity.this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ)
                    .setCallback(umShareListener_xinxi).open();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(BaseActivity.this,"调取分享失败",Toast.LENGTH_SHORT).show();
        }

    }
    /*邀请好友兑换码分享*/
    public void yaoqingfenxiang(View view){

        // Failures while building or opening the share panel are caught here and shown as a
        // share-failed toast.
        try {
            // Invite link carrying the current user's dbid; a missing user throws inside the try
            // and ends in the failure toast.
            UMWeb web = new UMWeb(Constants.URL+"//app/reg/show?dbid="+app.getUser_2().getDbid());
            web.setTitle("你敢来，我敢送。注册能抽奖!邀好友更可赢iphone 7...");
            UMImage thumb =  new UMImage(BaseActivity.this, R.mipmap.zhuanpan90);
            web.setThumb(thumb);
            web.setDescription("有需要 仁人帮。国内综合性共享平台领导者!");
            new ShareAction(BaseActivity.this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ)
                    .setCallback(umShareListener_duihuan).open();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(BaseActivity.this,"调取分享失败",Toast.LENGTH_SHORT).show();
        }

    }
     /*信息分享回调*/
    private UMShareListener umShareListener_xinxi = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param share_media 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            // A successful info share triggers the share-reward request in getXinxi before the
            // success toast.
            Log.d("plat","platform"+platform);
            getXinxi();
            Toast.makeText(BaseActivity.this,platform + " 分享成功啦",Toast.LENGTH_SHORT).show();
        }
        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BaseActivity.this,platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
            // The error may arrive without a throwable, so it is only logged when present.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台名称
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    /*邀请好友分享回调*/
    private UMShareListener umShareListener_duihuan = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param share_media 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Invite shares report success with a toast only and make no server call.
            Log.d("plat","platform"+platform);
            Toast.makeText(BaseActivity.this,platform + " 分享成功啦",Toast.LENGTH_SHORT).show();
        }
        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BaseActivity.this,platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台名称
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /*聊天的回掉*/
    public void onEvent(MessageEvent event) {
    }

    /**
     * Undoes the chat event registration and the broadcast registration made in onCreate before
     * the framework destroy runs.
     */
    @Override
    protected void onDestroy() {
        /** 注销消息接收 */
        JMessageClient.unRegisterEventReceiver(this);
        // 注销广播
        unregisterReceiver(br);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share library so it can finish a share that went through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /*网络监听*/
    private void goNetBroadCastReciver() {
        // 注册广播
        br = new NetBroadCastReciver(this);
        // Same action as in onResume; this first registration gives onResume and onDestroy a
        // receiver to unregister.
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(br, itFilter);
    }
    /*分享下载*/
    private UMShareListener  umShareListener= new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            // A successful share of the download page reports it to the server through getXiazai.
            getXiazai();
            Toast.makeText(BaseActivity.this,platform + " 分享成功啦",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BaseActivity.this,platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    /*分享下载*/
    private void getXiazai() {
        //声明请求参数
        RequestParams params = new RequestParams(Constants.URL+"/app/share/invi");
        // Posts to the share-invite endpoint and only logs the outcome; no UI changes on success
        // or failure.
        Log.d("分享-连接借口？？？",""+params);
        // Milliseconds since the epoch, sent as the timestamp and also used in the signature, so
        // both must use this same string.
        final String time = System.currentTimeMillis()+"";
        params.addHeader("Content-Type","application/x-www-form-urlencoded");//设置为表单提交的方式
        //设置public参数
        params.addParameter("type", Constants.TYPE);//设备类型
        params.addParameter("app_id",Constants.APP_ID);//应用id
        params.addParameter("timestamp", time);//时间戳
        // Signature is the MD5 of device type, timestamp, app id and app secret concatenated in
        // that order; the server side has to join them in the same order.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+time+ Constants.APP_ID+ Constants.APP_SECRET));//MD5签名
        // Without a logged-in user an empty userDbid is sent rather than omitting the field.
        if(app.getUser_2() == null){
            params.addParameter("userDbid", "");//用户id
        }else{
            params.addParameter("userDbid", app.getUser_2().getDbid());//用户id
        }

        // The xUtils callbacks run on the main thread once the request completes.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("分享详情-成功请求的结果",result);
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                Log.d("分享-第二个",""+ex);
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("分享-第三个",""+cex);
            }

            @Override
            public void onFinished() {
                Log.d("分享-第四个","onFinished");
            }
        });
    }
    /*信息分享奖励*/
    private void getXinxi() {
        //声明请求参数
        RequestParams params = new RequestParams(Constants.URL+"/app/share/msg");
        // Same signed form as getXiazai but posted to the message-share endpoint; on success it
        // also shows a toast.
        Log.d("分享-连接借口？？？",""+params);
        final String time = System.currentTimeMillis()+"";
        params.addHeader("Content-Type","application/x-www-form-urlencoded");//设置为表单提交的方式
        //设置public参数
        params.addParameter("type", Constants.TYPE);//设备类型
        params.addParameter("app_id",Constants.APP_ID);//应用id
        params.addParameter("timestamp", time);//时间戳
        // Same signing order as getXiazai: type, timestamp, app id, secret.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE+time+ Constants.APP_ID+ Constants.APP_SECRET));//MD5签名
        if(app.getUser_2() == null){
            params.addParameter("userDbid", "");//用户id
        }else{
            params.addParameter("userDbid", app.getUser_2().getDbid());//用户id
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("分享详情-成功请求的结果",result);
                // Only a success response shows this toast; errors and cancellation are just
                // logged.
                ToastUtils.showShortToast(BaseActivity.this,"调起信息分享奖励接口");
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                Log.d("分享-第二个",""+ex);
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("分享-第三个",""+cex);
            }

            @Override
            public void onFinished() {
                Log.d("分享-第四个","onFinished");
            }
        });
    }
    /*下载页面的分享*/
    public void shareClick(View view) {

        try {
            // Fixed download-page link; its successful share is reported through umShareListener
            // and getXiazai.
            UMWeb web = new UMWeb(Constants.URL+"/getapp");
            web.setTitle("加入仁人帮，让社会更有温度。有需要，仁人帮。");
            UMImage thumb =  new UMImage(BaseActivity.this, R.mipmap.rrb90_1);
            web.setThumb(thumb);
            web.setDescription("有需求，有困难，有心事，都能上仁人帮解决；有技能，有时间，有闲置，都能上仁人帮赚钱。");
            new ShareAction(BaseActivity.this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ)
                    .setCallback(umShareListener).open();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(BaseActivity.this,"调取分享失败",Toast.LENGTH_SHORT).show();
        }
    }
}
