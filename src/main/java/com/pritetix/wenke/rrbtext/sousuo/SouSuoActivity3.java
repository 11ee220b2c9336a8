/*
 * Shows the full detail of one message picked from search results and lets the user like it,
 * comment on it or reply to a comment. onCreate reads dbid and higherType from the intent, and
 * urlJieKou maps the category label to a detail endpoint and to the JSON key holding that
 * category's sub-type. getData then posts a signed request and parses the post, its author and its
 * nested comments into fields. Handler message 1 renders them and binds the comment adapter.
 * Likes, new comments and replies go through goZan, goPingLun and goHuiFU; each sends msgdbid,
 * typedbid or list entries, which exist only after a successful detail response.
 */
package com.pritetix.wenke.rrbtext.sousuo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.pritetix.wenke.rrbtext.activity_public.CanYuXiangQingActivity;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.pinglun.CommentAdapter;
import com.pritetix.wenke.rrbtext.pinglun.CommentBean;
import com.pritetix.wenke.rrbtext.pinglun.FinishProjectPopupWindows;
import com.pritetix.wenke.rrbtext.pinglun.NoScrollListView;
import com.pritetix.wenke.rrbtext.pinglun.ReplyBean;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds every piece of state for one detail screen. The views are found in initView, the parsed
 * data is filled in by getData's callback, and the popup and comment state are read by the click
 * handlers and the two Handlers.
 */
