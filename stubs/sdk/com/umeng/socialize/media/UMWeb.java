// Stand-in for the UMeng share and login SDK: not the real SDK. A web link to share; the stand-in
// shares the link alone (title, description and thumbnail are taken and not shown anywhere).
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
