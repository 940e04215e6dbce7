/*
 * Data bean for a logged-in sub-account's fields: code, ID card, nickname, real name, play token
 * and uid. Every field can be read and written.
 */
package com.ixtalor.paysdk.bean;

/**
 * 登录后的游戏账号（小号）信息
 */
public class LoginUser {
    /**
     * An int status; the code shown here gives it no particular values.
     */
    private int code;
    private String idcard;
    private String nickname;
    private String realname;
    /**
     * A separate field from uid; the bean only stores the two values.
     */
    private String user_play_token;
    private String uid;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUser_play_token() {
        return user_play_token;
    }

    public void setUser_play_token(String user_play_token) {
        this.user_play_token = user_play_token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
