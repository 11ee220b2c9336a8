/*
 * Mutable bean for one withdrawal record that holds its values as given; no field is computed from
 * another.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 一条提现记录: 金额、提现后余额、流水号
 */
public class CashDetail {
    private String dbid;
    /**
     * A raw long with no unit conversion here.
     */
    private long createDate;
    /**
     * Amounts are doubles, so decimal sums such as 0.1 + 0.2 are not exact; surplusMoney is
     * stored, not derived from money.
     */
    private double money;
    private String serialNumber;
    private double surplusMoney;

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public double getSurplusMoney() {
        return surplusMoney;
    }

    public void setSurplusMoney(double surplusMoney) {
        this.surplusMoney = surplusMoney;
    }
}
