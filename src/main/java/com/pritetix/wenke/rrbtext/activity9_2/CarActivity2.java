/*
 * Shows one rental listing, fetched by the "dbid" extra, and lets a logged-in viewer like it,
 * comment, reply, tip, join or message the poster. Network callbacks fill `post` and the comment
 * `list`, then send `handler` message 1, which redraws the header through updateView and queues
 * message 3 to build or refresh the comment adapter through init. One bottom popup serves both new
 * comments and replies, and the isReply flag decides which request its send button fires. Leaving
 * through the back key or back button returns the current like count, comment count and like flag
 * to the caller with result code 2, together with the list index it sent. Each request is signed
 * with the MD5 of type, timestamp, app id and secret joined in that order.
 */
package com.pritetix.wenke.rrbtext.activity9_2;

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
 * 租车详情
 */
public class CarActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by most of the log calls in this class.
     */
    private static final String TAG = "Rentalcarhouse";
    private RelativeLayout pinlun_write;//点击留言 出现留言PopWindow
    private RelativeLayout fanhui;//返回键
    private LinearLayout lxfbz;//联系发布者
    private ScrollView mScrollView; //滚动布局
    private ImageView touxiang;//详情_头像
    private TextView name;//详情_网名
    private TextView time;//详情_时间
    private TextView gxqm;//更新签名
    private TextView title;//详情_标题
    private TextView content;//详情_内容
    private LinearLayout dongTaiImg;//动态图片详情
    private TextView ding_number;//显示的顶数量
    private TextView pinglun_number;//显示的评论数量
    private LinearLayout ding_ll;//顶的按钮
    private ImageView goDing_iv;//点顶后的显示
    private NoScrollListView commentList;//评论ListView
    private CommentAdapter adapter;
    /**
     * Holds the parsed comments, newest first. getData clears this list and refills it rather than
     * replacing it, so the reference handed to the adapter in init is the one that gets refilled.
     */
    private List<CommentBean> list;
    /**
     * Holds the tip dialog most recently built in the shang click. Both of its listeners close it
     * through this field.
     */
    private ConfirmShangDialog confirmDialog;//打赏的弹出框

    /**
     * Both fields point at this activity and are set in onCreate. The xUtils callbacks use them
     * for toasts, the loading dialog and finish.
     */
    private BaseActivity activity;
    private Context context;

    private Button btn_canyu;//参与按钮
    private Button btn_tiwen;

    private LinearLayout shang;//打赏图标
    private TextView weizi;//位置
    private TextView djsTime;//倒计时
    private TextView lookShang;//共打赏多少人
    private TextView shafa;//沙发
    private ImageView vip;
    private TextView credit1; //信誉
    private TextView credit2; //积分

    /**
     * The comment just returned by savecomment, placed at index 0 of list.
     */
    private CommentBean bean_p;
    /**
     * Listing id taken from the launching intent. The detail, reward-count, share and payment
     * calls send it.
     */
    private String dbid;//接受的dbid
    private LinearLayout youcany; //有人参与的控件
    private LinearLayout ll_1;//提问控件
    private TextView xsje;//显示金额
    private TextView look_quanbu;//查看全部
    private LinearLayout ll_quanbu;//全部查看的控件
    private MyGridView gv_images;//显示gridview数据
    private MyGridView gv_images9;//动态九张图片
    private LinearLayout ll_fengxiang;//分享的按钮
    private TextView yq1;
    private TextView yq11;
    private ImageView imgfl;//分类图标
    private ImageView shiming;//是否已认证

    /**
     * Listing id and second-level type copied from the loaded detail. The comment, like and join
     * requests send these, so they stay null until getData succeeds.
     */
    private String msgdbid;
    private String typedbid;
    /**
     * Text of a new top-level comment, copied from the popup just before goPingLun sends it.
     */
    private String detaile;
    /**
     * Index into list of the comment being replied to. handlerPL sets it and goHuiFU reads it.
     */
    private int position;
    private boolean isReply; //点击沙发:false 点击评论@某人点击框:true

    /**
     * Stays null until the first successful detail load. Click paths that read it check it first
     * or run only after the page has loaded.
     */
    private Rentalcarhouse post;//点进来的2级页面数据类
    private RelativeLayout ll_wangluo;

    /**
     * Tip count. rewardCount sets it from the server, and a successful payment return adds one.
     * dashang shows it.
     */
    int numberD = 0;

    /**
     * Message 1 redraws the header and then queues message 3, so the adapter is built only after
     * the views are filled. Message 2 switches the like icon to filled. Messages 1 and 3 do
     * nothing while post is null.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car2);
        context = this;
        activity = this;
        //接受传来的dbid
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        dbid = bundle.getString("dbid");
        // Position of this listing in the caller's list, sent back unchanged on exit.
        currentIndex = bundle.getInt("index");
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
     * The listed views all go to this class's onClick. Share and "view all" use their own
     * listeners.
     */
    private void initOnClick() {
        btn_canyu.setOnClickListener(this);
        ding_ll.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        pinlun_write.setOnClickListener(this);
        lxfbz.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        shang.setOnClickListener(this);
        //分享的点击
        ll_fengxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared title and text come from the loaded listing, so share does nothing
                // until the detail has arrived.
                if (post == null) {
                    return;
                }
                activity.fenXiang(post.getTitle(), post.getDetaile(), dbid, getResources().getString(R.string.className_fwcz));
            }
        });
    }

    private void initViewCanyu() {
        xsje = (TextView) findViewById(R.id.xsje);
        gv_images = (MyGridView) findViewById(R.id.gv_images);
        look_quanbu = (TextView) findViewById(R.id.look_quanbu);
        look_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Viewing all comments needs a login. It opens with request code 5, and
                // onActivityResult reloads the page when any screen returns result code 5.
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
     * The popup is created once, and its send button is wired to itemsOnClick. handlerPL and
     * doPinLunWrite only show it again.
     */
    private void popupWindows() {
        //实例化评论弹出窗口
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(CarActivity2.this, itemsOnClick);
    }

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
        gv_images9 = (MyGridView) findViewById(R.id.gv_images9);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        imgfl = (ImageView) findViewById(R.id.imgfl);
        shiming = (ImageView) findViewById(R.id.shiming);

        credit1 = (TextView) findViewById(R.id.credit1);//信用
        credit2 = (TextView) findViewById(R.id.credit2);//积分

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
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        yq1 = (TextView) findViewById(R.id.yq1);
        yq11 = (TextView) findViewById(R.id.yq11);
    }

    /**
     * Container for the listing's image grid. updateView hides it when the listing has no images.
     */
    private RelativeLayout rl4;

    /**
     * 更新界面
     */
    public void updateView() {
        //打赏总数
        dashang();
        //这里的user是当前发布人的user
        User user = post.getUser();
        Log.d(TAG, "updateView: " + user);
        //头像
        PublicGo.setImageNew(touxiang, user.getUrlImg());
        Log.d(TAG, "updateView: " + "头像");
        // 网名
        name.setText(user.getNickname());
        Log.d(TAG, "网名 " + user.getNickname());
        //VIP
        vip.setImageResource(PublicGo.imgVIP(user.getGrade()));

        // Reputation and completed-order count, e.g. credit 100 and partNum 3 show " | 100" and
        // "3单".
        credit1.setText(" | " + user.getCredit());
        credit2.setText(user.getCredit2() + "单");

        Log.d(TAG, "等级 " + user.getGrade());
        //时间

        time.setText(PublicGo.createDate(post.getCreateDate()));
        //标题
        title.setText(post.getTitle());
        //内容
        content.setText(post.getDetaile());
        //显示顶数
        String s = PublicGo.dingNumber(post.getPraise());
        ding_number.setText(s);
        Log.d(TAG, "显示顶: " + s);
        //显示评论数量
        String s1 = PublicGo.dingNumber(post.getReviewNum());
        pinglun_number.setText(s1);
        Log.d(TAG, "显示留言: " + s1);
        //已认证
        if (user.getIsReal() == 0) {
            shiming.setVisibility(View.GONE);
        } else {
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }
        imgfl.setImageResource(R.mipmap.newfwcz);
        //如果图片为空则隐藏
        if (post.getMainImg() == null || post.getMainImg().isEmpty()) {
            rl4.setVisibility(View.GONE);
        } else {
            rl4.setVisibility(View.VISIBLE);
            new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
        }

        ll_1.setVisibility(View.VISIBLE);
        yq1.setVisibility(View.VISIBLE);
        yq11.setVisibility(View.VISIBLE);
        // goinDate comes from the response's "buyDate" and defaults to 0, which shows "0 天".
        yq1.setText("租赁期限：");
        yq11.setText(post.getGoinDate() + " 天");


        int msgStatus = post.getMsgStatus();//消息的状态
        int invalid = post.getIsInvalid();//是否过期
        Log.d("顶顶顶--初始数据--决定什么图标===", post.getFlag() + "");
        // Flag 0 shows the hollow like icon and 1 the filled one. Any other value leaves the icon
        // as it was.
        if (post.getFlag() == 0) {
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", post.getFlag() + "");
        } else if (post.getFlag() == 1) {
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:", post.getFlag() + "");
        }

        // An amount of 0 shows "免费". Otherwise the number gets a yuan suffix, e.g. 50 shows "50元".
        if (post.getTmpTotal() == 0) {
            xsje.setText("免费");
        } else {
            xsje.setText(post.getTmpTotal() + "元");
        }
        weizi.setText(post.getDetailedAddress());
        djsTime.setText(PublicGo.timeDJS(post.getCreateDate()));
        // The "view all" row appears only when there are more than 5 comments. Nothing here hides
        // it again, so once shown it stays visible.
        if (post.getReviewNum() > 5) {
            ll_quanbu.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化数据 2级页面数据
     */
    private void getData() {
        // The loading dialog shown here is closed in onSuccess, onError, onCancelled and
        // onFinished.
        activity.showLoad("正在加载");
        Log.d("环境保护详情-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/cfzsInterface/cfzsxq");
        Log.d("环境保护详情-连接借口？？？", params + "");
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature covers type, timestamp, app id and secret in that exact order. Changing
        // the order or any part changes the hash sent.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        //信息的dbid
        params.addParameter("msgdbid", dbid);
        //浏览的人 user2是登陆者的dbid
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("环境保护详情详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code"); // 是否为000000
                    // A resp_code other than "000000" leaves post and list as they were and only
                    // closes the loading dialog.
                    if (respCode.equals("000000")) {
                        String resp_message = jsonObject.getString("resp_message");//是否成功
                        Log.d("环境保护详情-查看--是否为000", respCode);
                        Log.d("环境保护详情-查看--是否成功", resp_message);

                        JSONObject job1 = jsonObject.getJSONObject("rows");//获取数据行

                        // A new post object is built on every load. Required keys are read with
                        // getString or getInt, which throw when a key is absent and so reach the
                        // catch block that closes the page. Optional keys fall back through has().
                        post = new Rentalcarhouse();
                        //发布人的user
                        User user = new User();
                        JSONObject user1 = job1.getJSONObject("user");
                        //网名
                        user.setNickname(user1.getString("nickname"));
                        //电话号码
                        user.setUsername(user1.getString("username"));
                        post.setTmpTotal(job1.getInt("tmpTotal"));
                        //等级
                        user.setGrade(user1.getInt("grade"));
                        //头像
                        user.setUrlImg(user1.getString("urlImg"));
                        //签名
                        user.setSign(user1.getString("sign"));
                        //已认证
                        user.setIsReal(user1.has("isReal")?user1.getInt("isReal"):0);
                        //信用记录
                        user.setCredit(user1.has("credit")?user1.getInt("credit"):getResources().getInteger(R.integer.credit));
                        //积分
                        user.setCredit2(user1.has("partNum")?user1.getInt("partNum"):0);
                        //user的dbid
                        user.setDbid(user1.getString("dbid"));
                        //用户名=电话号码
                        user.setUsername(user1.has("username")?user1.getString("username"):"7975333");
                        //距离
                        post.setRange(job1.has("range")?job1.getLong("range"):0);
                        //详细地址
                        post.setDetailedAddress(job1.has("detailedAddress")?job1.getString("detailedAddress"):"无位置");
                        //天数
                        post.setGoinDate(job1.has("buyDate")?job1.getInt("buyDate"):0);
                        Log.d("Rentalcarhouse", "网名: " + user1.getString("nickname"));

                        //创建日期
                        post.setCreateDate(job1.getLong("createDate"));
                        //内容
                        post.setDetaile(job1.getString("detaile"));
                        //我要还/他要还 的判断的用字段
                        post.setHelporshare(job1.getInt("helporshare"));

                        //消息状态
                        post.setMsgStatus(job1.getInt("msgStatus"));
                        //是否过期
                        post.setIsInvalid(job1.has("isInvalid")?job1.getInt("isInvalid"):0);

                        Log.d("Rentalcarhouse", "2级页面新数据（2017-1-3）：");
                        Log.d("Rentalcarhouse", "2级页面新数据（2017-1-3）：");
                        Log.d("Rentalcarhouse", "2级页面新数据（2017-1-3）：");

                        post.setTmpTotal(job1.getInt("tmpTotal"));
                        //是否已打赏
                        post.setIsReward(job1.getInt("isReward"));
                        //点击顶需要判断的字段--顶状态
                        post.setFlag(job1.getInt("flag"));
                        Log.d("顶顶顶--进来页面解析的数据====", job1.getInt("flag") + "");
                        //评论总数量
                        post.setReviewNum(job1.getInt("reviewNum"));
                        //顶数
                        post.setPraise(job1.getInt("praise"));
                        Log.d(TAG, "解析顶数: " + job1.getInt("praise"));
                        //评论数量
                        Log.d(TAG, "解析留言: " + job1.getInt("reviewNum"));
                        //信息的dbid
                        post.setDbid(job1.getString("dbid"));
                        msgdbid = job1.getString("dbid");

                        //二级页面类型
                        post.setRchType(job1.getString("rchType"));
                        typedbid = job1.getString("rchType");
                        //标题
                        post.setTitle(job1.getString("title"));
                        //动态图片
                        if (job1.has("mainImg")) {
                            post.setMainImg(job1.getString("mainImg"));
                        }

                        // Unlike the poster, each commenter's credit, partNum and isReal are read
                        // without a has() check. A missing one therefore aborts the whole load.
                        JSONArray listComm = job1.getJSONArray("listComm");
                        Log.d(TAG, "所有的评论: listComm:" + listComm);
                        // The list is reused after the first load, so the adapter built earlier
                        // sees the refilled entries.
                        if (list == null) {
                            list = new ArrayList<CommentBean>();
                        } else {
                            list.clear();
                        }
                        for (int i = 0; i < listComm.length(); i++) {
                            //comment
                            JSONObject pingLunThis = listComm.getJSONObject(i);//当前评论
                            JSONObject userPingLun2 = pingLunThis.getJSONObject("user");//当前评论里的评论人user
                            Log.d(TAG, "当前显示第" + i + "的评论" + pingLunThis);
                            Log.d(TAG, "当前评论的用户: " + "listComm---user2:" + userPingLun2);
                            CommentBean commentBean = new CommentBean();
                            commentBean.setUrlImg(userPingLun2.getString("urlImg"));
                            commentBean.setCommentNickname(userPingLun2.getString("nickname"));
                            commentBean.setCommentContent(pingLunThis.getString("detaile"));
                            commentBean.setCommentTime(pingLunThis.getLong("createDate"));
                            commentBean.setDbid(pingLunThis.getString("dbid"));
                            commentBean.setCreateBy(pingLunThis.getString("createBy"));
                            commentBean.setCredit(userPingLun2.getInt("credit"));
                            commentBean.setPartNum(userPingLun2.getInt("partNum"));
                            commentBean.setIsReal(userPingLun2.getInt("isReal"));
                            Log.d(TAG, "评论人的信用: " + userPingLun2.getInt("credit"));

                            //listRe
                            JSONArray listRe = pingLunThis.getJSONArray("listRe");
                            List<ReplyBean> replyList = new ArrayList<ReplyBean>();
                            for (int j = 0; j < listRe.length(); j++) {
                                //reply
                                JSONObject huiFuThis = listRe.getJSONObject(j);//当前回复人
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + pingLunThis);
                                JSONObject userlistRe = huiFuThis.getJSONObject("user");
                                ReplyBean replyBean = new ReplyBean();
                                replyBean.setReplyContent(huiFuThis.getString("detaile"));
                                replyBean.setReplydbid(userlistRe.getString("dbid"));

                                replyBean.setReplyNickname(userlistRe.getString("nickname"));
                                replyBean.setCommentNickname(userPingLun2.getString("nickname"));
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + userlistRe.getString("nickname"));
                                replyBean.setDbid(pingLunThis.getString("dbid"));
                                replyList.add(replyBean);
                            }
                            commentBean.setReplyList(replyList);
                            list.add(commentBean);
                        }
                        PublicGo.shaFaImg(activity, list, ll_wangluo);
                        // The user is attached just before message 1 is sent, so updateView never
                        // gets a post from this path that lacks its poster.
                        post.setUser(user);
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
                Log.d("环境保护详情-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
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
        // The first call creates the adapter with list and handlerPL for reply taps. Later calls
        // only refresh it.
        if (adapter == null) {
            adapter = new CommentAdapter(activity, CarActivity2.this, getCommentData(), R.layout.comment_item, handlerPL);
            commentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 获取评论数据
     *
     * @return
     */
    private List<CommentBean> getCommentData() {
        return list;
    }

    /**
     * 点击评论进行回复的Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //点击对item进行回复
                case 10:
                    isReply = true;
                    position = (int) msg.obj;
                    // The popup is anchored to the bottomLinear view and centred along the bottom
                    // edge.
                    mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
                    onFocusChange(true);
                    break;
            }
        }
    };

    /**
     * 为弹出窗口实现监听类
     */
    private FinishProjectPopupWindows mFinishProjectPopupWindow;
    /**
     * Every click first closes the popup, and only commentButton does more. Empty input gives a
     * toast and sends nothing. In reply mode goHuiFU reads the popup text itself. In comment mode
     * the text is copied to detaile before goPingLun runs.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.commentButton:
                    if (FinishProjectPopupWindows.hasInput()) {
                        if (isReply) {
                            replyComment();
                        } else {
                            detaile = FinishProjectPopupWindows.inputText();
                            goPingLun();
                            adapter.notifyDataSetChanged();
                        }
                        onFocusChange(false);
                    } else {
                        Toast.makeText(getApplicationContext(), "输入内容有误!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Set from the "index" extra in onCreate and returned in each result intent.
     */
    private int currentIndex = 0;
    private Intent intent = null;

    /**
     * 键盘监听
     *
     * @param isFocus
     */
    private void onFocusChange(final boolean isFocus) {
        // Runs 100 ms later through a Handler on the calling thread's looper, after the popup show
        // call has returned. toggleSoftInput flips the current keyboard state. Hiding uses the
        // edit field's window token.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                InputMethodManager imm = (InputMethodManager) FinishProjectPopupWindows.commentEdit
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    // 显示键盘
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    FinishProjectPopupWindows.commentEdit.setFocusable(true);
                    FinishProjectPopupWindows.commentEdit.requestFocus();
                } else {
                    // 隐藏键盘
                    imm.hideSoftInputFromWindow(FinishProjectPopupWindows.commentEdit.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    /**
     * 回复评论
     */
    private void replyComment() {
        // A reply always goes through goHuiFU, which reads its target from position.
        goHuiFU();
    }


    /**
     * 点击留言
     */
    public void doPinLunWrite() {
        // Clearing isReply makes the popup's send button post a top-level comment instead of a
        // reply.
        isReply = false;
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 点击事件
     *
     * @param view
     */

    @Override
    public void onClick(View view) {
        // The back button finishes with no result while the detail is still loading. Otherwise it
        // returns result code 2 with the same extras as the back key.
        switch (view.getId()) {
            case R.id.fanhui:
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
                break;
            case R.id.btn_canyu:

                // Joining needs a login and is refused on the viewer's own listing. helporshare 1
                // calls JieDan directly, and 2 opens the address screen with request code 6. Any
                // other value does nothing.
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan));
                    } else {
                        if (post.getHelporshare() == 1) {
                            new JieDan(1, activity.app.getUser_2().getDbid(), msgdbid, typedbid, "", "", "", context, activity).goJieKou();
                        } else if (post.getHelporshare() == 2) {
                            Intent intent1 = new Intent(context, AaddressGXJDActivity.class);
                            intent1.putExtra("xiaoxiDbid", post.getDbid());
                            intent1.putExtra("twoType", post.getRchType());
                            startActivityForResult(intent1, 6);
                        }
                    }

                }

                break;
            case R.id.touxiang:
                //头像的点击事件
                if (activity.app.getUser_2() != null) {
                    if (!activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {
                        Intent intent1 = new Intent(context, Personage.class);
                        intent1.putExtra("dbid", post.getUser().getDbid());
                        startActivity(intent1);
                    }

                } else {
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.shang:
                //点击打赏事件
                if (activity.app.getUser_2() != null) {
                    // 自定义dialog
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
                    customBuilder
                            .setOkBtn("去 打 赏")
                            .setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {

                                @Override
                                public void click(String money) {
                                    Intent intent = new Intent(context, PayActivity.class);
                                    intent.putExtra("totle", Double.parseDouble(money));
                                    Log.d("Rentalcarhouse", "打赏的钱: " + money);
                                    intent.putExtra("rrbMoney", 0);
                                    intent.putExtra("rmbMoney", 0);
                                    intent.putExtra("dbid", dbid);
                                    intent.putExtra("twotype", post.getRchType());
                                    intent.putExtra("payType", "5");
                                    intent.putExtra("subject", getResources().getString(R.string.dd3_shang));
                                    startActivityForResult(intent, 1);
                                    confirmDialog.dismiss();
                                }

                            })
                            .setNegativeListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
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
                // A like is sent only when flag is 0. Flag 1 shows a notice through
                // PublicGo.noDing, and nothing happens while post is null.
                if (app.getUser_2() == null) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                } else if (post != null) {
                    //点击顶判断（实心/空心）
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", post.getFlag() + "");
                    if (post.getFlag() == 0) {
                        goZan();
                    } else if (post.getFlag() == 1) {
                        PublicGo.noDing(getApplicationContext());
                    }
                }

                break;
            case R.id.pinlun_write:
                // Commenting needs a login. Otherwise the shared popup opens in comment mode.
                if (app.getUser_2() == null) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    doPinLunWrite();
                }

                break;
            case R.id.lxfbz:
                // Opens a chat with the poster's username. It is refused on the viewer's own
                // listing.
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (!post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        new LiaoTian(activity, context, post.getUser().getUsername()).liaotian();
                    } else {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan2));
                    }

                }
                break;
        }
    }

    /**
     * ----------------------------评论连接借口------------------------------
     */
    private void goPingLun() {
        // Sends the listing id, comment text, second-level type and commenter id. On success it
        // adds one to reviewNum, e.g. 5 becomes 6, which also brings back the "view all" row past
        // 5. It queues message 1 to redraw the header and inserts the new comment at index 0.
        // Because message 1 is queued rather than handled inline, the insert here is in place
        // before the comment list refreshes.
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
            //信息的dbid
            params.addParameter("msgdbid", msgdbid);
            //评论的内容
            params.addParameter("commentdetaile", detaile);
            //评论消息的二级类型
            params.addParameter("typedbid", typedbid);
            //评论人的dbid
            params.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "评论内容: " + detaile);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            Log.d(TAG, "用户的dbid: " + PublicGo.userdbid);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {

                    Log.d("环境保护2级-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code"); // 是否为000000
                        if (respCode.equals("000000")) {
                            String resp_message = jsonObject.getString("resp_message");//是否成功
                            Log.d("环境保护2级-查看--是否为000", respCode);
                            Log.d("环境保护2级-查看--是否成功", resp_message);

                            //刚刚评论好的数据（comment）
                            JSONObject job1 = jsonObject.getJSONObject("data");//获取数据行
                            bean_p = new CommentBean();
                            //评论数据的dbid
                            String dbid = job1.getString("dbid");
                            bean_p.setDbid(dbid);
                            Log.d(TAG, "刚刚写的评论dbid: ");
                            //user里的东西
                            JSONObject user1 = job1.getJSONObject("user");
                            //信用记录
                            bean_p.setCredit(user1.has("credit")?user1.getInt("credit"):getResources().getInteger(R.integer.credit));
                            //积分
                            bean_p.setPartNum(user1.has("partNum")?user1.getInt("partNum"):0);
                            //已认证
                            bean_p.setIsReal(user1.has("isReal")?user1.getInt("isReal"):0);
                            //网名
                            bean_p.setCommentNickname(user1.getString("nickname"));
                            //头像URL
                            bean_p.setUrlImg(user1.getString("urlImg"));
                            Log.d(TAG, "头像地址: " + user1.getString("urlImg"));
                            //发布人的dbid
                            bean_p.setCreateBy(user1.getString("dbid"));
                            //创建时间
                            bean_p.setCommentTime(job1.getLong("createDate"));
                            //评论的内容
                            bean_p.setCommentContent(job1.getString("detaile"));

                            post.setReviewNum(post.getReviewNum() + 1);
                            handler.sendEmptyMessage(1);
                            //新评论放到第0位再刷新
                            list.add(0, bean_p);
                            PublicGo.shaFaImg(activity, list, ll_wangluo);
                            adapter.notifyDataSetChanged();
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

    /**
     * ----------------------------回复连接借口------------------------------
     */

    private void goHuiFU() {

        // Targets the comment at position and reads the reply text from the popup when sending.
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
            //被回复的dbid（当前点击评论的dbid）
            params.addParameter("comdbid", list.get(position).getDbid());
            //回复的内容
            params.addParameter("detaile", FinishProjectPopupWindows.inputText());
            //回复人的dbid
            params.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d("Rentalcarhouse", "被评论的dbid: " + list.get(position).getDbid());
            Log.d("Rentalcarhouse", "回复内容: " + FinishProjectPopupWindows.inputText());
            Log.d("Rentalcarhouse", "用户的dbid=回复人的dbid: " + PublicGo.userdbid);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {

                    Log.d("回复-成功请求的结果", result);
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code"); // 是否为000000
                        if (respCode.equals("000000")) {
                            String resp_message = jsonObject.getString("resp_message");//是否成功

                            //刚刚回复好的数据（reply）
                            JSONObject job1 = jsonObject.getJSONObject("reply");//获取数据行
                            // The new reply is shown with "我" as the replier and the target
                            // comment's nickname, then handed to adapter.addReply for that index.
                            // The comment count in the header is not changed.
                            ReplyBean rb = new ReplyBean();
                            rb.setCommentNickname(list.get(position).getCommentNickname());//被回复的网名
                            rb.setReplyNickname("我");//回复人的网名
                            rb.setReplyContent(job1.getString("detaile"));
                            adapter.addReply(rb, position);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast(context, "网络错误稍后再试!");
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
     * ----------------------------点顶(喜欢，零答谢）------------------------------
     */
    public void goZan() {
        // On success, data is the new like total and reward is a coin amount added to the local
        // user's balance, e.g. 10 plus a reward of 2 gives 12. A non-zero reward shows
        // PublicGo.timex and zero shows PublicGo.time0.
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
            //信息的dbid
            params.addParameter("msgdbid", msgdbid);
            //消息的二级分类
            params.addParameter("msgtype", typedbid);
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "消息的二级分类: " + typedbid);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code"); // 是否为000000
                        if (respCode.equals("000000")) {
                            String resp_message = jsonObject.getString("resp_message");//是否成功
                            Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", resp_message);

                            //点赞，顶总数
                            int data = jsonObject.getInt("data");
                            int reward = jsonObject.getInt("reward");
                            Log.d(TAG, "解析reward: " + reward);
                            //返回人仁币
                            if (reward != 0) {
                                Log.d(TAG, "QQQQ目前仁民: " + app.getUser_2().getRrb());
                                app.getUser_2().setRrb(app.getUser_2().getRrb() + reward);
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + app.getUser_2().getRrb());
                                PublicGo.timex(context);
                            } else {
                                PublicGo.time0(context);
                            }
                            // The server's flag is stored in post for later clicks and for the
                            // result extras. Message 2 then shows the filled icon.
                            int f = jsonObject.getInt("flag");
                            ding_number.setText(data + "");
                            post.setPraise(data);
                            post.setFlag(f);
                            //顶显示切换实心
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

    /**
     * 监听退出方法
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so none is marked as consumed here. For back, the activity
        // has already been finished, with result code 2 once the detail has loaded.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 5 from any request reloads the detail from scratch. Result 1 on request 1
        // means a tip was paid, so the count goes up by one, e.g. from 3 to 4. Result code 6
        // passes straight up to the caller with the current counts and closes this page.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 5) {
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }

        if (requestCode == 1 && resultCode == 1) {
            numberD++;
            dashang();
        }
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
     * 打赏
     */
    public void dashang() {
        // A count of zero hides the label. Otherwise it shows the count and its suffix, and
        // tapping opens the tipper list with this listing's id, poster and title.
        Log.d(TAG, "回来的number: " + numberD);
        if (numberD != 0) {
            lookShang.setVisibility(View.VISIBLE);
            lookShang.setText(numberD + getResources().getString(R.string.dsrds));
            lookShang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent look = new Intent(context, LookDaShangActivity.class);
                    look.putExtra("msgdbid", post.getDbid());
                    look.putExtra("username", post.getUser().getNickname());
                    look.putExtra("urlimg", post.getUser().getUrlImg());
                    look.putExtra("title", post.getTitle());
                    look.putExtra("time", post.getCreateDate());
                    look.putExtra("className", getResources().getString(R.string.className_fwcz));
                    startActivity(look);
                }
            });

        } else {
            lookShang.setVisibility(View.GONE);
        }
    }

    /**
     * @说明 获取打赏次数
     */
    public void rewardCount() {
        // Stores the server's recordCount in numberD. It redraws the label only once post exists,
        // and otherwise leaves that to updateView. Any failure, including a parse error, closes
        // the page.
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
                    String respCode = jsonObject.getString("resp_code"); // 是否为000000
                    if (respCode.equals("000000")) {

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
