/*
 * Holds the main account's profile (UserInfoBean) and identity-card data (CardInfoBean) in a
 * lazily created singleton. Each field is exposed through a getter with a fallback for a null bean
 * and a setter that ignores a null bean or a null string. The token in userInfo acts as the
 * logged-in flag: clearUserLoginInfo checks it, and OffLineModel and XTPayModel read it through
 * getToken before acting. Logging out here only resets the two beans and shows a toast; it makes
 * no network call.
 */
package com.ixtalor.paysdk.bean.model;

import android.content.Context;

import com.ixtalor.paysdk.bean.CardInfoBean;
import com.ixtalor.paysdk.bean.UserInfoBean;
import com.ixtalor.paysdk.utils.TextUtils;
import com.ixtalor.paysdk.utils.ToastUtil;

public class LoginUserModel {
    private static LoginUserModel instance;
    /**
     * Public and reassignable, unlike cardInfo, so every userInfo accessor checks it for null
     * first.
     */
    public UserInfoBean userInfo = new UserInfoBean();

    /**
     * Same double-checked creation as LoginSubUserModel: the second test inside the lock stops two
     * first callers from both constructing an instance.
     */
    public static LoginUserModel getInstance() {
        if (instance == null) {
            synchronized (LoginUserModel.class) {
                if (instance == null) {
                    instance = new LoginUserModel();
                }
            }
        }
        return instance;
    }

    private CardInfoBean cardInfo = new CardInfoBean();

    /**
     * With an empty token nothing is reset and the toast says the user is not logged in. Otherwise
     * both beans are replaced with new empty ones, which also clears the token, and the toast says
     * the user has logged out. The sub-user record in LoginSubUserModel is left untouched.
     */
    public void clearUserLoginInfo(final Context context) {
        String token = getInstance().getToken();
        String toastText;
        if (TextUtils.isEmpty(token)) {
            toastText = "用户未登录";
        } else {
            userInfo = new UserInfoBean();
            cardInfo = new CardInfoBean();
            toastText = "已退出登录";
        }
        ToastUtil.show(context, toastText);
    }

    public String getEmail() {
        return userInfo == null ? "" : userInfo.getEmail();
    }

    public int getExpires_in() {
        return userInfo == null ? 0 : userInfo.getExpires_in();
    }

    public int getIdCardStatus() {
        return cardInfo == null ? 0 : cardInfo.getIdCardStatus();
    }

    public String getIdcard() {
        return cardInfo == null ? "" : cardInfo.getIdcard();
    }

    /**
     * Unlike the other numeric getters, a null cardInfo yields 1 here, not 0.
     */
    public int getIsReport() {
        return cardInfo == null ? 1 : cardInfo.getIsReport();
    }

    public String getMobile() {
        return userInfo == null ? "" : userInfo.getMobile();
    }

    public String getNickname() {
        return userInfo == null ? "" : userInfo.getNickname();
    }

    public String getPi() {
        return cardInfo == null ? "" : cardInfo.getPi();
    }

    public String getPortrait() {
        return userInfo == null ? "" : userInfo.getPortrait();
    }

    public String getRealname() {
        return cardInfo == null ? "" : cardInfo.getRealname();
    }

    public int getScore() {
        return userInfo == null ? 0 : userInfo.getScore();
    }

    /**
     * OffLineModel and XTPayModel treat an empty result here as the main account being logged out.
     */
    public String getToken() {
        return userInfo == null ? "" : userInfo.getToken();
    }

    public String getUserMode() {
        return userInfo == null ? "" : userInfo.getUserMode();
    }

    public String getUsername() {
        return userInfo == null ? "" : userInfo.getUsername();
    }

    /**
     * String setters skip null and keep the old value; the int setters below accept any value,
     * since a primitive cannot be null.
     */
    public void setEmail(String email) {
        if (userInfo == null) {
            return;
        }
        if (email == null) {
            return;
        }
        userInfo.setEmail(email);
    }

    public void setExpires_in(int expires_in) {
        if (userInfo == null) {
            return;
        }
        userInfo.setExpires_in(expires_in);
    }

    public void setIdCardStatus(int idCardStatus) {
        if (cardInfo == null) {
            return;
        }
        cardInfo.setIdCardStatus(idCardStatus);
    }

    public void setIdcard(String idcard) {
        if (cardInfo == null) {
            return;
        }
        if (idcard == null) {
            return;
        }
        cardInfo.setIdcard(idcard);
    }

    public void setIsReport(int isReport) {
        if (cardInfo == null) {
            return;
        }
        cardInfo.setIsReport(isReport);
    }

    public void setMobile(String mobile) {
        if (userInfo == null) {
            return;
        }
        if (mobile == null) {
            return;
        }
        userInfo.setMobile(mobile);
    }

    public void setNickname(String nickname) {
        if (userInfo == null) {
            return;
        }
        if (nickname == null) {
            return;
        }
        userInfo.setNickname(nickname);
    }

    public void setPi(String pi) {
        if (cardInfo == null) {
            return;
        }
        if (pi == null) {
            return;
        }
        cardInfo.setPi(pi);
    }

    public void setPortrait(String portrait) {
        if (userInfo == null) {
            return;
        }
        if (portrait == null) {
            return;
        }
        userInfo.setPortrait(portrait);
    }

    public void setRealname(String realname) {
        if (cardInfo == null) {
            return;
        }
        if (realname == null) {
            return;
        }
        cardInfo.setRealname(realname);
    }

    public void setScore(int score) {
        if (userInfo == null) {
            return;
        }
        userInfo.setScore(score);
    }

    public void setToken(String token) {
        if (userInfo == null) {
            return;
        }
        if (token == null) {
            return;
        }
        userInfo.setToken(token);
    }

    public void setUserMode(String userMode) {
        if (userInfo == null) {
            return;
        }
        if (userMode == null) {
            return;
        }
        userInfo.setUserMode(userMode);
    }

    public void setUsername(String username) {
        if (userInfo == null) {
            return;
        }
        if (username == null) {
            return;
        }
        userInfo.setUsername(username);
    }
}
