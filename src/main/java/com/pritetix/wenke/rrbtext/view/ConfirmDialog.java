/*
 * Builds a two-button confirmation dialog through a fluent Builder. The setters only store values.
 * create() inflates the dialog_confirm layout, copies in whichever message, button labels and
 * click listeners were set, and returns a dialog themed with paypwdStyle that the caller still has
 * to show. Anything left unset keeps the layout's own text or has no click handler.
 */
package com.pritetix.wenke.rrbtext.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;

public class ConfirmDialog extends Dialog {
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public ConfirmDialog(Context context) {
        super(context);
    }


    /**
     * Each setter returns the same Builder so calls can be chained; calling a setter twice keeps
     * the last value.
     */
    public static class Builder{

        private Context context;
        private String message;
        private String okBtn;
        private String cancelBtn;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setMessage(String message){
            this.message = message;
            return this;
        }

        public Builder setOkBtn(String okBtn){
            this.okBtn = okBtn;
            return this;
        }

        public Builder setCancelBtn(String cancelBtn){
            this.cancelBtn = cancelBtn;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener){
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener){
            this.negativeListener = negativeListener;
            return this;
        }


        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.paypwdStyle);
            // Touches outside the dialog do not close it. The back key is not blocked here, since
            // setCancelable keeps its default.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_confirm, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if(message != null){
                ((TextView)layout.findViewById(R.id.tv_message)).setText(message);
            }
            if(okBtn != null){
                ((TextView)layout.findViewById(R.id.tv_ok)).setText(okBtn);
            }
            if(cancelBtn != null){
                ((TextView)layout.findViewById(R.id.tv_cancle)).setText(cancelBtn);
            }
            // The listeners go on the RelativeLayout rows around the labels, not on the TextViews.
            // Nothing here dismisses the dialog on click, so a listener that should close the
            // dialog must call dismiss on the returned dialog itself.
            if(positiveListener != null){
                ((RelativeLayout)layout.findViewById(R.id.rl_ok)).setOnClickListener(positiveListener);
            }
            if(negativeListener != null){
                ((RelativeLayout)layout.findViewById(R.id.rl_cancle)).setOnClickListener(negativeListener);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
