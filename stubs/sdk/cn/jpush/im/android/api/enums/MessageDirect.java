// Stand-in for the JMessage chat SDK: not the real SDK. Whether the logged-in user sent or received a message.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
