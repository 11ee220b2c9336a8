/*
 * Shows the signed-in user's profile screen: a header with nickname, avatar, grade badge and
 * counters, plus a grid of entries that open account, order and wallet screens. onCreateView
 * inflates the layout and looks up every view, then bindEvent attaches listeners.
 * onActivityCreated stores the hosting MainActivity in activity and fills the header with
 * updataView. Nearly every entry checks activity.app.getUser_2() and sends a signed-out user to
 * LoginActivity instead. reloadUser posts a signed request for fresh user data, stores the parsed
 * User on activity.app, and messages the handler so updataView redraws the header.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity.MyBuyActivity;
import com.pritetix.wenke.rrbtext.activity.MyCommentActivity;
import com.pritetix.wenke.rrbtext.activity.MyHelpActivity;
import com.pritetix.wenke.rrbtext.activity.MySellActivity;
import com.pritetix.wenke.rrbtext.activity.MyShareActivity;
import com.pritetix.wenke.rrbtext.activity.RenRenBiActivity;
import com.pritetix.wenke.rrbtext.activity.SettingActivity;
import com.pritetix.wenke.rrbtext.activity.XJSYActivity;
import com.pritetix.wenke.rrbtext.activity.Yu_EActivity;
import com.pritetix.wenke.rrbtext.activity_cmp.CMP_two_Activity;
import com.pritetix.wenke.rrbtext.circleimageview.CircleImageView;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.newrrb.GZ_DengJiActivity;
import com.pritetix.wenke.rrbtext.newrrb.GZ_JieDanActivity;
import com.pritetix.wenke.rrbtext.newrrb.GZ_XinYongActivity;
import com.pritetix.wenke.rrbtext.shop_my_dingdan.MyDingDan0Activity;
import com.pritetix.wenke.rrbtext.utils.Constants;
import com.pritetix.wenke.rrbtext.utils.MD5Util;
import com.pritetix.wenke.rrbtext.wight.ActionSheet;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Implements three listener interfaces: onClick(View) handles the views registered with this,
 * onClick(int) handles ActionSheet choices, and onCancel handles a dismissed dialog.
 */
public class BlankFragment5 extends Fragment implements View.OnClickListener, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener
{
    private CircleImageView img_user_face;//头像

    private TextView tv_nikename;//昵称

    private TextView myDingDan;

    private TextView tv_rrb;

    private ImageView img_grade;


    private LinearLayout ll_myhelp;//帮助

    private LinearLayout ll_mypart;//我的购买

    private LinearLayout ll_myservice;

    private LinearLayout ll_mycomment;//我的评论

    private LinearLayout ll_myshare;

    private LinearLayout ll_lin3_1;

    private LinearLayout ll_lin3_2;

    private LinearLayout ll_lin3_3;

    private LinearLayout ll_lin3_4;

    private LinearLayout ll_lin3_5;//全部订单

    private LinearLayout ll_xjsy;

    private LinearLayout ll_rmb;

    private LinearLayout ll_yue;

    private RelativeLayout my_setting;//设置
    private TextView tv_partNum;

    private TextView tv_credit;

    private LinearLayout share;


    private LinearLayout mLinearLayout;

    private LinearLayout dengji;
    private LinearLayout rrb;
    private LinearLayout xinyong;
    private LinearLayout jiedan;
    private ImageView erer;
    private LinearLayout iv_er;
    private LinearLayout myDD_ll;

    private TextView esc;
    /**
     * Inflated from item_er in onCreateView but never attached to the fragment's own view tree.
     */
    View iv;


    /**
     * Set only in onActivityCreated, which runs after onCreateView, so the click listeners bound
     * there read it at click time rather than at binding time.
     */
    private MainActivity activity;


