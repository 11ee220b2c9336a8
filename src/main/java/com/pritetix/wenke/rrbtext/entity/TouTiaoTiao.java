/*
 * Same shape as the headline holder: a text and two int codes; its urgency comment lists only 1
 * and 2, but the setter accepts any int.
 */
package com.pritetix.wenke.rrbtext.entity;

//头条小条的对象
public class TouTiaoTiao {
    private String detaile;  //具体内容
    private int urgency;//1：普通，2：焦点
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
