/*
 * Shows a dialog where the user types a decimal amount and confirms it. Builder collects button
 * texts, two listeners and a layout selector cs. create inflates one of two layouts and puts a
 * TextWatcher on et_jine; the watcher caps the value, trims decimals and copies the text into the
 * builder field amount. Tapping the confirm row passes amount to ClickListener.click, but only if
 * the typed value is above zero. Button texts, and whether each listener is attached, are fixed
 * when create runs, so setters must be called first.
 */
package com.pritetix.wenke.rrbtext.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;

import static android.content.ContentValues.TAG;

public class ConfirmShangDialog extends Dialog {
    public ConfirmShangDialog(Context context, int theme) {
        super(context, theme);
    }

    public ConfirmShangDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String okBtn, cancelBtn;
        private View layout;
        private EditText et_jine;
        private ClickListener positiveListener;
        private View.OnClickListener negativeListener;
        /**
         * Holds the last trimmed text the watcher saw. It stays "1.0" until the user edits
         * et_jine, and it is the value the confirm click reports.
         */
        private String amount = "1.0";

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Layout selector read by create: 5 picks dialog_confirmjuanzeng, and any other value
         * picks dialog_confirmshang.
         */
        private int cs = 0;

        public Builder(Context context, int cs) {
            this.context = context;
            this.cs = cs;
        }

        public Builder setOkBtn(String okBtn) {
            this.okBtn = okBtn;
            return this;
        }

        public Builder setCancelBtn(String cancelBtn) {
            this.cancelBtn = cancelBtn;
            return this;
        }

        public Builder setPositiveListener(ClickListener l) {
            positiveListener = l;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener l) {
            negativeListener = l;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public ConfirmShangDialog create() {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ConfirmShangDialog dialog = new ConfirmShangDialog(context, R.style.paypwdStyle);
            dialog.setCanceledOnTouchOutside(false);
            if (cs == 5) {
                layout = mInflater.inflate(R.layout.dialog_confirmjuanzeng, null);
            } else {
                layout = mInflater.inflate(R.layout.dialog_confirmshang, null);
            }
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Both layouts must contain et_jine, because the watcher is attached to it without a
            // null check.
            et_jine = (EditText) layout.findViewById(R.id.et_jine);

            et_jine.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable edt) {
                    // The watcher runs after every edit, including its own delete and setText, and
                    // each run first reassigns amount, so amount tracks the field's current
                    // trimmed text.
                    amount = edt.toString().trim();

                    // Empty text and a lone dot are skipped, since neither parses as a double.
                    // amount still takes that text.
                    if (amount != null && !amount.equals("") && !amount.equals(".")) {
                        double value = Double.parseDouble(amount);
                        Log.d(TAG, "转型后的值: " + value);
                        // The upper limit is the integer resource R.integer.xianE. A value equal
                        // to it is kept.
                        if (value <= context.getResources().getInteger(R.integer.xianE)) {
                            int posDot = amount.indexOf(".");// 返回小数点的位置
                            if (posDot >= 0) { // 小数最多保留2位
                                // Keeps at most two decimals, removing one digit per pass. For
                                // "3.456", posDot is 1 and 5-1-1=3>2, so index 4 is deleted and
                                // "3.45" is left. The delete re-enters this watcher, which
                                // reassigns amount, so a pasted "3.4567" ends as "3.45".
                                if (amount.length() - posDot - 1 > 2) {
                                    edt.delete(posDot + 3, posDot + 4);
                                    Log.d(TAG, "第二种方法 edt.delete(posDot + 3, posDot + 4); " + amount);
                                }
                            }
                        } else {
                            // Text above the limit is replaced by the limit's digits. setText
                            // re-runs this watcher, which sets amount to that text and then finds
                            // it within the limit.
                            et_jine.setText("" + context.getResources().getInteger(R.integer.xianE));
                            Log.d(TAG, "上限金额" + context.getResources().getInteger(R.integer.xianE));
                        }
                    }
                }
            });


            // set the okBtn message
            if (okBtn != null) {
                ((TextView) layout.findViewById(R.id.tv_ok))
                        .setText(okBtn);
            }

            // set the cancelBtn message
            if (cancelBtn != null) {
                ((TextView) layout.findViewById(R.id.tv_cancle))
                        .setText(cancelBtn);

            }
            // The confirm row gets a click handler here only if a positive listener was set before
            // create.
            if (positiveListener != null) {
                ((RelativeLayout) layout.findViewById(R.id.rl_ok))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // typed normally equals amount, because the watcher updates amount
                                // on every change to the same field.
                                String typed = et_jine.getText().toString().trim();
                                // These spellings, and any text whose value is not above zero,
                                // count as no amount. Any other text is accepted and passed on.
                                if (et_jine.getText() != null && typed != null && !typed.equals("") && !typed.equals("0") && !typed.equals("0.")
                                        && !typed.equals("0.0") && !typed.equals("0.00")
                                        && !typed.equals(".") && !typed.equals(".0") && !typed.equals(".00")
                                        && Double.parseDouble(typed) > 0
                                        ) {
                                    // Sends amount, which is the text as of the watcher's last run.
                                    positiveListener.click(amount);
                                    Log.d(TAG, "onClick: 第二种方法  上传:" + amount);
                                } else {
                                    // When there is no valid amount, the listener is not called
                                    // and the dialog is not dismissed.
                                    Toast.makeText(context, "请输入打赏金额", Toast.LENGTH_LONG).show();

                                }


                            }
                        });
            }
            // No code in create dismisses the dialog, so closing it is left to the listeners the
            // caller supplies.
            if (negativeListener != null) {
                ((RelativeLayout) layout.findViewById(R.id.rl_cancle))
                        .setOnClickListener(negativeListener);
            }

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Receives the amount as the trimmed text string, not as a parsed number.
         */
        public interface ClickListener {
            void click(String money);
        }
    }
}
