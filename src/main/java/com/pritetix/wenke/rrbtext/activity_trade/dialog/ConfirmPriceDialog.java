/*
 * Builds a modal dialog for editing a price. The builder collects a starting price and two
 * optional listeners. create() inflates the layout, puts that price into both the old-price view
 * and the edit field, and keeps the builder's price field in step with edits. Tapping the OK area
 * checks the current text before handing it to the positive listener, and the cancel area runs the
 * negative listener. setPrice and the listener setters must be called before create(), which reads
 * them once while wiring the views.
 */
package com.pritetix.wenke.rrbtext.activity_trade.dialog;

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

/**
 * Both constructors only pass through to Dialog; the builder uses the themed one with its own
 * style.
 */
public class ConfirmPriceDialog extends Dialog {

    public ConfirmPriceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ConfirmPriceDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private EditText et_jine;
        /**
         * Holds "1" when setPrice is never called. Once create() has run, this field also holds
         * the live edited text.
         */
        private String price="1";
        /**
         * Receives the price string that passed the check. If it is null, the OK area gets no
         * click handler at all.
         */
        private ClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private View layout;
        public Builder(Context context) {
            this.context = context;

        }


        public Builder setPrice(String price){
         this.price=price;
         return this;
        }
        public Builder setPositiveListener(ClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public ConfirmPriceDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ConfirmPriceDialog dialog = new ConfirmPriceDialog(context, R.style.paypwdStyle);
            // Touching outside does not dismiss, and the shown code never calls dismiss itself, so
            // closing is left to the listeners.
            dialog.setCanceledOnTouchOutside(false);


            layout = inflater.inflate(R.layout.dialog_confirmprice, null);
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            et_jine = (EditText) layout.findViewById((R.id.et_jine));
            TextView oldjine=(TextView)layout.findViewById((R.id.et_oldjine));
            // The old-price view gets price only once, so it keeps the starting value while the
            // edit field changes.
            oldjine.setText(price);
            // The text is set before the watcher is attached, so this initial value does not
            // trigger afterTextChanged.
            et_jine.setText(price);


            et_jine.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit overwrites price with trimmed text, so the confirm button sends
                    // the latest input, not the starting price.
                    price=editable.toString().trim();
                }
            });

            if (positiveListener != null) {

                ((RelativeLayout) layout.findViewById(R.id.rl_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                               // These spellings, and any text whose value is not above zero
                               // (for example "00"), count as empty or zero and show a toast
                               // instead.
                               if(price==null||price.trim()==null||price.trim().equals("")||price.trim().equals("0")||
                                       price.trim().equals("0.")||price.trim().equals("0.0")||price.trim().equals("0.00")||
                                       price.trim().equals(".")||price.trim().equals(".0")||price.trim().equals(".00")||
                                       Double.parseDouble(price.trim())<=0){
                                   // The toast asks for a new price. The dialog stays open and the
                                   // positive listener is not called.
                                   Toast.makeText(context,"请输入新价格",Toast.LENGTH_LONG).show();
                               }else {
                                   // Sends price as stored, which the watcher has already trimmed;
                                   // typing " 12.5 " sends "12.5".
                                   positiveListener.click(price);
                                   Log.d("ContentValues", "onClick: 第二种方法  上传:"+price);
                               }
                    }
                });
            }
            // Without a negative listener, the cancel area gets no handler.
            if (negativeListener != null) {
                ((RelativeLayout) layout.findViewById(R.id.rl_cancle)).setOnClickListener(negativeListener);


            }

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Callback contract: s is the trimmed price text that passed the positive-value check.
         */
        public interface ClickListener {
            void click(String s);
        }
    }
}
