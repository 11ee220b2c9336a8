// Stand-in for the JMessage chat SDK: not the real SDK. One chat message.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final Conversation conversation;
    private final UserInfo fromUser;
    private final MessageContent content;
    private BasicCallback onSendComplete;

    Message(Conversation conversation, UserInfo fromUser, MessageContent content) {
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }

    /** send when the logged-in user wrote it. */
    public MessageDirect getDirect() {
        UserInfo me = JMessageClient.getMyInfo();
        return me != null && me.getUserName().equals(fromUser.getUserName()) ? MessageDirect.send : MessageDirect.receive;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendComplete = callback;
    }

    /** The stand-in service takes the message while its sender is logged in, then answers. */
    public void send() {
        boolean in = JMessageClient.getMyInfo() != null;
        if (in) {
            conversation.add(this);
        }
        if (onSendComplete != null) {
            onSendComplete.gotResult(in ? 0 : 871300, in ? "Success" : "not logged in");
        }
    }
}
