/*
 * Shows the detail page for one post. onCreate reads the post id and list index from the launching
 * intent, binds views and click handlers, then starts two separate POST requests: one for the post
 * with its comments and replies, and one for the reward count. The detail response fills the
 * shared post and list fields and sends message 1 to handler, which runs updateView and then,
 * through message 3, init to build or refresh the CommentAdapter. Comment, reply and praise
 * actions each send their own signed request and patch post, list and the adapter from the
 * response. Leaving by back returns the current praise count, review count and flag with the index
 * as result 2.
 */
package com.pritetix.wenke.rrbtext.activity9_1;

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
import android.widget.Toast;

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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Also serves as the OnClickListener for the back, join, praise, comment, contact, reward and
 * avatar views registered in initOnClick; onClick tells them apart by view id.
 */
public class FindingActivity2 extends BaseActivity implements OnClickListener {

    /**
     * Shared log tag for this screen; some logs use their own literal tags instead.
     */
    private static final String TAG = "Finding";
    /**
     * Set to this in onCreate and used to reach BaseActivity members such as showLoad,
     * dismissLoad, fenXiang, finish and the app field.
     */
    private BaseActivity activity;
    //头像，
    private ImageView touxiang, shiming, imgfl, vip;
    //打赏
    private LinearLayout shang;
    //网名，时间
    private TextView name, time;

    //赞数量,评论数量
    private TextView ding_number, pinglun_number;

    //顶
    private LinearLayout ding_ll;
    /**
     * Shows R.drawable.no when the post flag is 0 and R.drawable.yes when it is 1; other flag
     * values leave the image as it was.
     */
    private ImageView goDing_iv;

    //评论按钮
    private RelativeLayout pinlun_write;
    //留言
    private TextView shafa;

    //图片的的数据
    private MyGridView gv_images, gv_images9;

    //签名
    private TextView gxqm;

    //标题
    private TextView title;
    //内容
    private TextView content;
    //打赏
    private LinearLayout dongTaiImg;
    /**
     * Hidden while the reward count is 0; otherwise dashang fills it with the count and makes it
     * open LookDaShangActivity.
     */
    private TextView lookShang;

    // 主题地址
    private TextView weizi;
    // 综合分享
    private LinearLayout ll_fengxiang;

    /**
     * Passed with the comment list to PublicGo.shaFaImg after each full load and after each new
     * comment.
     */
    private RelativeLayout ll_wangluo;
    //九宫格图片区域
    private RelativeLayout rl4;

    /**
     * Filled by updateView from PublicGo.timeDJS applied to the post creation date.
     */
    private TextView djsTime;
    //Button发表或者报名
    private Button btn_canyu;
    //投资金额
    private TextView xsje;

    //联系发布者
    private LinearLayout lxfbz, youcany;
    // 留言
    private Button btn_tiwen;

    //打赏
    private ConfirmShangDialog confirmDialog;

    //查看全部
    private LinearLayout ll_quanbu;
    /**
     * Opens the full comment list for logged-in users; see initViewCanyu.
     */
    private TextView look_quanbu;
    //打赏人数
    private int numberD = 0;

    //评论
    private NoScrollListView commentList;

    //信用值
    private TextView credit1, credit2;

    /**
     * Created on the first message 3 by init; later refreshes only call notifyDataSetChanged.
     * getData clears and refills the same list object once it exists, so the adapter keeps working
     * on that object.
     */
    private CommentAdapter adapter;

    /**
     * Same object as this, kept as a Context for intents, toasts and dialogs created inside
     * anonymous classes.
     */
    private Context context;

    // 返回按钮
    private RelativeLayout fanhui;

    //接收传递过来的值
    private String dbid, msgdbid, typedbid;
    //接收列表的数据的index
    private int currentIndex;


    // 是否为回复
    private boolean isReply;

    /**
     * Null until a detail response starts parsing. It is created at the start of parsing, before
     * the rest of the fields are read. The share, back, join, contact and avatar handlers check it
     * for null before reading it, and handler skips updateView and init while it is null.
     */
    private Finding post;

    /**
     * The comment built from the save-comment response; goPingLun inserts it at index 0 of list so
     * it appears first.
     */
    private CommentBean bean_p;

    private ScrollView mScrollView;
    /**
     * The text taken from the popup by itemsOnClick just before goPingLun sends it as
     * commentdetaile.
     */
    private String detaile;//评论的内容

    /**
     * Created by popupWindows with itemsOnClick as its button listener. Its commentEdit field is
     * reached both through this instance and through the class name.
     */
    private FinishProjectPopupWindows mFinishProjectPopupWindow;

    //评论列表
    private List<CommentBean> list;

    // 点击回复，记录回复的position
    private int position;

