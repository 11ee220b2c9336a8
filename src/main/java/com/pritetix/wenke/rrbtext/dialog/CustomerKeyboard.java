/*
 * Builds a grid of four rows and three columns of keys in code and forwards each tap to one
 * listener: digit keys call click with their label, and the delete key calls delete. Taps before a
 * listener is set are dropped.
 */
package com.pritetix.wenke.rrbtext.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码数字键盘: 1-9、0 和删除键
 */
public class CustomerKeyboard extends LinearLayout implements View.OnClickListener {
    /**
     * Read row by row at index row*3+col: index 9 is the blank bottom-left key and 11 is the
     * delete key.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    private CustomerKeyboardClickListener listener;

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void delete();
    }

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                TextView key = new TextView(context);
                key.setText(KEYS[row * 3 + col]);
                key.setGravity(Gravity.CENTER);
                key.setTextSize(20);
                key.setTextColor(Color.parseColor("#333333"));
                key.setBackgroundColor(Color.WHITE);
                key.setPadding(0, 24, 0, 24);
                // The blank key gets no click handler, so onClick never sees an empty label.
                if (!KEYS[row * 3 + col].isEmpty()) {
                    key.setOnClickListener(this);
                }
                // Width 0 with weight 1 splits each row into equal thirds; the 1-pixel margins let
                // the grey background show through as grid lines.
                LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                lp.setMargins(1, 1, 1, 1);
                line.addView(key, lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setBackgroundColor(Color.parseColor("#DDDDDD"));
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // The label itself is the value passed on, so changing KEYS changes what listeners
        // receive.
        String key = ((TextView) v).getText().toString();
        if ("删除".equals(key)) {
            listener.delete();
        } else {
            listener.click(key);
        }
    }
}
