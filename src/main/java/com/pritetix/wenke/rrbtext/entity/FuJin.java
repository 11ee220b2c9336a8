/*
 * Pairs a county string with an int num. num reads 0 and county reads null until their setters
 * run.
 */
package com.pritetix.wenke.rrbtext.entity;

public class FuJin {
    private int num;
    private String county;

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
