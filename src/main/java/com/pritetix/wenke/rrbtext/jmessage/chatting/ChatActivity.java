/*
 * Single-chat screen backed by a JMessage conversation with the user named by the targetId extra.
 * onCreate finds or creates that conversation, replays its history into a plain string list and
 * wires the send button. A sent message is appended only after the SDK reports success, and only
 * text content is ever displayed. Without a targetId the screen shows a toast and closes.
 */
package com.pritetix.wenke.rrbtext.jmessage.chatting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import java.util.ArrayList;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * 单聊: 与 targetId (对方的极光用户名, 即手机号) 的会话, 显示会话中的文字消息, 发送新消息。
 * 打开它的页面放入 targetId、targetAppKey、fromGroup(false)。
 */
public class ChatActivity extends BaseActivity {
    private String targetId;
    private Conversation conversation;
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText et_chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // targetAppKey may be absent. It is passed as is to both the lookup and the creation of
        // the conversation.
        targetId = getIntent().getStringExtra("targetId");
        String appKey = getIntent().getStringExtra("targetAppKey");
        ((TextView) findViewById(R.id.tv_chat_title)).setText(targetId);
        et_chat = (EditText) findViewById(R.id.et_chat);
        adapter = new ArrayAdapter<>(this, R.layout.item_chat, rows);
        ((ListView) findViewById(R.id.lv_chat)).setAdapter(adapter);
        // An existing conversation is reused, and one is created only when none is found. A null
        // targetId skips both and leads to the toast and finish below.
        conversation = targetId == null ? null : JMessageClient.getSingleConversation(targetId, appKey);
        if (conversation == null && targetId != null) {
            conversation = Conversation.createSingleConversation(targetId, appKey);
        }
        if (conversation == null) {
            ToastUtils.showShortToast(this, "聊天未登录");
            finish();
            // The return keeps the rest of onCreate from running on a finishing activity with no
            // conversation.
            return;
        }
        // Replays stored history in the order getAllMessage returns it. show drops non-text
        // messages.
        for (Message m : conversation.getAllMessage()) {
            show(m);
        }
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before sending, so input made only of whitespace becomes
                // empty and send ignores it.
                send(et_chat.getText().toString().trim());
            }
        });
    }

    private void send(String text) {
        if (text.isEmpty()) {
            return;
        }
        // The completion callback is attached before sendMessage, so the result of this send is
        // delivered to it.
        final Message m = conversation.createSendTextMessage(text);
        m.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                // Status 0 is success. Only then is the input cleared and the message shown, so a
                // failed send keeps the typed text and never appears in the list.
                if (status == 0) {
                    et_chat.setText("");
                    show(m);
                } else {
                    ToastUtils.showShortToast(ChatActivity.this, "发送失败");
                }
            }
        });
        JMessageClient.sendMessage(m);
    }

    private void show(Message m) {
        if (!(m.getContent() instanceof TextContent)) {
            return;
        }
        // Messages this user sent are labelled "我", and every other message is labelled with
        // targetId.
        String who = m.getDirect() == MessageDirect.send ? "我" : targetId;
        rows.add(who + "：" + ((TextContent) m.getContent()).getText());
        adapter.notifyDataSetChanged();
    }
}
