/*
 * Immutable result handed to XTLoginCallback.onFinish.
 */
package com.ixtalor.open;

/**
 * Login result: code 1 logged in, -1 refused.
 */
public class XTUserResult {
    private final int code;
    /**
     * On a refusal this field and the three below are "" rather than null.
     */
    private final String token;
    private final String uid;
    private final String idCard;
    private final String realName;

    public XTUserResult(int code, String token, String uid, String idCard, String realName) {
        // Code 1 is built from LoginSubUserModel's values.
        this.code = code;
        this.token = token;
        this.uid = uid;
        this.idCard = idCard;
        this.realName = realName;
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }
}