    /**
     * Holds the launching intent. The back button, the back key and result code 6 add index,
     * dingNum, pingNum and flag extras to it and return it with setResult.
     */
    private Intent intent = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_finding2);
        // context and activity both alias this, so anonymous listeners and callbacks can use them
        // without qualifying the outer class.
        context = this;
        activity = this;

        //接收传值(查看全部的动态id)
        intent = getIntent();
        // Expects the extras to carry dbid and index. Bundle.getInt returns 0 when index is
        // absent, so the result would then report index 0.
        Bundle bundle = intent.getExtras();
        // This dbid is the post id. It is sent as msgdbid by getData and rewardCount and is reused
        // for sharing, paying and opening the full comment list.
        dbid = bundle.getString("dbid");
        //index的值
        currentIndex = bundle.getInt("index");
        // The view binders must run before initOnClick, because it sets listeners on the fields
        // they assign. getData and rewardCount then run as two independent requests and can finish
        // in either order; updateView and rewardCount both call dashang to cover either order.
        Log.d(TAG, "接受的dbid: " + dbid);

        //初始化view
        initView();
        //评论的view
        initViewPinglun();
        //初始化id
        initViewCanyu();
        //点击接口
        initOnClick();
        //联网接口，模块(精髓)
        getData();
        //打赏人数
        rewardCount();
        // Builds the comment popup. It is only shown later, when the user taps the comment area or
        // a reply item.
        popupWindows();
    }

    // 初始化点击
    private void initOnClick() {
        // Every listener below except the share row routes to this activity's onClick, which
        // switches on the view id.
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
            public void onClick(View v) {
                // Sharing needs the loaded title and detail, so a tap before the detail response
                // arrives does nothing.
                if (post == null) {
                    return;
                }
                // Shares the title and body text with the post id and the class-name string
                // resource; the rest of the share flow lives in BaseActivity.fenXiang.
                activity.fenXiang(post.getTitle(), post.getDetaile(), dbid, getResources().getString(R.string.className_xrzw));
            }
        });

    }

    //报名，用户展示部分
    private void initViewCanyu() {
        xsje = (TextView) findViewById(R.id.xsje);
        //图片的的数据
        gv_images = (MyGridView) findViewById(R.id.gv_images);
        // Bound here rather than in initView, together with its listener, so the "view all" row
        // works as soon as onCreate finishes.
        look_quanbu = (TextView) findViewById(R.id.look_quanbu);
        look_quanbu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看全部
                if (activity.app.getUser_2() != null) {
                    // Logged-in users open QBPLActivity with the post id as msgDbid, using request
                    // code 5. onActivityResult reloads the page when any result arrives with
                    // result code 5.
                    Intent intent = new Intent(context, QBPLActivity.class);
                    intent.putExtra("msgDbid", dbid);
                    startActivityForResult(intent, 5);
                } else {
                    // Guests are sent to login without starting the comment list.
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    //初始化评论输入的popWindow
    private void popupWindows() {
        // itemsOnClick is an instance field initializer, so it is already assigned by the time
        // onCreate calls this and the popup gets a non-null listener.
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
    }

    //评论
    private void initViewPinglun() {
        // NoScrollListView is the list type the comment rows go into; init attaches the adapter to
        // it.
        commentList = (NoScrollListView) findViewById(R.id.commentList);
    }

    /**
     * Only looks views up by id; nothing is shown from the post until updateView runs.
     */
    private void initView() {

        // The share row; its listener is set in initOnClick.
        ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        djsTime = (TextView) findViewById(R.id.djsTime);
        lookShang = (TextView) findViewById(R.id.lookShang);

        weizi = (TextView) findViewById(R.id.weizi);

        // The "view all comments" row. updateView makes it visible when the post has more than
        // five comments.
        ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);
        //图片的的数据
        gv_images9 = (MyGridView) findViewById(R.id.gv_images9);
        // Container for the picture grid; updateView hides it when the post has no mainImg.
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        imgfl = (ImageView) findViewById(R.id.imgfl);
        shiming = (ImageView) findViewById(R.id.shiming);
        //信用
        credit1 = (TextView) findViewById(R.id.credit1);
        credit2 = (TextView) findViewById(R.id.credit2);

        //顶一顶
        goDing_iv = (ImageView) findViewById(R.id.iv_ding);
        //评论
        //评论的区域
        shafa = (TextView) findViewById(R.id.shafa);

        pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);
        //返回按钮
        fanhui = (RelativeLayout) findViewById(R.id.fanhui);

        lxfbz = (LinearLayout) findViewById(R.id.lxfbz);
        ding_ll = (LinearLayout) findViewById(R.id.ding_ll);

        // Looked up here but not read elsewhere in this class.
        mScrollView = (ScrollView) findViewById(R.id.ScrollView);
        touxiang = (ImageView) findViewById(R.id.touxiang);
        shang = (LinearLayout) findViewById(R.id.shang);

        // Despite its id, this view receives the author's nickname in updateView.
        name = (TextView) findViewById(R.id.home_help_Address);
        vip = (ImageView) findViewById(R.id.home_help_vip);

        time = (TextView) findViewById(R.id.time);
        gxqm = (TextView) findViewById(R.id.qianming);

        // title receives the post title and content receives the post body; the ids of the two
        // views do not match those roles.
        title = (TextView) findViewById(R.id.info_tv_content);
        content = (TextView) findViewById(R.id.Content);

        dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);

        ding_number = (TextView) findViewById(R.id.ding_number);
        pinglun_number = (TextView) findViewById(R.id.pinglun_number);

        //报名按钮
        btn_canyu = (Button) findViewById(R.id.btn_canyu);
    }

    // 刷新整个页面
    public void updateView() {
        // Only runs from message 1 after post is set. dashang comes first so that a reward count
        // which arrived before the post is shown now, since rewardCount skips dashang while post
        // is null.
        dashang();
        // user was attached to post at the end of getData's parsing, just before message 1 was
        // sent.
        User user = post.getUser();
        Log.d(TAG, "updateView: " + user);
        //头像

        PublicGo.setImageNew(touxiang, user.getUrlImg());
        Log.d(TAG, "updateView: 头像");
        // 网名
        name.setText(user.getNickname());
        Log.d(TAG, "网名 " + user.getNickname());
        // vip
        vip.setImageResource(PublicGo.imgVIP(user.getGrade()));
        // The credit value is shown after a separator, for example 80 becomes " | 80".
        credit1.setText(" | " + user.getCredit());
        // credit2 holds the partNum value from the response, shown with the 单 suffix, for example
        // 12 becomes "12单".
        credit2.setText(user.getCredit2() + "单");
        Log.d(TAG, "等级 " + user.getGrade());

        // 时间
        time.setText(PublicGo.createDate(post.getCreateDate()));

        //标题
        title.setText(post.getTitle());
        //内容
        content.setText(post.getDetaile());

        // PublicGo.dingNumber formats the praise count for display; the raw count stays in post.
        String s1 = PublicGo.dingNumber(post.getPraise());
        ding_number.setText(s1);
        Log.d(TAG, "显示顶: " + s1);

        // The comment count goes through the same formatter as the praise count.
        String s = PublicGo.dingNumber(post.getReviewNum());
        pinglun_number.setText(s);
        Log.d(TAG, "显示留言: " + s);

        //是否实名认证
        if (user.getIsReal() == 0) {
            // isReal 0 hides the badge. Any other value shows R.mipmap.newrz; responses without
            // isReal were stored as 0.
            shiming.setVisibility(View.GONE);
        } else {
            //...已经实名认证...
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }

        // The category icon is fixed for this page and does not depend on the post.
        imgfl.setImageResource(R.mipmap.newxrzw);
        // mainImg is only set when the response has that key, so both a missing key (null) and an
        // empty string hide the picture block.
        if (post.getMainImg() == null || post.getMainImg().isEmpty()) {
            rl4.setVisibility(View.GONE);

        } else {
            rl4.setVisibility(View.VISIBLE);
            // AUTO_GridView receives the raw mainImg string and fills gv_images9 from it.
            new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
        }

        int status = this.post.getMsgStatus();
        int isInvalid = this.post.getIsInvalid();

        //顶顶顶--初始数据table
        Log.d("顶顶顶--初始数据--决定什么图标===", this.post.getFlag() + "");
        // Flag 0 means the current user has not praised this post and shows the hollow icon; flag
        // 1 shows the filled one.
        if (this.post.getFlag() == 0) {
            //恢复默认
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", this.post.getFlag() + "");
        } else if (this.post.getFlag() == 1) {
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:", this.post.getFlag() + "");
        }

        // A tmpTotal of 0 is shown as 免费. Any other amount is shown with 元, for example 30 becomes
        // "30元".
        if (this.post.getTmpTotal() == 0) {
            xsje.setText("免费");
        } else {
            xsje.setText(this.post.getTmpTotal() + "元");
        }

        // Falls back to the 无位置 text set in getData when the response has no detailedAddress.
        weizi.setText(this.post.getDetailedAddress());
        // The countdown text is computed from the creation date, not from a separate deadline
        // field.
        djsTime.setText(PublicGo.timeDJS(this.post.getCreateDate()));

        // For example, 6 comments shows the "view all" row and 5 does not. Nothing in updateView
        // hides it again once shown, so a later count of 5 or less keeps it visible.
        if (post.getReviewNum() > 5) {
            ll_quanbu.setVisibility(View.VISIBLE);
        }
    }

    // 网络接口--详情
    private void getData() {
        // 加载进度条---显示
        activity.showLoad("正在加载");
        Log.d("环境保护详情-进行..", "initData");
        // Detail endpoint. It returns the post, its author, its comments and each comment's
        // replies in one response.
        RequestParams params = new RequestParams(Constants.URL + "/app/xrzwInterface/xrzwxq");
        Log.d("环境保护详情-连接借口？？？", params + "");
        // The millisecond timestamp goes into both the timestamp parameter and the signature, so
        // the two must come from this same value.
        String time = System.currentTimeMillis() + "";
        // 请求和响应（请求头信息）
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", time);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order. Every request in this class builds it the same way.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));
        // msgdbid here is the intent's dbid. Later requests use the msgdbid field taken from this
        // response instead.
        params.addParameter("msgdbid", dbid);
        // 用户(为空时)
        if (activity.app.getUser_2() == null) {
            // Guests send an empty userdbid. The response flag then describes no particular user.
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }

        // xUtils sends the request asynchronously, so onCreate finishes before any of these
        // callbacks run.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("环境保护详情详情-成功请求的结果", result);
                try {
                    // Any JSONException from here on, including a missing required key, drops into
                    // the catch block, which shows a toast and closes the page.
                    JSONObject jsonObject = new JSONObject(result);
                    String resp_code = jsonObject.getString("resp_code");
                    // Only a resp_code of "000000" is parsed. Any other code leaves post and list
                    // untouched and only dismisses the loading dialog.
                    if (resp_code.equals("000000")) {
                        String resp_message = jsonObject.getString("resp_message");
                        Log.d("环境保护详情-查看--是否为000", resp_code);
                        Log.d("环境保护详情-查看--是否成功", resp_message);
                        //解析
                        JSONObject rows2 = jsonObject.getJSONObject("rows");

                        // A new Finding replaces any previous post on each load, for example when
                        // the page reloads after result code 5.
                        post = new Finding();
                        //网名
                        User user2 = new User();
                        // nickname, username, grade, urlImg, sign and dbid are read with getString
                        // or getInt and must be present. isReal, credit and partNum fall back to
                        // defaults.
                        JSONObject user = rows2.getJSONObject("user");
                        user2.setNickname(user.getString("nickname"));
                        user2.setUsername(user.getString("username"));
                        //商金额
                        post.setTmpTotal(rows2.getInt("tmpTotal"));
                        //等级
                        user2.setGrade(user.getInt("grade"));
                        //头像地址
                        user2.setUrlImg(user.getString("urlImg"));
                        //签名
                        user2.setSign(user.getString("sign"));
                        // A missing isReal is treated as 0, which hides the verification badge in
                        // updateView.
                        user2.setIsReal(user.has("isReal") ? user.getInt("isReal") : 0);
                        //信用
                        user2.setCredit(user.has("credit") ? user.getInt("credit") : getResources().getInteger(R.integer.credit));
                        //商单
                        user2.setCredit2(user.has("partNum") ? user.getInt("partNum") : 0);

                        // The author's dbid is compared with the logged-in user's dbid to block
                        // joining, contacting or opening one's own post.
                        user2.setDbid(user.getString("dbid"));
                        //手机号
                        user2.setUsername(user.has("username") ? user.getString("username") : "5550100");

                        //地址
                        post.setDetailedAddress(rows2.has("detailedAddress") ? rows2.getString("detailedAddress") : "无位置");
                        // range defaults to 0 when absent.
                        post.setRange(rows2.has("range") ? rows2.getLong("range") : 0);
                        Log.d(TAG, "网名: " + user.getString("nickname"));

                        // createDate feeds both the time text and the countdown in updateView.
                        post.setCreateDate(rows2.getLong("createDate"));

                        post.setDetaile(rows2.getString("detaile"));


                        // helporshare decides what the join button does in onClick: 1 starts
                        // JieDan and 2 opens AaddressGXJDActivity. Other values do nothing there.
                        post.setHelporshare(rows2.getInt("helporshare"));
                        post.setMsgStatus(rows2.getInt("msgStatus"));
                        // isInvalid defaults to 0 when absent.
                        post.setIsInvalid(rows2.has("isInvalid") ? rows2.getInt("isInvalid") : 0);

                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        //商
                        post.setTmpTotal(rows2.getInt("tmpTotal"));
                        // isReward is required; a missing key fails the whole load.
                        post.setIsReward(rows2.getInt("isReward"));
                        //空心/实心
                        post.setFlag(rows2.getInt("flag"));
                        // flag is required and decides the praise icon and whether tapping the
                        // praise row calls goZan.
                        Log.d("顶顶顶--进来页面解析的数据====", rows2.getInt("flag") + "");
                        //评论数量
                        post.setReviewNum(rows2.getInt("reviewNum"));
                        //赞
                        post.setPraise(rows2.getInt("praise"));
                        // praise and reviewNum are stored raw; updateView formats them.
                        Log.d(TAG, "解析顶数: " + rows2.getInt("praise"));
                        Log.d(TAG, "解析留言: " + rows2.getInt("reviewNum"));

                        //Dbid
                        post.setDbid(rows2.getString("dbid"));
                        // msgdbid and typedbid are only set here, so goPingLun and goZan depend on
                        // a completed detail load for these values.
                        msgdbid = rows2.getString("dbid");
                        //二级Dbid
                        post.setFdType(rows2.getString("fdType"));
                        // fdType is kept in post and in typedbid. It is sent as typedbid for
                        // comments, as msgtype for praise, and as twotype to the pay screen.
                        typedbid = rows2.getString("fdType");
                        //标题
                        post.setTitle(rows2.getString("title"));

                        // mainImg is optional; without it post keeps no image string and
                        // updateView hides the grid.
                        if (rows2.has("mainImg")) {
                            //九宫格
                            post.setMainImg(rows2.getString("mainImg"));
                        }
                        //*****评论*****//


                        //评论的列表(user):
                        JSONArray listComm = rows2.getJSONArray("listComm");
                        // listComm is required; an empty array gives an empty list rather than an
                        // error.
                        Log.d(TAG, "所有的评论: listComm:" + listComm);

                        //评论
                        if (list == null) {
                            // Once list exists it is cleared and refilled rather than replaced, so
                            // the adapter keeps the same object on a reload.
                            list = new ArrayList<>();
                        } else {
                            list.clear();
                        }
                        // Each comment entry needs a user object with urlImg, nickname, credit,
                        // partNum and isReal, plus detaile, createDate, dbid, createBy and a
                        // listRe array.
                        for (int i = 0; i < listComm.length(); i++) {
                            //当前评论
                            JSONObject pingLunThis = listComm.getJSONObject(i);
                            //当前评论的用户(user2)
                            JSONObject user2_p = pingLunThis.getJSONObject("user");
                            // Logs each raw comment with its index.
                            Log.d(TAG, "当前显示第" + i + "的评论" + pingLunThis);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + user2_p);

                            // One CommentBean per comment, in server order. New comments posted
                            // here are later inserted at index 0.
                            CommentBean bean = new CommentBean();
                            //用户头像
                            bean.setUrlImg(user2_p.getString("urlImg"));
                            //网名
                            bean.setCommentNickname(user2_p.getString("nickname"));

                            //评论的内容
                            bean.setCommentContent(pingLunThis.getString("detaile"));
                            //评论的时间
                            bean.setCommentTime(pingLunThis.getLong("createDate"));
                            //评论id
                            bean.setDbid(pingLunThis.getString("dbid"));
                            //评论人
                            bean.setCreateBy(pingLunThis.getString("createBy"));

                            //信用
                            bean.setCredit(user2_p.getInt("credit"));
                            //单
                            bean.setPartNum(user2_p.getInt("partNum"));

                            //实名认证
                            bean.setIsReal(user2_p.getInt("isReal"));
                            // Logs the commenter's credit.
                            Log.d(TAG, "评论人的信用: " + user2_p.getInt("credit"));

                            //*******回复*******//
                            // 将回复list解析出来
                            JSONArray reply = pingLunThis.getJSONArray("listRe");
                            // A fresh reply list per comment, so replies never carry over between
                            // comments.
                            List<ReplyBean> replyList = new ArrayList<>();
                            // An empty listRe leaves the comment with an empty reply list.
                            for (int j = 0; j < reply.length(); j++) {
                                //当前二级回复
                                JSONObject huifu = reply.getJSONObject(j);
                                //当前评论
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + pingLunThis);
                                //当前二级回复的用户
                                JSONObject user2_reply = huifu.getJSONObject("user");

                                // Each reply records who wrote it (replydbid, replyNickname) and
                                // whom it answers. The answered name is always the comment's
                                // author, never an earlier reply's author.
                                ReplyBean replyBean = new ReplyBean();
                                //封装数据
                                replyBean.setReplyContent(huifu.getString("detaile"));
                                //回复人的dbid
                                replyBean.setReplydbid(user2_reply.getString("dbid"));
                                //回复人的网名
                                replyBean.setReplyNickname(user2_reply.getString("nickname"));
                                // Nested replies are flattened: every reply is shown as answering
                                // the top-level commenter.
                                replyBean.setCommentNickname(user2_p.getString("nickname"));
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + user2_reply.getString("nickname"));

                                // The reply's dbid is set to the parent comment's dbid, not the
                                // reply's own id.
                                replyBean.setDbid(pingLunThis.getString("dbid"));
                                //加入回复列表
                                replyList.add(replyBean);
                            }
                            // The reply list is attached before the bean is added, so the adapter
                            // sees complete entries.
                            bean.setReplyList(replyList);
                            //加到总的评论类型的list数据里面
                            list.add(bean);
                        }

                        // Runs after the list is fully rebuilt, with the ll_wangluo view.
                        PublicGo.shaFaImg(activity, list, ll_wangluo);

                        //***赋值/刷新**//
                        post.setUser(user2);
                        //刷新整个页面
                        handler.sendEmptyMessage(1);
                    }

                } catch (Exception e) {
                    // Any parse failure, whether from JSON or from a missing resource, ends the
                    // page after a toast.
                    e.printStackTrace();
                    // The same network-error toast is shown for parse failures as for transport
                    // errors.
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    // finish() in the catch block still lets dismissLoad below run.
                    activity.finish();
                }
                // 加载进度条---关闭
                activity.dismissLoad();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure closes the page as well, after dismissing the loading dialog
                // and showing the toast.
                Log.d("环境保护详情-第二个", ex + "");
                ex.printStackTrace();
                // 加载进度条---关闭
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request is handled the same way as an error.
                Log.d("环境保护详情-第三个", cex + "");
                // 加载进度条---关闭
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onFinished() {
                // dismissLoad is called here as well as in each outcome callback.
                Log.d("环境保护详情-第四个", "onFinished");
                // 加载进度条---关闭
                activity.dismissLoad();
            }
        });
    }

    //刷新评论数据
    private void init() {

        // The adapter gets this activity, the comment list, the row layout and handlerPL. Tapping
        // a comment row is expected to send handlerPL message 10 with the row position.
        if (adapter == null) {
            adapter = new CommentAdapter(activity, this, getCommentData(), R.layout.comment_item, handlerPL);
            commentList.setAdapter(adapter);
        } else {
            // Later calls only redraw from the list, which getData, goPingLun and onActivityResult
            // change in place.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the shared list field itself, so the adapter and this activity work on the same
     * entries.
     */
    private List<CommentBean> getCommentData() {
        return list;
    }

    /**
     * 對評論輸入框進行焦點切換，以及軟鍵盤的彈出
     */
    private void onFocusChange(final boolean hasFocus) {
        (new Handler()).postDelayed(new Runnable() {
            // Runs 100 ms after the call, on the thread whose Looper the new Handler picked up.
            public void run() {
                // The InputMethodManager is taken from the popup's edit field context.
                InputMethodManager imm = (InputMethodManager) mFinishProjectPopupWindow.commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    // toggleSoftInput flips the keyboard state rather than forcing it open, so the
                    // focus request below is what puts the caret in the field.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mFinishProjectPopupWindow.commentEdit.setFocusable(true);
                    mFinishProjectPopupWindow.commentEdit.requestFocus();
                } else {
                    // Hiding uses the edit field's window token, so it only works while that field
                    // is attached.
                    imm.hideSoftInputFromWindow(mFinishProjectPopupWindow.commentEdit.getWindowToken(), 0);
                }
            }
        }, 100L);
    }

    /**
     * item点击回复监听器
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 10 is the only case handled. Any other what value is ignored.
            super.handleMessage(msg);

            switch (msg.what) {
                case 10:
                    isReply = true;
                    // obj must be a boxed Integer holding the tapped comment's position in list.
                    // The cast throws for any other type.
                    position = (int) msg.obj;
                    // The popup is anchored to the bottomLinear view at the bottom centre, the
                    // same place as for a new comment.
                    mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // The hint names the comment's author, for example "@Lee", so the user sees
                    // whom the reply answers.
                    FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
                    // The keyboard is requested after the popup has been asked to show.
                    onFocusChange(true);
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * PopWindow监听事件
     */
    private OnClickListener itemsOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup closes before any button is handled, so an empty-input toast appears with
            // the popup already gone.
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                // Only commentButton is acted on; any other view in the popup just closes it.
                case R.id.commentButton:
                    // hasInput is read statically from the popup class, not from this instance.
                    if (FinishProjectPopupWindows.hasInput()) {
                        // isReply was set by handlerPL for a reply tap, or cleared by
                        // doPinLunWrite for a new comment.
                        if (isReply) {
                            replyComment();
                        } else {
                            // The text is copied into detaile for goPingLun. The
                            // notifyDataSetChanged that follows runs before the request completes;
                            // the new comment is only inserted when goPingLun's success callback
                            // runs.
                            detaile = FinishProjectPopupWindows.inputText();
                            //评论
                            goPingLun();
                            // 添加评论
                            adapter.notifyDataSetChanged();
                        }
                        // The keyboard is hidden after both comment and reply sends, but not on
                        // the empty-input path.
                        onFocusChange(false);
                    } else {
                        // Shown when hasInput returns false; the popup has already been dismissed.
                        Toast.makeText(getApplicationContext(), "输入内容有误",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 回覆評論邏輯
     */
    private void replyComment() {
        // Delegates to goHuiFU, which reads the text and target position itself.
        goHuiFU();
    }


    /**
     * 使用popWindow的方式评论，而不是跳转评论的界面
     */
    public void doPinLunWrite() {
        // Clearing isReply makes the send button post a new top-level comment instead of a reply.
        isReply = false;
        // The keyboard request is queued 100 ms ahead, while the popup is shown right away.
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Views without a case fall through and are ignored.
        switch (v.getId()) {
            // 返回按钮
            case R.id.fanhui:
                // Data is returned only once the post has loaded; otherwise the page closes with
                // no result set.
                if (post != null) {
                    intent.putExtra("index", currentIndex);
                    intent.putExtra("dingNum", post.getPraise());
                    intent.putExtra("pingNum", post.getReviewNum());
                    intent.putExtra("flag", post.getFlag());
                    setResult(2, intent);
                }
                // finish runs whether or not a result was set.
                finish();
                break;

            case R.id.btn_canyu:
                // Guests are sent to login.
                if (app.getUser_2() == null) {
                    Intent in = new Intent(context, LoginActivity.class);
                    startActivity(in);
                } else if (post != null) {

                    // Users cannot act on their own post; they get the mydan message instead.
                    if (this.post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan));
                    } else if (post.getHelporshare() == 1) {
                        //接单
                        new JieDan(1, activity.app.getUser_2().getDbid(),
                                msgdbid, typedbid, "", "", "", context, activity).goJieKou();
                    } else if (post.getHelporshare() == 2) {
                        //感谢接单
                        Intent in = new Intent(context, AaddressGXJDActivity.class);
                        // The post id and fdType go to AaddressGXJDActivity under request code 6.
                        // A result code 6 later closes this page with result 6.
                        in.putExtra("xiaoxiDbid", this.post.getDbid());
                        in.putExtra("twoType", this.post.getFdType());
                        startActivityForResult(in, 6);
                    }
                }

                break;

            // 顶
            case R.id.ding_ll:
                // Praising requires login.
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", post.getFlag() + "");
                    // Flag 0 sends the praise request. Flag 1 means the user already praised, and
                    // PublicGo.noDing reacts instead of sending anything.
                    if (post.getFlag() == 0) {
                        goZan();
                    } else if (post.getFlag() == 1) {
                        PublicGo.noDing(this.getApplicationContext());
                    }
                }
                break;

            //评论
            case R.id.pinlun_write:
                // 若用户未登陆，跳转登陆页面
                if (app.getUser_2() == null) {
                    // Guests go to login instead of opening the comment popup.
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    doPinLunWrite();
                }
                break;

            //联系发布者
            case R.id.lxfbz:
                // 若用户未登陆，跳转登陆页面
                if (app.getUser_2() == null) {
                    // Contacting the author requires login and a loaded post.
                    Intent in = new Intent(context, LoginActivity.class);
                    startActivity(in);
                } else if (post != null) {
                    // Contacting oneself gets the mydan2 message.
                    if (this.post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan2));
                    } else {
                        // LiaoTian gets the author's username, which getData read from the user
                        // object.
                        new LiaoTian(activity, context, this.post.getUser().getUsername()).liaotian();
                    }
                }
                break;

            //打赏
            case R.id.shang:
                // 若用户未登陆，跳转登陆页面
                if (activity.app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The reward dialog is rebuilt on every tap and replaces any earlier
                    // confirmDialog.
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
                    // The positive listener receives the entered amount as a string and passes it
                    // on as a double.
                    customBuilder.setOkBtn("去 打 赏").setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
                        @Override
                        public void click(String money) {
                            Intent intent = new Intent(context, PayActivity.class);
                            // The amount goes to PayActivity under the key totle.
                            // Double.parseDouble throws if the string is not a number.
                            intent.putExtra("totle", Double.parseDouble(money));
                            Log.d(TAG, "打赏的钱: " + money);
                            // Both balance amounts are sent as 0 and payType as "5", together with
                            // the post id, its fdType and the dd3_shang subject string.
                            intent.putExtra("rrbMoney", 0);
                            intent.putExtra("rmbMoney", 0);
                            intent.putExtra("dbid", dbid);
                            intent.putExtra("twotype", post.getFdType());
                            intent.putExtra("payType", "5");
                            intent.putExtra("subject", getResources().getString(R.string.dd3_shang));
                            // Request code 1 pairs with result code 1 in onActivityResult, where
                            // the local reward count goes up by one.
                            startActivityForResult(intent, 1);
                            // confirmDialog is assigned below before show(), so it holds this
                            // dialog by the time either button can be pressed.
                            confirmDialog.dismiss();
                        }
                    }).setNegativeListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                }
                break;

            // 头像(个人中心)
            case R.id.touxiang:
                // Logged-in users open Personage only for another author; tapping one's own
                // avatar, or tapping before the post loads, does nothing.
                if (activity.app.getUser_2() != null) {
                    if (post != null && !activity.app.getUser_2().getDbid().equals(
                            post.getUser().getDbid())) {
                        Intent intent = new Intent(context,
                                Personage.class);
                        intent.putExtra("dbid", post
                                .getUser().getDbid());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }


    // 網路接口-評論接口
    private void goPingLun() {
        // 若用戶未登陸，跳轉登陸頁面
        if (app.getUser_2() == null) {
            // Guests are redirected without sending the comment.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // Save-comment endpoint. It returns the stored comment together with its author.
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", params + "");
            String time = System.currentTimeMillis() + "";
            // 请求和响应（请求头信息）
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", time);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));

            // msgdbid and typedbid come from the detail response, not from the intent.
            params.addParameter("msgdbid", msgdbid);
            params.addParameter("commentdetaile", detaile);
            params.addParameter("typedbid", typedbid);
            // 用户ID
            params.addParameter("userdbid", app.getUser_2().getDbid());

            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "评论内容: " + detaile);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            Log.d(TAG, "用户的dbid: " + PublicGo.userdbid);

            // Sent asynchronously; the popup is already closed by now.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String resp_code = jsonObject.getString("resp_code");
                        // Only a "000000" resp_code adds the comment; other codes change nothing
                        // on screen.
                        if (resp_code.equals("000000")) {
                            String resp_message = jsonObject.getString("resp_message");
                            Log.d("环境保护2级-查看--是否为000", resp_code);
                            Log.d("环境保护2级-查看--是否成功", resp_message);
                            //解析
                            JSONObject data = jsonObject.getJSONObject("data");


                            // Built from the server's copy of the comment, so the id, time and
                            // author fields match what a reload would show.
                            bean_p = new CommentBean();

                            //评论的ID
                            String dbid = data.getString("dbid");
                            // The server-assigned id lets a reply to this comment target it right
                            // away.
                            bean_p.setDbid(dbid);
                            Log.d(TAG, "刚刚写的评论dbid: " + dbid);

                            //用户信息
                            JSONObject user_p = data.getJSONObject("user");

                            //评论人的信用
                            bean_p.setCredit(user_p.has("credit") ? user_p.getInt("credit") : getResources().getInteger(R.integer.credit));
                            //评论人的单数
                            bean_p.setPartNum(user_p.has("partNum") ? user_p.getInt("partNum") : 0);
                            //评论人的网名
                            bean_p.setCommentNickname(user_p.getString("nickname"));
                            //是否实名认证
                            int qqqReal = user_p.has("isReal") ? user_p.getInt("isReal") : 0;
                            // A missing isReal counts as not verified.
                            bean_p.setIsReal(qqqReal);
                            //评论人的头像
                            String urlImg = user_p.getString("urlImg");
                            // The avatar URL is required; a missing urlImg drops the whole insert
                            // into the catch block.
                            bean_p.setUrlImg(urlImg);
                            Log.d(TAG, "头像地址: " + urlImg);
                            //评论人的dbid

                            bean_p.setCreateBy(user_p.getString("dbid"));

                            //评论的内容
                            bean_p.setCommentContent(data.getString("detaile"));
                            //评论的时间
                            bean_p.setCommentTime(data.getLong("createDate"));

                            //添加评论数量
                            post.setReviewNum(post.getReviewNum()+1);
                            // The count goes up locally by one. For example 5 becomes 6, and
                            // message 1 then reruns updateView, which reveals the "view all" row,
                            // followed by init through message 3.
                            handler.sendEmptyMessage(1);
                            //***赋值/刷新**//
                            list.add(0, bean_p);
                            // The display helper is refreshed with the list that now contains the
                            // new comment.
                            PublicGo.shaFaImg(activity, list,ll_wangluo);
                            //刷新评论列表
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Parse failures here are only logged. The page stays open, unlike a
                        // failure in getData.
                        e.printStackTrace();
                    }
                    // 加载进度条---关闭
                    activity.dismissLoad();
                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed comment request only logs and dismisses the loading dialog; the
                    // typed text is not kept.
                    Log.d("环境保护详情-第二个", ex + "");
                    ex.printStackTrace();
                    // 加载进度条---关闭
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    // A cancelled comment request is handled like an error.
                    Log.d("环境保护详情-第三个", cex + "");
                    // 加载进度条---关闭
                    activity.dismissLoad();
                }

                @Override
                public void onFinished() {
                    // Runs after any outcome of the comment request.
                    Log.d("环境保护详情-第四个", "onFinished");
                    // 加载进度条---关闭
                    activity.dismissLoad();
                }
            });
        }
    }

    // 網路接口[回复借口]
    private void goHuiFU() {
        // 若用戶未登陸，跳轉登陸頁面
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // Reply endpoint. The response carries the stored reply under reply.
            RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", params + "");
            String time = System.currentTimeMillis() + "";
            // 请求和响应（请求头信息）
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", time);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));

            // position was set by handlerPL when the reply item was tapped, and it picks the
            // comment being answered.
            params.addParameter("comdbid", list.get(position).getDbid());
            // The text is read straight from the popup again, not from detaile.
            params.addParameter("detaile", FinishProjectPopupWindows.inputText());
            params.addParameter("userdbid", app.getUser_2().getDbid());

            Log.d(TAG, "被评论的dbid: " + list.get(position).getDbid());
            Log.d(TAG, "回复内容: " + FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: " + PublicGo.userdbid);

            // Sent asynchronously; list and position are read again in the success callback below.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String resp_code = jsonObject.getString("resp_code");
                        // Only a "000000" resp_code adds the reply locally.
                        if (resp_code.equals("000000")) {
                            String resp_message = jsonObject.getString("resp_message");


                            //解析
                            JSONObject reply = jsonObject.getJSONObject("reply");
                            // The local reply shows 我 as its author and the answered comment's
                            // author as its target. Only the text comes from the response.
                            ReplyBean rb = new ReplyBean();
                            //封装数据
                            rb.setCommentNickname(list.get(position).getCommentNickname());
                            rb.setReplyNickname("我");
                            rb.setReplyContent(reply.getString("detaile"));
                            // addReply attaches the reply to the comment at position before the
                            // list is redrawn.
                            adapter.addReply(rb, position);
                            //刷新评论列表
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Parse failures are only logged; the reply simply does not appear.
                        e.printStackTrace();
                    }
                    // 加载进度条---关闭
                    activity.dismissLoad();
                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed reply request only logs and dismisses the loading dialog.
                    Log.d("回复-第二个", ex + "");
                    ex.printStackTrace();

                    // 加载进度条---关闭
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    // A cancelled reply request is handled like an error.
                    Log.d("回复-第三个", cex + "");

                    // 加载进度条---关闭
                    activity.dismissLoad();
                }

                @Override
                public void onFinished() {
                    // Runs after any outcome of the reply request.
                    Log.d("回复-第四个", "onFinished");
                    // 加载进度条---关闭
                    activity.dismissLoad();
                }
            });
        }
    }

    // 贊美借口
    public void goZan() {
        // 若用戶未登陸，跳轉登陸頁面
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // Praise endpoint. It returns the new praise count, any reward and the new flag.
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", params + "");
            String time = System.currentTimeMillis() + "";
            // 请求和响应（请求头信息）
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", time);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));
            // 用戶ID
            if (activity.app.getUser_2() == null) {
                // Login was already checked above, so this branch is only reached if the user is
                // logged out in between.
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid());
            }

            // msgdbid and typedbid come from the detail response, sent as msgdbid and msgtype.
            params.addParameter("msgdbid", msgdbid);
            params.addParameter("msgtype", typedbid);
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            // Unlike the other requests here, no loading dialog is shown or dismissed for
            // praising.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String resp_code = jsonObject.getString("resp_code");
                        // Only a "000000" resp_code updates the count and icon.
                        if (resp_code.equals("000000")) {
                            String resp_message = jsonObject.getString("resp_message");
                            Log.d("环境保护2级点赞/顶-查看--是否为000", resp_code);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", resp_message);
                            //解析
                            int data = jsonObject.getInt("data");
                            // reward is the amount credited for this praise. Both data and reward
                            // are required keys.
                            int reward = jsonObject.getInt("reward");
                            Log.d(TAG, "解析reward: " + reward);
                            // A non-zero reward is added to the locally stored balance, for
                            // example 10 plus 2 becomes 12, and then PublicGo.timex runs. A reward
                            // of 0 runs PublicGo.time0 instead.
                            if (reward != 0) {
                                Log.d(TAG, "QQQQ目前仁民: " + app.getUser_2().getRrb());
                                app.getUser_2().setRrb(app.getUser_2().getRrb() + reward);
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + app.getUser_2().getRrb() + "");

                                PublicGo.timex(context);
                            } else {
                                PublicGo.time0(context);
                            }

                            // The new flag comes from the response, so the next tap of the praise
                            // row follows the server's state.
                            int f = jsonObject.getInt("flag");
                            //顶数量
                            ding_number.setText(data + "");
                            //设置取消空心
                            post.setPraise(data);
                            // Storing praise and flag in post makes the back paths return the
                            // updated values to the previous screen.
                            post.setFlag(f);
                            // Message 2 shows the filled icon; the flag f is only stored in post.
                            handler.sendEmptyMessage(2);
                            // Also redraws the comment list, although the comments themselves are
                            // unchanged.
                            adapter.notifyDataSetChanged();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Praise failures are only logged; the icon and count stay as they were.
                    Log.d("环境保护详情-第二个", ex + "");
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    // A cancelled praise request is only logged.
                    Log.d("环境保护详情-第三个", cex + "");
                }

                @Override
                public void onFinished() {
                    // Runs after any outcome of the praise request.
                    Log.d("环境保护详情-第四个", "onFinished");
                }
            });
        }
    }

    /**
     * Shared by the detail load, the comment post and the praise request. Message 1 refreshes the
     * whole page, 2 shows the filled praise icon and 3 refreshes the comment list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //为空的时候不要填充
            switch (msg.what) {
                // Message 1 does nothing until post exists, so a stray refresh cannot read null
                // fields in updateView.
                case 1:
                    if (post == null) {
                        //停止...
                    } else {
                        // updateView runs first, then message 3 is queued, so the comment list is
                        // built after the header is filled.
                        updateView();
                        //通知ListView改变了数据
                        handler.sendEmptyMessage(3);
                    }
                    break;
                // 空心变实心
                case 2:
                    // Only sets the filled icon; message 2 never switches back to the hollow one.
                    goDing_iv.setImageResource(R.drawable.yes);
                    break;

                // 刷新评论
                case 3:
                    if (post == null) {
                    } else {
                        // init either creates the adapter from list or redraws it.
                        init();
                    }
                    break;
            }
            // Passed to the base Handler after the switch for every message.
            super.handleMessage(msg);
        }
    };

    /**
     * The back key returns the same extras and result code 2 as the back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：回传当前数据后关闭
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (post != null) {
                intent.putExtra("index", currentIndex);
                intent.putExtra("dingNum", post.getPraise());
                intent.putExtra("pingNum", post.getReviewNum());
                intent.putExtra("flag", post.getFlag());
                // Sets the result from the launching intent, which now carries the extras added
                // above.
                setResult(2, this.intent);
            }
            finish();
            // The log runs after finish has been called.
            Log.d(TAG, "里面点击--发送");
        }

        // false is returned for every key, including back after finish has been called.
        return false;
    }

    // 接受返回数据接口
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code are checked below, and the checks are
        // independent.
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 5 from any request clears the comments, redraws the empty list and reloads
        // the whole page through getData.
        if (resultCode == 5) {
            list.clear();
            adapter.notifyDataSetChanged();
            //重新加载
            getData();
        }
        // 打赏返回
        if (requestCode == 1 && resultCode == 1) {
            // A successful payment for request code 1 raises the local count by one, for example 3
            // becomes 4, without asking the server again.
            numberD++;

            // dashang redraws the reward text with the new count.
            dashang();
        }

        //感谢接单
        if (resultCode == 6) {

            // Result code 6 closes this page as well and passes index, praise count, comment count
            // and flag back with result code 6.
            intent.putExtra("index", currentIndex);
            intent.putExtra("dingNum", post.getPraise());
            intent.putExtra("pingNum", post.getReviewNum());
            intent.putExtra("flag", post.getFlag());
            setResult(6, this.intent);
            finish();
        }
    }

    //查看打赏
    public void dashang() {
        // Reads numberD, which rewardCount or a successful payment set before this call.
        Log.d(TAG, "回来的number: " + numberD);
        // A count of 0 hides the reward link.
        if (numberD == 0) {
            lookShang.setVisibility(View.GONE);
        } else {

            lookShang.setVisibility(View.VISIBLE);
            // The count is joined with the dsrds string, for example 4 followed by that text.
            lookShang.setText(numberD + getResources().getString(R.string.dsrds));
            // A new listener is set on each call; it reads post when tapped, so it shows the
            // current post.
            lookShang.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, LookDaShangActivity.class);
                    // LookDaShangActivity gets the post id, author nickname, avatar URL, title,
                    // creation date and class-name string.
                    in.putExtra("msgdbid", post.getDbid());
                    in.putExtra("username", post.getUser().getNickname());
                    in.putExtra("urlimg", post.getUser().getUrlImg());
                    in.putExtra("title", post.getTitle());
                    in.putExtra("time", post.getCreateDate());
                    in.putExtra("className", getResources().getString(R.string.className_xrzw));
                    startActivity(in);
                }
            });
        }
    }

    //打赏人数
    public void rewardCount() {
        // Asks the server how many rewards the post has received.
        Log.d("(总打赏人数)-进行..", "initData");
        // Reward-count endpoint; it only needs the post id and the signature fields.
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", params + "");
        String time = System.currentTimeMillis() + "";
        // 请求和响应（请求头信息）
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", time);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + time + Constants.APP_ID + Constants.APP_SECRET));
        //消息的dbid
        params.addParameter("msgdbid", dbid);
        // 发送请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resp_code = jsonObject.getString("resp_code");
                    // Only a "000000" resp_code updates the count; any other code keeps the
                    // current numberD.
                    if (resp_code.equals("000000")) {

                        //解析
                        numberD = jsonObject.getInt("recordCount");
                        // Shows the count right away only if the post has loaded. Otherwise
                        // updateView calls dashang later and picks up the stored numberD.
                        if (post != null) {
                            dashang();
                        }

                    }
                    // Logs the count whether or not it was updated.
                    Log.d("(总打赏人数)详情-number", numberD + "");

                } catch (Exception e) {
                    // A parse failure of the count alone closes the whole page.
                    e.printStackTrace();
                    activity.finish();
                }
                // 加载进度条---关闭
                activity.dismissLoad();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("(总打赏人数)-第二个", ex + "");
                ex.printStackTrace();
                // A transport error on the count request also closes the page, without a toast.
                activity.finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("(总打赏人数)-第三个", cex + "");
                // A cancelled count request closes the page as well.
                activity.finish();
            }

            @Override
            public void onFinished() {
                // Only logs; the loading dialog is dismissed on the success path and by getData's
                // own callbacks.
                Log.d("(总打赏人数)-第四个", "onFinished");
            }
        });

    }

}
