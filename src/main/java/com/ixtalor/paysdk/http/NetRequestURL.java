/*
 * Holds one base address and turns it into a set of static request addresses by plain
 * concatenation. setIpAddress must run before initUrl, and initUrl must run before any request;
 * until then every static address is null.
 */
package com.ixtalor.paysdk.http;

/**
 * The server's request addresses, built by initUrl from the address in the SDK's option.
 */
public class NetRequestURL {
    private static NetRequestURL instance;
    /**
     * This starts empty, so if initUrl runs first, each address is a bare relative path such as
     * "user/login".
     */
    private String ipAddress = "";

    public static String getUpdateInfo;
    public static String uploadCrashLog;
    public static String login;
    public static String getUserLogintimeSum;
    public static String getConfiguration;
    public static String realNameAuthentication;
    public static String getNotice;
    public static String getOnlineTime;
    public static String postPi;
    public static String uploadRole;
    public static String pay;
    public static String getMyGiftList;
    public static String getRedBall;

    public static NetRequestURL getInstance() {
        if (instance == null) {
            instance = new NetRequestURL();
        }
        return instance;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * The parts are joined with no separator, so the address must end in a slash: "X/" gives
     * "X/user/login", while "X" gives "Xuser/login". Calling this again rebuilds every address
     * from the current base.
     */
    public void initUrl() {
        getUpdateInfo = ipAddress + "sdk/update";
        uploadCrashLog = ipAddress + "sdk/crash";
        login = ipAddress + "user/login";
        getUserLogintimeSum = ipAddress + "user/offline";
        getConfiguration = ipAddress + "sdk/config";
        realNameAuthentication = ipAddress + "user/realname";
        getNotice = ipAddress + "sdk/notice";
        getOnlineTime = ipAddress + "user/online_time";
        postPi = ipAddress + "user/pi";
        uploadRole = ipAddress + "user/role";
        pay = ipAddress + "pay/order";
        getMyGiftList = ipAddress + "gift/list";
        getRedBall = ipAddress + "user/red_ball";
    }
}
