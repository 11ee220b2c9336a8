/*
 * Shows a dialog in which the user picks a type from the rg_type radio group. For any type other
 * than the first child, the user also enters a company name and a number. The group's listener
 * turns the checked button into its child index, stores it in type, and shows or hides ll_company
 * to match. The confirm click reads type. Index 0 is reported with null strings. Any other index
 * is reported only once both text fields are non-empty; otherwise a Toast asks for the missing
 * field.
 */
package com.pritetix.wenke.rrbtext.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.wenke.rrbtext.R;

public class ReleaseProduceDialog extends Dialog {

    public ReleaseProduceDialog(Context context, int theme) {
        super(context, theme);
    }

    public ReleaseProduceDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String okBtn, cancelBtn;
        private ClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private LinearLayout ll_compay;
        private EditText et_company, et_companynumber;
        private RadioGroup rg_type;
        /**
         * Holds the checked radio button's child index, not its view id. It starts at 0 and
         * changes only when the group's listener finds the checked id among the children.
         */
        private int type = 0;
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
        public ReleaseProduceDialog create() {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ReleaseProduceDialog dialog = new ReleaseProduceDialog(context, R.style.paypwdStyle);
            dialog.setCanceledOnTouchOutside(false);
            View layout = mInflater.inflate(R.layout.dialog_releaseproduct, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_compay = (LinearLayout) layout.findViewById(R.id.ll_company);

            et_company = (EditText)layout.findViewById(R.id.et_company);
            et_companynumber = (EditText)layout.findViewById(R.id.et_companynumber);
            rg_type = (RadioGroup) layout.findViewById(R.id.rg_type);
            // The button is checked before the listener is set, so this initial check does not run
            // the listener. type keeps its 0, and ll_company keeps the visibility the layout gives
            // it.
            rg_type.check(R.id.rb_mdm);
            rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    // Clears every child's background and records the index of the child whose id
                    // is i. For example, checking the second child sets type to 1. If no child
                    // matches, as with a cleared check (-1), type keeps its last value.
                    for (int j = 0; j < rg_type.getChildCount(); j++) {

                        rg_type.getChildAt(j).setBackground(null);

                        if (rg_type.getChildAt(j).getId() == i) {
                            type = j;
                        }

                    }
                    if (type == 0) {
                        ll_compay.setVisibility(View.GONE);
                    } else {
                        ll_compay.setVisibility(View.VISIBLE);
                    }

                }
            });

            if (okBtn != null) {
                ((TextView) layout.findViewById(R.id.tv_ok))
                        .setText(okBtn);
            }
            if (cancelBtn != null) {
                ((TextView) layout.findViewById(R.id.tv_cancle))
                        .setText(cancelBtn);
            }

            if (positiveListener != null) {
                ((RelativeLayout) layout.findViewById(R.id.rl_ok))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {


                                // Type 0 needs no company data, so both strings are passed as
                                // null.
                                if (type == 0) {
                                    positiveListener.click(type, null, null);
                                } else {
                                    // The texts are not trimmed, so a field holding only spaces
                                    // counts as filled.
                                    if (et_company.getText() == null || et_company.getText().toString().equals("")) {
                                        Toast.makeText(context, "请输入快递公司", Toast.LENGTH_LONG).show();
                                    } else {
                                        // The company name is checked first, so when both fields
                                        // are empty only the company prompt appears.
                                        if (et_companynumber.getText() == null || et_companynumber.getText().toString().equals("")) {
                                            Toast.makeText(context, "请输入快递单号", Toast.LENGTH_LONG).show();
                                        } else {
                                            positiveListener.click(type, et_company.getText().toString(), et_companynumber.getText().toString());

                                        }


                                    }
                                }

                            }
                        });
            }
            // The cancel row gets the caller's listener as is; create itself never dismisses the
            // dialog.
            if (negativeListener != null) {
                ((RelativeLayout) layout.findViewById(R.id.rl_cancle))
                        .setOnClickListener(negativeListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * company and companynumber are null exactly when type is 0; otherwise both are non-empty
         * strings.
         */
        public interface ClickListener {
            void click(int type, String company, String companynumber);
        }

    }
}
