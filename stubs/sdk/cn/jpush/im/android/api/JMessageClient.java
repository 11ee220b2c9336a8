// Stand-in for the JMessage chat SDK (a chat service): not the real SDK. It keeps the logged-in
// chat account on this device and answers success, so the app's code runs without the service.
// Messages sent are kept by the stand-in's conversations (model.Conversation) while the process runs.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JMessageClient {
    public static final String APP_KEY = "stand-in";
    private static UserInfo myInfo;
    private static final List<Object> receivers = new ArrayList<>();

    public static void init(Context context) {
    }

    public static void setNotificationMode(int mode) {
    }

    public static void login(String userName, String password, BasicCallback callback) {
        myInfo = new UserInfo(userName, APP_KEY);
        callback.gotResult(0, "Success");
    }

    public static void logout() {
        myInfo = null;
    }

    public static UserInfo getMyInfo() {
        return myInfo;
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        if (myInfo == null) {
            callback.gotResult(1, "not logged in");
            return;
        }
        if (field == UserInfo.Field.nickname) {
            myInfo.setNickname(info.getNickname());
        }
        callback.gotResult(0, "Success");
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        if (myInfo == null || !avatar.exists()) {
            callback.gotResult(1, "no avatar");
            return;
        }
        myInfo.setAvatar(avatar.getPath());
        callback.gotResult(0, "Success");
    }

    /** The logged-in user's conversation with userName, or null when they have none. */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return myInfo == null ? null : Conversation.find(myInfo.getUserName(), userName);
    }

    public static void sendMessage(Message message) {
        message.send();
    }

    public static synchronized void registerEventReceiver(Object receiver) {
        receivers.add(receiver);
    }

    public static synchronized void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }
}
