/*
 * Mutable bean for a single comment: an id, its text in detaile and a raw long createDate, with no
 * behaviour of its own.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 一条评论: 内容和评论时间
 */
public class Comment {
    private String dbid;
    private String detaile;
    private long createDate;

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getDetaile() {
        return detaile;
    }

    public void setDetaile(String detaile) {
        this.detaile = detaile;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
