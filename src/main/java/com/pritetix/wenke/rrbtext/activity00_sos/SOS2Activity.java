/*
 * Shows the detail page of one SOS-type message, whose id arrives as the "dbid" extra. A signed-in
 * user can take the order, praise the message, comment, reply to comments, tip the poster, chat
 * with the poster or open the poster's profile. onCreate binds the views and starts two
 * independent requests: getData fills the post and the shared comment list, and rewardCount fills
 * the tip count, and either may finish first. Parsed data reaches the screen through handler
 * message 1, which renders the header and then queues message 3 to bind or refresh the
 * CommentAdapter. The post field stays null until a load succeeds, and click and back handling
 * test it before using it.
 */
package com.pritetix.wenke.rrbtext.activity00_sos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import com.pritetix.wenke.rrbtext.newrrb.JieDan;
import com.pritetix.wenke.rrbtext.newrrb.LiaoTian;
import com.pritetix.wenke.rrbtext.newrrb.QBPLActivity;
import com.pritetix.wenke.rrbtext.pinglun.CommentAdapter;
import com.pritetix.wenke.rrbtext.pinglun.CommentBean;
import com.pritetix.wenke.rrbtext.pinglun.FinishProjectPopupWindows;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.pinglun.ReplyBean;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;
import com.pritetix.wenke.rrbtext.view.GradFailDialog;
import com.pritetix.wenke.rrbtext.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Its own view clicks go through onClick, dispatched on view id; popup buttons use the separate
 * itemsOnClick listener, and taps on comment rows arrive through handlerPL.
 */
public class SOS2Activity extends BaseActivity implements OnClickListener {

    private static final String TAG = "Sos2";
    private TextView content;
    private TextView credit1;//等级
    private TextView name;//昵称
    private ImageView vip;//等级图标
    private TextView lookShang;//查看打赏
    private TextView credit2;//接单量
    private ImageView shiming;//是否实名
    private LinearLayout shang;//给楼主打赏
    private TextView xsje;//悬赏金额
    private ImageView touxiang;//头像

    private RelativeLayout fanhui;
    private RelativeLayout pinlun_write;
    private RelativeLayout ll_wangluo;
    private LinearLayout ll_quanbu;//查看全部打赏
    private GradFailDialog gradFailDialog;
    private TextView gxqm;//个性签名
    private TextView title;//内容
    private TextView time;//时间
    private LinearLayout lxfbz;//联系服务者
    private LinearLayout dongTaiImg;
    private TextView ding_number;//顶数量
    private TextView pinglun_number;//评论数量
    private ImageView goDing_iv;
    private LinearLayout ding_ll;
    private ScrollView mScrollView;
    private Button btn_canyu;
    private CommentBean bean_p;
    private TextView shafa;
    private MyGridView gv_images;
    private TextView look_quanbu;
    private NoScrollListView commentList;
    private ImageView imgfl;//分类图片
    /**
     * The one list instance also handed to CommentAdapter through getCommentData. Reloads clear
     * and refill it in place and new comments are inserted into it, so notifyDataSetChanged is
     * enough to show changes.
     */
    private List<CommentBean> list;
    /**
     * Null until getData parses a response carrying the success code; onClick, onKeyDown and the
     * handler cases test it before reading.
     */
    private Sos2 post;
    private Context context;
    private Button btn_tiwen;
    /**
     * Id of the message from the launching intent; sent with the detail and tip-count requests,
     * the full comment list and the pay screen.
     */
    private String dbid;//接收的消息dbid
    /**
     * Id taken from the detail response and sent with the comment, praise and take-order requests;
     * it stays null until getData parses a response.
     */
    private String msgdbid;//消息的dbid
    private TextView weizi;//位置
    private TextView djsTime;//倒计时

    /**
     * Set from the response's "defaultType"; sent as typedbid with comments and as msgtype with
     * praise.
     */
    private String typedbid;//消息的二级分类
    private FinishProjectPopupWindows mFinishProjectPopupWindow;//弹出评论框

