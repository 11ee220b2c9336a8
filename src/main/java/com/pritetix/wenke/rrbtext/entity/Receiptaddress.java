/*
 * Mutable address record in which every field has a getter and setter with no validation.
 * Implementing Serializable lets an instance be written through Java serialization, which the
 * strings and int field all support.
 */
package com.pritetix.wenke.rrbtext.entity;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Receiptaddress implements Serializable {
    private String dbid;
    private String receiptMan;
    /**
     * phone is kept as a String rather than a number, so leading zeros and symbols survive
     * unchanged.
     */
    private String phone;
    private String province;
    private String city;
    private String county;
    private String detailedAddress;
    /**
     * isDefault is an int flag with no range check. It reads 0 until set.
     */
    private int isDefault;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getReceiptMan() {
        return receiptMan;
    }

    public void setReceiptMan(String receiptMan) {
        this.receiptMan = receiptMan;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
