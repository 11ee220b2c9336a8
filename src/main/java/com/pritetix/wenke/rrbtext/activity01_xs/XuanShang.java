package com.pritetix.wenke.rrbtext.activity01_xs;

import com.pritetix.wenke.rrbtext.entity.User;

/**
 * 一条首页信息(悬赏、焦点、急事、头条的列表行): 各字段取自同名的 JSON 键, 除了 fdType(键 twotype,
 * 二级分类)和 oneType(键 onetype, 分类名)。
 */
public class XuanShang {
    private String dbid;
    private String title;
    private String detaile;
    private String address;
    private String detailedAddress;
    private String mainImg;
    private long createDate;
    private long validTime;
    private long range;
    private int tmpTotal;
    private int praise;
    private int reviewNum;
    private int flag;
    private int helporshare;
    private int msgStatus;
    private int isInvalid;
    private int isReward;
    private int shareflag;
    private User user;
    private String fdType;
    private String oneType;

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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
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

    public void setHelporshare(int helporshare) {
        this.helporshare = helporshare;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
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

    public String getFdType() {
        return fdType;
    }

    public void setFdType(String fdType) {
        this.fdType = fdType;
    }

    public String getOneType() {
        return oneType;
    }

    public void setOneType(String oneType) {
        this.oneType = oneType;
    }
}
