package com.valtavo.msdk.entity;

/**
 * The notice shown after login, read by gson from the server's "notification". The type is "txt"
 * (dialog), "img" (image screen) or "html" (web screen); can_close "1" lets the user close it.
 */
public class AnnouncementEntity {
    private String type;
    private String title;
    private String content;
    private String image;
    private String url;
    private String width;
    private String height;
    private String can_close;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getCan_close() {
        return can_close;
    }
}
