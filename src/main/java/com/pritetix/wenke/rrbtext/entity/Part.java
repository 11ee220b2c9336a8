/*
 * Serializable record that links an id, a creation time, a file, words and an int status to a
 * nested Msg_all.
 */
package com.pritetix.wenke.rrbtext.entity;

import com.pritetix.wenke.rrbtext.activity_trade.model.Msg_all;

import java.io.Serializable;

public class Part implements Serializable{
    private String dbid;
    /**
     * createDate is a boxed Long, so it can be null, and unboxing a null into a long throws
     * NullPointerException.
     */
    private Long createDate;
    private String file;
    private String words;
    private int partStatus;
    /**
     * Default Java serialization writes msg too, so it succeeds only if the referenced Msg_all
     * object is serializable or msg is null.
     */
    private Msg_all msg;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public int getPartStatus() {
        return partStatus;
    }

    public void setPartStatus(int partStatus) {
        this.partStatus = partStatus;
    }

    public Msg_all getMsg() {
        return msg;
    }

    public void setMsg(Msg_all msg) {
        this.msg = msg;
    }
}
