/*
 * Only stores the Context it is given; it has no methods beyond the constructor.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import android.content.Context;

/**
 * 注册页的本地存储助手
 */
public class SharedHelper {
    private final Context context;

    public SharedHelper(Context context) {
        this.context = context;
    }
}
