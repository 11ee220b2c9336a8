/*
 * Opens a one-to-one chat with a given user when the app state allows it, falling back to the
 * login screen or a toast otherwise.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.jmessage.chatting.ChatActivity;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

public class LiaoTian {
    private Context mContext;
    private BaseActivity activity;
    private String userName;

    public LiaoTian(BaseActivity activity, Context mContext, String userName) {
        super();
        this.activity = activity;
        this.mContext = mContext;
        this.userName = userName;
    }
    /**
     * Three outcomes: with no logged-in user, LoginActivity opens; when logged in but app.isReg is
     * false, only a toast appears; when both hold, ChatActivity opens.
     */
    public void liaotian(){
        Log.d(ContentValues.TAG, "联系商家");
        if (activity.app.getUser_2() != null) {
            Log.d(ContentValues.TAG, "用户已登录: ");
            if (activity.app.isReg) {
                Log.d(ContentValues.TAG, "极光已登陆: ");
                /*极光登陆了*/
                //打开聊天窗口
                Intent chatIntent = new Intent(activity,
                        ChatActivity.class); // 设置打开会话页面
                // A null userName sends the chat to the fixed target rrb instead of leaving
                // targetId unset.
                if (userName != null) {

                    chatIntent.putExtra("targetId", userName); // 设置对方用户名。
                    Log.d(ContentValues.TAG, "对方的名字: " + userName);
                }else {
                    chatIntent.putExtra("targetId","rrb");
                }

                chatIntent.putExtra("targetAppKey",
                        "YOUR_JMESSAGE_APP_KEY");
                chatIntent.putExtra("fromGroup", false);

                // CLEAR_TOP removes any activities opened above an existing ChatActivity in the
                // task before it is shown.
                chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);

                activity.startActivity(chatIntent);
            } else {
                Log.d(ContentValues.TAG, "极光未登陆: ");
                ToastUtils.showShortToast(mContext, "联系商家中...");
            }
        } else {
            Log.d(ContentValues.TAG, "用户未登录: ");
            activity
                    .startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

}
