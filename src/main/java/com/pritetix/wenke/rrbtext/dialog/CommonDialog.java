/*
 * Builds a dialog with the paypwdStyle theme from an inflated layout. Builder records the layout,
 * click handlers and placement flags, create() applies them to the window, and dismiss() closes
 * the last dialog it made. setView must come before setOnClickListener or getView, because both
 * search the inflated view.
 */
package com.pritetix.wenke.rrbtext.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pritetix.wenke.rrbtext.R;

/**
 * 通用对话框: Builder 设置布局、位置、点击事件, create() 生成对话框
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.paypwdStyle);
    }

    public static class Builder {
        private final Context context;
        /**
         * Null until setView; setOnClickListener and getView dereference it.
         */
        private View view;
        private boolean fullWidth;
        private boolean fromBottom;
        /**
         * The last dialog create() made; dismiss() acts on this one only.
         */
        private CommonDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder fullWidth() {
            fullWidth = true;
            return this;
        }

        public Builder fromBottom() {
            fromBottom = true;
            return this;
        }

        public Builder setView(int layoutRes) {
            view = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            view.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int viewId) {
            return (T) view.findViewById(viewId);
        }

        public CommonDialog create() {
            dialog = new CommonDialog(context);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // Gravity and width are set after setContentView, on the dialog's own window; both
            // flags default to false, which leaves the theme's placement.
            if (fromBottom) {
                window.setGravity(Gravity.BOTTOM);
            }
            if (fullWidth) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * Does nothing if create() was never called.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
