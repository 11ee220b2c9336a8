/*
 * Shows the detail page of one product-trade post and lets a logged-in user like it, comment,
 * reply, tip, join or message its author. onCreate reads "dbid" and "index" from the launching
 * intent, binds the views, and fires two independent POST requests: getData for the post and its
 * comments, and rewardCount for the number of tippers. getData fills the shared fields post, list,
 * msgdbid and typedbid, then sends message 1 to handler. Message 1 runs updateView and then
 * message 3, which builds or refreshes the comment adapter. Comment, reply and like requests read
 * those fields and change them, so they only work after a successful load. Leaving through the
 * back arrow, the back key or result code 6 hands the index, praise count, review count and like
 * flag back to the caller with setResult.
 */
package com.pritetix.wenke.rrbtext.activity9_7;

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
 * 此类用于：产品买卖详情页面
 */
public class ProductActivity2 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Productdeal";


    // 布局上的常量
    private TextView name, time, title, gxqm, content;  // 姓名,时间，标题，更新签名，内容
    private ImageView touxiang, vip;   // 头像 ，vip
    private MyGridView gv_images, gv_images9;   // 图片
    private TextView credit1, credit2;   // 信用
    private Button btn_canyu;   //参与金额

    private LinearLayout ding_ll, lxfbz;  // 点按钮，联系他
    private ImageView goDing_iv, shiming; // 顶按钮的图标ding_ll，实名
    private TextView ding_number, pinglun_number; // 顶数量，评论数量
    private LinearLayout youcany, dongTaiImg, shang;//捞大米人ID，参与人头像，打赏
    private TextView weizi, shafa, xsje, djsTime;   //位置,沙发 ，线上金额，倒计时
    private LinearLayout ll_fengxiang, ll_quanbu; // 分享layout
    private RelativeLayout rl4, pinlun_write, ll_wangluo;// 图片和评论点击编辑

    private ImageView imgfl;


    private List<CommentBean> list;
    /**
     * Holds the launching intent. The same object is reused as the result intent, so the caller
     * receives its original extras plus "index", "dingNum", "pingNum" and "flag".
     */
    private Intent intent = null;


    private BaseActivity activity;


    /**
     * Stays null until getData parses a successful response. The back arrow, the back key, the
     * share button, handler messages 1 and 3 and rewardCount all check it before use.
     */
    private Productdeal post;
    /**
     * dbid comes from the launching intent and keys the detail fetch, the tip count, sharing and
     * payment. msgdbid and typedbid are copied from the response's "dbid" and "pdType" and are
     * read by the comment, like and join requests. detaile holds the comment text captured just
     * before goPingLun runs.
     */
    private String dbid, msgdbid, detaile, typedbid;
    private Context context;

    /**
     * Runs on the looper of the thread that constructs the activity. Message 1 fills the views and
     * then queues message 3, so the adapter is built or refreshed only after updateView has
     * finished. Messages 1 and 3 do nothing while post is null. Message 2 only switches the like
     * icon to the filled image.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (post != null) {
                        updateView();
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

    private TextView lookShang;
    /**
     * Number of people who tipped. rewardCount sets it, a successful payment return adds 1, and
     * dashang renders it.
     */
    int numberD = 0;   // 打赏人数
    private NoScrollListView commentList;
    private CommentAdapter adapter;
    /**
     * Row position of this post in the caller's list, read from the "index" extra (0 if absent).
     * It is returned unchanged so the caller knows which row to update.
     */
    private int currentIndex = 0;   // 列表中的位置
    /**
     * Chooses what the popup's send button does: true after a reply click (handlerPL message 10)
     * sends a reply, false after doPinLunWrite posts a new top-level comment.
     */
    private boolean isReply;
    private FinishProjectPopupWindows mFinishProjectPopupWindow;
    private ScrollView mScrollView;
    private ConfirmShangDialog confirmDialog;
    /**
     * Comment built from the savecomment response. It is inserted at index 0 of list so the newest
     * comment appears first.
     */
    private CommentBean bean_p;
    private Button btn_tiwen;
    private TextView look_quanbu;//查看全部
    private RelativeLayout fanhui;

    /**
     * 创建Activity调用1次
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and every view lookup come first, because initOnClick attaches listeners to
        // fields that initView and initViewCanyu fill.
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product2);
        context = this;
        activity = this;

        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launcher must supply extras. getString returns null if "dbid" is missing, and getInt
        // falls back to 0 when "index" is absent.
        dbid = bundle.getString("dbid");
        currentIndex = bundle.getInt("index");

        Log.d(TAG, "接受的dbid: " + dbid);


        initView();  // 初始化控件
        initViewPinglun();  //评论
        initViewCanyu(); //参与
        initOnClick();
        // getData and rewardCount run at the same time and may finish in either order. rewardCount
        // therefore renders only once post exists, and updateView calls dashang again to show a
        // count that arrived earlier.
        getData();   // 获取详情
        rewardCount();  //打赏
        popupWindows();
    }

    /**
     * Most targets share this activity's onClick switch. Share uses its own listener so it can
     * ignore clicks until the post has loaded.
     */
    private void initOnClick() {
        btn_canyu.setOnClickListener(this);
        ding_ll.setOnClickListener(this);//点赞
        fanhui.setOnClickListener(this); //返回
        pinlun_write.setOnClickListener(this);//写评论
        lxfbz.setOnClickListener(this);//联系Ta
        touxiang.setOnClickListener(this);//头像进入下个页面
        shang.setOnClickListener(this); //打赏
        ll_fengxiang.setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View v) {
                if (post == null) {
                    return;
                }
                // Passes the title, the detail text, the launch dbid and the class-name string
                // resource to BaseActivity.fenXiang.
                activity.fenXiang(post.getTitle(), post.getDetaile(), dbid, getResources().getString(R.string.className_cpmm));
            }
        });
    }

    /**
     * Besides lookups, wires the "view all" link. Anonymous users go to login; others open the
     * full comment list with request code 5.
     */
    private void initViewCanyu() {
        xsje = (TextView) findViewById(R.id.xsje);
        gv_images = (MyGridView) findViewById(R.id.gv_images);//图片
        look_quanbu = (TextView) findViewById(R.id.look_quanbu);  //查看全部
        look_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.app.getUser_2() == null) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent intent = new Intent(context, QBPLActivity.class);
                    intent.putExtra("msgDbid", dbid);
                    // onActivityResult reacts to result code 5 regardless of request code: it
                    // discards the comments and reloads the whole page.
                    startActivityForResult(intent, 5);
                }
            }
        });

    }

    /**
     * The popup receives itemsOnClick, whose commentButton branch sends either a comment or a
     * reply depending on isReply.
     */
    private void popupWindows() {//評論輸入框
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
    }


    // 评论列表
    private void initViewPinglun() {
        commentList = (NoScrollListView) findViewById(R.id.commentList);
    }


    private void initView() {
        ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        djsTime = (TextView) findViewById(R.id.djsTime);
        lookShang = (TextView) findViewById(R.id.lookShang);
        weizi = (TextView) findViewById(R.id.weizi);
        ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);
        gv_images9 = (MyGridView) findViewById(R.id.gv_images9);//图片
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        imgfl = (ImageView) findViewById(R.id.imgfl);
        shiming = (ImageView) findViewById(R.id.shiming);
        credit1 = (TextView) findViewById(R.id.credit1);
        credit2 = (TextView) findViewById(R.id.credit2);
        goDing_iv = (ImageView) findViewById(R.id.iv_ding);


        shafa = (TextView) findViewById(R.id.shafa);//沙发
        pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);// 去评论

        fanhui = (RelativeLayout) findViewById(R.id.fanhui);

        lxfbz = (LinearLayout) findViewById(R.id.lxfbz);
        ding_ll = (LinearLayout) findViewById(R.id.ding_ll);

        mScrollView = (ScrollView) findViewById(R.id.ScrollView);

        touxiang = (ImageView) findViewById(R.id.touxiang);//头像
        shang = (LinearLayout) findViewById(R.id.shang);//打赏
        name = (TextView) findViewById(R.id.home_help_Address);
        vip = (ImageView) findViewById(R.id.home_help_vip);
        time = (TextView) findViewById(R.id.time);
        gxqm = (TextView) findViewById(R.id.qianming);
        title = (TextView) findViewById(R.id.info_tv_content);
        content = (TextView) findViewById(R.id.Content);//问题描述
        dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);
        ding_number = (TextView) findViewById(R.id.ding_number);//底部顶，评论人数
        pinglun_number = (TextView) findViewById(R.id.pinglun_number);//底部顶，评论人数

        btn_canyu = (Button) findViewById(R.id.btn_canyu);// 参与金额

    }

    /**
     * 此时访问服务器完毕，正常获得数据实体，拿到要显示的数据，进行显示
     */
    public void updateView() {

        // Reached only through handler message 1 after getData has set post and its user. dashang
        // runs first so a tip count that arrived before the post becomes visible.
        dashang();
        User user = post.getUser();
        Log.d(TAG, "updateView: " + user);
        PublicGo.setImageNew(touxiang, user.getUrlImg());// 头像

        Log.d(TAG, "updateView: 头像");
        name.setText(user.getNickname());//名字
        Log.d(TAG, "网名 " + user.getNickname());
        vip.setImageResource(PublicGo.imgVIP(user.getGrade()));//VIP
        // Credit is shown after a " | " separator, and credit2, which holds the parsed partNum,
        // gets the suffix "单", e.g. 4 becomes "4单".
        credit1.setText(" | " + user.getCredit());//信用--应得
        credit2.setText("" + user.getCredit2() + "单");//信用--其他
        Log.d(TAG, "等级 " + user.getGrade());

        time.setText(PublicGo.createDate(post.getCreateDate()));//时间

        title.setText(post.getTitle());//标题--描述
        content.setText(post.getDetaile());//标题--描述

        //（底部）点赞数量
        String praiseText = PublicGo.dingNumber(post.getPraise());
        ding_number.setText(praiseText);
        Log.d(TAG, "显示顶: " + praiseText);

        //（底部）评论数量
        String reviewNumText = PublicGo.dingNumber(post.getReviewNum());
        pinglun_number.setText(reviewNumText);
        Log.d(TAG, "显示留言: " + reviewNumText);


        //（实名）认证图标
        if (user.getIsReal() == 0) {
            shiming.setVisibility(View.GONE);
        } else {
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }

        imgfl.setImageResource(R.mipmap.newcpmm);


        // mainImg is null when the response lacks it. Null or empty hides the image row rl4;
        // otherwise AUTO_GridView lays the image string out in gv_images9.
        if (post.getMainImg() == null || post.getMainImg().equals("")) {
            rl4.setVisibility(View.GONE);
        } else {
            rl4.setVisibility(View.VISIBLE);
            new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
        }

        int msgStatus = post.getMsgStatus();
        int isInvalid = post.getIsInvalid();

        //判断是否顶过
        Log.d("顶顶顶--初始数据--决定什么图标===", "" + post.getFlag());
        // Flag 0 shows the hollow "no" icon and flag 1 the filled "yes" icon. Any other value
        // leaves whatever icon was there.
        if (post.getFlag() == 0) {
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", "" + post.getFlag());
        } else if (post.getFlag() == 1) {
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:", "" + post.getFlag());
        }

        // 是否显示参与金额
        if (post.getTmpTotal() == 0) {
            xsje.setText("免费");

        } else {
            xsje.setText(post.getTmpTotal() + "元");
        }

        //倒计时(参与)
        djsTime.setText(PublicGo.timeDJS(post.getCreateDate()));
        //位置
        weizi.setText(post.getDetailedAddress());

        //是否显示查看全部
        if (post.getReviewNum() > 5) {
            ll_quanbu.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 此时访问服务器，进行网络访问，返回结果JSON
     */
    private void getData() {
        // The loading indicator is dismissed in onSuccess, onError, onCancelled and again in
        // onFinished.
        activity.showLoad("正在加载");
        Log.d("环境保护详情-进行..", "initData");

        RequestParams params = new RequestParams(Constants.URL + "/app/cpmmInterface/cpmmxq");
        Log.d("环境保护详情-连接借口？？？", "" + params);

        // One timestamp string feeds both the "timestamp" parameter and the MD5 signature over
        // TYPE + timestamp + APP_ID + APP_SECRET, so the two always match. Every request in this
        // class signs the same way.
        String currentTimeMillis = System.currentTimeMillis() + "";

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");  // 规范结构头，必须
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", currentTimeMillis + "");
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + currentTimeMillis + Constants.APP_ID + Constants.APP_SECRET));

        params.addParameter("msgdbid", dbid);   // 这里把消息ID也传过去
        // An empty userdbid is sent when no one is logged in. Otherwise the current user's dbid
        // goes with the request.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        /**
         * 网络访问
         */
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("环境保护详情详情-成功请求的结果", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String resp_code = jsonObject.getString("resp_code");
                    // "000000" is the only success code. Any other code, or any exception while
                    // parsing, shows a toast and closes the activity.
                    if (resp_code.equals("000000")) {
                        String resp_message = jsonObject.getString("resp_message");

                        Log.d("环境保护详情-查看--是否为000", resp_code);
                        Log.d("环境保护详情-查看--是否成功", resp_message);

                        // "rows" holds the post itself, and its nested "user" object describes the
                        // author.
                        JSONObject object = jsonObject.getJSONObject("rows");

                        post = new Productdeal();

                        User user = new User();
                        JSONObject object_user = object.getJSONObject("user");
                        user.setNickname(object_user.getString("nickname"));
                        user.setUsername(object_user.getString("username"));

                        post.setTmpTotal(object.getInt("tmpTotal"));
                        user.setGrade(object_user.getInt("grade"));
                        user.setUrlImg(object_user.getString("urlImg"));
                        user.setSign(object_user.getString("sign"));

                        // Optional author fields get defaults when absent: isReal 0, credit from
                        // the R.integer.credit resource, partNum 0.
                        int isReal = 0;
                        if (object_user.has("isReal")) {
                            isReal = object_user.getInt("isReal");
                        }
                        user.setIsReal(isReal);

                        int credit = 00;
                        if (object_user.has("credit")) {
                            credit = object_user.getInt("credit");
                        } else {
                            credit = getResources().getInteger(R.integer.credit);
                        }
                        user.setCredit(credit);


                        // partNum is stored as credit2 and appears as "N单" in updateView.
                        int partNum = 0;
                        if (object_user.has("partNum")) {
                            partNum = object_user.getInt("partNum");
                        }
                        user.setCredit2(partNum);
                        user.setDbid(object_user.getString("dbid"));

                        String username = "7975333";
                        if (object_user.has("username")) {
                            username = object_user.getString("username");
                        }
                        user.setUsername(username);

                        // range and isInvalid default to 0, and detailedAddress defaults to "无位置",
                        // when the keys are missing.
                        long range = 0;
                        if (object.has("range")) {
                            range = object.getLong("range");
                        }
                        post.setRange(range);


                        String detailedAddress = "无位置";
                        if (object.has("detailedAddress")) {
                            detailedAddress = object.getString("detailedAddress");
                        }
                        post.setDetailedAddress(detailedAddress);

                        Log.d(TAG, "网名: " + object_user.getString("nickname"));

                        post.setCreateDate(object.getLong("createDate"));
                        post.setDetaile(object.getString("detaile"));
                        post.setHelporshare(object.getInt("helporshare"));
                        post.setMsgStatus(object.getInt("msgStatus"));

                        int isInvalid = 0;
                        if (object.has("isInvalid")) {
                            isInvalid = object.getInt("isInvalid");
                        }
                        post.setIsInvalid(isInvalid);


                        Log.d(TAG, "2级页面新数据（2017-1-3）：");

                        Log.d(TAG, "2级页面新数据（2017-1-3）：");

                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        post.setTmpTotal(object.getInt("tmpTotal")); // 参与需要的金币
                        post.setIsReward(object.getInt("isReward"));
                        // Flag 0 means not yet liked and 1 means liked. Both updateView and the
                        // like button branch on it.
                        post.setFlag(object.getInt("flag"));  // 是否已赞
                        Log.d("顶顶顶--进来页面解析的数据====", object.getInt("flag") + "");
                        post.setReviewNum(object.getInt("reviewNum"));// 留言
                        post.setPraise(object.getInt("praise"));// 顶数
                        Log.d(TAG, "解析顶数: " + object.getInt("praise"));
                        Log.d(TAG, "解析留言: " + object.getInt("reviewNum"));

                        post.setDbid(object.getString("dbid"));


                        // msgdbid and typedbid are set only here, so comment, like and join
                        // requests depend on a completed load.
                        msgdbid = object.getString("dbid");
                        post.setPdType(object.getString("pdType"));// 二级分类
                        typedbid = object.getString("pdType");
                        post.setTitle(object.getString("title"));// 标题


                        // mainImg is optional and left unset when absent; updateView then hides
                        // the image row.
                        if (object.has("mainImg")) {
                            post.setMainImg(object.getString("mainImg"));// 图片
                        }

                        // 评论模块
                        JSONArray array = object.getJSONArray("listComm");
                        Log.d(TAG, "所有的评论: listComm:" + array);

                        // A new list object is built on every load. onActivityResult sets adapter
                        // to null before reloading so init creates a fresh adapter around this
                        // list.
                        list = new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {

                            // 评论第一层
                            JSONObject jsonObject_pingLun = array.getJSONObject(i); // 所有评论里面的第i个评论
                            JSONObject object_user_2 = jsonObject_pingLun.getJSONObject("user"); // 评论人

                            Log.d(TAG, "当前显示第" + i + "的评论" + jsonObject_pingLun);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + object_user_2);

                            // 新建一个评论实体
                            final CommentBean commentBean = new CommentBean();

                            commentBean.setUrlImg(object_user_2.getString("urlImg"));   // 头像
                            commentBean.setCommentNickname(object_user_2.getString("nickname"));  // 名字
                            commentBean.setCommentContent(jsonObject_pingLun.getString("detaile"));// 评论内容
                            commentBean.setCommentTime(jsonObject_pingLun.getLong("createDate")); // 评论时间


                            commentBean.setDbid(jsonObject_pingLun.getString("dbid"));
                            commentBean.setCreateBy(jsonObject_pingLun.getString("createBy"));

                            commentBean.setCredit(object_user_2.getInt("credit"));// 信用等级
                            commentBean.setPartNum(object_user_2.getInt("partNum"));   //参与次数
                            commentBean.setIsReal(object_user_2.getInt("isReal"));// 是否实名认证


                            Log.d(TAG, "评论人的信用: " + object_user_2.getInt("credit"));

                            JSONArray listRe = jsonObject_pingLun.getJSONArray("listRe"); // 评论下的回复列表
                            ReplyBean replyBean;  // 回复实体

                            // 回复第二层
                            final List<ReplyBean> replyList = new ArrayList<>();
                            // Each reply records its content, the replier's dbid and nickname, and
                            // the nickname of the comment it answers.
                            for (int j = 0; j < listRe.length(); j++) {  // 将所有回复复制
                                JSONObject jsonObject_huiFu = listRe.getJSONObject(j); // 当前被遍历到的回复

                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + jsonObject_pingLun);
                                JSONObject object_user_3 = jsonObject_huiFu.getJSONObject("user"); // 回复人

                                replyBean = new ReplyBean();

                                replyBean.setReplyContent(jsonObject_huiFu.getString("detaile"));// 回复内容
                                replyBean.setReplydbid(object_user_3.getString("dbid"));// 回复人的DBID
                                replyBean.setReplyNickname(object_user_3.getString("nickname"));// 回复人的网名
                                replyBean.setCommentNickname(object_user_2.getString("nickname"));  // 评论人的名字

                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + object_user_3.getString("nickname"));
                                // The reply's dbid is set to the parent comment's dbid, not an id
                                // of the reply itself.
                                replyBean.setDbid(jsonObject_pingLun.getString("dbid"));// 所属评论的DBID

                                replyList.add(replyBean);  //每一次循环都添加一条回复
                            }

                            commentBean.setReplyList(replyList);
                            list.add(commentBean);
                        }
                        // Receives the full parsed comment list and ll_wangluo; goPingLun calls it
                        // again after adding a comment.
                        PublicGo.shaFaImg(activity, list, ll_wangluo);//沙发


                        // The user is attached only after all parsing has succeeded, and then
                        // message 1 hands display work to the handler.
                        post.setUser(user);//数据搞定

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
                throwable.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.d("环境保护详情-第三个", "" + e);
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
     * 初始化页面，设置适配器
     * this：上下文对象
     * 数据：list
     * 界面：comment_item
     * 点击事件：handlerPL
     */
    private void init() {
        // The adapter is created once, with list, the comment_item layout and handlerPL for reply
        // clicks. Later calls only notify it.
        if (adapter == null) {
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
     * Index in list of the comment being answered. handlerPL sets it and goHuiFU reads it.
     */
    private int position;

    /**
     * 评论框显示跟隐藏
     */
    private void onFocusChange(final boolean hasFocus) {
        (new Handler()).postDelayed(new Runnable() {
            // Runs 100 ms after the call through a new Handler and uses the static commentEdit of
            // FinishProjectPopupWindows. True toggles the soft keyboard and focuses the field;
            // toggleSoftInput hides the keyboard if it is already showing. False hides it using
            // the field's window token.
            public void run() {
                InputMethodManager imm = (InputMethodManager) FinishProjectPopupWindows.commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    FinishProjectPopupWindows.commentEdit.setFocusable(true);
                    FinishProjectPopupWindows.commentEdit.requestFocus();
                } else {
                    imm.hideSoftInputFromWindow(FinishProjectPopupWindows.commentEdit.getWindowToken(), 0);
                }
            }
        }, 100L);
    }

    /*
        回复评论
     */
    private void replyComment() {
        goHuiFU();
    }


    /**
     * The adapter sends what = 10 with the tapped comment's index in msg.obj, unboxed to int here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    // Marks the next send as a reply, shows the popup at the bottom of
                    // bottomLinear and sets the hint to "@" plus the commenter's nickname, e.g.
                    // "@Lee".
                    isReply = true;
                    position = (int) msg.obj;
                    mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    FinishProjectPopupWindows.commentEdit.
                            setHint("@" + list.get(position).getCommentNickname());   // 设置输入框的提示内容
                    onFocusChange(true);   // 弹出键盘
                    break;
            }
        }

    };


    /**
     * Starts a new top-level comment. The keyboard request is delayed 100 ms, so the popup is
     * already showing when it fires.
     */
    public void doPinLunWrite() {
        isReply = false;
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Each branch that acts on the user's behalf first sends anonymous users to LoginActivity.
        // The back arrow does not need a login.
        switch (v.getId()) {

            case R.id.fanhui:
                // Before the post has loaded there are no counts to return, so the screen just
                // closes without a result.
                if (post == null) {
                    finish();
                    break;
                }
                intent.putExtra("index", currentIndex);
                intent.putExtra("dingNum", post.getPraise());
                intent.putExtra("pingNum", post.getReviewNum());
                intent.putExtra("flag", post.getFlag());
                // Result code 2 carries the row index and the latest praise count, review count
                // and like flag; the back key does the same.
                setResult(2, intent);
                finish();

                break;

            case R.id.btn_canyu:
                if (app.getUser_2() == null) {
                    Intent login = new Intent(context, LoginActivity.class);
                    startActivity(login);
                } else {

                    // Joining your own post only shows the mydan toast. Otherwise helporshare
                    // chooses the path: 1 calls JieDan.goJieKou with msgdbid and typedbid, 2 opens
                    // AaddressGXJDActivity with request code 6, and other values do nothing.
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan));
                    } else {   // 不可参与自己的单子
                        if (post.getHelporshare() == 1) { //普通
                            new JieDan(1, activity.app.getUser_2().getDbid(),
                                    msgdbid, typedbid, "", "", "", context, activity).goJieKou();

                        } else if (post.getHelporshare() == 2) {
                            Intent intent = new Intent(context, AaddressGXJDActivity.class);
                            intent.putExtra("xiaoxiDbid", post.getDbid());
                            intent.putExtra("twoType", post.getPdType());
                            startActivityForResult(intent, 6);
                        }
                    }

                }
                break;

            case R.id.touxiang:
                // The author's profile opens only for other users. Tapping your own avatar does
                // nothing.
                if (activity.app.getUser_2() != null) {   // 判断是否登录
                    if (!activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {  // 判断是不是自己，否则不允许进去
                        Intent intent = new Intent(context, Personage.class);
                        intent.putExtra("dbid", post.getUser().getDbid());
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.shang:  // 打赏
                if (activity.app.getUser_2() != null) {
                    // The tip dialog's listeners read confirmDialog at click time, so the field
                    // assigned after create() is set by the time either button can be pressed.
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
                    customBuilder
                            .setOkBtn("去 打 赏")
                            .setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
                                @Override
                                public void click(String money) {
                                    Intent intent = new Intent(context, PayActivity.class);
                                    // The entered amount goes to PayActivity as "totle" with
                                    // payType "5" and request code 1. A return with result code 1
                                    // adds one tipper in onActivityResult.
                                    intent.putExtra("totle", Double.parseDouble(money));
                                    Log.d(TAG, "打赏的钱: " + money);
                                    intent.putExtra("rrbMoney", 0);
                                    intent.putExtra("rmbMoney", 0);
                                    intent.putExtra("dbid", dbid); //product的dbid
                                    intent.putExtra("twotype", post.getPdType());  // 二级分类
                                    intent.putExtra("payType", "5");      // 打赏状态
                                    intent.putExtra("subject", getResources().getString(R.string.dd3_shang));      // 主题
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
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;


            case R.id.ding_ll:
                if (app.getUser_2() == null) {
                    Intent login = new Intent(this, LoginActivity.class);
                    startActivity(login);
                } else {
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", post.getFlag() + "");
                    // A user can like a post only once: flag 0 sends the like request, flag 1
                    // shows PublicGo.noDing's notice.
                    if (post.getFlag() == 0) {//空心才有效点赞
                        goZan();
                    } else if (post.getFlag() == 1) {
                        PublicGo.noDing(getApplicationContext());
                    }
                }
                break;

            case R.id.pinlun_write:
                if (app.getUser_2() == null) {
                    Intent login = new Intent(this, LoginActivity.class);
                    startActivity(login);
                } else {
                    doPinLunWrite();
                }
                break;

            case R.id.lxfbz:
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Messaging yourself shows the mydan2 toast. Otherwise LiaoTian starts a chat
                    // keyed by the author's username.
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
     * 增加评论
     */
    private void goPingLun() {
        // Sends the text captured in detaile to savecomment together with msgdbid, typedbid and
        // the user's dbid. Failures are only logged and show no toast.
        if (app.getUser_2() == null) {
            Intent login = new Intent(this, LoginActivity.class);
            startActivity(login);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            String currentTimeMillis = System.currentTimeMillis() + "";

            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", currentTimeMillis + "");
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + currentTimeMillis + Constants.APP_ID + Constants.APP_SECRET));

            params.addParameter("msgdbid", msgdbid);   //msgdbid
            params.addParameter("commentdetaile", detaile);   //评论内容
            params.addParameter("typedbid", typedbid);   //二级分类
            params.addParameter("userdbid", app.getUser_2().getDbid());   //评论人的dbid

            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "评论内容: " + detaile);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            Log.d(TAG, "用户的dbid: " + PublicGo.userdbid);

            /**
             * 网络访问
             */
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.d("环境保护2级-成功请求的结果", s);

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String resp_code = jsonObject.getString("resp_code");
                        if (resp_code.equals("000000")) {
                            String resp_message = jsonObject.getString("resp_message");

                            Log.d("环境保护2级-查看--是否为000", resp_code);
                            Log.d("环境保护2级-查看--是否成功", resp_message);

                            JSONObject object = jsonObject.getJSONObject("data");

                            bean_p = new CommentBean();


                            String dbid_p = object.getString("dbid");
                            bean_p.setDbid(dbid_p);   // 设置dbid
                            Log.d(TAG, "刚刚写的评论dbid: ");
                            JSONObject object_user_p = object.getJSONObject("user"); // 评论人


                            // The same defaults as the detail parse apply to the new comment's
                            // author: credit from the resource, partNum 0 and isReal 0 when
                            // absent.
                            int credit = 00;   // 实现信用等级
                            if (object_user_p.has("credit")) {
                                credit = object_user_p.getInt("credit");
                            } else {
                                credit = getResources().getInteger(R.integer.credit);
                            }
                            bean_p.setCredit(credit);

                            int partNum = 0;   //参与次数
                            if (object_user_p.has("partNum")) {
                                partNum = object_user_p.getInt("partNum");
                            }
                            bean_p.setPartNum(partNum);

                            int isReal = 0;   //实名认证
                            if (object_user_p.has("isReal")) {
                                isReal = object_user_p.getInt("isReal");
                            }
                            bean_p.setIsReal(isReal);


                            bean_p.setCommentNickname(object_user_p.getString("nickname"));  // 名字[评论人昵称]
                            bean_p.setUrlImg(object_user_p.getString("urlImg"));  // 头像地址[评论人头像地址]
                            Log.d(TAG, "头像地址: " + object_user_p.getString("urlImg"));

                            bean_p.setCreateBy(object_user_p.getString("dbid"));  // 评论人Dbid

                            bean_p.setCommentTime(object.getLong("createDate"));  // 创建时间

                            bean_p.setCommentContent(object.getString("detaile"));   // 设置评论内容

                            // Raises the local review count, e.g. 5 becomes 6. The updateView
                            // queued next then also shows the "view all" row.
                            post.setReviewNum(post.getReviewNum() + 1);   // 新增评论1

                            // Message 1 refreshes the header counts and then runs init, which
                            // notifies the adapter again.
                            handler.sendEmptyMessage(1);

                            // 加入列表并更新listview
                            list.add(0, bean_p);
                            PublicGo.shaFaImg(activity, list, ll_wangluo);//沙发
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.d("环境保护详情-第二个", "" + throwable);
                    throwable.printStackTrace();
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException e) {
                    Log.d("环境保护详情-第三个", "" + e);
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
     * 回复
     */
    private void goHuiFU() {
        // Posts the popup text as a reply to the comment at position, sending that comment's dbid
        // as "comdbid".
        if (app.getUser_2() == null) {
            Intent login = new Intent(this, LoginActivity.class);
            startActivity(login);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            String currentTimeMillis = System.currentTimeMillis() + "";

            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", currentTimeMillis + "");
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + currentTimeMillis + Constants.APP_ID + Constants.APP_SECRET));

            params.addParameter("comdbid", list.get(position).getDbid());   //被评论的dbid
            params.addParameter("detaile", FinishProjectPopupWindows.inputText());   //回复内容
            params.addParameter("userdbid", app.getUser_2().getDbid());   //用户的dbid=回复人的dbid

            Log.d(TAG, "被评论的dbid: " + list.get(position).getDbid());
            Log.d(TAG, "回复内容: " + FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: " + PublicGo.userdbid);

            /**
             * 网络访问
             */
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.d("回复-成功请求的结果", s);

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String resp_code = jsonObject.getString("resp_code");
                        if (resp_code.equals("000000")) {
                            String resp_message = jsonObject.getString("resp_message");

                            JSONObject object = jsonObject.getJSONObject("reply");

                            ReplyBean replyBean = new ReplyBean();

                            replyBean.setCommentNickname(list.get(position).getCommentNickname());   // 评论人昵称
                            // The new reply is labelled "我" locally rather than with the user's
                            // nickname. The review count is not changed for replies.
                            replyBean.setReplyNickname("我");
                            replyBean.setReplyContent(object.getString("detaile")); // 回复内容
                            // addReply attaches the reply to the comment at position before the
                            // list is redrawn.
                            adapter.addReply(replyBean, position);// adapter更新这条数据，和更新哪一个(position)回复
                            adapter.notifyDataSetChanged(); // 通知数据改变，刷新
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.d("回复-第二个", "" + throwable);
                    throwable.printStackTrace();
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException e) {
                    Log.d("回复-第三个", "" + e);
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


    //顶顶顶顶
    public void goZan() {
        // Sends a like for msgdbid and typedbid. No loading indicator is shown, so none of the
        // callbacks dismiss one.
        if (app.getUser_2() == null) {
            Intent login = new Intent(this, LoginActivity.class);
            startActivity(login);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", "" + params);
            String currentTimeMillis = System.currentTimeMillis() + "";

            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", currentTimeMillis + "");
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + currentTimeMillis + Constants.APP_ID + Constants.APP_SECRET));

            if (activity.app.getUser_2() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid()); // 点赞人的dbid
            }
            params.addParameter("msgdbid", msgdbid);   //消息msgdbid
            params.addParameter("msgtype", typedbid);   //消息的二级分类
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "消息的二级分类: " + typedbid);

            /**
             * 网络访问
             */
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", s);

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String resp_code = jsonObject.getString("resp_code");
                        if (resp_code.equals("000000")) {
                            String resp_message = jsonObject.getString("resp_message");

                            Log.d("环境保护2级点赞/顶-查看--是否为000", resp_code);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", resp_message);

                            // "data" is the new praise total and "reward" a bonus added to the
                            // local user's rrb, e.g. 10 + 2 = 12. PublicGo.timex is called when a
                            // bonus was paid and time0 when it was 0.
                            int praiseNum = jsonObject.getInt("data");
                            int praiseRmb = jsonObject.getInt("reward");  // 点赞后的奖励
                            Log.d(TAG, "解析reward: " + praiseRmb);

                            if (praiseRmb != 0) {

                                Log.d(TAG, "QQQQ目前仁民: " + app.getUser_2().getRrb());
                                app.getUser_2().setRrb(app.getUser_2().getRrb() + praiseRmb);
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + app.getUser_2().getRrb());

                                PublicGo.timex(context);
                            } else {
                                PublicGo.time0(context);
                            }

                            int flag = jsonObject.getInt("flag");   // 是否已赞

                            // The raw count is shown here, without the PublicGo.dingNumber
                            // formatting that updateView applies.
                            ding_number.setText(praiseNum + "");   // 文本框

                            post.setPraise(praiseNum);  // 赋值赞数
                            post.setFlag(flag);  // 已赞

                            // Message 2 sets the filled icon whatever flag value the server
                            // returned; post keeps that flag for the next click.
                            handler.sendEmptyMessage(2);   // 更新顶图片

                            adapter.notifyDataSetChanged(); // 通知数据改变，刷新
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.d("环境保护详情-第二个", "" + throwable);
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


    /**
     * 监听 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result as the back arrow. The method returns false for
        // every key without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //监控/拦截/屏蔽返回键
                if (post == null) {
                    finish();
                    break;
                }
                intent.putExtra("index", currentIndex);
                intent.putExtra("dingNum", post.getPraise());
                intent.putExtra("pingNum", post.getReviewNum());
                intent.putExtra("flag", post.getFlag());
                setResult(2, intent);
                finish();
                Log.d(TAG, "里面点击--发送");
                break;
        }
        return false;
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup closes on every click before the button is checked.
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.commentButton:
                    // Empty input shows "输入内容有误" and leaves the keyboard state alone. With input,
                    // the keyboard is hidden after sending.
                    if (FinishProjectPopupWindows.hasInput()) {
                        if (isReply) {
                            replyComment();
                        } else {
                            // The text must be stored in detaile before goPingLun because the
                            // request reads that field. The notify that follows runs before the
                            // response arrives; the list changes only in the callback.
                            detaile = FinishProjectPopupWindows.inputText();// 解析 评论框内容
                            goPingLun();
                            adapter.notifyDataSetChanged();//更新数据
                        }
                        onFocusChange(false);
                    } else {
                        Toast.makeText(getApplicationContext(), "输入内容有误", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are independent, so one return can match more than one of them.
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 5 discards the current comments and adapter and repeats getData, which
        // rebuilds both.
        if (resultCode == 5) {
            list.clear();
            adapter.notifyDataSetChanged();
            adapter = null;
            getData();
        }

        // 如果打赏成功了
        if (requestCode == 1 && resultCode == 1) {
            numberD = numberD + 1;

            dashang();

        }

        // Result code 6 is passed up to the caller with the same extras as a back press, and this
        // screen closes.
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
     * A count of 0 hides the label. Otherwise it shows the number followed by the dsrds string,
     * e.g. 3 becomes "3" + dsrds, and a tap opens LookDaShangActivity with the post's id, the
     * author's nickname and avatar, the title, the creation time and the class name.
     */
    public void dashang() {
        Log.d(TAG, "回来的number: " + numberD);
        if (numberD != 0) {
            lookShang.setVisibility(View.VISIBLE);
            lookShang.setText("" + numberD + getResources().getString(R.string.dsrds));
            lookShang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent look = new Intent(context, LookDaShangActivity.class);
                    look.putExtra("msgdbid", post.getDbid());
                    look.putExtra("username", post.getUser().getNickname());
                    look.putExtra("urlimg", post.getUser().getUrlImg());
                    look.putExtra("title", post.getTitle());
                    look.putExtra("time", post.getCreateDate());
                    look.putExtra("className", getResources().getString(R.string.className_cpmm));
                    startActivity(look);
                }
            });
        } else {
            lookShang.setVisibility(View.GONE);
        }
    }


    /**
     * 获取打赏人数
     */
    public void rewardCount() {

        // Fetches "recordCount" for the launch dbid into numberD. It renders only if post has
        // loaded, since otherwise updateView calls dashang later.
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", "" + params);
        String currentTimeMillis = System.currentTimeMillis() + "";

        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", currentTimeMillis + "");
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + currentTimeMillis + Constants.APP_ID + Constants.APP_SECRET));

        params.addParameter("msgdbid", dbid);   //消息msgdbid
        /**
         * 网络访问
         */
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("(总打赏人数)详情-成功请求的结果", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String resp_code = jsonObject.getString("resp_code");
                    if (resp_code.equals("000000")) {

                        //几人打赏【总数】
                        numberD = jsonObject.getInt("recordCount");
                        if (post != null) {
                            dashang();
                        }
                    }

                    Log.d("(总打赏人数)详情-number", "" + numberD);

                } catch (Exception e) {
                    // A parse error, a network error or a cancellation closes the activity, just
                    // as a failed detail load does.
                    e.printStackTrace();
                    activity.finish();
                }
                // The loading indicator is dismissed here only once the post has loaded; otherwise
                // getData's callbacks handle it.
                if (post != null) {
                    activity.dismissLoad();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("(总打赏人数)-第二个", "" + throwable);
                throwable.printStackTrace();
                activity.finish();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.d("(总打赏人数)-第三个", "" + e);
                activity.finish();


            }

            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");

            }
        });

    }

}
