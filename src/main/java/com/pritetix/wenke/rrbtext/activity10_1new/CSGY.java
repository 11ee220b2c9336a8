package com.pritetix.wenke.rrbtext.activity10_1new;

import com.pritetix.wenke.rrbtext.entity.User;

/**
 * 一条慈善公益消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON
 * 键，除了hcType(键 charityType)、oneType(键
 * onetype)、startTime(键 dueTime)。
 */
public class CSGY {
    private String dbid;
    private String title;
    private String detaile;
    private String address;
    private String detailedAddress;
    private String mainImg;
    private long createDate;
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
    private String executeOrg;
    private String hcType;
    private String introduction;
    private String oneType;
    private String projectName;
    private String recipient;
    private long startTime;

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

    public String getExecuteOrg() {
        return executeOrg;
    }

    public void setExecuteOrg(String executeOrg) {
        this.executeOrg = executeOrg;
    }

    public String getHcType() {
        return hcType;
    }

    public void setHcType(String hcType) {
        this.hcType = hcType;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setOneType(String oneType) {
        this.oneType = oneType;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
