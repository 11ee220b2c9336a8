/*
 * Extends the one-product order data with a quantity and a subtotal xj; the two are stored
 * separately, so nothing here keeps xj equal to price times shopNumber.
 */
package com.pritetix.wenke.rrbtext.shop;

/**
 * 确认订单(购物车的一行): 在一件商品的内容之外, 还有购买数量与小计
 */
public class QueRenDingDan2 extends QueRenDingDan {
    private int shopNumber;
    private double xj;

    public int getShopNumber() {
        return shopNumber;
    }

    public void setShopNumber(int shopNumber) {
        this.shopNumber = shopNumber;
    }

    public double getXj() {
        return xj;
    }

    public void setXj(double xj) {
        this.xj = xj;
    }
}
