/*
 * Shows the details of one charity project whose dbid arrives in the launching Intent. initData
 * posts a signed request for that dbid, parses the xq object into charity and sends message 1. The
 * handler then calls updateView, which fills the text views, loads the main image and sets both
 * progress widgets. A tap on ll_right opens LoveHeartDonateActivity with the project's image,
 * title, recipient and dbid once a user is present and charity has loaded; with no user it opens
 * LoginActivity instead.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.LoveHeartDonateActivity;
import com.pritetix.wenke.rrbtext.entity.Charity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.view.RoundProgressBar;
import com.pritetix.wenke.rrbtext.view.SpringProgressView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class XiangMuXiangQingActivity extends BaseActivity {
    private BaseActivity activity;//为了封装加载对话框
    /**
     * Project id read from the Intent's dbid extra; it is sent to the server and forwarded to the
     * donate screen.
     */
    String dbid;
    private TextView tv_progress;//百分比
    private TextView tv_aixinnum;//爱心数
    private TextView tv_money;//募款金额
    private TextView tv_xmmc;//项目名称
    private TextView tv_bfdx;//帮助的对象
    private TextView tv_zxjg;//执行机构
    private TextView tv_mjje;//获取资助金额
    private TextView tv_xmxq;//项目详情
    private ImageView img_xingmuxiangqing;//项目图片
    private RoundProgressBar roundProgressBar;
    private SpringProgressView springProgressView;
    private LinearLayout ll_bottom;
    private LinearLayout ll_right;//跳转捐赠
    /**
     * Stays null until a 000000 response is parsed; the click listener and message 1 both check it
     * before use.
     */
    Charity charity = null;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is sent only after charity is parsed, and it draws that data through
                // updateView.
                case 1: {
                    if (charity != null)
                        updateView();
                }
                break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangmuxiangqing);
        Intent intent = getIntent();
        activity =this;
        dbid = intent.getStringExtra("dbid");
        //初始化控件
        initView();
        //绑定事件
        bindEvent();
        //初始化数据
        initData();
    }

//跳转帮忙
    public void bindEvent(){
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no user, the tap opens the login screen; with a user, a tap before charity
                // has loaded does nothing.
                if (activity.app.getUser_2() != null ) {
                if (charity == null) {
                    return;
                }
                Intent intent = new Intent (XiangMuXiangQingActivity.this,LoveHeartDonateActivity.class);
                intent.putExtra("img",charity.getMainImg());
                intent.putExtra("title",charity.getTitle());
                intent.putExtra("bfdx",charity.getRecipient());
                intent.putExtra("dbid",dbid);
                startActivity(intent);

            }else{
                    Intent intent = new Intent (XiangMuXiangQingActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    //把服务器返回的数据加载到相关控件
    public void updateView(){
        tv_xmmc.setText(charity.getTitle());
        tv_bfdx.setText(charity.getRecipient());
        tv_zxjg.setText(charity.getExecuteOrg());
        // The int values are turned into text by concatenation, because setText with a bare int
        // would be read as a resource id.
        tv_mjje.setText(charity.getRmbMoney()+"");
        tv_xmxq.setText(charity.getDetaile());
        tv_aixinnum.setText(charity.getLoving()+"");
        tv_money.setText(charity.getDonation()+"");
        // Loads the main image at 120 by 80 dp stretched to fit, showing the loadfaild drawable
        // while loading and on failure.
        ImageOptions options = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(80))
                .setRadius(DensityUtil.dip2px(0))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.loadfaild)
                .setFailureDrawableId(R.drawable.loadfaild).build();
        x.image().bind(img_xingmuxiangqing, Constants.imgURL + charity.getMainImg(), options);
        //计算进度
        int progress = (int)((System.currentTimeMillis()-charity.getCreateDate())/(charity.getValidTime()*10));
        Log.d("progress",progress+"===="+charity.getCreateDate()+"==="+charity.getValidTime()+"=="+System.currentTimeMillis());
        // Only the upper bound is clamped, which holds the value within the 100 maximum that
        // initView sets on both widgets.
        if (progress>100) {
            progress = 100;
        }
        springProgressView.setCurrentCount(progress);
        roundProgressBar.setProgress(progress);
        tv_progress.setText(progress+"%");


    }

//定义控件
    public void initView(){
        tv_progress = (TextView)findViewById(R.id.tv_progress);
        tv_xmmc = (TextView)findViewById(R.id.tv_xmmc);
        tv_aixinnum = (TextView)findViewById(R.id.tv_aixinnum);
        tv_money = (TextView)findViewById(R.id.tv_money);
        tv_bfdx = (TextView)findViewById(R.id.tv_bfdx);
        tv_zxjg = (TextView)findViewById(R.id.tv_zxjg);
        tv_mjje = (TextView)findViewById(R.id.tv_mjje);
        tv_xmxq = (TextView)findViewById(R.id.tv_xmxq);
        img_xingmuxiangqing = (ImageView)findViewById(R.id.img_xingmuxiangqing);
        roundProgressBar = (RoundProgressBar)findViewById(R.id.roundProgressBar);
        springProgressView = (SpringProgressView)findViewById(R.id.springProgressView);
        // Both widgets use 100 as their maximum, so the percent from updateView can be passed to
        // them directly.
        roundProgressBar.setMax(100);
        springProgressView.setMaxCount(100);
        ll_bottom = (LinearLayout)findViewById(R.id.ll_bottom);
        ll_right = (LinearLayout)findViewById(R.id.ll_right);

    }

    //获取服务器数据
    public void initData(){
        // The dialog is dismissed in onSuccess and again in onFinished, which covers error and
        // cancel as well.
        showLoad("正在加载数据");
        String timestamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams(Constants.URL + "/csgyInterface/csgyxq");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of type, timestamp, app id and app secret concatenated in that
        // order.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        //如果有用户 为userdbid赋值
        params.addParameter("userdbid", app.getUser_2() == null ? "" : app.getUser_2().getDbid());
        params.addParameter("dbid", dbid);

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoad();
                Log.d("####################", result);
                try {
                    //解析接口返回的数据
                    JSONObject resObject = new JSONObject(result);
                    // Any other resp_code leaves charity unchanged and sends no message, so the
                    // views keep their inflated content.
                    if ("000000".equals(resObject.getString("resp_code"))) {
                        charity = new Charity();
                        JSONObject xqObject = resObject.getJSONObject("xq");
                        // Every key read here with getString, getLong or getInt is required. A
                        // missing one throws JSONException, which is caught below, before message
                        // 1 is sent.
                        charity.setTitle(xqObject.getString("title"));
                        charity.setDbid(xqObject.getString("dbid"));
                        charity.setExecuteOrg(xqObject.getString("executeOrg"));
                        charity.setIntroduction(xqObject.getString("introduction"));
                        charity.setDetaile(xqObject.getString("detaile"));
                        charity.setValidTime(xqObject.getLong("validTime"));
                        charity.setMainImg(xqObject.getString("mainImg"));
                        charity.setRecipient(xqObject.getString("recipient"));
                        charity.setLoving(xqObject.getInt("loving"));
                        charity.setDonation(xqObject.getInt("donation"));
                        charity.setCreateDate(xqObject.getLong("createDate"));
                        // rmbMoney is optional and defaults to 0.
                        charity.setRmbMoney(xqObject.has("rmbMoney")?xqObject.getInt("rmbMoney"):0);
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoad();
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dismissLoad();
                Log.d("ImageActivity", "onCancelled");
            }

            @Override
            public void onFinished() {
                dismissLoad();
                Log.d("ImageActivity", "onFinished");
            }
        });

    }

}
