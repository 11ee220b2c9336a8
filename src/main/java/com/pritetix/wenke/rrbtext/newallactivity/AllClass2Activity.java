/*
 * Shows the detail page of one posted message, chosen by the "dbid" extra. It fetches the message,
 * its author and its comments with their replies from the server, fills the views, and lets a
 * logged-in user comment, reply, like, tip, chat or join. Every server call sends the same signed
 * form POST (type, app_id, timestamp and an MD5 sign) and acts only when resp_code equals the
 * success code. Network callbacks write into the shared fields post, list, msgdbid and typedbid,
 * then post messages to handler, which redraws the header and then binds or refreshes the comment
 * adapter. When the page closes through the back button or the back key with data loaded, it
 * returns index, like count, comment count and flag with result code 2.
 */
package com.pritetix.wenke.rrbtext.newallactivity;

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
 * Implements View.OnClickListener so that one switch on the view id in onClick serves every view
 * wired in initOnClick. The popup button and the see-all text have their own listeners instead.
 */
public class AllClass2Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AllClass";
    // 所有信息总实体
    private AllClass post;
    /**
     * Message id from the launching intent. It is sent as msgdbid in the detail request, passed to
     * the all-comments page and used as the tip target, so it is available before any response
     * arrives.
     */
    private String dbid;
    private Intent intent = null;
    /**
     * Copied from the dbid in the detail response. The comment, like and join calls read it, so
     * they only carry a real id after getData has succeeded.
     */
    private String msgdbid;
    /**
     * Second-level type (hcType) from the detail response, sent with comments, likes and the join
     * call; it stays null until the detail loads.
     */
    private String typedbid;
    /**
     * The same object as this, kept so anonymous callbacks can reach app, showLoad, dismissLoad
     * and finish without qualifying the outer class.
     */
    private BaseActivity activity;
    private Context context;
    private ImageView touxiang, shiming, vip, goDing_iv, imgfl;
    private TextView name, time, title, content, ding_number, pinglun_number, look_quanbu, gxqm, shafa, xsje, credit1, credit2;
    private Button btn_canyu, btn_tiwen;
    private List<CommentBean> list;
    private NoScrollListView commentList;
    private CommentAdapter adapter;
    private RelativeLayout fanhui;
    /**
     * List position the caller passed as index; it is handed back unchanged in the result intent,
     * and it reads as 0 when the extra is absent.
     */
    private int currentIndex = 0;

    /**
     * 底部弹出PopupWindow
     */
    private FinishProjectPopupWindows mFinishProjectPopupWindow;
    /**
     * True when the popup was opened from a comment row through handlerPL, false when opened from
     * the write button. itemsOnClick reads it at send time to choose between a reply and a new
     * comment.
     */
    private boolean isReply;
    /**
     * Index into list of the comment being replied to, taken from handlerPL's message and read
     * later by goHuiFU.
     */
    private int position;
    private ScrollView mScrollView;

    private LinearLayout youcany, dongTaiImg, ding_ll, lxfbz, shang, ll_quanbu;
    private RelativeLayout pinlun_write, rl4;
    private MyGridView gv_images;
    private MyGridView gv_images9;

    /**
     * Main-thread handler that drives redraws. Message 1 fills the header from post and then
     * chains message 3, which binds or refreshes the comment list. Message 2 switches the like
     * icon to the filled image after a like succeeds.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://更新部分关于界面
                    if (post != null) {
                        updateView();
                        // Sent as a separate message rather than calling init here, so the comment
                        // list is bound only after the header has been drawn from the same post.
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 2://点赞还原
                    goDing_iv.setImageResource(R.drawable.yes);
                    break;
                case 3://改变部分界面
                    if (post != null) {
                        init();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
    /**
     * Text of a new top-level comment, copied from the popup by itemsOnClick just before goPingLun
     * sends it.
     */
    private String detaile;
    private String pp;
    /**
     * The comment most recently created by goPingLun, built from the server reply and inserted at
     * the head of list.
     */
    private CommentBean bean_p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_all_class2);
        context = this;
        activity = this;
        intent = getIntent();
        // The launching intent must carry extras holding dbid and index, because getExtras is read
        // without a null check.
        Bundle bundle = intent.getExtras();
        dbid = bundle.getString("dbid");
        currentIndex = bundle.getInt("index");
        Log.d(TAG, "接受的dbid: " + dbid);
        // Views are looked up first because the listeners and the network callbacks write to them.
        // The popup is created after getData starts, but before any callback or click can run,
        // because those all run on the main thread after onCreate returns.
        initView();
        initViewPinglun();
        initViewCanyu();
        initOnClick();
        getData();
        popupWindows();
    }

    /**
     * Sends these views to the shared onClick switch. Any view added here also needs a matching
     * case there, or the click falls through to default and does nothing.
     */
    private void initOnClick() {
        btn_canyu.setOnClickListener(this);
        ding_ll.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        pinlun_write.setOnClickListener(this);
        lxfbz.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        shang.setOnClickListener(this);
    }

    private void initViewCanyu() {
        xsje = (TextView) findViewById(R.id.xsje);
        gv_images = (MyGridView) findViewById(R.id.gv_images);//有心帮忙盒子
        look_quanbu = (TextView) findViewById(R.id.look_quanbu);
        // Logged-in users open the full comment page with request code 5. onActivityResult reloads
        // this page when any started activity returns result code 5.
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
     * 实例化popupwindow
     */
    private void popupWindows() {
        // The popup reports its button clicks to itemsOnClick, which reads isReply and position to
        // decide what to send.
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
    }

    private void initViewPinglun() {
        commentList = (NoScrollListView) findViewById(R.id.commentList);
    }

    private void initView() {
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
        title = (TextView) findViewById(R.id.info_tv_content);
        content = (TextView) findViewById(R.id.Content);
        dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);
        ding_number = (TextView) findViewById(R.id.ding_number);
        pinglun_number = (TextView) findViewById(R.id.pinglun_number);

        btn_canyu = (Button) findViewById(R.id.btn_canyu);
    }

    /**
     * 更新界面
     */
    public void updateView() {
        imgfl.setImageResource(R.mipmap.newyl);
        User user = post.getUser();
        Log.d(TAG, "updateView: " + user);
        PublicGo.setImageNew(touxiang, user.getUrlImg());
        Log.d(TAG, "updateView: 头像");
        name.setText(user.getNickname());
        Log.d(TAG, "网名 " + user.getNickname());
        vip.setImageResource(PublicGo.imgVIP(user.getGrade()));
        credit1.setText(" | " + user.getCredit());
        credit2.setText(user.getCredit2() + "单");
        // isReal 0 hides the verified badge; any other value shows it. getData writes 0 when the
        // field is missing.
        if (user.getIsReal() == 0) {
            shiming.setVisibility(View.GONE);
        } else {
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }
        Log.d(TAG, "等级 " + user.getGrade());

        time.setText(PublicGo.createDate(post.getCreateDate()));
        title.setText(post.getTitle());
        content.setText(post.getDetaile());
        // mainImg is only set when the response has it, so null and empty both hide the image row.
        // Otherwise an AUTO_GridView fills gv_images9 from that string.
        if (post.getMainImg() == null || post.getMainImg().isEmpty()) {
            rl4.setVisibility(View.GONE);
        } else {
            rl4.setVisibility(View.VISIBLE);
            AUTO_GridView imgInfo = new AUTO_GridView(activity, gv_images9, post.getMainImg());
            imgInfo.initInfoImagesG();
        }
        String s = PublicGo.dingNumber(post.getPraise().intValue());
        ding_number.setText(s);
        Log.d(TAG, "显示顶: " + s);
        String s1 = PublicGo.dingNumber(post.getReviewNum().intValue());
        pinglun_number.setText(s1);
        Log.d(TAG, "显示留言: " + s1);

        // The join button and the contact row are hidden for visitors who are not logged in and
        // for the post's own author. Other users see both, with the button label set for
        // help-or-share types 1 and 2.
        if (app.getUser_2() == null) {
            btn_canyu.setVisibility(View.GONE);
            lxfbz.setVisibility(View.GONE);
        } else {
            if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                btn_canyu.setVisibility(View.GONE);
                lxfbz.setVisibility(View.GONE);
            } else {
                btn_canyu.setVisibility(View.VISIBLE);
                lxfbz.setVisibility(View.VISIBLE);
                if (post.getHelporshare() == 1) {
                    btn_canyu.setText(R.string.wxy);
                } else if (post.getHelporshare() == 2) {
                    btn_canyu.setText(R.string.wxy);
                }
            }
        }
        int msgStatus = post.getMsgStatus();
        int isInvalid = post.getIsInvalid();
        // Runs after the login branch and overrides it: msgStatus 20 or 25, or msgStatus 8
        // together with isInvalid 5, hides the join button even for another logged-in user.
        if (msgStatus == 20 || msgStatus == 25 || (msgStatus == 8 && isInvalid == 5)) {
            btn_canyu.setVisibility(View.GONE);
        }
        Log.d("顶顶顶--初始数据--决定什么图标===", "" + post.getFlag());

        // Flag 0 shows the hollow like icon and 1 the filled one. Any other value leaves the icon
        // unchanged.
        if (post.getFlag() == 0) {
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", "" + post.getFlag());
        } else if (post.getFlag() == 1) {
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:", "" + post.getFlag());
        }

        // A tmpTotal of 0 shows the free label; otherwise the amount is shown with a yuan suffix,
        // for example 15 becomes "15元".
        if (post.getTmpTotal() == 0) {
            xsje.setText("免费");
        } else {
            xsje.setText(post.getTmpTotal() + "元");
        }
    }

    /**
     * Loads the message detail and its comments. It runs on create and again after a child returns
     * result code 5. A failure code, a parse error, an error or a cancel shows a toast and closes
     * the page, so the page is never left open without post.
     */
    private void getData() {
        //启动进度条
        activity.showLoad("正在加载");
        // 初始化
        Log.d("环境保护详情-进行..", "initData");
        //连接接口
        RequestParams params = new RequestParams(Constants.URL + "/app/yljkInterface/yljkxq");
        // xUtils RequestParams builds a form POST to the detail endpoint; every request in this
        // class uses the same parameter layout.
        Log.d("环境保护详情-连接借口？？？", "" + params);
        //读取系统时间戳
        String timestamp = System.currentTimeMillis() + "";
        //添加头参数
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // 添加post请求
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The sign is the MD5 of TYPE, timestamp, APP_ID and APP_SECRET joined in that order. The
        // timestamp string is read once, so the value that is hashed is the same one that is sent.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", dbid);
        // Visitors who are not logged in send an empty userdbid. Logged-in users send their own
        // id.
        if (activity.app.getUser_2() == null) {
            params.addParameter("userdbid", "");
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        //使用xUtils请求网络
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("环境保护详情详情-成功请求的结果", result);
                // org.json getString, getInt and getJSONObject throw when a key is missing. Any
                // absent required field therefore lands in the catch, which treats it like a
                // network failure and closes the page.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    //取出请求码
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("环境保护详情-查看--是否为000", respCode);
                        Log.d("环境保护详情-查看--是否成功", str);
                        //解析	rows
                        JSONObject job1 = jsonObject.getJSONObject("rows");
                        post = new AllClass();
                        User user = new User();
                        //解析	rows---user
                        JSONObject user1 = job1.getJSONObject("user");
                        user.setNickname(user1.getString("nickname"));//网名
                        user.setUsername(user1.getString("username"));
                        post.setTmpTotal(job1.getInt("tmpTotal"));
                        user.setGrade(user1.getInt("grade"));//等级
                        user.setUrlImg(user1.getString("urlImg"));//头像
                        user.setSign(user1.getString("sign"));//签名
                        // Optional author fields fall back to defaults: isReal to 0, credit to the
                        // R.integer.credit resource and partNum to 0. Fields read without has()
                        // are required.
                        user.setIsReal(user1.has("isReal") ? user1.getInt("isReal") : 0);
                        user.setCredit(user1.has("credit") ? user1.getInt("credit") : getResources().getInteger(R.integer.credit));
                        user.setCredit2(user1.has("partNum") ? user1.getInt("partNum") : 0);
                        user.setDbid(user1.getString("dbid"));//用户的dbid
                        user.setUsername(user1.has("username") ? user1.getString("username") : "1000001");
                        Log.d(TAG, "网名: " + user1.getString("nickname"));
                        post.setCreateDate(job1.getLong("createDate"));//时间 createDate
                        post.setDetaile(job1.getString("detaile"));//内容
                        post.setHelporshare(job1.getInt("helporshare"));//帮忙或分享类型
                        post.setMsgStatus(job1.getInt("msgStatus"));//状态
                        // isInvalid is optional and defaults to 0, which never meets the isInvalid
                        // 5 condition in updateView.
                        post.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid") : 0);
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        post.setTmpTotal(job1.getInt("tmpTotal"));//金额
                        post.setIsReward(job1.getInt("isReward"));
                        post.setFlag(job1.getInt("flag"));
                        Log.d("顶顶顶--进来页面解析的数据====", "" + job1.getInt("flag"));
                        post.setReviewNum(job1.getInt("reviewNum"));
                        post.setPraise(job1.getInt("praise"));
                        Log.d(TAG, "解析顶数: " + job1.getInt("praise"));
                        Log.d(TAG, "解析留言: " + job1.getInt("reviewNum"));
                        post.setDbid(job1.getString("dbid"));
                        // The message id and type are also kept in plain fields, because the
                        // comment, like and join calls read them from there rather than from post.
                        msgdbid = job1.getString("dbid");
                        post.setHcType(job1.getString("hcType"));
                        typedbid = job1.getString("hcType");
                        post.setTitle(job1.getString("title"));
                        // When the key is absent, mainImg stays null, and updateView hides the
                        // image row.
                        if (job1.has("mainImg")) {
                            post.setMainImg(job1.getString("mainImg"));
                        }
                        JSONArray listComm = job1.getJSONArray("listComm");
                        Log.d(TAG, "所有的评论: " + "listComm:" + listComm);
                        // The same list object is reused and cleared rather than replaced. init
                        // hands it to the adapter only once and later just calls
                        // notifyDataSetChanged, so a new list would never be shown.
                        if (list == null) {
                            list = new ArrayList<CommentBean>();
                        } else {
                            list.clear();
                        }
                        // Each comment becomes a CommentBean built from the comment and its user
                        // object. Unlike the post author, the commenter's credit, partNum and
                        // isReal are required here.
                        for (int i = 0; i < listComm.length(); i++) {
                            JSONObject pingLunThis = listComm.getJSONObject(i);
                            JSONObject userPingLun2 = pingLunThis.getJSONObject("user");
                            Log.d(TAG, "当前显示第" + i + "的评论" + pingLunThis);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + userPingLun2);


                            CommentBean commentBean = new CommentBean();
                            //解析评论头像
                            commentBean.setUrlImg(userPingLun2.getString("urlImg"));
                            //解析评论网名

                            commentBean.setCommentNickname(userPingLun2.getString("nickname"));

                            //解析评论内容
                            commentBean.setCommentContent(pingLunThis.getString("detaile"));
                            //解析评论时间
                            commentBean.setCommentTime(pingLunThis.getLong("createDate"));
                            //解析评论dbid
                            commentBean.setDbid(pingLunThis.getString("dbid"));
                            //解析用户的dbid
                            commentBean.setCreateBy(pingLunThis.getString("createBy"));
                            commentBean.setCredit(userPingLun2.getInt("credit"));
                            commentBean.setPartNum(userPingLun2.getInt("partNum"));
                            commentBean.setIsReal(userPingLun2.getInt("isReal"));
                            Log.d(TAG, "评论人的信用: " + userPingLun2.getInt("credit"));
                            //解析回复
                            JSONArray listRe = pingLunThis.getJSONArray("listRe");
                            List<ReplyBean> replyList = new ArrayList<>();

                            // Each reply becomes a ReplyBean with the replier's nickname and dbid,
                            // plus the parent comment's dbid. An empty listRe gives an empty reply
                            // list, not null.
                            for (int j = 0; j < listRe.length(); j++) {
                                JSONObject huiFuThis = listRe.getJSONObject(j);
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + pingLunThis);

                                //解析回复人
                                JSONObject userlistRe = huiFuThis.getJSONObject("user");
                                ReplyBean replyBean = new ReplyBean();
                                //回复内容  listRe---detaile;
                                replyBean.setReplyContent(huiFuThis.getString("detaile"));
                                //回复用户的dbid
                                replyBean.setReplydbid(userlistRe.getString("dbid"));

                                //回复人的网名
                                replyBean.setReplyNickname(userlistRe.getString("nickname"));
                                // Every reply is labelled as answering the comment's author, taken
                                // from the enclosing comment and not from the reply data.
                                replyBean.setCommentNickname(userPingLun2.getString("nickname"));
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + userlistRe.getString("nickname"));
                                //所属评论的dbid
                                replyBean.setDbid(pingLunThis.getString("dbid"));
                                replyList.add(replyBean);
                            }
                            commentBean.setReplyList(replyList);
                            list.add(commentBean);
                        }
                        // The rebuilt list is passed to PublicGo.shaFa2 together with the shafa
                        // text and the see-all row.
                        PublicGo.shaFa2(list, shafa, ll_quanbu);
                        // The user is attached to post last, just before message 1, because
                        // updateView dereferences post.getUser() at once.
                        post.setUser(user);
                        // The redraw goes through handler, which redraws the header and then
                        // chains message 3 to bind the comments.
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
                //停止进度条
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("环境保护详情-第二个", "" + ex);
                ex.printStackTrace();
                //停止进度条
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
                //停止进度条
                activity.dismissLoad();
            }
        });
    }

    /**
     * On the first call this creates the adapter with list and handlerPL, the channel a comment
     * row uses to ask for a reply. Later calls only refresh it. Both paths scroll back to the top.
     */
    private void init() {
        if (adapter == null) {
            adapter = new CommentAdapter(activity, this, getCommentData(), R.layout.comment_item, handlerPL);
            commentList.setAdapter(adapter);
            //将页面滚动到顶部
            mScrollView.smoothScrollTo(0, 0);
        } else {
            adapter.notifyDataSetChanged();
            mScrollView.smoothScrollTo(0, 0);
            //将页面滚动到顶部
        }
    }

    /**
     * Returns the live field, not a copy, so later clear and add calls on list affect what the
     * adapter was given.
     */
    private List<CommentBean> getCommentData() {
        return list;
    }

    /**
     * 评论框的获取焦点和关闭的时候
     *
     * @param isFocus 是否获取焦点
     */
    private void onFocusChange(boolean isFocus) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mFinishProjectPopupWindow.commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    //显示输入法
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mFinishProjectPopupWindow.commentEdit.setFocusable(true);
                    mFinishProjectPopupWindow.commentEdit.requestFocus(); //获取焦点 光标出现
                } else {
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(mFinishProjectPopupWindow.commentEdit.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                isReply = true;
                position = (Integer) msg.obj;
                mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示框
                FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
                onFocusChange(true);
            }
        }
    };

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // The popup is dismissed before any click is handled. For the send button with input, the
        // reply or comment request runs and the keyboard is hidden. Empty input only shows a toast
        // and leaves the keyboard as it is.
        public void onClick(View v) {
            // 隐藏弹窗
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.commentButton:
                    if (FinishProjectPopupWindows.hasInput()) {
                        if (isReply) {
                            replyComment();
                        } else {
                            // The text is copied into detaile before goPingLun runs, because that
                            // request reads the field rather than the popup.
                            detaile = FinishProjectPopupWindows.inputText();
                            //开始评论
                            goPingLun();
                            // This refresh runs before the request returns. The new comment only
                            // appears when goPingLun's onSuccess inserts it into list.
                            adapter.notifyDataSetChanged();
                            //将页面滚动到顶部
                            mScrollView.smoothScrollTo(0, 0);
                        }
                        //隐藏输入法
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
     * 回复评论
     **/
    private void replyComment() {
        // Uses the position stored by handlerPL and reads the popup text itself, so nothing is
        // copied here.
        goHuiFU();

    }

    /**
     * 留言按钮的点击事件
     */
    public void doPinLunWrite() {
        // Clearing isReply makes the next send a top-level comment, even if a reply was started
        // earlier and abandoned.
        isReply = false;
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示框
    }

    /**
     * Back, join, avatar, tip, like, write and contact clicks all arrive here. Most branches send
     * visitors who are not logged in to LoginActivity before touching post.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without loaded data the page just closes with no result. Otherwise it returns the
            // same result as the back key.
            case R.id.fanhui:
                if (post == null) {
                    finish();
                    break;
                }
                // Sends back the caller's index with the current like count, comment count and
                // like flag as result code 2, so the caller can update that list row without
                // reloading.
                intent.putExtra("index", currentIndex);
                intent.putExtra("dingNum", post.getPraise());
                intent.putExtra("pingNum", post.getReviewNum());
                intent.putExtra("flag", post.getFlag());
                setResult(2, intent);
                finish();
                break;
            case R.id.btn_canyu:
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Help type 1 sends a JieDan request at once, with the message and type ids
                    // from the detail. Share type 2 opens the address page with request code 6.
                    // Other types do nothing.
                    if (post.getHelporshare() == 1) {
                        new JieDan(1, activity.app.getUser_2().getDbid(), msgdbid, typedbid,
                                "", "", "", context, activity)
                                .goJieKou();
                    } else if (post.getHelporshare() == 2)

                    {
                        Intent intent = new Intent(context, AaddressGXJDActivity.class);
                        intent.putExtra("xiaoxiDbid", post.getDbid());
                        intent.putExtra("twoType", post.getHcType());
                        startActivityForResult(intent, 6);
                    }

                }
                break;
            case R.id.touxiang:
                // Tapping your own avatar does nothing. Another author's avatar opens their
                // profile page by dbid.
                if (activity.app.getUser_2() != null) {
                    if (activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {
                    } else {
                        Intent intent = new Intent(context, Personage.class);
                        intent.putExtra("dbid", post.getUser().getDbid());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.shang:
                if (activity.app.getUser_2() != null) {
                    // The dialog reports the chosen amount as text, which is parsed with
                    // Double.parseDouble into the total. The payment goes out as payType "5" with
                    // zero balances of both kinds. The dialog is stored in confirmDialog so both
                    // listeners can dismiss it.
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
                    customBuilder.setOkBtn("去 打 赏").setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {

                        @Override
                        public void click(String money) {
                            Intent intent = new Intent(context, PayActivity.class);
                            intent.putExtra("totle", Double.parseDouble(money));
                            Log.d(TAG, "打赏的钱: " + money);
                            intent.putExtra("rrbMoney", 0);
                            intent.putExtra("rmbMoney", 0);
                            intent.putExtra("dbid", dbid);
                            intent.putExtra("twotype", post.getHcType());//二级类型
                            intent.putExtra("payType", "5");
                            intent.putExtra("subject", getResources().getString(R.string.dd3_shang));
                            startActivity(intent);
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
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.ding_ll:
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(AllClass2Activity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", "" + post.getFlag());
                    // Flag 0 sends a like request. Flag 1 hands off to PublicGo.noDing instead, so
                    // a repeat like is never sent from here.
                    if (post.getFlag() == 0) {
                        goZan();
                    } else if (post.getFlag() == 1) {
                        PublicGo.noDing(getApplicationContext());
                    }
                }
                break;
            case R.id.pinlun_write:
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(AllClass2Activity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    doPinLunWrite();
                }
                break;
            case R.id.lxfbz:
                // Opens a chat with the post author's username and reads post directly, so it
                // depends on the detail having loaded.
                LiaoTian liaoTian = new LiaoTian(activity, context, post.getUser().getUsername());
                liaoTian.liaotian();
                break;
            default:
                break;
        }
    }

    /**
     * Sends detaile as a new comment on msgdbid. On success it builds a CommentBean from the
     * returned data, raises reviewNum, redraws through handler, puts the comment at the head of
     * list and refreshes. A failure code or an exception is only logged.
     */
    private void goPingLun() {
        if (app.getUser_2() == null) {
            Intent intent = new Intent(AllClass2Activity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            //连接接口
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            //读取系统时间戳
            String timestamp = System.currentTimeMillis() + "";
            //添加头参数
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            // 添加post请求
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            // Signed the same way as the detail request, with its own fresh timestamp.
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            params.addParameter("msgdbid", msgdbid);//信息dbid
            params.addParameter("commentdetaile", detaile);//消息内容
            params.addParameter("typedbid", typedbid);//二级类型
            params.addParameter("userdbid", app.getUser_2().getDbid());//当前登陆人的dbid
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "评论内容: " + detaile);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            Log.d(TAG, "用户的dbid: " + PublicGo.userdbid);
            //使用xUtils请求网络
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        //取出请求码
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");
                            Log.d("环境保护2级-查看--是否为000", respCode);
                            Log.d("环境保护2级-查看--是否成功", str);
                            //解析	data
                            JSONObject job1 = jsonObject.getJSONObject("data");
                            bean_p = new CommentBean();
                            //1.生成评论dbid
                            String dbid = job1.getString("dbid");
                            bean_p.setDbid(dbid);
                            Log.d(TAG, "刚刚写的评论dbid: ");
                            //刚写的评论自己的信息获取
                            JSONObject user = job1.getJSONObject("user");
                            // Credit and partNum are optional in this reply and fall back the same
                            // way as for the post author.
                            bean_p.setCredit(user.has("credit") ? user.getInt("credit") : getResources().getInteger(R.integer.credit));
                            bean_p.setPartNum(user.has("partNum") ? user.getInt("partNum") : 0);
                            //2.用户网名
                            bean_p.setCommentNickname(user.getString("nickname"));
                            //3.用户的头像网址
                            bean_p.setUrlImg(user.getString("urlImg"));
                            Log.d(TAG, "头像地址: " + user.getString("urlImg"));
                            //4.用户的dbid
                            bean_p.setCreateBy(user.getString("dbid"));
                            //5.评论时间
                            bean_p.setCommentTime(job1.getLong("createDate"));
                            //6.评论内容
                            bean_p.setCommentContent(job1.getString("detaile"));
                            // The count is raised before message 1 so the redrawn header shows it,
                            // for example 4 comments become 5. Message 1 also chains message 3,
                            // which refreshes the adapter again.
                            post.setReviewNum(post.getReviewNum() + 1);
                            handler.sendEmptyMessage(1);
                            //把刚刚写的评论加进去集合
                            list.add(0, bean_p);
                            PublicGo.shaFa2(list, shafa, ll_quanbu);
                            adapter.notifyDataSetChanged();
                            //将页面滚动到顶部
                            mScrollView.smoothScrollTo(0, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //停止进度条
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("环境保护详情-第二个", "" + ex);
                    ex.printStackTrace();
                    //停止进度条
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
                    //停止进度条
                    activity.dismissLoad();
                }
            });
        }
    }

    /**
     * Posts a reply to the comment at position, using the popup text read at send time. On success
     * it builds a ReplyBean with replier "我", the comment author as target and the returned text,
     * and hands it to adapter.addReply with the same position. list is not rebuilt.
     */
    private void goHuiFU() {
        if (app.getUser_2() == null) {
            Intent intent = new Intent(AllClass2Activity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            //连接接口
            RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            //读取系统时间戳
            String timestamp = System.currentTimeMillis() + "";
            //添加头参数
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            // 添加post请求
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            // position must still point to the comment chosen in handlerPL. Nothing between the
            // click and this call changes list, so the index stays valid.
            params.addParameter("comdbid", list.get(position).getDbid());//被评论的dbid
            params.addParameter("detaile", FinishProjectPopupWindows.inputText());//回复的内容
            params.addParameter("userdbid", app.getUser_2().getDbid());//用户ID
            Log.d(TAG, "被评论的dbid: " + list.get(position).getDbid());
            Log.d(TAG, "回复内容: " + FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: " + PublicGo.userdbid);
            //使用xUtils请求网络
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        //取出请求码
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");
                            //解析	reply
                            JSONObject job1 = jsonObject.getJSONObject("reply");
                            ReplyBean rb = new ReplyBean();
                            rb.setCommentNickname(list.get(position).getCommentNickname());
                            rb.setReplyNickname("我");
                            rb.setReplyContent(job1.getString("detaile"));
                            adapter.addReply(rb, position);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //停止进度条
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("回复-第二个", "" + ex);
                    ex.printStackTrace();
                    //停止进度条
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
                    //停止进度条
                    activity.dismissLoad();
                }
            });
        }
    }

    /**
     * 点赞（顶），成功后更新顶数和图标
     */
    public void goZan() {
        // Sends a like for msgdbid. On success the reply's data is the new like count and flag the
        // new like state. Both are stored in post, so a later back result carries them.
        if (app.getUser_2() == null) {
            Intent intent = new Intent(AllClass2Activity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            //连接接口
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", "" + params);
            //读取系统时间戳
            String timestamp = System.currentTimeMillis() + "";
            //添加头参数
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            // 添加post请求
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            //userdbid:用户ID
            if (activity.app.getUser_2() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid());
            }
            //信息的dbid
            params.addParameter("msgdbid", msgdbid);
            //二级分类的dbid
            params.addParameter("msgtype", typedbid);
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            //使用xUtils请求网络
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        //取出请求码
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");
                            Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", str);
                            //解析 data顶
                            int data = jsonObject.getInt("data");
                            //解析  reward仁币
                            int reward = jsonObject.getInt("reward");
                            Log.d(TAG, "解析reward: " + reward);
                            // A reward of 0 calls PublicGo.time0. Any other reward is added to the
                            // cached user's balance, for example 10 plus a reward of 2 becomes 12,
                            // and then PublicGo.timex is called.
                            if (reward == 0) {
                                PublicGo.time0(context);
                            } else {
                                Log.d(TAG, "QQQQ目前仁币: " + app.getUser_2().getRrb());
                                app.getUser_2().setRrb(app.getUser_2().getRrb() + reward);
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁币: " + app.getUser_2().getRrb());
                                PublicGo.timex(context);
                            }
                            //解析flag判断是否需要图片跟着变化
                            int flag = jsonObject.getInt("flag");
                            // The count text is set directly here, while the icon goes through
                            // handler message 2, which always switches to the filled image.
                            ding_number.setText(data + "");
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

    /**
     * The back key with data loaded returns index and counts as result code 2, like the back
     * button. Every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
     * Kept as a field because the listeners are built in onClick before the dialog exists, and
     * they dismiss it through this reference.
     */
    private ConfirmShangDialog confirmDialog;//打赏

    /**
     * A result code of 5 from any started activity clears the comments, refreshes the empty list
     * and reloads the whole detail with getData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 5) {
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
    }
}
