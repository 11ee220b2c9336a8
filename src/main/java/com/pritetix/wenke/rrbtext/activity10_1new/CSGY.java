/*
 * Adds the charity-message fields to the shared MsgRow row. Each setter stores its argument
 * unchanged and each getter returns it, with no parsing or validation. Values therefore keep
 * whatever form the caller gives them, and String fields stay null until they are set.
 */
package com.pritetix.wenke.rrbtext.activity10_1new;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条慈善公益消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON
 * 键，除了hcType(键 charityType)、oneType(键
 * onetype)、startTime(键 dueTime)。
 */
public class CSGY extends MsgRow {
    /**
     * praise and reviewNum are primitive ints, so a row that is never filled reads as 0, not null.
     */
    private int praise;
    private int reviewNum;
    private String executeOrg;
    private String hcType;
    private String introduction;
    private String oneType;
    private String projectName;
    private String recipient;
    /**
     * startTime is a long here, unlike the String startTime of Travelfriends, so callers must pass
     * a number rather than text. It stays 0 until it is set.
     */
    private long startTime;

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
