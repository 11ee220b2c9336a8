/*
 * Keeps the login (dbid, user name, password) and the first-launch flag in a private
 * SharedPreferences file whose name the caller chooses.
 */
package com.pritetix.wenke.rrbtext.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的登录信息; userDbid 为 null 表示未登录
 */
public class SharePreferenceUtil {
    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getUserDbid() {
        // Gives null when no dbid has been saved.
        return sp.getString("userDbid", null);
    }

    public void setUserDbid(String userDbid) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get already sees the value.
        sp.edit().putString("userDbid", userDbid).apply();
    }

    public String getUserName() {
        return sp.getString("userName", null);
    }

    public void setUserName(String userName) {
        sp.edit().putString("userName", userName).apply();
    }

    public String getUserPwd() {
        return sp.getString("userPwd", null);
    }

    public void setUserPwd(String userPwd) {
        sp.edit().putString("userPwd", userPwd).apply();
    }

    /** 是否首次启动: 首次启动先进入引导页 */
    public boolean getFirstLoad() {
        // Gives true until setFirstLoad(false) has been stored.
        return sp.getBoolean("firstLoad", true);
    }

    public void setFirstLoad(boolean firstLoad) {
        sp.edit().putBoolean("firstLoad", firstLoad).apply();
    }
}
