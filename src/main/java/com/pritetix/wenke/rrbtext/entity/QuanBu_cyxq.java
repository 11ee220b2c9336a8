/*
 * Mutable row for one participation in a message, with the participant nested as a CanYuUser that
 * starts out null. Besides user, the values that can be read back are createDate and detaile. The
 * ids, partUser, status, image and hide flag are filled through setters.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 一条信息的一次参与 (/app/cysjInterface/cyall 的一行): 参与人 user, 留言 detaile, 附件 mainImg
 */
public class QuanBu_cyxq {
    private String partdbid;
    private String msgDbid;
    private String userDbid;
    private String partUser;
    private long createDate;
    private String detaile;
    /**
     * partStatus and isHide are plain ints with no range enforced here, and both read as 0 until
     * set.
     */
    private int partStatus;
    private String mainImg;
    private int isHide;
    private CanYuUser user;

    public void setPartdbid(String partdbid) {
        this.partdbid = partdbid;
    }

    public void setMsgDbid(String msgDbid) {
        this.msgDbid = msgDbid;
    }

    public void setUserDbid(String userDbid) {
        this.userDbid = userDbid;
    }

    public void setPartUser(String partUser) {
        this.partUser = partUser;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getDetaile() {
        return detaile;
    }

    public void setDetaile(String detaile) {
        this.detaile = detaile;
    }

    public void setPartStatus(int partStatus) {
        this.partStatus = partStatus;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public CanYuUser getUser() {
        return user;
    }

    public void setUser(CanYuUser user) {
        this.user = user;
    }
}
