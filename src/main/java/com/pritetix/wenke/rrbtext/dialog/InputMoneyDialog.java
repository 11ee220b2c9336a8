/*
 * Shows a dialog with two integer fields, prefilled from setMoney and setMoney1, and reports both
 * numbers to ClickListener.click when the confirm row is tapped. A TextWatcher on each field keeps
 * the builder's money or money1 equal to the field's parsed value. The watcher treats empty text
 * as 0 and deletes trailing characters until the text parses. The click reads the two builder
 * fields rather than the views, so the reported values come from whatever the watchers last
 * stored.
 */
package com.pritetix.wenke.rrbtext.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.wight.ClearEditText;

public  class InputMoneyDialog extends Dialog{

    public InputMoneyDialog(Context context, int theme) {
        super(context, theme);
    }

    public InputMoneyDialog(Context context) {
        super(context);
    }

    public static class Builder{

        private Context context;
        /**
         * Both default to 0. create writes them into the fields, and after that the watchers
         * overwrite them on each edit.
         */
        private int money=0,money1=0;
        private ClearEditText et_money,et_money1;
        private String okBtn,cancelBtn;
        private ClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setOkBtn(String okBtn) {
            this.okBtn = okBtn;
            return this;
        }

        public Builder setCancelBtn(String cancelBtn) {
            this.cancelBtn = cancelBtn;
            return this;
        }

        public Builder setMoney(int money) {
            this.money = money;
            return this;
        }

        public Builder setMoney1(int money1) {
            this.money1 = money1;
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
        public InputMoneyDialog create() {

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final InputMoneyDialog dialog = new InputMoneyDialog(context, R.style.paypwdStyle);
            dialog.setCanceledOnTouchOutside(false);
            View layout = mInflater.inflate(R.layout.dialog_inputmoney, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // dialog_inputmoney must contain both ids, because the fields are used without null
            // checks.
            et_money= (ClearEditText) layout.findViewById(R.id.et_money);
            et_money1= (ClearEditText) layout.findViewById(R.id.et_money1);
            // The prefill runs before the watchers are added, so it does not trigger them. money
            // and money1 already match the text shown.
            et_money.setText(""+money);
            et_money1.setText(""+money1);



            // set the okBtn message
            if (okBtn != null) {
                ((TextView) layout.findViewById(R.id.tv_ok))
                        .setText(okBtn);
                }
            if (cancelBtn != null) {
                ((TextView) layout.findViewById(R.id.tv_cancle))
                        .setText(cancelBtn);
            }


            // The confirm row is wired only if a positive listener was set before create.
            if (positiveListener != null) {
                ((RelativeLayout) layout.findViewById(R.id.rl_ok))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Reports the amounts as typed (money and money1 follow the fields).
                                positiveListener.click(money,money1);

                            }
                        });
            }

            if (negativeListener != null) {
                ((RelativeLayout) layout.findViewById(R.id.rl_cancle))
                        .setOnClickListener(negativeListener);
            }

            // The watchers are registered last, so only user edits and the watchers' own deletions
            // reach them.
            et_money.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An emptied field counts as 0, so a cleared field is reported as 0.
                    if (editable.toString().length()==0){
                        money=0;
                    }else {
                        try {
                            // parseInt rejects letters, dots, a bare sign and values above
                            // 2147483647. Each rejection drops the last character and re-runs the
                            // watcher. For example, "2147483648" becomes "214748364", and "1a23"
                            // shrinks through "1a2" and "1a" to "1", which leaves money at 1.
                            money=Integer.parseInt(editable.toString());
                        } catch (NumberFormatException e) {
                            // Drops the last character; the watcher runs again on the shorter text.
                            editable.delete(editable.length()-1, editable.length());
                        }
                    }

                }
            });
            et_money1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Applies the same rules as the first field, but stores the result in money1.
                    if (editable.toString().length()==0){
                        money1=0;
                    }else {
                        try {
                            money1=Integer.parseInt(editable.toString());
                        } catch (NumberFormatException e) {
                            // Drops the last character; the watcher runs again on the shorter text.
                            editable.delete(editable.length()-1, editable.length());
                        }
                    }

                }
            });




            dialog.setContentView(layout);
            return dialog;
        }
        /**
         * Receives both values as ints, in the order of the two fields.
         */
        public interface ClickListener{
            void click(int money,int money1);
        }


    }


}
