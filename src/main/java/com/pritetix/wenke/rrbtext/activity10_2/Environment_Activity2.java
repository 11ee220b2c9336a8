/*
 * Shows the detail page of one environment-protection post, named by the "dbid" extra. It loads
 * the post with its comments and replies from the server, draws them, and lets a logged-in user
 * praise, comment, reply, tip, share, take part or message the author. getData fills the post
 * field and the comment list, then posts message 1 to the main handler; that runs updateView and
 * then message 3, which builds or refreshes the CommentAdapter. New comments and replies share one
 * popup whose send button is routed by isReply, which handlerPL sets when the adapter asks for a
 * reply. Each request is signed with an MD5 of type, timestamp, app id and secret.
 */
package com.pritetix.wenke.rrbtext.activity10_2;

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
import com.pritetix.wenke.rrbtext.activity.TiWenActivity;
import com.pritetix.wenke.rrbtext.activity_public.CanYuXiangQingActivity;
import com.pritetix.wenke.rrbtext.activity_public.LookDaShangActivity;
import com.pritetix.wenke.rrbtext.activity_public.PayActivity;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
import com.pritetix.wenke.rrbtext.dialog.ConfirmShangDialog;
import com.pritetix.wenke.rrbtext.entity.User;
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
 * Leans on BaseActivity for the shared app object, whose getUser_2() is null when nobody is logged
 * in, and for showLoad/dismissLoad and fenXiang. Most actions check getUser_2() first and open
 * LoginActivity when it is null.
 */
