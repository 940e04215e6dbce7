package com.ixtalor.open;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's settings, read from the host's config.json asset (see XTApiDelegate.setOption).
 */
public class XTOption {
    private boolean debug;
    private String accessKey;
    private String gameId;
    private String gameName;
    private String ipAddress;
    private String promoteId;
    private String promoteAccount;

    /**
     * The option held by the JSON text, or null when the text is not a JSON object. Missing
     * fields are empty (debug false).
     */
    public static XTOption fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            XTOption option = new XTOption();
            option.debug = object.optBoolean("debug");
            option.accessKey = object.optString("access_key");
            option.gameId = object.optString("game_id");
            option.gameName = object.optString("game_name");
            option.ipAddress = object.optString("ip_address");
            option.promoteId = object.optString("promote_id");
            option.promoteAccount = object.optString("promote_account");
            return option;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getPromoteId() {
        return promoteId;
    }

    public String getPromoteAccount() {
        return promoteAccount;
    }
}
