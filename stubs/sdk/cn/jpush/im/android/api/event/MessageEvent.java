// Stand-in for the JMessage chat SDK: not the real SDK. The event a receiver gets for a new message.
package cn.jpush.im.android.api.event;

public class MessageEvent {
}
