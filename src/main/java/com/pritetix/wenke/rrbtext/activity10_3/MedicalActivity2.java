/*
 * Shows the detail page for one post whose id arrives in the launching intent, and lets a
 * logged-in user praise it, comment on it, reply to comments, tip it, contact its author or join
 * it. onCreate binds the views and starts two independent signed POST requests: getData fills the
 * shared fields post, list, msgdbid and typedbid, and rewardCount fills numberD. A parsed detail
 * reaches the screen through handler message 1, which runs updateView and then queues message 3 to
 * create or refresh the comment adapter. The comment, reply and praise requests and most click
 * paths read the fields getData set, so they depend on that load having succeeded. Leaving by the
 * back button or the back view returns the latest praise count, review count and flag to the
 * caller with result code 2.
 */
package com.pritetix.wenke.rrbtext.activity10_3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity_public.LookDaShangActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
import com.pritetix.wenke.rrbtext.dialog.ConfirmShangDialog;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.newrrb.AaddressGXJDActivity;
import com.pritetix.wenke.rrbtext.newrrb.JieDan;
import com.pritetix.wenke.rrbtext.newrrb.LiaoTian;
import com.pritetix.wenke.rrbtext.newrrb.QBPLActivity;
import com.pritetix.wenke.rrbtext.pinglun.CommentAdapter;
import com.pritetix.wenke.rrbtext.pinglun.CommentBean;
import com.pritetix.wenke.rrbtext.pinglun.FinishProjectPopupWindows;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.pinglun.ReplyBean;
import com.pritetix.wenke.rrbtext.public_class.AUTO_GridView;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MedicalActivity2 extends BaseActivity implements OnClickListener {
    private static final String TAG = "Healthcare";
    //用户详情
    private Healthcare post;
    /**
     * Post id taken from the "dbid" extra; sent as msgdbid by getData and rewardCount, and passed
     * on to the share and pay screens.
     */
    private String dbid;
    private BaseActivity activity;
    /**
     * The launching intent; it is reused as the result intent, so the "index", "dingNum",
     * "pingNum" and "flag" extras are written into it just before setResult.
     */
    private Intent intent = null; // 页面
    /**
     * Echoed back as the "index" extra in every result so the caller can find the row this page
     * was opened from.
     */
    private int currentIndex = 0; // 第几个
    //控件
    private TextView time;
    private TextView name;
    private TextView content;
    private TextView title;
    private TextView ding_number;
    private TextView pinglun_number;
    private ImageView goDing_iv;
    private ImageView touxiang;
    private Context context; //上下文
    private ImageView vip;//等级
    private TextView shafa;
    private TextView djsTime;//倒计时的。。。
    private TextView xsje;// 显示金额
    private LinearLayout shang; //打赏
    private TextView lookShang;//查看打赏
    private LinearLayout dongTaiImg;//动态的图片
    private LinearLayout ding_ll;
    private ImageView shiming;//实名
    private MyGridView gv_images, gv_images9;
    // 评论列表
    private boolean isReply;
    private String detaile;
    /**
     * Index into list of the comment being replied to; comes from msg.obj in handlerPL and is read
     * by goHuiFU both when building the request and when the response arrives.
     */
    private int position;
    private NoScrollListView commentList;
    private CommentAdapter adapter;
    private FinishProjectPopupWindows mFinishProjectPopupWindow;
    /**
     * Comments shown under the post, created on the first successful getData and cleared on later
     * ones; getCommentData hands it to the adapter, and goPingLun inserts new comments at index 0.
     */
    private List<CommentBean> list;
    private ScrollView mScrollView;
    /**
     * Last comment built from the savecomment response before it is inserted into list.
     */
    private CommentBean bean_p;
    /**
     * Post id as returned inside the detail response; set by getData and sent by the comment,
     * praise and join paths.
     */
    private String msgdbid;//userdbid
    /**
     * The post's hcType from the detail response, sent as "typedbid" when commenting, as "msgtype"
     * when praising, and passed to JieDan.
     */
    private String typedbid;
    private String pp;
    private RelativeLayout pinlun_write;
    private RelativeLayout fanhui;//返回按钮
    private TextView look_quanbu;
    private LinearLayout lxfbz; //联系服帮助
    //信用----部分信息
    private TextView credit1;
    private TextView credit2;
    private LinearLayout ll_quanbu;
    private ImageView imgfl;
    private LinearLayout ll_fengxiang;
    private TextView weizi;
    //部分图片
    private RelativeLayout rl4;
    private RelativeLayout ll_wangluo;
    private Button btn_canyu;
    private ConfirmShangDialog confirmDialog;
    private LinearLayout youcany;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_medical2);
        context = MedicalActivity2.this;
        activity = this;
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        dbid= bundle.getString("dbid");
        // Bundle.getInt falls back to 0 when "index" is absent.
        currentIndex = bundle.getInt("index");
        Log.d(TAG, "接受的dbid: " + dbid);
        //------------初始化控件----------------
        initView();
        //评论列表
        initViewPinglun();
        //活动参与
        initViewCanyu();
        //点击监听=======
        initOnClick();
        //获取数据（详情）
        getData();
        //总打赏人数
        rewardCount();
        //评论框
        popupWindows();

    }
    /**
     * Number of rewards on this post. rewardCount stores the server's recordCount here, and a
     * successful return from the pay screen adds 1; dashang shows the "view rewards" label only
     * while it is not 0.
     */
    int numberD=0;

    /**
     * Every view set here except the share row is routed to the onClick(View) switch, which tells
     * them apart by id.
     */
    private void initOnClick() {
        //活动参与===============
        btn_canyu.setOnClickListener(this);
        ding_ll.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        pinlun_write.setOnClickListener(this);
        lxfbz.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        shang.setOnClickListener(this);
        //分享
        ll_fengxiang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is skipped until the detail is loaded; it passes the title, the detail
                // text, the post id and the class-name string resource to the base activity's
                // fenXiang.
                if (post != null) {
                    activity.fenXiang(post.getTitle(),post.getDetaile(),dbid, getResources().getString(R.string.className_yljk));
                }
            }
        });
    }

    private void initViewCanyu() {
        // 活动参与--------
        xsje = (TextView) this.findViewById(R.id.xsje);
        gv_images = (MyGridView) findViewById(R.id.gv_images);
        //查看全部====
        look_quanbu = (TextView) this.findViewById(R.id.look_quanbu);
        look_quanbu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null getUser_2 is treated as logged out throughout this class and leads to
                // LoginActivity. A logged-in user gets QBPLActivity with request code 5;
                // onActivityResult reloads the page when any screen returns result code 5.
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(context, QBPLActivity.class);
                    intent.putExtra("msgDbid",dbid);
                    startActivityForResult(intent, 5);
                }else{
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }
    //评论框--
    private void popupWindows() {
        // One popup is built for the life of the activity and reused for both new comments and
        // replies; itemsOnClick handles its buttons.
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(MedicalActivity2.this, itemsOnClick);
    }
    /**
     * 评论列表-----
     */
    private void initViewPinglun() {
        commentList = (NoScrollListView) findViewById(R.id.commentList);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Only finds views; listeners are attached in initOnClick and initViewCanyu, and texts are
        // filled later by updateView.
        ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        djsTime = (TextView) findViewById(R.id.djsTime);
        lookShang = (TextView) findViewById(R.id.lookShang);

        gv_images9 = (MyGridView) findViewById(R.id.gv_images9);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);

        imgfl = (ImageView) findViewById(R.id.imgfl);
        shiming = (ImageView) findViewById(R.id.shiming);
        weizi = (TextView) findViewById(R.id.weizi);

        ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);//无效无助
        credit1 = (TextView) findViewById(R.id.credit1);//信用
        credit2 = (TextView) findViewById(R.id.credit2);//信用

        goDing_iv = (ImageView) findViewById(R.id.iv_ding);//顶的小图标
        shafa = (TextView) findViewById(R.id.shafa);//沙发
        pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);//评论框
        fanhui = (RelativeLayout) findViewById(R.id.fanhui);//返回
        lxfbz = (LinearLayout) findViewById(R.id.lxfbz);//联系服帮助
        ding_ll = (LinearLayout) findViewById(R.id.ding_ll);//
        mScrollView = (
                ScrollView) findViewById(R.id.ScrollView);//
        touxiang = (ImageView) findViewById(R.id.touxiang);//头像
        shang = (LinearLayout) findViewById(R.id.shang);//打赏
        name = (TextView) this.findViewById(R.id.home_help_Address);//网名
        vip = (ImageView) this.findViewById(R.id.home_help_vip);//vip
        time = (TextView) this.findViewById(R.id.time);//--------刷新时间
        title = (TextView) this.findViewById(R.id.info_tv_content);//标题
        content = (TextView) this.findViewById(R.id.Content);//详情
        dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);//动态图
        ding_number = (TextView) this.findViewById(R.id.ding_number);//顶
        pinglun_number = (TextView) this.findViewById(R.id.pinglun_number);//评论
        //活动按钮
        btn_canyu = (Button) this.findViewById(R.id.btn_canyu);
    }

    /**
     * 1.头像:touxiang
     * 2.网名:home_help_Address
     * 3.vip:home_help_vip
     * 4.刷新时间:time  时间
     * 5.标题:info_tv_content
     * 6.详情:Content
     * 7.图片们:新建一个Java类调用，GridView的方法，传参数过去--url-String类型
     * 8.打赏--无..
     * 9.顶（点赞）-ding_number
     * 10.评论-pinglun_number
     */
    public void updateView() {
        dashang();
        // 1.头像:touxiang 2.网名:home_help_Address 3.vip:home_help_vip
        User user0 = post.getUser();
        //在这里设置图片..
        Log.d(TAG, "updateView: " + user0);
        PublicGo.setImageNew(touxiang, user0.getUrlImg());//头像
        Log.d(TAG, "updateView: " + "头像");
        name.setText(user0.getNickname());//网名
        Log.d(TAG, "网名 " + user0.getNickname());
        // PublicGo.imgVIP maps the numeric grade to the drawable shown next to the nickname.
        vip.setImageResource(PublicGo.imgVIP(user0.getGrade()));//vip等级=grade
        credit1.setText(" | " + user0.getCredit());
        // credit2 carries the "partNum" value from the detail response, shown with the suffix 单,
        // e.g. partNum 7 shows "7单".
        credit2.setText(user0.getCredit2() + "单");
        Log.d(TAG, "等级 " + user0.getGrade());
        // 4.刷新时间:time  时间
        time.setText(PublicGo.createDate(post.getCreateDate()));
        // 5.标题:info_tv_content
        title.setText(post.getTitle());
        // 6.详情:Content
        content.setText(post.getDetaile());
//顶和留言---------
        String dingCount = PublicGo.dingNumber(post.getPraise());
        ding_number.setText(dingCount);//顶
        Log.d(TAG, "显示顶: " + dingCount);
        String reviewCount = PublicGo.dingNumber(post.getReviewNum());
        pinglun_number.setText(reviewCount);//留言
        Log.d(TAG, "显示留言: " + reviewCount);
        ///======实名
        if (user0.getIsReal() == 0) {
            shiming.setVisibility(View.GONE);
        } else {
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }
        //部分图片(分类之类--level==2或者mainImg:)
        imgfl.setImageResource(R.mipmap.newyl);
        // mainImg stays null when the response has no "mainImg" key; null or an empty string hides
        // the image block, otherwise AUTO_GridView fills gv_images9 from the string.
        if (post.getMainImg() != null && !post.getMainImg().isEmpty()) {
            rl4.setVisibility(View.VISIBLE);
            new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
        } else {
            rl4.setVisibility(View.GONE);
        }
        //------点赞状态
        post.getMsgStatus();
        post.getIsInvalid();
        Log.d("顶顶顶--初始数据--决定什么图标===", post.getFlag() + "");
        // Flag 0 shows the empty praise icon and 1 the filled one; any other value leaves the icon
        // as it was.
        if (post.getFlag() == 0) {
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", post.getFlag() + "");
        } else if (post.getFlag() == 1) {
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:", post.getFlag() + "");
        }
        //---------赏金
        if (post.getTmpTotal() == 0) {
            xsje.setText("免费");
        } else {
            xsje.setText(post.getTmpTotal() + "元");
        }
        
        weizi.setText(post.getDetailedAddress());//位置

        djsTime.setText(PublicGo.timeDJS(post.getCreateDate()));
        //------评论
        if (post.getReviewNum() > 5) {
            ll_quanbu.setVisibility(View.VISIBLE);
        }
    }


    // 设置评论列表的适配器
    private void init() {
        if (adapter == null) {
            adapter = new CommentAdapter(activity, MedicalActivity2.this, getCommentData(), R.layout.comment_item,
                    handlerPL);
            commentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    // 得到评论数据
    private List<CommentBean> getCommentData() {

        return list;
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper. Message 1
     * means a detail was parsed, 2 means a praise succeeded, and 3 means the comment list is ready
     * to bind.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (post != null) {
                        updateView();
                        // Queued rather than called directly, so adapter setup runs after
                        // updateView on a later pass; goPingLun reuses message 1 to redraw the
                        // counts and refresh the list in one go.
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 2:// 点赞监听更新
                    goDing_iv.setImageResource(R.drawable.yes);
                    break;
                case 3:
                    if (post != null) {
                        init();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);

        }

    };


    /**
     * The 100 ms delay gives the popup time to appear before the keyboard is toggled. commentEdit
     * is a static field of FinishProjectPopupWindows, so this works on whichever popup last set
     * it.
     */
    private void onFocusChange(boolean hasFocus) {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) FinishProjectPopupWindows.commentEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    // toggleSoftInput flips the keyboard state, so this opens it only when it is
                    // currently hidden.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    FinishProjectPopupWindows.commentEdit.setFocusable(true);
                    FinishProjectPopupWindows.commentEdit.requestFocus();
                } else {
                    imm.hideSoftInputFromWindow(FinishProjectPopupWindows.commentEdit.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    /**
     * Receives what 10 from the adapter with the tapped comment's index in msg.obj; any other what
     * is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                isReply = true;
                position = (Integer) msg.obj;
                mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The hint names the comment's author so the user can see which comment the reply
                // goes to.
                FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
                onFocusChange(true);
            }
        }
    };

    // 为弹出窗口添加监听
    private OnClickListener itemsOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.commentButton:
                    // Empty input sends nothing and only shows the toast; otherwise isReply picks
                    // goHuiFU or goPingLun, and the keyboard is hidden after either.
                    if (FinishProjectPopupWindows.hasInput()) {
                        if (isReply) {
                            replyComment();
                        } else {
                            // 评论
                            detaile = FinishProjectPopupWindows.inputText();
                            goPingLun();
                            adapter.notifyDataSetChanged();
                        }
                        onFocusChange(false);
                    } else {
                        android.widget.Toast.makeText(getApplicationContext(), "输入内容有误", android.widget.Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    //评论功能===
    private void replyComment() {
        //回复评论
        goHuiFU();
    }

    /**
     * 打开评论框
     */
    public void doPinLunWrite() {
        isReply = false;
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui://返回
                // Result code 2 carries the current counts and flag so the caller can update its
                // row; if the detail never loaded, the page closes with no result set.
                if (post != null) {
                    intent.putExtra("index", currentIndex);
                    intent.putExtra("dingNum", post.getPraise());
                    intent.putExtra("pingNum", post.getReviewNum());
                    intent.putExtra("flag", post.getFlag());
                    this.setResult(2, intent);
                }
                finish();
                break;
            case R.id.ding_ll://点赞.顶
                if(app.getUser_2()==null){
                    Intent intent=new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", post.getFlag() + "");
                    // Flag 0 sends the praise request; flag 1 only shows PublicGo.noDing's notice,
                    // so the same user cannot praise twice from this page.
                    if (post.getFlag() == 0) {//判断是否可点赞 0==1
                        goZan();
                    } else if (post.getFlag() == 1) {
                        PublicGo.noDing(getApplicationContext());
                    }
                }
                break;
            case R.id.pinlun_write://评论框
                if(app.getUser_2()==null){
                    Intent intent=new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    doPinLunWrite();
                }
                break;
            case R.id.lxfbz://联系服帮助
                if(activity.app.getUser_2()==null){
                    Intent intent = new Intent(context,  LoginActivity.class);
                    startActivity(intent);
                }else{
                    // The author's own post shows the mydan2 toast instead of opening a chat;
                    // otherwise LiaoTian starts a chat with the author's username.
                    if(post.getUser().getDbid().equals(activity.app.getUser_2().getDbid())){
                        ToastUtils.showShortToast(context,getResources().getString(R.string.mydan2));
                    }else {
                        new LiaoTian(activity,context,post.getUser().getUsername()).liaotian();
                    }
                }
                break;
            case R.id.touxiang://头像
                //判断点进去个人页面。。。
                if (activity.app.getUser_2() != null) {
                    // Tapping one's own avatar does nothing; another user's avatar opens Personage
                    // with that user's dbid.
                    if (!activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {
                        Intent intent = new Intent(context, Personage.class);
                        intent.putExtra("dbid", post.getUser().getDbid());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.shang://打赏
                if (activity.app.getUser_2() != null) {
                    // The dialog returns the entered amount as a string; Double.parseDouble throws
                    // NumberFormatException for text that is not a number.
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
                    customBuilder
                            .setOkBtn("去 打 赏")
                            .setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
                                @Override
                                public void click(String money) {
                                    // Opens the pay screen with request code 1 and payType "5";
                                    // onActivityResult counts one more reward only when that
                                    // request returns result code 1.
                                    Intent intent = new Intent(context, PayActivity.class);//
                                    intent.putExtra("totle", Double.parseDouble(money));//////传递的参数
                                    Log.d(TAG, "打赏的钱: " + money);
                                    intent.putExtra("rrbMoney", 0);
                                    intent.putExtra("rmbMoney", 0);
                                    intent.putExtra("dbid", dbid);
                                    intent.putExtra("twotype", post.getHcType());//二级分类dbid
                                    intent.putExtra("payType","5");
                                    intent.putExtra("subject",getResources().getString(R.string.dd3_shang));//支付标题
                                    startActivityForResult(intent,1);

                                    // confirmDialog is assigned just below, before the dialog is
                                    // shown, so it is set by the time either button can be tapped.
                                    confirmDialog.dismiss();
                                }
                            })
                            .setNegativeListener(new OnClickListener() {//取消
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });

                    // Each tap builds a new dialog and overwrites confirmDialog, so the listeners
                    // always dismiss the latest one.
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.btn_canyu://活动参与
                if (activity.app.getUser_2()== null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }else{
                    // Authors cannot join their own post and get the mydan toast instead.
                    if(post.getUser().getDbid().equals(activity.app.getUser_2().getDbid())){
                        ToastUtils.showShortToast(context,getResources().getString(R.string.mydan));
                    }else{
                        // helporshare 1 calls JieDan with the ids from getData; 2 opens
                        // AaddressGXJDActivity with request code 6, and result code 6 from it
                        // closes this page; any other value does nothing.
                        if(post.getHelporshare()==1){
                            new JieDan(1,activity.app.getUser_2().getDbid(),msgdbid,typedbid,"","","",context,activity).goJieKou();
                        }else if(post.getHelporshare()==2){//help
                            Intent intent =new Intent(context, AaddressGXJDActivity.class);
                            intent.putExtra("xiaoxiDbid",post.getDbid());
                            intent.putExtra("twoType",post.getHcType());
                            startActivityForResult(intent,6);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * 评论=接口
     */
    private void goPingLun() {
        if(app.getUser_2()==null){
            Intent intent=new Intent(this, LoginActivity.class);
            startActivity(intent);
        }else{
            RequestParams params = new RequestParams(Constants.URL
                    + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", params + "");
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
                    + Constants.APP_SECRET));
            params.addParameter("msgdbid", msgdbid);//消息的dbid
            params.addParameter("commentdetaile",detaile);//提交评论的内容
            params.addParameter("typedbid",typedbid);//消息的二级分类
            params.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "消息的dbid: "+msgdbid);
            Log.d(TAG, "评论内容: "+detaile);
            Log.d(TAG, "消息的二级分类: "+typedbid);
            Log.d(TAG, "用户的dbid: "+PublicGo.userdbid);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级-成功请求的结果", result + "");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        // Only a matching resp_code leads to parsing; any other code is logged
                        // nowhere and leaves the list unchanged.
                        if (respCode.equals("000000")) {
                            String message = jsonObject.getString("resp_message");
                            Log.d("环境保护2级-查看--是否为000", respCode);
                            Log.d("环境保护2级-查看--是否成功", message);
                            JSONObject job1 = jsonObject.getJSONObject("data");
                            bean_p = new CommentBean();
                            bean_p.setDbid(job1.getString("dbid"));
                            Log.d(TAG, "刚刚写的评论dbid: ");
                            JSONObject user1 = job1.getJSONObject("user");
                            //等级-VIP 评论：
                            bean_p.setCredit(user1.has("credit")?user1.getInt("credit"):getResources().getInteger(R.integer.credit));//信用
                            bean_p.setPartNum(user1.has("partNum")?user1.getInt("partNum"):0);//信用
                            //isReal
                            bean_p.setIsReal(user1.has("isReal")?user1.getInt("isReal"):0);//isReal user 类
                            bean_p.setCommentNickname(user1.getString("nickname"));
                            bean_p.setUrlImg(user1.getString("urlImg"));//评论头像
                            Log.d(TAG, "头像地址: "+user1.getString("urlImg"));
                            bean_p.setCreateBy(user1.getString("dbid"));//
                            bean_p.setCommentTime(job1.getLong("createDate"));
                            bean_p.setCommentContent(job1.getString("detaile"));
                            // Raises the local review count by one before message 1 redraws the
                            // page, e.g. 4 becomes 5 and the "view all" row stays hidden until the
                            // count passes 5.
                            post.setReviewNum(post.getReviewNum() + 1);
                            handler.sendEmptyMessage(1);
                            // The newest comment goes to index 0 so it appears at the top, the
                            // same spot the adapter's reply index refers to from now on.
                            list.add(0,bean_p);
                            // Called with the updated list, as getData does after parsing, so the
                            // view next to the comments matches the new list.
                            PublicGo.shaFaImg(activity, list, ll_wangluo); //=======赋值；
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.dismissLoad();
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("环境保护详情-第二个", ex + "");
                    ex.printStackTrace();
                    activity.dismissLoad();
                }
                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    Log.d("环境保护详情-第三个", cex + "");
                    activity.dismissLoad();
                }
                @Override
                public void onFinished() {
                    Log.d("环境保护详情-第四个", "onFinished");
                    activity.dismissLoad();
                }
            });
        }

    }

    /**
     * 回复接口-
     */
    private void goHuiFU() {
        if(app.getUser_2()==null){
            Intent intent=new Intent(this, LoginActivity.class);
            startActivity(intent);
        }else{
            RequestParams params = new RequestParams(Constants.URL
                    + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", params + "");
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
                    + Constants.APP_SECRET));
            params.addParameter("comdbid", list.get(position).getDbid());//评论的id
            params.addParameter("detaile",FinishProjectPopupWindows.inputText());//回复的内容
            params.addParameter(	"userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "被评论的dbid: "+list.get(position).getDbid());
            Log.d(TAG, "回复内容: "+FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: "+PublicGo.userdbid);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result + "");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        // On a matching code the reply is added to that comment locally with "我"
                        // as the replier and the server's returned text, so no reload is needed;
                        // post's review count is not changed by a reply.
                        if (respCode.equals("000000")) {
                            String message = jsonObject.getString("resp_message");
                            JSONObject job1 = jsonObject.getJSONObject("reply");
                            ReplyBean rb = new ReplyBean();
                            rb.setCommentNickname(list.get(position).getCommentNickname());//被回复的人的网名
                            rb.setReplyNickname("我");//回复的人的网名
                            rb.setReplyContent(job1.getString("detaile"));//回复的内容
                            adapter.addReply(rb, position);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("回复-第二个", ex + "");
                    ex.printStackTrace();
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    Log.d("回复-第三个", cex + "");
                    activity.dismissLoad();
                }

                @Override
                public void onFinished() {
                    Log.d("回复-第四个", "onFinished");
                    activity.dismissLoad();
                }
            });
        }

    }
    /**
     * 点赞-
     */
    public void goZan() {
        // 点赞-
        if(app.getUser_2()==null){
            Intent intent=new Intent(this, LoginActivity.class);
            startActivity(intent);
        }else{
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", params + "");
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
                    + Constants.APP_SECRET));
            if(activity.app.getUser_2()==null){
                startActivity(new Intent(this, LoginActivity.class));
            }else{
                params.addParameter(	"userdbid",activity.app.getUser_2().getDbid());
            }
            params.addParameter("msgdbid",msgdbid);//消息的dbid
            params.addParameter("msgtype", typedbid);//消息的二级分类--
            Log.d(TAG, "消息的dbid: "+msgdbid);
            Log.d(TAG, "消息的二级分类: "+typedbid);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result + "");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String message = jsonObject.getString("resp_message");
                            Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", message);
                            int data = jsonObject.getInt("data");
                            int reward = jsonObject.getInt("reward");
                            Log.d(TAG, "解析reward: "+reward);
                            // A non-zero reward is added to the user's locally stored balance,
                            // e.g. 10 plus a reward of 2 stores 12, and PublicGo.timex gives the
                            // notice; 0 triggers PublicGo.time0 instead.
                            if(reward!=0){
                                //+语音，并显示
                                Log.d(TAG, "QQQQ目前仁民: "+app.getUser_2().getRrb());
                                app.getUser_2().setRrb(app.getUser_2().getRrb() + reward);
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: "+app.getUser_2().getRrb());
                                PublicGo.timex(context);
                            }else{
                                PublicGo.time0(context);
                            }

                            // The new flag is kept in post so the next tap on the praise row takes
                            // the noDing branch, and the count and flag go back to the caller on
                            // exit.
                            int f = jsonObject.getInt("flag");
                            ding_number.setText(data + "");//赞
                            post.setPraise(data);//点赞
                            post.setFlag(f);//点赞状态
                            // Message 2 sets the filled icon whatever flag the server returned.
                            handler.sendEmptyMessage(2);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("环境保护详情-第二个", ex + "");
                    ex.printStackTrace();
                }
                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    Log.d("环境保护详情-第三个", cex + "");
                }
                @Override
                public void onFinished() {
                    Log.d("环境保护详情-第四个", "onFinished");
                }
            });
        }

    }


    /**
     * 手机自带返回，回传数据
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键
            if (post != null) {
                intent.putExtra("index", currentIndex);
                intent.putExtra("dingNum", post.getPraise());
                intent.putExtra("pingNum", post.getReviewNum());
                intent.putExtra("flag", post.getFlag());
                this.setResult(2, intent);
            }
            finish();
            Log.d(TAG, "里面点击--发送");
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==5){//查看全部了，,然后回来
            //清空数据
            list.clear();
            adapter.notifyDataSetChanged();
            //重新重头加载数据
            getData();
        }
        // Only a pay request that reports success counts, e.g. 3 rewards become 4 and the label is
        // rebuilt.
        if((requestCode==1)&&(resultCode==1)){
            numberD++;
            dashang();
        }
        if(resultCode==6){
            // Result code 6 from the join screen is passed up with the same extras as the back
            // path, so the caller can treat the post as joined and refresh its row.
            intent.putExtra("index", currentIndex);
            intent.putExtra("dingNum", post.getPraise());
            intent.putExtra("pingNum", post.getReviewNum());
            intent.putExtra("flag", post.getFlag());
            this.setResult(6, intent);
            finish();
        }
    }
    /**
     * Called from updateView, after a successful payment and when rewardCount finishes; it reads
     * numberD at call time and sets a new listener each time.
     */
    public void dashang() {
        Log.d(TAG, "回来的number: " + numberD);
        if (numberD != 0) {//查看所有打赏
            lookShang.setVisibility(View.VISIBLE);
            // Label is the count followed by the dsrds string, e.g. 4 rewards shows "4" and that
            // text.
            lookShang.setText(numberD+getResources().getString(R.string.dsrds));
            lookShang.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads post when the label is tapped, so it uses the detail loaded last.
                    Intent look = new Intent(context, LookDaShangActivity.class);
                    look.putExtra("msgdbid", post.getDbid());
                    look.putExtra("username", post.getUser().getNickname());
                    look.putExtra("urlimg", post.getUser().getUrlImg());
                    look.putExtra("title", post.getTitle());
                    look.putExtra("time", post.getCreateDate());
                    look.putExtra("className",getResources().getString(R.string.className_yljk));
                    startActivity(look);
                }
            });
        } else {
            lookShang.setVisibility(View.GONE);
        }
    }
    //获取详情数据
    private void getData() {
        activity.showLoad("正在加载");
        Log.d("环境保护详情-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/yljkInterface/yljkxq");//封装请求参数
        Log.d("环境保护详情-连接借口？？？", params + "");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", dbid);
        if(activity.app.getUser_2()==null){
            params.addParameter(	"userdbid", "");
        }else{
            params.addParameter(	"userdbid", activity.app.getUser_2().getDbid());
        }
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("环境保护详情详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Any other resp_code leaves post as it was and only dismisses the loader.
                    if (respCode.equals("000000")) {
                        String message = jsonObject.getString("resp_message");
                        Log.d("环境保护详情-查看--是否为000", respCode);
                        Log.d("环境保护详情-查看--是否成功", message);
                        JSONObject job1 = jsonObject.getJSONObject("rows");
                        // post is replaced before the fields are read, so a missing required key
                        // leaves a partly filled post; the catch below then shows the error toast
                        // and closes the page.
                        post = new Healthcare();
                        User user = new User();
                        JSONObject user1 = job1.getJSONObject("user");
                        user.setNickname(user1.getString("nickname"));
                        //联系ta
                        user.setUsername(user1.getString("username"));
                        post.setTmpTotal(job1.getInt("tmpTotal"));
                        //头像
                        user.setGrade(user1.getInt("grade"));
                        user.setUrlImg(user1.getString("urlImg"));
                        user.setSign(user1.getString("sign"));
                        //isReal user 类
                        user.setIsReal(user1.has("isReal")?user1.getInt("isReal"):0);
                        user.setCredit(user1.has("credit")?user1.getInt("credit"):getResources().getInteger(R.integer.credit));//信用
                        user.setCredit2(user1.has("partNum")?user1.getInt("partNum"):0);//信用
                        user.setDbid(user1.getString("dbid"));
                        user.setUsername(user1.has("username")?user1.getString("username"):"1234567");
                        //问安
                        post.setRange(job1.has("range")?job1.getLong("range"):0);//问安-range
                        post.setDetailedAddress(job1.has("detailedAddress")?job1.getString("detailedAddress"):"无位置");//位置
                        Log.d(TAG, "网名: " + user1.getString("nickname"));
                        post.setCreateDate(job1.getLong("createDate"));
                        post.setDetaile(job1.getString("detaile"));
                        post.setHelporshare(job1.getInt("helporshare"));//帮助
                        post.setMsgStatus(job1.getInt("msgStatus"));//失效1.失效2.成功3.删除
                        post.setIsInvalid(job1.has("isInvalid")?job1.getInt("isInvalid"):0);//失效
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        post.setTmpTotal(job1.getInt("tmpTotal"));//打赏的总金额
                        post.setIsReward(job1.getInt("isReward"));//是否打赏
                        post.setFlag(job1.getInt("flag"));
                        Log.d("顶顶顶--进来页面解析的数据====",job1.getInt("flag")+"");
                        //顶
                        post.setReviewNum(job1.getInt("reviewNum"));
                        post.setPraise(job1.getInt("praise"));//顶-点赞
                        Log.d(TAG, "解析顶数: " + job1.getInt("praise"));
                        Log.d(TAG, "解析留言: " + job1.getInt("reviewNum"));
                        //联系服帮助使用
                        post.setDbid(job1.getString("dbid"));
                        msgdbid = job1.getString("dbid");
                        post.setHcType(job1.getString("hcType"));
                        typedbid=job1.getString("hcType");
                        post.setTitle(job1.getString("title"));
                        //图片们
                        if (job1.has("mainImg")) {
                            post.setMainImg(job1.getString("mainImg"));
                        }
                        //==============
                        JSONArray listComm = job1.getJSONArray("listComm");//所有的评论
                        Log.d(TAG, "所有的评论: listComm:" + listComm);
                        // The list is created once and cleared on later loads so the same list
                        // object is kept across reloads.
                        if (list == null) {
                            list = new ArrayList<CommentBean>();
                        } else {
                            list.clear();
                        }
                        // Each entry in listComm becomes one CommentBean whose replies come from
                        // its own listRe; credit, partNum and isReal are required here, unlike in
                        // goPingLun.
                        for (int i = 0; i < listComm.length(); i++) {
                            JSONObject pingLunThis = listComm.getJSONObject(i);//2级页面的详情
                            JSONObject userPingLun2 = pingLunThis.getJSONObject("user");//当前评论的用户
                            Log.d(TAG, "当前显示第" + i + "的评论" + pingLunThis);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + userPingLun2);
                            CommentBean commentBean = new CommentBean();
                            //最下面评论的详情的
                            commentBean.setUrlImg(userPingLun2.getString("urlImg"));//头像
                            commentBean.setCommentNickname(userPingLun2.getString("nickname"));
                            commentBean.setCommentContent(pingLunThis.getString("detaile"));//最下面评论的详情
                            commentBean.setCommentTime(pingLunThis.getLong("createDate"));//时间
                            commentBean.setDbid(pingLunThis.getString("dbid"));//当前状态的dbid
                            commentBean.setCreateBy(pingLunThis.getString("createBy"));//用户登录时的dbid
                            //等级-VIP 评论--信用
                            commentBean.setCredit(userPingLun2.getInt("credit"));
                            commentBean.setPartNum(userPingLun2.getInt("partNum"));
                            commentBean.setIsReal(userPingLun2.getInt("isReal"));//实名
                            Log.d(TAG, "评论人的信用: " + userPingLun2.getInt("credit"));
                            //回复
                            JSONArray listRe = pingLunThis.getJSONArray("listRe");
                            List<ReplyBean> replyList = new ArrayList<ReplyBean>();
                            for (int j = 0; j < listRe.length(); j++) {
                                JSONObject huiFuThis = listRe.getJSONObject(j);//每个回复的详情
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + pingLunThis);
                                JSONObject userlistRe = huiFuThis.getJSONObject("user");//当前回复的人的详情
                                ReplyBean replyBean = new ReplyBean();
                                replyBean.setReplyContent(huiFuThis.getString("detaile"));
                                //回复人的dbid
                                replyBean.setReplydbid(userlistRe.getString("dbid"));
                                //两个人名字-------------
                                replyBean.setReplyNickname(userlistRe.getString("nickname"));//回复人的网名
                                // Every reply in a comment gets the comment author as the person
                                // replied to and the comment's dbid, not the reply's own id.
                                replyBean.setCommentNickname(userPingLun2.getString("nickname"));//被回复人的网名
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名："
                                        + userlistRe.getString("nickname"));
                                //当前行的dbid
                                replyBean.setDbid(pingLunThis.getString("dbid"));
                                replyList.add(replyBean);
                            }
                            commentBean.setReplyList(replyList);
                            list.add(commentBean);
                        }
                        PublicGo.shaFaImg(activity, list, ll_wangluo);
                        //=======赋值====
                        post.setUser(user);
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    // Any parse failure or missing required key closes the page, since the screen
                    // cannot be drawn without a complete post.
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("环境保护详情-第二个", ex + "");
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("环境保护详情-第三个", cex + "");
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("环境保护详情-第四个", "onFinished");
                activity.dismissLoad();
            }
        });

    }
    //查看总打赏人数
    public void rewardCount() {
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL
                + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", params + "");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
                + Constants.APP_SECRET));
        params.addParameter("msgdbid",dbid);//消息的dbid
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result + "");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        // recordCount is required; a missing key or unreadable body reaches the
                        // catch, which closes the page.
                        numberD = jsonObject.getInt("recordCount");
                        if (post != null) {
                            dashang();
                        }
                    }
                    Log.d("(总打赏人数)详情-number", numberD + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.finish();
                }
                activity.dismissLoad();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error only logs and keeps the page open with the label hidden, while a
                // cancelled request closes it.
                Log.d("(总打赏人数)-第二个", ex + "");
                ex.printStackTrace();

            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("(总打赏人数)-第三个", cex + "");
                activity.finish();
            }
            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
            }

        });

    }

}
