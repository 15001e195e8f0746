// Stand-in for the U8 framework's login token: what the U8 user server answers when it verifies
// a channel login (auth). There is no such server here, so auth is off and nothing makes one.
package com.u8.sdk.verify;

public class UToken {
    private final boolean suc;
    private final String userID;
    private final String sdkUserID;
    private final String username;
    private final String sdkUsername;
    private final String token;
    private final String extension;

    public UToken(boolean suc, String userID, String sdkUserID, String username, String sdkUsername,
                  String token, String extension) {
        this.suc = suc;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }
}
