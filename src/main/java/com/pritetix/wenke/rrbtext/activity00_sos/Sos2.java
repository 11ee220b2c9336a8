package com.pritetix.wenke.rrbtext.activity00_sos;

import com.pritetix.wenke.rrbtext.entity.User;

/**
 * 一条紧急发布消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON
 * 键，除了envirproType(键 defaultType)。
 */
public class Sos2 {
    private String dbid;
    private String title;
    private String detaile;
    private String detailedAddress;
    private String mainImg;
    private long createDate;
    private long validTime;
    private long range;
    private int tmpTotal;
    private Integer praise;
    private Integer reviewNum;
    private int flag;
    private int helporshare;
    private int msgStatus;
    private int isInvalid;
    private int isReward;
    private int shareflag;
    private User user;
    private String envirproType;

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

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getEnvirproType() {
        return envirproType;
    }

    public void setEnvirproType(String envirproType) {
        this.envirproType = envirproType;
    }
}
