/*
 * Adds the environment-protection fields to the shared MsgRow row. Each setter stores its value
 * unchanged and each getter returns it, with no checks.
 */
package com.pritetix.wenke.rrbtext.activity10_2;

import com.pritetix.wenke.rrbtext.public_class.MsgRow;

/**
 * 一条环境保护消息，列表、详情和列表适配器读写的字段；各字段取自同名的 JSON 键，除了neirong(键 detaile)。
 */
public class Environmentpro extends MsgRow {
    /**
     * Both counters are primitive ints, so they read 0 when never set.
     */
    private int praise;
    private int reviewNum;
    private String envirproType;
    /**
     * neirong is plain text and stays null until setNeirong is called.
     */
    private String neirong;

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

    public String getEnvirproType() {
        return envirproType;
    }

    public void setEnvirproType(String envirproType) {
        this.envirproType = envirproType;
    }

    public String getNeirong() {
        return neirong;
    }

    public void setNeirong(String neirong) {
        this.neirong = neirong;
    }
}
