// Stand-in for the JMessage chat SDK: not the real SDK. A result callback; status 0 is success.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int status, String desc);
}
