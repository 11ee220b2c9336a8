/*
 * Mutable bean for one foundation video, with a getter and setter per field and no logic.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 基金会视频: 标题、募款数、视频地址、赞数
 */
public class JiJinVideo {
    private String title;
    /**
     * Kept as a String, so it is shown as given rather than computed.
     */
    private String showNum;
    private String url;
    /**
     * The like count defaults to 0 when never set.
     */
    private int zanNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }
}
