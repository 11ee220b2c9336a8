/*
 * Lets the user pick a whole donation amount with plus and minus buttons, starting at 10, then
 * opens PayActivity with it. The item's image name, title, subtitle and dbid arrive as Intent
 * extras. The image is loaded from Constants.imgURL plus the image name. The pay button is
 * disabled when the amount reaches 0 and enabled again on the next increase.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.utils.Constants;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 爱心捐赠
 */
public class LoveHeartDonateActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoveHeartDonateActivity";
    private ImageView img_show, add, del;
    private String mainImg;
    private String title;
    private String bfdx;
    private TextView tv_bfdx, tv_title;
    private Button btn;
    private TextView love_money, love_number;
    /**
     * A whole amount. The del branch keeps it from going below 0, and count() shows it in both
     * love_money and love_number.
     */
    private int money = 10;
    private Intent intent;
    /**
     * The item id from the launching Intent, passed on to PayActivity unchanged.
     */
    String dbid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_heart_donate);
        //获得头像
        intent = getIntent();
        mainImg = intent.getStringExtra("img");
        title = intent.getStringExtra("title");
        bfdx = intent.getStringExtra("bfdx");
        dbid = intent.getStringExtra("dbid");
        initView();
        initData();
    }


    public void initView() {
        tv_bfdx = (TextView) findViewById(R.id.tv_bfdx);//标题
        tv_title = (TextView) findViewById(R.id.tv_title);//放副标题
        img_show = (ImageView) findViewById(R.id.img_show);//放头像
        love_money = (TextView) findViewById(R.id.love_money);//显示金额
        love_number = (TextView) findViewById(R.id.love_number);//显示金额
        btn = (Button) findViewById(R.id.btn);
        add = (ImageView) findViewById(R.id.add);
        del = (ImageView) findViewById(R.id.del);
        add.setOnClickListener(this);
        del.setOnClickListener(this);
        love_money.setText("" + money);
        love_number.setText("" + money);
        btn.setOnClickListener(this);

    }

    public void initData() {
        tv_bfdx.setText(bfdx);
        tv_title.setText(title);
        // The image is bound only when the "img" extra is present. loadfaild is shown while
        // loading and on failure.
        if (mainImg != null) {
            ImageOptions options = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(150), DensityUtil.dip2px(100))
                    .setRadius(DensityUtil.dip2px(5))
                    // 如果ImageView的大小不是定义为wrap_content, 不要crop.
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setUseMemCache(true)// 启用内存(强引用)缓存
                    .setLoadingDrawableId(R.drawable.loadfaild)
                    .setFailureDrawableId(R.drawable.loadfaild)
                    .build();
            x.image().bind(img_show, Constants.imgURL + mainImg, options);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // There is no upper bound. For example, from 0 a tap gives 1 and re-enables the
                // pay button.
                money++;
                if (money > 0) {
                    btn.setEnabled(true);
                }
                count();
                break;
            case R.id.del:
                // The guard keeps money at 0. For example, from 1 a tap gives 0 and disables the
                // pay button; further taps leave it at 0.
                if (money > 0) {
                    money--;
                }
                if (money == 0) {
                    btn.setEnabled(false);
                }
                count();
                break;
            case R.id.btn:
                Log.d(TAG, "onClick:【带着钱过去】 ");
                Intent intent = new Intent(this, PayActivity.class);
                // The amount is sent as a double, so 10 becomes 10.0. rrbMoney goes as an int 0,
                // rmbMoney as a double 0.0, and payType "4" marks the payment.
                intent.putExtra("totle", money * 1.0);//钱
                intent.putExtra("rrbMoney", 0);//荣荣币
                intent.putExtra("rmbMoney", 0.00);//传递rmb
                intent.putExtra("dbid", dbid);
                intent.putExtra("twotype", "");
                intent.putExtra("subject", "爱心捐赠");
                intent.putExtra("payType", "4");//爱心捐赠
                startActivity(intent);
                break;
        }
    }

    /**
     * Keeps both amount labels in step with money after each change.
     */
    private void count() {
        love_money.setText("" + money);
        love_number.setText("" + money);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void doClick(View v) {
        // Only protect_finsh is handled here, and it closes the screen.
        switch (v.getId()) {
            case R.id.protect_finsh:
                finish();
                break;

        }
    }
}
