/*
 * Mutable holder for a text plus two int codes, with no constructor or checks, so urgency and
 * focus start at 0, outside the listed codes, until set.
 */
package com.pritetix.wenke.rrbtext.entity;

//头条的对象
public class TouTiao {
    private String detaile;  //具体内容
    private int urgency;//1：普通，2：焦点，3：紧急
    private int focus;//9：公共，3：公司

    public String getDetaile() {
        return detaile;
    }

    public void setDetaile(String detaile) {
        this.detaile = detaile;
    }

    public int getUrgency() {
        return urgency;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }
}
