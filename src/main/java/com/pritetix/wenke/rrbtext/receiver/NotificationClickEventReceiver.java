/*
 * Keeps the given context and registers itself with JMessageClient as an event receiver as soon as
 * it is constructed.
 */
package com.pritetix.wenke.rrbtext.receiver;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;

/**
 * 聊天通知点击事件的接收者, 创建时注册到 JMessage
 */
public class NotificationClickEventReceiver {
    private final Context context;

    public NotificationClickEventReceiver(Context context) {
        this.context = context;
        JMessageClient.registerEventReceiver(this);
    }
}
