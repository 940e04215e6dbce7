/*
 * Channels extend this class: each one sets itself up when constructed, then starts the game from
 * init.
 */
package com.ixnetia.initmanager.parse.channel;

import android.app.Activity;

import java.util.HashMap;

/**
 * 渠道：创建时调用 initChannel，init 时进入游戏。
 */
public abstract class Channel {

    public Channel() {
        // initChannel runs inside this constructor, before the subclass's field initializers and
        // its constructor body.
        initChannel();
    }

    protected abstract void initChannel();

    public abstract void init(Activity activity, HashMap<String, Object> map);

    public abstract String getChannelID();
}
