/*
 * Plain holder for identity-verification data: a real name, an ID number, an expiry, a pi value
 * and two integer status flags, with getters and setters and no validation.
 */
package com.ixtalor.paysdk.bean;

public class CardInfoBean {
    /**
     * 真实姓名
     */
    private String realname;
    /**
     * 身份证号
     */
    private String idcard;
    private int expires_in;
    private String pi;
    /**
     * 是否已报备
     */
    private int isReport = 1;
    /**
     * 是否实名制认证
     */
    private int idcard_status;

    public int getExpires_in() {
        return expires_in;
    }

    /**
     * These accessors read and write the idcard_status field, although their names differ from the
     * field name.
     */
    public int getIdCardStatus() {
        return idcard_status;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getIsReport() {
        return isReport;
    }

    public String getPi() {
        return pi;
    }

    public String getRealname() {
        return realname;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setIdCardStatus(int idcard_status) {
        this.idcard_status = idcard_status;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    @Override
    public String toString() {
        // Returns the listed fields on a single line, with String values wrapped in single quotes.
        return "CardInfoBean{" +
                "realname='" + realname + '\'' +
                ", idcard='" + idcard + '\'' +
                ", expires_in=" + expires_in +
                ", pi='" + pi + '\'' +
                ", isReport=" + isReport +
                '}';
    }
}
