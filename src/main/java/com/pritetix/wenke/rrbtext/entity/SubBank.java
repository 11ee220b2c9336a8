/*
 * Mutable holder of a bound card's id, bank names and number, all as strings. cardBank is written
 * through its setter while the other three fields can also be read back.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 用户绑定的一张银行卡: 银行名、开户支行、卡号
 */
public class SubBank {
    private String dbid;
    private String cardBank;
    private String bankName;
    /**
     * cardNo is a String, so its digits are kept exactly, including leading zeros and any length.
     */
    private String cardNo;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public void setCardBank(String cardBank) {
        this.cardBank = cardBank;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
