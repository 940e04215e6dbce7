/*
 * Immutable description of one permission request: a title, a description and an int returned by
 * getCheck.
 */
package com.ixtalor.paysdk.bean;

/**
 * 权限申请说明JavaBean
 */
public class PermissionsDescriptionBean {
    private final int check;
    private final String title;
    private final String description;

    /**
     * The first argument, named icon, is the value getCheck later returns.
     */
    public PermissionsDescriptionBean(int icon, String title, String description) {
        this.check = icon;
        this.title = title;
        this.description = description;
    }

    public int getCheck() {
        return check;
    }

    /**
     * 权限描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取权限标题
     */
    public String getTitle() {
        return title;
    }
}
