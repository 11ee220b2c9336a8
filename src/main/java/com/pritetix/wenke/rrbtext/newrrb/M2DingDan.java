/*
 * Extends QueRenDingDan with two extra fields: a double tmpTotal that reads 0.0 until set and a
 * quanbudiz String that reads null until set.
 */
package com.pritetix.wenke.rrbtext.newrrb;

import com.pritetix.wenke.rrbtext.shop.QueRenDingDan;

/**
 * 确认订单: 信息的图片、标题、价格、运费和总额, 收货地址 (receiptaddress) 和收货人
 */
public class M2DingDan extends QueRenDingDan {
    private double tmpTotal;
    private String quanbudiz;

    public double getTmpTotal() {
        return tmpTotal;
    }

    public void setTmpTotal(double tmpTotal) {
        this.tmpTotal = tmpTotal;
    }

    public String getQuanbudiz() {
        return quanbudiz;
    }

    public void setQuanbudiz(String quanbudiz) {
        this.quanbudiz = quanbudiz;
    }
}
