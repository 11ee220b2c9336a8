/*
 * Binds a list of comments into rows, each with its replies drawn as plain text lines under it.
 * The list is held by reference, so addReply and the caller's own edits change what the adapter
 * shows once it is redrawn. Reply taps are not handled here: they post message 10 with the row
 * position to the given handler, and the handler's owner decides what to do.
 */
package com.pritetix.wenke.rrbtext.pinglun;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.BaseActivity;
import com.pritetix.wenke.rrbtext.activity_public.Personage;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;

import java.util.List;

/**
 * 评论列表: 每条评论的头像、网名、信用、时间、内容及其回复。点"回复"时向 handler 发 what=10,
 * obj=评论的位置; 点别人的头像打开其个人主页。
 */
public class CommentAdapter extends BaseAdapter {
    private final BaseActivity activity;
    private final Context context;
    private final List<CommentBean> list;
    private final int layout;
    private final Handler handler;

    public CommentAdapter(BaseActivity activity, Context context, List<CommentBean> list, int layout, Handler handler) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.layout = layout;
        this.handler = handler;
    }

    public CommentAdapter(BaseActivity activity, List<CommentBean> list, int layout, Handler handler) {
        // Uses the activity as the inflating context.
        this(activity, activity, list, layout, handler);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 回复成功后加到该条评论下 */
    public void addReply(ReplyBean reply, int position) {
        // Only changes the data; the caller must call notifyDataSetChanged for the new reply to
        // appear. The position must be a valid index into the list.
        list.get(position).getReplyList().add(reply);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the views and listeners of its previous comment, which is why the
        // reply container is emptied and both listeners are set again below.
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        final CommentBean c = list.get(position);
        PublicGo.setImageNew((ImageView) v.findViewById(R.id.comment_face), c.getUrlImg());
        ((TextView) v.findViewById(R.id.comment_name)).setText(c.getCommentNickname());
        ((TextView) v.findViewById(R.id.comment_credit)).setText("信用" + c.getCredit());
        ((TextView) v.findViewById(R.id.comment_time)).setText(PublicGo.cjTimeNYR_PJ(c.getCommentTime()));
        ((TextView) v.findViewById(R.id.comment_content)).setText(c.getCommentContent());
        LinearLayout replies = (LinearLayout) v.findViewById(R.id.reply_list);
        replies.removeAllViews();
        for (ReplyBean r : c.getReplyList()) {
            TextView t = new TextView(context);
            // Each reply becomes one line: the replier, the word 回复, the replied-to name, a
            // full-width colon and the text.
            t.setText(r.getReplyNickname() + " 回复 " + r.getCommentNickname() + "：" + r.getReplyContent());
            replies.addView(t);
        }
        v.findViewById(R.id.comment_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is boxed into msg.obj as an Integer.
                handler.obtainMessage(10, position).sendToTarget();
            }
        });
        v.findViewById(R.id.comment_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping your own avatar does nothing; when nobody is logged in, any avatar opens
                // the profile.
                if (activity.app.getUser_2() == null || !activity.app.getUser_2().getDbid().equals(c.getCreateBy())) {
                    activity.startActivity(new Intent(activity, Personage.class).putExtra("dbid", c.getCreateBy()));
                }
            }
        });
        return v;
    }
}
