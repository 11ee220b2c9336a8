/*
 * Checks that a chat opens from a deal detail and from a post, sends a typed message and keeps it.
 * A second user takes the first user's post to make a deal, and once the app's chat login flag is
 * set, the deal screen's link opens a chat titled with the owner's phone. The message sent there
 * shows in the chat list and in the client's single conversation. Reopening the chat through
 * LiaoTian from another screen shows the same message again.
 */
package com.pritetix.wenke.rrbtext.jmessage.chatting;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.TradeTest;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity_trade.MyTradeSellDetailActivity;
import com.pritetix.wenke.rrbtext.newrrb.LiaoTian;

import org.junit.Test;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;

/** Chatting with the other side of a deal or a post through the chat stand-in. */
public class ChatTest extends TradeTest {

    @Test
    public void fromADealOrAPostTheChatOpensAndShowsTheMessagesSent() {
        JSONObject owner = user("13906000051", "123456");
        JSONObject deal = take(loggedIn("13906000052"), post(owner, 1, 30));
        // The chat link needs the chat login, so the test waits for app.isReg before it opens the
        // deal.
        waitFor("the chat login", () -> app.isReg);
        MyTradeSellDetailActivity d = start(MyTradeSellDetailActivity.class, new Intent(app, MyTradeSellDetailActivity.class)
                .putExtra("dealCode", deal.getString("dealCode")));
        // The nickname appearing marks the deal as loaded from the server, so the link clicked
        // next belongs to the right deal.
        waitFor("the deal", () -> owner.getString("nickname").equals(text(d, R.id.tv_nick)));
        click(d, R.id.rl_link);
        ChatActivity chat = next(d, ChatActivity.class);
        assertEquals("13906000051", text(chat, R.id.tv_chat_title));
        type(chat, R.id.et_chat, "你好，什么时候方便？");
        click(chat, R.id.btn_send);

        ListView list = chat.findViewById(R.id.lv_chat);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("我：你好，什么时候方便？", list.getAdapter().getItem(0));
        // Besides the list row, the sent message must be stored in the client's conversation with
        // the owner's phone, exactly once.
        assertEquals(1, JMessageClient.getSingleConversation("13906000051", null).getAllMessage().size());
        // Sending clears the input field.
        assertEquals("", text(chat, R.id.et_chat));
        BaseActivity post = start(BaseActivity.class);
        new LiaoTian(post, post, "13906000051").liaotian();
        ChatActivity again = next(post, ChatActivity.class);
        // The reopened chat shows the earlier message, so the history comes back from the
        // conversation and not from the first screen.
        assertEquals(1, ((ListView) again.findViewById(R.id.lv_chat)).getAdapter().getCount());
    }
}
