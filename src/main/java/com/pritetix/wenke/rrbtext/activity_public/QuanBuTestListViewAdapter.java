/*
 * Binds each participation record of a message to one row of item_listview_cyxq. The constructor
 * passes only the list and the row layout to MyAdaper. bindView, called for each row, reads every
 * value except the note and the time from the record's nested user.
 */
package com.pritetix.wenke.rrbtext.activity_public;

import android.content.Context;
import android.content.Intent;

import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.adaper.MyAdaper;
import com.pritetix.wenke.rrbtext.adaper.ViewHolder;
import com.pritetix.wenke.rrbtext.entity.QuanBu_cyxq;
import com.pritetix.wenke.rrbtext.public_class.PublicGo;

import java.util.List;

/**
 * 一条信息的全部参与 (QuanBu_cyxq_Activity): 每行参与人的头像、昵称、等级、信用、接单次数、参与时间和留言。
 */
public class QuanBuTestListViewAdapter extends MyAdaper<QuanBu_cyxq> {

    /**
     * The intent and context arguments are not stored. Only the list and the layout reach
     * MyAdaper.
     */
    public QuanBuTestListViewAdapter(Intent intent, Context context, List<QuanBu_cyxq> list) {
        super(list, R.layout.item_listview_cyxq);
    }

    @Override
    public void bindView(ViewHolder holder, QuanBu_cyxq obj, int position) {
        holder.setImageNew(R.id.img_user_face, obj.getUser().getUrlImg());
        holder.setText(R.id.tv_title, obj.getUser().getNickname());
        holder.setImageResource(R.id.home_help_vip, PublicGo.imgVIP(obj.getUser().getGrade()));
        // Credit and order count are shown with a space, for example "信用 80" and "12 单".
        holder.setText(R.id.CYRcredit1, "信用 " + obj.getUser().getCredit());
        holder.setText(R.id.CYRcredit2, obj.getUser().getCredit2() + " 单");
        // The participation time is formatted by PublicGo.cjTimeNYR and prefixed with "参与时间：".
        holder.setText(R.id.tv_createdate, "参与时间：" + PublicGo.cjTimeNYR(obj.getCreateDate()));
        holder.setText(R.id.tv_comment, obj.getDetaile());
    }
}
