// Stand-in for the JMessage chat SDK: not the real SDK. What a message carries.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
