/*
 * Shows a dialog inflated from view_dialog_custom, in which the btn_blog view shows the okBtn text
 * and runs the negative listener when tapped. Builder stores button texts, listeners, a cs value
 * and a temp string. create reads context, okBtn and negativeListener, then returns the dialog
 * without showing it.
 */
package com.pritetix.wenke.rrbtext.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;

public class ConfirmWolcmeDialog extends Dialog {

 public   ConfirmWolcmeDialog(Context context, int theme) {
        super(context, theme);
    }

  public  ConfirmWolcmeDialog(Context context) {
        super(context);
    }

  public  static class Builder{
        private Context context;
        private String okBtn,cancelBtn;
        private View layout;
        private EditText et_jine;
        private ClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private String temp="1.0";



        public Builder(Context context) {
            this.context = context;
        }
        private int  cs=0;
        public Builder(Context context,int cs) {
            this.context = context;
            this.cs=cs;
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
        public ConfirmWolcmeDialog create() {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ConfirmWolcmeDialog dialog = new ConfirmWolcmeDialog(context, R.style.paypwdStyle);
            // Touching outside does not close the dialog. The back key still cancels it by
            // default, or a listener on btn_blog can dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            // The layout must contain btn_blog whenever okBtn or a negative listener is set,
            // because both look it up without a null check.
            layout = mInflater.inflate(R.layout.view_dialog_custom, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the okBtn message
            if (okBtn != null) {
                ((TextView) layout.findViewById(R.id.btn_blog))
                        .setText(okBtn);

            }


            if (negativeListener != null) {
                ((TextView) layout.findViewById(R.id.btn_blog))
                        .setOnClickListener(negativeListener);
            }

            // The dialog is returned unshown; the caller must call show().
            dialog.setContentView(layout);
            return dialog;
        }
        public interface ClickListener{
        void click(String num);
        }
    }
}
