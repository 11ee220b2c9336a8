/*
 * Shows a profile tab: a summary of the signed-in user when the app holds one, or a login prompt
 * when it does not, plus a set of rows that open other screens. onCreateView inflates the layout,
 * caches every view and binds the click listeners. onActivityCreated then caches the host
 * MainActivity and draws the first state. The user object lives on activity.app: getUser_2 is read
 * to draw and to gate each tap, and reloadUser replaces it with setUser from a signed server
 * request. Every redraw goes through handler message 1, which runs updataView, whether it comes
 * from a finished reload or from a screen returning with request code 1.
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
import com.pritetix.wenke.rrbtext.activity.GeRenZhiLiaoActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity.MyCommentActivity;
import com.pritetix.wenke.rrbtext.activity.MySellActivity;
import com.pritetix.wenke.rrbtext.activity.SettingActivity;
import com.pritetix.wenke.rrbtext.activity.XJSYActivity;
import com.pritetix.wenke.rrbtext.activity.Yu_EActivity;
import com.pritetix.wenke.rrbtext.activity_trade.MyHelpShareActivity;
import com.pritetix.wenke.rrbtext.activity_trade.OtherHelpShareActivity;
import com.pritetix.wenke.rrbtext.circleimageview.CircleImageView;
import com.pritetix.wenke.rrbtext.entity.User;
import com.pritetix.wenke.rrbtext.myInvitation.MyInvitationActivity;
import com.pritetix.wenke.rrbtext.myexchange.ExchangeGoodsActivity;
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
 * The two implemented interfaces only turn share-sheet choices and dialog cancels into short
 * toasts; they never change the profile views.
 */
