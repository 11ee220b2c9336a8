/*
 * Builds a short Toast that puts the status code in the message, so status 5 reads 聊天服务操作失败(5),
 * and moves it to the screen centre when center is true.
 */
package com.pritetix.wenke.rrbtext.jmessage.chatting.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 把聊天服务返回的错误码告诉用户
 */
public class HandleResponseCode {

    /** center 为 true 时提示显示在屏幕中间 */
    public static void onHandle(Context context, int status, boolean center) {
        Toast toast = Toast.makeText(context, "聊天服务操作失败(" + status + ")", Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
