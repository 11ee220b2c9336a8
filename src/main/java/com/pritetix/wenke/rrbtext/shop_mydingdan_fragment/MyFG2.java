/*
 * Holds one order row parsed from the order-list response in MyFragment2, as plain get/set pairs
 * with no checks or derived values. The fragment fills the fields from JSON, binds them in its
 * list adapter, and reads them again when the user cancels or pays. Numeric fields left unset stay
 * at zero, and the parser writes zero or an empty string when the response lacks a key.
 */
package com.pritetix.wenke.rrbtext.shop_mydingdan_fragment;

public class MyFG2 {
    private String name;
    private String img;
    /**
     * Order id. It is sent as orderDbid on cancel and as dbid to the payment screen, alongside
     * orderCode and produceDbid.
     */
    private String dbid;
    private double price;
    private int number;
    /**
     * Freight amount in whole units. A value of 0 makes the adapter print the free-shipping label.
     * Any other value is added to number times price, e.g. 2 x 5.5 + 3 = 14.0.
     */
    private int isYF;
    private double heji;
    /**
     * Only the value 1 makes the adapter set the row's status text; other values leave that view
     * untouched by the adapter.
     */
    private int ispaySuccess;
    /**
     * Filled through getDouble, so a tmpTotal of 12.5 in the response is stored as 12.5.
     */
    private double tmpTotal;

    /**
     * Passed on to the payment screen under the extra name twotype.
     */
    private String threeType;
    private String produceDbid;
    private String orderCode;

    private int rrbMoney;
    private double rmbMoney;
    private String managerName;

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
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

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getProduceDbid() {
        return produceDbid;
    }

    public void setProduceDbid(String produceDbid) {
        this.produceDbid = produceDbid;
    }

    public String getThreeType() {
        return threeType;
    }

    public void setThreeType(String threeType) {
        this.threeType = threeType;
    }

    public double getTmpTotal() {
        return tmpTotal;
    }

    public void setTmpTotal(double tmpTotal) {
        this.tmpTotal = tmpTotal;
    }

    public int getIspaySuccess() {
        return ispaySuccess;
    }

    public void setIspaySuccess(int ispaySuccess) {
        this.ispaySuccess = ispaySuccess;
    }

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public double getHeji() {
        return heji;
    }

    public void setHeji(double heji) {
        this.heji = heji;
    }

    public int getIsYF() {
        return isYF;
    }

    public void setIsYF(int isYF) {
        this.isYF = isYF;
    }
}
