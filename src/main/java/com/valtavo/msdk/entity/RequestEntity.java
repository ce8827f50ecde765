package com.valtavo.msdk.entity;

import java.util.HashMap;

/**
 * A queued POST request: its URL, form parameters, a tag naming the job, the time it was queued
 * and the number of attempts made so far.
 */
public class RequestEntity {
    private final String url;
    private final HashMap<String, String> params;
    private final String tag;
    private final long timestamp;
    private int count;

    public RequestEntity(String url, HashMap<String, String> params, String tag, long timestamp, int count) {
        this.url = url;
        this.params = params;
        this.tag = tag;
        this.timestamp = timestamp;
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
