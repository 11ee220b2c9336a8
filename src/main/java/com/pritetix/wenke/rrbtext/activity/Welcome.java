/*
 * Launch ad data: everything Banners holds plus an appUrl string with a getter and setter.
 */
package com.pritetix.wenke.rrbtext.activity;

import com.pritetix.wenke.rrbtext.public_class.Banners;

/**
 * 启动页广告
 */
public class Welcome extends Banners {
    private String appUrl;

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
