/*
 * Carries a text content and three int ratings, conform, attitude and payRate, with plain
 * accessors.
 */
package com.pritetix.wenke.rrbtext.entity;

public class HelpEvaluateData {
    private String content;
    /**
     * The three ratings have no range check, so any value, negatives included, is stored as given;
     * unset ones read 0.
     */
    private int conform;
    private int attitude;
    private int payRate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getConform() {
        return conform;
    }

    public void setConform(int conform) {
        this.conform = conform;
    }

    public int getAttitude() {
        return attitude;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public int getPayRate() {
        return payRate;
    }

    public void setPayRate(int payRate) {
        this.payRate = payRate;
    }
}
