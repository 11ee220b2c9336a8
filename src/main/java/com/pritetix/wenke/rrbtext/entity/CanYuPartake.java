/*
 * Holds one record: string ids, a creation date and a status kept as text, words, a file string, a
 * nested CanYuUser and two int fields. Access is through plain getters and setters with no checks.
 */
package com.pritetix.wenke.rrbtext.entity;

public class CanYuPartake {
    private String dbid;
    /**
     * createDate and partStatus are Strings here, so any parsing or numeric comparison is up to
     * the caller.
     */
    private String createDate;
    private String partStatus;
    private String partUser;
    private String userDbid;
    private String msgDbid;
    private String words;
    private String file;
    /**
     * Null until setUser is called; nothing here creates it.
     */
    private CanYuUser user;
    /**
     * isHide and count are ints that read 0 when never set, so a stored 0 cannot be told apart
     * from a missing value.
     */
    private int isHide;
    private int count;

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getPartStatus() {
        return partStatus;
    }

    public void setPartStatus(String partStatus) {
        this.partStatus = partStatus;
    }

    public String getPartUser() {
        return partUser;
    }

    public void setPartUser(String partUser) {
        this.partUser = partUser;
    }

    public String getUserDbid() {
        return userDbid;
    }

    public void setUserDbid(String userDbid) {
        this.userDbid = userDbid;
    }

    public String getMsgDbid() {
        return msgDbid;
    }

    public void setMsgDbid(String msgDbid) {
        this.msgDbid = msgDbid;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public CanYuUser getUser() {
        return user;
    }

    public void setUser(CanYuUser user) {
        this.user = user;
    }
}
