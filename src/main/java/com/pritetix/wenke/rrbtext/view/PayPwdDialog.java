/*
 * Builds a payment-password dialog. Builder collects an optional message, amount,
 * password-finished listener and close-icon listener. create() inflates dialog_paypwd, applies
 * only the values that were set, and returns a new dialog with the paypwdStyle theme that ignores
 * outside touches.
 */
package com.pritetix.wenke.rrbtext.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;

/**
 * 修改支付密码对话框部分
 ***/

public class PayPwdDialog extends Dialog {

    public PayPwdDialog(Context context, int theme) {
        super(context, theme);
    }

    public PayPwdDialog(Context context) {
        super(context);
    }


    /**
     * Each setter returns the same Builder so calls can be chained. Nothing is built until
     * create(), and each create() call makes a fresh dialog from the current values.
     */
    public static class Builder {
        private Context context;
        private String message;//设置对话框标题
        private String money;//设置金额
        private View.OnClickListener cancleListener;//取消按钮
        private PwdEditText.OnInputFinishListener inputFinishListener;//输入完密码监听

        public Builder(Context context) {
            this.context = context;
        }

        public String getMoney() {
            return money;
        }

        public Builder setMoney(String money) {
            this.money = money;
            return this;
        }

        /**
         * 设置对话框上显示的信息
         *
         * @param message
         * @return Builder
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener cancleListener) {
            this.cancleListener = cancleListener;
            return this;
        }

        public Builder setMessage(int message) {
            // The string resource is resolved through the builder's context, so the id must exist
            // or getText throws.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setInputFinishListener(PwdEditText.OnInputFinishListener listener) {
            this.inputFinishListener = listener;
            return this;
        }

        /**
         * 创建自定义对话框，并添加对话框元素和相应的监听事件
         *
         * @return PayPwdDialog
         */
        public PayPwdDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化自定义风格对话框
            PayPwdDialog dialog = new PayPwdDialog(context, R.style.paypwdStyle);
            dialog.setCanceledOnTouchOutside(false);
            // 自定义布局
            View layout = inflater.inflate(R.layout.dialog_paypwd, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A field left null keeps whatever the layout defines for that view, so setMessage and
            // setMoney are optional.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tv_message)).setText(message);
            }
            if (money != null) {
                ((TextView) layout.findViewById(R.id.tv_money)).setText(money);
            }
            // The finish listener goes to the PwdEditText pet_newpwd. Without one, finishing input
            // there reaches no caller of this builder.
            if (inputFinishListener != null) {
                ((PwdEditText) layout.findViewById(R.id.pet_newpwd)).setOnInputFinishListener(inputFinishListener);
            }
            // Without a cancel listener the close icon gets no click handler here. Since outside
            // touches are disabled, the dialog then closes only through code or the back key.
            if (cancleListener != null) {
                ((ImageView) layout.findViewById(R.id.img_close)).setOnClickListener(cancleListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
