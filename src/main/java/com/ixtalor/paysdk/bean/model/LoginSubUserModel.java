/*
 * Holds the logged-in sub-user's LoginUser record in a lazily created, process-wide singleton.
 * Getters fall back to "" or 0 when the record is null, and setters skip a null record or a null
 * argument. clearSubUserLoginInfo ties this model to the others: when a token is present, it sets
 * the PostPiService line status, asks OffLineModel to send its request, and only then swaps in an
 * empty LoginUser.
 */
package com.ixtalor.paysdk.bean.model;

import com.ixtalor.paysdk.bean.LoginUser;
import com.ixtalor.paysdk.service.PostPiService;
import com.ixtalor.paysdk.utils.TextUtils;

public class LoginSubUserModel {
    /**
     * Public and reassignable, so each accessor below checks it for null before use.
     */
    public LoginUser loginUser = new LoginUser();
    private static LoginSubUserModel instance;

    private LoginSubUserModel() {
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock keeps two first callers from each constructing one.
     */
    public static LoginSubUserModel getInstance() {
        if (instance == null) {
            synchronized (LoginSubUserModel.class) {
                if (instance == null) {
                    instance = new LoginSubUserModel();
                }
            }
        }
        return instance;
    }

    public void clearSubUserLoginInfo() {
        // When TextUtils.isEmpty reports the token as empty, there is no session to end, so the
        // method changes no status, sends no offline request and keeps loginUser.
        String token = getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Runs before loginUser is replaced, so requestOffLine still sees the token it reports.
        PostPiService.getInstance().setLineStatus("1");
        // requestOffLine also needs LoginUserModel to hold a token; if the main account has none,
        // no request is sent, but the local record below is still reset.
        OffLineModel.getInstance().requestOffLine();
        loginUser = new LoginUser();
    }


    public int getCode() {
        if (loginUser == null) {
            return 0;
        }
        return loginUser.getCode();
    }

    public String getIdCard() {
        if (loginUser == null) {
            return "";
        }
        return loginUser.getIdcard();
    }

    public String getNickname() {
        if (loginUser == null) {
            return "";
        }
        return loginUser.getNickname();
    }

    public String getRealName() {
        if (loginUser == null) {
            return "";
        }
        return loginUser.getRealname();
    }

    /**
     * Reads the same field as getUser_play_token, so the two getters always agree.
     */
    public String getToken() {
        if (loginUser == null) {
            return "";
        }
        return loginUser.getUser_play_token();
    }

    public String getUid() {
        if (loginUser == null) {
            return "";
        }
        return loginUser.getUid();
    }

    public String getUser_play_token() {
        if (loginUser == null) {
            return "";
        }
        return loginUser.getUser_play_token();
    }

    public void setCode(int code) {
        if (loginUser == null) {
            return;
        }
        loginUser.setCode(code);
    }

    /**
     * Setters skip a null argument and keep the old value, so no field can be cleared through
     * them; resetting means replacing loginUser, as clearSubUserLoginInfo does.
     */
    public void setIdCard(String idcard) {
        if (loginUser == null) {
            return;
        }
        if (idcard == null) {
            return;
        }
        loginUser.setIdcard(idcard);
    }

    public void setNickname(String nickname) {
        if (loginUser == null) {
            return;
        }
        if (nickname == null) {
            return;
        }
        loginUser.setNickname(nickname);
    }

    public void setRealName(String realName) {
        if (loginUser == null) {
            return;
        }
        if (realName == null) {
            return;
        }
        loginUser.setRealname(realName);
    }

    /**
     * Writes the same field as setUser_play_token.
     */
    public void setToken(String token) {
        if (loginUser == null) {
            return;
        }
        if (token == null) {
            return;
        }
        loginUser.setUser_play_token(token);
    }

    public void setUid(String uid) {
        if (loginUser == null) {
            return;
        }
        if (uid == null) {
            return;
        }
        loginUser.setUid(uid);
    }

    public void setUser_play_token(String user_play_token) {
        if (loginUser == null) {
            return;
        }
        if (user_play_token == null) {
            return;
        }
        loginUser.setUser_play_token(user_play_token);
    }
}
