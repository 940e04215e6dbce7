/*
 * The process-wide SdkDomain singleton holds the SDK's network and channel settings and runs
 * startup. Its getters read values from XTApi's option on first use and keep them; the access key
 * is the exception and is looked up again on every call. init sets NetRequestURL's IP address,
 * uploads a leftover crash log if one exists, and then posts an update check. UpdateCallback
 * writes href, isup and the built dialog back into the package-private fields, where the click
 * listeners read them.
 */
package com.ixtalor.paysdk.bean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.ixtalor.open.XTApi;
import com.ixtalor.paysdk.bean.pay.ChannelAndGameInfo;
import com.ixtalor.paysdk.dialog.UpdateDialog;
import com.ixtalor.paysdk.http.HttpCom;
import com.ixtalor.paysdk.http.NetRequestURL;
import com.ixtalor.paysdk.utils.CrashLogUtil;
import com.ixtalor.paysdk.utils.LogUtils;
import com.ixtalor.paysdk.utils.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * sdk域名工具类
 */
public class SdkDomain {
    public static final String ACCESS_KEY = "access_key";//授权code
    private static final String TAG = "SdkDomain";
    private static SdkDomain instance;
    private String access_key;
    private String ip_address;
    private String promote_id;
    private String promote_account;
    private String game_id;
    private String game_name;
    /**
     * Package-private so that UpdateCallback and the two click listeners can share the dialog and
     * the update data. These fields stay null until a successful update response fills them.
     */
    UpdateDialog noticeDialog;
    String href;
    String isup;

    private SdkDomain() {
    }

    private ApplicationInfo getAppInfo(Context ctx) {
        if (ctx == null) return null;
        ApplicationInfo ai = null;
        try {
            ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "package name not found, error:" + e.toString());
        }
        return ai;
    }

    public static SdkDomain getInstance() {
        if (instance == null) {
            instance = new SdkDomain();
        }
        return instance;
    }

    /**
     * Returns an empty string when the manifest meta-data lacks the key. It also returns an empty
     * string when getAppInfo gives null or meta-data is absent, because the resulting exception is
     * caught.
     */
    private String getMetaValue(Context ctx, String metaKey) {
        String value = "";
        try {
            ApplicationInfo ai = getAppInfo(ctx);
            value = ai.metaData.getString(metaKey, "");
        } catch (Exception e) {
            Log.w(TAG, metaKey + " is null." + e.toString());
        }
        return value;
    }

    public static boolean isSDAvailable() {
// 判断是否有外部存储设备sdcard
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Manifest meta-data under access_key takes priority, and the key comes from XTApi's option
     * only when that value is empty. The result is recomputed on every call.
     */
    public String getAccess_key(Context ctx) {
        access_key = getMetaValue(ctx, ACCESS_KEY);
        if (TextUtils.isEmpty(access_key)) {
            access_key = XTApi.getInstance().getOption().getAccessKey();
        }
        return access_key;
    }

    /**
     * Each of these getters fills its field from XTApi's option only while the field is empty, so
     * the first non-empty value is kept for later calls.
     */
    public String getGame_id() {
        if (TextUtils.isEmpty(game_id)) {
            game_id = XTApi.getInstance().getOption().getGameId();
        }
        return game_id;
    }

    public String getGame_name() {
        if (TextUtils.isEmpty(game_name)) {
            game_name = XTApi.getInstance().getOption().getGameName();
        }
        return game_name;
    }

    public String getIp_address() {
        if (TextUtils.isEmpty(ip_address)) {
            ip_address = XTApi.getInstance().getOption().getIpAddress();
        }
        return ip_address;
    }

    public String getPromoteId() {
        if (TextUtils.isEmpty(promote_id)) {
            promote_id = XTApi.getInstance().getOption().getPromoteId();
        }
        return promote_id;
    }

    public String getPromote_account() {
        if (TextUtils.isEmpty(promote_account)) {
            promote_account = XTApi.getInstance().getOption().getPromoteAccount();
        }
        return promote_account;
    }

    public void init(Context context) {
        NetRequestURL.getInstance().setIpAddress(getIp_address());
        NetRequestURL.getInstance().initUrl();
        LogUtils.e("SdkDomain:getIp_address()+", getIp_address());
        ChannelAndGameInfo.getInstance();

        String path;
        // The crash log path keeps the same Crash/xtsdkcrash/crash_log.txt suffix. It sits under
        // the external storage root when that is mounted, and under the app cache directory
        // otherwise.
        if (isSDAvailable()) {//有外存
            LogUtils.e(TAG, "有外部存储");
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Crash/xtsdkcrash/crash_log.txt";
        } else {
            LogUtils.e(TAG, "没有外部存储");
            path = context.getCacheDir().getAbsolutePath() + "/Crash/xtsdkcrash/crash_log.txt";
        }
        File file = new File(path);
        // A log is uploaded only when a file exists at that path; either way, the update check
        // below still runs.
        if (file.exists()) {
            LogUtils.e(TAG, "file exists");
            CrashLogUtil.getInstance(context).uploadExceptionToServer(file.getPath(), file.getName());
        } else {
            LogUtils.e(TAG, "file not exists");
        }

        showUpdateDialog(context);
    }

    public void showUpdateDialog(Context context) {
        // The context must be an Activity; any other Context throws ClassCastException at this
        // cast.
        final Activity activity = (Activity) context;
        HashMap<String, String> data = new HashMap<>();
        data.put("promote_id", ChannelAndGameInfo.getInstance().getChannelId());
        data.put("promote_account", ChannelAndGameInfo.getInstance().getChannelName());
        data.put("version", ChannelAndGameInfo.getInstance().getVersion());
        // UpdateCallback.onSuccess checks for the tag getUpdateInfo before handling the response.
        // The channel id, channel name and version come from ChannelAndGameInfo.
        HttpCom.POST(NetRequestURL.getUpdateInfo, new UpdateCallback(this, context, activity), data, "getUpdateInfo");
    }


}
