/*
 * Mutable user profile whose fields each have a plain getter and setter with no validation. Text
 * fields start as empty strings while numeric fields start at 0. A freshly built User, like the
 * one BlankFragment1New fills from a list row, therefore yields "" or 0 for anything not set.
 * Setters accept any value, including null, which then replaces the default.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 用户; 文字字段默认为空串
 */
public class User {
    /**
     * These empty-string defaults mean getters return "" rather than null until a setter runs.
     * Passing null to a setter undoes that.
     */
    private String dbid = "";
    private String phone = "";
    private String username = "";
    private String urlImg = "";
    private String nickname = "";
    private String sign = "";
    private String realname = "";
    private String idCard = "";
    private String orgName = "";
    private String orgCardId = "";
    private String qrCode = "";
    /**
     * signIn and continueTime are kept as text, not numbers or dates, so any parsing is left to
     * the reader.
     */
    private String signIn = "";
    private String continueTime = "";
    private String address = "";
    /**
     * age, sex, status and the is* flags are plain ints. Nothing here limits them to a range, and
     * unset values read as 0.
     */
    private int age;
    private int sex;
    private int status;
    /**
     * rrb is a whole-number int while rmb below is a double. The two balances are stored
     * separately and never converted here.
     */
    private int rrb;
    private int isPay;
    private int grade;
    private int isReal;
    private int isOrg;
    /**
     * credit and credit2 are independent. BlankFragment1New.row fills credit from the row's
     * credit, falling back to R.integer.credit, and fills credit2 from partNum.
     */
    private int credit;
    private int credit2;
    /**
     * createDate and birthday are longs read as 0 when unset. This class does not convert or check
     * them.
     */
    private long createDate;
    private long birthday;
    private double rmb;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgCardId() {
        return orgCardId;
    }

    public void setOrgCardId(String orgCardId) {
        this.orgCardId = orgCardId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getSignIn() {
        return signIn;
    }

    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }

    public String getContinueTime() {
        return continueTime;
    }

    public void setContinueTime(String continueTime) {
        this.continueTime = continueTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRrb() {
        return rrb;
    }

    public void setRrb(int rrb) {
        this.rrb = rrb;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getIsReal() {
        return isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public int getIsOrg() {
        return isOrg;
    }

    public void setIsOrg(int isOrg) {
        this.isOrg = isOrg;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getCredit2() {
        return credit2;
    }

    public void setCredit2(int credit2) {
        this.credit2 = credit2;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public double getRmb() {
        return rmb;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }
}
