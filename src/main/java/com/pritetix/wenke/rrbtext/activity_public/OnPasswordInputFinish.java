/*
 * Callback with one method, called once password input is finished.
 */
package com.pritetix.wenke.rrbtext.activity_public;

public interface OnPasswordInputFinish {
    void inputFinish();
}
