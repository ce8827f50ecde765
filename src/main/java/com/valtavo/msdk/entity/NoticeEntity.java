package com.valtavo.msdk.entity;

/**
 * A notice of the login screen's marquee, read by gson from the config's "notice" list. A notice
 * with a URL opens it when tapped.
 */
public class NoticeEntity {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
