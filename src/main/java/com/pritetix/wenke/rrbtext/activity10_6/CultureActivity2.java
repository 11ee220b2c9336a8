/*
 * Shows one posted message in full, with its publisher, images, praise and comment counts, reward
 * count and a threaded comment list, and lets a signed-in user praise it, comment, reply, tip,
 * join, chat with the publisher or view the publisher's page. onCreate binds the views and then
 * fires two independent signed POST requests: getData fills the shared field post and the comment
 * list, and rewardCount fills numberD. When getData succeeds it posts message 1 to handler, which
 * runs updateView and then, through message 3, init to build or refresh the CommentAdapter. The
 * comment, reply and praise requests each patch post, list or the adapter in place. The back
 * button, the back key and the finish after a join each hand index, praise count, comment count
 * and flag back to the caller in the launching Intent.
 */
package com.pritetix.wenke.rrbtext.activity10_6;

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
 * Implements View.OnClickListener so the buttons registered in initOnClick share one onClick
 * switch keyed on view id; the share row, the view-all link, the tip-count link and the comment
 * popup use their own listeners instead.
 */
public class CultureActivity2 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Customandrites";
    private TextView ding_number, time, pinglun_number,  gxqm, title, content, name, credit1, credit2;
    private CommentAdapter adapter;
    private LinearLayout dongTaiImg, lxfbz, shang;
    private LinearLayout youcany,ding_ll,ll_fengxiang ;
    /**
     * Rebuilt each time the tip button is tapped; the dialog's own button listeners dismiss it
     * through this field, so it must be assigned before the dialog is shown.
     */
    private ConfirmShangDialog confirmDialog;//打赏dialog
    private ScrollView mScrollView;
    private ImageView touxiang, goDing_iv,shiming, vip,imgfl;
    private RelativeLayout ll_wangluo,rl4 ;
    private NoScrollListView commentList;
    private TextView shafa, weizi, djsTime;
    private Button btn_canyu, btn_tiwen;

    /**
     * Taken from the message's carType in getData and sent as typedbid when commenting and as
     * msgtype when praising; it stays null until a detail response has been parsed.
     */
    private String typedbid;//类型dbid
    /**
     * The message id as returned by the server, used by the comment, praise and join requests,
     * while the id received in the Intent (dbid) is used for loading, reward counting, sharing and
     * payment.
     */
    private String msgdbid;//消息dbid
    /**
     * Chooses what the popup's send button does: true after a comment row asked for a reply
     * through message 10, false after doPinLunWrite opened the popup for a new comment.
     */
    private boolean isReply;
    /**
     * Index into list of the comment being replied to, copied from msg.obj in handlerPL and read
     * again by goHuiFU when the reply is sent and when it returns.
     */
    private int position;//被回复的评论位置
    /**
     * Received from the caller and returned unchanged in every result Intent so the caller can
     * match the result to the row that opened this screen.
     */
    private int currentIndex = 0;
    private String pp,dbid;
    private BaseActivity activity;
    /**
     * Null until getData parses a success response; handler messages 1 and 3, and the back paths,
     * check it before touching it.
     */
    private Customandrites post;
    private Context context;//上下文
    /**
     * Top-level comments, each carrying its replies; created fresh by getData, given to the
     * adapter through getCommentData, and later grown by goPingLun or cleared on a reload.
     */
    private List<CommentBean> list;

    /** 查看所有评论 */
    private TextView look_quanbu;
    /** 留言话-回复  */
    private FinishProjectPopupWindows mFinishProjectPopupWindow;
    /**
     * Holds the comment built from the savecomment response before it is inserted at the head of
     * list.
     */
    private CommentBean bean_p;
    /**
     * Reward count: set from recordCount by rewardCount, raised by one after a successful payment
     * returns, and rendered by dashang.
     */
    int numberD = 0;
    private TextView xsje;//显示金额
    /** 所有评论 views(图片...)  */
    private LinearLayout ll_quanbu;//外
    private MyGridView gv_images,gv_images9;
    /**返回监听事件*/
    private RelativeLayout fanhui;
    /**留言,写评论*/
    private RelativeLayout pinlun_write;
    /**
     * Popup text captured just before goPingLun sends it as commentdetaile; replies read the popup
     * text directly instead.
     */
    private String detaile;//评论内容==留言
    /**返回intent*/
    private Intent intent = null;
    /**  查看打赏 */
    private TextView lookShang;

    // 初始化调用接口显示
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 means the detail has loaded: the header is filled first and message 3 is
            // queued so the comment list is built after it. Message 2 switches the praise icon to
            // the filled image after a praise succeeds. Message 3 builds or refreshes the comment
            // adapter.
            switch (msg.what) {
                case 1:
                    if (post != null) {
                        updateView();//显示
                        handler.sendEmptyMessage(3);//评论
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

    /**创建*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_culture2);

         /**上下文*/
        context = this;
        activity = this;
        intent = getIntent();
        // The launching Intent must carry extras with dbid and index; a missing index reads as 0
        // from getInt.
        Bundle bundle = intent.getExtras();
        dbid = bundle.getString("dbid");//共享dbid
        currentIndex = bundle.getInt("index");
        Log.d(TAG, "接受的dbid: " + dbid);

        /**初始化*/
        initView();
        // Views are bound before initOnClick below, which sets listeners on the fields these calls
        // assign.
        initViewPinglun();

        /**参与留言*/
        initViewCanyu();
        initOnClick();

        //数据
        getData();
        // Runs alongside getData with no ordering between them; whichever finishes second shows
        // the count, because rewardCount calls dashang only once post exists and updateView calls
        // dashang itself.
        rewardCount();//打赏人数

        /**定义留言的dialog*/
        popupWindows();
    }

    /**按钮点击事件*/
    private void initOnClick() {//参与留言/顶/返回/留言/联系发布者/查看用户/打赏
        // Each of these routes to onClick below; the branches there decide per view whether a
        // login is required.
        btn_canyu.setOnClickListener(this);//参与共享
        ding_ll.setOnClickListener(this);//顶
        fanhui.setOnClickListener(this);//返回
        pinlun_write.setOnClickListener(this);//留言
        lxfbz.setOnClickListener(this);//联系发布者
        touxiang.setOnClickListener(this);//查看用户/用户界面
        shang.setOnClickListener(this);//打赏
        // Sharing reads title and detail from post, so it depends on getData having already
        // succeeded.
        ll_fengxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.fenXiang(post.getTitle(), post.getDetaile(), dbid, (getResources().getString(R.string.className_whly)));
            }
        });
    }
    /**参与留言*/
    private void initViewCanyu() {
        xsje = (TextView) findViewById(R.id.xsje);
        gv_images = (MyGridView)findViewById(R.id.gv_images);
        /**查看所有*/
        look_quanbu = (TextView)findViewById(R.id.look_quanbu);//查看全部
        // Signed-in users open the full comment list with request code 5; a result code of 5
        // coming back makes onActivityResult clear and reload the whole detail.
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
    /**定义留言的dialog*/
    private void popupWindows() {
        // The popup receives itemsOnClick, so its send button routes back into this activity,
        // where isReply picks comment or reply.
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
    }

    private void initViewPinglun() {
        // A list view that does not scroll itself, placed inside mScrollView so the comments
        // scroll with the header.
        commentList = (NoScrollListView) findViewById(R.id.commentList);
    }
    /**初始化*/
    private void initView() {
        ll_fengxiang = (LinearLayout)findViewById(R.id.ll_fengxiang);
        ll_wangluo = (RelativeLayout) findViewById(R.id.ll_wangluo);
        djsTime = (TextView) findViewById(R.id.djsTime);
        lookShang = (TextView) findViewById(R.id.lookShang);//查看打赏
        weizi = (TextView) findViewById(R.id.weizi);
        ll_quanbu = (LinearLayout) findViewById(R.id.ll_quanbu);
        gv_images9 = (MyGridView)findViewById(R.id.gv_images9);
        rl4 = (RelativeLayout)findViewById(R.id.rl4);//图片外层
        imgfl = (ImageView)findViewById(R.id.imgfl);//分类
        shiming = (ImageView) findViewById(R.id.shiming);//是否已实名认证
        credit1 = (TextView) findViewById(R.id.credit1);//信用
        credit2 = (TextView) findViewById(R.id.credit2);//成功订单
        goDing_iv = (ImageView) findViewById(R.id.iv_ding);//顶
        shafa = (TextView)findViewById(R.id.shafa);//沙发
        //(留言) big
        pinlun_write = (RelativeLayout)findViewById(R.id.pinlun_write);
        fanhui = (RelativeLayout)findViewById(R.id.fanhui);
        /** 信息操作（big） */
        lxfbz = (LinearLayout)findViewById(R.id.lxfbz);
        ding_ll = (LinearLayout)findViewById(R.id.ding_ll);//顶
        mScrollView = (ScrollView)findViewById(R.id.ScrollView);
        /**  用户 (big) */
        touxiang = (ImageView) findViewById(R.id.touxiang);//头像
        shang = (LinearLayout) findViewById(R.id.shang);//打赏
        name = (TextView) findViewById(R.id.home_help_Address);//用户名
        vip = (ImageView) findViewById(R.id.home_help_vip);//vip
        time = (TextView) findViewById(R.id.time);//时间
        gxqm = (TextView)findViewById(R.id.qianming);//个性签名
        title = (TextView) findViewById(R.id.info_tv_content);//标题
        content = (TextView) findViewById(R.id.Content);//内容
        dongTaiImg = (LinearLayout) findViewById(R.id.dongTaiImg);//图片外部
        //底部操作
        ding_number = (TextView)findViewById(R.id.ding_number);//顶数
        pinglun_number = (TextView)findViewById(R.id.pinglun_number);// 评论人数
        btn_canyu = (Button)findViewById(R.id.btn_canyu);//参与共享
    }

    /**
     * 设置头部的数据
     */
    public void updateView() {
        // Reward count is refreshed first so it appears together with the header, using whatever
        // numberD rewardCount has stored so far.
        dashang();//显示打赏人数
        //设置头部数据（用户头像）
        User user = post.getUser();
        Log.d(TAG, "updateView: " + user);
        PublicGo.setImageNew(touxiang, user.getUrlImg());//设置头像
        Log.d(TAG, "updateView: 头像");

        /**  用户信息（名字...） */
        name.setText(user.getNickname());
        Log.d(TAG, "网名 "+user.getNickname());
        // The badge image is chosen from the grade by PublicGo.imgVIP.
        vip.setImageResource(PublicGo.imgVIP(user.getGrade()));
        // For example credit 90 and credit2 3 render as " | 90" and "3单".
        credit1.setText(" | " + user.getCredit());
        credit2.setText(user.getCredit2() + "单");
        Log.d(TAG, "等级 "+user.getGrade());

        time.setText(PublicGo.createDate(post.getCreateDate()));//时间
        title.setText(post.getTitle());//标题
        content.setText(post.getDetaile());//内容
        /** 顶  */
        String s = PublicGo.dingNumber(post.getPraise().intValue());
        ding_number.setText(s);//顶
        Log.d(TAG, "显示顶: "+s);
        String ps = PublicGo.dingNumber(post.getReviewNum().intValue());
        pinglun_number.setText(ps);//留言
        Log.d(TAG, "显示留言: "+ps);
        // An isReal of 0 hides the verification badge; every other value shows it.
        if(user.getIsReal()==0) {
            shiming.setVisibility(View.GONE);
        } else {
            shiming.setVisibility(View.VISIBLE);
            shiming.setImageResource(R.mipmap.newrz);//认证
        }
        imgfl.setImageResource(R.mipmap.newwhly);
        // A null or empty mainImg hides the whole image block; otherwise AUTO_GridView lays the
        // image string into gv_images9.
        if (post.getMainImg() == null || "".equals(post.getMainImg())) {
            rl4.setVisibility(View.GONE);
        } else {
            rl4.setVisibility(View.VISIBLE);
            new AUTO_GridView(activity, gv_images9, post.getMainImg()).initInfoImagesG();//处理图片
        }

        post.getMsgStatus();
        post.getIsInvalid();

        //是否点顶   yes no
        Log.d("顶顶顶--初始数据--决定什么图标===",""+post.getFlag());
        // Flag 0 shows the hollow praise icon and 1 the filled one; any other value leaves the
        // icon as it was.
        if(post.getFlag()==0){
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:",""+post.getFlag());
        }else  if(post.getFlag()==1){
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:",""+post.getFlag());
        }

        /**悬赏金额*/
        int tmpTotal = post.getTmpTotal();
        // The reward amount is a whole number: 0 shows the free label, while 20 shows "20元".
        if(tmpTotal==0){
            xsje.setText("免费");
        }else{//显示钱
            xsje.setText(tmpTotal+"元");
        }
        //地址（位置）
        weizi.setText(post.getDetailedAddress());//地址
        /**倒计时(限时消息)*/
        djsTime.setText(PublicGo.timeDJS(post.getCreateDate()));
           /** 查看全部显示操作 */
           if(post.getReviewNum()>  5) {
               ll_quanbu.setVisibility(View.VISIBLE);
           }

    }

    /** * 联网请求数据  */
    private void getData() {
        // The loading indicator shown here is dismissed from every callback of this request.
        activity.showLoad("正在加载");//加载条
        Log.d("环境保护详情-进行..", "initData");

        RequestParams params = new RequestParams(Constants.URL + "/app/whlyInterface/whlyxq");
        Log.d("环境保护详情-连接借口？？？", ""+params);
        String timestamp = System.currentTimeMillis()+"";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        /**固定参数*/
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // The signature is the MD5 of type, timestamp, app id and secret concatenated in that
        // order; the same timestamp string is sent as its own parameter, so both are built from
        // one value.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        /**消息信息*/
        params.addParameter("msgdbid", dbid);
        // A guest sends an empty userdbid; a signed-in user sends their own id.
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
                    final JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only a resp_code of "000000" is parsed; any other code leaves post null, so
                    // no view is filled and the handler is never triggered.
                    if (respCode.equals("000000")) {
                        String suc = jsonObject.getString("resp_message");
                        Log.d("环境保护详情-查看--是否为000", respCode);
                        Log.d("环境保护详情-查看--是否成功", suc);
                        JSONObject job1 = jsonObject.getJSONObject("rows");
                        /**初始化一级*/
                        post = new Customandrites();

                        User user = new User();
                        JSONObject userJson = job1.getJSONObject("user");

                        user.setNickname(userJson.getString("nickname"));//网名
                        user.setUsername(userJson.getString("username"));//用户账号
                        post.setTmpTotal(job1.getInt("tmpTotal"));
                        user.setGrade(userJson.getInt("grade"));//会员等级
                        user.setUrlImg(userJson.getString("urlImg"));//用户头像
                        user.setSign(userJson.getString("sign"));//用户个签
                        // Only isReal, credit and partNum have fallbacks (0, the credit integer
                        // resource, 0); every other user key is read with getString or getInt and
                        // a missing one throws into the catch below, which ends the screen.
                        user.setIsReal(userJson.has("isReal") ? userJson.getInt("isReal") : 0);//是否实名认证(1,0)
                        user.setCredit(userJson.has("credit") ?  userJson.getInt("credit") : getResources().getInteger(R.integer.credit));//信用
                        user.setCredit2(userJson.has("partNum") ?userJson.getInt("partNum") : 0);//成功订单
                        user.setDbid(userJson.getString("dbid"));//用户id
                        user.setUsername(userJson.has("username") ?userJson.getString("username") : "7975333");

                        // Range defaults to 0 and the address to the no-location text when the
                        // server omits them.
                        post.setRange(job1.has("range") ? job1.getLong("range") : 0);// 与当前位置差距范围
                        post.setDetailedAddress(job1.has("detailedAddress") ? job1.getString("detailedAddress") : "无位置");//具体位置
                        Log.d(TAG, "网名: " + userJson.getString("nickname"));
                        post.setCreateDate(job1.getLong("createDate"));//创建时间
                        post.setDetaile(job1.getString("detaile"));//内容
                        post.setHelporshare(job1.getInt("helporshare"));//类型
                        post.setMsgStatus(job1.getInt("msgStatus"));// 消息状态0初始/1抢单/2完成/3删除
                        post.setIsInvalid(job1.has("isInvalid") ? job1.getInt("isInvalid"): 0);
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        Log.d(TAG, "2级页面新数据（2017-1-3）：");
                        post.setTmpTotal(job1.getInt("tmpTotal"));//综合赠送总金额
                        post.setIsReward(job1.getInt("isReward"));
                        // Flag decides both the initial praise icon in updateView and whether
                        // tapping praise calls goZan.
                        post.setFlag(job1.getInt("flag"));//顶
                        Log.d("顶顶顶--进来页面解析的数据====", ""+job1.getInt("flag"));
                        post.setReviewNum(job1.getInt("reviewNum"));//消息回复数量
                        post.setPraise(job1.getInt("praise"));
                        Log.d(TAG, "解析顶数: "+job1.getInt("praise"));
                        Log.d(TAG, "解析留言: "+job1.getInt("reviewNum"));
                        post.setDbid(job1.getString("dbid"));//消息dbid
                        // Kept in its own field as well as in post, for the comment, praise and
                        // join requests.
                        msgdbid = job1.getString("dbid");
                        post.setCarType(job1.getString("carType"));//二级的（分类表id）
                        // The message's second-level type id, kept for the comment and praise
                        // requests.
                        typedbid = job1.getString("carType");
                        post.setTitle(job1.getString("title"));
                        //封面（图片地址）
                        if (job1.has("mainImg")) {
                            post.setMainImg(job1.getString("mainImg"));}

                        /**开始写其二/留言，回复 */
                        JSONArray listComm = job1.getJSONArray("listComm");
                        Log.d(TAG, "所有的评论: listComm:"+listComm);

                        list = new ArrayList<>();

                        // One CommentBean per comment; unlike the publisher, the commenter's
                        // credit, partNum and isReal have no fallbacks here, so a missing key
                        // aborts the whole load.
                        for (int j = 0; j < listComm.length(); j++) {
                            JSONObject pingLunThis = listComm.getJSONObject(j);
                            JSONObject userPingLun2 = pingLunThis.getJSONObject("user");
                            Log.d(TAG, "当前显示第" + j + "的评论" + pingLunThis);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + userPingLun2);
                            CommentBean commentBean = new CommentBean();
                            commentBean.setUrlImg(userPingLun2.getString("urlImg"));//头像
                            commentBean.setCommentNickname(userPingLun2.getString("nickname"));//用户名
                            commentBean.setCommentContent(pingLunThis.getString("detaile"));
                            commentBean.setCommentTime(pingLunThis.getLong("createDate"));//时间
                            commentBean.setDbid(pingLunThis.getString("dbid"));//一级dbid
                            commentBean.setCreateBy(pingLunThis.getString("createBy"));//create表明是谁评论的
                            commentBean.setCredit(userPingLun2.getInt("credit"));//信用
                            commentBean.setPartNum(userPingLun2.getInt("partNum"));//成功接单数
                            commentBean.setIsReal(userPingLun2.getInt("isReal"));//实名认证
                            Log.d(TAG, "评论人的信用: "+userPingLun2.getInt("credit"));


                            // Replies are nested under their comment; an empty listRe yields an
                            // empty reply list rather than null.
                            JSONArray listRe = pingLunThis.getJSONArray("listRe");//数组
                            List<ReplyBean> replyList = new ArrayList<ReplyBean>();

                            for (int i = 0; i < listRe.length(); i++) {

                                JSONObject huiFuThis = listRe.getJSONObject(i);
                                Log.d(TAG, "当前显示第" + j + "的回复回复GGGGGGGG：" + pingLunThis);

                                JSONObject userlistRe = huiFuThis.getJSONObject("user");

                                ReplyBean replyBean = new ReplyBean();
                                replyBean.setReplyContent(huiFuThis.getString("detaile"));//回复内容
                                // Holds the replier's user id, not the reply's own id.
                                replyBean.setReplydbid(userlistRe.getString("dbid"));//回复人的dbid
                                replyBean.setReplyNickname(userlistRe.getString("nickname"));//回复人的昵称
                                // The person replied to is always the parent commenter, whatever
                                // the reply itself was answering.
                                replyBean.setCommentNickname(userPingLun2.getString("nickname"));//被回复人的昵称
                                /** *输出回复人的网名 */
                                Log.d(TAG, "当前显示第" + j + "的回复回复GGGG（我是回复人）GGGG回复人的网名："+userlistRe.getString("nickname"));
                                // Stores the parent comment's id, so every reply in one thread
                                // carries the same dbid.
                                replyBean.setDbid(pingLunThis.getString("dbid"));//留言dbid
                                replyList.add(replyBean);
                            }

                            commentBean.setReplyList(replyList);
                            list.add(commentBean);//列表

                        }

                        // Called only after every comment is parsed, so it receives the complete
                        // list together with ll_wangluo.
                        PublicGo.shaFaImg(activity, list, ll_wangluo);
                        // The user is attached last; updateView reads post.getUser(), so this must
                        // happen before message 1 is sent.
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
                // Transport failure and cancellation both dismiss the loader, show the toast and
                // close the screen.
                Log.d("环境保护详情-第二个", ""+ex);
                ex.printStackTrace();
                activity.dismissLoad();
                ToastUtils.showShortToast(context, "网络错误稍后再试!");
                activity.finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("环境保护详情-第三个", ""+cex);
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
     * 最新留言数据
     */
    private void init() {
        // The adapter is created on the first message 3 and reused afterwards; later passes only
        // ask it to redraw.
        if (adapter == null) {
            //获取数据并显示
            adapter = new CommentAdapter(activity, this, getCommentData(),
                    R.layout.comment_item,handlerPL);
            commentList.setAdapter(adapter);
        } else {
            //更新评论列表
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 一级评论数据
     * @return 一级评论列表
     */
    private List<CommentBean> getCommentData() {
        // Returns the field itself, so the adapter is given the list object held in list at the
        // time init first runs.
        return list;
    }

    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 10 carries the row index as an Integer in obj; for example obj 2 makes the
            // reply target list.get(2) and the hint "@" plus that commenter's nickname.
            if (msg.what == 10) {//回复
                isReply = true;
                position = (int) msg.obj;//记录位置
                //show dialog
                mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 显示
                // commentEdit is a static field of FinishProjectPopupWindows, reached here without
                // an instance.
                FinishProjectPopupWindows.commentEdit.setHint("@" + list.get(position).getCommentNickname());
                onFocusChange(true);
            }
        }
    };

    /**
     * 获取焦点
     * @param hasFocus
     */
    private void onFocusChange(final boolean hasFocus) {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) FinishProjectPopupWindows.commentEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    //显示输入法
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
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
     * 回复留言
     */
    private void replyComment() {
        // Replies send straight from the popup text; no field is filled first, unlike a new
        // comment.
        goHuiFU();
    }

    /**
     * 写留言
     */
    public void doPinLunWrite() {
        // isReply is cleared before the popup opens so the send button posts a new comment instead
        // of a reply.
        isReply = false;
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    //定义监听事件---》》留言回复
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup is dismissed on any click before the id is checked; only the send button
            // then does anything more.
            mFinishProjectPopupWindow.dismiss();

            switch (v.getId()) {

                case R.id.commentButton://留言  (写评论监听)
                    // Empty or invalid input shows a toast and sends nothing; isReply and position
                    // are left as they were.
                    if (FinishProjectPopupWindows.hasInput()) {//留言框内容是否有误
                        if (isReply) {
                            replyComment();
                        } else {
                            detaile = FinishProjectPopupWindows.inputText();//留言内容
                            goPingLun();
                            // Redraws before the request returns; goPingLun redraws again when the
                            // new comment arrives.
                            adapter.notifyDataSetChanged();
                        }
                        // Closes the keyboard after a comment or reply is sent.
                        onFocusChange(false);
                    } else {
                        Toast.makeText(getApplicationContext(), "输入内容有误", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * 点击事件
     * 需要跳转页面都要传index回去
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui://返回数据
                // Result code 2 with index, dingNum, pingNum and flag is set only when the detail
                // loaded; otherwise the screen just closes with no result data.
                if (post != null) {
                    intent.putExtra("index", currentIndex);
                    intent.putExtra("dingNum", post.getPraise());
                    intent.putExtra("pingNum", post.getReviewNum());
                    intent.putExtra("flag", post.getFlag());
                    setResult(2, intent);
                }
                finish();
                break;

            case R.id.btn_canyu://参与共享
                    // A signed-in user cannot join their own message. helporshare 1 sends a join
                    // through JieDan with type 1 and the message and type ids, 2 opens the address
                    // page with request code 6, and any other value does nothing.
                    if (null != app.getUser_2()) {
                        if(post.getUser().getDbid().equals(app.getUser_2().getDbid())) {//同一个
                            ToastUtils.showShortToast(context, getResources().getString(R.string.mydan));
                            return;
                        } else if(post.getHelporshare() == 1) {
                            new JieDan(1, activity.app.getUser_2().getDbid(), msgdbid, typedbid, "", "", "", context, activity).goJieKou();
                        } else if(post.getHelporshare() == 2) {
                            Intent intent = new Intent(context, AaddressGXJDActivity.class);
                            intent.putExtra("xiaoxiDbid", post.getDbid());//消息dbid
                            intent.putExtra("twoType", post.getCarType());//二级dbid
                            startActivityForResult(intent, 6);
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                break;
            case R.id.touxiang://查看发布者信息
                // Tapping your own avatar does nothing; any other signed-in user opens the
                // publisher's page with the publisher's id.
                if(activity.app.getUser_2() != null) {
                    if (!(activity.app.getUser_2().getDbid()).equals(post.getUser().getDbid())) {
                        Intent intent = new Intent(context, Personage.class);
                        intent.putExtra("dbid", post.getUser().getDbid());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.shang://打赏
                if (activity.app.getUser_2() != null) {
                    // The tip dialog returns the entered amount as a string, e.g. "5" becomes 5.0
                    // before going to the payment page.
                    ConfirmShangDialog.Builder customBuilder = new ConfirmShangDialog.Builder(context);
                    customBuilder.setOkBtn("去 打 赏")
                            .setPositiveListener(new ConfirmShangDialog.Builder.ClickListener() {
                                @Override
                                public void click(String money) {
                                    Intent intent = new Intent(context, PayActivity.class);
                                    intent.putExtra("totle", Double.parseDouble(money));
                                    Log.d("Customandrites", "打赏的钱: " + money);
                                    intent.putExtra("rrbMoney", 0);
                                    intent.putExtra("rmbMoney", 0);
                                    intent.putExtra("dbid", dbid);
                                    intent.putExtra("twotype", post.getCarType());//二级dbid
                                    // Pay type "5" with request code 1; when PayActivity returns
                                    // result code 1, onActivityResult adds one to the reward
                                    // count.
                                    intent.putExtra("payType", "5");
                                    intent.putExtra("subject", getResources().getString(R.string.dd3_shang));

                                    startActivityForResult(intent, 1);
                                    confirmDialog.dismiss();
                                }
                            }).setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                }
                            });
                    // Assigned before show so both button listeners can dismiss it through
                    // confirmDialog.
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.ding_ll://顶
                if(app.getUser_2() == null){//未登录
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:", "" + post.getFlag());
                    // Flag 0 sends a praise, 1 shows the already-praised notice through
                    // PublicGo.noDing, and any other value does nothing.
                    if (post.getFlag() == 0) {//未顶
                        goZan();
                    } else if(post.getFlag() == 1) {//已顶过
                        PublicGo.noDing(getApplicationContext());
                    }
                }
                break;
            case R.id.pinlun_write://留言
                if(app.getUser_2() == null) {//未登录,不能留言
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    doPinLunWrite();
                }
                break;
            case R.id.lxfbz://联系发布者
                if(app.getUser_2() == null) {//未登录
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Contacting yourself shows a toast; otherwise a chat is opened with the
                    // publisher's username.
                    if ((post.getUser().getDbid()).equals(app.getUser_2().getDbid())) {//同一个人
                        ToastUtils.showShortToast(context, getResources().getString(R.string.mydan2));
                        return;
                    } else {
                        new LiaoTian(activity, context, post.getUser().getUsername()).liaotian(); //联系发布者
                    }
                }
                break;
        }

    }

    /**
     * 留言请求
     */
    private void goPingLun() {
        // Repeats the login check because this is reached from the popup, not only from the
        // guarded click.
        if (app.getUser_2() == null) {//未登录
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");
            Log.d("环境保护详情-连接借口？？？", ""+params);
            String timestamp = System.currentTimeMillis()+"";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            /**固定参数*/
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            // Same signing scheme as getData: MD5 of type, timestamp, app id and secret.
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

            /**留言信息*/
            params.addParameter("msgdbid", msgdbid);//消息dbid
            params.addParameter("commentdetaile", detaile);//留言内容
            params.addParameter("typedbid", typedbid);//消息的二级类型dbid
            params.addParameter("userdbid", app.getUser_2().getDbid());//响应用户dbid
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
                            String suc = jsonObject.getString("resp_message");
                            Log.d("环境保护2级-查看--是否为000", respCode);
                            Log.d("环境保护2级-查看--是否成功", suc);
                            JSONObject job1 = jsonObject.getJSONObject("data");
                            bean_p = new CommentBean();

                            /**评论的dbid*/
                            bean_p.setDbid(job1.getString("dbid"));
                            Log.d(TAG, "刚刚写的评论dbid: ");

                            /**评论人*/
                            JSONObject user = job1.getJSONObject("user");
                            // Credit, partNum and isReal fall back to the credit integer resource,
                            // 0 and 0 when the response omits them.
                            bean_p.setCredit(user.has("credit") ? user.getInt("credit") : getResources().getInteger(R.integer.credit));//信用
                            bean_p.setPartNum(user.has("partNum") ? user.getInt("partNum") : 0);//已完成单
                            bean_p.setIsReal(user.has("isReal") ? user.getInt("isReal")  : 0);//实名认证
                            bean_p.setCommentNickname(user.getString("nickname"));
                            bean_p.setUrlImg(user.getString("urlImg"));
                            Log.d(TAG, "头像地址: "+user.getString("urlImg"));
                            // createBy holds the commenter's user id, matching what getData stores
                            // for loaded comments.
                            bean_p.setCreateBy(user.getString("dbid"));//用户dbid

                            bean_p.setCommentTime(job1.getLong("createDate"));
                            bean_p.setCommentContent(job1.getString("detaile"));

                            // Raising the count before message 1 makes the header redraw with it,
                            // e.g. 5 becomes 6 and the view-all row appears.
                            post.setReviewNum(post.getReviewNum() + 1);
                            handler.sendEmptyMessage(1);
                            // Inserted at index 0 so the newest comment shows first.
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

    /**
     * 回复请求
     */
    private void goHuiFU() {
        if (app.getUser_2() == null) {//未登录
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");
            Log.d("环境保护详情-连接借口？？？", ""+params);
            String timestamp = System.currentTimeMillis()+"";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            /**固定参数*/
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

            /**回复信息*/
            params.addParameter("comdbid", list.get(position).getDbid());//被回复的评论dbid
            // The reply text is read from the popup at send time, not copied into a field first.
            params.addParameter("detaile", FinishProjectPopupWindows.inputText());//回复内容
            params.addParameter("userdbid", app.getUser_2().getDbid());//响应用户dbid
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
                            String suc = jsonObject.getString("resp_message");
                            JSONObject job1 = jsonObject.getJSONObject("reply");
                            // The local copy names the replier "我" rather than the server's
                            // nickname, and is added to the adapter at the replied row; the
                            // comment count is not changed by a reply.
                            ReplyBean rb = new ReplyBean();//回复人ReplyNickname   评论人CommentNickname
                            rb.setCommentNickname(list.get(position).getCommentNickname());//被回复人
                             rb.setReplyNickname("我");//回复人（自己）
                             rb.setReplyContent(job1.getString("detaile"));//回复内容
                             adapter.addReply(rb,position);//回复列表位置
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

    /** 顶---点赞接口  */
    public void goZan() {
        if (app.getUser_2() == null) {//未登录
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");
            Log.d("环境保护详情点赞/顶-连接借口？？？", ""+params);
            String timestamp = System.currentTimeMillis()+"";
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            /**固定参数*/
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

            // The user id is added only when signed in; the message and type ids below come from
            // the loaded detail.
            if (activity.app.getUser_2() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid());//user
            }
            params.addParameter("msgdbid", msgdbid);//消息dbid
            params.addParameter("msgtype", typedbid);//二级dbid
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
                            String suc = jsonObject.getString("resp_message");
                            Log.d("环境保护2级点赞/顶-查看--是否为000", respCode);
                            Log.d("环境保护2级点赞/顶-查看--是否成功", suc);
                            // data is the new total praise count and reward the amount granted for
                            // praising, both required in the response.
                            int data = jsonObject.getInt("data");
                            //赠送仁币点赞
                            int reward = jsonObject.getInt("reward");
                            Log.d(TAG, "解析reward: "+reward);
                            // A non-zero reward is added to the locally held user balance, e.g. 10
                            // plus 3 gives 13; PublicGo.timex runs in that case and PublicGo.time0
                            // when nothing was granted.
                            if(reward != 0) {//添加
                                Log.d(TAG, "QQQQ目前仁民: "+app.getUser_2().getRrb());
                                app.getUser_2().setRrb(app.getUser_2().getRrb() + reward);
                                Log.d(TAG, "QQQQ点赞完-存入本地的最新仁民: "+app.getUser_2().getRrb());
                                PublicGo.timex(context);
                            } else {
                                PublicGo.time0(context);
                            }
                           // Message 2 always sets the filled icon; the stored flag f is what the
                           // next tap and the result Intent use.
                           int f = jsonObject.getInt("flag");
                           ding_number.setText("" + data);//顶
                           post.setPraise(data);
                           post.setFlag(f);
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
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same extras as the back button, then finishes directly; false
        // is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (post != null) {
                intent.putExtra("index", currentIndex);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Result code 5 from any launched screen clears the comments, redraws and reloads the
         // whole detail, which rebuilds post and list.
         if (resultCode == 5) {
            list.clear();
            adapter.notifyDataSetChanged();
            getData();
         }
        /**打赏成功*/
         if (requestCode == 1 && resultCode == 1) {
                numberD++;
                dashang();
         }
         // Result code 6, returned after joining, passes result 6 with the same extras to the
         // caller and closes this screen too.
         if (resultCode == 6) {//共享结束后
             intent.putExtra("index", currentIndex);
              intent.putExtra("dingNum", post.getPraise());
             intent.putExtra("pingNum",post.getReviewNum());
              intent.putExtra("flag", post.getFlag());
             setResult(6, intent);
             finish();
         }

    }


    /** 显示打赏人数 */
    public void dashang() {
        Log.d(TAG, "回来的number: "+numberD);
        // A count of 0 hides the link; 4 shows "4" followed by the dsrds string resource. The
        // listener is replaced on every call.
        if (numberD != 0) {
            lookShang.setVisibility(View.VISIBLE);
            lookShang.setText(numberD + getResources().getString(R.string.dsrds));
            lookShang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LookDaShangActivity.class);
                    // Reads several post fields, so this relies on post being set; updateView and
                    // rewardCount call dashang only when it is.
                    intent.putExtra("msgdbid", post.getDbid());//共享dbid
                    intent.putExtra("username", post.getUser().getNickname());//用户的网名
                    intent.putExtra("urlimg",post.getUser().getUrlImg());//头像
                    intent.putExtra("title", post.getTitle());//标题
                    intent.putExtra("time", post.getCreateDate());
                    intent.putExtra("className", getResources().getString(R.string.className_whly));
                    startActivity(intent);
                }
            });
        } else {
            lookShang.setVisibility(View.GONE);
        }
    }
    public void rewardCount() {
        Log.d("(总打赏人数)-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + "/app/reward/rewardCount");
        Log.d("(总打赏人数)-连接借口？？？", ""+params);
        String timestamp = System.currentTimeMillis()+"";
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        /**固定参数*/
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        // Same signing scheme as the other requests, keyed here on the Intent's dbid.
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));

        /**消息信息*/
        params.addParameter("msgdbid", dbid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("(总打赏人数)详情-成功请求的结果", result);
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    if (respCode.equals("000000")) {
                        // recordCount replaces numberD even before post exists; dashang then shows
                        // it later from updateView.
                        numberD = jsonObject.getInt("recordCount");
                        if (post != null) {
                            dashang();
                        }
                    }
                    Log.d("(总打赏人数)详情-number", "" + numberD);
                } catch (Exception e) {
                    // A malformed response ends the screen, while a transport error or
                    // cancellation only logs and leaves the count at its previous value.
                    e.printStackTrace();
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
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("(总打赏人数)-第三个", "" + cex);
            }

            @Override
            public void onFinished() {
                Log.d("(总打赏人数)-第四个", "onFinished");
            }
        });
    }


}
