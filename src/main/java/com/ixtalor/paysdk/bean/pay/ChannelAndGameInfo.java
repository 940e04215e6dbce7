package com.ixtalor.paysdk.bean.pay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.ixtalor.open.XTApi;
import com.ixtalor.paysdk.bean.SdkDomain;
import com.ixtalor.paysdk.utils.TextUtils;

/**
 * The game and channel this build belongs to, read once (at SdkDomain.init) from the SDK's option,
 * and the app's version name.
 */
public class ChannelAndGameInfo {
    private static ChannelAndGameInfo instance;
    private final String gameId;
    private final String gameName;
    private final String channelId;
    private final String channelName;
    private String version = "";

    private ChannelAndGameInfo() {
        SdkDomain domain = SdkDomain.getInstance();
        gameId = domain.getGame_id();
        gameName = domain.getGame_name();
        channelId = domain.getPromoteId();
        channelName = domain.getPromote_account();
        Activity context = XTApi.getInstance().getContext();
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Needs XTApi's option and context, so first called after XTApi.setOption and onCreate. */
    public static ChannelAndGameInfo getInstance() {
        if (instance == null) {
            instance = new ChannelAndGameInfo();
        }
        return instance;
    }

    /** Whether the option named both the game and the channel. */
    public boolean haveReadGameInfo() {
        return !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(channelId);
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getVersion() {
        return version;
    }
}
