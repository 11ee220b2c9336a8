/*
 * Shows a non-cancelable loading dialog with an animated image and a message line. The text
 * defaults to a processing notice and can be replaced through setMsg, while the show and close
 * wrappers open and dismiss the dialog.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;

public class CustomProgersssDialog extends Dialog{
    private ImageView img;
    private TextView txt;
    public CustomProgersssDialog(Context context) {
        super(context, R.style.progress_dialog);
        //加载布局文件
        View view = View.inflate(context, R.layout.dialog_press, null);
        img = (ImageView) view.findViewById(R.id.progress_dialog_img);
        txt = (TextView) view.findViewById(R.id.progress_dialog_txt);
        txt.setText("数据正在处理,请稍后...");
        setContentView(view);
        // Back presses cannot dismiss it; only closeProgersssDialog or dismiss can.
        this.setCancelable(false);
    }

    //启动加载动画
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The frame animation starts on a window focus change, once the window is attached. The
        // image background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) img.getBackground();
        animationDrawable.start();
    }

    /**
     * 设置提示信息
     * @param msg
     */
    public void setMsg(String msg){

        txt.setText(msg);
    }
    /**
     * 提供控制提示框打开的方法
     */
    public void showProgersssDialog(){
        show();
    }

    /**
     * 提供控制关闭提示框的方法
     */
    public void closeProgersssDialog(){
        dismiss();
    }
}
