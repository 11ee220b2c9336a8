// Stand-in for the JMessage chat SDK: not the real SDK. The chat account of a user.
package cn.jpush.im.android.api.model;

public class UserInfo {
    public enum Field { nickname, avatar }

    private final String userName;
    private final String appKey;
    private String nickname;
    private String avatar;

    public UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
