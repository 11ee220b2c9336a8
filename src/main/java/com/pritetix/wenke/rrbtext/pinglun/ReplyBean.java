/*
 * Holds one reply under a comment as plain data: its own dbid, the id kept in replydbid, the
 * nicknames of the replier and of the comment's author, and the reply text. Each member is a bare
 * getter or setter with no checks, so unset fields stay null.
 */
package com.pritetix.wenke.rrbtext.pinglun;

/**
 * 评论下的一条回复: 回复人、被回复的评论人、内容
 */
public class ReplyBean {
    private String dbid;
    private String replydbid;
    private String replyNickname;
    private String commentNickname;
    private String replyContent;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getReplydbid() {
        return replydbid;
    }

    public void setReplydbid(String replydbid) {
        this.replydbid = replydbid;
    }

    public String getReplyNickname() {
        return replyNickname;
    }

    public void setReplyNickname(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public String getCommentNickname() {
        return commentNickname;
    }

    public void setCommentNickname(String commentNickname) {
        this.commentNickname = commentNickname;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
