package com.valtavo.msdk.entity;

/**
 * A logged-in account. The field names are the keys of the server's "userentity" JSON, which gson
 * reads; the saved account list is this class written by gson.
 */
public class UserEntity {
    private String openid;
    private String username;
    private String password;
    private String accesstoken;
    private String sign;
    private String timestamp;
    private String phone;

    public String getOpenid() {
        return openid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
