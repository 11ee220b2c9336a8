/*
 * Builds a success notice dialog showing a contact telephone line and an OK button. The Builder
 * stores the formatted phone text and the listener. create() inflates dialog_grabsuccess, fills
 * tv_telephone and btn_ok only for values that were set, and returns the dialog without showing
 * it, with outside touches ignored.
 */
package com.pritetix.wenke.rrbtext.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

public class GradSuccessDialog extends Dialog {
    public GradSuccessDialog(Context context, int theme) {
        super(context, theme);
    }

    public GradSuccessDialog(Context context) {
        super(context);
    }


    public static class Builder{

        private BaseActivity context;
        private String telephone;
        private View.OnClickListener listener;

        public Builder(BaseActivity context) {
            this.context = context;
        }


        /**
         * Stores the number after a fixed label prefix, so setTelephone("123") yields the label
         * followed by 123. A null argument becomes the text null after the label, and because the
         * field is then non-null it is still shown.
         */
        public Builder setTelephone(String telephone){
            this.telephone = "联系电话:"+telephone;
            return this;
        }

        public Builder setListener(View.OnClickListener listener){
            this.listener = listener;
            return this;
        }

        public GradSuccessDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final GradSuccessDialog dialog = new GradSuccessDialog(context, R.style.paypwdStyle);
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_grabsuccess, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if(telephone != null){
                ((TextView)layout.findViewById(R.id.tv_telephone)).setText(telephone);
            }

            // Without a listener btn_ok does nothing, and nothing here dismisses the dialog on
            // click.
            if(listener != null){
                ((Button)layout.findViewById(R.id.btn_ok)).setOnClickListener(listener);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
