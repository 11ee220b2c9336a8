/*
 * Builds and shows a bottom dialog with five text buttons. Each button reports its index (0 to 4)
 * to the callback and then dismisses the dialog; a tap outside or the back key cancels it and
 * calls the optional cancel listener instead.
 */
package com.pritetix.wenke.rrbtext.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;

/**
 * 底部弹出的分享选单: QQ好友、QQ空间、微信好友、微信朋友圈、取消, 依次报告序号 0 到 4。
 */
public class ActionSheet {
    private static final String[] BUTTONS = {"QQ好友", "QQ空间", "微信好友", "微信朋友圈", "取消"};

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    /**
     * Private so that the class is only used through showSheet.
     */
    private ActionSheet() {
    }

    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // A minimum width larger than any screen makes the sheet fill the dialog's full width.
        layout.setMinimumWidth(10000);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < BUTTONS.length; i++) {
            final int which = i;
            TextView button = new TextView(context);
            button.setText(BUTTONS[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            // Only the last button, cancel, is grey.
            button.setTextColor(i == BUTTONS.length - 1 ? Color.parseColor("#888888") : Color.parseColor("#333333"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is reported before the dialog closes; dismiss does not call the
                    // cancel listener, so tapping cancel reports 4 and nothing more.
                    actionSheetSelected.onClick(which);
                    dlg.dismiss();
                }
            });
            layout.addView(button);
        }
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Applies the bottom gravity so the sheet sits at the bottom of the screen.
        dlg.onWindowAttributesChanged(lp);
        // A tap outside the sheet cancels it, which calls cancelListener if one was given.
        dlg.setCanceledOnTouchOutside(true);
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }
}
