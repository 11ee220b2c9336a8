/*
 * Shows a fixed three-row message list: onCreateView zips the image, title and message arrays by
 * index into Message items and binds each one into the item_message row layout.
 */
package com.pritetix.wenke.rrbtext.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.Message;

import java.util.ArrayList;

public class BlankFragment4 extends Fragment {
    private MyAdaper<Message> adaper;
    private ArrayList<Message> list;
    /**
     * Parallel arrays read by index in onCreateView. The loop runs to img.length, so title and
     * message need at least that many entries; each has three here.
     */
    private int[] img = {R.mipmap.message1, R.mipmap.message2, R.mipmap.message3};
    private String[] title = {"最美的明天", "系统消息", "留言消息"};
    private String[] message = {"你好，谢谢你", "系统公告", "无留言消息"};
    private ListView mListView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_blank_fragment4, container, false);
        mListView = (ListView) view.findViewById(R.id.ListView);
        list = new ArrayList<Message>();
        for (int i = 0; i < img.length; i++) {
            list.add(new Message(img[i], title[i], message[i]));
        }
        // bindView fills a row's img, title and message views from one Message; the list and
        // adapter are rebuilt each time the view is created.
        adaper = new MyAdaper<Message>(list, R.layout.item_message) {
            @Override
            public void bindView(ViewHolder holder, Message obj, int position) {
                holder.setImageResource(R.id.img, obj.getImg());
                holder.setText(R.id.title, obj.getTitle());
                holder.setText(R.id.message, obj.getMessage());
            }
        };
        mListView.setAdapter(adaper);
        return view;
    }

}
