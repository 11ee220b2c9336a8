/*
 * Mutable article holder of three strings with no defaults. Any key missing from the parsed JSON
 * leaves its field null.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 新闻服务的一篇文章 (fastjson 解析): 标题、来源、首图地址
 */
public class WeiXin {
    private String title;
    private String source;
    private String firstImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public void setFirstImg(String firstImg) {
        this.firstImg = firstImg;
    }
}
