/*
 * Reuses the parent screen's layout, fields, data Bundle and posting helpers, changing only the
 * labels and what is sent. initText relabels the title, the input hint and the submit button. send
 * checks the trimmed question, builds params with the parent's request helper for the savecomment
 * path and hands them to post with the success text.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.widget.TextView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity_public.CanYuXiangQingActivity;
import com.pritetix.wenke.rrbtext.utils.ToastUtils;

import org.xutils.http.RequestParams;

/**
 * 向一条分享的发布者提问(环境保护详情的按钮): 与参与同样的消息摘要和 Bundle; 问题作为这条消息的
 * 评论存到服务器(/app/commonInterface/savecomment), 发布者在详情的评论里看到并回复。
 */
public class TiWenActivity extends CanYuXiangQingActivity {

    @Override
    protected void initText() {
        ((TextView) findViewById(R.id.tv_title)).setText("提问");
        et_words.setHint("写下你的问题");
        tv_ok.setText("提交问题");
    }

    @Override
    protected void send() {
        String question = et_words.getText().toString().trim();
        // Empty or whitespace-only input is refused before any request is built.
        if (question.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入问题");
            return;
        }
        RequestParams params = request("/app/commonInterface/savecomment");
        // msgdbid, twoType and partuser come from the parent's data Bundle and are sent as
        // msgdbid, typedbid and userdbid.
        params.addParameter("msgdbid", data.getString("msgdbid"));
        params.addParameter("commentdetaile", question);
        params.addParameter("typedbid", data.getString("twoType"));
        params.addParameter("userdbid", data.getString("partuser"));
        post(params, "提问成功");
    }
}
