/*
 * Shows the detail page of one posting whose id arrives as the "dbid" extra, loads it from the
 * server, and lets a signed-in user like it, comment, reply to comments, tip, contact or join the
 * poster, or share it. onCreate binds views and listeners, then starts getData and rewardCount as
 * two independent requests. getData parses the response into post and list and posts message 1 to
 * handler, which runs updateView and then message 3 to init, where the CommentAdapter is built
 * over list. Comments and replies share one popup: handlerPL message 10 flags a reply and records
 * position, doPinLunWrite flags a top-level comment, and itemsOnClick then calls goHuiFU or
 * goPingLun. Most click paths read post, which stays null until getData succeeds, and leaving the
 * page returns index, praise count, review count and flag to the caller.
 */
package com.pritetix.wenke.rrbtext.activity9_5;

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
 * 职业招聘二级页面
 */
public class JobActivity2 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Jobhunting";
    /**
     * Both context and activity are set to this in onCreate; activity is used to reach
     * BaseActivity members such as app, showLoad, dismissLoad and fenXiang.
     */
    private Context context;
    private BaseActivity activity;
    // 初始化数据
    private String dbid;
    /**
     * Filled by getData's success callback and null before that; updateView, the share, join,
     * avatar, tip and like paths and the result extras on exit all read it.
     */
    private Jobhunting post;
    /**
     * The Intent that started this page; its extras are read in onCreate, and the same object,
     * with extra values added, is reused as the result Intent on exit.
     */
    private Intent intent = null;
    // 整个的项目
    private ImageView touxiang, shiming, vip, imgfl, goDing_iv;
    private TextView name, credit1, credit2, time, gxqm, title, content;
    private MyGridView gv_images9;
    private TextView ding_number, pinglun_number;
    // 内容
    private LinearLayout ding_ll; // 顶
    private LinearLayout dongTaiImg, youcany, ll_fengxiang;// 图片, 分享
    private LinearLayout ll_quanbu;// 查看全部
    private RelativeLayout ll_wangluo;// 无网络
    private RelativeLayout rl4;// 图片外面的布局
    private RelativeLayout fanhui;// 返回

    // 参与
    private Button btn_canyu, btn_tiwen;// 提问
    private LinearLayout lxfbz;

    // 评论
    private NoScrollListView commentList;
    private FinishProjectPopupWindows mFinishProjectPopupWindow;
    private ScrollView mScrollView;
    private RelativeLayout pinlun_write;// 写评论
    /**
     * Index into list of the comment being replied to; set from handlerPL message 10 and read by
     * goHuiFU both for the request and when handing the reply to the adapter.
     */
    private int position;
    /**
     * Comment rows; the same list object is handed to CommentAdapter through getCommentData, which
     * is why getData clears and refills it rather than replacing it, and why goPingLun inserts new
     * comments into it directly.
     */
    private List<CommentBean> list;
    private TextView djsTime;
    private TextView weizi; // 发布者位置

    /**
     * msgdbid and typedbid come from the detail response (its dbid and secondType) and are sent
     * with comments and likes; detaile holds the popup text captured just before goPingLun runs.
     */
    private String detaile, typedbid, msgdbid;// 写评论要用的
    /**
     * Chooses the submit path in itemsOnClick: true after a reply tap sends message 10, false
     * after doPinLunWrite opens the popup for a new comment.
     */
    private boolean isReply; // 是否是第二级回复
    private CommentAdapter adapter;

    /**
     * Number of tips for this posting: set from rewardCount's response, raised by one after a tip
     * payment returns success, and shown by dashang when not zero.
     */
    int numberD = 0;// 打赏次数

    // Handle 处理接受到的事件
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 follows a successful load or a posted comment, message 2 a successful
            // like, and message 3 is sent only from case 1; cases 1 and 3 check post first.
            switch (msg.what) {
                case 1:
                    if (post != null) {
                        updateView();
                        // Comment rendering is queued as its own message so it runs after
                        // updateView has filled the header; init needs list, which getData fills
                        // before sending message 1.
                        handler.sendEmptyMessage(3); // 初始化评论，
                    }
                    break;
                case 2:
                    // 顶
                    goDing_iv.setImageResource(R.drawable.yes);
                    break;
                case 3:
                    if (post != null) {
                        init(); // 初始化评论
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    // 哪个界面够回来的
    private int currentIndex = 0;

    /**
     * Click listener handed to the comment popup; it dismisses the popup first for any view it
     * receives and acts only on commentButton.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.commentButton:// 评论 回复
                    // When hasInput reports no usable text, nothing is sent and a toast is shown,
                    // with the popup already dismissed.
                    if (FinishProjectPopupWindows.hasInput()) {
                        if (isReply) {// 如果是第二级评论
                            replyComment(); // 写回复；
                        } else {
                            // goPingLun reads the detaile field, so the text is copied here first;
                            // the reply path instead reads inputText inside goHuiFU.
                            detaile = FinishProjectPopupWindows.inputText();
                            goPingLun(); // 写评论；
                            // The new comment is inserted into list only later, in goPingLun's
                            // success callback, which notifies the adapter again; this call just
                            // redraws the current rows.
                            adapter.notifyDataSetChanged();
                        }
                        // Hides the keyboard after 100 ms through the runnable posted by
                        // onFocusChange.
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

    /**
     * Receives taps from CommentAdapter, which gets this handler in init; message 10 carries the
     * tapped comment's index as an Integer in obj and opens the popup in reply mode.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 第二级回复
            if (msg.what == 10) {
                isReply = true;
                // obj must be an Integer or the cast throws, and the value must be a valid index
                // into list, since the hint line below reads list.get(position).
                position = (Integer) msg.obj;
                // Same anchor and gravity as doPinLunWrite, so both modes show the popup at the
                // bottom, centred horizontally, with no offset.
                mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The hint names the comment's author, e.g. a comment by "abc" gives "@abc", so
                // the popup shows whom the reply is for.
                FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
                // The keyboard opens after the popup is shown because onFocusChange posts its work
                // 100 ms later.
                onFocusChange(true);
            }
        }
    };
    private TextView xsje;
    private TextView look_quanbu;
    private MyGridView gv_images;
    private LinearLayout shang;
    private TextView lookShang;
    /**
     * Kept as a field so the dialog's positive and negative listeners, which are created before
     * the dialog exists, can dismiss it.
     */
    private ConfirmShangDialog confirmDialog;
    private TextView shafa;
    /**
     * Comment built from goPingLun's response and inserted at the head of list.
     */
    private CommentBean bean_p;// 保存的临时评论的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_job2);
        context = this;
        activity = this;
        intent = this.getIntent();
        // The caller must supply extras with "dbid" and "index"; getExtras returns null for an
        // Intent without extras, and the reads below need a bundle.
        Bundle bundle = intent.getExtras();
        dbid = bundle.getString("dbid");
        // index is not used on this page except to be sent back unchanged in the result Intent, so
        // the caller receives the same value it passed in.
        currentIndex = bundle.getInt("index");
        // The steps below run in order: initView fills every view field that the following init
        // methods and initOnClick use; getData and rewardCount then run as independent requests,
        // so the tip count is shown by whichever finishes second, via dashang in updateView or in
        // rewardCount's callback; the popup is created last, which works because it is first used
        // only after a click.
        Log.d(TAG, "接受的dbid: " + dbid);
        // 整体布局
        initView();
        // 初始化评论
        initViewPinglun();
        // 初始化参与
        initViewCanyu();
        // 初始化按钮
        initOnClick();
        // 初始化一开始的数据
        getData();
        // 第一次的总打赏人数
        rewardCount();
        // 评论弹出框
        popupWindows();
    }

    // 点击事件
    private void initOnClick() {
        // 参与
        btn_canyu.setOnClickListener(this);
        // These views share this activity's onClick, which dispatches on the view id.
        ding_ll.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        pinlun_write.setOnClickListener(this);
        lxfbz.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        shang.setOnClickListener(this);
        // Share reads post's title and detaile, so it relies on getData having filled post.
        ll_fengxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.fenXiang(post.getTitle() // 标题
                        , post.getDetaile() // 内容
                        , dbid// dbid
                        , getResources().getString(R.string.className_jzzp));
            }
        });
    }

    private void initViewCanyu() {
        xsje = (TextView) findViewById(R.id.xsje);
        gv_images = (MyGridView) findViewById(R.id.gv_images);
        look_quanbu = (TextView) findViewById(R.id.look_quanbu);
        // The view-all link opens QBPLActivity with request code 5 for signed-in users and
        // LoginActivity otherwise; onActivityResult reloads the page whenever a screen returns
        // result code 5, without checking the request code.
        look_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.app.getUser_2() != null) {
                    Intent intent = new Intent(context, QBPLActivity.class);
                    intent.putExtra("msgDbid", dbid);
                    startActivityForResult(intent, 5);
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Passes itemsOnClick so the popup's submit button reaches the comment and reply dispatch.
     */
    private void popupWindows() {
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
    }

    private void initViewPinglun() {
        commentList = (NoScrollListView) findViewById(R.id.commentList);
    }

    /**
     * Only looks up views; it must run before initOnClick and updateView, which dereference these
     * fields.
     */
    private void initView() {
        // 分享
        ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);
        // 无网络
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        // 时间
        djsTime = (TextView) findViewById(R.id.djsTime);
        // 打赏显示
        lookShang = (TextView) findViewById(R.id.lookShang);
        // 位置
        weizi = (TextView) findViewById(R.id.weizi);
        // 查看全部
        ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);
        // 9.宫格
        gv_images9 = (MyGridView) findViewById(R.id.gv_images9);
        // 图片
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        imgfl = (ImageView) findViewById(R.id.imgfl);
        shiming = (ImageView) findViewById(R.id.shiming);
        credit1 = (TextView) findViewById(R.id.credit1);
        credit2 = (TextView) findViewById(R.id.credit2);
        // goDing_iv shows the like state: updateView picks hollow or solid from post's flag, and
        // handler message 2 sets it solid after a like.
        goDing_iv = (ImageView) findViewById(R.id.iv_ding);
        // 沙发
        shafa = (TextView) findViewById(R.id.shafa);
        // 写评论
        pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);
        // 返回
        fanhui = (RelativeLayout) findViewById(R.id.fanhui);
        // 私信
        lxfbz = (LinearLayout) findViewById(R.id.lxfbz);
        // 顶
        ding_ll = (LinearLayout) findViewById(R.id.ding_ll);
        // 滚动
        mScrollView = (ScrollView) findViewById(R.id.ScrollView);
        // 头像
        touxiang = (ImageView) findViewById(R.id.touxiang);
        shang = (LinearLayout) findViewById(R.id.shang);
        // 名子
        name = (TextView) findViewById(R.id.home_help_Address);
        vip = (ImageView) findViewById(R.id.home_help_vip);
        // 时间
        time = (TextView) findViewById(R.id.time);
        // 个性签名
        gxqm = (TextView) findViewById(R.id.qianming);
        title = (TextView) findViewById(R.id.info_tv_content);
        content = (TextView) findViewById(R.id.Content);
        // 图片
        dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);
        // 底部
        ding_number = (TextView) findViewById(R.id.ding_number);
        pinglun_number = (TextView) findViewById(R.id.pinglun_number);
        // 点击参与按钮
        btn_canyu = (Button) findViewById(R.id.btn_canyu);
    }

    /**
     * Runs on handler message 1 after getData or goPingLun succeeds and needs post and its user
     * set; it redraws the whole header from post, so post fields must be updated before message 1
     * is sent. dashang runs first so a tip count already fetched by rewardCount appears now that
     * post exists.
     */
    public void updateView() {
        // 打赏
        dashang();
        // post's user is attached at the end of getData's parse, just before message 1 is sent, so
        // it is set by the time this runs.
        User user = post.getUser();
        Log.d(TAG, "updateView: " + user);
        PublicGo.setImageNew(touxiang, user.getUrlImg());//头像
        Log.d(TAG, "updateView: 头像");
        name.setText(user.getNickname());//名称
        Log.d(TAG, "网名 " + user.getNickname());
        // imgVIP maps the numeric grade to a drawable for the level badge.
        vip.setImageResource(PublicGo.imgVIP(user.getGrade()));//等级
        // e.g. credit 80 and partNum 3 show " | 80" and "3单"; credit falls back to the
        // R.integer.credit resource when the server omits it.
        credit1.setText(" | " + user.getCredit());
        credit2.setText(user.getCredit2() + "单");
        Log.d(TAG, "等级 " + user.getGrade());
        time.setText(PublicGo.createDate(post.getCreateDate()));//时间
        title.setText(post.getTitle());//标题
        content.setText(post.getDetaile());//内容
        // Praise and review counts go through PublicGo.dingNumber for display, unlike goZan, which
        // writes the raw integer.
        String s = PublicGo.dingNumber(post.getPraise());
        ding_number.setText(s);//顶数
        Log.d(TAG, "显示顶: " + s);
        String s1 = PublicGo.dingNumber(post.getReviewNum());
        pinglun_number.setText(s1);//留言数
        Log.d(TAG, "显示留言: " + s1);
        // Only 0 hides the badge; any other isReal value shows it.
        if (user.getIsReal() == 0) {
            shiming.setVisibility(View.GONE);// 实名认证
        } else {
            shiming.setVisibility(View.VISIBLE);// 实名认证
            shiming.setImageResource(R.mipmap.newrz);
        }
        imgfl.setImageResource(R.mipmap.newzdjz);
        // 没有图片时隐藏图片布局
        if (post.getMainImg() == null || post.getMainImg().equals("")) {
            rl4.setVisibility(View.GONE);
        } else {
            rl4.setVisibility(View.VISIBLE);
            // 照片墙
            new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
        }
        int msgStatus = post.getMsgStatus();
        int isInvalid = post.getIsInvalid();
        Log.d("顶顶顶--初始数据--决定什么图标===", "" + post.getFlag());
        // flag 0 gives the hollow icon and 1 the solid one; any other value leaves the icon as it
        // was.
        if (post.getFlag() == 0) {
            goDing_iv.setImageResource(R.drawable.no);//没有点赞
            Log.d("顶顶顶--初始数据（空心）:", "" + post.getFlag());
        } else if (post.getFlag() == 1) {
            goDing_iv.setImageResource(R.drawable.yes);//点赞
            Log.d("顶顶顶--初始数据（实心）:", "" + post.getFlag());
        }
        // tmpTotal 0 reads as free; otherwise the amount gets a yuan suffix, e.g. 20 gives "20元".
        if (post.getTmpTotal() == 0) {
            xsje.setText("免费");
        } else {
            xsje.setText(post.getTmpTotal() + "元");
        }
        weizi.setText(post.getDetailedAddress()); // 位置
        // Both the time label and the countdown are derived from createDate through PublicGo
        // helpers.
        djsTime.setText(PublicGo.timeDJS(post.getCreateDate()));// 时间倒计时
        // 评论
        if (post.getReviewNum() > 5) {
            ll_quanbu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 去网络获取详情数据
     */
    private void getData() {
        // The loading dialog is closed in each callback path below, including onFinished.
        activity.showLoad("正在加载");
        Log.d("环境保护详情-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/qzzpInterface/qzzpxq");
        Log.d("环境保护详情-连接借口？？？", "" + params);
        //先生成当前时间的毫秒数
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        //发送请求的参数
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);//app_id
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order; every request in this class builds it the same way, and the secret itself is not
        // sent as a parameter.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", dbid);//消息的dbid
        // Signed-out users still send userdbid, with an empty value, so the request has the same
        // fields either way.
        if (activity.app.getUser_2() == null) {
            //没登陆时进入
            params.addParameter("userdbid", "");//用户的dbid
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());//用户的dbid
        }

        // 发送请求
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("环境保护详情详情-成功请求的结果", result);

                //进行解析
                try {
                    //将数据转换成json格式的数据
                    JSONObject jsonObject = new JSONObject(result);
                    //拿出状态码，判断是否请求成功
                    String respCode = jsonObject.getString("resp_code");
                    //判断
                    if (respCode.equals("000000")) {
                        //拿出状态成功信息
                        String resp_message = jsonObject.getString("resp_message");
                        Log.d("环境保护详情-查看--是否为000", respCode);
                        Log.d("环境保护详情-查看--是否成功", resp_message);
                        // 拿出rows对象
                        JSONObject rows = jsonObject.getJSONObject("rows");
                        //拿出发布用户的对象
                        post = new Jobhunting();
                        User user = new User();
                        // getJSONObject, getString and getInt throw when a key is absent, which
                        // lands in the catch below and closes the page; only fields guarded by
                        // has() fall back to defaults.
                        JSONObject user2 = rows.getJSONObject("user");
                        user.setNickname(user2.getString("nickname"));
                        user.setUsername(user2.getString("username"));
                        post.setTmpTotal(rows.getInt("tmpTotal"));
                        //等级
                        user.setGrade(user2.getInt("grade"));
                        //头像
                        user.setUrlImg(user2.getString("urlImg"));
                        //个性签名
                        user.setSign(user2.getString("sign"));
                        // 实名认证
                        if (user2.has("isReal")) {
                            user.setIsReal(user2.getInt("isReal"));
                        } else {
                            user.setIsReal(0);
                        }
                        // 信用

                        if (user2.has("credit")) {
                            user.setCredit(user2.getInt("credit"));
                        } else {
                            user.setCredit(getResources().getInteger(R.integer.credit));
                        }

                        // 单数
                        if (user2.has("partNum")) {
                            user.setCredit2(user2.getInt("partNum"));
                        } else {
                            user.setCredit2(0);
                        }

                        user.setDbid(user2.getString("dbid"));
                        // 用户账号
                        if (user2.has("username")) {
                            user.setUsername(user2.getString("username"));
                        } else {
                            user.setUsername("1234567");
                        }


                        // range defaults to 0 and detailedAddress to "无位置" when missing.
                        if (rows.has("range")) {
                            post.setRange(rows.getLong("range"));
                        } else {
                            post.setRange(0);
                        }

                        if (rows.has("detailedAddress")) {
                            post.setDetailedAddress(rows.getString("detailedAddress"));
                        } else {
                            post.setDetailedAddress("无位置");
                        }

                        Log.d(TAG, "网名: " + user2.getString("nickname"));

                        post.setCreateDate(rows.getLong("createDate"));
                        post.setDetaile(rows.getString("detaile"));
                        // 求助或分享
                        post.setHelporshare(rows.getInt("helporshare"));
                        post.setMsgStatus(rows.getInt("msgStatus"));

                        // 是否下架了
                        if (rows.has("isInvalid")) {
                            post.setIsInvalid(rows.getInt("isInvalid"));
                        } else {
                            post.setIsInvalid(0);
                        }

                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        post.setTmpTotal(rows.getInt("tmpTotal"));

                        post.setIsReward(rows.getInt("isReward"));
                        //flag，是否点赞，0，未点赞 ，1，已点赞
                        post.setFlag(rows.getInt("flag"));
                        Log.d("顶顶顶--进来页面解析的数据====", "" + rows.getInt("flag"));
                        // 评论数
                        post.setReviewNum(rows.getInt("reviewNum"));
                        // 顶数
                        post.setPraise(rows.getInt("praise"));
                        Log.d(TAG, "解析顶数: " + rows.getInt("praise"));
                        Log.d(TAG, "解析留言: " + rows.getInt("reviewNum"));
                        // 消息dbid
                        post.setDbid(rows.getString("dbid"));
                        // msgdbid comes from the response rather than the Intent; goPingLun and
                        // goZan send this value as the message id.
                        msgdbid = rows.getString("dbid");

                        post.setSecondType(rows.getString("secondType"));
                        // secondType doubles as typedbid, sent as "typedbid" with comments and as
                        // "msgtype" with likes.
                        typedbid = rows.getString("secondType");
                        // 标题
                        post.setTitle(rows.getString("title"));
                        // 照片
                        if (rows.has("mainImg")) {
                            post.setMainImg(rows.getString("mainImg"));
                        }
                        // 当前关联的评论-listComm数组
                        JSONArray listComm = rows.getJSONArray("listComm");
                        Log.d(TAG, "所有的评论: listComm:" + listComm);
                        // 设置评论的相关数据
                        if (list == null) {
                            list = new ArrayList<>();
                        } else {
                            list.clear();
                        }
                        // Each comment's user must carry credit, partNum and isReal here, since
                        // these getInt calls have no fallback; unlike the poster's fields, one
                        // missing value aborts the whole parse and closes the page.
                        for (int i = 0; i < listComm.length(); i++) {
                            JSONObject comm = listComm.getJSONObject(i); // 当前评论

                            JSONObject commUserPingLun = comm.getJSONObject("user"); // 评论的用户对象
                            Log.d(TAG, "当前显示第" + i + "的评论" + comm);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + commUserPingLun);
                            CommentBean commentBean = new CommentBean();
                            commentBean.setUrlImg(commUserPingLun.getString("urlImg"));
                            commentBean.setCommentNickname(commUserPingLun.getString("nickname"));
                            commentBean.setCommentContent(comm.getString("detaile"));
                            commentBean.setCommentTime(comm.getLong("createDate"));
                            commentBean.setDbid(comm.getString("dbid")); // dbid
                            commentBean.setCreateBy(comm.getString("createBy"));

                            commentBean.setCredit(commUserPingLun.getInt("credit")); // 评论人的信用等级
                            commentBean.setPartNum(commUserPingLun.getInt("partNum")); // 评论人的帮助单数
                            commentBean.setIsReal(commUserPingLun.getInt("isReal")); // 评论人是否实名认证

                            Log.d(TAG, "评论人的信用: " + commUserPingLun.getInt("credit"));

                            // 解析回复的回复
                            JSONArray listRe = comm.getJSONArray("listRe");
                            List<ReplyBean> replyList = new ArrayList<>();
                            for (int c = 0; c < listRe.length(); c++) {
                                JSONObject huiFuThis = listRe.getJSONObject(c);// 当前回复
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + comm);
                                JSONObject replyUser = huiFuThis.getJSONObject("user"); //回复人的对象
                                ReplyBean replyBean = new ReplyBean();
                                replyBean.setReplyContent(huiFuThis.getString("detaile")); //回复的内容
                                replyBean.setReplydbid(replyUser.getString("dbid"));
                                replyBean.setReplyNickname(replyUser.getString("nickname"));
                                // commentNickname is the author of the parent comment, the person
                                // being replied to; replyNickname is the replier.
                                replyBean.setCommentNickname(commUserPingLun.getString("nickname"));
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + replyUser.getString("nickname"));
                                // Each reply is tagged with its parent comment's dbid, not an id
                                // of its own.
                                replyBean.setDbid(comm.getString("dbid"));// 关联dbid
                                // 加入回复集合内
                                replyList.add(replyBean);
                            }

                            commentBean.setReplyList(replyList);
                            // 将全部的评论加到解析上
                            list.add(commentBean);
                        }

                        // 设置图片展示
                        PublicGo.shaFaImg(activity, list, ll_wangluo);// 沙发的图片

                        // The user is attached last, yet still before message 1 is sent, so
                        // updateView finds it.
                        post.setUser(user);
                        // 通过Handler刷新界面
                        handler.sendEmptyMessage(1);
                    } else {
                        ToastUtils.showShortToast(context, "网络错误稍后再试!");
                        activity.finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    activity.finish();
                }

                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                Log.d("环境保护详情-第二个", "" + throwable);
                //显示异常
                throwable.printStackTrace();
                //取消对话框
                activity.dismissLoad();

                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(CancelledException e) {

                Log.d("环境保护详情-第三个", "" + e);
                //取消对话框
                activity.dismissLoad();

                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onFinished() {

                Log.d("环境保护详情-第四个", "onFinished");
                //取消对话框
                activity.dismissLoad();
            }
        });
    }

    // 评论的初始化
    private void init() {
        if (adapter == null) {
            adapter = new CommentAdapter(activity, this, getCommentData(), R.layout.comment_item, handlerPL);
            commentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the field itself, so the adapter and this activity work on one list.
     */
    private List<CommentBean> getCommentData() {
        return list;
    }

    /**
     * edittext获得焦点
     *
     * @param hasFocus true 弹出输入法，false 隐藏输入法
     */
    private void onFocusChange(final boolean hasFocus) {
        (new Handler()).postDelayed(new Runnable() {
            // The work is posted 100 ms later, so in doPinLunWrite and handlerPL it runs after
            // showAtLocation in the same call has shown the popup.
            public void run() {
                InputMethodManager imm = (InputMethodManager) mFinishProjectPopupWindow.commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    // toggleSoftInput shows the keyboard when it is hidden; the edit is then made
                    // focusable and focused so typing goes into commentEdit.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mFinishProjectPopupWindow.commentEdit.setFocusable(true);
                    mFinishProjectPopupWindow.commentEdit.requestFocus();
                } else {
                    // Hiding goes through the edit's window token.
                    imm.hideSoftInputFromWindow(mFinishProjectPopupWindow.commentEdit.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    /**
     * Reply submission goes straight to goHuiFU, which reads the popup text itself.
     */
    private void replyComment() {
        goHuiFU();
    }

    // 写评论
    public void doPinLunWrite() {
        // Resetting isReply makes the next submit a new comment even if the previous popup was a
        // reply.
        isReply = false;
        // 直接弹出
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui:// 返回
                // Before data has loaded there is nothing to report, so the page closes without
                // setting a result.
                if (post == null) {
                    finish();
                    break;
                }
                // Result code 2 carries index, dingNum, pingNum and flag so the caller can update
                // its copy of this posting; onKeyDown sends the same extras for the back key.
                intent.putExtra("index", currentIndex);
                intent.putExtra("dingNum", post.getPraise());
                intent.putExtra("pingNum", post.getReviewNum());
                intent.putExtra("flag", post.getFlag());
                setResult(2, intent);
                finish();
                break;
            case R.id.btn_canyu: // 我要参与--接单
                // 判断登陆
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        // Joining one's own posting only shows the mydan message.
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan));
                    } else {
                        // 参与接单(求助.分享)
                        if (post.getHelporshare() == 1) {
                            // 求助
                            new JieDan(1, activity.app.getUser_2().getDbid(), msgdbid, typedbid, "", "", "", context, activity).goJieKou();
                        } else if (post.getHelporshare() == 2) {
                            // 分享
                            Intent intent1 = new Intent(context, AaddressGXJDActivity.class);
                            // For helporshare 2 the address screen gets the message id and second
                            // type and is started with request code 6; a result code 6 from it
                            // makes onActivityResult close this page with result 6. helporshare 1
                            // goes through JieDan with the user id, msgdbid and typedbid instead,
                            // and other values do nothing.
                            intent1.putExtra("xiaoxiDbid", post.getDbid());
                            intent1.putExtra("twoType", post.getSecondType());
                            startActivityForResult(intent1, 6);
                        }
                    }
                }
                break;
            case R.id.touxiang: // 个人详情

                if (activity.app.getUser_2() != null) {
                    // Tapping the avatar of one's own posting does nothing; for other posters
                    // Personage opens with the poster's dbid.
                    if (!activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {
                        Intent intent = new Intent(context, Personage.class);
                        intent.putExtra("dbid", post.getUser().getDbid());
                        startActivity(intent);
                    }
                } else {
                    Intent intents = new Intent(context, LoginActivity.class);
                    startActivity(intents);
                }
                break;
            case R.id.shang:
                // 弹出打赏对话框
                if (activity.app.getUser_2() != null) {
                    // Tip dialog for signed-in users; its positive button hands over the typed
                    // amount as a string.
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
                    customBuilder.setOkBtn("去 打 赏")
                            .setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
                                @Override
                                public void click(String money) {
                                    Intent intent = new Intent(context, PayActivity.class);
                                    // 单位是元
                                    intent.putExtra("totle", Double.parseDouble(money));// 元
                                    Log.d(TAG, "打赏的钱: " + money);
                                    intent.putExtra("rrbMoney", 0);// 仁币
                                    intent.putExtra("rmbMoney", 0);//人民币
                                    intent.putExtra("dbid", dbid);// 消息的dbid
                                    intent.putExtra("twotype", post.getSecondType()); // 二级关联
                                    intent.putExtra("payType", "5");// 付款类型
                                    intent.putExtra("subject", getResources().getString(R.string.dd3_shang)); // 订单名称
                                    // Request code 1 is checked in onActivityResult, where result
                                    // code 1 counts one more tip.
                                    startActivityForResult(intent, 1);
                                    confirmDialog.dismiss();
                                }
                            }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                    // The built dialog is stored before show so both listeners, which read the
                    // field, dismiss this instance.
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();

                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.ding_ll: // 顶
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", "" + post.getFlag());
                    // flag 0 sends the like and 1 shows the already-liked notice; other values do
                    // nothing.
                    if (post.getFlag() == 0) {
                        goZan(); // 点赞
                    } else if (post.getFlag() == 1) {
                        PublicGo.noDing(getApplicationContext()); // 不能再点
                    }
                }
                break;
            case R.id.pinlun_write: // 写评论
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    doPinLunWrite();
                }
                break;
            case R.id.lxfbz: // 联系发布者
                if (app.getUser_2() == null) {
                    Intent intents = new Intent(context, LoginActivity.class);
                    startActivity(intents);
                } else {
                    // 联系人  不能是自己
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan2));
                    } else {
                        // Chat opens with the poster's username, which getData takes from the
                        // poster's user object.
                        new LiaoTian(activity, context, post.getUser().getUsername()).liaotian();
                    }
                }
                break;
        }
    }

    /**
     * 去网络提交 评论
     */
    private void goPingLun() {
        // Login is checked again here, although the popup is only opened for signed-in users.
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            //先生成当前时间的毫秒数
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            //发送请求的参数
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);//app_id
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

            // The comment targets the message id and second type from the detail response, with
            // the signed-in user as author.
            params.addParameter("msgdbid", msgdbid);//消息dbid
            params.addParameter("commentdetaile", detaile);//评论内容
            params.addParameter("typedbid", typedbid);//二级关联的dbid
            params.addParameter("userdbid", app.getUser_2().getDbid());//发表评论的用户dbid;
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "评论内容: " + detaile);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            Log.d(TAG, "用户的dbid: " + PublicGo.userdbid);
            // 发送请求
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级-成功请求的结果", result);
                    try {
                        //将数据转换成json格式的数据
                        JSONObject jsonObject = new JSONObject(result);
                        //拿出状态码，判断是否请求成功
                        String respCode = jsonObject.getString("resp_code");
                        //判断
                        if (respCode.equals("000000")) {
                            //拿出状态成功信息
                            String resp_message = jsonObject.getString("resp_message");
                            Log.d("环境保护2级-查看--是否为000", respCode);
                            Log.d("环境保护2级-查看--是否成功", resp_message);
                            // 拿出data下的所有字段
                            JSONObject data = jsonObject.getJSONObject("data");
                            // 更新评论
                            bean_p = new CommentBean();
                            // 评论主键
                            String dbid = data.getString("dbid");
                            bean_p.setDbid(dbid); // 传递dbid给回复使用
                            Log.d(TAG, "刚刚写的评论dbid: ");
                            // user
                            JSONObject user = data.getJSONObject("user");
                            // 信用
                            if (user.has("credit")) {
                                bean_p.setCredit(user.getInt("credit"));
                            } else {
                                bean_p.setCredit(getResources().getInteger(R.integer.credit));
                            }
                            // 单数
                            if (user.has("partNum")) {
                                bean_p.setPartNum(user.getInt("partNum"));
                            } else {
                                bean_p.setPartNum(0);
                            }

                            // 实名
                            if (user.has("isReal")) {
                                bean_p.setIsReal(user.getInt("isReal"));
                            } else {
                                bean_p.setIsReal(0);
                            }

                            // 网名
                            String nickname = user.getString("nickname");
                            bean_p.setCommentNickname(nickname);
                            // 头像
                            String urlImg = user.getString("urlImg");
                            bean_p.setUrlImg(urlImg);
                            Log.d(TAG, "头像地址: " + urlImg);
                            // 评论人的dbid
                            String dbid_p = user.getString("dbid");
                            bean_p.setCreateBy(dbid_p); // 评论人的dbid
                            // 评论时间
                            long createDate = data.getLong("createDate");
                            bean_p.setCommentTime(createDate);
                            // 评论内容
                            String detaile = data.getString("detaile");
                            bean_p.setCommentContent(detaile);

                            // The count rises by one locally, e.g. 5 becomes 6, and message 1
                            // re-runs updateView, which then also reveals the view-all link,
                            // followed by message 3 redrawing the comments.
                            post.setReviewNum(post.getReviewNum() + 1);
                            // 更新单里的内容
                            handler.sendEmptyMessage(1);// 显示顶部的评论数

                            // 将新写的评论数据集添加到传递过来的list中 -- 前面（适配器）
                            list.add(0, bean_p); // 在前面添加评论
                            // 显示评论的图片
                            PublicGo.shaFaImg(activity, list, ll_wangluo);// 沙发的图片
                            adapter.notifyDataSetChanged();// 更新评论数据
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast(context, "网络错误稍后再试!");
                    }
                    //取消对话框
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.d("环境保护详情-第二个", "" + throwable);
                    //显示异常
                    throwable.printStackTrace();
                    //取消对话框
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException e) {
                    Log.d("环境保护详情-第三个", "" + e);
                    //取消对话框
                    activity.dismissLoad();
                }

                @Override
                public void onFinished() {
                    Log.d("环境保护详情-第四个", "onFinished");
                    //取消对话框
                    activity.dismissLoad();
                }
            });
        }
    }

    /**
     * 写回复
     * 去网络提交
     */
    private void goHuiFU() {
        //判断有没有登陆
        if (app.getUser_2() == null) {
            //没有登陆，进行登陆
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            //已经登陆，提交回复数据
            RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            //先生成当前时间的毫秒数
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            //发送请求的参数
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);//app_id
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

            // position was set by handlerPL when the popup opened, so the reply targets that row's
            // comment dbid.
            params.addParameter("comdbid", list.get(position).getDbid());//被评论的dbid
            // The reply text is read from the popup here rather than from detaile.
            params.addParameter("detaile", FinishProjectPopupWindows.inputText());//回复内容
            params.addParameter("userdbid", app.getUser_2().getDbid());//回复人的dbid
            Log.d(TAG, "被评论的dbid: " + list.get(position).getDbid());
            Log.d(TAG, "回复内容: " + FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: " + PublicGo.userdbid);
            // 发送请求
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);
                    try {
                        //将数据转换成json格式的数据
                        JSONObject jsonObject = new JSONObject(result);
                        //拿出状态码，判断是否请求成功
                        String respCode = jsonObject.getString("resp_code");
                        //判断
                        if (respCode.equals("000000")) {
                            //拿出状态成功信息
                            String resp_message = jsonObject.getString("resp_message");
                            // 拿出reply下的所有字段
                            JSONObject reply = jsonObject.getJSONObject("reply");

                            // The server's reply supplies only the content; the row is built
                            // locally with the parent author's nickname and "我" as the replier.
                            ReplyBean replyBean = new ReplyBean();
                            // 网名
                            replyBean.setCommentNickname(list.get(position).getCommentNickname());
                            // 我的网名
                            replyBean.setReplyNickname("我"); // 回复人
                            // 回复的内容
                            replyBean.setReplyContent(reply.getString("detaile"));
                            // 适配器调用--
                            adapter.addReply(replyBean, position); // 得到发送人的网名和回复的内容
                            adapter.notifyDataSetChanged();// 更新评论数据
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //取消对话框
                    activity.dismissLoad();

                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                    Log.d("回复-第二个", "" + throwable);
                    //显示异常
                    throwable.printStackTrace();
                    //取消对话框
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException e) {

                    Log.d("回复-第三个", "" + e);
                    //取消对话框
                    activity.dismissLoad();
                }

                @Override
                public void onFinished() {

                    Log.d("回复-第四个", "onFinished");
                    //取消对话框
                    activity.dismissLoad();
                }
            });
        }
    }

    /**
     * 点赞
     * 去网络提交
     */
    public void goZan() {
        //判断有没有登陆
        if (app.getUser_2() == null) {
            //没有登陆，进行登陆
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            //已经登陆，提交点赞数据
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", "" + params);
            //先生成当前时间的毫秒数
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            //发送请求的参数
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);//app_id
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            // 用户的dbid
            if (activity.app.getUser_2() == null) {
                // 登陆
                Intent intents = new Intent(this, LoginActivity.class);
                startActivity(intents);
            } else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid());//用户dbid
            }
            // 消息的dbid
            params.addParameter("msgdbid", msgdbid);//消息的dbid
            // 二级类型
            params.addParameter("msgtype", typedbid);
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            // 发送请求
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                    try {
                        //将数据转换成json格式的数据
                        JSONObject jsonObject = new JSONObject(result);
                        //拿出状态码，判断是否请求成功
                        String respCode = jsonObject.getString("resp_code");
                        //判断
                        if (respCode.equals("000000")) {
                            //拿出状态成功信息
                            String resp_message = jsonObject.getString("resp_message");
                            Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", resp_message);
                            // 最新的顶数
                            int serverData = jsonObject.getInt("data");
                            // 解析回来的仁币
                            int reward = jsonObject.getInt("reward");
                            Log.d(TAG, "解析reward: " + reward);
                            // reward is added to the user's local rrb, e.g. rrb 10 with reward 2
                            // becomes 12; a non-zero reward then calls PublicGo.timex and zero
                            // calls PublicGo.time0.
                            if (reward != 0) {
                                Log.d(TAG, "QQQQ目前仁民: " + activity.app.getUser_2().getRrb());
                                activity.app.getUser_2().setRrb(activity.app.getUser_2().getRrb() + reward);//增加的钱从服务器得到
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + activity.app.getUser_2().getRrb());
                                PublicGo.timex(context);
                            } else {
                                PublicGo.time0(context);
                            }

                            int flag = jsonObject.getInt("flag");
                            // data is the new praise count; it and the returned flag replace
                            // post's values, so the result Intent on exit reports them, and
                            // handler message 2 then switches to the solid icon whatever flag came
                            // back.
                            ding_number.setText(serverData + "");
                            post.setPraise(serverData);
                            post.setFlag(flag);
                            handler.sendEmptyMessage(2); // 点赞变实心的顶
                            adapter.notifyDataSetChanged();// 更新评论数据
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.d("环境保护详情-第二个", "" + throwable);
                    //显示异常
                    throwable.printStackTrace();
                }

                @Override
                public void onCancelled(CancelledException e) {
                    Log.d("环境保护详情-第三个", "" + e);
                }

                @Override
                public void onFinished() {
                    Log.d("环境保护详情-第四个", "onFinished");
                }
            });
        }
    }

    // 点击后退按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; it sends the same result as the on-screen back button, and
        // false is returned for every key without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (post == null) {
                finish();
                return false;
            }
            intent.putExtra("index", currentIndex);
            intent.putExtra("dingNum", post.getPraise());
            intent.putExtra("pingNum", post.getReviewNum());
            intent.putExtra("flag", post.getFlag());
            setResult(2, intent);
            finish();
            Log.d(TAG, "里面点击--发送");
        }
        return false;
    }

    /**
     * 返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 全部评论返回
        if (resultCode == 5) {
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
        // 打赏返回
        if (requestCode == 1 && resultCode == 1) {
            // A successful tip payment (request 1, result 1) adds one locally, e.g. 3 becomes 4,
            // without asking the server again.
            numberD++;
            dashang();// 调用打赏
        }

        // Result code 6 from the join screen is passed on with the same extras as a normal exit
        // but result 6, and the page closes; post must already be loaded.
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
     * 返回打赏的人数
     */
    public void dashang() {
        Log.d(TAG, "回来的number: " + numberD);
        // Zero hides the label; otherwise, e.g. 4 shows "4" followed by the dsrds string, and a
        // new click listener is set on each call.
        if (numberD != 0) {
            lookShang.setVisibility(View.VISIBLE);
            lookShang.setText(numberD + getResources().getString(R.string.dsrds));
            lookShang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tip list screen receives the posting id, the poster's nickname and
                    // avatar, the title, the creation time and the className_jzzp string.
                    Intent intent = new Intent(context, LookDaShangActivity.class);
                    intent.putExtra("msgdbid", post.getDbid());// 消息dbid
                    // 只传昵称就可以了
                    intent.putExtra("username", post.getUser().getNickname());
                    intent.putExtra("urlimg", post.getUser().getUrlImg()); // 发布者头像
                    intent.putExtra("title", post.getTitle());// 标题
                    intent.putExtra("time", post.getCreateDate()); // 时间
                    intent.putExtra("className", getResources().getString(R.string.className_jzzp));
                    startActivity(intent);
                }
            });

        } else {
            lookShang.setVisibility(View.GONE);
        }
    }

    /**
     * 去网络获取打赏的人数
     */
    public void rewardCount() {
        // Asks the server for the tip count of the dbid from the Intent, signed like the other
        // requests.
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", "" + params);
        //先生成当前时间的毫秒数
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        //发送请求的参数
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);//app_id
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", dbid);//消息的dbid

        // 发送请求
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                try {
                    //将数据转换成json格式的数据
                    JSONObject jsonObject = new JSONObject(result);
                    //拿出状态码，判断是否请求成功
                    String respCode = jsonObject.getString("resp_code");
                    //判断
                    if (respCode.equals("000000")) {
                        // 解析recordCount打赏的人数
                        numberD = jsonObject.getInt("recordCount");
                        // The count overwrites numberD; if post is not loaded yet, updateView
                        // shows it later through dashang.
                        if (post != null) {
                            dashang();
                        }
                    }
                    Log.d("(总打赏人数)详情-number", numberD + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //取消对话框
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures only log, leaving numberD as it was, which at start is 0 and keeps the
                // label hidden.
                Log.d("(总打赏人数)-第二个", "" + throwable);
                //显示异常
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.d("(总打赏人数)-第三个", "" + e);
            }

            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
            }
        });
    }
}
