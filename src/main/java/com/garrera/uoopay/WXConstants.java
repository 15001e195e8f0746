/*
 * Groups string constants: a broadcast action name, server endpoints for the game API, signing and
 * access-token requests, payment URL and key, and WeChat app and merchant identifiers.
 */
package com.garrera.uoopay;

public class WXConstants {

    public static final String ACTION_NAME = "com.garrera.action.broadcast";
    public static final String GameAPI_URL = "https://www.gamehost.example:12000";
    public static final String SG_AIMSERVER = "https://www.gamehost.example/wechat/sign/sign.php?id=demo_wechat";
    public static final String AccessToken_URL = "https://www.gamehost.example/wechat/oauth/get_token.php?id=demo_wechat";
    public static final String PAY_URL = "";
    public static final String PAY_KEY = "";


    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MCH_ID = "YOUR_MCH_ID";

}
