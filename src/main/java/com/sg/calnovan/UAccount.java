/*
 * Holds the game-server account. The user id and username are fixed at construction, while the SG
 * open id, recover token, game key and phone stay null until their setters run.
 */
package com.sg.calnovan;

/** The player's account on the game server, with the SG ids the server answered at login. */
public class UAccount {
    private final String userID;
    private final String username;
    private String sgOpenID;
    private String sgRecoverToken;
    private String sgGameKey;
    private String phone;

    public UAccount(String userID, String username) {
        this.userID = userID;
        this.username = username;
    }

    public String getSGOpenID() {
        return sgOpenID;
    }

    public void setSGOpenID(String sgOpenID) {
        this.sgOpenID = sgOpenID;
    }

    public String getSGRecoverToken() {
        return sgRecoverToken;
    }

    public void setSGRecoverToken(String sgRecoverToken) {
        this.sgRecoverToken = sgRecoverToken;
    }

    public String getSGGameKey() {
        return sgGameKey;
    }

    public void setSGGameKey(String sgGameKey) {
        this.sgGameKey = sgGameKey;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Only the user id, username and open id go into the string; the recover token, game key
        // and phone are left out.
        return "UAccount{userID=" + userID + ", username=" + username + ", openID=" + sgOpenID + "}";
    }
}