    /**
     * Created with the no-argument constructor, so it delivers messages on the looper of the
     * thread that constructs the fragment; reloadUser posts to it so the header refresh runs there
     * and not inside the network callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only code handled; any other what value is passed to the superclass
            // without touching the views.
            switch (msg.what) {
                case 1:
                    updataView();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Runs after onCreateView, so every field used by updataView is already set when it is called
     * here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity; the rest of the class depends on its app field and shareClick.
        activity= (MainActivity) getActivity();
        updataView();
    }

    /**
     * Only finds views and wires listeners here; no user data is read until onActivityCreated, so
     * a fresh view briefly shows the layout's default text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank_fragment5, container, false);
        iv = inflater.inflate(R.layout.item_er,container,false);

        my_setting= (RelativeLayout) view.findViewById(R.id.my_setting);
        ll_xjsy= (LinearLayout) view.findViewById(R.id.ll_xjsy);
        ll_yue= (LinearLayout) view.findViewById(R.id.ll_yue);

        iv_er= (LinearLayout) view.findViewById(R.id.iv_er);
        erer= (ImageView) view.findViewById(R.id.erer);
        share= (LinearLayout) view.findViewById(R.id.share);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        myDD_ll= (LinearLayout) view.findViewById(R.id.myDD_ll);
        esc = (TextView) view.findViewById(R.id.esc);
        tv_nikename = (TextView) view.findViewById(R.id.tv_nickname);
        myDingDan = (TextView) view.findViewById(R.id.myDingDan);
        tv_rrb = (TextView) view.findViewById(R.id.tv_rrb);
        img_grade = (ImageView) view.findViewById(R.id.img_grade);
        ll_myhelp= (LinearLayout) view.findViewById(R.id.ll_myhelp);
        img_user_face= (CircleImageView) view.findViewById(R.id.img_user_face);
        // Tapping the avatar does nothing for a signed-in user; a signed-out user is sent to
        // LoginActivity.
        img_user_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){

                }else {
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    // The request is started from the activity rather than the fragment, so the
                    // result with request code 1 reaches MainActivity.onActivityResult and never
                    // this fragment.
                    activity.startActivityForResult(intent,1);
                }
            }
        });
        // These views are routed to onClick(View), but only my_setting, iv_er and share have a
        // case there.
        iv_er.setOnClickListener(this);
        my_setting.setOnClickListener(this);
        share.setOnClickListener(this);
        esc.setOnClickListener(this);
        myDD_ll.setOnClickListener(this);
        // A View keeps only one click listener, so the listeners that bindEvent later sets on
        // ll_xjsy and ll_yue replace this one, and onClick(View) never receives those two views.
        ll_xjsy.setOnClickListener(this);
        ll_yue.setOnClickListener(this);
        ll_mycomment = (LinearLayout) view.findViewById(R.id.ll_mycomment);
        ll_myshare = ((LinearLayout) view.findViewById(R.id.ll_myshare));
        ll_mypart = (LinearLayout) view.findViewById(R.id.ll_mypart);
        ll_myservice = (LinearLayout) view.findViewById(R.id.ll_myservice);
        ll_rmb= (LinearLayout) view.findViewById(R.id.ll_rmb);
        ll_lin3_1 = (LinearLayout) view.findViewById(R.id.ll_lin3_1);
        ll_lin3_2 = (LinearLayout) view.findViewById(R.id.ll_lin3_2);
        ll_lin3_3 = (LinearLayout) view.findViewById(R.id.ll_lin3_3);
        ll_lin3_4 = (LinearLayout) view.findViewById(R.id.ll_lin3_4);
        ll_lin3_5 = (LinearLayout) view.findViewById(R.id.ll_lin3_5);
        dengji = (LinearLayout) view.findViewById(R.id.dengji);
        rrb = (LinearLayout) view.findViewById(R.id.rrb);
        xinyong = (LinearLayout) view.findViewById(R.id.xinyong);
        jiedan = (LinearLayout) view.findViewById(R.id.jiedan);

        tv_partNum = (TextView) view.findViewById(R.id.tv_partNum);
        tv_credit = (TextView) view.findViewById(R.id.tv_credit);

        // Must come after all the findViewById calls above, since bindEvent calls
        // setOnClickListener on these fields and would throw on any that were still null.
        bindEvent();
        return view;
    }
    /**
     * Gives each entry the same shape: if activity.app.getUser_2() returns a user, start the
     * target screen from the activity; otherwise start LoginActivity for result with request code
     * 1. Adding an entry means copying that check, or signed-out users reach screens that expect a
     * user.
     */
    public void bindEvent(){
        dengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {
                    activity.startActivity(new Intent(getActivity(), GZ_DengJiActivity.class));
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent,1);
                }
            }
        });
        // rrb and ll_rmb both open RenRenBiActivity, so the same screen is reachable from two
        // places.
        rrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {
                    activity.startActivity(new Intent(getActivity(), RenRenBiActivity.class));
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent,1);
                }
            }
        });
        xinyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {
                    activity.startActivity(new Intent(getActivity(), GZ_XinYongActivity.class));
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent,1);
                }
            }
        });
        jiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {
                    activity.startActivity(new Intent(getActivity(), GZ_JieDanActivity.class));
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent,1);
                }
            }
        });

        ll_myhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {

                    activity.startActivity(new Intent(getActivity(), MyHelpActivity.class));
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent,1);
                }
            }
        });

        ll_mycomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {

                    activity.startActivity(new Intent(getActivity(), MyCommentActivity.class));
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

        ll_myshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {
                    activity.startActivity(new Intent(getActivity(),MyShareActivity.class));
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

        ll_mypart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {
                    activity.startActivity(new Intent(getActivity(),MyBuyActivity.class));
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

        ll_myservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {
                    activity.startActivity(new Intent(getActivity(),MySellActivity.class));
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

        // The four ll_lin3 entries and the two "all orders" entries all open MyDingDan0Activity
        // and differ only in the "zt" string extra, which that screen reads.
        ll_lin3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {

                    Intent intent=new Intent(getActivity(),MyDingDan0Activity.class);
                    // The values "1", "5", "10" and "15" are passed through unchanged; their
                    // meaning is decided by MyDingDan0Activity.
                    intent.putExtra("zt","1");
                    activity.startActivity(intent);
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

        ll_lin3_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {

                    Intent intent=new Intent(getActivity(),MyDingDan0Activity.class);
                    intent.putExtra("zt","5");
                    activity.startActivity(intent);
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

        ll_lin3_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {

                    Intent intent=new Intent(getActivity(),MyDingDan0Activity.class);
                    intent.putExtra("zt","10");
                    activity.startActivity(intent);
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

        ll_lin3_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {
                    Intent intent=new Intent(getActivity(),MyDingDan0Activity.class);
                    intent.putExtra("zt","15");
                    activity.startActivity(intent);
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

        // Uses the same empty "zt" extra as myDingDan below, so the two entries open identical
        // order lists.
        ll_lin3_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {

                    Intent intent=new Intent(getActivity(),MyDingDan0Activity.class);
                    intent.putExtra("zt","");
                    activity.startActivity(intent);
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

        myDingDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {

                    Intent intent=new Intent(getActivity(),MyDingDan0Activity.class);
                    intent.putExtra("zt","");
                    activity.startActivity(intent);
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

        // This listener replaces the one set on ll_xjsy in onCreateView, so clicks end up here.
        ll_xjsy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {

                    activity.startActivity(new Intent(getActivity(),XJSYActivity.class));
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

        ll_rmb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity.app.getUser_2()!=null) {
                    activity.startActivity(new Intent(getActivity(), RenRenBiActivity.class));
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent,1);
                }


            }
        });

        // Likewise replaces the earlier onClick(View) registration for ll_yue.
        ll_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null) {

                    activity.startActivity(new Intent(getActivity(),Yu_EActivity.class));
                }else {
                    Intent intent=new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });

    }

    /**重新加载用户信息**/
    public void reloadUser(){
        // Does nothing, not even a view refresh, when no user dbid is stored; the request needs
        // that id as its "dbid" parameter.
        Log.d("Myapplication","loadUser");
        if (activity.app.getSpUtil().getUserDbid() != null) {
            Log.d("Myapplication","getUser");
            // The millisecond timestamp is sent as "timestamp" and also feeds the signature, so
            // both must come from this one value.
            String currentTime = System.currentTimeMillis() + "";
            RequestParams params = new RequestParams(Constants.URL + "/app/getuserInterface");
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", currentTime);
            // The MD5 input is TYPE, timestamp, APP_ID and APP_SECRET joined in that exact order
            // with no separators; the secret goes into the hash but is never sent as its own
            // parameter.
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + currentTime + Constants.APP_ID + Constants.APP_SECRET));
            params.addParameter("dbid", activity.app.getSpUtil().getUserDbid());

            // The xUtils callback reports the outcome through onSuccess or onError/onCancelled,
            // and onFinished logs after either path.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("@@@@@@loadUser", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The user is rebuilt only when resp_code equals "000000"; any other code
                        // leaves the stored user as it was.
                        if ("000000".equals(jsonObject.getString("resp_code"))) {
                            JSONObject userJo = jsonObject.getJSONObject("data");
                            User user = new User();
                            // getString, getLong, getInt and getDouble throw when a key is missing
                            // or has the wrong type, so a single absent required field jumps to
                            // the catch, stores no user and skips the handler message.
                            user.setDbid(userJo.getString("dbid"));
                            user.setCreateDate(userJo.getLong("createDate"));
                            user.setPhone(userJo.getString("phone"));
                            user.setUsername(userJo.getString("username"));
                            user.setUrlImg(userJo.getString("urlImg"));
                            user.setAge(userJo.getInt("age"));
                            user.setBirthday(userJo.getLong("birthday"));
                            user.setSex(userJo.getInt("sex"));
                            user.setStatus(userJo.getInt("status"));
                            user.setQrCode(userJo.getString("qrCode"));
                            user.setRrb(userJo.getInt("rrb"));
                            user.setNickname(userJo.getString("nickname"));
                            user.setIsPay(userJo.getInt("isPaypassword"));
                            user.setGrade(userJo.getInt("grade"));
                            user.setSign(userJo.getString("sign"));
                            user.setIsReal(userJo.getInt("isReal"));
                            user.setSignIn(userJo.getString("isSign"));
                            user.setContinueTime(userJo.getString("continueTime"));
                            // Only rmb, credit and partNum are optional: if a key is absent the
                            // field gets 0 instead of throwing, e.g. a response without "credit"
                            // still yields a user whose credit is 0.
                            user.setRmb(userJo.has("rmb")?userJo.getDouble("rmb"):0);
                            user.setCredit(userJo.has("credit")?userJo.getInt("credit"):0);
                            // partNum is stored as credit2, which updataView shows in tv_partNum.
                            user.setCredit2(userJo.has("partNum")? userJo.getInt("partNum"):0);
                            // Replaces the application-wide user, so later getUser_2 checks in
                            // every click listener see the fresh data.
                            activity.app.setUser(user);
                        }
                        // Sent for any parseable response, including ones with a non-"000000"
                        // code, so the header is redrawn from whatever user is currently stored.
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    Log.d("@@@@@@@@@loadUser", "onError");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.d("@@@@@@@@@loadUser", "onCancelled");
                }

                @Override
                public void onFinished() {
                    Log.d("@@@@@@@@@loadUser", "onFinished");
                }
            });
        }
    }
    /**
     * Maps the ActionSheet button index to a toast naming the chosen share target or the cancel
     * button.
     */
    @Override
    public void onClick(int whichButton) {
        // Index 2 has no case and falls to default like any other unmatched index, so choosing it
        // shows nothing.
        switch (whichButton) {
            case 0: {
                showToast("点击了QQ好友");
                break;
            }
            case 1: {
                showToast("点击了QQ空间");
                break;
            }
            case 3: {
                showToast("点击了微信好友");
                break;
            }
            case 4: {
                showToast("点击了微信朋友圈");
                break;
            }
            case 5: {
                showToast("取消");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles only the views registered with this in onCreateView; ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.my_setting:
                // Signed in or not, the intent is started for result with request code 1 from the
                // activity, so MainActivity receives the result in both branches.
                if(activity.app.getUser_2()!=null) {
                    intent = new Intent(getActivity(),SettingActivity.class);
                    activity.startActivityForResult(intent,1);
                }else {
                    intent = new Intent(activity,LoginActivity.class);
                    activity.startActivityForResult(intent,1);
                }
                break;
            case R.id.iv_er:
                // Unlike the other entries this starts from the fragment and has no sign-in check,
                // so a signed-out user can open CMP_two_Activity.
                startActivity(new Intent(getActivity(), CMP_two_Activity.class));
                break;
            case R.id.share:
                // Sharing is handled by MainActivity; null is passed where its method takes a
                // View.
                activity.shareClick(null);
                break;
        }
    }

    /**
     * Shows the same cancel toast as ActionSheet index 5, so dismissing the sheet and pressing its
     * cancel button look the same to the user.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        showToast("取消");
    }

    /**
     * Uses getActivity() as the toast context, so it relies on the fragment being attached when
     * called.
     */
    private void showToast(CharSequence msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads every value from activity.app.getUser_2() on each call, so it reflects whatever user
     * reloadUser or the login flow last stored.
     */
    public void updataView() {
        if (activity.app.getUser_2() != null) {
            // Numbers are joined with "" to make strings, because TextView.setText(int) would
            // treat an int as a string resource id; e.g. credit2 of 12 becomes the text "12".
            tv_partNum.setText(activity.app.getUser_2().getCredit2()+"");
            tv_credit.setText(activity.app.getUser_2().getCredit()+"");
            tv_rrb.setText("" +activity.app.getUser_2().getRrb());
            tv_nikename.setText("" + activity.app.getUser_2().getNickname());
            //设置头像
            ImageOptions options = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.loadfaild)//设置加载中的图片
                    .setFailureDrawableId(R.drawable.loadfaild)// 设置加载失败后的图片
                    .build();//构建ImageOptions对象
            // The avatar URL is Constants.imgURL with the user's urlImg appended directly; the
            // loadfaild drawable is shown while loading and again if the load fails.
            x.image().bind(img_user_face, Constants.imgURL + activity.app.getUser_2().getUrlImg(), options);
            // Grades 1 through 5 pick badges v1 to v5; any other value, such as 0 or 7, falls to
            // default and shows v1.
            switch (activity.app.getUser_2().getGrade()){
                case 1:
                    img_grade.setImageResource(R.drawable.v1);
                    break;
                case 2:
                    img_grade.setImageResource(R.drawable.v2);
                    break;
                case 3:
                    img_grade.setImageResource(R.drawable.v3);
                    break;
                case 4:
                    img_grade.setImageResource(R.drawable.v4);
                    break;
                case 5:
                    img_grade.setImageResource(R.drawable.v5);
                    break;
                default:
                    img_grade.setImageResource(R.drawable.v1);
            }
        } else {
            // The signed-out branch resets the balance, nickname, avatar and badge but leaves
            // tv_partNum and tv_credit as they were, so after sign-out those two keep the last
            // user's numbers until the view is rebuilt.
            tv_rrb.setText("0");
            tv_nikename.setText("请点击头像登录");
            img_user_face.setImageResource(R.drawable.ic_launcher);
            img_grade.setImageResource(R.drawable.v1);
        }
    }

}
