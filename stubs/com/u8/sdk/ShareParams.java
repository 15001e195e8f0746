// Stand-in for the U8 framework's share parameters: the image URL, title and text to share.
package com.u8.sdk;

public class ShareParams {
    private String imgUrl;
    private String title;
    private String content;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