public class SouSuoActivity3 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Sousuo";
    /**
     * Category labels compared against the incoming higherType in urlJieKou. A switch on String
     * matches with equals, so the extra must equal one of these labels exactly, character for
     * character.
     */
    private static final String TCDB = "同城代办";
    private static final String XXML = "星相命理";
    private static final String CPMM = "产品买卖";
    private static final String CFZS = "车房租售";
    private static final String QZZP = "求职招聘";
    private static final String CSGY = "慈善公益";
    private static final String JYPX = "教育培训";
    private static final String YLJK = "医疗健康";
    private static final String XRZW = "寻人找物";
    private static final String HJBH = "环境保护";
    private static final String HSJQ = "婚丧嫁娶";
    private static final String WHLY = "文化礼仪";
    private static final String XXYL = "休闲娱乐";
    private static final String JJFB = "紧急发布";
    private static final String TCKD = "同城快递";
    private static final String CYBF = "创业帮扶";
    private static final String CWZW = "宠物植物";
    private static final String JYLX = "交友旅行";
    private static final String JDYD = "酒店预订";
    private static final String CYSJ = "创意设计";
    /**
     * Static, so every instance of this activity shares one value. Opening a second instance
     * replaces the label the first instance reads.
     */
    private static String higherType;
    private ImageView iv_ding;
    private TextView pinlun_write;
    private LinearLayout ding_ll;
    private RelativeLayout pinglunGO;
    private ScrollView mScrollView;
    private ImageView touxiang;
    private TextView name, vip, time, content, title, gxqm;
    private ViewGroup dongTaiImg;
    /**
     * Value of the category-specific field named by typeKey in the detail response. goPingLun
     * sends it as typedbid and goZan sends it as msgtype.
     */
    private String typedbid;
    private int[] imgs;
    private TextView ding_number, shafa, ssxq;
    private TextView pinglun_number;

    private User user_p;
    private BaseActivity activity;
    /**
     * Parsed detail of the shown message. It stays null until getData's success branch starts
     * parsing, and handler message 1 renders nothing while it is null.
     */
    private Sousuo post;
    /**
     * Message id from the launching intent, sent to the detail endpoint as msgdbid.
     */
    private String dbid;
    /**
     * Name of the JSON field that carries this category's sub-type in the detail response;
     * urlJieKou chooses it.
     */
    private String typeKey;
    /**
     * Relative endpoint path chosen by urlJieKou and appended to Constants.URL in getData.
     */
    private String url;
    /**
     * Comment built from the savecomment response and inserted at the top of list.
     */
    private CommentBean bean_p;
    /**
     * Message id as echoed back in the detail response. The comment and like requests send this
     * value, not the dbid taken from the intent.
     */
    private String msgdbid;
    /**
     * Launching intent, kept so onKeyDown can return it as the result data.
     */
    private Intent intent = null;
    private ImageView goDing_iv;

    private int count;
    private NoScrollListView commentList;
    private CommentAdapter adapter;
    private Button btn_canyu;

    private FinishProjectPopupWindows mFinishProjectPopupWindow; // 功利表输入弹窗
    /**
     * Comments parsed from the detail response, each with its replies. The adapter is created from
     * it, goPingLun inserts at index 0, and handlerPL and goHuiFU index into it with position.
     */
    private List<CommentBean> list;
    private String comment = "";

    private boolean isReply;// 点击的是否是回复
    /**
     * Set from the adapter's message in handlerPL and read later, when the popup is submitted. It
     * must still be a valid index into list at that time.
     */
    private int position;// 第X条的回复

    /**
     * Main-thread handler used by the network callbacks. Message 1 renders post and binds or
     * refreshes the comment list, but only when post is non-null. Message 2 switches the like icon
     * to the filled drawable.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (post != null) {
                        updateView();
                        init();
                    }
                    break;
                case 2:
                    goDing_iv.setImageResource(R.drawable.yes);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Comment text taken from the popup just before goPingLun sends it as commentdetaile.
     */
    private String detaile;

    /**
     * urlJieKou starts the request before initView finds the views. That works because the views
     * are only touched when handler message 1 is processed, and that message is queued on the main
     * thread, so it runs after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sou_suo3);
        activity = this;
        intent = getIntent();
        // Both extras must be present: getExtras returns null when the intent carries none, and
        // urlJieKou cannot switch on a null higherType.
        Bundle bundle = intent.getExtras();
        dbid = bundle.getString("dbid");

        higherType = bundle.getString("higherType");
        Log.d(TAG, "接受的dbid: " + dbid);
        Log.d(TAG, "接受的dbid:对应的类别 " + higherType);
        urlJieKou();

        //popupWindow
        popupWindows();
        initView();

        initViewPinglun();

    }

    /**
     * Picks the endpoint and JSON key for the category label, then starts the detail request. For
     * example, the first label gives "/app/tcdbInterface/tcdbxq" and the key "twoType". A label
     * matching no case falls to default and leaves url and typeKey null. A null higherType throws
     * NullPointerException at the switch.
     */
    private void urlJieKou() {
        switch (higherType) {// 根据类别跳转网址
            case TCDB://同城代办
                url = "/app/tcdbInterface/tcdbxq";
                typeKey = "twoType";
                break;
            case XXML://星相命理
                url = "/app/xxmlInterface/xxmlxq";
                typeKey = "snType";
                break;
            case CPMM://产品买卖
                url = "/app/cpmmInterface/cpmmxq";
                typeKey = "pdType";
                break;
            case CFZS://车房租售
                url = "/app/cfzsInterface/cfzsxq";
                typeKey = "rType";
                break;
            case QZZP://求职招聘
                url = "/app/qzzpInterface/qzzpxq";
                typeKey = "jhType";
                break;
            case CSGY://慈善公益
                url = "/csgyInterface/csgyxq";
                typeKey = "charityType";
                break;
            case JYPX://教育培训
                url = "/app/jypxInterface/jypxxq";
                typeKey = "eduType";
                break;
            case YLJK://医疗健康
                url = "/app/yljkInterface/yljkxq";
                typeKey = "hcType";
                break;
            case XRZW://寻人找物
                url = "/app/xrzwInterface/xrzwxq";
                typeKey = "fdType";
                break;
            case HJBH://环境保护
                url = "/app/hjbhInterface/hjbhxq";
                typeKey = "envirproType";
                break;
            case HSJQ://婚丧嫁娶
                url = "/app/hsjqInterface/hsjqxq";
                typeKey = "mafType";
                break;
            case WHLY://文化礼仪
                url = "/app/whlyInterface/whlyxq";
                typeKey = "carType";
                break;
            case XXYL://休闲娱乐
                url = "/app/xxylInterface/xxylxq";
                typeKey = "raeType";
                break;
            case JJFB://紧急发布
                url = "/app/exigenceInterface/exigenceXq";
                typeKey = "defaultType";
                break;
            case TCKD://同城快递
                url = "/app/tckdInterface/tckdxq";
                typeKey = "exType";
                break;
            case CYBF://创业帮扶
                url = "/app/cybfInterface/cybfxq";
                typeKey = "bpType";
                break;
            case CWZW://宠物植物
                url = "/app/cwzwInterface/cwzwxq";
                typeKey = "ppType";
                break;
            case JYLX://交友旅行
                url = "/app/jylxInterface/jylxxq";
                typeKey = "tfType";
                break;
            case JDYD://酒店预订
                url = "/app/jdydInterface/jdydxq";
                typeKey = "rhType";
                break;
            case CYSJ://创意设计
                url = "/app/cysjInterface/cysjxq";
                typeKey = "cdType";
                break;

            default:
                break;
        }
        // Runs after the switch so that getData sees the url and typeKey just chosen.
        getData();
    }

    /**
     * 初始化popupWindows
     */
    private void popupWindows() {
        // The popup gets itemsOnClick as its click listener, so its submit button is handled by
        // that listener.
        mFinishProjectPopupWindow = new FinishProjectPopupWindows(this, itemsOnClick);
    }


    /**
     * Only finds the list view; the adapter is attached later in init, once comments have been
     * parsed.
     */
    private void initViewPinglun() {
        commentList = (NoScrollListView) findViewById(R.id.commentList);

    }


    /**
     * Finds the header, like and comment views, and registers this activity as the click listener.
     * onClick then tells the controls apart by view id.
     */
    private void initView() {

        ssxq = (TextView) findViewById(R.id.ssxq);
        ssxq.setText(higherType + "");
        goDing_iv = (ImageView) findViewById(R.id.iv_ding);
        shafa = (TextView) findViewById(R.id.shafa);
        pinlun_write = (TextView) findViewById(R.id.pinlun_write);
        ding_ll = (LinearLayout) findViewById(R.id.ding_ll);
        pinglunGO = (RelativeLayout) findViewById(R.id.pinglunGO);
        mScrollView = (ScrollView) findViewById(R.id.ScrollView);

        //绑定
        touxiang = (ImageView) findViewById(R.id.touxiang);
        name = (TextView) findViewById(R.id.home_help_Address);
        vip = (TextView) findViewById(R.id.home_help_vip);
        time = (TextView) findViewById(R.id.time);
        gxqm = (TextView) findViewById(R.id.qianming);
        title = (TextView) findViewById(R.id.info_tv_content);
        content = (TextView) findViewById(R.id.Content);
        dongTaiImg = (ViewGroup) findViewById(R.id.dongTaiImg);

        ding_number = (TextView) findViewById(R.id.ding_number);
        pinglun_number = (TextView) findViewById(R.id.pinglun_number);

        btn_canyu = (Button) findViewById(R.id.btn_canyu);
        btn_canyu.setOnClickListener(this);
        ding_ll.setOnClickListener(this);
        pinglunGO.setOnClickListener(this);
        pinlun_write.setOnClickListener(this);

    }

    /**
     * 更新视图
     */

    public void updateView() {

        User user = post.getUser();
        Log.d(TAG, "updateView: " + user);
        PublicGo.setImageNew(touxiang, user.getUrlImg());// 头像
        Log.d(TAG, "updateView: 头像");
        name.setText(user.getNickname());
        Log.d(TAG, "网名 " + user.getNickname());
        vip.setText("V" + user.getGrade());// 等级
        Log.d(TAG, "等级 " + user.getGrade());
        time.setText(PublicGo.createDate(post.getCreateDate()));// 时间
        gxqm.setText(user.getSign());//个性签名
        title.setText(post.getTitle());
        content.setText(post.getDetaile());
        PublicGo.initInfoImages(dongTaiImg, post.getMainImg(), this);
        String s = PublicGo.dingNumber(post.getPraise());
        ding_number.setText(s);
        Log.d(TAG, "显示顶: " + s);
        String s1 = PublicGo.dingNumber(post.getReviewNum());
        pinglun_number.setText(s1);
        Log.d(TAG, "显示留言: " + s1);
        Log.d("顶顶顶--初始数据--决定什么图标===","" + post.getFlag());
        // Flag 0 shows the hollow like icon and flag 1 the filled one; any other value leaves the
        // icon as it was.
        if (post.getFlag() == 0) {
            goDing_iv.setImageResource(R.drawable.no);
            Log.d("顶顶顶--初始数据（空心）:", "" + post.getFlag());
        } else if (post.getFlag()== 1) {
            goDing_iv.setImageResource(R.drawable.yes);
            Log.d("顶顶顶--初始数据（实心）:","" + post.getFlag());
        }

    }

    /**
     * 联网
     */
    private void getData() {
        activity.showLoad("正在加载");
        Log.d("搜索详情页面-进行..", "initData");
        RequestParams params = new RequestParams(Constants.URL + url);

        Log.d("搜索详情页面-连接借口？？？", "" + params);
        String timestamp = "" + System.currentTimeMillis();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("type", Constants.TYPE);
        params.addParameter("app_id", Constants.APP_ID);
        params.addParameter("timestamp", timestamp);
        params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
        params.addParameter("msgdbid", dbid);
        Log.d(TAG, "查询dbid: " + dbid);
        Log.d(TAG, "url: " + url);
        Log.d(TAG, "url: " + Constants.URL + url);
        Log.d(TAG, "查询TYPE: " + typeKey);
        // Without a logged-in user, LoginActivity is started and the request is still sent, only
        // without the userdbid parameter.
        if (activity.app.getUser_2() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            params.addParameter("userdbid", activity.app.getUser_2().getDbid());
        }
        // onSuccess parses the body. onError and onCancelled only log, and every path calls
        // dismissLoad to close the loading indicator.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("搜索详情页面详情-成功请求的结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("resp_code");
                    // Only the code "000000" counts as success. Any other code shows a toast and
                    // closes this screen.
                    if (respCode.equals("000000")) {
                        String str = jsonObject.getString("resp_message");
                        Log.d("搜索详情页面-查看--是否为000", respCode);
                        Log.d("搜索详情页面-查看--是否成功", str);
                        // The fields are read with getX, so a missing field throws JSONException.
                        // The catch below only prints it, and message 1 is then never sent. post
                        // may already be non-null but only partly filled at that point.
                        JSONObject job1 = jsonObject.getJSONObject("rows");
                        post = new Sousuo();
                        User user = new User();
                        JSONObject user1 = job1.getJSONObject("user");
                        user.setNickname(user1.getString("nickname"));
                        user.setGrade(user1.getInt("grade"));
                        user.setUrlImg(user1.getString("urlImg"));
                        user.setSign(user1.getString("sign"));
                        user.setDbid(user1.getString("dbid"));

                        post.setFlag(job1.getInt("flag"));
                        Log.d("顶顶顶--进来页面解析的数据====","" +job1.getInt("flag"));
                        Log.d(TAG, "网名: " + user1.getString("nickname"));

                        post.setCreateDate(job1.getLong("createDate"));
                        post.setDetaile(job1.getString("detaile"));
                        post.setReviewNum(job1.getInt("reviewNum"));
                        post.setPraise(job1.getInt("praise"));
                        Log.d(TAG, "解析顶数: " + job1.getInt("praise"));
                        Log.d(TAG, "解析留言: " + job1.getInt("reviewNum"));
                        post.setDbid(job1.getString("dbid"));
                        // msgdbid and typedbid are kept apart from post because the comment and
                        // like requests read them directly.
                        msgdbid = job1.getString("dbid");
                        post.setType(job1.getString(typeKey));
                        typedbid =  job1.getString(typeKey);
                        post.setTitle(job1.getString("title"));

                        // mainImg is optional. When it is absent, post keeps whatever its default
                        // is and initInfoImages receives that.
                        if (job1.has("mainImg")) {
                            post.setMainImg(job1.getString("mainImg"));
                        }

                        // Each comment carries its author under "user" and its replies under
                        // "listRe". Both are flattened into a CommentBean that holds a list of
                        // ReplyBean.
                        JSONArray listComm = job1.getJSONArray("listComm");
                        Log.d(TAG, "所有的评论: listComm:" + listComm);
                        list = new ArrayList<>();
                        for (int i = 0; i < listComm.length(); i++) {
                            JSONObject pingLunThis = listComm.getJSONObject(i);// 当前评论

                            JSONObject userPingLun2 = pingLunThis.getJSONObject("user");// 留言的用户
                            Log.d(TAG, "当前显示第" + i + "的评论" + pingLunThis);
                            Log.d(TAG, "当前评论的用户: listComm---user2:" + userPingLun2);
                            CommentBean commentBean = new CommentBean();

                            commentBean.setUrlImg(userPingLun2.getString("urlImg"));
                            commentBean.setCommentNickname(userPingLun2.getString("nickname"));
                            commentBean.setCommentContent(pingLunThis.getString("detaile"));
                            commentBean.setCommentTime(pingLunThis.getLong("createDate"));
                            commentBean.setDbid(pingLunThis.getString("dbid"));
                            commentBean.setCreateBy(pingLunThis.getString("createBy"));

                            JSONArray listRe = pingLunThis.getJSONArray("listRe");// 回复人列表
                            List<ReplyBean> replyList = new ArrayList<>();
                            for (int j = 0; j < listRe.length(); j++) {
                                JSONObject huiFuThis = listRe.getJSONObject(j);// 当前回复
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGGGGGG：" + pingLunThis);
                                JSONObject userlistRe = huiFuThis.getJSONObject("user");// 回复人（我是回复人）
                                ReplyBean replyBean = new ReplyBean();
                                replyBean.setReplyContent(huiFuThis.getString("detaile"));
                                replyBean.setReplydbid(userlistRe.getString("dbid"));
                                replyBean.setReplyNickname(userlistRe.getString("nickname"));
                                // Each reply stores the nickname of the comment author it answers,
                                // taken from the enclosing comment and not from the reply JSON.
                                replyBean.setCommentNickname(userPingLun2.getString("nickname"));
                                Log.d(TAG, "当前显示第" + i + "的回复回复GGGG（我是回复人）GGGG回复人的网名："
                                        + userlistRe.getString("nickname"));

                                // The reply's dbid is set to the parent comment's dbid, not to an
                                // id of the reply itself.
                                replyBean.setDbid(pingLunThis.getString("dbid"));
                                replyList.add(replyBean);
                            }

                            commentBean.setReplyList(replyList);

                            list.add(commentBean);
                        }
//                        获取留言总数
                        PublicGo.shaFa(list, shafa);
                        // The author is attached only after all other parsing succeeds. updateView
                        // dereferences post.getUser(), so it must be set before message 1 is sent.
                        post.setUser(user);
                        handler.sendEmptyMessage(1);

                    } else {
                        Toast.makeText(getApplicationContext(), "网络错误稍后再试!", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("搜索详情页面-第二个", "" + ex);
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("搜索详情页面-第三个", "" + cex);
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("搜索详情页面-第四个", "onFinished");
                activity.dismissLoad();
            }
        });
    }

    /**
     * Creates the adapter once, passing the comment list and handlerPL so that taps on rows can
     * ask for a reply popup. Later calls, such as the one after a new comment, only call
     * notifyDataSetChanged.
     */
    private void init() {

        if (adapter == null) {
            adapter = new CommentAdapter(this, getCommentData(), R.layout.comment_item, handlerPL);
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
     * Shows or hides the soft keyboard for the popup's edit field 100 ms after the call, using a
     * new Handler on the calling thread. Showing toggles the input method and then focuses the
     * field; hiding uses the field's window token.
     */
    private void onFocusChange(final boolean hasFocus) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mFinishProjectPopupWindow.commentEdit
                        .getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mFinishProjectPopupWindow.commentEdit.setFocusable(true);
                    mFinishProjectPopupWindow.commentEdit.requestFocus();
                } else {
                    imm.hideSoftInputFromWindow(mFinishProjectPopupWindow.commentEdit
                            .getWindowToken(), 0);
                }
            }
        }, 100);
    }

    /**
     * 功利表-弹出框选中
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFinishProjectPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.commentButton:
                    if (FinishProjectPopupWindows.hasInput()) {
                        if (isReply) {
                            replyComment();
                        } else {
                           // The text is captured before goPingLun runs, because goPingLun sends
                           // detaile and does not read the popup itself.
                           detaile = FinishProjectPopupWindows.inputText();

                            goPingLun();
                            // The request is asynchronous, so list has not changed yet at this
                            // call. The success callback inserts the new comment and notifies
                            // again.
                            adapter.notifyDataSetChanged();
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
     * Receives message 10 from the adapter when a comment's reply action is tapped; obj is the
     * comment's index in list and is unboxed to int. It marks the next submit as a reply, shows
     * the popup at the bottom of bottomLinear, sets the hint to "@" plus that comment's nickname
     * and asks for the keyboard.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerPL = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {// 点击回复，obj为评论的位置


                isReply = true;
                position = (int) msg.obj;
                mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                mFinishProjectPopupWindow.commentEdit
                        .setHint("@" + list.get(position).getCommentNickname());
                onFocusChange(true);
            }
        }
    };

    /**
     * Routes a reply submit to goHuiFU, which reads the target comment from position.
     */
    private void replyComment() {
        goHuiFU();

    }

    /**
     * Clears isReply so the next submit creates a new comment. The keyboard request is made before
     * the popup is shown, but it runs 100 ms later, after showAtLocation.
     */
    public void doPinLunWrite() {
        isReply = false;
        onFocusChange(true);
        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Each action first requires a logged-in user and otherwise opens LoginActivity. The
     * participate and like branches read post, so they rely on the detail having loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_canyu:
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CanYuXiangQingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", post.getTitle());
                    bundle.putString("name", post.getUser().getNickname());
                    bundle.putString("msgdbid", post.getDbid());
                    bundle.putString("userdbid", post.getUser().getDbid());
                    // partuser comes from PublicGo.userdbid, not from app.getUser_2().
                    bundle.putString("partuser", PublicGo.userdbid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.ding_ll:
                if (app.getUser_2() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Log.d("顶顶顶顶--（按钮监听事件能否点赞）:","" +post.getFlag());
                    // Flag 0 sends a like request. Flag 1 only shows PublicGo.noDing's notice and
                    // sends nothing.
                    if (post.getFlag() == 0) {
                        goZan();
                    } else if (post.getFlag() == 1) {
                        PublicGo.noDing(this);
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


            default:
                break;
        }
    }

    /**
     * 联网--留言
     */
    private void goPingLun() {

        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/savecomment");

            Log.d("搜索详情页面-连接借口？？？", "" + params);
            String timestamp = "" + System.currentTimeMillis();
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            params.addParameter("msgdbid", msgdbid);// 消息的dbid
            params.addParameter("commentdetaile", detaile);// 评论内容
            params.addParameter("typedbid", typedbid);// 消息的二级分类
            params.addParameter("userdbid", app.getUser_2().getDbid());// 用户的dbid

            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "评论内容: " + detaile);
            Log.d(TAG, "消息的二级分类: " + typedbid);
            Log.d(TAG, "用户的dbid: " + PublicGo.userdbid);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("搜索详情页面-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");
                            Log.d("搜索详情页面-查看--是否为000", respCode);
                            Log.d("搜索详情页面-查看--是否成功", str);

                            JSONObject job1 = jsonObject.getJSONObject("data");
                            bean_p = new CommentBean();
                            user_p = new User();
                            JSONObject user1 = job1.getJSONObject("user");
                            bean_p.setCommentNickname(user1.getString("nickname"));
                            bean_p.setUrlImg(user1.getString("urlImg"));
                            Log.d(TAG, "头像地址: " + user1.getString("urlImg"));
                            bean_p.setDbid(job1.getString("dbid"));
                            bean_p.setCommentTime(job1.getLong("createDate"));
                            bean_p.setCommentContent(job1.getString("detaile"));
                            // reviewNum is raised locally from the old value rather than read from
                            // the response, so the count shown is the loaded count plus the
                            // comments posted from this screen.
                            post.setReviewNum(post.getReviewNum() + 1);
                            handler.sendEmptyMessage(1);
                            // The new bean has no reply list of its own, unlike the beans parsed
                            // in getData.
                            list.add(0, bean_p);
//                        获取留言总数

                            PublicGo.shaFa(list, shafa);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("搜索详情页面-第二个", "" + ex);
                    ex.printStackTrace();
                    activity.dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("搜索详情页面-第三个", "" + cex);
                    activity.dismissLoad();
                }

                @Override
                public void onFinished() {
                    Log.d("搜索详情页面-第四个", "onFinished");
                    activity.dismissLoad();
                }
            });
        }

    }

    /**
     * 回复网络请求
     */
    private void goHuiFU() {

        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/replyInterface/insertReply");

            Log.d("搜索详情页面-连接借口？？？", "" + params);
            String timestamp = "" + System.currentTimeMillis();
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            // comdbid is the dbid of the comment being answered, taken from list at the index that
            // handlerPL stored.
            params.addParameter("comdbid", list.get(position).getDbid());// 被评论的dbid
            params.addParameter("detaile", FinishProjectPopupWindows.inputText());// 回复内容
            params.addParameter("userdbid", app.getUser_2().getDbid());// 回复人的dbid

            Log.d(TAG, "被评论的dbid: " + list.get(position).getDbid());
            Log.d(TAG, "回复内容: " + FinishProjectPopupWindows.inputText());
            Log.d(TAG, "用户的dbid=回复人的dbid: " + PublicGo.userdbid);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("回复-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");

                            JSONObject job1 = jsonObject.getJSONObject("reply");
                            ReplyBean rb = new ReplyBean();
                            rb.setCommentNickname(list.get(position).getCommentNickname());
                            rb.setReplyNickname("我");// 回复人
                            rb.setReplyContent(job1.getString("detaile"));// 回复内容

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
     * 联网---顶.踩
     */
    public void goZan() {

        if (app.getUser_2() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            RequestParams params = new RequestParams(Constants.URL + "/app/commonInterface/newgetpraise");

            Log.d("搜索详情页面点赞/顶-连接借口？？？", "" + params);
            String timestamp = "" + System.currentTimeMillis();
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp + Constants.APP_ID + Constants.APP_SECRET));
            // The outer branch already requires a logged-in user, so this check always takes the
            // else path here.
            if (activity.app.getUser_2() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                params.addParameter("userdbid", activity.app.getUser_2().getDbid());
            }
            params.addParameter("msgdbid", msgdbid);// 消息的dbid
            params.addParameter("msgtype", typedbid);// 消息的二级分类

            Log.d(TAG, "消息的dbid: " + msgdbid);
            Log.d(TAG, "消息的二级分类: " + typedbid);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("搜索详情页面点赞/顶-成功请求的结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("resp_code");
                        if (respCode.equals("000000")) {
                            String str = jsonObject.getString("resp_message");
                            Log.d("搜索详情页面点赞/顶-查看--是否为000", respCode);
                            Log.d("搜索详情页面点赞/顶-查看--是否成功", str);

                            int data = jsonObject.getInt("data");
                            int flag = jsonObject.getInt("flag");
                            PublicGo.yesDing(SouSuoActivity3.this);
                            // The count from the server is shown as plain text here, while
                            // updateView formats counts through PublicGo.dingNumber.
                            ding_number.setText(data + "");
                            post.setPraise(data);
                            post.setFlag(flag);

                            // Message 2 sets the filled icon whatever flag value came back;
                            // post.setFlag above is what later taps check.
                            handler.sendEmptyMessage(2);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("搜索详情页面-第二个", "" + ex);
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("搜索详情页面-第三个", "" + cex);
                }

                @Override
                public void onFinished() {
                    Log.d("搜索详情页面-第四个", "onFinished");
                }
            });
        }
    }

    /**
     * 将dbid数据返回给上一个页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(2, intent);
            finish();
            Log.d(TAG, "里面点击--发送");
        }
        return false;
    }
}
