/*
 * Builds a failure notice dialog with a single OK button through a Builder bound to a
 * BaseActivity. create() inflates dialog_grabfail, attaches the optional listener to btn_ok and
 * returns the dialog without showing it.
 */
package com.pritetix.wenke.rrbtext.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;

public class GradFailDialog extends Dialog {
    public GradFailDialog(Context context, int theme) {
        super(context, theme);
    }

    public GradFailDialog(Context context) {
        super(context);
    }


    public static class Builder{

        /**
         * Requires a BaseActivity rather than any Context; it serves both as the source of the
         * inflater service and as the dialog's context.
         */
        private BaseActivity context;
        private View.OnClickListener listener;

        public Builder(BaseActivity context) {
            this.context = context;
        }

        public Builder setListener(View.OnClickListener listener){
            this.listener = listener;
            return this;
        }

        public GradFailDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final GradFailDialog dialog = new GradFailDialog(context, R.style.paypwdStyle);
            // Outside touches are ignored, and btn_ok closes nothing by itself. Without a listener
            // the button has no click handler, and with one the listener must dismiss the dialog.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_grabfail, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if(listener != null){
                ((Button)layout.findViewById(R.id.btn_ok)).setOnClickListener(listener);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
