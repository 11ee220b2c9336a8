/*
 * Shows the detail page of one post, loaded by the dbid passed in the starting intent, with its
 * author, text, images, trip fields, like count, tip count and a comment list with replies. It
 * also lets a signed-in user like the post, write comments, reply, tip, join or open a chat.
 * onCreate looks up the views, wires the listeners and starts two signed POST requests in
 * parallel: getData fills post and list, and rewardCount fills numberD. getData then posts message
 * 1 to handler, which runs updateView and chains message 3 to build or refresh the comment
 * adapter. The comment popup's send button goes to goPingLun or goHuiFU depending on isReply,
 * which doPinLunWrite clears and handlerPL message 10 sets. Leaving by the back key or the back
 * button returns the caller's index, the like and comment counts and the like flag with result
 * code 2.
 */
package com.pritetix.wenke.rrbtext.activity10_9;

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
import com.pritetix.wenke.rrbtext.public_class.TypeDbid;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TravelActivity2 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Travelfriends";


    /**
     * Same object as this, assigned in onCreate; used to reach BaseActivity members such as app,
     * showLoad, dismissLoad and fenXiang.
     */
    private BaseActivity activity;
    private Context context;
    /**
     * 发表评论popupwindow
     */
    private FinishProjectPopupWindows mFinishProjectPopupWindow;

    /**
     * Tip count. rewardCount sets it from recordCount, and onActivityResult adds one after a pay
     * screen returns result 1. dashang shows the label only while it is non-zero.
     */
    int numberD = 0;
    private Intent intent = null;
    //接收的数据
    private String dbid;
    /**
     * Taken from the "index" extra (0 when absent) and written back unchanged into the result
     * intent on every exit path.
     */
    private int currentIndex = 0;
    /**
     * Copied from the loaded post's dbid and sent by goPingLun and goZan. It stays null until
     * getData succeeds.
     */
    private String msgdbid;
    /**
     * The loaded post's tfType, sent as typedbid when commenting and as msgtype when liking.
     */
    private String typedbid;
    /**
     * Text of a new comment, copied from the popup just before goPingLun runs, because goPingLun
     * reads this field rather than the popup.
     */
    private String detaile;
    /**
     * Null until getData parses a successful response. Handler messages 1 and 3, the back paths
     * and rewardCount check for null before using it.
     */
    private Travelfriends post;

    //初始化控件：
    private LinearLayout dongTaiImg;
    private TextView ding_number;//顶  number
    private TextView pinglun_number;//评论number
    private LinearLayout ding_ll;//顶条目

    private TextView shafa;
    private TextView title, time, gxqm;// 个性签名

    private ImageView touxiang, vip, shiming;
    private ImageView goDing_iv;//需要改变的顶的标

    //主图片墙
    private MyGridView gv_images;


    private RelativeLayout ll_wangluo;// 条目评论的布局
    private RelativeLayout pinlun_write;// 写评论
    private LinearLayout youcany;//邮寄

    private TextView name;

    private LinearLayout shang;

    //==============活动邀请开始
    private LinearLayout lltime;
    /**
     * In updateView, ll_1 to ll_3 are shown and ll_4 hidden when a start place exists; all four
     * are hidden when it does not.
     */
    private LinearLayout ll_1, ll_2, ll_3, ll_4;
    private TextView weizi, djsTime;
    private TextView yq1, yq11, yq2, yq22, yq3, yq33, yq4, yq44;
    private TextView credit1, credit2;
    //发表   评论positon
    private int position;
    private ScrollView mScrollView;//滑动的区域
    private MyGridView gv_images9;
    private LinearLayout ll_quanbu;
    private RelativeLayout rl4;
    private ImageView imgfl;
    private TextView lookShang;
    private TextView xsje;//打赏限时金额
    //查看全部
    private TextView look_quanbu;
    //分享
    private LinearLayout ll_fengxiang, lxfbz;
    //判断是不是点击了回复
    private boolean isReply;
    private String pp;
    /**
     * Last comment built from a savecomment response; goPingLun inserts it at the head of list.
     */
    private CommentBean bean_p;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity, so
     * all view updates below run there. Message 1 redraws the whole header and then queues 3, so
     * the comment list is refreshed after each header redraw. Message 2 shows the filled like
     * icon, and message 3 creates or refreshes the adapter.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1:
                    if (post != null) {
                        updateView();
                        handler.sendEmptyMessage(3);
                    }

                    break;
                //刷新顶的图标
                case 2:
                    goDing_iv.setImageResource(R.drawable.yes);
                    break;
                //刷新评论
                case 3:
                    if (post != null) {
                        init();
                    }
                    break;
            }

            super.handleMessage(msg);
        }

        ;
    };
    /**
     * 评论弹窗里的按钮点击
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.commentButton:
                    if (FinishProjectPopupWindows.hasInput()) {
                        // isReply decides the target: true posts a reply to list[position], false
                        // posts a new top-level comment.
                        if (isReply) {
                            replyComment();
                        } else {
                            detaile = FinishProjectPopupWindows.inputText();
                            goPingLun();
                            adapter.notifyDataSetChanged();
                        }
                        // false hides the soft keyboard 100 ms later via onFocusChange.
                        onFocusChange(false);
                    } else {
                        Toast.makeText(getApplicationContext(), "输入内容有误", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    //打赏弹框相关
    private ConfirmShangDialog confirmDialog;
    //评论相关
    private NoScrollListView commentList;//评论列表

    /**
     * The comment rows. init hands this same object to the adapter through getCommentData, and
     * getData clears and refills it instead of assigning a new list, so later add/clear calls
     * followed by notifyDataSetChanged reach the adapter.
     */
    private List<CommentBean> list;
    private CommentAdapter adapter;

    /**
     * Order matters: views are looked up before initOnClick dereferences them, and the popup is
     * created before the user can open it. getData and rewardCount then run as two independent
     * requests. The starting intent must carry extras, because getExtras() is dereferenced
     * directly; a missing "index" becomes 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Android window API requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_travel2);
        context = this;
        activity = this;
        intent = getIntent();

        Bundle b = intent.getExtras();

        dbid = b.getString("dbid");
        currentIndex = b.getInt("index");
        Log.d(TAG, "接受的dbid: " + dbid);
        initView();
        initViewPinglun();
        initViewCanyu();
        initOnClick();
        getData();
        rewardCount();
        popupWindows();
    }

    /**
     * The share listener reads post at click time, so it uses whatever getData has loaded by then.
     */
    private void initOnClick() {

        btn_canyu.setOnClickListener(this);
        ding_ll.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        pinlun_write.setOnClickListener(this);
        lxfbz.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        shang.setOnClickListener(this);
        ll_fengxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.fenXiang(post.getTitle(),
                        post.getDetaile(), dbid, getResources().getString(R.string.className_jylx));
            }
        });

    }

    /**
     * The "view all comments" link opens QBPLActivity with request code 5 when signed in.
     * onActivityResult reloads the page when it returns result code 5.
     */
    private void initViewCanyu() {
        xsje = (TextView) findViewById(R.id.xsje);

        gv_images = (MyGridView) findViewById(R.id.gv_images);


        //查看所有评论
        look_quanbu = (TextView) findViewById(R.id.look_quanbu);
        look_quanbu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
     * 弹出评论主布局
     */
    private void popupWindows() {
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(TravelActivity2.this, itemsOnClick);
    }

    /**
     * The list view receives its adapter later, in init, once comments have loaded.
     */
    private void initViewPinglun() {
        commentList = (NoScrollListView) findViewById(R.id.commentList);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);

        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        //倒计时的时间
        djsTime = (TextView) findViewById(R.id.djsTime);
        lltime = (LinearLayout) findViewById(R.id.lltime);
        lookShang = (TextView) findViewById(R.id.lookShang);


        //活动相关的加载
        weizi = (TextView) findViewById(R.id.weizi);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        ll_4 = (LinearLayout) findViewById(R.id.ll_4);
        yq1 = (TextView) findViewById(R.id.yq1);
        yq11 = (TextView) findViewById(R.id.yq11);


        yq2 = (TextView) findViewById(R.id.yq2);
        yq22 = (TextView) findViewById(R.id.yq22);

        yq3 = (TextView) findViewById(R.id.yq3);
        yq33 = (TextView) findViewById(R.id.yq33);

        yq4 = (TextView) findViewById(R.id.yq4);
        yq44 = (TextView) findViewById(R.id.yq44);

        ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);

        gv_images9 = (MyGridView) findViewById(R.id.gv_images9);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        imgfl = (ImageView) findViewById(R.id.imgfl);
        shiming = (ImageView) findViewById(R.id.shiming);
        credit1 = (TextView) findViewById(R.id.credit1);
        credit2 = (TextView) findViewById(R.id.credit2);

        goDing_iv = (ImageView) findViewById(R.id.iv_ding);

        shafa = (TextView) findViewById(R.id.shafa);
        pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);

        fanhui = (RelativeLayout) findViewById(R.id.fanhui);

        lxfbz = (LinearLayout) findViewById(R.id.lxfbz);
        ding_ll = (LinearLayout) findViewById(R.id.ding_ll);
        mScrollView = (ScrollView) findViewById(R.id.ScrollView);
        touxiang = (ImageView) findViewById(R.id.touxiang);

        shang = (LinearLayout) findViewById(R.id.shang);

        name = (TextView) findViewById(R.id.home_help_Address);

        vip = (ImageView) findViewById(R.id.home_help_vip);

        time = (TextView) findViewById(R.id.time);
        gxqm = (TextView) findViewById(R.id.qianming);

        title = (TextView) findViewById(R.id.info_tv_content);
        content = (TextView) findViewById(R.id.Content);

        dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);

        ding_number = (TextView) findViewById(R.id.ding_number);
        pinglun_number = (TextView) findViewById(R.id.pinglun_number);

        btn_canyu = (Button) findViewById(R.id.btn_canyu);

    }

    /**
     * 更新界面内容
     */
    public void updateView() {
        dashang();

        User user = post.getUser();
        Log.d(TAG, "updateView: " + user);
        //顶部：
        PublicGo.setImageNew(touxiang, user.getUrlImg());

        Log.d(TAG, "updateView: 头像");
        name.setText(user.getNickname());

        Log.d(TAG, "网名 " + user.getNickname());
        vip.setImageResource(PublicGo.imgVIP(user.getGrade()));


        credit1.setText(" | " + user.getCredit());
        credit2.setText(user.getCredit2() + "单");

        Log.d(TAG, "等级 " + user.getGrade());
        time.setText(PublicGo.createDate(post.getCreateDate()));
        title.setText(post.getTitle());//标题
        content.setText(post.getDetaile());//详情
        String s = PublicGo.dingNumber(post.getPraise());
        ding_number.setText(s);
        Log.d(TAG, "显示顶: " + s);
        String s1 = PublicGo.dingNumber(post.getReviewNum());
        pinglun_number.setText(s1);
        Log.d(TAG, "显示留言: " + s1);

        // isReal 0 hides the verified badge; any other value shows it.
        if (user.getIsReal() == 0) {
            shiming.setVisibility(View.GONE);
        } else {
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }

        imgfl.setImageResource(R.mipmap.newjy);

        // A null or empty mainImg hides the image area; otherwise AUTO_GridView fills gv_images9
        // from the mainImg string.
        if ((post.getMainImg() == null) || post.getMainImg().equals("")) {
            rl4.setVisibility(View.GONE);
        } else {
            rl4.setVisibility(View.VISIBLE);
            new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
        }
        post.getMsgStatus();
        post.getIsInvalid();

        Log.d("顶顶顶--初始数据--决定什么图标===", "" + post.getFlag());
        // flag 0 shows the empty like icon and 1 the filled one; any other value leaves the icon
        // as it was.
        if (post.getFlag() == 0) {
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", "" + post.getFlag());
        } else if (post.getFlag() == 1) {
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:", "" + post.getFlag());
        }


        //显示价格
        if (post.getTmpTotal() == 0) {
            xsje.setText("免费");
            xsje.setVisibility(View.GONE);

        } else {
            xsje.setText(post.getTmpTotal() + "元");
            xsje.setVisibility(View.VISIBLE);
        }

        //显示活动
        if (post.getStartPlace().equals("无") || post.getStartPlace().equals("")) {
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
            ll_3.setVisibility(View.GONE);
            ll_4.setVisibility(View.GONE);
            btn_canyu.setVisibility(View.GONE);

        } else {
            btn_canyu.setVisibility(View.VISIBLE);
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.VISIBLE);
            ll_3.setVisibility(View.VISIBLE);
            ll_4.setVisibility(View.GONE);
            yq1.setText("出发地：");
            yq11.setText(post.getStartPlace());
            yq2.setText("目的地：");
            yq22.setText(post.getTermini());
            yq3.setText("出发时间：");
            yq33.setText(post.getStartTime());
        }

        //服务位置！
        weizi.setText(post.getDetailedAddress());


        // The countdown text depends on which of two TypeDbid.A9_ONE_dbid entries equals tfType:
        // entry 1 uses the creation date and start time, entry 0 the creation date only. Any other
        // type leaves djsTime untouched.
        if (post.getTfType().equals(TypeDbid.A9_ONE_dbid[1])) {
            djsTime.setText(PublicGo.timeDJSTS(post.getCreateDate(), post.getStartTime()));
        } else if (post.getTfType().equals(TypeDbid.A9_ONE_dbid[0])) {
            djsTime.setText(PublicGo.timeDJS(post.getCreateDate()));
        }

        // More than 5 comments reveals the "view all" row. Nothing in this class hides it again,
        // so it stays visible after a reload.
        if (post.getReviewNum() > 5) {
            ll_quanbu.setVisibility(View.VISIBLE);
        }

    }

    //==============活动邀请结束

    private void getData() {
        activity.showLoad("正在加载");
        Log.d("环境保护详情-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL
                + "/app/jylxInterface/jylxxq");

        Log.d("环境保护详情-连接借口？？？", "" + params);
        // The millisecond timestamp as decimal text is used twice, as a parameter and inside the
        // signature, so both must come from this one value.
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET concatenated in that
        // order; the same scheme is repeated for every request in this class.
        params.addParameter(
                "sign",
                MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
                        + Constants.APP_SECRET));

        params.addParameter("msgdbid", dbid);
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }

        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("环境保护详情详情-成功请求的结果", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // 获取resp_code的value（判断是否成功）

                    String respCode = jsonObject.getString("resp_code");

                    // Only this resp_code value leads to parsing.
                    if (respCode.equals("000000")) {
                        // 请求成功 获取resp_message的value
                        String str = jsonObject.getString("resp_message");
                        Log.d("环境保护详情-查看--是否为000", respCode);
                        Log.d("环境保护详情-查看--是否成功", str);

                        JSONObject jb = jsonObject.getJSONObject("rows");

                        // Keys read with plain getString/getInt are required, and a missing one
                        // throws into the catch below, which closes the page. Keys guarded with
                        // has() fall back to defaults: isReal 0, credit from R.integer.credit,
                        // partNum 0, range 0, "无" for the trip fields.
                        post = new Travelfriends();
                        User user = new User();

                        //json对象拿取值（人）
                        JSONObject jb2 = jb.getJSONObject("user");
                        user.setNickname(jb2.getString("nickname"));
                        user.setUsername(jb2.getString("username"));
                        post.setTmpTotal(jb.getInt("tmpTotal"));

                        user.setGrade(jb2.getInt("grade"));
                        user.setUrlImg(jb2.getString("urlImg"));
                        user.setSign(jb2.getString("sign"));
                        user.setIsReal(jb2.has("isReal") ? jb2.getInt("isReal") : 0);//是否实名
                        //信用
                        user.setCredit(jb2.has("credit") ? jb2.getInt("credit") : getResources().getInteger(R.integer.credit));
                        user.setCredit2(jb2.has("partNum") ? jb2.getInt("partNum") : 0);//交易

                        user.setDbid(jb2.getString("dbid"));
                        user.setUsername(jb2.has("username") ? jb2.getString("username") : "7975333");

                        post.setRange(jb.has("range") ? jb.getLong("range") : 0);//range
                        post.setDetailedAddress(jb.has("detailedAddress")
                                ? jb.getString("detailedAddress") : "无位置");
                        Log.d(TAG, "网名: " + jb2.getString("nickname"));

                        //动态内容填充：
                        post.setCreateDate(jb.getLong("createDate"));
                        post.setAsk(jb.has("ask") ? jb.getString("ask") : "无");
                        post.setStartPlace(jb.has("startPlace") ? jb.getString("startPlace") : "无");
                        post.setStartTime(jb.has("startTime") ? jb.getString("startTime") : "无");
                        post.setTermini(jb.has("termini") ? jb.getString("termini") : "无");

                        post.setDetaile(jb.getString("detaile"));
                        //用来判断是不是我的单（帮与被帮）
                        post.setHelporshare(jb.getInt("helporshare"));
                        post.setMsgStatus(jb.getInt("msgStatus"));
                        post.setIsInvalid(jb.has("isInvalid") ? jb.getInt("isInvalid") : 0);

                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");

                        post.setTmpTotal(jb.getInt("tmpTotal"));
                        post.setIsReward(jb.getInt("isReward"));
                        post.setFlag(jb.getInt("flag"));
                        Log.d("顶顶顶--进来页面解析的数据====", jb.getInt("flag") + "");
                        post.setReviewNum(jb.getInt("reviewNum"));
                        post.setPraise(jb.getInt("praise"));

                        Log.d(TAG, "解析顶数: " + jb.getInt("praise"));
                        Log.d(TAG, "解析留言: " + jb.getInt("reviewNum"));

                        post.setDbid(jb.getString("dbid"));//dbid

                        // Kept apart from post so goPingLun and goZan can send it without going
                        // through post.
                        msgdbid = jb.getString("dbid");

                        post.setTfType(jb.getString("tfType"));//帮帮类型
                        typedbid = jb.getString("tfType");
                        post.setTitle(jb.getString("title"));//主题

                        //**********************活动相关*************************

                        if (jb.has("mainImg")) {
                            post.setMainImg(jb.getString("mainImg"));
                        }

                        //**********************活动相关*************************


                        JSONArray pinglun_array = jb.getJSONArray("listComm");// 动态评论内容填充：
                        Log.d(TAG, "所有的评论: listComm:" + pinglun_array);

                        // The list is created once and then cleared, so a reload from
                        // onActivityResult replaces the rows in place.
                        if (list == null) {
                            list = new ArrayList<CommentBean>();
                        }
                        list.clear();

                        //评论条目
                        for (int i = 0; i < pinglun_array.length(); i++) {
                            JSONObject pinglun_object = pinglun_array.getJSONObject(i);

                            //评论人：
                            JSONObject pinglunren_object = pinglun_object
                                    .getJSONObject("user");

                            Log.d(TAG, "当前显示第" + i + "的评论" + pinglun_object);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + pinglunren_object);
                            CommentBean comntentBean = new CommentBean();
                            comntentBean.setUrlImg(pinglunren_object.getString("urlImg"));
                            comntentBean.setCommentNickname(pinglunren_object.getString("nickname"));
                            comntentBean.setCommentContent(pinglun_object.getString("detaile"));
                            comntentBean.setCommentTime(pinglun_object.getLong("createDate"));

                            comntentBean.setDbid(pinglun_object.getString("dbid"));//评论的dbid


                            comntentBean.setCreateBy(pinglun_object.getString("createBy"));//评论的人的dbid

                            comntentBean.setCredit(pinglunren_object.getInt("credit"));//评论的人的信用值
                            comntentBean.setPartNum(pinglunren_object.getInt("partNum"));//评论的人的交易数
                            //评论人是否实名
                            comntentBean.setIsReal(pinglunren_object.getInt("isReal"));

                            Log.d(TAG, "评论人的信用: " + pinglunren_object.getInt("credit"));
                            JSONArray listRe = pinglun_object.getJSONArray("listRe");//当前的回复
                            List<ReplyBean> relist = new ArrayList<ReplyBean>();
                            for (int j = 0; j < listRe.length(); j++) {
                                JSONObject huiFuThis = listRe.getJSONObject(j);
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + pinglun_object);
                                JSONObject replyUser = huiFuThis
                                        .getJSONObject("user");//回复人

                                ReplyBean replyBean = new ReplyBean();
                                replyBean.setReplyContent(huiFuThis.getString("detaile"));
                                //回复人-userdbid
                                replyBean.setReplydbid(replyUser.getString("dbid"));
                                //回复人-netName
                                replyBean.setReplyNickname(replyUser.getString("nickname"));

                                //评论人-netName
                                replyBean.setCommentNickname(pinglunren_object.getString("nickname"));

                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名："
                                        + replyUser.getString("nickname"));
                                // The reply bean gets the parent comment's dbid, not an id of the
                                // reply itself.
                                replyBean.setDbid(pinglun_object.getString("dbid"));//评论dbid

                                relist.add(replyBean);

                            }
                            comntentBean.setReplyList(relist);

                            list.add(comntentBean);

                        }
                        // Called with the freshly filled list and the comment-area layout before
                        // the header is drawn.
                        PublicGo.shaFaImg(activity, list, ll_wangluo);
                        // The user is attached only after every comment has parsed, so updateView
                        // never sees a post without a user.
                        post.setUser(user);
                        // View updates are left to the handler; message 1 then triggers message 3,
                        // so the adapter is created on the first load.
                        handler.sendEmptyMessage(1);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context,
                            "网络错误稍后再试!");
                    activity.finish();
                }
                // Runs after both a successful parse and a caught exception; onFinished dismisses
                // the loader again.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("环境保护详情-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context,
                        "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("环境保护详情-第三个", "" + cex);
                activity.dismissLoad();
                ToastUtils.showShortToast(context,
                        "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("环境保护详情-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    // 顶部分割线填充内容：
    private TextView content;
    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                //判断是回复
                isReply = true;
                position = (Integer) msg.obj;
                mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);
                FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
                onFocusChange(true);
            }
        }
    };

    /**
     * 初始化数据
     */
    private void init() {
        if (adapter == null) {
            adapter = new CommentAdapter(activity, this, getCommentData(),
                    R.layout.comment_item, handlerPL);
            commentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 评论数据
     *
     * @return
     */
    private List<CommentBean> getCommentData() {
        return list;
    }


    //自动弹出输入法
    private void onFocusChange(final boolean hasFocus) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) FinishProjectPopupWindows.commentEdit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {

                    //如果输入法在窗口上已经显示，则隐藏，反之则显示
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // 设置可获得焦点
                    FinishProjectPopupWindows.commentEdit.setFocusable(true);
                    FinishProjectPopupWindows.commentEdit.requestFocus();

                } else {
                    //隐藏输入法
                    imm.hideSoftInputFromWindow(FinishProjectPopupWindows.commentEdit.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    /**
     * 回复评论
     */
    private void replyComment() {

        goHuiFU();
    }

    private RelativeLayout fanhui;

    /**
     * 发表评论
     */
    public void doPinLunWrite() {
        isReply = false;
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private Button btn_canyu;
    private Button btn_tiwen;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                // Without a loaded post only the index is added and setResult is skipped, so the
                // caller gets the default cancelled result.
                intent.putExtra("index", currentIndex);

                if (post != null) {
                    intent.putExtra("dingNum", post.getPraise());
                    intent.putExtra("pingNum", post.getReviewNum());
                    intent.putExtra("flag", post.getFlag());
                    setResult(2, intent);
                }
                finish();
                break;
            case R.id.btn_canyu:
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The author cannot join their own post. helporshare 1 sends a JieDan request
                    // straight away, 2 opens AaddressGXJDActivity with request code 6, and any
                    // other value does nothing.
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan));
                        return;
                    } else {
                        if (post.getHelporshare() == 1) {
                            //接单
                            new JieDan(1, activity.app.getUser_2().getDbid(), msgdbid, typedbid, "", "", "", context, activity).goJieKou();
                        } else if (post.getHelporshare() == 2) {
                            Intent intent2 = new Intent(context, AaddressGXJDActivity.class);
                            intent2.putExtra("xiaoxiDbid", post.getDbid());
                            intent2.putExtra("twoType", post.getTfType());
                            startActivityForResult(intent2, 6);
                        }
                    }
                }
                break;
            //头像进入public界面：
            case R.id.touxiang:
                // Tapping your own avatar does nothing; tapping another user's opens their
                // Personage page.
                if (activity.app.getUser_2() != null) {
                    if (!activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {
                        Intent intent3 = new Intent(context, Personage.class);
                        intent3.putExtra("dbid", post.getUser().getDbid());
                        startActivity(intent3);
                    }
                } else {
                    Intent intent3 = new Intent(context, LoginActivity.class);
                    startActivity(intent3);
                }
                break;
            //打赏
            case R.id.shang:
                // The dialog returns the amount as text, converted with Double.parseDouble; for
                // example "5.5" becomes 5.5 and is sent as "totle" with payType "5". The pay
                // screen uses request code 1; result 1 bumps the tip count in onActivityResult.
                // confirmDialog is assigned at create() before the dialog can be shown or clicked,
                // so the listeners can dismiss it.
                if (activity.app.getUser_2() != null) {
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(
                            context);
                    customBuilder
                            .setOkBtn("去 打 赏")
                            .setPositiveListener(
                                    new ConfirmShangDialog.Builder.ClickListener() {

                                        @Override
                                        public void click(String money) {
                                            Intent intent = new Intent(context,
                                                    PayActivity.class);
                                            intent.putExtra("totle", Double.parseDouble(money));
                                            Log.d(TAG, "打赏的钱: " + money);
                                            intent.putExtra("rrbMoney", 0);
                                            intent.putExtra("rmbMoney", 0);
                                            intent.putExtra("dbid", dbid);
                                            intent.putExtra("twotype", post.getTfType());
                                            intent.putExtra("payType", "5");
                                            intent.putExtra("subject", getResources().getString(R.string.dd3_shang));
                                            startActivityForResult(intent, 1);
                                            confirmDialog.dismiss();
                                        }
                                    });
                    customBuilder
                            .setNegativeListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmDialog.dismiss();
                                        }
                                    });
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.ding_ll:
                //点顶-登录处理
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", "" + post.getFlag());
                    // flag 0 sends a like; flag 1 shows PublicGo.noDing's notice instead, so a
                    // user cannot like twice from this screen.
                    if (post.getFlag() == 0) {
                        goZan();
                    } else if (post.getFlag() == 1) {
                        PublicGo.noDing(getApplicationContext());
                    }
                }
                break;
            case R.id.pinlun_write:
                //写评论-登录处理
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    doPinLunWrite();
                }
                break;
            case R.id.lxfbz://留言反馈联系他
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Opens a chat with the author's username unless the signed-in user is the
                    // author.
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan2));
                    } else {
                        new LiaoTian(activity, context, post.getUser().getUsername()).liaotian();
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
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {

            RequestParams params = new RequestParams(Constants.URL
                    + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter(
                    "sign",
                    MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
                            + Constants.APP_SECRET));

            params.addParameter("msgdbid", msgdbid);//消息的dbid
            params.addParameter("commentdetaile", detaile);//评论内容
            params.addParameter("typedbid", typedbid);//二级分类
            params.addParameter("userdbid", app.getUser_2().getDbid());//用户dbid

            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "评论内容: " + detaile);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            Log.d(TAG, "用户的dbid: " + PublicGo.userdbid);

            x.http().post(params, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级-成功请求的结果", result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // 获取resp_code的value（判断是否成功）

                        String respCode = jsonObject.getString("resp_code");

                        if (respCode.equals("000000")) {
                            // 请求成功 获取resp_message的value
                            String str = jsonObject.getString("resp_message");
                            Log.d("环境保护2级-查看--是否为000", respCode);
                            Log.d("环境保护2级-查看--是否成功", str);

                            JSONObject jb = jsonObject.getJSONObject("data");

                            bean_p = new CommentBean();
                            //json对象拿取值
                            bean_p.setDbid(jb.getString("dbid"));
                            Log.d(TAG, "刚刚写的评论dbid: ");

                            //评论人：
                            JSONObject jb2 = jb.getJSONObject("user");
                            //信用
                            bean_p.setCredit(jb2.has("credit") ? jb2.getInt("credit") : getResources().getInteger(R.integer.credit));
                            //交易单数
                            bean_p.setPartNum(jb2.has("partNum") ? jb2.getInt("partNum") : 0);
                            bean_p.setIsReal(jb2.has("isReal") ? jb2.getInt("isReal") : 0);
                            //评论人的网名
                            bean_p.setCommentNickname(jb2.getString("nickname"));//评论人
                            //评论的头像
                            bean_p.setUrlImg(jb2.getString("urlImg"));
                            Log.d(TAG, "头像地址: " + jb2.getString("urlImg"));
                            //评论人的dbid
                            bean_p.setCreateBy(jb2.getString("dbid"));
                            bean_p.setCommentTime(jb.getLong("createDate"));
                            bean_p.setCommentContent(jb.getString("detaile"));
                            //刷新评论条目：
                            post.setReviewNum(post.getReviewNum() + 1);
                            handler.sendEmptyMessage(1);
                            list.add(0, bean_p);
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
     * 回复评论
     */
    private void goHuiFU() {

        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL
                    + "/app/replyInterface/insertReply");

            Log.d("环境保护详情-连接借口？？？", "" + params);
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter(
                    "sign",
                    MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
                            + Constants.APP_SECRET));

            // position was set by handlerPL message 10 just before the popup opened, so it points
            // at the comment whose row raised the reply.
            params.addParameter("comdbid", list.get(position).getDbid());//被评论的dbid

            params.addParameter("detaile", FinishProjectPopupWindows.inputText());//回复内容
            params.addParameter("userdbid", app.getUser_2().getDbid());//回复人dbid

            Log.d(TAG, "被评论的dbid: " + list.get(position).getDbid());
            Log.d(TAG, "回复内容: " + FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: " + PublicGo.userdbid);

            x.http().post(params, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // 获取resp_code的value（判断是否成功）

                        String respCode = jsonObject.getString("resp_code");

                        if (respCode.equals("000000")) {
                            // 请求成功 获取resp_message的value
                            String str = jsonObject.getString("resp_message");
                            JSONObject jb = jsonObject.getJSONObject("reply");
                            ReplyBean rb = new ReplyBean();
                            rb.setCommentNickname(list.get(position).getCommentNickname());
                            rb.setReplyNickname("我");
                            rb.setReplyContent(jb.getString("detaile"));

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
     * 点赞/顶
     */
    public void goZan() {

        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {

            RequestParams params = new RequestParams(Constants.URL
                    + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", "" + params);
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter(
                    "sign",
                    MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
                            + Constants.APP_SECRET));
            //点赞用户
            if (activity.app.getUser_2() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid());
            }

            params.addParameter("msgdbid", msgdbid);//消息的dbid

            params.addParameter("msgtype", typedbid);//二级分类

            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "消息的二级分类: " + typedbid);

            x.http().post(params, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // 获取resp_code的value（判断是否成功）

                        String respCode = jsonObject.getString("resp_code");

                        if (respCode.equals("000000")) {
                            // 请求成功 获取resp_message的value
                            String str = jsonObject.getString("resp_message");
                            Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", str);

                            //返回 多少顶（给用户看吧）
                            int data = jsonObject.getInt("data");

                            int reward = jsonObject.getInt("reward");
                            Log.d(TAG, "解析reward: " + reward);
                            // A non-zero reward is added to the locally stored user's balance; for
                            // example, 10 plus a reward of 2 stores 12, and timex runs. A zero
                            // reward only calls time0.
                            if (reward != 0) {


                                Log.d(TAG, "QQQQ目前仁民: " + app.getUser_2().getRrb());
                                app.getUser_2().setRrb(app.getUser_2().getRrb() + reward);

                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + app.getUser_2().getRrb());

                                PublicGo.timex(context);

                            } else {

                                PublicGo.time0(context);

                            }
                            //flag返回值：
                            int f = jsonObject.getInt("flag");

                            // The count label is set here directly. post keeps the same praise and
                            // flag values, so the back paths return them, and message 2 switches
                            // the icon to the filled drawable.
                            ding_number.setText(data + "");
                            post.setPraise(data);//赋值给点赞，执行刷新数据
                            post.setFlag(f);
                            handler.sendEmptyMessage(2);
                            //评论的数据改变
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

    /**
     * Back builds the same result as the fanhui button: code 2 with the index, counts and flag,
     * but only when the post has loaded. The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            intent.putExtra("index", currentIndex);
            if (post != null) {
                intent.putExtra("dingNum", post.getPraise());
                intent.putExtra("pingNum", post.getReviewNum());
                intent.putExtra("flag", post.getFlag());
                setResult(2, intent);
            }

            finish();
            Log.d(TAG, "里面点击--发送");
        }

        return false;
    }

    /**
     * resultCode 5, from any request, empties the list, refreshes the adapter and reloads
     * everything through getData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果从查看所有评论返回并更新了，那么刷新数据！
        if (resultCode == 5) {
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
        /**
         * 打赏返回：
         */
        if (requestCode == 1 && resultCode == 1) {
            // For example, a count of 3 becomes 4 and dashang redraws the label at once, without
            // asking the server again.
            numberD++;
            dashang();
        }
        // A result 6 is passed straight on: the counts are copied into the result intent and this
        // page closes with result 6 as well.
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
     * 显示打赏人数
     */
    public void dashang() {
        Log.d(TAG, "回来的number: " + numberD);
        if (numberD != 0) {
            lookShang.setVisibility(View.VISIBLE);
            lookShang.setText(numberD + getResources().getString(R.string.dsrds));
            lookShang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LookDaShangActivity.class);
                    intent.putExtra("msgdbid", post.getDbid());
                    intent.putExtra("username", post.getUser().getNickname());
                    intent.putExtra("urlimg", post.getUser().getUrlImg());
                    intent.putExtra("title", post.getTitle());
                    intent.putExtra("time", post.getCreateDate());
                    intent.putExtra("className", getResources().getString(R.string.className_jylx));
                    startActivity(intent);
                }
            });
        } else {
            lookShang.setVisibility(View.GONE);
        }
    }


    /**
     * Asks for the tip count of the intent's dbid and stores recordCount in numberD. Whichever of
     * this and getData finishes last draws the label: if post is already loaded, dashang runs
     * here; otherwise updateView's own dashang call picks up the stored value. Errors and cancels
     * are only logged, and numberD keeps its previous value.
     */
    public void rewardCount() {
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL
                + "/app/reward/rewardCount");

        Log.d("(总打赏人数)-连接借口？？？", "" + params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter(
                "sign",
                MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID
                        + Constants.APP_SECRET));
        params.addParameter("msgdbid", dbid);


        x.http().post(params, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String respCode = jsonObject.getString("resp_code");

                    if (respCode.equals("000000")) {
                        numberD = jsonObject.getInt("recordCount");
                        if (post != null) {
                            dashang();
                        }
                    }
                    Log.d("(总打赏人数)详情-number", numberD + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when getData's loader is still needed; both requests dismiss the same
                // loader shown by getData.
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
            }

            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
            }
        });
    }
}