public class Environment_Activity2 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Environmentpro";
    private LinearLayout ll_fengxiang;
    private RelativeLayout ll_wangluo;
    /**
     * The loaded post. It stays null until getData gets a "000000" response, so the handler and
     * the back paths test it before use.
     */
    private Environmentpro post;
    private RelativeLayout fanhui;
    private ImageView touxiang;
    private TextView name;
    private TextView credit1;
    private TextView credit2;
    private TextView time;
    private ImageView vip;
    private TextView content;
    private ImageView shiming;
    private TextView title;
    private RelativeLayout pinlun_write;
    private LinearLayout dongTaiImg;
    private TextView ding_number;
    private TextView pinglun_number;
    private ScrollView mScrollView;
    private ImageView goDing_iv;
    private LinearLayout ding_ll;
    /**
     * Same object as context, kept with its BaseActivity type so the loading dialog, the share
     * helper and app can be reached from inner callbacks.
     */
    private BaseActivity activity;
    private CommentAdapter adapter;
    /**
     * Comments shown by the adapter, newest-first after a local post. It is created once and
     * cleared in place on reload, so the object handed to CommentAdapter in init stays the one
     * being filled.
     */
    private List<CommentBean> list;
    private NoScrollListView commentList;
    private Button btn_canyu;
    private Context context;
    /**
     * Text of a new top-level comment, copied from the popup just before goPingLun sends it as
     * "commentdetaile".
     */
    private String detaile;
    /**
     * True when the next send from the popup is a reply to list.get(position); false when it is a
     * new comment. Set by handlerPL and doPinLunWrite.
     */
    private boolean isReply;
    /**
     * Index into list of the comment being replied to, taken from the message handlerPL receives.
     * goHuiFU reads it for the comment dbid and the replied-to nickname.
     */
    private int position;
    /**
     * Single input popup shared by comments and replies; itemsOnClick handles its button.
     */
    private FinishProjectPopupWindows mFinishProjectPopupWindow;
    private LinearLayout shang;
    private LinearLayout lxfbz;
    /**
     * Second-level category of the post ("envirproType" in the response), sent as typedbid when
     * commenting and as msgtype when praising.
     */
    private String typedbid;
    /**
     * Post id from the launching intent; used for loading, the reward count, sharing, tipping and
     * the all-comments page.
     */
    private String dbid;
    /**
     * Comment built from the savecomment response and inserted at the top of list.
     */
    private CommentBean bean_p;
    private TextView xsje;
    private MyGridView gv_images;
    private TextView look_quanbu;
    private LinearLayout ll_quanbu;
    private MyGridView gv_images9;
    private RelativeLayout rl4;
    private ImageView imgfl;
    private TextView weizi;
    private LinearLayout lltime;
    /**
     * Kept as a field so the dialog's own listeners can dismiss it after a choice.
     */
    private ConfirmShangDialog confirmDialog = null;
    private TextView lookShang;
    /**
     * Number of tips on this post. Set from the server by rewardCount, raised by one after a
     * successful payment, and shown by dashang.
     */
    int numberD = 0;
    /**
     * The launching intent. It is reused as the result intent, so extras written here go back to
     * the caller.
     */
    private Intent intent = null;
    /**
     * Post id as echoed by the server, used by the comment and praise requests.
     */
    private String msgdbid;
    private TextView gxqm;
    /**
     * Position of this post in the caller's list, returned as "index" so the caller knows which
     * row to update.
     */
    private int currentIndex = 0;
    private TextView shafa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView, which Android requires for
        // requestWindowFeature to take effect.
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_environment_2);
        // 上下文
        context = this;
        activity = this;
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() is read without a null check, so the caller must always supply "dbid" and
        // "index".
        dbid = bundle.getString("dbid");
        currentIndex = bundle.getInt("index");
        Log.d("Environmentpro", "接受的dbid: " + dbid);
        // Views must be found before initOnClick attaches listeners and before any response
        // reaches updateView.
        initView();
        initViewPinglun();
        initViewCanyu();
        initOnClick();
        // getData and rewardCount run at the same time; whichever finishes second shows the tip
        // count, because rewardCount only calls dashang once post exists and updateView always
        // calls it.
        getData();
        rewardCount();
        // The popup is built last with itemsOnClick, which itself reads the popup field when a
        // button is pressed.
        popupWindows();
    }

    /**
     * Every listener set here routes to onClick below, which switches on the view id.
     */
    private void initOnClick() {
        btn_canyu.setOnClickListener(this);
        ding_ll.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        pinlun_write.setOnClickListener(this);
        lxfbz.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        shang.setOnClickListener(this);
        ll_fengxiang.setOnClickListener(this);
    }

    /**
     * Sets up the tip/price area, which starts hidden, and the "see all comments" link.
     */
    private void initViewCanyu() {
        xsje = (TextView) findViewById(R.id.xsje);
        xsje.setVisibility(View.GONE);
        gv_images = (MyGridView) findViewById(R.id.gv_images);

        look_quanbu = (TextView) findViewById(R.id.look_quanbu);

        look_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The all-comments page is started with request code 5. If it returns result code
                // 5, onActivityResult reloads this page.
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
     * Must run before any comment or reply action, since those use mFinishProjectPopupWindow
     * directly.
     */
    private void popupWindows() {
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
    }

    private void initViewPinglun() {
        commentList = (NoScrollListView) findViewById(R.id.commentList);

    }

    private void initView() {
        ll_fengxiang = (LinearLayout) findViewById(R.id.ll_fengxiang);
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        lltime = (LinearLayout) findViewById(R.id.lltime);
        lookShang = (TextView) findViewById(R.id.lookShang);
        weizi = (TextView) findViewById(R.id.weizi);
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
        // 页面最外层
        mScrollView = (ScrollView) findViewById(R.id.ScrollView);
        touxiang = (ImageView) findViewById(R.id.touxiang);
        shang = (LinearLayout) findViewById(R.id.shang);
        name = (TextView) findViewById(R.id.home_help_Address);
        vip = (ImageView) findViewById(R.id.home_help_vip);
        time = (TextView) findViewById(R.id.time);
        gxqm = (TextView) findViewById(R.id.qianming);
        title = (TextView) findViewById(R.id.info_tv_content);
        // 内容
        content = (TextView) findViewById(R.id.Content);
        dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);
        ding_number = (TextView) findViewById(R.id.ding_number);
        pinglun_number = (TextView) findViewById(R.id.pinglun_number);
        btn_canyu = (Button) findViewById(R.id.btn_canyu);
    }

    /**
     * 更新页面
     */
    public void updateView() {
        // Redraws the tip label first, because numberD may already be set by rewardCount before
        // post was loaded.
        dashang();
        // Needs post and its user to be set; getData attaches the user just before sending message
        // 1.
        User user = post.getUser();
        Log.d(TAG, "updateView: " + user);
        PublicGo.setImageNew(touxiang, user.getUrlImg());
        Log.d(TAG, "updateView: 头像");
        name.setText(user.getNickname());
        Log.d(TAG, "网名 " + user.getNickname());
        vip.setImageResource(PublicGo.imgVIP(user.getGrade()));
        // Credit and completed-order count from the author's profile; credit falls back to
        // R.integer.credit when the response lacks it.
        credit1.setText(" | " + user.getCredit());
        credit2.setText(user.getCredit2() + "单");
        Log.d(TAG, "等级 " + user.getGrade());
        time.setText(PublicGo.createDate(post.getCreateDate()));
        title.setText(post.getTitle());
        content.setText(post.getDetaile());
        // Praise and comment counts pass through PublicGo.dingNumber to get their display text.
        String s = PublicGo.dingNumber(post.getPraise());
        ding_number.setText(s);
        Log.d(TAG, "显示顶: " + s);
        String s1 = PublicGo.dingNumber(post.getReviewNum());
        pinglun_number.setText(s1);
        Log.d(TAG, "显示留言: " + s1);

        // isReal 0, which is also the default when the key is missing, hides the verified badge;
        // any other value shows it.
        if (user.getIsReal() == 0) {
            shiming.setVisibility(View.GONE);
        } else {
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);
        }
        imgfl.setImageResource(R.mipmap.newhj);

        // The picture grid is only shown when mainImg was present and not empty; getData leaves it
        // unset when the key is missing.
        if (post.getMainImg() == null || post.getMainImg().isEmpty()) {
            rl4.setVisibility(View.GONE);
        } else {
            rl4.setVisibility(View.VISIBLE);
            new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();
        }

        post.getMsgStatus();
        post.getIsInvalid();

        Log.d("顶顶顶--初始数据--决定什么图标===", post.getFlag() + "");

        // flag 0 means this user has not praised the post yet (hollow icon); 1 means praised
        // (filled icon). The click handler uses the same values to decide whether goZan may run.
        if (post.getFlag() == 0) {
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", post.getFlag() + "");
        } else if (post.getFlag() == 1) {
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:", post.getFlag() + "");
        }

        // tmpTotal 0 shows as free; otherwise it is shown with the yuan suffix, for example 20 →
        // "20元". The field stays hidden from initViewCanyu onward.
        if (post.getTmpTotal() == 0) {
            xsje.setText("免费");
        } else {
            xsje.setText(post.getTmpTotal() + "元");
        }

        weizi.setText(post.getDetailedAddress());
        lltime.setVisibility(View.GONE);
        // Only the first comments are shown here; above five, for example a count of 6, the "see
        // all" row appears. It is never hidden again on this page.
        if (post.getReviewNum() > 5) {// 留言需要折叠
            ll_quanbu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the post, its author, its comments and each comment's replies in one POST, then hands
     * off to the handler.
     */
    private void getData() {
        activity.showLoad("正在加载");
        Log.d("环境保护详情-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/hjbhInterface/hjbhxq");
        Log.d("环境保护详情-连接借口？？？", "" + params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // Signature is MD5 over TYPE + timestamp + APP_ID + APP_SECRET concatenated in that order;
        // the timestamp is sent too so the server can rebuild it.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", dbid);
        // Guests send an empty userdbid; a logged-in user's id lets the server return that user's
        // praise flag.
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

                    JSONObject jo = new JSONObject(result);
                    String rc = jo.getString("resp_code");
                    // Any code other than "000000" leaves the page without data: no message is
                    // posted and only the loading dialog is closed.
                    if (rc.equals("000000")) {
                        String rm = jo.getString("resp_message");

                        Log.d("环境保护详情-查看--是否为000", rc);
                        Log.d("环境保护详情-查看--是否成功", rm);

                        JSONObject rowJson = jo.getJSONObject("rows");

                        post = new Environmentpro();
                        User user = new User();
                        JSONObject userJson = rowJson.getJSONObject("user");
                        user.setNickname(userJson.getString("nickname"));
                        user.setUsername(userJson.getString("username"));
                        post.setTmpTotal(rowJson.getInt("tmpTotal"));

                        user.setGrade(userJson.getInt("grade"));
                        user.setUrlImg(userJson.getString("urlImg"));
                        user.setSign(userJson.getString("sign"));

                        // Optional author fields fall back to defaults (isReal 0, credit from
                        // resources, partNum 0) instead of throwing.
                        user.setIsReal(userJson.has("isReal") ? userJson.getInt("isReal") : 0);
                        user.setCredit(userJson.has("credit") ? userJson.getInt("credit") : getResources().getInteger(R.integer.credit));
                        user.setCredit2(userJson.has("partNum") ? userJson.getInt("partNum") : 0);
                        user.setDbid(userJson.getString("dbid"));
                        user.setUsername(userJson.has("username") ? userJson.getString("username") : "7975333");
                        // Optional post fields also get defaults: range 0, address "无位置",
                        // isInvalid 0. Required keys such as createDate or title throw and end up
                        // in the catch below.
                        post.setRange(rowJson.has("range") ? rowJson.getLong("range") : 0);
                        post.setDetailedAddress(rowJson.has("detailedAddress") ? rowJson.getString("detailedAddress") : "无位置");
                        Log.d(TAG, "网名: " + userJson.getString("nickname"));
                        post.setCreateDate(rowJson.getLong("createDate"));
                        post.setDetaile(rowJson.getString("detaile"));
                        post.setHelporshare(rowJson.getInt("helporshare"));
                        post.setMsgStatus(rowJson.getInt("msgStatus"));
                        post.setIsInvalid(rowJson.has("isInvalid") ? rowJson.getInt("isInvalid") : 0);

                        Log.d("Environmentpro", "2级页面新数据（2017-1-3）：");
                        Log.d("Environmentpro", "2级页面新数据（2017-1-3）：");
                        Log.d("Environmentpro", "2级页面新数据（2017-1-3）：");

                        post.setTmpTotal(rowJson.getInt("tmpTotal"));
                        post.setIsReward(rowJson.getInt("isReward"));
                        post.setShareflag(rowJson.getInt("shareflag"));

                        post.setFlag(rowJson.getInt("flag"));
                        Log.d("顶顶顶--进来页面解析的数据====", rowJson.getInt("flag") + "");

                        post.setReviewNum(rowJson.getInt("reviewNum"));
                        post.setPraise(rowJson.getInt("praise"));
                        Log.d(TAG, "解析顶数: " + rowJson.getInt("praise"));
                        Log.d(TAG, "解析留言: " + rowJson.getInt("reviewNum"));
                        post.setDbid(rowJson.getString("dbid"));
                        // Ids are saved in fields as well as in post so the comment and praise
                        // requests can read them directly.
                        msgdbid = rowJson.getString("dbid");

                        post.setEnvirproType(rowJson.getString("envirproType"));
                        typedbid = rowJson.getString("envirproType");
                        post.setTitle(rowJson.getString("title"));

                        // mainImg is optional; when missing it stays unset and updateView hides
                        // the picture row.
                        if (rowJson.has("mainImg")) {
                            post.setMainImg(rowJson.getString("mainImg"));
                        }

                        // 评论人列表
                        JSONArray listComm = rowJson.getJSONArray("listComm");
                        Log.d(TAG, "所有的评论: listComm:" + listComm);
                        // Reusing the list keeps the adapter and list in step when the page
                        // reloads after the all-comments page returns.
                        if (list == null) {
                            list = new ArrayList<>();
                        } else {
                            list.clear();
                        }
                        for (int k = 0; k < listComm.length(); k++) {
                            JSONObject commentJson = listComm.getJSONObject(k);
                            JSONObject commentUser = commentJson.getJSONObject("user");
                            Log.d(TAG, "当前显示第" + k + "的评论" + commentJson);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + commentUser);
                            CommentBean bean = new CommentBean();
                            bean.setUrlImg(commentUser.getString("urlImg"));//评论人的图像
                            bean.setCommentNickname(commentUser.getString("nickname"));// 昵称
                            bean.setCommentContent(commentJson.getString("detaile"));// 评论的内容
                            bean.setCommentTime(commentJson.getLong("createDate"));// 评论的时间
                            bean.setDbid(commentJson.getString("dbid"));

                            bean.setCreateBy(commentJson.getString("createBy"));
                            bean.setCredit(commentUser.getInt("credit"));
                            bean.setPartNum(commentUser.getInt("partNum"));
                            Log.d(TAG, "评论人的信用: " + commentUser.getInt("credit"));

                            // 回复列表
                            JSONArray replyArray = commentJson.getJSONArray("listRe");
                            List<ReplyBean> replyList = new ArrayList<>();
                            // Each reply stores the replier's nickname and dbid, the parent
                            // comment's author as the person replied to, and the parent comment's
                            // dbid as its own dbid.
                            for (int i = 0; i < replyArray.length(); i++) {
                                JSONObject replyJson = replyArray.getJSONObject(i);
                                Log.d(TAG, "当前显示第" + k + "的回复回复GGGGGGGG：" + commentJson);
                                JSONObject replyUser = replyJson.getJSONObject("user");
                                ReplyBean replyBean = new ReplyBean();
                                replyBean.setReplyContent(replyJson.getString("detaile"));
                                replyBean.setReplydbid(replyUser.getString("dbid"));
                                // 回复的人的名字
                                replyBean.setReplyNickname(replyUser.getString("nickname"));
                                // 被回复的人的名字
                                replyBean.setCommentNickname(commentUser.getString("nickname"));
                                Log.d(TAG, "当前显示第" + k + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + replyUser.getString("nickname"));
                                replyBean.setDbid(commentJson.getString("dbid"));
                                replyList.add(replyBean);
                            }
                            bean.setReplyList(replyList);
                            list.add(bean);
                        }

                        // PublicGo.shaFaImg receives the filled list and the ll_wangluo view.
                        PublicGo.shaFaImg(activity, list, ll_wangluo);


                        // The user is attached only now, after all parsing succeeded, and just
                        // before message 1 triggers updateView, which needs it.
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
     * Main-thread handler: 1 draws the post and then sends 3, 2 switches the praise icon to
     * filled, 3 builds or refreshes the comment list. Message 3 is sent from 1 so the adapter is
     * filled after the header is drawn.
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

        ;
    };

    /**
     * The first call creates the adapter over list, passing handlerPL so rows can ask for a reply;
     * later calls only refresh it, because list is the same object.
     */
    private void init() {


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
     * Handles the popup's send button. The popup is dismissed before checking input, so empty
     * input closes it and shows a toast.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.commentButton:
                    if (FinishProjectPopupWindows.hasInput()) {
                        // Chooses reply or new comment according to the flag set by whoever opened
                        // the popup.
                        if (isReply) {
                            replyComment();
                        } else {
                            detaile = FinishProjectPopupWindows.inputText();
                            goPingLun();
                            // Refreshes right away, but the new comment only joins list when the
                            // savecomment response arrives.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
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
     * Shows or hides the soft keyboard for the popup's edit box after 100 ms, so the change runs
     * after the popup's own show or dismiss has been handled.
     */
    private void onFocusChange(final boolean isFocus) {


        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mFinishProjectPopupWindow.commentEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {// 得到焦点
                    // toggleSoftInput flips the keyboard state, so this opens it only when it is
                    // closed.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mFinishProjectPopupWindow.commentEdit.setFocusable(true);
                    mFinishProjectPopupWindow.commentEdit.requestFocus();
                } else {
                    imm.hideSoftInputFromWindow(mFinishProjectPopupWindow.commentEdit.getWindowToken(), 0);
                }


            }
        }, 100);

    }

    /**
     * A reply always uses the comment at position and the popup's current text, read again inside
     * goHuiFU.
     */
    private void replyComment() {
        goHuiFU();
    }

    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                isReply = true;
                // The index must be valid for list, because it is used again when the reply is
                // sent and when its response comes back.
                position = (int) msg.obj;
                mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The hint names the author being replied to, for example "@" followed by that
                // comment's nickname.
                mFinishProjectPopupWindow.commentEdit.setHint("@" + list.get(position).getCommentNickname());

                // 按钮焦点移到编辑框
                onFocusChange(true);
            }
        }

        ;
    };

    /**
     * 写留言
     */
    public void doPinLunWrite() {
        // Clears isReply so the next send posts a top-level comment, not a reply to an older
        // position.
        isReply = false;
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Branches on the id of the tapped view; each case that needs a user sends guests to
        // LoginActivity.
        switch (v.getId()) {
            case R.id.fanhui:
                // When post loaded, praise count, comment count, flag and list index go back with
                // result code 2 so the caller can update its row; otherwise the page just closes.
                if (post != null) {
                    // 列表中当前显示第几个
                    intent.putExtra("index", currentIndex);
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
                } else {// 登陆了 且不是自己

                    // The author cannot take part in their own post; a toast from R.string.mydan
                    // is shown instead.
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan));
                    } else {
                        // helporshare picks the screen: 1 opens the participation page, 2 the
                        // question page. Both get the same bundle of post and author fields. Other
                        // values do nothing.
                        if (post.getHelporshare() == 1) {// 单子
                            Intent dbinfo = new Intent(this, CanYuXiangQingActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", post.getTitle());
                            data.putString("name", post.getUser().getNickname());
                            data.putString("msgdbid", post.getDbid());
                            data.putString("userdbid", post.getUser().getDbid());
                            data.putString("username", post.getUser().getUsername());
                            data.putString("urlImg", post.getUser().getUrlImg());
                            data.putInt("grade", post.getUser().getGrade());
                            data.putString("sign", post.getUser().getSign());
                            data.putLong("createDate", post.getCreateDate());
                            data.putLong("tmpTotal", post.getTmpTotal());
                            data.putString("partuser", app.getUser_2().getDbid());
                            data.putString("twoType", post.getEnvirproType());
                            dbinfo.putExtras(data);
                            startActivity(dbinfo);
                        } else if (post.getHelporshare() == 2) {
                            // 问问题
                            Intent tw = new Intent(this, TiWenActivity.class);
                            Bundle dt = new Bundle();
                            dt.putString("title", post.getTitle());
                            dt.putString("name", post.getUser().getNickname());
                            dt.putString("msgdbid", post.getDbid());
                            dt.putString("userdbid", post.getUser().getDbid());
                            dt.putString("username", post.getUser().getUsername());
                            dt.putString("urlImg", post.getUser().getUrlImg());
                            dt.putInt("grade", post.getUser().getGrade());
                            dt.putString("sign", post.getUser().getSign());
                            dt.putLong("createDate", post.getCreateDate());
                            dt.putLong("tmpTotal", post.getTmpTotal());
                            dt.putString("partuser", app.getUser_2().getDbid());
                            dt.putString("twoType", post.getEnvirproType());
                            tw.putExtras(dt);
                            startActivity(tw);

                        }
                    }
                }
                break;
            case R.id.touxiang:
                if (activity.app.getUser_2() != null) {
                    // Tapping your own avatar does nothing; other authors open their profile page.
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
            case R.id.ll_fengxiang:
                // Shares with the post's title, text and id under the category label "环境保护".
                activity.fenXiang(post.getTitle(), post.getDetaile(), dbid, "环境保护");
                break;
            case R.id.shang:
                if (activity.app.getUser_2() != null) {

                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(this);
                    // The dialog returns the amount as a string, which is parsed to a double for
                    // PayActivity. A non-numeric amount would throw here.
                    customBuilder.setOkBtn("去 打 赏").setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
                        @Override
                        public void click(String money) {
                            //  跳转到支付页面 返回dbid
                            Intent intent = new Intent(context, PayActivity.class);
                            intent.putExtra("totle", Double.parseDouble(money));
                            Log.d(TAG, "打赏的钱: " + money);
                            intent.putExtra("rrbMoney", 0);
                            intent.putExtra("rmbMoney", 0);
                            intent.putExtra("dbid", dbid);
                            intent.putExtra("twotype", post.getEnvirproType());
                            intent.putExtra("payType", "5");
                            intent.putExtra("subject", getResources().getString(R.string.dd3_shang));
                            // Request code 1 lets onActivityResult count a paid tip when
                            // PayActivity answers with result code 1.
                            startActivityForResult(intent, 1);
                            confirmDialog.dismiss();

                        }
                    }).setNegativeListener(new View.OnClickListener() {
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
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", post.getFlag() + "");

                    // Praise is only sent while flag is 0; once it is 1, PublicGo.noDing shows a
                    // notice instead.
                    if (post.getFlag() == 0) {
                        goZan();
                    } else if (post.getFlag() == 1) {
                        PublicGo.noDing(getApplicationContext());
                    }
                }
                break;
            case R.id.pinlun_write:
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    doPinLunWrite();
                }
                break;
            case R.id.lxfbz://联系发布者
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Messaging yourself is refused with R.string.mydan2; otherwise a chat opens
                    // with the author's username.
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan2));
                    } else {
                        new LiaoTian(activity, context, post.getUser().getUsername()).liaotian();
                    }

                }

                break;
            default:
                break;
        }


    }

    /**
     * Posts a new top-level comment. On success it puts the server's copy of the comment at the
     * top of list and raises the comment count by one.
     */
    private void goPingLun() {
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

            // Uses msgdbid and typedbid from the loaded post, so this only works after getData
            // succeeded.
            params.addParameter("msgdbid", msgdbid);
            params.addParameter("commentdetaile", detaile);
            params.addParameter("typedbid", typedbid);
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

                        JSONObject jo = new JSONObject(result);
                        String rc = jo.getString("resp_code");
                        if (rc.equals("000000")) {
                            String rm = jo.getString("resp_message");

                            Log.d("环境保护2级-查看--是否为000", rc);
                            Log.d("环境保护2级-查看--是否成功", rm);
                            JSONObject jsonData = jo.getJSONObject("data");
                            bean_p = new CommentBean();
                            bean_p.setDbid(jsonData.getString("dbid"));
                            Log.d(TAG, "刚刚写的评论dbid: ");
                            JSONObject userCall = jsonData.getJSONObject("user");

                            // Missing author fields in the echoed comment fall back to the same
                            // defaults getData uses.
                            bean_p.setCredit(userCall.has("credit") ? userCall.getInt("credit") : getResources().getInteger(R.integer.credit));
                            bean_p.setPartNum(userCall.has("partNum") ? userCall.getInt("partNum") : 0);
                            bean_p.setIsReal(userCall.has("isReal") ? userCall.getInt("isReal") : 0);

                            bean_p.setCommentNickname(userCall.getString("nickname"));
                            bean_p.setUrlImg(userCall.getString("urlImg"));
                            Log.d(TAG, "头像地址: " + userCall.getString("urlImg"));
                            bean_p.setCreateBy(userCall.getString("dbid"));
                            bean_p.setCommentTime(jsonData.getLong("createDate"));
                            bean_p.setCommentContent(jsonData.getString("detaile"));
                            // The count is kept locally, for example 5 → 6, which also passes the
                            // threshold for showing the "see all" row.
                            post.setReviewNum(post.getReviewNum() + 1);
                            if (post.getReviewNum() > 5) {// 留言需要折叠
                                ll_quanbu.setVisibility(View.VISIBLE);

                            }
                            // The message is only queued, so updateView and init run after this
                            // callback returns, by which time the new comment below is already in
                            // list.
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
     * Sends the popup text as a reply to the comment at position. On success it adds the reply
     * under that comment through the adapter; the post's comment count is not changed.
     */
    private void goHuiFU() {
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", "" + params);
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

            // comdbid is the dbid of the comment being answered, read from list at the index
            // handlerPL stored.
            params.addParameter("comdbid", list.get(position).getDbid());
            params.addParameter("detaile", FinishProjectPopupWindows.inputText());
            params.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "被评论的dbid: " + list.get(position).getDbid());
            Log.d(TAG, "回复内容: " + FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: " + PublicGo.userdbid);

            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);
                    try {

                        JSONObject jo = new JSONObject(result);
                        String rc = jo.getString("resp_code");
                        if (rc.equals("000000")) {
                            String rm = jo.getString("resp_message");
                            JSONObject jsonData = jo.getJSONObject("reply");
                            ReplyBean rb = new ReplyBean();
                            // 被回复的人的名字
                            rb.setCommentNickname(list.get(position).getCommentNickname());
                            // 回复的人的名字
                            rb.setReplyNickname("我");
                            rb.setReplyContent(jsonData.getString("detaile"));
                            // addReply places the reply under the comment at the same index used
                            // for the request.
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
     * 点顶buttons
     */
    public void goZan() {
        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", "" + params);
            String timestamp = System.currentTimeMillis() + "";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            // This inner check only repeats the one above; the outer branch already guarantees a
            // logged-in user.
            if (activity.app.getUser_2() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid());
            }
            params.addParameter("msgdbid", msgdbid);
            params.addParameter("msgtype", typedbid);
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                    try {

                        JSONObject jo = new JSONObject(result);
                        String rc = jo.getString("resp_code");

                        if (rc.equals("000000")) {
                            String rm = jo.getString("resp_message");

                            Log.d("环境保护2级点赞/顶-查看--是否为000", rc);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", rm);

                            // "data" is the new total praise count, "reward" the coins earned for
                            // praising, and "flag" this user's new praise state.
                            int data = jo.getInt("data");
                            int reward = jo.getInt("reward");
                            Log.d(TAG, "解析reward: " + reward);
                            //  点赞的弹出框提示
                            if (reward != 0) {

                                Log.d(TAG, "QQQQ目前仁民: " + app.getUser_2().getRrb());
                                app.getUser_2().setRrb(app.getUser_2().getRrb() + reward);
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + app.getUser_2().getRrb());
                                PublicGo.timex(context);
                            } else {
                                PublicGo.time0(context);

                            }

                            int f = jo.getInt("flag");
                            ding_number.setText("" + data);
                            post.setPraise(data);
                            post.setFlag(f);
                            // Message 2 always sets the filled icon; post.flag now holds the
                            // server's value, which the next click checks.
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

    /**
     * The back key returns the same result data as the on-screen back button and closes the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (post != null) {
                // 列表中当前显示第几个
                intent.putExtra("index", currentIndex);
                intent.putExtra("dingNum", post.getPraise());
                intent.putExtra("pingNum", post.getReviewNum());
                intent.putExtra("flag", post.getFlag());

                setResult(2, intent);
            }
            finish();
            Log.d(TAG, "里面点击--发送");

        }
        // Returns false for every key, including back after finish() has already been called.
        return false;
    }

    /**
     * Handles results from the all-comments page (5), the payment page (request 1, result 1), and
     * pages that return result code 6.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Result 5 means comments may have changed elsewhere; the list is emptied and getData
        // reloads the page, which refills the same list.
        if (resultCode == 5) {
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
        // A completed payment raises the tip count by one, for example 3 → 4, and redraws the
        // label without asking the server again.
        if (requestCode == 1 && resultCode == 1) {
            numberD++;
            dashang();
        }

        // Result 6 is passed up the chain with the current counts and this page closes too.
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
     * Shows the tip count as N followed by R.string.dsrds, or hides the label when it is 0. A new
     * click listener is set on each call.
     */
    public void dashang() {
        Log.d(TAG, "回来的number: " + numberD);
        if (numberD != 0) {
            lookShang.setVisibility(View.VISIBLE);
            lookShang.setText(numberD + getResources().getString(R.string.dsrds));
            lookShang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tip-list page gets the post id, the author's nickname and avatar, the
                    // title, the creation time and this page's class label from resources.
                    Intent look = new Intent(context, LookDaShangActivity.class);
                    look.putExtra("msgdbid", post.getDbid());
                    look.putExtra("username", post.getUser().getNickname());
                    look.putExtra("urlimg", post.getUser().getUrlImg());
                    look.putExtra("title", post.getTitle());
                    look.putExtra("time", post.getCreateDate());
                    look.putExtra("className", getResources().getString(R.string.className_hjbh));
                    startActivity(look);
                }
            });
        } else {
            lookShang.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches how many tips this post has and stores it in numberD, showing it right away only if
     * the post has loaded.
     */
    public void rewardCount() {
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", "" + params);
        String timestamp = System.currentTimeMillis() + "";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        // Uses dbid from the intent, so it can run at the same time as getData without waiting for
        // it.
        params.addParameter("msgdbid", dbid);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                try {

                    JSONObject jo = new JSONObject(result);
                    String rc = jo.getString("resp_code");

                    if (rc.equals("000000")) {
                        // recordCount is the tip total; if post is still null, updateView calls
                        // dashang later with this value.
                        numberD = jo.getInt("recordCount");
                        if (post != null) {
                            dashang();
                        }

                    }

                    Log.d("(总打赏人数)详情-number", "" + numberD);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure, a network error or a cancellation of this request closes
                    // the whole page, like a failure in getData does.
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
