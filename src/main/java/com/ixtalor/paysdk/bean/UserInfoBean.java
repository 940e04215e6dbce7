/*
 * Mutable holder for a user's account data, with twelve fields in all. Each field is read and
 * written through a plain getter and setter with no validation or conversion, and toString lists
 * every field.
 */
package com.ixtalor.paysdk.bean;

public class UserInfoBean {
    /**
     * token and expires_in are stored independently; nothing here links them or checks whether the
     * token has expired.
     */
    private String token;
    private String username;
    private String mobile;
    /**
     * score, expires_in and announceTimeCode are ints that read 0 until set, so a 0 cannot be told
     * apart from a missing value.
     */
    private int score;
    private String nickname;
    private String portrait;
    /**
     * idcard, like the other String fields, is null until set and is stored exactly as given.
     */
    private String idcard;
    private String email;
    private int expires_in;
    /**
     * userMode is free text, and no set of allowed values is enforced here.
     */
    private String userMode;
    /**
     * startAnnounceTime defaults to false, and its getter uses the boolean is-prefix form,
     * isStartAnnounceTime.
     */
    private boolean startAnnounceTime;
    private int announceTimeCode;

    public int getAnnounceTimeCode() {
        return announceTimeCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getUserMode() {
        return userMode;
    }

    public void setUserMode(String userMode) {
        this.userMode = userMode;
    }

    public boolean isStartAnnounceTime() {
        return startAnnounceTime;
    }

    public void setStartAnnounceTime(boolean startAnnounceTime) {
        this.startAnnounceTime = startAnnounceTime;
    }

    public void setAnnounceTimeCode(int announceTimeCode) {
        this.announceTimeCode = announceTimeCode;
    }

    @Override
    public String toString() {
        // Concatenates all twelve field values into one line and quotes the String ones. A null
        // String field prints as null.
        return "UserInfoBean{" +
                "token='" + token + '\'' +
                ", username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                ", score=" + score +
                ", nickname='" + nickname + '\'' +
                ", portrait='" + portrait + '\'' +
                ", idcard='" + idcard + '\'' +
                ", expires_in=" + expires_in +
                ", email='" + email + '\'' +
                ", userMode='" + userMode + '\'' +
                ", closeAnnounceTime=" + startAnnounceTime +
                ", announceTimeCode=" + announceTimeCode +
                '}';
    }
}
