/*
 * Mutable holder of one ledger line as three strings. The amount (qian) and the time are kept as
 * text, not numbers. XJSY extends it with one more string.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 人人币收支明细
 */
public class RRBSY {
    private String content;
    private String qian;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQian() {
        return qian;
    }

    public void setQian(String qian) {
        this.qian = qian;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