    /**
     * Tip count: replaced by rewardCount's recordCount, and raised by one when the pay screen
     * returns result 1 for request 1.
     */
    int numberD = 0;//打赏人数
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    /**
     * The launching intent, reused as the result intent, so the extras it arrived with go back
     * along with index, dingNum, pingNum and flag.
     */
    private Intent intent = null;
    private Context mContext;
    private BaseActivity activity;
    private TextView Content;
    private String detaile;// 评论的内容
    /**
     * Index into list of the comment being replied to; set by handlerPL and read by goHuiFU.
     */
    private int position;//被回复评论的位置
    /**
     * Read from the "index" extra (0 when absent) and echoed back unchanged in every result this
     * page sets.
     */
    private int currentIndex = 0;
    private String twoType = "";
    private String nameDF = "";
    private CommentAdapter adapter;
    /**
     * True when the popup was opened from a comment row, false when opened by the write button;
     * itemsOnClick uses it to choose goHuiFU or goPingLun.
     */
    private boolean isReply;
    private ConfirmShangDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content has been set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sos2);

        context = SOS2Activity.this;
        mContext = this;
        activity = this;
        intent = getIntent();
        // Expects the extras twoType, nameDF, dbid and index; getString gives null and getInt
        // gives 0 for any key that is missing.
        Bundle bundle = intent.getExtras();
        twoType = bundle.getString("twoType");
        nameDF = bundle.getString("nameDF");
        dbid = bundle.getString("dbid");// 接收消息的dbid
        currentIndex = bundle.getInt("index");
        Log.d(TAG, "接受的dbid: " + dbid);

        // Views are looked up here before initOnClick attaches listeners to them.
        initView();

        initViewPinglun();//初始化评论界面
        initViewCanyu();//初始化参与
        initOnClick();//设置点击监听
        // getData and rewardCount run with no fixed order between their callbacks, which is why
        // both updateView and rewardCount's callback call dashang.
        getData();//连接借口
        rewardCount();//获取总打赏人数
        // The popup must exist before handlerPL or doPinLunWrite can show it.
        popupWindows();//（弹出评论）
    }

    /**
     * 设置点击监听
     */
    private void initOnClick() {
        // Each of these goes to this activity's onClick, which branches on the view id.
        btn_canyu.setOnClickListener(this);// 监听参与按钮
        ding_ll.setOnClickListener(this);// 监听点的事件
        fanhui.setOnClickListener(this);
        pinlun_write.setOnClickListener(this);
        lxfbz.setOnClickListener(this);//联系服务者
        touxiang.setOnClickListener(this);
        shang.setOnClickListener(this);
    }

    /**
     * 评论过的人
     */
    private void initViewCanyu() {//参与的人

        xsje = (TextView) findViewById(R.id.xsje);// 悬赏金额
        gv_images = (MyGridView) findViewById(R.id.gv_images);
        look_quanbu = (TextView) findViewById(R.id.look_quanbu);
        look_quanbu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only signed-in users open the full comment list, with request code 5;
                // onActivityResult reloads the page when the result code is 5.
                if (activity.app.getUser_2() != null) {
                    Intent intent = new Intent(SOS2Activity.this, QBPLActivity.class);
                    intent.putExtra("msgDbid", dbid);
                    startActivityForResult(intent, 5);
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    /**
     * （弹出评论）
     */
    private void popupWindows() {
        // Button clicks inside the popup are delivered to itemsOnClick.
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
    }

    /**
     * 初始化评论界面
     */
    private void initViewPinglun() {
        commentList = (NoScrollListView) findViewById(R.id.commentList);
    }

    private void initView() {
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        djsTime = (TextView) findViewById(R.id.djsTime);//倒计时
        imgfl = (ImageView) findViewById(R.id.imgfl);//分类图片
        shiming = (ImageView) findViewById(R.id.shiming);//是否实名

        weizi = (TextView) findViewById(R.id.weizi);//位置
        ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);//查看全部打赏
        lookShang = (TextView) findViewById(R.id.lookShang);//查看打赏
        credit1 = (TextView) findViewById(R.id.credit1);
        credit2 = (TextView) findViewById(R.id.credit2);
        goDing_iv = (ImageView) findViewById(R.id.iv_ding);//顶的图标
        shafa = (TextView) findViewById(R.id.shafa);
        pinlun_write = (RelativeLayout) findViewById(R.id.pinlun_write);//写评论
        fanhui = (RelativeLayout) findViewById(R.id.fanhui);
        lxfbz = (LinearLayout) findViewById(R.id.lxfbz);//联系服务者
        ding_ll = (LinearLayout) findViewById(R.id.ding_ll);
        mScrollView = (ScrollView) findViewById(R.id.ScrollView);
        touxiang = (ImageView) findViewById(R.id.touxiang);//头像
        shang = (LinearLayout) findViewById(R.id.shang);
        name = (TextView) findViewById(R.id.home_help_Address);//昵称
        vip = (ImageView) findViewById(R.id.home_help_vip);//等级图标
        time = (TextView) findViewById(R.id.time);
        gxqm = (TextView) findViewById(R.id.qianming);//个性签名
        title = (TextView) findViewById(R.id.info_tv_content);
        content = (TextView) findViewById(R.id.Content);
        // Its text is still set in updateView but it stays hidden; the title view shows the same
        // detail text.
        content.setVisibility(View.GONE);
        dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);
        ding_number = (TextView) findViewById(R.id.ding_number);//顶数量
        pinglun_number = (TextView) findViewById(R.id.pinglun_number);//评论数量
        btn_canyu = (Button) findViewById(R.id.btn_canyu);//参与
        btn_canyu.setText("接单");
    }

    public void updateView() {
        // Called from handler message 1 once getData has attached the user, so post and
        // post.getUser() are both set. dashang runs first so that a tip count which arrived
        // earlier from rewardCount is shown now.
        dashang();
        User user = post.getUser();
        Log.d(TAG, "updateView: " + user);
        //头像
        PublicGo.setImageNew(touxiang, user.getUrlImg());
        Log.d(TAG, "updateView: 头像");
        name.setText(user.getNickname());//网名
        Log.d(TAG, "网名 " + user.getNickname());
        vip.setImageResource(PublicGo.imgVIP(user.getGrade()));//等级图标
        credit1.setText(" | " + user.getCredit());//等级数量
        credit2.setText(user.getCredit2() + "单");//接单量
        Log.d(TAG, "等级 " + user.getGrade());
        time.setText(PublicGo.createDate(post.getCreateDate()));//发布消息的时间

        title.setText(post.getDetaile());//内容
        content.setText(post.getDetaile());//内容
        //顶数量
        String s_ding = PublicGo.dingNumber(post.getPraise().intValue());//处理顶的数量
        ding_number.setText(s_ding);//顶数量
        Log.d(TAG, "显示顶: " + s_ding);
        //评论数量
        String s_ping = PublicGo.dingNumber(post.getReviewNum().intValue());//处理评论数量
        pinglun_number.setText(s_ping);//评论数量
        Log.d(TAG, "显示留言: " + s_ping);
        // isReal of 0 hides the verified badge; any other value shows it with the newrz image.
        if (user.getIsReal() == 0) {
            shiming.setVisibility(View.GONE);// 未实名认证就隐藏图标
        } else {
            shiming.setVisibility(View.VISIBLE);// 是实名认证的就显示图标,
            shiming.setImageResource(R.mipmap.newrz);
        }
        imgfl.setImageResource(R.mipmap.sos78);//分类图片
        int status = post.getMsgStatus();//消息的状态
        boolean isInvalid = post.getIsInvalid() == 0 ? false : true;
        Log.d("顶顶顶--初始数据--决定什么图标===", "" + post.getFlag());
        // Flag 0 draws the hollow praise icon and flag 1 the filled one; any other value keeps
        // whatever icon the view already has.
        if (post.getFlag() == 0) {
            goDing_iv.setImageResource(R.drawable.no);// 空心
            Log.d("顶顶顶--初始数据（空心）:", "" + post.getFlag());
        } else if (post.getFlag() == 1) {
            goDing_iv.setImageResource(R.drawable.yes);// 实心
            Log.d("顶顶顶--初始数据（实心）:", "" + post.getFlag());
        }
        xsje.setText("悬赏金额：" + post.getTmpTotal() + "元");//悬赏
        // The branch below replaces the label set just above: a reward of 0 shows the free text,
        // and a reward of 15 shows "15元".
        if (post.getTmpTotal() == 0) {
            xsje.setText("免费");
        } else {
            xsje.setText(post.getTmpTotal() + "元");//悬赏
        }

        weizi.setText(post.getDetailedAddress());//位置
        // validTime is 0 when the response omitted it; PublicGo.timeDJSTSOS combines it with the
        // creation time to build the countdown text.
        djsTime.setText(PublicGo.timeDJSTSOS(post.getCreateDate(), post.getValidTime()));//倒计时
    }

    /**
     * 接口：连接借口
     */
    private void getData() {
        // The loading indicator shown here is dismissed in onSuccess, onError, onCancelled and
        // onFinished.
        activity.showLoad("正在加载");
        Log.d("SOS详情-进行..", "initData");
        RequestParams rp = new RequestParams(Constants.URL + "/app/exigenceInterface/exigenceXq");
        Log.d("SOS详情-连接借口？？？", "" + rp);
        // Every request in this class is signed the same way: the MD5 of TYPE, timestamp, APP_ID
        // and APP_SECRET, concatenated in that order. The same timestamp string is sent as a
        // parameter, so both values must come from this one string.
        String timestamp = "" + System.currentTimeMillis();
        rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
        rp.addParameter("type", Constants.TYPE);
        rp.addParameter("app_id", Constants.APP_ID);
        rp.addParameter("timestamp", timestamp);
        rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        rp.addParameter("msgdbid", dbid);
        // Anonymous viewers send an empty userdbid; signed-in viewers send their own id.
        if (activity.app.getUser_2() == null) {
            rp.addParameter("userdbid", "");
        } else {
            rp.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }


        x.http().post(rp, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("SOS详情-成功请求的结果", result);

                try {
                    JSONObject job = new JSONObject(result);
                    String resp_code = job.getString("resp_code");
                    // Any other code skips parsing and leaves post null, so the page stays empty
                    // and only going back does anything.
                    if (resp_code.equals("000000")) {

                        String resp_message = job.getString("resp_message");
                        Log.d("SOS详情-查看--是否为000", resp_code);
                        Log.d("SOS详情-查看--是否成功", resp_message);
                        // getString, getInt and getJSONObject throw when a key is absent, so every
                        // field read without a has() check is required; a missing one lands in the
                        // catch below and closes the page.
                        JSONObject job2 = job.getJSONObject("rows");
                        post = new Sos2();
                        User user = new User();
                        JSONObject userJson = job2.getJSONObject("user");
                        user.setNickname(userJson.getString("nickname"));
                        user.setUsername(userJson.getString("username"));
                        post.setTmpTotal(job2.getInt("tmpTotal"));

                        user.setGrade(userJson.getInt("grade"));
                        user.setUrlImg(userJson.getString("urlImg"));
                        user.setSign(userJson.getString("sign"));//个性签名

                        // Optional fields use has() with a fallback: a missing detailedAddress
                        // shows "无位置", a missing credit uses the credit integer resource, and
                        // absent range, partNum, isInvalid, shareflag and validTime become 0.
                        post.setDetailedAddress(job2.has("detailedAddress") ? job2.getString("detailedAddress") : "无位置");
                        post.setRange(job2.has("range") ? job2.getLong("range") : 0);
                        user.setCredit(userJson.has("credit") ? userJson.getInt("credit") : getResources().getInteger(R.integer.credit));//信用度
                        user.setCredit2(userJson.has("partNum") ? userJson.getInt("partNum") : 0);
                        user.setDbid(userJson.getString("dbid"));
                        user.setUsername(userJson.has("username") ? userJson.getString("username") : "1234567");
                        Log.d(TAG, "网名: " + userJson.getString("nickname"));
                        post.setCreateDate(job2.getLong("createDate"));
                        post.setDetaile(job2.getString("detaile"));
                        post.setHelporshare(job2.getInt("helporshare"));
                        post.setMsgStatus(job2.getInt("msgStatus"));
                        post.setIsInvalid(job2.has("isInvalid") ? job2.getInt("isInvalid") : 0);

                        Log.d(TAG, "2级页面新数据（2017-1-3）：" + "");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：" + "");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：" + "");

                        post.setTmpTotal(job2.getInt("tmpTotal"));
                        post.setIsReward(job2.getInt("isReward"));
                        post.setShareflag(job2.has("shareflag") ? job2.getInt("shareflag") : 0);
                        post.setValidTime(job2.has("validTime") ? job2.getLong("validTime") : 0);
                        post.setFlag(job2.getInt("flag"));
                        Log.d("顶顶顶--进来页面解析的数据====", "" + job2.getInt("flag"));
                        post.setReviewNum(job2.getInt("reviewNum"));
                        post.setPraise(job2.getInt("praise"));
                        Log.d(TAG, "解析顶数: " + job2.getInt("praise"));
                        Log.d(TAG, "解析留言: " + job2.getInt("reviewNum"));

                        post.setDbid(job2.getString("dbid"));
                        // Kept in fields because the comment, praise and take-order requests send
                        // them later.
                        msgdbid = job2.getString("dbid");
                        post.setEnvirproType(job2.getString("defaultType"));
                        typedbid = job2.getString("defaultType");
                        post.setTitle(job2.getString("title"));

                        // mainImg is left unset when the response lacks it.
                        if (job2.has("mainImg")) post.setMainImg(job2.getString("mainImg"));

                        JSONArray listComm = job2.getJSONArray("listComm");
                        Log.d(TAG, "所有的评论: listComm:" + listComm);

                        // Created on the first load only and cleared afterwards, keeping the
                        // instance the adapter already holds.
                        if (list == null) list = new ArrayList<CommentBean>();
                        list.clear();
                        for (int i = 0; i < listComm.length(); i++) {
                            // Each comment needs user, detaile, createDate, dbid, createBy,
                            // credit, partNum and listRe. Unlike the poster's fields these have no
                            // fallback, so one incomplete comment aborts the whole load.
                            JSONObject listCommThis = listComm.getJSONObject(i);
                            JSONObject listComm_user = listCommThis.getJSONObject("user");

                            Log.d(TAG, "当前显示第" + i + "的评论" + listCommThis);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + listComm_user);
                            CommentBean commentBean = new CommentBean();
                            commentBean.setUrlImg(listComm_user.getString("urlImg"));//头像
                            commentBean.setCommentNickname(listComm_user.getString("nickname"));//评论人的网名
                            commentBean.setCommentContent(listCommThis.getString("detaile"));//评论的内容
                            commentBean.setCommentTime(listCommThis.getLong("createDate"));//评论的时间
                            commentBean.setDbid(listCommThis.getString("dbid"));//评论信息的dbid
                            commentBean.setCreateBy(listCommThis.getString("createBy"));//评论人的userdbid
                            commentBean.setCredit(listComm_user.getInt("credit"));//评论人的信用
                            commentBean.setPartNum(listComm_user.getInt("partNum"));//评论人的接单数


                            Log.d(TAG, "评论人的信用: " + listComm_user.getInt("credit"));

                            // 回复回复
                            JSONArray listRe = listCommThis.getJSONArray("listRe");
                            // Replies are rebuilt for each comment. Each ReplyBean takes the
                            // replier's text, dbid and nickname, uses the parent commenter's
                            // nickname as its target, and carries the parent comment's dbid rather
                            // than an id of its own.
                            List<ReplyBean> list_replyBean = new ArrayList<ReplyBean>();
                            for (int j = 0; j < listRe.length(); j++) {
                                JSONObject reply = listRe.getJSONObject(j);
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + listCommThis);

                                JSONObject replyUser = reply.getJSONObject("user");// 用户

                                ReplyBean replyBean = new ReplyBean();
                                replyBean.setReplyContent(reply.getString("detaile"));// 回复内容
                                replyBean.setReplydbid(replyUser.getString("dbid"));// 回复人的dbid
                                replyBean.setReplyNickname(replyUser.getString("nickname"));// 回复人的nick
                                replyBean.setCommentNickname(listComm_user.getString("nickname"));
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名：" + replyUser.getString("nickname"));
                                replyBean.setDbid(listCommThis.getString("dbid"));//被评论消息的dbid


                                list_replyBean.add(replyBean);
                            }
                            commentBean.setReplyList(list_replyBean);
                            list.add(commentBean);
                        }

                        PublicGo.shaFaImg(activity, list, ll_wangluo);//没数据时显示沙发图片
                        // The user is attached only after all comments parse, just before message
                        // 1 asks the handler to render.
                        post.setUser(user);

                        // Message 1 renders the header and then queues message 3, which binds or
                        // refreshes the comment adapter.
                        handler.sendEmptyMessage(1);//发送（设置 打赏）
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(SOS2Activity.this.context, "网络错误稍后再试!");
                    activity.finish();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("SOS详情-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(SOS2Activity.this.context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("SOS详情-第三个", "" + cex);
                activity.dismissLoad();
                ToastUtils.showShortToast(SOS2Activity.this.context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("SOS详情-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //设置 打赏
                    if (post != null) {
                        updateView();
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 2:
                    //点赞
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
     * 监听评论弹出的（事件）
     */
    private OnClickListener itemsOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup closes on every click before the id is checked; only commentButton acts,
            // and empty input shows a toast instead of sending anything.
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {

                case R.id.commentButton:
                    if (FinishProjectPopupWindows.hasInput()) {

                        if (isReply) {
                            replyComment();
                        } else {
                            // The text is copied into detaile first because goPingLun sends
                            // detaile, not the popup's text; replies read the popup text directly
                            // in goHuiFU.
                            detaile = FinishProjectPopupWindows.inputText();
                            goPingLun();

                            // The new comment itself is inserted later, in goPingLun's success
                            // callback; this refresh and scroll run right away.
                            adapter.notifyDataSetChanged();
                            mScrollView.smoothScrollTo(0, 0);

                        }
                        // Hides the keyboard after the same 100 ms delay that is used for showing
                        // it.
                        onFocusChange(false);// 隐藏输入法
                    } else {
                        Toast.makeText(getApplicationContext(), "输入内容有误", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    private void init() {
        // The first call creates the adapter over list and passes handlerPL so that comment rows
        // can request a reply; later calls only refresh it. Both paths scroll back to the top.
        if (adapter == null) {
            adapter = new CommentAdapter(activity, this, getCommentData(), R.layout.comment_item, handlerPL);
            commentList.setAdapter(adapter);
            mScrollView.smoothScrollTo(0, 0);
        } else {
            adapter.notifyDataSetChanged();
            mScrollView.smoothScrollTo(0, 0);
        }

    }

    private List<CommentBean> getCommentData() {
        // Returns the field itself, so the adapter and this activity work on the same list.
        return list;
    }

    /**
     * 点击回复某条评论
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            super.handleMessage(msg);
            // Message 10 comes from the adapter with the tapped comment's position in obj. It
            // switches the popup to reply mode, anchors it at the bottom bar, sets the hint to "@"
            // plus that comment's nickname and raises the keyboard.
            if (msg.what == 10) {
                isReply = true;
                position = (Integer) msg.obj;

                mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 显示输入框
                FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());// 输入评论
                onFocusChange(true);// 弹出软键盘

            }
        }
    };

    /**
     * 键盘状态
     *
     * @param hasFocus
     */
    private void onFocusChange(final boolean hasFocus) {
        // The 100 ms delay makes this run after the caller's showAtLocation, including in
        // doPinLunWrite where this call comes first.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                InputMethodManager imm = (InputMethodManager) FinishProjectPopupWindows.commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    // toggleSoftInput flips the keyboard's state rather than forcing it open; the
                    // edit field is then made focusable and focused so the cursor appears.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    FinishProjectPopupWindows.commentEdit.setFocusable(true);
                    FinishProjectPopupWindows.commentEdit.requestFocus();// 获取焦点 光标出现
                } else {
                    // Hiding needs the window token of the edit field.
                    imm.hideSoftInputFromWindow(FinishProjectPopupWindows.commentEdit.getWindowToken(), 0);// 强制隐藏键盘
                }
            }
        }, 100);

    }

    private void replyComment() {
        // Sends the reply through goHuiFU for the comment stored in position.
        goHuiFU();// 调用回复接口
    }

    /**
     * 接口：评论-写评论
     */
    public void doPinLunWrite() {
        // Clears reply mode so that the popup's send button posts a new top-level comment.
        isReply = false;
        onFocusChange(true);//弹出键盘
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 显示输入框
    }

    @Override
    public void onClick(View v) {

        // Until the detail loads, only the back button works, and it closes the page without
        // setting a result.
        if (post == null) {
            if (v.getId() == R.id.fanhui) finish();
            return;
        }
        switch (v.getId()) {// 判断是那个元素发出了点击事件

            case R.id.fanhui:// 返回上一页

                // Returns the index the page was opened with, plus the current praise count,
                // comment count and praise flag, under result code 2.
                intent.putExtra("index", currentIndex);
                intent.putExtra("dingNum", post.getPraise());// 顶数量
                intent.putExtra("pingNum", post.getReviewNum());// 评论数量
                intent.putExtra("flag", post.getFlag());// 点头
                setResult(2, intent);

                finish();
                break;

            case R.id.btn_canyu:// 参与

                // Taking the order needs a signed-in user who is not the poster.
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(SOS2Activity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                    ToastUtils.showShortToast(SOS2Activity.this, getResources().getString(R.string.mydan));
                } else {

                    // JieDan sends the take-order request with type 1, the user's id, msgdbid and
                    // typedbid. setResult reaches the caller only when the page finishes, and the
                    // back paths call setResult(2, ...), which replaces it.
                    JieDan jd = new JieDan(1, activity.app.getUser_2().getDbid(),msgdbid, typedbid,"", "", "", SOS2Activity.this, activity);
                    jd.goJieKou();
                    setResult(22, intent);

                }
                break;

            case R.id.touxiang:
                if (activity.app.getUser_2() == null) {
                    Intent intent = new Intent(SOS2Activity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    // Tapping your own avatar does nothing; any other poster's profile opens in
                    // Personage.
                    if (activity.app.getUser_2().getDbid().equals(post.getUser().getDbid())) {

                    } else {
                        Intent intent = new Intent(SOS2Activity.this, Personage.class);
                        intent.putExtra("dbid", post.getUser().getDbid());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.shang:
                if (activity.app.getUser_2() != null) {

                // Signed-in users get an amount dialog. Confirming opens PayActivity with request
                // code 1 and payType "5", and onActivityResult counts one more tipper when it
                // returns result 1.
                final ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(SOS2Activity.this);
                customBuilder.setOkBtn("去 打 赏").setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {

                    @Override
                    public void click(String shuru) {

                        Intent intent = new Intent(SOS2Activity.this, PayActivity.class);
                        // Double.parseDouble throws NumberFormatException when the entered text is
                        // not a number, and NullPointerException when it is null.
                        intent.putExtra("totle", Double.parseDouble(shuru));//金额
                        Log.d("Sos2", "打赏的钱: " + shuru);
                        intent.putExtra("rrbMoney", 0);
                        intent.putExtra("rmbMoney", 0);
                        // The pay screen gets the id from the launching intent, while twotype
                        // comes from the response's defaultType.
                        intent.putExtra("dbid", dbid);

                        intent.putExtra("twotype", post.getEnvirproType());
                        intent.putExtra("payType", "5");
                        intent.putExtra("subject", getResources().getString(R.string.dd3_shang));
                        startActivityForResult(intent, 1);
                        confirmDialog.dismiss();
                    }
                }).setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog = customBuilder.create();
                confirmDialog.show();

                } else {
                    Intent intent = new Intent(SOS2Activity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                break;

            case R.id.ding_ll:// 顶

                if (app.getUser_2() == null) {
                    Intent intent = new Intent(SOS2Activity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                } else {

                    // 根据状态来设置显示参数
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", "" + post.getFlag());
                    // Flag 0 sends the praise request; flag 1 shows PublicGo.noDing's notice
                    // instead; any other value does nothing.
                    if (post.getFlag() == 0) {
                        goZan();
                    } else if (post.getFlag() == 1) {
                        PublicGo.noDing(getApplicationContext());
                    }
                }

                break;
            case R.id.pinlun_write://点评论
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(SOS2Activity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    doPinLunWrite();
                }

                break;
            case R.id.lxfbz://联系服务者
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(SOS2Activity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    // Chatting with yourself is refused with a toast; otherwise LiaoTian opens a
                    // chat keyed by the poster's username.
                    if (post.getUser().getDbid().equals(app.getUser_2().getDbid())) {
                        ToastUtils.showShortToast(SOS2Activity.this, getResources().getString(R.string.mydan2));
                    } else {
                        LiaoTian liaotian = new LiaoTian(activity, SOS2Activity.this, post.getUser().getUsername());
                        liaotian.liaotian();
                    }


                }
                break;
            default:
                break;
        }

    }

    /**
     * 接口：评论
     */
    private void goPingLun() {
        // On success the server's copy of the comment is parsed into bean_p and inserted at index
        // 0, so the newest comment shows first.
        if (app.getUser_2() == null) {
            Intent intent = new Intent(SOS2Activity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams rp = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
            Log.d("SOS详情-连接借口？？？", "" + rp);
            String timestamp = "" + System.currentTimeMillis();
            rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
            rp.addParameter("type", Constants.TYPE);
            rp.addParameter("app_id", Constants.APP_ID);
            rp.addParameter("timestamp", timestamp);
            rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            rp.addParameter("msgdbid", msgdbid);
            rp.addParameter("commentdetaile", detaile);
            rp.addParameter("typedbid", typedbid);
            rp.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "评论内容: " + detaile);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            Log.d(TAG, "用户的dbid: " + PublicGo.userdbid);

            x.http().post(rp, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级-成功请求的结果", result);

                    try {
                        JSONObject job = new JSONObject(result);
                        String resp_code = job.getString("resp_code");
                        if (resp_code.equals("000000")) {
                            String resp_message = job.getString("resp_message");
                            Log.d("环境保护2级-查看--是否为000", resp_code);
                            Log.d("环境保护2级-查看--是否成功", resp_message);
                            JSONObject data = job.getJSONObject("data");
                            bean_p = new CommentBean();
                            String dbid = data.getString("dbid");
                            bean_p.setDbid(dbid);
                            Log.d(TAG, "刚刚写的评论dbid: ");
                            JSONObject user = data.getJSONObject("user");
                            bean_p.setCredit(user.has("credit") ? user.getInt("credit") : getResources().getInteger(R.integer.credit));// 信用度
                            bean_p.setPartNum(user.has("partNum") ? user.getInt("partNum") : 0);// 接单量
                            bean_p.setCommentNickname(user.getString("nickname"));// 评论人网名
                            bean_p.setUrlImg(user.getString("urlImg"));//头像
                            Log.d(TAG, "头像地址: " + user.getString("urlImg"));
                            bean_p.setCreateBy(user.getString("dbid"));//评论人的dbid
                            bean_p.setCommentTime(data.getLong("createDate"));//评论时间
                            bean_p.setCommentContent(data.getString("detaile"));// 评论的内容
                            // The comment count is raised locally. Message 1 then re-renders the
                            // header and, through message 3, refreshes the adapter.
                            post.setReviewNum(post.getReviewNum() + 1);// 评论数量
                            handler.sendEmptyMessage(1);
                            // Inserted at the front of the shared list that the adapter reads.
                            list.add(0, bean_p);
                            PublicGo.shaFaImg(activity, list, ll_wangluo);//没数据时显示沙发图片
                            adapter.notifyDataSetChanged();
                        }
                        // Scrolls to the top whatever code came back; only a parse error skips it.
                        mScrollView.smoothScrollTo(0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("SOS详情-第二个", "" + ex);
                    ex.printStackTrace();
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("SOS详情-第三个", "" + cex);
                    activity.dismissLoad();
                }

                @Override
                public void onFinished() {
                    Log.d("SOS详情-第四个", "onFinished");
                    activity.dismissLoad();
                }
            });
        }
    }

    /**
     * 接口：回复
     */
    private void goHuiFU() {
        // The reply targets the comment at position, set earlier by handlerPL, and sends the
        // popup's current text.
        if (app.getUser_2() == null) {
            Intent intent = new Intent(SOS2Activity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams rp = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("SOS详情-连接借口？？？", "" + rp);
            String timestamp = "" + System.currentTimeMillis();
            rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
            rp.addParameter("type", Constants.TYPE);
            rp.addParameter("app_id", Constants.APP_ID);
            rp.addParameter("timestamp", timestamp);
            rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            rp.addParameter("comdbid", list.get(position).getDbid());

            rp.addParameter("detaile", FinishProjectPopupWindows.inputText());
            rp.addParameter("userdbid", app.getUser_2().getDbid());
            Log.d(TAG, "被评论的dbid: " + list.get(position).getDbid());
            Log.d(TAG, "回复内容: " + FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: " + PublicGo.userdbid);
            x.http().post(rp, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);

                    try {
                        JSONObject job = new JSONObject(result);
                        String resp_code = job.getString("resp_code");
                        if (resp_code.equals("000000")) {
                            String resp_message = job.getString("resp_message");
                            JSONObject data = job.getJSONObject("reply");

                            // The server's reply is shown locally with "我" as the replier name and
                            // the parent commenter as its target; the comment count is not
                            // changed.
                            ReplyBean rb = new ReplyBean();
                            rb.setCommentNickname(list.get(position).getCommentNickname());
                            rb.setReplyNickname("我");
                            rb.setReplyContent(data.getString("detaile"));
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
     * 接口：点赞/顶
     */
    public void goZan() {
        // The response gives the new praise count in data, the praise state in flag, and a reward
        // that is added to the signed-in user's rrb value.
        if (app.getUser_2() == null) {
            Intent intent = new Intent(SOS2Activity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams rp = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("SOS详情点赞/顶-连接借口？？？", "" + rp);
            String timestamp = "" + System.currentTimeMillis();
            rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
            rp.addParameter("type", Constants.TYPE);
            rp.addParameter("app_id", Constants.APP_ID);
            rp.addParameter("timestamp", timestamp);
            rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            if (activity.app.getUser_2() == null) {
                startActivity(new Intent(SOS2Activity.this, LoginActivity.class));
            } else {
                rp.addParameter("userdbid", activity.app.getUser_2().getDbid());
            }
            rp.addParameter("msgdbid", msgdbid);
            rp.addParameter("msgtype", typedbid);
            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "消息的二级分类: " + typedbid);

            x.http().post(rp, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.d("环境保护2级点赞/顶-成功请求的结果", result);
                    try {
                        JSONObject job = new JSONObject(result);
                        String resp_code = job.getString("resp_code");
                        if (resp_code.equals("000000")) {
                            String resp_message = job.getString("resp_message");
                            Log.d("环境保护2级点赞/顶-查看--是否为000", resp_code);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", resp_message);
                            int data = job.getInt("data");
                            int reward = job.getInt("reward");

                            Log.d(TAG, "解析reward: " + reward);


                            // A reward of 0 calls PublicGo.time0; any other reward calls
                            // PublicGo.timex after adding it.
                            if (reward != 0) {
                                Log.d(TAG, "QQQQ目前仁民: " + activity.app.getUser_2().getRrb());
                                // Adds the reward to the user object's rrb: a value of 10 with a
                                // reward of 3 becomes 13.
                                activity.app.getUser_2().setRrb(activity.app.getUser_2().getRrb() + reward);

                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: " + activity.app.getUser_2().getRrb());
                                PublicGo.timex(SOS2Activity.this);
                            } else {
                                PublicGo.time0(SOS2Activity.this);
                            }
                            int flag = job.getInt("flag");//点头状态
                            // The count and flag come from the server rather than being raised
                            // locally; message 2 then draws the filled icon whatever flag value
                            // came back.
                            ding_number.setText(data + "");// 顶数量
                            post.setPraise(data);//顶数量
                            post.setFlag(flag);//顶状态
                            handler.sendEmptyMessage(2);

                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("SOS详情-第二个", "" + ex);
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("SOS详情-第三个", "" + cex);
                }

                @Override
                public void onFinished() {
                    Log.d("SOS详情-第四个", "onFinished");
                }
            });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors the back button: without data it just finishes; otherwise it returns the same
        // extras under result code 2.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (post == null) {
                finish();
                return false;
            }

            intent.putExtra("index", currentIndex);

            intent.putExtra("dingNum", post.getPraise());// 顶数量
            intent.putExtra("pingNum", post.getReviewNum());// 评论数量
            intent.putExtra("flag", post.getFlag());// 点头

            setResult(2, intent);
            finish();
            Log.d(TAG, "里面点击--发送");
        }
        // Returns false for every key; for the back key the page has already been finished above.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 from any screen reloads the detail: the shared list is emptied in place
        // and refilled by getData.
        if (resultCode == 5) {
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
        // A completed tip counts one more tipper locally without asking the server again; for
        // example a count of 3 becomes 4 and the label is redrawn.
        if (requestCode == 1 && resultCode == 1) {
            numberD++;
            dashang();
        }
        // Result code 6 is passed up with the same extras, and the page closes.
        if (resultCode == 6) {
            intent.putExtra("index", currentIndex);

            intent.putExtra("dingNum", post.getPraise());// 顶数量
            intent.putExtra("pingNum", post.getReviewNum());// 评论数量
            intent.putExtra("flag", post.getFlag());// 点头

            setResult(6, intent);
            finish();
        }
    }

    /**
     * 打赏的人
     */
    public void dashang() {
        Log.d(TAG, "回来的number: " + numberD);
        // Any non-zero count shows the label as the count followed by the dsrds string and makes
        // the label open LookDaShangActivity; zero hides the label.
        if (numberD != 0) {
            lookShang.setVisibility(View.VISIBLE);
            lookShang.setText(numberD + getResources().getString(R.string.dsrds));// 打赏地人数 点
            lookShang.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SOS2Activity.this, LookDaShangActivity.class);
                    // post is read when the label is tapped; each path into dashang runs only once
                    // post exists.
                    intent.putExtra("msgdbid", post.getDbid());// 消息的dbid
                    intent.putExtra("username", post.getUser().getNickname());
                    intent.putExtra("urlimg", post.getUser().getUrlImg());
                    intent.putExtra("title", post.getTitle());
                    intent.putExtra("time", post.getCreateDate());
                    intent.putExtra("className", getResources().getString(R.string.className_jjfb));
                    startActivity(intent);
                }
            });
        } else {
            lookShang.setVisibility(View.GONE);
        }
    }

    /**
     * 接口：（总打赏人数）
     */
    public void rewardCount() {
        // Fetches the tip count independently of getData, using the id from the launching intent.
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams rp = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", "" + rp);
        String timestamp = "" + System.currentTimeMillis();
        rp.addHeader("Content-Type", "application/x-www-form-urlencoded");
        rp.addParameter("type", Constants.TYPE);
        rp.addParameter("app_id", Constants.APP_ID);
        rp.addParameter("timestamp", timestamp);
        rp.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        rp.addParameter("msgdbid", dbid);

        x.http().post(rp, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);

                try {
                    JSONObject job = new JSONObject(result);
                    String resp_code = job.getString("resp_code");
                    if (resp_code.equals("000000")) {
                        // recordCount replaces numberD. If the detail has not loaded yet,
                        // updateView shows the count later through its own dashang call.
                        numberD = job.getInt("recordCount");
                        if (post != null) dashang();
                    }
                    Log.d("(总打赏人数)详情-number", "" + numberD);
                } catch (Exception e) {
                    e.printStackTrace();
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
                // Cancelling this request closes the page, as a cancelled detail request does.
                activity.finish();
            }

            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
            }
        });
    }
}
