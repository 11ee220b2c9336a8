/*
 * Holds one comment as plain data: who wrote it (id, avatar address, nickname), its text and time,
 * three integer fields, and the replies under it. Each member is a bare getter or setter with no
 * checks, so unset strings stay null and numbers stay 0.
 */
package com.pritetix.wenke.rrbtext.pinglun;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条评论: 评论人、内容、时间及其下的回复
 */
public class CommentBean {
    private String dbid;
    private String createBy;
    private String urlImg;
    private String commentNickname;
    private String commentContent;
    private long commentTime;
    private int credit;
    private int partNum;
    private int isReal;
    /**
     * Starts as an empty list, so getReplyList is not null unless setReplyList(null) is called;
     * the setter keeps the caller's list itself, so later changes to that list show up here.
     */
    private List<ReplyBean> replyList = new ArrayList<>();

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    public String getCommentNickname() {
        return commentNickname;
    }

    public void setCommentNickname(String commentNickname) {
        this.commentNickname = commentNickname;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getPartNum() {
        return partNum;
    }

    public void setPartNum(int partNum) {
        this.partNum = partNum;
    }

    public int getIsReal() {
        return isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public List<ReplyBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyBean> replyList) {
        this.replyList = replyList;
    }
}
