// Stand-in for the JMessage chat SDK: not the real SDK. A one-to-one conversation: the messages
// sent between two users, kept by the stand-in service for as long as the process runs.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Conversation {
    private static final Map<String, Conversation> SERVICE = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();

    /** The two users' conversation, "a|b" in name order. */
    private static String key(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    public static synchronized Conversation find(String me, String other) {
        return SERVICE.get(key(me, other));
    }

    public static synchronized Conversation createSingleConversation(String userName, String appKey) {
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null) {
            return null;
        }
        Conversation c = find(me.getUserName(), userName);
        if (c == null) {
            c = new Conversation();
            SERVICE.put(key(me.getUserName(), userName), c);
        }
        return c;
    }

    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public Message createSendTextMessage(String text) {
        return new Message(this, JMessageClient.getMyInfo(), new TextContent(text));
    }

    /** The service takes a sent message. */
    synchronized void add(Message message) {
        messages.add(message);
    }
}
