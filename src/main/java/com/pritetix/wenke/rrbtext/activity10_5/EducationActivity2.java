/*
 * Shows the detail page of one education and training post, whose id comes in the launching
 * intent. It lets the user comment on it, reply to comments, like, reward, join or contact the
 * poster. getData and rewardCount run as asynchronous xUtils POST requests. getData parses the
 * post into post and the comments into list, then sends handler message 1; the handler renders the
 * page through updateView and chains message 3, which binds or refreshes the comment adapter. The
 * later actions read the shared fields post, list, msgdbid, typedbid, position and numberD, so
 * they depend on getData having succeeded first. On leaving, the current praise count, comment
 * count and like flag go back to the caller in the launching intent, with result code 2 or 6.
 */
package com.pritetix.wenke.rrbtext.activity10_5;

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
 * 教育培训--跳转
 */

public class EducationActivity2 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Educationtraining";
    private Context context;
    private BaseActivity activity;
    //个人信息
    private TextView djsTime, lookShang, weizi;
    private LinearLayout ll_quanbu;

    private RelativeLayout rl4;
    private MyGridView gv_images9;
    private ImageView imgfl;
    private ImageView shiming;
    private TextView credit1, credit2;
    private TextView shafa;
    //打赏
    private LinearLayout shang;
    //全部评论
    private TextView look_quanbu;
    //参与
    private LinearLayout youcany,lxfbz;
    private TextView xsje;
    private MyGridView gv_images;
    //点赞数
    private LinearLayout ding_ll;

    private RelativeLayout fanhui,pinlun_write;
    private ImageView touxiang, vip;
    private TextView name, time, title, gxqm, content, ding_number, pinglun_number;
    private LinearLayout dongTaiImg, ll_fengxiang;
    //评论回复列表
    private NoScrollListView commentList;
    private CommentAdapter adapter;
    /**
     * Comment rows shown by the adapter. getData clears and refills this same instance instead of
     * replacing it, because the adapter created in init keeps the reference it was given.
     * goPingLun inserts newly written comments at index 0.
     */
    private List<CommentBean> list;
    //向服务器推送的
    private String msgdbid, pp, typedbid,dbid,detaile;
    //参与的按钮
    private Button btn_canyu;
    //提问按钮
    private Button btn_tiwen;
    //点赞小手
    private ImageView goDing_iv;
    //详情数据
    private Educationtraining post;
    //刷发图片
    private RelativeLayout ll_wangluo;
    //发表完评论的回显内容
    private CommentBean bean_p;
    //评论弹窗
    private FinishProjectPopupWindows mFinishProjectPopupWindow;
    /**
     * True when the popup was opened through handlerPL to reply to a comment, false when it was
     * opened from the write-comment bar. itemsOnClick reads it at submit time to choose between
     * goHuiFU and goPingLun.
     */
    private boolean isReply;
    /**
     * Index into list of the comment being replied to. It is taken from handlerPL's message and
     * read later by goHuiFU, both for the request and to attach the reply locally.
     */
    private int position;
    /**
     * The launching intent, reused as the result intent, so the caller gets back its own extras
     * plus index, dingNum, pingNum and flag.
     */
    private Intent intent = null;
    /**
     * The caller's row index from the "index" extra. It is echoed back on exit so the caller can
     * tell which row's counts changed.
     */
    private int currentIndex = 0;

    //滑动ScrollView
    private ScrollView mScrollView;

    /**
     * Number of rewards on this post. rewardCount sets it from recordCount, a payment returning
     * result 1 adds one to it locally, and dashang displays it.
     */
    int numberD = 0;
    /**
     * Kept in a field so the dialog's own positive and negative listeners can dismiss it.
     */
    private ConfirmShangDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_education2);
        context = this;
        activity = this;
        //所需的信息
        intent = getIntent();
        // getExtras is dereferenced without a check, so the activity must be started with extras
        // that hold "dbid" (the post id sent to every request) and "index".
        Bundle bundle=intent.getExtras();
        //dbid
        dbid=bundle.getString("dbid");
        currentIndex=bundle.getInt("index");
        Log.d(TAG, "接受的dbid: "+dbid);
        // Views are bound and listeners attached before the requests start, because the request
        // callbacks write into these views. getData and rewardCount then run in parallel, in
        // either order.
        initView();
        initViewPinglun();
        initViewCanyu();
        initOnClick();
        //获取详细信息
        getData();
        //获取打赏信息
        rewardCount();
        //评论初始化
        popupWindows();
    }

    private void initOnClick() {
        btn_canyu.setOnClickListener(this);
        ding_ll.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        pinlun_write.setOnClickListener(this);
        lxfbz.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        shang.setOnClickListener(this);
        // Sharing does nothing until getData has filled post, so a tap during loading is ignored.
        ll_fengxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享刷发
                if (post != null) {
                    activity.fenXiang(post.getTitle(), post.getDetaile(), dbid, getResources().getString(R.string.className_jypx));
                }
            }
        });
    }

    private void initViewCanyu() {
        //悬赏金额
        xsje = (TextView) findViewById(R.id.xsje);
        gv_images = (MyGridView) findViewById(R.id.gv_images);
        //全部评论
        look_quanbu = (TextView) findViewById(R.id.look_quanbu);
        look_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user opens the full comment list with request code 5. When that
                // screen returns result code 5, onActivityResult clears the list and reloads this
                // page.
                if (activity.app.getUser_2() != null) {
                    Intent intent0_2 = new Intent(context, QBPLActivity.class);
                    intent0_2.putExtra("msgDbid", dbid);
                    startActivityForResult(intent0_2, 5);
                } else {
                    //去登录页面
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    private void popupWindows() {
        // One popup instance serves both new comments and replies. isReply decides which request
        // itemsOnClick sends.
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
    }

    /**
     * 刷发评论
     */
    private void initViewPinglun() {
        commentList = (NoScrollListView) findViewById(R.id.commentList);
    }

    private void initView() {
        //分享刷发
        ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);
        //刷发图片
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        //倒计时时间
        djsTime = (TextView) findViewById(R.id.djsTime);
        //查看打赏小手
        lookShang = (TextView) findViewById(R.id.lookShang);
        //位置
        weizi = (TextView) findViewById(R.id.weizi);
        //全部评论
        ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);
        //刷发图片
        gv_images9 = (MyGridView) findViewById(R.id.gv_images9);
        //刷发图片外围
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        //分类图标
        imgfl = (ImageView) findViewById(R.id.imgfl);
        //是否实名了的图标
        shiming = (ImageView) findViewById(R.id.shiming);
        //信用和参与次数
        credit1 = (TextView) findViewById(R.id.credit1);
        credit2 = (TextView) findViewById(R.id.credit2);
        //点赞按钮
        goDing_iv = (ImageView) findViewById(R.id.iv_ding);
        shafa = (TextView) findViewById(R.id.shafa);
        //点评论
        pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);
        //返回键
        fanhui = (RelativeLayout) findViewById(R.id.fanhui);
        //联系发布者
        lxfbz = (LinearLayout) findViewById(R.id.lxfbz);
        //点赞
        ding_ll = (LinearLayout) findViewById(R.id.ding_ll);
        //ScrollView滚动区域
        mScrollView = (ScrollView) findViewById(R.id.ScrollView);
        //头像
        touxiang = (ImageView) findViewById(R.id.touxiang);
        //打赏
        shang = (LinearLayout) findViewById(R.id.shang);
        //网名
        name = (TextView) findViewById(R.id.home_help_Address);
        vip = (ImageView) findViewById(R.id.home_help_vip);
        //时间
        time = (TextView) findViewById(R.id.time);
        //个性签名
        gxqm = (TextView) findViewById(R.id.qianming);
        //文字描述
        title = (TextView) findViewById(R.id.info_tv_content);
        //文字描述内容
        content = (TextView) findViewById(R.id.Content);

        dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);
        //点赞数
        ding_number = (TextView) findViewById(R.id.ding_number);
        //留言数
        pinglun_number = (TextView) findViewById(R.id.pinglun_number);
        //参与的按钮
        btn_canyu = (Button) findViewById(R.id.btn_canyu);
    }

    /**
     * 更新界面
     */
    public void updateView() {
        //打赏
        dashang();
        // Reached through handler message 1 after getData has attached the user to post, and run
        // again after each new comment to refresh the counts. dashang runs first so that a reward
        // count which arrived before post existed is shown now.
        User user0 = post.getUser();
        Log.d(TAG, "updateView: " + user0);
        //头像
        PublicGo.setImageNew(touxiang, user0.getUrlImg());
        Log.d(TAG, "updateView: 头像");
        name.setText(user0.getNickname());
        Log.d(TAG, "网名 " + user0.getNickname());
        //vip和信用
        vip.setImageResource(PublicGo.imgVIP(user0.getGrade()));
        credit1.setText(" | " + user0.getCredit());
        credit2.setText(user0.getCredit2() + "单");
        Log.d(TAG, "等级 " + user0.getGrade());
        //时间
        time.setText(PublicGo.createDate(post.getCreateDate()));
        //标题
        title.setText(post.getTitle());
        //内容
        content.setText(post.getDetaile());
        //点赞数
        String s = PublicGo.dingNumber(post.getPraise().intValue());
        ding_number.setText(s);
        Log.d(TAG, "显示顶: "+s);
        //留言数
        String s1 = PublicGo.dingNumber(post.getReviewNum().intValue());
        pinglun_number.setText(s1);
        Log.d(TAG, "显示留言: "+s1);
        //是否实名了的图标
        if (user0.getIsReal() == 0) {
            // An isReal of 0 hides the verified badge; any other value shows it.
            shiming.setVisibility(View.GONE);
        } else {
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }
        //分类图标
        imgfl.setImageResource(R.mipmap.newjypx);

        //刷发的图片
        if (post.getMainImg() == null || post.getMainImg().isEmpty()) {
            // A missing or empty mainImg hides the image block. Otherwise AUTO_GridView fills
            // gv_images9 from the mainImg string.
            rl4.setVisibility(View.GONE);
        } else {
            rl4.setVisibility(View.VISIBLE);
            //gv_images9
            new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
        }
        //刷发状态
        post.getMsgStatus();
        //是否过期
        post.getIsInvalid();
        //顶状态
        Log.d("顶顶顶--初始数据--决定什么图标===", post.getFlag() + "");

        // A flag of 0 shows the empty thumb, and ding_ll may then send a like. A flag of 1 shows
        // the filled thumb. Any other value leaves the icon as it was.
        if (post.getFlag() == 0) {
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", post.getFlag() + "");
        } else if (post.getFlag() == 1) {
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:", post.getFlag() + "");
        }
        // A tmpTotal of 0 shows the free label; any other amount is shown with the yuan suffix, so
        // 20 becomes "20元".
        if (post.getTmpTotal()==0){
            xsje.setText("免费");
        }else {
            xsje.setText(post.getTmpTotal()+ "元");
        }
        //位置
        weizi.setText(post.getDetailedAddress());
        //时间
        djsTime.setText(PublicGo.timeDJS(post.getCreateDate()));

        //评论数>5时显示全部评论
        if (post.getReviewNum().intValue()>5) {
            // This line only ever makes the link visible. With reviewNum 6 the link appears; with
            // 5 it keeps whatever visibility the layout gave it.
            ll_quanbu.setVisibility(View.VISIBLE);
        }
    }

    //获取详情
    private void getData() {
        // Shows the loading dialog. onSuccess, onError, onCancelled and onFinished each dismiss
        // it.
        activity.showLoad("正在加载");
        Log.d("环境保护详情-进行..", "initData");
        RequestParams rp = new RequestParams(Constants.URL + "/app/jypxInterface/jypxxq");
        Log.d("环境保护详情-连接借口？？？", "" + rp);
        String timestamp = System.currentTimeMillis() + "";
        rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
        rp.addParameter("type", Constants.TYPE);
        rp.addParameter("app_id", Constants.APP_ID);
        rp.addParameter("timestamp", timestamp);
        // The sign parameter is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that
        // order. The same timestamp string is used both as a parameter and in the hash, so the two
        // must come from one value. Every request in this class signs the same way.
        rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        rp.addParameter("msgdbid", dbid);
        // An anonymous visitor sends an empty userdbid. A logged-in user sends their dbid, and the
        // flag value parsed below depends on who is asking.
        if (activity.app.getUser_2() == null) {
            rp.addParameter("userdbid", "");
        } else {
            rp.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        // The post is asynchronous; the callbacks below run after onCreate has returned.
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("环境保护详情详情-成功请求的结果", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int i = 0;
                    String respCode = jsonObject.getString("resp_code");
                    // Nothing is parsed or rendered unless resp_code matches the success code. Any
                    // other code just falls through to dismissing the loading dialog.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("环境保护详情-查看--是否为000", respCode);
                        Log.d("环境保护详情-查看--是否成功", str);
                        // Keys read directly with getString, getInt or getLong are required: a
                        // missing one throws JSONException, which the catch below turns into a
                        // toast and closing the page. Keys checked with has() fall back to
                        // defaults instead.
                        JSONObject job1 = jsonObject.getJSONObject("rows");

                        post = new Educationtraining();

                        User user = new User();
                        JSONObject user1 = job1.getJSONObject("user");
                        //网名
                        user.setNickname(user1.getString("nickname"));
                        //用户名
                        user.setUsername(user1.getString("username"));
                        //总打赏
                        post.setTmpTotal(job1.getInt("tmpTotal"));
                        //等级
                        user.setGrade(user1.getInt("grade"));
                        //头像url
                        user.setUrlImg(user1.getString("urlImg"));
                        //个性签名
                        user.setSign(user1.getString("sign"));
                        // A post whose user lacks isReal is treated as 0, so updateView hides the
                        // verified badge.
                        if (user1.has("isReal")) {
                            i = user1.getInt("isReal");
                        } else {
                            i = 0;
                        }
                        // The following optional keys fall back as well: credit to the
                        // R.integer.credit resource, partNum to 0, range to 0, and detailedAddress
                        // to the "无位置" text.
                        user.setIsReal(i);
                        //信用
                        user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                        //参加的次数
                        user.setCredit2(user1.has("partNum") ? user1.getInt("partNum"):0);
                        //发布者的dbid
                        user.setDbid(user1.getString("dbid"));
                        //发布者的用户名
                        user.setUsername(user1.has("username") ? user1.getString("username"):"1234567");
                        //范围
                        post.setRange(job1.has("range") ? job1.getLong("range") : 0);
                        //位置
                        post.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                        //昵称
                        Log.d("Educationtraining", "网名: " + user1.getString("nickname"));
                        //时间
                        post.setCreateDate(job1.getLong("createDate"));
                        //文字内容
                        post.setDetaile(job1.getString("detaile"));
                        //寻求/分享
                        post.setHelporshare(job1.getInt("helporshare"));
                        //信息状态
                        post.setMsgStatus(job1.getInt("msgStatus"));
                        //是否过期
                        i = 0;
                        // isInvalid is optional and defaults to 0 when absent.
                        if(job1.has("isInvalid")) {
                            i = job1.getInt("isInvalid");
                        }
                        post.setIsInvalid(i);

                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");

                        post.setTmpTotal(job1.getInt("tmpTotal"));
                        post.setIsReward(job1.getInt("isReward"));
                        // flag decides both the thumb icon and whether a tap on ding_ll sends a
                        // like.
                        post.setFlag(job1.getInt("flag"));
                        Log.d("顶顶顶--进来页面解析的数据====", job1.getInt("flag") + "");
                        post.setReviewNum(job1.getInt("reviewNum"));
                        post.setPraise(job1.getInt("praise"));
                        Log.d(TAG, "解析顶数: "+job1.getInt("praise"));
                        // Below, the post's dbid and eduType are also copied into msgdbid and
                        // typedbid, which the comment, like and join requests send. They stay null
                        // until this parse succeeds.
                        Log.d(TAG, "解析留言: "+job1.getInt("reviewNum"));
                        //消息的dbid
                        post.setDbid(job1.getString("dbid"));
                        //循环中回复中回复消息用
                        msgdbid = job1.getString("dbid");
                        //二级分类
                        post.setEduType(job1.getString("eduType"));
                        //循环中回复中回复消息用
                        typedbid = job1.getString("eduType");
                        //标题
                        post.setTitle(job1.getString("title"));
                        //主要的图片
                        //判断是否有图片
                        if (job1.has("mainImg")) {
                            // mainImg is only set when the key exists. updateView treats a null or
                            // empty value as "no images".
                            post.setMainImg(job1.getString("mainImg"));
                        }

                        /*
                         * 评论回复的
                         */

                        //所有的评论
                        JSONArray listComm = job1.getJSONArray("listComm");
                        Log.d(TAG, "所有的评论: listComm:" + listComm);
                        // The list is cleared in place rather than reassigned, so an adapter that
                        // already exists, for example after a reload on result code 5, still
                        // points at the data it shows.
                        if (list == null) {
                            list = new ArrayList<CommentBean>();
                        } else {
                            list.clear();
                        }

                        // Each element becomes one CommentBean. Its author's nickname, avatar,
                        // credit, partNum and isReal come from the nested user object, which must
                        // carry all of them.
                        for (int i2 = 0; i2 < listComm.length(); i2++) {
                            //评论
                            JSONObject pingLunThis = listComm.getJSONObject(i2);
                            //评论的用户
                            JSONObject userPingLun2 = pingLunThis.getJSONObject("user");

                            Log.d(TAG, "当前显示第" + i2 + "的评论" + pingLunThis);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + userPingLun2);

                            CommentBean commentBean = new CommentBean();

                            commentBean.setUrlImg(userPingLun2.getString("urlImg"));
                            //网名
                            commentBean.setCommentNickname(userPingLun2.getString("nickname"));
                            //内容
                            commentBean.setCommentContent(pingLunThis.getString("detaile"));
                            //评论时间
                            commentBean.setCommentTime(pingLunThis.getLong("createDate"));
                            //评论的DBID
                            commentBean.setDbid(pingLunThis.getString("dbid"));
                            //评论人的DBID
                            commentBean.setCreateBy(pingLunThis.getString("createBy"));
                            //用户信用级别
                            commentBean.setCredit(userPingLun2.getInt("credit"));
                            //参加的次数
                            commentBean.setPartNum(userPingLun2.getInt("partNum"));
                            //实名
                            commentBean.setIsReal(userPingLun2.getInt("isReal"));
                            Log.d(TAG, "评论人的信用: " + userPingLun2.getInt("credit"));

                            //回复
                            JSONArray listRe = pingLunThis.getJSONArray("listRe");

                            // Each comment gets its own reply list, even when listRe is empty, so
                            // the adapter can add replies to it later.
                            List<ReplyBean> replyList = new ArrayList<ReplyBean>();

                            for (int j = 0; j < listRe.length(); j++) {
                                JSONObject huiFuThis = listRe.getJSONObject(j);

                                Log.d(TAG, "当前显示第" + i2 + "的回复回复GGGGGGGG：" + pingLunThis);
                                //用户
                                JSONObject userlistRe = huiFuThis.getJSONObject("user");

                                ReplyBean replyBean = new ReplyBean();

                                //内容
                                replyBean.setReplyContent(huiFuThis.getString("detaile"));

                                //回复人dbid
                                replyBean.setReplydbid(userlistRe.getString("dbid"));
                                //回复人名
                                replyBean.setReplyNickname(userlistRe.getString("nickname"));
                                //评论人名字
                                replyBean.setCommentNickname(userPingLun2.getString("nickname"));
                                Log.d(TAG, "当前显示第" + i2 + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + userlistRe.getString("nickname"));

                                //dbid
                                replyBean.setDbid(pingLunThis.getString("dbid"));

                                // Each reply stores the parent comment's dbid and nickname
                                // alongside the replier's name, which ties it to the comment it
                                // answers.
                                replyList.add(replyBean);
                            }

                            commentBean.setReplyList(replyList);

                            list.add(commentBean);
                        }

                        PublicGo.shaFaImg(activity, list, ll_wangluo);

                        //为组件内的组件赋值
                        post.setUser(user);

                        // The user is attached just before message 1, because updateView
                        // dereferences post.getUser(). The handler then renders the page and
                        // chains adapter binding.
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a transport failure or a cancelled request, the page cannot be shown, so it
                // toasts and closes.
                Log.d("环境保护详情-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("环境保护详情-第三个", "" + cex);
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


    /**
     * Created as a field of the activity, so its messages run on the main thread. Message 1
     * renders the page and chains message 3. Message 2 switches to the filled thumb after a like.
     * Message 3 binds or refreshes the comment list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (post != null) {
                        updateView();
                        // Sending message 3 instead of calling init directly queues the adapter
                        // work to run after this render has returned.
                        handler.sendEmptyMessage(3);
                    }

                    break;
                case 2:
                    goDing_iv.setImageResource(R.drawable.yes);

                    break;
                case 3:
                    if (post != null) {
                        init();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    //设置评论列表的适配器
    private void init() {
        // The adapter is created once around the list instance that getCommentData returns. Later
        // calls only notify it, which works because list is always mutated in place.
        if (adapter == null) {
            adapter = new CommentAdapter(activity, this, getCommentData(), R.layout.comment_item, handlerPL);
            commentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 生成评论数据
     *
     * @return
     */
    private List<CommentBean> getCommentData() {

        return list;


    }

    /**
     * The 100 ms delay lets a popup shown right after this call reach the screen before the
     * keyboard is touched. With hasFocus true, toggleSoftInput flips the keyboard state and the
     * edit field requests focus. With false, the keyboard is hidden using the edit field's window
     * token.
     */
    private void onFocusChange(final boolean hasFocus) {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        mFinishProjectPopupWindow.commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mFinishProjectPopupWindow.commentEdit.setFocusable(true);
                    mFinishProjectPopupWindow.commentEdit.requestFocus();
                } else {
                    imm.hideSoftInputFromWindow(mFinishProjectPopupWindow.commentEdit.getWindowToken(), 0);
                }
            }

        }, 100L);
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup is dismissed before the id check, so any click routed here closes it.
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.commentButton:
                    // Empty input sends nothing and only shows the "输入内容有误" toast.
                    if (mFinishProjectPopupWindow.hasInput()) {
                        if (isReply) {
                            replyComment();
                        } else {
                            // The text is copied into detaile first, because goPingLun sends that
                            // field as commentdetaile.
                            detaile= mFinishProjectPopupWindow.inputText();
                            //直接评论了
                            goPingLun();

                            // This refresh runs as soon as the request has been queued, before the
                            // server answers. goPingLun's success callback inserts the new comment
                            // and refreshes again.
                            adapter.notifyDataSetChanged();
                        }
                        onFocusChange(false);

                    } else {
                        Toast.makeText(getApplicationContext(), "输入内容有误", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The adapter sends what 10 with the tapped comment's index in obj. The popup then
            // opens in reply mode, with "@" plus that comment's nickname as the hint.
            if (msg.what == 10) {
                isReply = true;
                position = (int) msg.obj;
                mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
                onFocusChange(true);
            }
        }
    };

    /**
     * 用户回复
     */
    private void replyComment() {
        goHuiFU();
    }

    public void doPinLunWrite() {
        // Clears reply mode, so that submitting from this popup posts a new top-level comment.
        isReply = false;
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.fanhui:
                // Only when post has loaded does the caller get result code 2 with index, dingNum,
                // pingNum and flag to update its row. Otherwise the page closes without setting a
                // result.
                if (post != null) {
                    intent.putExtra("index", currentIndex);
                    intent.putExtra("dingNum",post.getPraise());
                    intent.putExtra("pingNum", post.getReviewNum());
                    intent.putExtra("flag", post.getFlag());
                    setResult(2, intent);
                }
                finish();
                break;
            //参与
            case R.id.btn_canyu:
                if (app.getUser_2() == null) {
                    //去登录页面
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // A user cannot join their own post. For other posts, a helporshare of 1 sends
                    // the order at once through JieDan, and 2 opens AaddressGXJDActivity with
                    // request code 6. Any other value does nothing.
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan));
                    } else {
                        //接单
                        if (post.getHelporshare() == 1) {
                            //接单对象
                            new JieDan(1, activity.app.getUser_2().getDbid(), msgdbid, typedbid, "", "", "", context, activity).goJieKou();
                        } else if (post.getHelporshare() == 2) {
                            //接单对象
                            Intent intent = new Intent(context, AaddressGXJDActivity.class);
                            intent.putExtra("xiaoxiDbid", post.getDbid());
                            intent.putExtra("twoType", post.getEduType());
                            startActivityForResult(intent, 6);
                        }
                    }
                }

                break;
            //个人信息
            case R.id.touxiang:
                if (activity.app.getUser_2() != null) {
                    // Tapping one's own avatar does nothing; other users' avatars open their
                    // profile.
                    if (!activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {
                        Intent intent = new Intent(context, Personage.class);
                        intent.putExtra("dbid", post.getUser().getDbid());
                        startActivity(intent);
                    }
                } else {
                    //去登录页面
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            //打赏
            case R.id.shang:
                if (activity.app.getUser_2() != null) {
                    //打赏
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
                    // The amount typed in the dialog is parsed with Double.parseDouble, so "12.5"
                    // becomes 12.5. It is passed to PayActivity as "totle" with payType "5" and
                    // request code 1; a payment that returns result 1 increments numberD in
                    // onActivityResult.
                    customBuilder.setOkBtn("去 打 赏").setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
                        @Override
                        public void click(String money) {
                            Intent intent1 = new Intent(context, PayActivity.class);
                            intent1.putExtra("totle", Double.parseDouble(money));
                            Log.d(TAG, "打赏的钱: " + money);
                            intent1.putExtra("rrbMoney", 0);
                            intent1.putExtra("rmbMoney", 0);
                            intent1.putExtra("dbid", dbid);
                            intent1.putExtra("twotype", post.getEduType());
                            intent1.putExtra("payType", "5");
                            intent1.putExtra("subject", getResources().getString(R.string.dd3_shang));
                            startActivityForResult(intent1, 1);
                            confirmDialog.dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                }else {
                    //去登录页面
                    startActivity( new Intent(context, LoginActivity.class));
                }
                break;
            //点赞
            case R.id.ding_ll:
                if (app.getUser_2() == null) {
                    //去登录页面
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", post.getFlag() + "");
                    // A flag of 0 sends a like through goZan, and 1 shows PublicGo.noDing. Any
                    // other value does nothing.
                    if (post.getFlag() == 0) {
                        //能
                        goZan();
                    } else if(post.getFlag() == 1){
                        //不能
                        PublicGo.noDing(getApplicationContext());
                    }

                }
                break;
            //评论
            case R.id.pinlun_write:
                if (app.getUser_2() == null) {
                    //去登录页面
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    doPinLunWrite();
                }
                break;
            //联系发布者
            case R.id.lxfbz:
                if (app.getUser_2() == null){
                    //去登录页面
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                else {
                    // Contacting oneself shows a toast. Otherwise a chat is opened with the
                    // poster's username.
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())){
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan2));
                    }else {
                        new LiaoTian(activity,context,post.getUser().getUsername()).liaotian();
                    }

                }
                break;
        }
    }


    /**
     * 评论
     */
    private void goPingLun() {
        if (app.getUser_2() == null) {
            //去登录页面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);

        } else {
            RequestParams rp = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", "" + rp);
            String timestamp = System.currentTimeMillis() + "";
            rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
            rp.addParameter("type", Constants.TYPE);
            rp.addParameter("app_id", Constants.APP_ID);
            rp.addParameter("timestamp", timestamp);
            rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            // msgdbid and typedbid come from getData's parse; the comment text comes from detaile,
            // which itemsOnClick filled.
            rp.addParameter("msgdbid", msgdbid);
            rp.addParameter("commentdetaile", detaile);
            rp.addParameter("typedbid", typedbid);
            rp.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "评论内容: " + detaile);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            Log.d(TAG, "用户的dbid: " + PublicGo.userdbid);


            x.http().post(rp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级-成功请求的结果", result);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");
                            Log.d("环境保护2级-查看--是否为000", respCode);
                            Log.d("环境保护2级-查看--是否成功", str);
                            // The saved comment comes back under "data". Its user's credit,
                            // partNum and isReal use the same fallbacks as getData.
                            JSONObject job1 = jsonObject.getJSONObject("data");

                            //刚刚写的评论
                            bean_p = new CommentBean();

                            bean_p.setDbid(job1.getString("dbid"));
                            Log.d(TAG, "刚刚写的评论dbid: " );
                             JSONObject user_2 = job1.getJSONObject("user");
                            //信用级别
                            bean_p.setCredit(user_2.has("credit") ? user_2.getInt("credit") : getResources().getInteger(R.integer.credit));
                            //参加的次数
                            bean_p.setPartNum(user_2.has("partNum") ? user_2.getInt("partNum") : 0);
                            //实名
                            bean_p.setIsReal(user_2.has("isReal") ? user_2.getInt("isReal") : 0);

                            bean_p.setCommentNickname(user_2.getString("nickname"));
                            bean_p.setUrlImg(user_2.getString("urlImg"));
                            Log.d(TAG, "头像地址: "+user_2.getString("urlImg"));
                            bean_p.setCreateBy(user_2.getString("dbid"));
                            bean_p.setCommentTime(job1.getLong("createDate"));
                            bean_p.setCommentContent(job1.getString("detaile"));

                            //评论数+1
                            post.setReviewNum(post.getReviewNum()+1);
                            // reviewNum is raised locally first, so 5 becomes 6, which also lets
                            // updateView show the all-comments link. Message 1 is only queued: it
                            // runs after the list.add below, so the re-render and message 3
                            // already see the new comment at index 0.
                            handler.sendEmptyMessage(1);

                            //插入集合中
                            list.add(0, bean_p);
                            //刷发图片
                            PublicGo.shaFaImg(activity, list, ll_wangluo);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-success code leaves the list unchanged and shows the network
                            // error toast.
                            ToastUtils.showShortToast(context, "网络错误稍后再试!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    }
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("环境保护详情-第二个", "" + ex);
                    ex.printStackTrace();
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("环境保护详情-第三个", "" + cex);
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
     * 留言回复
     */
    private void goHuiFU() {
        if (app.getUser_2() == null) {
            //去登录页面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams rp = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", "" + rp);
            String timestamp = System.currentTimeMillis() + "";
            rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
            rp.addParameter("type", Constants.TYPE);
            rp.addParameter("app_id", Constants.APP_ID);
            rp.addParameter("timestamp", timestamp);
            rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            // position must still index the comment chosen through handlerPL; the reply is stored
            // on the server against that comment's dbid.
            rp.addParameter("comdbid", list.get(position).getDbid());
            rp.addParameter("detaile", mFinishProjectPopupWindow.inputText());
            rp.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d("Educationtraining", "被评论的dbid: " + list.get(position).getDbid());
            Log.d(TAG, "回复内容: " + mFinishProjectPopupWindow.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: " + PublicGo.userdbid);


            x.http().post(rp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");
                            JSONObject job1 = jsonObject.getJSONObject("reply");

                            //回复
                            ReplyBean rb = new ReplyBean();

                            rb.setCommentNickname(list.get(position).getCommentNickname());
                            // The reply is added locally with "我" as the replier's name instead of
                            // being parsed from the response. The adapter then inserts it under
                            // the comment at position.
                            rb.setReplyNickname("我");
                            rb.setReplyContent(job1.getString("detaile"));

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
                    Log.d("回复-第二个", "" + ex);
                    ex.printStackTrace();
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("回复-第三个", "" + cex);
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
     * 点赞
     */
    public void goZan() {
        if (app.getUser_2() == null) {
            //去登录页面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams rp = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", "" + rp);
            String timestamp = System.currentTimeMillis() + "";
            rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
            rp.addParameter("type", Constants.TYPE);
            rp.addParameter("app_id", Constants.APP_ID);
            rp.addParameter("timestamp", timestamp);
            rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

            // The caller has already checked for a logged-in user, so this branch normally adds
            // the user's dbid.
            if (activity.app.getUser_2() == null) {
                startActivity( new Intent(this, LoginActivity.class));
            } else {
                rp.addParameter("userdbid", activity.app.getUser_2().getDbid());
            }


            rp.addParameter("msgdbid", msgdbid);
            rp.addParameter("msgtype", typedbid);
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "消息的二级分类: " + typedbid);


            x.http().post(rp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");
                            Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", str);

                            // On success, data holds the post's new praise count and reward the
                            // amount to add to the user's rrb balance.
                            int data = jsonObject.getInt("data");

                            int reward = jsonObject.getInt("reward");
                            Log.d(TAG, "解析reward: " + reward);

                            if (reward != 0) {
                                Log.d(TAG, "QQQQ目前仁民: " + app.getUser_2().getRrb());
                                // For example, a balance of 10 with a reward of 2 becomes 12. A
                                // non-zero reward calls PublicGo.timex, while zero calls
                                // PublicGo.time0.
                                app.getUser_2().setRrb(app.getUser_2().getRrb() + reward);
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + app.getUser_2().getRrb());
                                PublicGo.timex(context);
                            } else {
                                PublicGo.time0(context);
                            }

                            // The returned flag is stored in post, so once the server reports 1
                            // the next tap on ding_ll goes to PublicGo.noDing instead of sending
                            // another like.
                            int f = jsonObject.getInt("flag");

                            ding_number.setText(""+data);
                            post.setPraise(data);
                            post.setFlag(f);

                            // Message 2 switches to the filled thumb icon on the main thread.
                            handler.sendEmptyMessage(2);
                            adapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("环境保护详情-第二个", "" + ex);
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("环境保护详情-第三个", "" + cex);
                }

                @Override
                public void onFinished() {
                    Log.d("环境保护详情-第四个", "onFinished");
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key returns the same result as the back button: code 2 with index,
                // dingNum, pingNum and flag, and only once post has loaded.
                if (post != null) {
                    intent.putExtra("index", currentIndex);
                    intent.putExtra("dingNum", post.getPraise());
                    intent.putExtra("pingNum", post.getReviewNum());
                    intent.putExtra("flag", post.getFlag());
                    setResult(2, intent);
                }
                finish();
                Log.d("Educationtraining", "里面点击--发送");
                break;
        }
        // Returns false after finishing, so the key event is not marked as consumed.
        return false;
    }

    /**
     * startActivityForResult跳转的回调事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns result code 5 empties and refreshes the comment list, then
        // reloads the whole post from the server.
        if (resultCode == 5) {
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
        // A payment screen started with request code 1 that returns result 1 counts as one more
        // reward, updated locally without another request.
        if (requestCode == 1 && resultCode == 1) {
            numberD++;
            dashang();
        }
        // Result 6 from the join flow is passed on to the caller with the current counts, and this
        // page closes.
        if (resultCode == 6) {
            intent.putExtra("index", currentIndex);
            intent.putExtra("dingNum", post.getPraise());
            intent.putExtra("pingNum", post.getReviewNum());
            intent.putExtra("flag", post.getFlag());
            setResult(6, intent);
            finish();
        }
    }

    /**
     * 打赏显示
     */
    public void dashang() {
        Log.d(TAG, "回来的number: " + numberD);
        // A count of 3 shows "3" followed by the dsrds string. A count of 0 hides the link.
        if (numberD != 0) {
            lookShang.setVisibility(View.VISIBLE);
            lookShang.setText(numberD + getResources().getString(R.string.dsrds));
            // The listener reads post's dbid, user, title and date, so it is only attached from
            // callers that run once post exists.
            lookShang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent look = new Intent(context, LookDaShangActivity.class);
                    look.putExtra("msgdbid", post.getDbid());
                    look.putExtra("username", post.getUser().getNickname());
                    look.putExtra("urlimg", post.getUser().getUrlImg());
                    look.putExtra("title", post.getTitle());
                    look.putExtra("time", post.getCreateDate());
                    look.putExtra("className", getResources().getString(R.string.className_jypx));
                    startActivity(look);
                }
            });

        } else {
            lookShang.setVisibility(View.GONE);
        }
    }

    /**
     * 总打赏人数
     */
    public void rewardCount() {
        // This request races getData. Whichever finishes last shows the count: here if post
        // already exists, otherwise through the dashang call at the start of updateView.
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams rp = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", "" + rp);
        String timestamp = System.currentTimeMillis() + "";
        rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
        rp.addParameter("type", Constants.TYPE);
        rp.addParameter("app_id", Constants.APP_ID);
        rp.addParameter("timestamp", timestamp);
        rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        rp.addParameter("msgdbid", dbid);

        x.http().post(rp, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);

                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {

                        // recordCount replaces any local count. The display is only refreshed here
                        // when post has already been parsed.
                        numberD = jsonObject.getInt("recordCount");
                        if (post != null) {
                            dashang();
                        }
                    }
                    Log.d("(总打赏人数)详情-number", "" + numberD);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure closes the page, as does a cancelled request; a transport
                    // error is only logged.
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("(总打赏人数)-第二个", "" + ex);
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("(总打赏人数)-第三个", "" + cex);
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
            }
        });
    }
}
