// Stand-in for the UMeng share and login SDK: not the real SDK. Its logger.
package com.umeng.socialize.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
