package com.pritetix.wenke.rrbtext.newallactivity;

import com.pritetix.wenke.rrbtext.entity.User;

/**
 * “全部分类”原型(医疗健康的复制)列表与详情的一条消息; 各字段取自同名的 JSON 键
 */
public class AllClass {
    private String dbid;
    private String title;
    private String detaile;
    private String address;
    private String detailedAddress;
    private String mainImg;
    private String hcType;
    private long createDate;
    private long range;
    private int tmpTotal;
    private int flag;
    private int helporshare;
    private int msgStatus;
    private int isInvalid;
    private int isReward;
    private int shareflag;
    private Integer praise;
    private Integer reviewNum;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getHcType() {
        return hcType;
    }

    public void setHcType(String hcType) {
        this.hcType = hcType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getRange() {
        return range;
    }

    public void setRange(long range) {
        this.range = range;
    }

    public int getTmpTotal() {
        return tmpTotal;
    }

    public void setTmpTotal(int tmpTotal) {
        this.tmpTotal = tmpTotal;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getHelporshare() {
        return helporshare;
    }

    public void setHelporshare(int helporshare) {
        this.helporshare = helporshare;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getIsInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(int isInvalid) {
        this.isInvalid = isInvalid;
    }

    public void setIsReward(int isReward) {
        this.isReward = isReward;
    }

    public void setShareflag(int shareflag) {
        this.shareflag = shareflag;
    }

    public Integer getPraise() {
        return praise;
    }

    public void setPraise(Integer praise) {
        this.praise = praise;
    }

    public Integer getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(Integer reviewNum) {
        this.reviewNum = reviewNum;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
