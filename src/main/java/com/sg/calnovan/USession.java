/*
 * A mutable holder for the login session, filled one setter at a time; every string reads null and
 * suc reads false until set.
 */
package com.sg.calnovan;

/** The channel login session: the channel's user, its token and login extension, and the recover token. */
public class USession {
    private boolean suc;
    /**
     * The user id and username are kept apart from the sdkUserID and sdkUsername pair; the class
     * does not link them, so each is set and read on its own.
     */
    private String userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;
    /**
     * loginExtension is a field of its own, separate from extension, and setting one leaves the
     * other as it was.
     */
    private String loginExtension;
    private String recoverToken;

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getLoginExtension() {
        return loginExtension;
    }

    public void setLoginExtension(String loginExtension) {
        this.loginExtension = loginExtension;
    }

    public String getRecoverToken() {
        return recoverToken;
    }

    public void setRecoverToken(String recoverToken) {
        this.recoverToken = recoverToken;
    }
}
