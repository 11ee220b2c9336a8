/*
 * Shows the detail page of one posted message named by the "dbid" extra, and lets a logged-in user
 * like it, comment, reply to a comment, tip it, take the order or contact the poster. getData
 * fetches the message, its author and the first page of comments, stores them in post and list,
 * and sends message 1 to handler. handler then runs updateView for the header and message 3 for
 * init, which builds or refreshes the CommentAdapter. The adapter reports taps on a comment back
 * through handlerPL, and one FinishProjectPopupWindows input box serves both new comments and
 * replies, with isReply and position deciding which request itemsOnClick sends. On leaving, the
 * index, like count, comment count and like flag go back to the caller with result code 2, or 6
 * after an order is taken.
 */
package com.pritetix.wenke.rrbtext.activity10_8;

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
 * Relies on BaseActivity for the shared app object holding the logged-in user (getUser_2 returns
 * null when logged out), the loading indicator and the share helper fenXiang.
 */
public class PetActivity2 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Petplant";
    private TextView content;//文科内容
    private RelativeLayout pinlun_write;//写评论
    private Button btn_canyu;//接受帮助
    private Button btn_tiwen;
    private BaseActivity activity;
    private ImageView touxiang;
    private TextView name;
    private TextView time;
    private TextView title;
    private ImageView vip;//会员等级
    private LinearLayout dongTaiImg;//动态图片
    private LinearLayout lxfbz;//联系发布者
    private TextView ding_number;//顶的数量
    private TextView pinglun_number;//评论的数量
    private TextView gxqm;//个性签名
    private ImageView imgfl;//分类图标
    private ScrollView mScrollView;
    private Context context;
    private LinearLayout ding_ll;//顶
    private ImageView goDing_iv;//图标
    private LinearLayout shang;//打赏
    private TextView shafa;//查看沙发
    private LinearLayout ll_fengxiang;//分享
    private LinearLayout ll_quanbu;//查看全部评论
    private ImageView shiming;//实名图标
    private TextView credit1;//信用值
    private TextView credit2;//帮助/分享的单数
    private TextView xsje;//悬赏金额
    private RelativeLayout fanhui;
    private MyGridView gv_images;//参与列表
    private TextView look_quanbu;//查看全部
    private NoScrollListView commentList;
    private CommentAdapter adapter;
    private List<CommentBean> list;
    private FinishProjectPopupWindows mFinishProjectPopupWindow;
    /**
     * Row in list chosen by handlerPL when a comment is tapped; goHuiFU reads list.get(position)
     * both for the request and again in its callback, so list must keep that row at the same index
     * in between.
     */
    private int position;//指定第几条数据添加 回复
    private CommentBean bean_p;
    private String detaile;//评论内容
    private boolean isReply=false;//判断回复还是评论标记，false评论，true回复
    /**
     * Taken from the launch extras and used for the detail request, the tip count, sharing and the
     * tip payment, whereas msgdbid is the id echoed back by the server.
     */
    private String dbid;//用于取出消息对应的dbid
    private MyGridView gv_images9;//大图
    private RelativeLayout rl4;//大图布局
    private TextView weizi;//文科位置距离多远
    private LinearLayout youcany;//参与列表

    /**
     * Stays null until getData parses a successful response; the back paths check it and close
     * without setting a result while it is null.
     */
    private Petplant post;
    /**
     * Filled from the detail response together with typedbid; the comment, like and order requests
     * send these two fields, so they are null until the detail has loaded.
     */
    private String msgdbid;//消息的dbid
    private String typedbid;//消息的二级分类

    private ConfirmShangDialog confirmDialog;
    private RelativeLayout ll_wangluo;//网络
    private TextView djsTime;//倒计时
    private TextView lookShang;//查看赏
    private String pp;//分类
    /**
     * Set from rewardCount and raised by one when a tip payment returns with result code 1;
     * dashang shows the tip link only while it is nonzero.
     */
    int numberD = 0;//查看打赏人数
    /**
     * Holds the launching intent, which is reused as the result intent, so any extras the caller
     * sent come back with the added counts.
     */
    private Intent intent = null;//跳转
    /**
     * Read from the "index" extra (0 when absent) and returned unchanged under the same key so the
     * caller can match the result to its entry.
     */
    private int currentIndex = 0;//首页进行滑动___当前位置

    /**
     * Created on the main thread, so network callbacks hand work here instead of touching views
     * directly. Message 1 refreshes the header and chains to 3, message 2 fills the like icon, and
     * message 3 builds or refreshes the comment list; 1 and 3 do nothing while post is null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (post != null) {
                        updateView();
                        // Posting 3 instead of calling init directly queues the list build after
                        // the header update; message 1 is also sent after a new comment is posted,
                        // and then init just notifies the existing adapter.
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

    /**
     * Click listener passed into the comment popup; the popup is dismissed first, whatever button
     * was pressed.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                //发表评论
                case R.id.commentButton:
                    // An empty input box gets a toast and no request; otherwise isReply picks
                    // between the reply and the new comment path.
                    if (FinishProjectPopupWindows.hasInput()) {
                        if (isReply) {
                            replyComment();
                        } else {
                            // The text is copied into detaile before goPingLun because that method
                            // reads the field, not the input box.
                            detaile = FinishProjectPopupWindows.inputText();
                            goPingLun();
                            // This refresh runs before the asynchronous post returns; the new
                            // comment is only inserted into list later in the success callback,
                            // which refreshes again.
                            adapter.notifyDataSetChanged();
                        }


                        // Hides the keyboard after the 100 ms delay used by onFocusChange.
                        onFocusChange(false);
                    } else {
                        Toast.makeText(getApplicationContext(), "输入内容有误", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pet2);
        context = this;//设置上下文
        activity = this;
        intent = getIntent();
        // The page needs a "dbid" string extra; the detail request, reward count and payment all
        // send it.
        Bundle bundle = intent.getExtras();
        dbid = bundle.getString("dbid");
        currentIndex=bundle.getInt("index");
        Log.d(TAG, "接受的dbid: "+dbid);
        // Views are looked up before listeners are attached and before any request starts, since
        // the callbacks write straight into these fields.
        initView();
        initViewPinglun();
        initViewCanyu();
        initOnClick();
        // The detail and reward count requests run independently; rewardCount only calls dashang
        // when post already exists, and updateView calls dashang itself, so the tip count appears
        // whichever response arrives first.
        getData();
        rewardCount();
        // The popup has to exist before a comment tap or the write-comment button can show it,
        // since handlerPL and doPinLunWrite call it directly.
        popupWindows();
    }

    /**
     * 设置点击监听
     */
    private void initOnClick() {
        // Seven views share the onClick switch below, which dispatches on view id; sharing gets
        // its own listener.
        btn_canyu.setOnClickListener(this);
        ding_ll.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        pinlun_write.setOnClickListener(this);
        lxfbz.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        shang.setOnClickListener(this);
        //分享
        ll_fengxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the loaded title and body with the message dbid and the class name string
                // for this category.
                activity.fenXiang(post.getTitle(),post.getDetaile(),dbid,getResources().getString(R.string.className_cwzw));
            }
        });
    }

    /**
     * Binds the reward amount text and the grid, and wires the "view all" link that opens the full
     * comment page.
     */
    private void initViewCanyu() {
        xsje = findViewById(R.id.xsje);
        gv_images = findViewById(R.id.gv_images);
        //查看全部
        look_quanbu = findViewById(R.id.look_quanbu);
        look_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //1.判断用户是否登入，如果登入直接进入QBActivity，否则进入loginActivity
                if (activity.app.getUser_2()!=null){
                    Intent intent = new Intent(context, QBPLActivity.class);
                    intent.putExtra("msgDbid",dbid);
                    startActivityForResult(intent,5);
                }else {
                    startActivity(new Intent(context,LoginActivity.class));
                }

            }
        });
    }

    /**
     * The same popup instance is reused for every comment and reply; itemsOnClick receives its
     * button clicks.
     */
    private void popupWindows() {
        //评论的弹出框
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(PetActivity2.this, itemsOnClick);
    }


    //评论页面
    private void initViewPinglun() {
        commentList = (NoScrollListView) findViewById(R.id.commentList);
    }

    /**
     * Looks up the header, counter and action views from activity_pet2; a missing id gives a null
     * field and a crash the first time it is used.
     */
    private void initView() {

        ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);
        ll_wangluo = findViewById(R.id.ll_wangluo);
        djsTime = findViewById(R.id.djsTime);
        lookShang = findViewById(R.id.lookShang);
        weizi = findViewById(R.id.weizi);
        ll_quanbu = findViewById(R.id.ll_quanbu);
        gv_images9 = (MyGridView) this.findViewById(R.id.gv_images9);
        rl4 = findViewById(R.id.rl4);
        //分类图标
        imgfl = findViewById(R.id.imgfl);
        //实名
        shiming = findViewById(R.id.shiming);
        //信用值
        credit1 = findViewById(R.id.credit1);
        //总参与人数
        credit2 = findViewById(R.id.credit2);
        goDing_iv = (ImageView) findViewById(R.id.iv_ding);
        shafa = findViewById(R.id.shafa);
        pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);
        fanhui = (RelativeLayout) findViewById(R.id.fanhui);
        lxfbz = findViewById(R.id.lxfbz);
        ding_ll = findViewById(R.id.ding_ll);
        mScrollView = findViewById(R.id.ScrollView);
        touxiang = findViewById(R.id.touxiang);
        shang = findViewById(R.id.shang);
        name = findViewById(R.id.home_help_Address);
        vip = findViewById(R.id.home_help_vip);
        time = findViewById(R.id.time);
        gxqm = findViewById(R.id.qianming);
        title = findViewById(R.id.info_tv_content);
        content = findViewById(R.id.Content);
        dongTaiImg = (LinearLayout) this.findViewById(R.id.dongTaiImg);
        ding_number = findViewById(R.id.ding_number);
        pinglun_number = findViewById(R.id.pinglun_number);
        btn_canyu = (Button) this.findViewById(R.id.btn_canyu);
    }

    /**
     * Runs from handler message 1 after the detail loads and after each new comment; it reads post
     * and post.getUser(), so both must be set first, which getData does before sending the
     * message.
     */
    public void updateView() {
        //查看是否打赏
        dashang();
        //更新View
        User user = post.getUser();
        Log.d(TAG, "updateView: "+user);
        //头像
        PublicGo.setImageNew(touxiang, user.getUrlImg());
        Log.d(TAG, "updateView: 头像");
        //昵称
        name.setText(user.getNickname());
        Log.d(TAG, "网名 "+user.getNickname());
        //会员等级
        vip.setImageResource(PublicGo.imgVIP(user.getGrade()));
        //信用
        credit1.setText(" | "+user.getCredit());
        //参与人数
        credit2.setText(user.getCredit2()+"单");
        Log.d(TAG, "等级 "+user.getGrade());

        time.setText(PublicGo.createDate(post.getCreateDate()));

        //标题
        title.setText(post.getTitle());
        //内容
        content.setText(post.getDetaile());
        //顶的数量
        String dingText = PublicGo.dingNumber(post.getPraise());
        ding_number.setText(dingText);
        Log.d(TAG, "显示顶: "+dingText);

        //评论的数量
        String pinglunText = PublicGo.dingNumber(post.getReviewNum());
        pinglun_number.setText(pinglunText);
        Log.d(TAG, "显示留言: "+pinglunText);

        // isReal 0, which is also the parse default when the field is missing, hides the badge;
        // any other value shows it.
        if (user.getIsReal() == 0) {
            shiming.setVisibility(View.GONE);
        } else {
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }
        imgfl.setImageResource(R.mipmap.newcwzw);

        // mainImg is only set when the response carries it, so a missing or empty value hides the
        // image block and anything else is laid out by AUTO_GridView.
        if (post.getMainImg() == null || "".equals(post.getMainImg())) {
            rl4.setVisibility(View.GONE);
        } else {
            rl4.setVisibility(View.VISIBLE);
            //适配图片大小
            new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
        }

        post.getMsgStatus();

        post.getIsInvalid();

        //进来页面解析的数据
        Log.d("顶顶顶--初始数据--决定什么图标===", "" + post.getFlag());
        // flag 0 shows the empty like icon and 1 the filled one; any other value leaves whatever
        // icon is already showing.
        if (post.getFlag() == 0) {
            //表示没有点进去
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", post.getFlag() + "");
        } else if (post.getFlag() == 1) {
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:", post.getFlag() + "");
        }
        //免费
        if (post.getTmpTotal() == 0) {
            xsje.setText("免费");
        } else {
            xsje.setText(post.getTmpTotal() + "元");
        }
        weizi.setText(post.getDetailedAddress());
        // The countdown text is derived from the creation time by PublicGo.timeDJS.
        djsTime.setText(PublicGo.timeDJS(post.getCreateDate()));
        // More than five comments reveals the "view all" entry, e.g. 6 after a new comment;
        // nothing here hides it again.
        if (post.getReviewNum()>5){
            ll_quanbu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a signed request for the message detail, parses the author, counters and first page of
     * comments into post and list, then hands off to handler. A response code other than "000000",
     * a parse failure, a network error or a cancel shows a toast and closes the page.
     */
    private void getData() {
        activity.showLoad("正在加载");
        Log.d("环境保护详情-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/cwzwInterface/cwzwxq");
        Log.d("环境保护详情-连接借口？？？", params + "");
        // Millisecond time as text; it is sent and also folded into the signature.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order;
        // every request in this file builds it the same way, and a different order gives a
        // different hash.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        //消息的dbid
        params.addParameter("msgdbid", dbid);
        //如果没登入传的是一个空字符串
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");

        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("环境保护详情详情-成功请求的结果", result);
                // getString, getInt and getLong throw when a key is missing, so any required field
                // absent sends control to the catch below and closes the page; only fields read
                // through has() have fallbacks.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String respMessage = jsonObject.getString("resp_message");
                        Log.d("环境保护详情-查看--是否为000", respCode);
                        Log.d("环境保护详情-查看--是否成功", respMessage);
                        JSONObject job1 = jsonObject.getJSONObject("rows");


                        //有数据
                        post = new Petplant();
                        //解析data
                        User user = new User();
                        JSONObject job2 = job1.getJSONObject("user");
                        //网名
                        user.setNickname(job2.getString("nickname"));
                        //电话
                        user.setUsername(job2.getString("username"));
                        //悬赏金额
                        post.setTmpTotal(job1.getInt("tmpTotal"));
                        // 等级
                        user.setGrade(job2.getInt("grade"));
                        //头像
                        user.setUrlImg(job2.getString("urlImg"));
                        //签名
                        user.setSign(job2.getString("sign"));
                        //是否实名
                        user.setIsReal(job2.has("isReal") ? job2.getInt("isReal") : 0);
                        //信用
                        user.setCredit(job2.has("credit") ? job2.getInt("credit") : getResources().getInteger(R.integer.credit));

                        //总参与人数
                        user.setCredit2(job2.has("partNum") ? job2.getInt("partNum") : 0);
                        // dbid
                        user.setDbid(job2.getString("dbid"));
                        // 用户id
                        user.setUsername(job2.has("username") ? job2.getString("username") : "1234567");
                        //距离
                        post.setRange(job1.has("range") ? job1.getLong("range") : 0L);
                        //位置
                        post.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");
                        Log.d(TAG, "网名: "+job2.getString("nickname"));
                        // 发表时间
                        post.setCreateDate(job1.getLong("createDate"));
                        // 内容
                        post.setDetaile(job1.getString("detaile"));
                        //1悬赏,2分享
                        post.setHelporshare(job1.getInt("helporshare"));
                        // 状态：0没人参与，1已有人参与
                        post.setMsgStatus(job1.getInt("msgStatus"));
                        //消息是否失效，0已失效
                        post.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);

                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");

                        //悬赏金额
                        post.setTmpTotal(job1.getInt("tmpTotal"));
                        //1打赏过  0未打赏
                        post.setIsReward(job1.getInt("isReward"));
                        //1顶过  0未顶过
                        post.setFlag(job1.getInt("flag"));
                        Log.d("顶顶顶--进来页面解析的数据====", "" + job1.getInt("flag"));
                        //获取评论数
                        post.setReviewNum(job1.getInt("reviewNum"));
                        //获取顶数
                        post.setPraise(job1.getInt("praise"));
                        Log.d(TAG, "解析顶数: "+job1.getInt("praise"));
                        Log.d(TAG, "解析留言: "+job1.getInt("reviewNum"));
                        //消息的dbid
                        post.setDbid(job1.getString("dbid"));
                        // Kept in fields because the comment, like and order requests send msgdbid
                        // and typedbid later.
                        msgdbid = job1.getString("dbid");
                        //文科的二级分类
                        post.setPpType(job1.getString("ppType"));
                            typedbid=job1.getString("ppType");
                        //获取头部标题
                        post.setTitle(job1.getString("title"));
                        //大图
                        if (job1.has("mainImg")) {
                            post.setMainImg(job1.getString("mainImg"));
                        }
                        //当前消息下的第一页的评论
                        JSONArray listComm = job1.getJSONArray("listComm");

                        //整条的所有评论集合
                        Log.d(TAG, "所有的评论: listComm:" + listComm);

                        //评论全部集合
                        if (list == null) {
                            list = new ArrayList<CommentBean>();
                        } else {
                            list.clear();
                        }
                        // Each comment becomes a CommentBean carrying the commenter's avatar,
                        // name, text, time, ids and badges, plus its own list of replies.
                        for (int i = 0; i < listComm.length(); i++) {
                            //评论
                            JSONObject pingLunThis = listComm.getJSONObject(i);
                            //用户的信息
                            JSONObject userPingLun2 = pingLunThis.getJSONObject("user");
                            Log.d(TAG, "当前显示第" + i + "的评论" + pingLunThis);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + userPingLun2);
                            //每条评论的内容
                            CommentBean commentBean = new CommentBean();
                            //获取用户的头像
                            commentBean.setUrlImg(userPingLun2.getString("urlImg"));
                            //获取用户的网名
                            commentBean.setCommentNickname(userPingLun2.getString("nickname"));
                            //获取评论内容
                            commentBean.setCommentContent(pingLunThis.getString("detaile"));
                            //创建时间
                            commentBean.setCommentTime(pingLunThis.getLong("createDate"));
                            // 当前评论的dbid
                            commentBean.setDbid(pingLunThis.getString("dbid"));
                            //如果是等于当前用户的dbid，就显示删除按钮，否则显示举报键，评论人的dbid
                            commentBean.setCreateBy(pingLunThis.getString("createBy"));
                            // Unlike the author block, these three commenter fields are read
                            // without has(), so each commenter object must carry them or the whole
                            // page closes.
                            commentBean.setCredit(userPingLun2.getInt("credit"));
                            commentBean.setIsReal(userPingLun2.getInt("isReal"));
                            commentBean.setPartNum(userPingLun2.getInt("partNum"));
                            Log.d(TAG, "评论人的信用: "+userPingLun2.getInt("credit"));

                            //判断该评论下面是否有回复
                            JSONArray listRe = pingLunThis.getJSONArray("listRe");

                            // A fresh list per comment; an empty listRe gives an empty reply list
                            // rather than null.
                            List<ReplyBean> replyList = new ArrayList<>();
                            for (int j = 0; j < listRe.length(); j++) {
                                JSONObject huiFuThis = listRe.getJSONObject(j);
                                //当前的回复
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + pingLunThis);
                                JSONObject userlistRe = huiFuThis.getJSONObject("user");
                                //每条回复的内容
                                ReplyBean replyBean = new ReplyBean();
                                //回复的内容
                                replyBean.setReplyContent(huiFuThis.getString("detaile"));
                                //回复的dbid
                                replyBean.setReplydbid(userlistRe.getString("dbid"));
                                //回复的网名(我是回复人)
                                replyBean.setReplyNickname(userlistRe.getString("nickname"));
                                //获取评论人的网名
                                replyBean.setCommentNickname(userPingLun2.getString("nickname"));
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + userlistRe.getString("nickname"));
                                // 当前评论的dbid
                                replyBean.setDbid(pingLunThis.getString("dbid"));
                                replyList.add(replyBean);
                            }
                            commentBean.setReplyList(replyList);
                            list.add(commentBean);
                        }

                        // Called after list is fully built so it sees the final comment count.
                        PublicGo.shaFaImg(activity, list, ll_wangluo);
                        // The user is attached last; updateView reads post.getUser(), and message
                        // 1 is only sent after this.
                        post.setUser(user);
                        handler.sendEmptyMessage(1);
                    } else {
                        ToastUtils.showShortToast(context, "网络错误稍后再试!");
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //解析出错
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }
                // The loading indicator is dismissed here and again in onFinished; both calls go
                // through the same BaseActivity method.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("环境保护详情-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                //出错
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
     * 初始化评论列表
     */
    private void init() {
        if (adapter == null) {
            // getCommentData returns the list field itself, so later clear and add calls on list
            // show up after notifyDataSetChanged.
            adapter = new CommentAdapter(activity, this, getCommentData(), R.layout.comment_item, handlerPL);
            commentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private List<CommentBean> getCommentData() {

        return list;
    }

    /**
     * 输入框弹起
     */
    private void onFocusChange(final boolean hasFocus) {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mFinishProjectPopupWindow.commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    //如果没有键盘  就自动弹起一个键盘
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mFinishProjectPopupWindow.commentEdit.setFocusable(true);
                    mFinishProjectPopupWindow.commentEdit.requestFocus();
                } else {
                    //如果有键盘，就隐藏
                    imm.hideSoftInputFromWindow(mFinishProjectPopupWindow.commentEdit.getWindowToken(),0);
                }
            }
        }, 100);
    }

    /**
     * 点击评论条目时弹出回复框
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                // Marks the next send as a reply, which makes itemsOnClick call replyComment
                // instead of goPingLun.
                isReply = true;
                position = (int) msg.obj;

                // The popup is anchored to the bottomLinear view, at the bottom and centred
                // horizontally.
                mFinishProjectPopupWindow.showAtLocation((View) PetActivity2.this.findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The hint names the comment being answered, e.g. "@" plus the commenter's
                // nickname.
                mFinishProjectPopupWindow.commentEdit.setHint("@" + list.get(position).getCommentNickname());
                onFocusChange(true);
            }
        }
    };

    /**
     * 回复评论
     */
    private void replyComment() {

        goHuiFU();

    }

    /***
     * 详情中发表评论
     */
    public void doPinLunWrite() {
        isReply = false;
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) PetActivity2.this.findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; every action except back first sends logged-out users to
        // LoginActivity.
        switch (view.getId()) {
            case R.id.fanhui://返回
                // Backing out before the detail has loaded closes the page with no result, since
                // there are no counts to report.
                if (post == null) {
                    finish();
                    break;
                }
                intent.putExtra("index", currentIndex);
                intent.putExtra("dingNum", post.getPraise());
                intent.putExtra("pingNum", post.getReviewNum());
                intent.putExtra("flag",post.getFlag());
                // Result code 2 carries the index, like count, comment count and like flag so the
                // caller can update its entry without reloading.
                setResult(2, intent);
                finish();
                break;
            case R.id.btn_canyu://接单
                if (app.getUser_2() == null) {
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    //接单
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())){
                        ToastUtils.showShortToast(context,getResources().getString(R.string.mydan));
                    } else if (post.getHelporshare()==1){
                        //悬赏-接单
                        new JieDan(1,activity.app.getUser_2().getDbid(), msgdbid, typedbid, "", "", "", context, activity).goJieKou();
                    }else if (post.getHelporshare()==2){
                        //广告-接单
                        Intent intent1 = new Intent(context, AaddressGXJDActivity.class);
                        intent1.putExtra("xiaoxiDbid",post.getDbid());
                        intent1.putExtra("twoType",post.getPpType());
                        startActivityForResult(intent1,6);
                    }
                }
                break;
            case R.id.touxiang://查看个人
                if (activity.app.getUser_2()!=null){
                    // Tapping one's own avatar does nothing; other authors open Personage with
                    // their dbid.
                    if(!activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())){
                        Intent intent1 = new Intent(context, Personage.class);
                        intent1.putExtra("dbid",post.getUser().getDbid());
                        startActivity(intent1);
                    }
                }else {
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    startActivity(intent1);
                }

                break;
            case R.id.shang://打赏
                if (activity.app.getUser_2() != null) {
                    // The dialog callback gets the amount as text, which is parsed to a double,
                    // e.g. "5" becomes 5.0, and sent to PayActivity with the message dbid,
                    // category and pay type "5".
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
                    customBuilder.setOkBtn("去 打 赏")
                            .setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
                                @Override
                                public void click(String money) {
                                    //购买
                                    Intent intent = new Intent(context, PayActivity.class);
                                    intent.putExtra("totle", Double.parseDouble(money));
                                    Log.d(TAG, "打赏的钱: "+money);
                                    intent.putExtra("rrbMoney", 0);
                                    intent.putExtra("rmbMoney", 0);
                                    intent.putExtra("dbid", dbid);//是dbid
                                    intent.putExtra("twotype", post.getPpType());
                                    intent.putExtra("payType", "5");
                                    intent.putExtra("subject", getResources().getString(R.string.dd3_shang));
                                    // Request code 1 is matched in onActivityResult; a result code
                                    // of 1 there counts one more tipper.
                                    startActivityForResult(intent, 1);
                                    confirmDialog.dismiss();
                                }
                            })
                            .setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                }
                            });
                    // Kept in a field so both dialog buttons can dismiss it.
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                } else {
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    startActivity(intent1);
                }

                break;
            case R.id.ding_ll://顶
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", "" + post.getFlag());
                    // flag 0 sends the like request; flag 1 shows the already-liked notice from
                    // PublicGo.noDing.
                    if (post.getFlag() == 0) {
                        //如果没有点进去,可以点赞
                        goZan();
                    } else if (post.getFlag() == 1) {
                        //已经点进去了
                        PublicGo.noDing(getApplicationContext());
                    }
                }
                break;
            case R.id.pinlun_write://写评论
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    doPinLunWrite();
                }
                break;

            case R.id.lxfbz://点击联系发布者
                //1.需要有登入状态
                if (app.getUser_2() == null) {
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    //2.不能是持有者本人
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan2));
                    } else {
                        //3.满足条件，联系发布者
                        //需要持有者的用户名
                        new LiaoTian(activity, context, post.getUser().getUsername()).liaotian();
                    }
                }


                break;

            default:
                break;
        }
    }

    //发表评论
    private void goPingLun() {
        //判断是否登录
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", params + "");
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            params.addParameter("msgdbid", msgdbid);
            params.addParameter("commentdetaile", detaile);
            params.addParameter("typedbid", typedbid);
            params.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "消息的dbid: "+msgdbid);
            Log.d(TAG, "评论内容: "+detaile);
            Log.d(TAG, "消息的二级分类: "+typedbid);
            Log.d(TAG, "用户的dbid: "+PublicGo.userdbid);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String respMessage = jsonObject.getString("resp_message");
                            Log.d("环境保护2级-查看--是否为000", respCode);
                            Log.d("环境保护2级-查看--是否成功", respMessage);
                            JSONObject job1 = jsonObject.getJSONObject("data");

                            bean_p = new CommentBean();
                            //评论的dbid
                            bean_p.setDbid(job1.getString("dbid"));
                            Log.d(TAG, "刚刚写的评论dbid: ");
                            JSONObject user1 = job1.getJSONObject("user");
                            //信用
                            bean_p.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                            //悬赏参与人数
                            bean_p.setPartNum(user1.has("partNum") ? user1.getInt("partNum") : 0);
                            //是否实名
                            bean_p.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);
                            //昵称
                            bean_p.setCommentNickname(user1.getString("nickname"));
                            //头像
                            bean_p.setUrlImg(user1.getString("urlImg"));
                            Log.d(TAG, "头像地址: "+user1.getString("urlImg"));
                            //如果是等于当前用户的dbid，就显示删除按钮，否则显示举报键
                            bean_p.setCreateBy(user1.getString("dbid"));
                            //设置时间时间戳
                            bean_p.setCommentTime(job1.getLong("createDate"));
                            //评论内容
                            bean_p.setCommentContent(job1.getString("detaile"));
                            //评论数加一
                            post.setReviewNum(post.getReviewNum() + 1);
                            // The header refresh is queued on handler and runs after this callback
                            // finishes, so list already holds the new bean when init refreshes the
                            // adapter.
                            handler.sendEmptyMessage(1);
                            // Inserted at index 0 so the newest comment is shown first.
                            list.add(0,bean_p);
                            PublicGo.shaFaImg(activity, list, ll_wangluo);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
                public void onCancelled(Callback.CancelledException cex) {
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

    //回复
    private void goHuiFU() {
        //判断是否登录
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", params + "");
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            //回复评论的dbid
            params.addParameter("comdbid", list.get(position).getDbid());
            //回复评论的内容
            params.addParameter("detaile", FinishProjectPopupWindows.inputText());

            //回复人的dbid
            params.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "被评论的dbid: "+list.get(position).getDbid());
            Log.d(TAG, "回复内容: "+FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: "+PublicGo.userdbid);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String respMessage = jsonObject.getString("resp_message");
                            JSONObject job1 = jsonObject.getJSONObject("reply");
                            //回复的内容
                            ReplyBean rb = new ReplyBean();
                            //获取评论人的网名
                            rb.setCommentNickname(list.get(position).getCommentNickname());
                            //回复人的网名
                            rb.setReplyNickname("我");
                            //回复的内容
                            rb.setReplyContent(job1.getString("detaile"));
                            // Passes the bean and row index to CommentAdapter.addReply, then
                            // redraws.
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
                public void onCancelled(Callback.CancelledException cex) {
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
        //判断是否登录
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", params + "");
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            if (activity.app.getUser_2() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid());
            }
            //发送该消息的dbid
            params.addParameter("msgdbid", msgdbid);
            //消息的二级分类最后一层
            params.addParameter("msgtype", typedbid);

            Log.d(TAG, "消息的dbid: "+msgdbid);
            Log.d(TAG, "消息的二级分类: "+typedbid);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String respMessage = jsonObject.getString("resp_message");
                            Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", respMessage);
                            // data is the new like count, reward the bonus credited for this like
                            // and flag the new like state.
                            int data = jsonObject.getInt("data");
                            int reward = jsonObject.getInt("reward");
                            Log.d(TAG, "解析reward: "+reward);
                            // A nonzero reward is added to the local user's rrb, e.g. 10 plus 2
                            // gives 12, and shown through PublicGo.timex; a zero reward shows
                            // PublicGo.time0 instead.
                            if (reward!=0){
                                Log.d(TAG, "QQQQ目前仁民: "+app.getUser_2().getRrb());
                                app.getUser_2().setRrb(app.getUser_2().getRrb()+reward);
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: "+app.getUser_2().getRrb());
                                PublicGo.timex(context);
                            }else {
                                //没有奖励
                                PublicGo.time0(context);
                            }
                            int flag = jsonObject.getInt("flag");
                            //改变顶的状态
                            ding_number.setText(data + "");
                            //存置文科详情中
                            post.setPraise(data);
                            post.setFlag(flag);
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
                public void onCancelled(Callback.CancelledException cex) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (post == null) {
                finish();
                return false;
            }
            intent.putExtra("index", currentIndex);
            intent.putExtra("dingNum", post.getPraise());
            intent.putExtra("pingNum", post.getReviewNum());
            intent.putExtra("flag",post.getFlag());
            setResult(2, intent);
            finish();
            Log.d(TAG, "里面点击--发送");
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==5){
            // Emptying list first means the adapter shows no rows until getData refills the same
            // list.
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
        //刷新打赏数据
        if (requestCode == 1 && resultCode == 1) {
            // Counts the new tipper locally instead of asking the server again, e.g. 3 becomes 4.
            numberD = numberD + 1;
            dashang();
        }
        //接单完后返回
        if (resultCode==6){
            // The order result is passed on to the caller with result code 6 and the same counters
            // as a normal back.
            intent.putExtra("index", currentIndex);
            intent.putExtra("dingNum", post.getPraise());
            intent.putExtra("pingNum", post.getReviewNum());
            intent.putExtra("flag",post.getFlag());
            setResult(6, intent);
            finish();
        }

    }

    /**
     * Shows the tip count link only when numberD is nonzero; its click opens LookDaShangActivity
     * with the message, author and title, so post must be loaded by then.
     */
    public void dashang() {
        Log.d(TAG, "回来的number: "+numberD);
        if (numberD != 0) {
            lookShang.setVisibility(View.VISIBLE);
            // The count is followed by the dsrds string, e.g. 3 followed by that text.
            lookShang.setText(numberD + getResources().getString(R.string.dsrds));
            lookShang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent look=new Intent(context,LookDaShangActivity.class);
                    look.putExtra("msgdbid",post.getDbid());
                    look.putExtra("username",post.getUser().getNickname());
                    look.putExtra("urlimg",post.getUser().getUrlImg());
                    look.putExtra("title",post.getTitle());
                    look.putExtra("time",post.getCreateDate());
                    look.putExtra("className",getResources().getString(R.string.className_cwzw));
                    startActivity(look);
                }
            });
        } else {
            lookShang.setVisibility(View.GONE);

        }
    }

    /**
     * 该消息被打赏的总人数
     */
    public void rewardCount() {
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", params + "");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", dbid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        // recordCount is read only on the "000000" branch; other codes leave
                        // numberD at its current value.
                        numberD = jsonObject.getInt("recordCount");
                        if (post != null) {
                            dashang();
                        }
                    }
                    Log.d("(总打赏人数)详情-number", numberD + "");

                } catch (Exception e) {
                    e.printStackTrace();

                    // A parse failure here closes the page even if the detail itself loaded.
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("(总打赏人数)-第二个", "" + ex);
                ex.printStackTrace();

                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