public class BlankFragment5New extends Fragment implements  ActionSheet.OnActionSheetSelected,
        DialogInterface.OnCancelListener {

    /**
     * Null until onActivityCreated runs, so the click listeners bound in onCreateView read it only
     * when a tap happens, by which time it is set.
     */
    private MainActivity activity;
    /**
     * Two alternative headers: updataView always makes exactly one of them visible and hides the
     * other, depending on whether a user is present.
     */
    private RelativeLayout rl_unready,rl_ready;
    private LinearLayout btn_login,ll_grzl;
    // 用户头像
    private CircleImageView img_user_face;
    private ImageView img_grade,img_real;
    /**
     * Filled from the current user by updataView; when there is no user, the four count and
     * balance fields are reset to "0" instead.
     */
    private TextView tv_nikename,tv_sign,tv_partNum,tv_rrb,tv_credit,tv_yue;
    private LinearLayout ll_partNum,ll_rrb,ll_credit,ll_yue,rl_myyq;//我的邀请
    /**
     * Menu rows; each one opens its own screen, or LoginActivity when no user is present.
     */
    private RelativeLayout rl_line1,rl_line2,rl_line3,rl_line4,rl_line5,rl_line6,rl_line7;


    /**
     * Uses the Looper of the thread that constructs the fragment, so a reload callback only posts
     * a message here and the views are redrawn when that message is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is acted on; any other what value falls through and is passed to the
            // superclass unchanged.
            switch (msg.what) {
                case 1:
                    updataView();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be MainActivity; any other host would throw
        // ClassCastException here, before any view is drawn.
        activity = (MainActivity) getActivity();
        // The views already exist at this point because onCreateView runs before
        // onActivityCreated, so this draws whatever user the app currently holds.
        updataView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_blank_fragment5new, container, false);
        rl_unready = (RelativeLayout) view.findViewById(R.id.rl_unready);
        rl_ready = (RelativeLayout) view.findViewById(R.id.rl_ready);
        btn_login = (LinearLayout) view.findViewById(R.id.btn_login);
        ll_grzl = (LinearLayout) view.findViewById(R.id.ll_grzl);
        // 用户头像
        img_user_face = (CircleImageView) view.findViewById(R.id.img_user_face);

        tv_nikename = (TextView) view.findViewById(R.id.tv_nikename);
        img_grade = (ImageView) view.findViewById(R.id.img_grade);
        img_real= (ImageView) view.findViewById(R.id.img_real);
        tv_sign = (TextView) view.findViewById(R.id.tv_sign);

        ll_rrb = (LinearLayout) view.findViewById(R.id.ll_rrb);
        tv_rrb=(TextView) view.findViewById(R.id.tv_rrb);
        ll_partNum= (LinearLayout) view.findViewById(R.id.ll_partNum);
        tv_partNum = (TextView) view.findViewById(R.id.tv_partNum);

        ll_credit = (LinearLayout) view.findViewById(R.id.ll_credit);
        tv_credit = (TextView) view.findViewById(R.id.tv_credit);
        ll_yue = (LinearLayout) view.findViewById(R.id.ll_yue);
        tv_yue=(TextView) view.findViewById(R.id.tv_yue);

        rl_line1 = (RelativeLayout) view.findViewById(R.id.rl_line1);
        rl_line2 = (RelativeLayout) view.findViewById(R.id.rl_line2);
        rl_line3 = (RelativeLayout) view.findViewById(R.id.rl_line3);
        rl_line4 = (RelativeLayout) view.findViewById(R.id.rl_line4);
        rl_line5 = (RelativeLayout) view.findViewById(R.id.rl_line5);
        // Hidden as soon as it is inflated; its listener is still bound in bindEvent but can only
        // fire if the row is shown again.
        rl_line5.setVisibility(View.GONE);
        rl_line6 = (RelativeLayout) view.findViewById(R.id.rl_line6);
        rl_line7 = (RelativeLayout) view.findViewById(R.id.rl_line7);

        rl_myyq = (LinearLayout) view.findViewById(R.id.rl_myyq);
        // Must run after every findViewById above, since each listener is attached to a view
        // stored in a field.
        bindEvent();
        return view;
    }

    /**
     * Every row follows one rule: with a user present it opens its screen, otherwise it opens
     * LoginActivity with request code 1. Code 1 is also what onActivityResult uses to trigger a
     * redraw. Screens opened with plain startActivity produce no result, so the header is not
     * refreshed when they close.
     */
    public void bindEvent() {
        rl_myyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 邀请好友
                if (activity.app.getUser_2() != null) {
                    Intent myIntent = new Intent(getActivity(), MyInvitationActivity.class);
                    // The launch goes through the activity, not the fragment, so the result is
                    // delivered to MainActivity and reaches onActivityResult here only if
                    // MainActivity passes it on.
                    activity.startActivityForResult(myIntent, 1);
                } else {
                    Intent mIntent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(mIntent, 1);
                }
            }
        });
        // 登录按钮
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, this opens LoginActivity whether or not a user is already
                // present.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                activity.startActivityForResult(intent, 1);
            }
        });
        // 用户信息
        ll_grzl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(activity, GeRenZhiLiaoActivity.class);
                    activity.startActivityForResult(intent, 1);
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        // 人人币兑换
        ll_rrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(getActivity(), ExchangeGoodsActivity.class);
                    // Opened without a request code, so returning from this screen leaves the
                    // displayed count as it was.
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        // 信用率历史 GZ_XinYongActivity
        ll_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(getActivity(), GZ_XinYongActivity.class);
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        // 接单次数 GZ_JieDanActivity
        ll_partNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(getActivity(), GZ_JieDanActivity.class);
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        // 余额
        ll_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(getActivity(), Yu_EActivity.class);
                    // Request code 9 is the only one onActivityResult treats specially: it
                    // rewrites only the balance text when the result code is 9 as well.
                    activity.startActivityForResult(intent, 9);
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        rl_line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(getActivity(), MyHelpShareActivity.class);
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        // 商品评价 MyCommentActivity
        rl_line4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(getActivity(), MyCommentActivity.class);
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        rl_line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(getActivity(), OtherHelpShareActivity.class);
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        rl_line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(getActivity(), MySellActivity.class);
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        //订单
        rl_line6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(getActivity(), MyDingDan0Activity.class);
                    // The "zt" extra is always added, as an empty string, so the key is present in
                    // the intent.
                    intent.putExtra("zt","");
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        // 消费收益  XJSYActivity
        rl_line5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(getActivity(), XJSYActivity.class);
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
        // 设置
        rl_line7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.app.getUser_2()!=null){
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    // Opened with request code 1, so on return the header is redrawn from the user
                    // the app then holds, for example the login prompt once the user is cleared.
                    activity.startActivityForResult(intent, 1);
                }else{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            }
        });
    }


    /**
     * Reloads the current user from the server, keyed by the dbid kept in local preferences, and
     * refreshes the header once a response is parsed. Nothing happens when no dbid is stored.
     */
    public void reloadUser() {
        Log.d("Myapplication", "loadUser");
        // 本地保存了用户dbid
        if (activity.app.getSpUtil().getUserDbid() != null) {    // 登录过
            Log.d("Myapplication", "getUser");
            // Millisecond timestamp as a decimal string; the same string is both sent and fed into
            // the signature.
            String timestamp = "" + System.currentTimeMillis();
            RequestParams params = new RequestParams(Constants.URL+"/app/getuserInterface");
            params.addHeader("Content-Type", "application/x-www-form-urlencoded");
            params.addParameter("type", Constants.TYPE);
            params.addParameter("app_id", Constants.APP_ID);
            params.addParameter("timestamp", timestamp);
            // The signature is the MD5 of type, timestamp, app id and app secret concatenated in
            // that order, so changing the order or any part changes the sign value.
            params.addParameter("sign", MD5Util.md5(Constants.TYPE + timestamp +
                    Constants.APP_ID + Constants.APP_SECRET));
            params.addParameter("dbid", activity.app.getSpUtil().getUserDbid());
            // The post runs asynchronously; this method returns at once, and the results arrive in
            // the callback methods below.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("@@@@@@loadUser", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String resp_code = jsonObject.getString("resp_code");
                        // The user is rebuilt and stored only when resp_code equals "000000"; any
                        // other code leaves the app's user unchanged.
                        if ("000000".equals(resp_code)) {
                            JSONObject userJo = jsonObject.getJSONObject("data");
                            User user = new User();
                            // getString, getLong and getInt throw JSONException when a key is
                            // missing, so every field read without a has check must be present, or
                            // parsing stops and neither setUser nor the refresh runs.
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
                            // rmb, credit and partNum are optional: each missing one becomes 0.
                            // Note that partNum is stored through setCredit2.
                            user.setRmb(userJo.has("rmb") ? userJo.getDouble("rmb") : 0.0);
                            user.setCredit(userJo.has("credit") ? userJo.getInt("credit") : 0);
                            user.setCredit2(userJo.has("partNum") ? userJo.getInt("partNum") : 0);
                            activity.app.setUser(user);
                        }
                        // Sent whether or not resp_code matched, so a non-success reply still
                        // redraws from the existing user; it is skipped only when a JSON exception
                        // jumps to the catch.
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network failures are only logged; the views keep whatever they were showing.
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


    @Override
    public void onClick(int whichButton) {
        // The button index picks the toast text; an index with no case, such as 2, does nothing.
        switch (whichButton) {
            case 0:
                showToast("点击了QQ好友");
                break;
            case 1:
                showToast("点击了QQ空间");
                break;
            case 3:
                showToast("点击了微信好友");
                break;
            case 4:
                showToast("点击了微信朋友圈");
                break;
            case 5:
                showToast("取消");
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled dialog shows the same text as choosing button 5 in the sheet.
        showToast("取消");
    }

    private void showToast(CharSequence charSequence) {
        // Uses the host activity as the toast context and the short display length.
        Toast.makeText(getActivity(), charSequence, Toast.LENGTH_SHORT).show();
    }

    /**
     * Redraws the header from activity.app.getUser_2(). With a user present it shows the ready
     * header, the avatar, name, grade and real-name badges, and the counts; otherwise it shows the
     * login header and zeroes the counts.
     */
    public void updataView() {
        if (activity.app.getUser_2() != null) {
            rl_ready.setVisibility(View.VISIBLE);
            rl_unready.setVisibility(View.GONE);

            // The same drawable serves as both the placeholder while loading and the image shown
            // if the load fails.
            ImageOptions options = new ImageOptions.Builder().
                    setLoadingDrawableId(R.drawable.loadfaild)
                    .setFailureDrawableId(R.drawable.loadfaild).build();
            // The avatar address is Constants.imgURL with the user's urlImg appended directly,
            // with no separator added.
            x.image().bind(img_user_face, Constants.imgURL +
                    activity.app.getUser_2().getUrlImg(), options);
            // The empty-string concatenation turns a null nickname into the text "null" rather
            // than throwing.
            tv_nikename.setText(""+activity.app.getUser_2().getNickname());
            // Grades 1 to 5 pick the matching badge, for example grade 3 shows v3; any other
            // value, such as 0 or 7, falls back to v1.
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
                    break;
            }
            // Only the value 1 shows the badge; 0 or any other value hides it.
            if(activity.app.getUser_2().getIsReal()==1){
                img_real.setVisibility(View.VISIBLE);
            }else{
                img_real.setVisibility(View.GONE);
            }
            tv_sign.setText(activity.app.getUser_2().getSign());
            // The partNum label shows getCredit2, which reloadUser fills from the "partNum" key,
            // while the credit label shows getCredit.
            tv_partNum.setText(""+activity.app.getUser_2().getCredit2());
            tv_credit.setText(""+activity.app.getUser_2().getCredit());
            tv_rrb.setText(""+activity.app.getUser_2().getRrb());
            tv_yue.setText(""+activity.app.getUser_2().getRmb());
        } else {
            rl_unready.setVisibility(View.VISIBLE);
            rl_ready.setVisibility(View.GONE);
            // Only these four text fields are reset; the name, sign and avatar views keep their
            // last content but sit inside the hidden ready header.
            tv_partNum.setText("0");
            tv_credit.setText("0");
            tv_rrb.setText("0");
            tv_yue.setText("0");

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录、设置(退出)、个人资料返回(请求码 1): 按 app 现在的用户重画头部
        if (requestCode == 1) upView();
        // Both codes must be 9, so a balance screen that is closed without setting that result
        // leaves the balance text unchanged.
        if (requestCode == 9 && resultCode == 9) {
            tv_yue.setText(""+activity.app.getUser_2().getRmb());
        }
    }

    /**
     * Posts message 1 instead of calling updataView directly, so the redraw runs when the handler
     * processes the message.
     */
    public void upView() {
        handler.sendEmptyMessage(1);
    }
}
