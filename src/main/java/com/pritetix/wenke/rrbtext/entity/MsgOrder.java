/*
 * Mutable bean for one trade order; every field has a getter and setter, and no field is computed
 * from another, so totals, states and deadlines hold only what was set.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 一笔交易(订单): 帖子标题和图片、金额、状态、收货人及发货信息、双方评价
 */
public class MsgOrder {
    /**
     * dbid and dealCode are separate strings; nothing here ties one to the other.
     */
    private String dbid;
    private String dealCode;
    private String title;
    private String mainImage;
    /**
     * totle is an independent int; nothing here multiplies it by price.
     */
    private int totle;
    /**
     * price, freight and rmbMoney are doubles stored separately: setting price to 10.0 and freight
     * to 2.0 leaves rmbMoney at whatever value was set.
     */
    private double price;
    private double freight;
    private double rmbMoney;
    /**
     * An int kept alongside the double rmbMoney rather than converted from it.
     */
    private int rrbMoney;
    /**
     * status and cancelStatus are raw int codes whose meanings this class does not define; both
     * read 0 when never set.
     */
    private int status;
    private int cancelStatus;
    /**
     * The phone and address fields are plain strings with no format check; unset ones are null.
     */
    private String userPhone;
    private String sellerPhoneWK;
    private String sjr;
    private String phone;
    private String address;
    /**
     * Another raw int code; expressCompany and trackNumber are separate strings that may be null.
     */
    private int sendType;
    private String expressCompany;
    private String trackNumber;
    /**
     * The four time values are raw longs with no unit conversion or ordering check, so an end time
     * can be set earlier than createDate.
     */
    private long createDate;
    private long createDateEnd;
    private long payDateEnd;
    private long sendDoodsDateEnd;
    /**
     * The evaluation flags are ints, not booleans; the class reads back any value set, with 0 as
     * the default.
     */
    private int isBuyerEvaluate;
    private int isSellerEvaluate;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getTotle() {
        return totle;
    }

    public void setTotle(int totle) {
        this.totle = totle;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getRmbMoney() {
        return rmbMoney;
    }

    public void setRmbMoney(double rmbMoney) {
        this.rmbMoney = rmbMoney;
    }

    public int getRrbMoney() {
        return rrbMoney;
    }

    public void setRrbMoney(int rrbMoney) {
        this.rrbMoney = rrbMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getSellerPhoneWK() {
        return sellerPhoneWK;
    }

    public void setSellerPhoneWK(String sellerPhoneWK) {
        this.sellerPhoneWK = sellerPhoneWK;
    }

    public String getSjr() {
        return sjr;
    }

    public void setSjr(String sjr) {
        this.sjr = sjr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(String trackNumber) {
        this.trackNumber = trackNumber;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCreateDateEnd() {
        return createDateEnd;
    }

    public void setCreateDateEnd(long createDateEnd) {
        this.createDateEnd = createDateEnd;
    }

    public long getPayDateEnd() {
        return payDateEnd;
    }

    public void setPayDateEnd(long payDateEnd) {
        this.payDateEnd = payDateEnd;
    }

    public long getSendDoodsDateEnd() {
        return sendDoodsDateEnd;
    }

    public void setSendDoodsDateEnd(long sendDoodsDateEnd) {
        this.sendDoodsDateEnd = sendDoodsDateEnd;
    }

    public int getIsBuyerEvaluate() {
        return isBuyerEvaluate;
    }

    public void setIsBuyerEvaluate(int isBuyerEvaluate) {
        this.isBuyerEvaluate = isBuyerEvaluate;
    }

    public int getIsSellerEvaluate() {
        return isSellerEvaluate;
    }

    public void setIsSellerEvaluate(int isSellerEvaluate) {
        this.isSellerEvaluate = isSellerEvaluate;
    }
}
