/*
 * Extends MsgRow with the fields of a search result: count as a String, a nested SousuoMsgtype,
 * type, and the int counters praise and reviewNum. No member checks its value; the ints are 0 and
 * the others null until set, and the class does not record which kind of result an instance holds.
 */
package com.pritetix.wenke.rrbtext.sousuo;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 搜索结果: 按大分类的条数(count, msgtype), 或一条信息(其余字段取自同名的 JSON 键)。
 */
public class Sousuo extends MsgRow {
    private String count;
    private String type;
    private int praise;
    private int reviewNum;
    private SousuoMsgtype msgtype;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public SousuoMsgtype getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(SousuoMsgtype msgtype) {
        this.msgtype = msgtype;
    }
}
