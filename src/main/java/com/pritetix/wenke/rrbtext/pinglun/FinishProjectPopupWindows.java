/*
 * Builds a bottom input popup whose send button first runs the opening page's listener and then
 * empties the box. The edit box is held in a static field, so the static hasInput and inputText
 * work without a reference to the popup, reading whichever popup was built last.
 */
package com.pritetix.wenke.rrbtext.pinglun;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pritetix.wenke.rrbtext.R;

/**
 * 底部弹出的评论/回复输入框。点发送(commentButton)交给打开它的页面的监听; 页面用
 * hasInput() 判断有无可发的内容, 用 inputText() 取内容。发送后清空输入框。
 */
public class FinishProjectPopupWindows extends PopupWindow {
    /**
     * Static, so all instances share one box: each new popup replaces it, and it stays null until
     * the first popup is built.
     */
    public static EditText commentEdit;

    public FinishProjectPopupWindows(Activity context, final View.OnClickListener itemsOnClick) {
        // The last argument makes the popup focusable, which the edit box needs in order to take
        // keyboard input.
        super(LayoutInflater.from(context).inflate(R.layout.popup_comment, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        commentEdit = (EditText) getContentView().findViewById(R.id.commentEdit);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup resizes when the soft keyboard opens, so the input row is not hidden under it.
        setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getContentView().findViewById(R.id.commentButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page's listener runs before the box is cleared, so it can still read the
                // text through inputText(); in the other order it would get an empty string.
                itemsOnClick.onClick(v);
                commentEdit.setText("");
            }
        });
    }

    /** 输入框里有字(去掉首尾空白后不为空)时为 true */
    public static boolean hasInput() {
        return !inputText().isEmpty();
    }

    public static String inputText() {
        // Before any popup is built this returns an empty string, so hasInput() gives false
        // instead of failing.
        return commentEdit == null ? "" : commentEdit.getText().toString().trim();
    }
}
