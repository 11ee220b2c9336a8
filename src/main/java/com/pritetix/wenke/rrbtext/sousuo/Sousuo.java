package com.pritetix.wenke.rrbtext.sousuo;

import com.pritetix.wenke.rrbtext.entity.User;

/**
 * 搜索结果: 按大分类的条数(count, msgtype), 或一条信息(其余字段取自同名的 JSON 键)。
 */
public class Sousuo {
    private String dbid;
    private String title;
    private String detaile;
    private String address;
    private String mainImg;
    private String count;
    private String type;
    private long createDate;
    private int tmpTotal;
    private int praise;
    private int reviewNum;
    private int flag;
    private SousuoMsgtype msgtype;
    private User user;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetaile() {
        return detaile;
    }

    public void setDetaile(String detaile) {
        this.detaile = detaile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setTmpTotal(int tmpTotal) {
        this.tmpTotal = tmpTotal;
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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public SousuoMsgtype getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(SousuoMsgtype msgtype) {
        this.msgtype = msgtype;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
