/*
 * Holds up to six characters in a buffer, mirrors it into the field's text and calls the listener
 * when the sixth arrives; input comes through addPassword and deleteLastPassword, not typing.
 */
package com.pritetix.wenke.rrbtext.dialog;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位支付密码输入框: 由数字键盘输入, 输满 6 位时回调
 */
public class PasswordEditText extends EditText {
    private static final int LENGTH = 6;
    /**
     * Source of truth; the displayed text is rewritten from it after each change.
     */
    private final StringBuilder password = new StringBuilder();
    private PasswordFullListener listener;

    public interface PasswordFullListener {
        void passwordFull(String password);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The number-password type masks the shown characters; being non-focusable with no cursor
        // keeps the field from taking input itself.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFocusable(false);
        setCursorVisible(false);
    }

    public void setOnPasswordFullListener(PasswordFullListener listener) {
        this.listener = listener;
    }

    public void addPassword(String number) {
        // Once full, further digits are ignored until a delete or a clear.
        if (password.length() >= LENGTH) {
            return;
        }
        password.append(number);
        setText(password);
        // Example: with 5 stored, adding "7" makes 6 and fires passwordFull with all six; deleting
        // one and adding again fires it again.
        if (password.length() == LENGTH && listener != null) {
            listener.passwordFull(password.toString());
        }
    }

    public void deleteLastPassword() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            setText(password);
        }
    }

    /** 清空已输入的密码 */
    public void deleteKongtPassword() {
        // Clears the buffer without calling the listener.
        password.setLength(0);
        setText("");
    }
}
