/*
 * A popup window that inflates the sign_sheet layout, spans the full width and wraps its content
 * height. It takes focus and draws over a translucent black background.
 */
package com.pritetix.wenke.rrbtext.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;

/**
 * 下面的弹窗
 */
public class Sign_Sheet extends PopupWindow {
    private View mMenuView;
    private TextView mTextView;

    /**
     * Everything is set up here. In the background color 0xb0000000, read as ARGB, the alpha 0xb0
     * is 176 of 255, about 69 percent opaque black.
     */
    public Sign_Sheet(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.sign_sheet, null);
        mTextView = (TextView) mMenuView.findViewById(R.id.tv_sign_day);
        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

}
