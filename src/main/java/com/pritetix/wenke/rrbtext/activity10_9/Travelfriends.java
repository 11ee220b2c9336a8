package com.pritetix.wenke.rrbtext.activity10_9;

import com.pritetix.wenke.rrbtext.entity.User;

/**
 * 一条交友旅行消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键。
 */
public class Travelfriends {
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
    private String ask;
    private String cost;
    private String startPlace;
    private String startTime;
    private String termini;
    private String tfType;
    private String threeType;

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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTermini() {
        return termini;
    }

    public void setTermini(String termini) {
        this.termini = termini;
    }

    public String getTfType() {
        return tfType;
    }

    public void setTfType(String tfType) {
        this.tfType = tfType;
    }

    public void setThreeType(String threeType) {
        this.threeType = threeType;
    }
}
