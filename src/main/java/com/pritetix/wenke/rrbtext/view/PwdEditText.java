/*
 * EditText for a numeric password. It takes at most 6 digits, masked, and reports the text to a
 * listener each time the field reaches exactly 6 characters, read from afterTextChanged.
 */
package com.pritetix.wenke.rrbtext.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位数字密码输入框, 输满 6 位时回调
 */
public class PwdEditText extends EditText {
    private static final int LENGTH = 6;
    private OnInputFinishListener listener;

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops a 7th character, so the length check below can reach 6 but never
        // go past it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves 6 characters, so deleting a digit and typing
                // it again reports the password again.
                if (s.length() == LENGTH && listener != null) {
                    listener.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        this.listener = listener;
    }
}
