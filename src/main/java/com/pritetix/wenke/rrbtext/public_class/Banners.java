/*
 * Holds one banner slide as plain data: its dbid, the picture address, the web address it links
 * to, and a title. Each member is a bare getter or setter with no checks, so unset fields stay
 * null.
 */
package com.pritetix.wenke.rrbtext.public_class;

/**
 * 轮播图
 */
public class Banners {
    private String dbid;
    private String picUrl;
    private String webUrl;
    private String title;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
