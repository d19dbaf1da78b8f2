// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// the text, title, link and image of a share.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage shareImage;

    public void setShareContent(String text) {
        shareContent = text;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    public void setShareImage(UMImage image) {
        shareImage = image;
    }
}
