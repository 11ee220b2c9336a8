/*
 * Ties an id and a creation time, held as a primitive long that reads 0 when unset, to a nested
 * PartakeDataUser that stays null until set.
 */
package com.pritetix.wenke.rrbtext.entity;

public class PartakeData {
    private String dbid;
    private long createDate;
    private PartakeDataUser user;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public PartakeDataUser getUser() {
        return user;
    }

    public void setUser(PartakeDataUser user) {
        this.user = user;
    }

}
