package com.pritetix.wenke.rrbtext.utils;

/**
 * 服务器地址与接口签名参数。
 * URL and imgURL come from the setting rrb.server (a system property); without it they point at
 * this machine. Every request is signed with md5(TYPE + timestamp + APP_ID + APP_SECRET).
 */
public class Constants {
    public static String URL = System.getProperty("rrb.server", "http://127.0.0.1:8080");
    public static String imgURL = URL;
    public static String TYPE = "android";
    public static String APP_ID = "rrb_android";
    public static String APP_SECRET = "rrb_android_secret";
}
