package com.pritetix.wenke.rrbtext.newrrb;

/**
 * 确认订单: 信息的图片、标题、价格、运费和总额, 收货地址 (receiptaddress) 和收货人
 */
public class M2DingDan {
    private String shopImg;
    private String shopName;
    private double shopPrice;
    private double shopKDF;
    private String threeType;
    private double tmpTotal;
    private String dbid;
    private String province;
    private String city;
    private String county;
    private String detailedAddress;
    private String souhuoUser;
    private String souhuoPhone;
    private String quanbudiz;

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public double getShopKDF() {
        return shopKDF;
    }

    public void setShopKDF(double shopKDF) {
        this.shopKDF = shopKDF;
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

    public void setDbid(String dbid) {
        this.dbid = dbid;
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

    public String getSouhuoUser() {
        return souhuoUser;
    }

    public void setSouhuoUser(String souhuoUser) {
        this.souhuoUser = souhuoUser;
    }

    public String getSouhuoPhone() {
        return souhuoPhone;
    }

    public void setSouhuoPhone(String souhuoPhone) {
        this.souhuoPhone = souhuoPhone;
    }

    public String getQuanbudiz() {
        return quanbudiz;
    }

    public void setQuanbudiz(String quanbudiz) {
        this.quanbudiz = quanbudiz;
    }
}
