/*
 * Runs account sign-in, child profiles, parental lock, payments, sharing and analytics against a
 * remote web API for the host game, through one shared instance. init binds the caller's Activity
 * and reads manifest data, then a server init call sets inited; most public methods check that
 * flag first. Requests go through callWebAPIAsync, which keeps at most one AsyncTask in flight.
 * Its callbacks parse JSON with Gson, replace member on success, finish the SDK's own screens and
 * report codes through the SGListener. Screens are either native activities started by Intent or,
 * when useWebView is on, server pages in SGWebActivity whose outcome is read by calling
 * GetResult() in the page. A draggable image added to the caller's content view opens the parental
 * lock when tapped and snaps back to a screen edge.
 */
package com.garrera.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.garrera.sdk.activity.ChangePasswordActivity;
import com.garrera.sdk.activity.FindPassThrActivity;
import com.garrera.sdk.activity.LinkFBActivity;
import com.garrera.sdk.activity.LoginMgrActivity;
import com.garrera.sdk.activity.LoginThrActivity;
import com.garrera.sdk.activity.MyAccountActivity;
import com.garrera.sdk.activity.MyKidActivity;
import com.garrera.sdk.activity.ParentalLockActivity;
import com.garrera.sdk.activity.ResetPasswordThrActivity;
import com.garrera.sdk.activity.ShareActivity;
import com.garrera.sdk.activity.SignupThrActivity;
import com.garrera.sdk.billing.IabResult;
import com.garrera.sdk.billing.Inventory;
import com.garrera.sdk.billing.Purchase;
import com.garrera.sdk.util.GUtils;
import com.garrera.sdk.util.LocaleUtils;
import com.garrera.sdk.util.PurchaseUtility;
import com.garrera.sdk.util.WebApiUtility;
import com.garrera.sdk.wechat.WXPayment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives on one object reached through getInstance(). The private constructor also stores
 * itself in instance, so construction only goes through that method.
 */
public class SGSDK {
    private static SGSDK instance = null;
    // looked up by name in getInstance()
    private static boolean k;
    /**
     * Each Activity field below is tested for null before the matching screen is launched, so a
     * non-null value blocks a second copy. Result callbacks call finish() on it when the server
     * reports success.
     */
    public ChangePasswordActivity ActivityChangePassword;
    public SignupThrActivity ActivityCreate;
    public FindPassThrActivity ActivityForgotPassword;
    public LinkFBActivity ActivityLinkFB;
    public LoginThrActivity ActivityLogin;
    public LoginMgrActivity ActivityLoginMgr;
    public MyAccountActivity ActivityMyAccount;
    public MyKidActivity ActivityMyKid;
    public ParentalLockActivity ActivityParentalLock;
    public ResetPasswordThrActivity ActivityResetPassword;
    public ShareActivity ActivityShare;
    public SharedPreferences SharedPref;
    /**
     * Base for the news and promotion pages. selectHost swaps it for non-China builds and
     * setWebSite overrides it outright.
     */
    public String AppWebSite = "https://app.cn-service.example:13000";
    /**
     * Per-install values sent with requests: channel from the manifest, app version name and code,
     * device id, and the session cookie captured when init succeeds.
     */
    private SDKSetting settings;
    /**
     * Account data as last returned by the server. isLogin looks only at its OpenID, and success
     * callbacks replace the whole object with the parsed response.
     */
    private SGMember member;
    /**
     * Used by every asynchronous GET and POST. initSDK also reads the Set-Cookie header from it
     * after the init response arrives.
     */
    private WebApiUtility webApi;
    /**
     * Used only by the blocking fetchResultCode, apart from the instance the async tasks share.
     */
    private WebApiUtility resultApi;
    private final String logTag = "SGSDK";
    /**
     * Protocol version sent as the version parameter of the init request and returned by
     * getVersion.
     */
    private String version = "1003";
    /**
     * Base for every API path. selectHost may replace it before init, and setHost changes it only
     * while logged out.
     */
    private String host = "https://api.cn-service.example:12000";
    private SGListener listener;
    /**
     * At most one loading dialog is tracked. Whichever of onResult, onCancelled, openWebView or
     * stopLoading runs next dismisses and clears it. The native login() refuses to start while it
     * is non-null.
     */
    private ProgressDialog progressDialog;
    private ViewGroup rootView;
    private ViewGroup webRoot;
    private ImageView closeButton;
    private ImageView kidWidget;
    private CookieManager cookieManager;
    /**
     * Set by openWebView when the web screen hands itself over. It is cleared by closeWebView and
     * onDestroy, and webViewAlife reports whether it is set.
     */
    private SGWebActivity webActivity = null;
    private WebView webView;
    /**
     * Five-second countdown that snaps the widget to an edge when it ends. It is cancelled on
     * touch-down and on hide, and restarted after placement and after a drag.
     */
    private CountDownTimer hideTimer;
    public Activity mCallerActivity;
    private Handler handler;
    /**
     * Last request started. A new request cancels it if it is still pending or running, which
     * fires onCancelled instead of that request's callback.
     */
    private AsyncTask webTask;
    private Toast toast;
    private PurchaseUtility iabUtility;
    private WXPayment wxPayment;
    /**
     * Read by the runnable that showWidgetLocation posts, not captured per call. If two calls
     * queue before either runs, both use the latest name.
     */
    private String widgetLocationName;
    /**
     * Anchor used when a login, signup or reset succeeds and autoShowWidget is on.
     */
    private EWidgetLocation defaultWidgetLocation = EWidgetLocation.Left;
    private boolean inited = false;
    /**
     * These three switches can be changed by the public setters only when pureWeChat is off.
     * setupContext forces them all false when it is on.
     */
    private boolean autoShowWidget = true;
    private boolean openKidAfterUnlock = true;
    private boolean openKidWhenNoKid = false;
    /**
     * When true, account screens are pages loaded in SGWebActivity instead of native activities,
     * and init tells the server so through the useweb parameter.
     */
    private boolean useWebView = false;
    /**
     * -1 means decide from the channel in isChinaVersion, 0 forces the global build and 1 forces
     * the China build. setChinaVersion writes 0 or 1.
     */
    private int chinaVersionFlag = -1;
    /**
     * The share fields are filled by showShare and read later by weChatShare, because the share
     * screen is started without extras.
     */
    String shareTitle;
    String shareText;
    int shareMode;
    int shareLevel;
    private byte[] shareImage;
    /**
     * Handed to the WeChat payment call through getPayType. The shown code sets it only through
     * setPayType.
     */
    private int payType;
    /**
     * Set by parseOptions when the manifest OPTIONS list contains PureWeChat. It turns off the
     * widget and the automatic child screen, and is passed to the login screen.
     */
    private boolean pureWeChat;
    private String language;
    private String gameKey;
    /**
     * Holds the wechatId value from the WeChat login callback, not its openId. It is later passed
     * to loginByWechat or sendLinkSocial.
     */
    private String wechatOpenId;
    private String wechatAccessToken;
    private String fbFansPageId;
    private boolean fbLiked = false;
    /**
     * Cleared when a login or signup UI is opened. resetLoginFlag sets it back and emits
     * SGSDK_LOGIN_SEQUENCE_ENDED only on that transition, so one sequence reports its end once.
     */
    private boolean loginFlag = true;
    private boolean showHintEnabled = true;
    /**
     * Counts completed responses of the five-argument verifySession, starting at 1.
     */
    int verifyCount = 1;
    /**
     * Order id kept from pay() so the later client-done report after a WeChat payment can name the
     * order.
     */
    String orderId = "";
    private List<Account> accounts;
    /**
     * Queue read by the batch sendSignup chain at position accountIndex.
     */
    private List<Account> pendingAccounts;
    int sessionCount;
    int accountIndex;
    /**
     * Set to WeChatLogin when a web page asks for WeChat login. onDestroy starts that login once
     * the web screen has gone, then clears the value.
     */
    private String pendingAction;
    /**
     * Sets instance here too, so code running inside the constructor chain already sees the
     * singleton. The language starts as en until init or changeLanguage picks another.
     */
    private SGSDK() {
        accounts = new ArrayList<Account>();
        pendingAccounts = new ArrayList<Account>();
        language = "en";
        fbFansPageId = "";
        sessionCount = 0;
        accountIndex = 0;
        instance = this;
        settings = new SDKSetting();
        member = new SGMember();
        webApi = new WebApiUtility();
        resultApi = new WebApiUtility();
        // Process-wide WebView cookie store, used by launchWebView to hand the session cookie to
        // server pages before loading them.
        cookieManager = CookieManager.getInstance();
    }

    /**
     * Eight anchors that placeWidget maps to the corners, edge midpoints and centre lines of a
     * Bound.
     */
    public enum EWidgetLocation {Top, Bottom, Left, Right, TopLeft, TopRight, BottomLeft, BottomRight}

    /**
     * Creates the instance lazily on first use. Before that, the reflection lookup sets k to true
     * when a declared field named k is found and leaves it false on NoSuchFieldException.
     */
    public static SGSDK getInstance() {
        if(instance == null){
            k = false;
            try {
                Field field = SGSDK.class.getDeclaredField("k");
                if(field != null){
                    k = true;
                }
            } catch (NoSuchFieldException e) {
            }
            instance = new SGSDK();
        }
        return instance;
    }

    public void onPause() {
    }

    public void onResume() {}

    /**
     * Called when the web screen is destroyed. It drops the WebView and close button from the old
     * root and forgets that root, so the next openWebView builds fresh views.
     */
    public void onDestroy() {
        removeWebViews();

        webActivity = null;
        webRoot = null;
        if (pendingAction != null) {
            if (pendingAction.equals("WeChatLogin")) {
                // The WeChat login is posted to the handler created in setupContext, so it starts
                // after this destroy call returns rather than while the web screen is being torn
                // down.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        weChatLogin();
                    }
                });
            }
            // Cleared whether or not the action matched, so an unknown action is dropped instead
            // of repeating on the next destroy.
            pendingAction = null;
        }
    }

    /**
     * Returns true whenever a WebView exists, telling the caller the press was consumed. Inside
     * the page it goes back in history. At the first page it ends the login sequence, reports
     * SGSDK_ERR_WEBPAGE_CLOSED with the current URL and closes the screen.
     */
    public boolean onBackPressed() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                resetLoginFlag();
                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_WEBPAGE_CLOSED, webView.getUrl()));
                closeWebView();
            }
            return true;
        }
        return false;
    }

    /**
     * Two-stage start: setupContext binds the Activity and manifest data, then initSDK asks the
     * server. Success arrives later as SGSDK_INIT_OK through the listener, not from this call.
     * setListener must come first, because this error path and getMetaData's failure path both
     * call the listener.
     */
    public void init(Context context, final String gameKey, final String appSecret) {
        String error = setupContext(context);
        if (error == null) {
            initSDK(gameKey, appSecret);
        } else {
            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_INIT, error));
        }
    }

    /**
     * Binds the context only and makes no server call, so inited stays false and guarded calls
     * keep failing until remoteInit succeeds.
     */
    public void localInit(Context context) {
        String error = setupContext(context);
        if (error == null) {
            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_INIT_OK, "local init OK"));
        } else {
            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_INIT, error));
        }
    }

    /**
     * Refuses with result 9910 when no Activity is bound yet, a member is logged in, or init
     * already succeeded. Otherwise it runs the same server init as init().
     */
    public void remoteInit(final String gameKey, final String appSecret) {
        if (mCallerActivity == null || isLogin() || inited) {
            listener.onCallBack(new SGListenerResult(9910, "remote initialization failed", null, null));
        } else {
            initSDK(gameKey, appSecret);
        }
    }

    /**
     * Succeeds only while logged out and only for a non-null host different from the current one.
     * It then clears inited, so guarded calls fail until init runs again against the new host.
     * Passing the current host returns false and keeps inited.
     */
    public boolean setHost(String newHost) {
        if (!isLogin() && newHost != null && !newHost.equals(host)) {
            host = newHost;
            inited = false;
            return true;
        }
        return false;
    }

    /**
     * Releases the billing helper and the WeChat helper if either was created. Neither field is
     * cleared, so later use still sees the disposed objects.
     */
    public void cleanUp() {
        if (iabUtility != null) {
            iabUtility.dispose();
        }
        if (wxPayment != null) {
            wxPayment.cleanUp();
        }
    }

    /**
     * Web mode opens the parental-lock page. Native mode starts the lock screen unless one is
     * already open. Nothing happens before init or without a bound Activity.
     */
    public void parentalLock() {
        if (checkInit() && mCallerActivity != null) {
            if (useWebView) {
                startWebActivity("/parental-lock");
            } else if (ActivityParentalLock == null) {
                Intent intent = new Intent(mCallerActivity, ParentalLockActivity.class);
                mCallerActivity.startActivity(intent);
            }
        }
    }

    /**
     * Reports SGSDK_Parental_Lock_OK to the listener. Nothing in this class calls it.
     */
    public void sendParentalLockOK() {
        listener.onCallBack(new SGListenerResult(SGConst.SGSDK_Parental_Lock_OK, "ok"));
    }

    public boolean isOpenMyKidAfterUnlock() {
        return openKidAfterUnlock;
    }

    /**
     * Builds the widget if needed, then defers placement to the widget's message queue. By the
     * time the runnable runs, the freshly added view has had a chance to be measured.
     */
    public void showWidgetLocation(final String locationName) {
        if (checkInit()) {
            showKidWidget();
            if (kidWidget != null) {
                widgetLocationName = locationName;
                kidWidget.post(new Runnable() {
                    @Override
                    public void run() {
                        EWidgetLocation location = EWidgetLocation.Left;
                        // Matches the stored name exactly and case-sensitively. Any other text,
                        // for example top, keeps the Left default.
                        switch (widgetLocationName) {
                            case "Top":
                                location = EWidgetLocation.Top;
                                break;
                            case "Bottom":
                                location = EWidgetLocation.Bottom;
                                break;
                            case "Left":
                                location = EWidgetLocation.Left;
                                break;
                            case "Right":
                                location = EWidgetLocation.Right;
                                break;
                            case "TopLeft":
                                location = EWidgetLocation.TopLeft;
                                break;
                            case "TopRight":
                                location = EWidgetLocation.TopRight;
                                break;
                            case "BottomLeft":
                                location = EWidgetLocation.BottomLeft;
                                break;
                            case "BottomRight":
                                location = EWidgetLocation.BottomRight;
                                break;
                            default:
                                break;
                        }

                        kidWidget.setVisibility(View.VISIBLE);
                        // Placed without animation against the inner bound, so the whole widget
                        // stays on screen. The countdown then starts the later snap to an edge.
                        moveWidgetTo(location, instance.computeBound(instance.kidWidget), false);
                        hideTimer.start();
                    }
                });
            }
        }
    }

    /**
     * Same as showWidgetLocation but with an enum and placed at once rather than posted. Callers
     * after login use defaultWidgetLocation.
     */
    public void showWidget(EWidgetLocation location) {
        if (checkInit()) {
            showKidWidget();
            if (kidWidget != null) {
                kidWidget.setVisibility(View.VISIBLE);
                moveWidgetTo(location, computeBound(kidWidget), false);
                hideTimer.start();
            }
        }
    }

    /**
     * Only changes the local face and re-downloads the image. The server is not told, and nothing
     * loads while the widget does not exist.
     */
    public void updateWidget(String face) {
        member.KidFace = face;
        loadKidFace();
    }

    /**
     * Posted to the widget's queue so it is ordered after any pending placement. The countdown is
     * cancelled so the hidden widget does not snap afterwards.
     */
    public void hideWidget() {
        if (kidWidget != null) {
            kidWidget.post(new Runnable() {
                @Override
                public void run() {
                    kidWidget.setVisibility(View.INVISIBLE);
                    hideTimer.cancel();
                }
            });
        }
    }

    public String getDefaultLanguage() {
        Log.d(logTag, "getDefaultLanguage:--mDefaultLanguage: "+language);
        return language;
    }

    /**
     * Only acts in native mode, because web pages get the language through the clang call instead.
     * zh-cn, zh-tw and zh-hk map to Chinese locales, and any other code, for example ja, falls
     * back to Locale.US.
     */
    public void applyContextLanguage(Context context, String language) {
        Log.d(logTag, "applyContextLanguage:--lang: " + language);


        if (!useWebView) {
            // 应用程序设置了语言，使用此语言更换本次界面的语言
            Locale locale;

            if(language.equals("zh-cn")){
                locale = Locale.SIMPLIFIED_CHINESE;
            } else if(language.equals("zh-tw")){
                locale = Locale.TRADITIONAL_CHINESE;
            }else if(language.equals("zh-hk")){
                locale = new Locale("zh", "HK");
            }else {
                locale = Locale.US;
            }

            Log.d(logTag, "applyContextLanguage:--Locale: " + locale.toString());
            LocaleUtils.setUserSetLocale(context, locale);
        }
    }

    /**
     * Stores the new code first so later news and promotion URLs carry it. The web-mode success is
     * reported only after the server answers the clang request. Native mode applies the locale to
     * the caller Activity and reports at once.
     */
    public void changeLanguage(final String newLanguage) {
        language = newLanguage;
        if (useWebView) {
            callWebAPI(host + "/?clang=" + language, new webAPICallBack() {
                @Override
                public void onCallBack(final String ret) {
                    listener.onCallBack(new SGListenerResult(SGConst.SGSDK_CHANGE_LANGUAGE_OK, "ok"));
                }
            });
        } else {
            applyContextLanguage(mCallerActivity, language);
            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_CHANGE_LANGUAGE_OK, "ok"));
        }
    }

    /**
     * Logged in means a member exists with a non-empty OpenID. Token alone does not count, which
     * is why logout can keep the token while logging out.
     */
    public boolean isLogin() {
        return (member != null && member.OpenID != null && !"".equals(member.OpenID));
    }

    public boolean isInit() {
        return inited;
    }

    public void setPayType(int type) {
        payType = type;
    }

    public void useWebView(boolean flag) {
        useWebView = flag;
    }

    /**
     * With the flag at -1, the googleplay, lemian and zhiguan channels count as global and all
     * others as China. For example, channel googleplay returns false, and after
     * setChinaVersion(true) it returns true whatever the channel.
     */
    public boolean isChinaVersion() {
        boolean isGlobal = false;
        String channel = "";

        switch (chinaVersionFlag) {
            case 0:
                isGlobal = true;
                break;
            case 1:
                isGlobal = false;
                break;
            default:
                channel = getChannelID();
                if (channel.equals("googleplay") || channel.equals("lemian") || channel.equals("zhiguan")) {
                    isGlobal = true;
                } else {
                    isGlobal = false;
                }
                break;
        }

        return (!isGlobal);
    }

    /**
     * Requires init and a logged-in member, each failure being reported by its check. The channel
     * string picks Google billing or WeChat; any other value reports
     * SGSDK_PAY_GOOGLE_SDK_CHANNEL_ERROR.
     */
    public void pay(final SGPayRequest request) {
        if (checkInit() && checkLogin()) {
            if (request.PaymentChannel.equals("GooglePay")) {
                // Only the exact method managed makes a one-time purchase; every other value,
                // including an empty one, is treated as a subscription.
                if (request.PaymentMethod.equals("managed")) {
                    purchaseGoogleIAP(request);
                } else {
                    subscribeGoogleIAP(request);
                }
            } else if(request.PaymentChannel.equals("WeChat")){
                wxPayment = WXPayment.getInstance(mCallerActivity);
                // Kept on the instance because the payment result callback builds a new request
                // and needs this order id for the client-done report.
                this.orderId = request.OrderID;
                // The caller's app id and package fields are overwritten with the plugin's values
                // before the request is sent.
                request.WeChatAppID = wxPayment.getPluginPackageId();
                request.package_name = wxPayment.getPluginPackage();

                startWeChatPayment(request);
            } else {
                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_GOOGLE_SDK_CHANNEL_ERROR, "Android SDK payment channel error. "));
            }
        }
    }

    public String getVersion() {
        return version;
    }

    /**
     * Like the other string getters below, returns an empty string rather than null when there is
     * no member or the field is unset.
     */
    public String getArea() {
        return (member != null && member.Area != null) ? member.Area : "";
    }

    /**
     * -1 means no member. Otherwise the member's index is returned unchecked, unlike getKidName
     * which checks the range.
     */
    public int getKidIndex() {
        return (member == null) ? -1 : member.KidIndex;
    }

    /**
     * Returns the init cookie whenever a member object exists, logged in or not.
     */
    public String getCookie() {
        return (member != null) ? settings.cookie : null;
    }

    /**
     * Index is checked against the list, so an index of -1 or past the end gives an empty name
     * instead of an exception.
     */
    public String getKidName() {
        return (member != null && member.Children != null && member.KidIndex >= 0 && member.KidIndex < member.Children.size()) ?
                member.Children.get(member.KidIndex).Name : "";
    }

    /**
     * Hands back the member's own list, not a copy, so changes by the caller show up in the SDK's
     * data.
     */
    public List<SGChild> getChildren() {
        return (member != null && member.Children != null) ? member.Children : null;
    }

    public String getKidFace() {
        return (member != null && member.KidFace != null) ? member.KidFace : "";
    }

    public String getEmail() {
        return (member != null && member.EMail != null) ? member.EMail : "";
    }

    public String getPhone() {
        return (member != null && member.Phone != null) ? member.Phone : "";
    }

    public String getSessionID() {
        return (member != null && member.SessionID != null) ? member.SessionID : "";
    }

    public String getToken() {
        return (member != null && member.Token != null) ? member.Token : "";
    }

    public String getOpenID() {
        return (member != null && member.OpenID != null) ? member.OpenID : "";
    }

    public String getFBID() {
        return (member != null && member.FBID != null) ? member.FBID : "";
    }

    public String getWeChatID() {
        return (member != null && member.WeChatID != null) ? member.WeChatID : "";
    }

    /**
     * Loads the channel from the manifest on first use if setupContext has not set it. A missing
     * bundle yields getMetaData's descriptive text, and a missing key yields null, which turns
     * into an empty string here.
     */
    public String getChannelID() {
        if (settings == null) {
            settings = new SDKSetting();
        }

        if (settings.channelId == "") {
            settings.channelId = getMetaData("SDKChannel");
        }

        return (settings != null && settings.channelId != null) ? settings.channelId : "";
    }

    /**
     * This setter and the two below are ignored in pure WeChat mode, so the values forced off in
     * setupContext stay off.
     */
    public void autoShowWidget(boolean isOpen) {
        if(!pureWeChat){
            autoShowWidget = isOpen;
        }
    }

    public void openMyKidAfterUnlock(boolean isOpen){
        if(!pureWeChat){
            openKidAfterUnlock = isOpen;
        }
    }

    public void openMyKidWhenNoKid(boolean isOpen){
        if(!pureWeChat){
            openKidWhenNoKid = isOpen;
        }
    }

    /**
     * The four values are put into the query as given, without URL encoding, so they must already
     * be safe in a query string. The response goes through handleResult, which sends its Code and
     * Message to the listener.
     */
    public void verifySession(String gameKey, String token, String openid, String sign) {
        if (checkInit()) {
            String uri = host + "/verifysession?gamekey=" + gameKey + "&sessionid=" + token + "&openid=" + openid + "&sign=" + sign;
            callWebAPI(uri,
                    new webAPICallBack() {
                        public void onCallBack(final String ret) {
                            handleResult(ret);
                        }
                    });
        }
    }

    /**
     * Same request as the four-argument form. The callback also raises verifyCount once the result
     * has been handled. The verifyCode argument is not sent.
     */
    public void verifySession(String game, String token, String openId, String sign,String verifyCode) {
        new Date();

        if(checkInit()){
            String   uri = host + "/verifysession?gamekey=" + game + "&sessionid=" + token  + "&openid=" + openId + "&sign=" + sign;
            callWebAPI(uri, new webAPICallBack() {
                @Override
                public void onCallBack(String ret) {
                    handleResult(ret);
                    new Date();
                    buildSessionString().indexOf(",token=");
                    verifyCount++;
                }
            });
        }else
        {  Log.d(logTag,"【2FAIL】TEST__SGSDK Login verifySession: startTime: checkInit FAIL");}

    }


    /**
     * Uses the Facebook SDK's cached access token; a null token means no Facebook session.
     */
    public boolean isFBLogin() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Logs out of Facebook only when a token exists. The SDK member session is untouched.
     */
    public void FBlogout(){
        if(isFBLogin()){
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Web mode opens the page even when logged out. Native mode opens the child screen only for a
     * logged-in member and otherwise starts login.
     */
    public void myKid() {
        if (checkInit() && mCallerActivity != null) {
            if (useWebView) {
                startWebActivity("/my-kid");
            } else if (isLogin()) {
                if (ActivityMyKid == null) {
                    Intent intent = new Intent(mCallerActivity, MyKidActivity.class);
                    mCallerActivity.startActivity(intent);
                }
            } else {
                login();
            }
        }
    }

    public void myAccount() {
        if (checkInit() && mCallerActivity != null) {
            if (useWebView) {
                startWebActivity("/my-account");
            } else if (isLogin()) {
                if(ActivityMyAccount == null) {
                    Intent intent = new Intent(mCallerActivity, MyAccountActivity.class);
                    mCallerActivity.startActivity(intent);
                }
            } else {
                login();
            }
        }
    }

    /**
     * Only web mode has a selection page. Native mode reports result 1502 to the listener.
     */
    public void selectKid() {
        if (useWebView) {
            startWebActivity("/select-kid");
        } else {
            listener.onCallBack(new SGListenerResult(1502, "not implemented"));
        }
    }

    /**
     * Clears loginFlag in both modes so that closing the UI later emits the sequence-ended event.
     * Unlike login(), there is no init check here, and native mode needs mCallerActivity set.
     */
    public void signUp() {
        if (useWebView) {
            loginFlag = false;
            startWebActivity("/signup");
        } else if (ActivityCreate == null) {
            loginFlag = false;
            Intent intent = new Intent(mCallerActivity, SignupThrActivity.class);
            mCallerActivity.startActivity(intent);
        }
    }

    /**
     * Starts the login manager screen unless it is already open. Unlike login(), it does not
     * consult useWebView.
     */
    public void openLogin() {
        if (checkInit() && mCallerActivity != null) {
            if (ActivityLoginMgr == null) {
                Intent intent = new Intent(mCallerActivity, LoginMgrActivity.class);
                mCallerActivity.startActivity(intent);
            }
        }
    }

    /**
     * Starts the Facebook link screen unless one is open. There is no init check, and
     * mCallerActivity must already be set.
     */
    public void linkFB() {
        if(ActivityLinkFB == null)
        {
            Intent intent = new Intent(mCallerActivity, LinkFBActivity.class);
            mCallerActivity.startActivity(intent);
        }
    }

    /**
     * In native mode a second call is ignored while the loading dialog is still showing. The
     * dialog is dismissed by the next request's onResult or onCancelled, or by stopLoading.
     */
    public void login() {
        if (checkInit() && mCallerActivity != null) {
            if (useWebView) {
                loginFlag = false;
                startWebActivity("/login");
            } else if (ActivityLogin == null && progressDialog == null) {
                loginFlag = false;
                progressDialog = ProgressDialog.show(mCallerActivity, "", "Loading", false);
                Intent intent = new Intent(mCallerActivity, LoginThrActivity.class);
                // The login screen receives the pure-WeChat flag as an Intent extra.
                intent.putExtra("PureWeChat",pureWeChat);
                mCallerActivity.startActivity(intent);
            }
        }
    }

    /**
     * Runs the same WeChat flow as login. weChatLogin decides between logging in and linking by
     * whether the login screen is open when the profile arrives.
     */
    public void linkWeChat() {
        getInstance().weChatLogin();
    }
    // 获取userid
    public void openId() {
        // Reads the OpenID from the response and reports it as result 251 with the raw JSON. A
        // reply without OpenID goes to reportError.
        if (checkInit() && checkLogin()) {
            String url = host + "/openid";
            callWebAPI(url, new webAPICallBack() {
                public void onCallBack(String jsonObj) {
                    try {
                        JSONObject obj = new JSONObject(jsonObj);
                        String userId = obj.getString("OpenID");
                        listener.onCallBack(new SGListenerResult(251, "Check data for openId value.", userId, jsonObj));
                    } catch (JSONException e) {
                        reportError("openId", jsonObj, e);
                    }
                }
            });
        }
    }

    public void gameStart() {
        // Only the server's Code and Message are passed on; the member is not changed.
        if (checkInit() && checkLogin()) {
            String url = host + "/gamestart";
            callWebAPI(url, new webAPICallBack() {
                public void onCallBack(final String ret) {
                    handleResult(ret);
                }
            });
        }
    }

    /**
     * Skips the init and login checks and blocks on the calling thread through fetchResultCode. It
     * returns false on any failure, because the code is -1 then.
     */
    public boolean gameStartRaw() {
        String url = host + "/gamestart";
        int code = fetchResultCode(url);

        return (code == SGConst.SGSDK_GAMESTART_OK);
    }

    public void gameStop() {
        if (checkInit() && checkLogin()) {
            String url = host + "/gamestop";
            callWebAPI(url, new webAPICallBack() {
                public void onCallBack(final String ret) {
                    handleResult(ret);
                }
            });
        }
    }

    /**
     * Mirror of gameStartRaw for the stop endpoint, with the same blocking and the same -1 on
     * failure.
     */
    public boolean gameStopRaw() {
        String url = host + "/gamestop";
        int code = fetchResultCode(url);

        return (code == SGConst.SGSDK_GAMESTOP_OK);
    }

    public void forgetPassword() {
        // Needs init but not login, since the flow is for members who cannot sign in.
        if (checkInit() && mCallerActivity != null) {
            if (useWebView) {
                startWebActivity("/forgot-password");
            } else if(ActivityForgotPassword == null){
                Intent intent = new Intent(mCallerActivity, FindPassThrActivity.class);
                mCallerActivity.startActivity(intent);
            }
        }
    }

    public void changePassword() {
        // Web mode goes straight to the page. Native mode requires login first and otherwise
        // starts login.
        if (checkInit() && mCallerActivity != null) {
            if (useWebView) {
                startWebActivity("/change-password");
            } else if (isLogin()) {
                if(ActivityChangePassword == null) {
                    Intent intent = new Intent(mCallerActivity, ChangePasswordActivity.class);
                    mCallerActivity.startActivity(intent);
                }
            } else {
                login();
            }
        }
    }

    /**
     * Builds the page from AppWebSite, the game key, channel, app version name and current
     * language, and opens it as an outside page in the SDK web screen.
     */
    public void news() {
        startOutsideWeb(mCallerActivity, AppWebSite + "/news?gamekey=" + gameKey + "&channel=" + settings.channelId + "&version=" + settings.versionName + "&language=" + language);
    }

    /**
     * Same as news() but for the promotion path.
     */
    public void promotion() {
        startOutsideWeb(mCallerActivity, AppWebSite + "/promotion?gamekey=" + gameKey + "&channel=" + settings.channelId + "&version=" + settings.versionName + "&language=" + language);
    }

    public void logout() {
        // The local state is changed only after the server answers. A network failure is reported
        // as a call error and leaves the member logged in.
        if (checkInit() && checkLogin()) {
            String url = host + "/logout";
            callWebAPI(url, new webAPICallBack() {
                public void onCallBack(final String ret) {
                    // keep the token
                    String token = member.Token;
                    member = null;
                    member = new SGMember();
                    member.Token = token;

                    // Runs after the member is replaced, so a listener that queries the SDK during
                    // the callback already sees the logged-out state.
                    handleResult(ret);
                    if (kidWidget != null) {
                        // Resets the widget to the bundled default image so the old child's face
                        // is not shown before hiding.
                        kidWidget.setImageResource(R.drawable.kid0);
                    }
                    hideWidget();

                    // Open account and child screens are finished because they belong to the
                    // logged-out member.
                    if (ActivityMyAccount != null){
                        ActivityMyAccount.finish();
                    }

                    if(ActivityMyKid != null){
                        ActivityMyKid.finish();
                    }
                }
            });
        }
    }

    /**
     * Lets a native screen end the login sequence the same way the web close button does, and
     * reports SGSDK_ERR_WEBPAGE_CLOSED without a URL.
     */
    public void onSDKUIClosed() {
        resetLoginFlag();
        listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_WEBPAGE_CLOSED, "UI closed", null, null));
    }

    /**
     * Forwards billing results to the IAP helper. It returns false when billing was never
     * initialised, so the caller handles the result itself.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabUtility != null) {
            return iabUtility.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    public void consumePurchasedItems() {
        // Nothing is reported here if billing init or the inventory query fails. initIAP reports
        // the init failure, and an inventory failure stays silent.
        if (checkInit() && checkLogin()) {
            initIAP(new InitIAPCallback() {
                @Override
                public void onInitFinished(boolean ok, String msg) {
                    if (ok) {
                        iabUtility.getInventory(new PurchaseUtility.GetInventoryCallback() {
                            @Override
                            public void onGetInventoryFinished(boolean ok, String msg, IabResult result, Inventory inv) {
                                if (ok) {
                                    List<Purchase> purchases = inv.getAllPurchases();
                                    if (purchases.size() == 0) {
                                        listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_GOOGLE_RESTORE_NOTHING, "Google IAP: nothing to restore."));
                                    } else {
                                        int count = 0;
                                        for (final Purchase p : purchases) {
                                            // Only one-time items of type inapp are consumed;
                                            // subscriptions in the inventory are skipped.
                                            if (p.getItemType().equals("inapp")) {
                                                count++;
                                                iabUtility.consume(p, new PurchaseUtility.ConsumeCallback() {
                                                    @Override
                                                    public void onConsumeFinished(boolean ok, String msg, IabResult result, Purchase purchase) {
                                                        if (ok) {
                                                            // One RESTORE_OK event is sent per item consumed. A
                                                            // failed consume sends nothing.
                                                            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_GOOGLE_RESTORE_OK, "Google IAP: purchase restored: " + p.getSku()));
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                        // Covers an inventory holding only subscriptions. For
                                        // example, with one subscription and no inapp items, count
                                        // stays 0 and nothing-to-restore is reported, just as for
                                        // an empty inventory.
                                        if (count == 0) {
                                            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_GOOGLE_RESTORE_NOTHING, "Google IAP: nothing to restore."));
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public void getOrder(final String orderId, String gameKey, String openId, String sign) {
        // A POST with an empty body; all parameters travel unencoded in the query string. The
        // response is parsed as SGPayResponse and its raw JSON is attached.
        if (checkInit() && checkLogin()) {
            String url = host + "/getorder?orderid=" + orderId + "&gamekey=" + gameKey + "&openid=" + openId + "&sign=" + sign;
            postWebAPI(url, "", new webAPICallBack() {
                public void onCallBack(final String ret) {
                    try {
                        SGPayResponse result = new Gson().fromJson(ret, SGPayResponse.class);
                        result.rawJson = ret;
                        listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                    } catch (Exception e) {
                        reportError("getOrder", ret, e);
                    }
                }
            });
        }
    }

    public void sendConfirmCode(Activity activity, String account, String area) {
        // An empty account sends nothing and reports nothing. A loading dialog appears only when
        // an Activity is given.
        if (!account.equals("")) {
            if (activity != null) {
                progressDialog = ProgressDialog.show(activity, "", "Loading", false);
            }

            JSONObject obj = new JSONObject();
            try {
                if (account.contains("@") && account.contains(".")) {
                    obj.put("email", account);
                } else {
                    obj.put("phone", account);
                    obj.put("area", area);
                }
            } catch (JSONException e) {
            }

            postWebAPI(host + "/confirm-code", obj.toString(), new webAPICallBack() {
                @Override
                public void onCallBack(String ret) {
                    try {
                        // Parsed as a member object only to read Code and Message. The hint is
                        // shown whatever the outcome.
                        SGMember result = new Gson().fromJson(ret, SGMember.class);
                        showHint(mCallerActivity, result.Message);
                        listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                    } catch (Exception e) {
                        reportError("sendConfirmCode", ret, e);
                    }
                }
            });
        }
    }

    public void sendSignup(Activity activity, final String account, final String password, final String code, final String area) {
        // The WeChat helper is obtained up front for the bound Activity, before the signup request
        // is built.
        wxPayment = WXPayment.getInstance(mCallerActivity);
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, "", "Loading", false);
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("pw", password);
            obj.put("verifypw", password);

            // Unlike sendConfirmCode, the account type here follows area. A non-empty area sends
            // the account as a phone number, and an empty area sends it as an email.
            if (!area.equals("")) {
                obj.put("phone", account);
                obj.put("area", area);
            } else {
                obj.put("email", account);
            }
        } catch (JSONException e) {
        }

        postWebAPI(host + "/signup", obj.toString(), new webAPICallBack() {
            @Override
            public void onCallBack(String ret) {
                try {
                    SGMember result = new Gson().fromJson(ret, SGMember.class);

                    // On success the response becomes the member, the widget is shown if enabled,
                    // and every open sign-in screen is closed before the child screen may open.
                    if (result.Code == SGConst.SGSDK_SIGNUP_OK) {
                        member = result;
                        if (autoShowWidget) {
                            showWidget(defaultWidgetLocation);
                            loadKidFace();
                        }
                        if (ActivityCreate != null) {
                            ActivityCreate.finish();
                        }
                        if (ActivityLogin != null) {
                            ActivityLogin.finish();
                        }
                        if (ActivityLoginMgr != null){
                            ActivityLoginMgr.finish();
                        }
                        openMyKidIfNeeded();
                    } else {
                        showHint(mCallerActivity, result.Message);
                    }

                    // The listener gets the server's code whether signup succeeded or not. A reply
                    // that Gson cannot read goes to reportError instead.
                    listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));

                } catch (Exception e) {
                    reportError("sendSignup", ret, e);
                }
            }
        });
    }

    // Batch account register
     public void sendSignup(final String account, final String password, String code, final String  area) {

        // Batch variant without UI. It sends one signup and, from its callback, starts the next
        // entry of pendingAccounts.
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("pw", password);
            obj.put("verifypw", password);

            if (!area.equals("")) {
                obj.put("phone", account);
                obj.put("area", area);
            } else {
                obj.put("email", account);
            }
        } catch (JSONException e) {
        }

        postWebAPI(host + "/signup", obj.toString(), new webAPICallBack() {
            @Override
            public void onCallBack(String ret) {
                try {
                    Log.d(logTag,"CCCCCCphone: "+account);
                    SGMember result = new Gson().fromJson(ret, SGMember.class);

                    if (result.Code == SGConst.SGSDK_SIGNUP_OK) {
                        member = result;
                        if (autoShowWidget) {
                            showWidget(defaultWidgetLocation);
                            loadKidFace();
                        }
                        if (ActivityCreate != null) {
                            ActivityCreate.finish();
                        }
                        if (ActivityLogin != null) {
                            ActivityLogin.finish();
                        }
                        if (ActivityLoginMgr != null){
                            ActivityLoginMgr.finish();
                        }
                        openMyKidIfNeeded();
                    } else {
                        showHint(mCallerActivity, result.Message);
                    }

                    listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));

                } catch (Exception e) {
                    reportError("sendSignup", ret, e);
                }
                // Runs after each response, success or failure, so the list is signed up one
                // request at a time. For example, with three pending accounts and accountIndex 0,
                // two more calls follow, for indexes 1 and 2, and the chain stops at the last
                // index.
                if(accountIndex < pendingAccounts.size()-1) {
                    accountIndex++;
                    Account myAccount = new Account(pendingAccounts.get(accountIndex).account, pendingAccounts.get(accountIndex).area);
                    sendSignup(myAccount.account,myAccount.area,"123456","+86");
                }
            }
        });
    }

    public void sendLogin(Activity activity, String account, String password, String area) {
        // Obtains the WeChat helper for the bound Activity before sending, the same as sendSignup.
        wxPayment = WXPayment.getInstance(mCallerActivity);
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, "", "Loading", false);
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("account", account);
            obj.put("password", password);
            // area is added only when non-empty, so email logins send just account and password.
            if (!area.equals("")) {
                obj.put("area", area);
            }
        } catch (JSONException e) {
        }

        postWebAPI(host + "/login", obj.toString(), new webAPICallBack() {
            @Override
            public void onCallBack(String ret) {
                try {
                    SGMember result = new Gson().fromJson(ret, SGMember.class);
                    if (result.Code == SGConst.SGSDK_LOGIN_OK) {
                        member = result;
                        if (autoShowWidget) {
                            showWidget(defaultWidgetLocation);
                            loadKidFace();
                        }
                        if (ActivityLoginMgr != null) {
                            ActivityLoginMgr.finish();
                        }
                        if (ActivityLogin != null) {
                            ActivityLogin.finish();
                        }
                        openMyKidIfNeeded();
                    } else if (result.Code == SGConst.SGSDK_RSTPASSWD_OPEN) {
                        Intent intent = new Intent(mCallerActivity, ResetPasswordThrActivity.class);
                        intent.putExtra("account",account);
                        intent.putExtra("area",area);
                        mCallerActivity.startActivity(intent);
                    } else {
                        showHint(mCallerActivity, result.Message);
                    }

                    // The listener gets the code in every branch, including the reset case.
                    listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                } catch (Exception e) {
                    reportError("sendLogin", ret, e);
                }
            }
        });
    }

    /**
     * accountType FBID posts to the Facebook link path and WeChatID to the WeChat link path. Any
     * other type still posts to the Facebook path, carrying only Name.
     */
    public void sendLinkSocial(Activity activity, String accountType, String accountId, String name) {
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, "", "Loading", false);
        }

        String url = "/link-fb";
        JSONObject obj = new JSONObject();
        try {
            obj.put("Name", name);
            if (accountType.equals("FBID")) {
                obj.put("FBID", accountId);
            } else if (accountType.equals("WeChatID")) {
                obj.put("WeChatID", accountId);
                url = "/link-wechat";
            }
        } catch (JSONException e) {
        }

        postWebAPI(host + url, obj.toString(), new webAPICallBack() {
            @Override
            public void onCallBack(String ret) {
                try {
                    SGMember result = new Gson().fromJson(ret, SGMember.class);
                    // Success replaces the member with the response, so the linked id appears in
                    // getFBID or getWeChatID, and an open account screen is refreshed.
                    if (result.Code == SGConst.SGSDK_MY_Account_OK) {
                        showHint(mCallerActivity, mCallerActivity.getResources().getString(R.string.String_040));
                        member = result;
                        if(ActivityMyAccount!=null) {
                            ActivityMyAccount.updateUI();
                        }
                    } else {
                        showHint(mCallerActivity, result.Message);
                    }
                    // The Facebook link screen is finished whatever the outcome and the field
                    // cleared, so linkFB can open it again.
                    if(ActivityLinkFB!=null){
                        ActivityLinkFB.finish();
                        ActivityLinkFB = null;
                    }
                    listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                } catch (Exception e) {
                    reportError("sendMyAccount", ret, e);
                }
            }
        });
    }
    public void sendMyAccount(Activity activity, String email, String emailCode, String phone, String phoneCode, String area, String password) {
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, "", "Loading", false);
        }

        JSONObject obj = new JSONObject();
        try {
            // The email and its code go only with a non-empty email, and the phone fields only
            // when both phone and area are non-empty. The password is sent every time.
            if (!email.equals("")) {
                obj.put("email", email);
                obj.put("emailcode", emailCode);
            }
            if (!phone.equals("") && !area.equals("")) {
                obj.put("phone", phone);
                obj.put("phonecode", phoneCode);
                obj.put("area", area);
            }

            obj.put("password", password);
        } catch (JSONException e) {
        }

        postWebAPI(host + "/my-account", obj.toString(), new webAPICallBack() {
            @Override
            public void onCallBack(String ret) {
                try {
                    SGMember result = new Gson().fromJson(ret, SGMember.class);
                    if (result.Code == SGConst.SGSDK_MY_Account_OK) {
                        showHint(mCallerActivity, mCallerActivity.getResources().getString(R.string.String_040));
                        member = result;
                        if(ActivityMyAccount!=null) {
                            ActivityMyAccount.updateUI();
                        }
                    } else {
                        showHint(mCallerActivity, result.Message);
                    }
                    listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                } catch (Exception e) {
                    reportError("sendMyAccount", ret, e);
                }
            }
        });
    }

    public void sendMyKid(Activity activity, String name, String sex, String birthday, String icon, int index) {
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, "", "Loading", false);
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
            obj.put("sex", sex);
            obj.put("birthday", birthday);
            obj.put("face", icon);
            // A negative index leaves the field out of the request; a value of 0 or more is sent.
            if (index >= 0) {
                obj.put("index", index);
            }
        } catch (JSONException e) {
        }

        postWebAPI(host + "/my-kid", obj.toString(), new webAPICallBack() {
            @Override
            public void onCallBack(String ret) {
                try {
                    SGMember result = new Gson().fromJson(ret, SGMember.class);
                    if (result.Code == SGConst.SGSDK_MYKID_OK) {
                        showHint(mCallerActivity, mCallerActivity.getResources().getString(R.string.String_088));
                        member = result;
                        loadKidFace();
                        if(ActivityMyKid != null){
                            // With two or more children the open screen refreshes its list. With
                            // zero or one child it is finished instead.
                            if(member.Children != null && member.Children.size()>1) {
                                ActivityMyKid.setChildren(getChildren(), getKidIndex());
                            }else{
                                ActivityMyKid.finish();
                            }
                        }
                    } else {
                        showHint(mCallerActivity, result.Message);
                    }
                    listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                } catch (Exception e) {
                    reportError("sendMyKid", ret, e);
                }
            }
        });
    }

    public void sendForgotPassword(Activity activity, String account, String area) {
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, "", "Loading", false);
        }

        JSONObject obj = new JSONObject();
        try {
            // This endpoint expects the keys Account and Area capitalised, unlike login and
            // signup.
            obj.put("Account", account);
            if (!area.equals("")) {
                obj.put("Area", area);
            }
        } catch (JSONException e) {
        }

        postWebAPI(host + "/forgot-password", obj.toString(), new webAPICallBack() {
            @Override
            public void onCallBack(String ret) {
                try {
                    SGMember result = new Gson().fromJson(ret, SGMember.class);
                    // Only the reset-sent code closes the screen, after a success hint. Every
                    // other code shows the server message.
                    if (result.Code == SGConst.SGSDK_LOGIN_RESET_PASSWD) {
                        showHint(mCallerActivity, mCallerActivity.getResources().getString(R.string.String_096));
                        if(ActivityForgotPassword != null) {
                            ActivityForgotPassword.finish();
                        }
                    } else {
                        showHint(mCallerActivity, result.Message);
                    }
                    listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                } catch (Exception e) {
                    reportError("sendForgotPassword", ret, e);
                }
            }
        });
    }

    public void sendResetPassword(Activity activity, String password, final String account, final String area) {
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, "", "Loading", false);
        }

        JSONObject obj = new JSONObject();
        try {
            // The new password is sent twice, as pw and verifypw, so the server's confirmation
            // check always matches.
            obj.put("pw", password);
            obj.put("verifypw", password);
        } catch (JSONException e) {
        }

        postWebAPI(host + "/reset-password", obj.toString(), new webAPICallBack() {
            @Override
            public void onCallBack(String ret) {
                try {
                    SGMember result = new Gson().fromJson(ret, SGMember.class);
                    if (result.Code == SGConst.SGSDK_RSTPASSWD_OK) {
                        member = result;
                        if (autoShowWidget) {
                            showWidget(defaultWidgetLocation);
                            loadKidFace();
                        }

                        // After a successful reset, logs in again with the new password and the
                        // account and area captured from the login that asked for the reset.
                        SGSDK.getInstance().sendLogin(mCallerActivity,account,password,area);
                        if (ActivityResetPassword != null) {
                            ActivityResetPassword.finish();
                        }
                    } else {
                        showHint(mCallerActivity, result.Message);
                    }

                    listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                } catch (Exception e) {
                    reportError("sendChangePassword", ret, e);
                }
            }
        });
    }

    /**
     * Two-argument reset that does not log in again. On success it keeps the returned member and
     * closes the reset, login manager and login screens.
     */
    public void sendResetPassword(Activity activity, String password) {
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, "", "Loading", false);
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("pw", password);
            obj.put("verifypw", password);
        } catch (JSONException e) {
        }

        postWebAPI(host + "/reset-password", obj.toString(), new webAPICallBack() {
            @Override
            public void onCallBack(String ret) {
                try {
                    SGMember result = new Gson().fromJson(ret, SGMember.class);
                    if (result.Code == SGConst.SGSDK_RSTPASSWD_OK) {
                        member = result;
                        if (autoShowWidget) {
                            showWidget(defaultWidgetLocation);
                            loadKidFace();
                        }

                        showHint(mCallerActivity,mCallerActivity.getResources().getString(R.string.String_122));
                        if (ActivityResetPassword != null) {
                            ActivityResetPassword.finish();
                        }
                        if(ActivityLoginMgr != null){
                            ActivityLoginMgr.finish();
                        }
                        if(ActivityLogin !=null ){
                            ActivityLogin.finish();
                        }
                    } else {
                        showHint(mCallerActivity, result.Message);
                    }

                    listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                } catch (Exception e) {
                    reportError("sendChangePassword", ret, e);
                }
            }
        });
    }

    // 修改密码
    public void sendChangePassword(Activity activity, String oldPassword, String newPassword) {
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, "", "Loading", false);
        }


        // The new password is sent as both newpw and verifypw. The member is not changed on
        // success.
        JSONObject obj = new JSONObject();
        try {
            obj.put("currentpw", oldPassword);
            obj.put("newpw", newPassword);
            obj.put("verifypw", newPassword);
        } catch (JSONException e) {
        }

        postWebAPI(host + "/change-password", obj.toString(), new webAPICallBack() {
            @Override
            public void onCallBack(String ret) {
                try {
                    SGMember result = new Gson().fromJson(ret, SGMember.class);
                    if (result.Code == SGConst.SGSDK_CHGPASSWD_OK) {
                        showHint(mCallerActivity, mCallerActivity.getResources().getString(R.string.String_122));
                        if(ActivityChangePassword!=null) {
                            ActivityChangePassword.finish();
                        }
                    } else {
                        showHint(mCallerActivity, result.Message);
                    }
                    listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                } catch (Exception e) {
                    reportError("sendChangePassword", ret, e);
                }
            }
        });
    }

    public void weChatShare(int shareScene) {
        // A scene of -1 means the user cancelled in the share screen, so WeChat is not called and
        // only cancel is reported.
        if (shareScene == -1) {
            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_SHARE_WECHAT_CANCEL, "cancelled"));
            return;
        }

        wxPayment = WXPayment.getInstance(mCallerActivity);
        // Uses the image, mode, level, title and text stored earlier by showShare.
        wxPayment.startWeChatShare(shareScene, shareImage, shareMode, shareLevel, shareTitle, shareText, new WXPayment.ShareCallback() {
            @Override
            public void onSharedByWechat(int code, String response) {
                // Only the OK and BAD codes are told apart; every other code, including unknown
                // ones, is reported as a cancel carrying WeChat's response text.
                if (code == SGConst.SGSDK_SHARE_WECHAT_OK) {
                    listener.onCallBack(new SGListenerResult(SGConst.SGSDK_SHARE_WECHAT_OK, "share wechat ok!!"));
                } else if (code == SGConst.SGSDK_SHARE_WECHAT_BAD) {

                    listener.onCallBack(new SGListenerResult(SGConst.SGSDK_SHARE_WECHAT_BAD, response));

                } else {
                    listener.onCallBack(new SGListenerResult(SGConst.SGSDK_SHARE_WECHAT_CANCEL, response));

                }

            }
        });
    }
    public boolean isWidgetVisible() {
        // Visible means created and set VISIBLE. A widget that has never been shown reports false.
        return kidWidget != null && kidWidget.getVisibility() == View.VISIBLE;
    }

    public void setListener(SGListener sgListener) {
        listener = sgListener;
    }

    public void setDefaultWidgetLocation(EWidgetLocation location) {
        defaultWidgetLocation = location;
    }

    /**
     * Rounds to the nearest pixel. For example, 50 dp at density 2.75 gives 137.5 plus 0.5, which
     * truncates to 138 px.
     */
    private int dpToPx(Context ctx, int dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Range of top-left positions that keeps the whole view inside the root. For example, with
     * root 1080x1920 and view 150x150: X1=0, Y1=0, X2=930, Y2=1770, MX=465, MY=885.
     */
    private Bound computeBound(View view) {
        return new Bound(0.0f, 0.0f,
                rootView.getWidth() - view.getWidth(),
                rootView.getHeight() - view.getHeight(),
                rootView.getWidth() / 2 - view.getWidth() / 2,
                rootView.getHeight() / 2 - view.getHeight() / 2
        );
    }

    /**
     * Range that lets the view sit half off-screen. The halves use integer division, so a 151 px
     * view counts 75. With the same 1080x1920 root and a 150 px view, X1=-75, Y1=-75, X2=1005,
     * Y2=1845, and the midpoints stay 465 and 885.
     */
    private Bound computeCenteredBound(View view) {
        float centerX = (view.getWidth() / 2);
        float centerY = (view.getHeight() / 2);

        return new Bound(0.0f - centerX, 0.0f - centerY,
                rootView.getWidth() - centerX,
                rootView.getHeight() - centerY,
                rootView.getWidth() / 2 - centerX,
                rootView.getHeight() / 2 - centerY
        );
    }

    /**
     * For global builds, switches the API host only if it still holds the built-in China default,
     * so a host set by setHost is kept. The web-site base is switched in every global case.
     */
    private void selectHost() {
        if (!isChinaVersion()) {
            if (host == "https://api.cn-service.example:12000") {
                host = "https://gameapi.global-service.example";
            }
            AppWebSite = "https://app.global-service.example";
        }
    }

    /**
     * Returns null on success, or the exception message prefixed with init error. A Context that
     * is not an Activity fails the cast and ends up here.
     */
    private String setupContext(Context context) {
        String error = null;
        try {
            mCallerActivity = (Activity) context;
            rootView = mCallerActivity.getWindow().getDecorView().findViewById(android.R.id.content);

            // The channel is read before selectHost, because selectHost asks isChinaVersion, which
            // decides from the channel when no flag was set.
            settings.channelId = getMetaData("SDKChannel");
            selectHost();

            PackageInfo pInfo = mCallerActivity.getPackageManager().getPackageInfo(mCallerActivity.getPackageName(), 0);
            settings.versionName = pInfo.versionName;
            settings.versionCode = pInfo.versionCode;
            settings.deviceId = GUtils.getDeviceID(mCallerActivity);

            // The handler binds to the calling thread's looper, so setupContext must run on the UI
            // thread for later posts from onDestroy and the WeChat flow to reach it.
            handler = new Handler();

            // Options are parsed before the pure-WeChat override below, so that override sees the
            // manifest value.
            parseOptions();
            if (pureWeChat) {
                autoShowWidget = false;
                openKidAfterUnlock = false;
                openKidWhenNoKid = false;
            }
        } catch (Exception e) {
            error = "init error " + e.getMessage();
        }

        return error;
    }

    /**
     * Falls back to descriptive text rather than empty when no Activity, application info or
     * bundle is available. A key missing from the bundle gives null. Only a thrown exception gives
     * an empty string, and it also reports SGSDK_ERR_ANDROID_METADATA to the listener, which must
     * already be set.
     */
    private String getMetaData(String key) {
        String value = "";
        try {
            if (mCallerActivity != null) {
                ApplicationInfo applicationInfo =
                        mCallerActivity.getPackageManager().getApplicationInfo(mCallerActivity.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle bundle = applicationInfo.metaData;
                    if (bundle != null) {
                        value = bundle.getString(key);
                        Log.i(logTag, "MetaData [" + key + "]: " + value);
                    } else {
                        value = "bundle is null.";
                    }
                } else {
                    value = "ai is null.";
                }
            } else {
                value = "mActivity is null.";
            }
        } catch (Exception e) {
            Log.i(logTag, "getMetaData [" + key + "] Error: " + e.getMessage());
            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_ANDROID_METADATA, "GetMetaData Error: " + e.getMessage()));
            value = "";
        }

        return value;
    }

    /**
     * The list is split on commas and matched exactly, with no trimming. For example,
     * PureWeChat,Other enables pure mode, but a space before PureWeChat does not. Pure mode is
     * only ever turned on here.
     */
    private void parseOptions() {
        String optionsStr = getMetaData("OPTIONS");
        if (optionsStr != null) {
            String[] options = optionsStr.split(",");
            for (String option : options) {
                if (option.equals("PureWeChat")) {
                    pureWeChat = true;
                }
            }
        }
    }

    /**
     * Opens the child screen right after a native sign-in when the option is on and the member has
     * no children, whether the list is null or empty.
     */
    private void openMyKidIfNeeded() {
        if (openKidWhenNoKid && !useWebView) {
            if (member.Children == null || member.Children.size() == 0) {
                myKid();
            }
        }
    }

    /**
     * Passes a plain response's Code and Message to the listener with no follow-up step.
     */
    private void handleResult(String ret) {
        resolveJSONCodeMsg(ret, null);
    }

    /**
     * Despite its name, sizePX is treated as dp and converted. It replaces the view's layout
     * params with a square of that size.
     */
    public void setViewSizeDP(Context context, View view, final int sizePX) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dpToPx(context, sizePX), dpToPx(context, sizePX));
        view.setLayoutParams(lp);
    }

    /**
     * Produces text such as appId=G,session=S,uid=U,phone=P,token=T. Missing member fields come
     * out empty through the getters.
     */
    private String buildSessionString() {
        String sessionID = getSessionID();
        String openId = getOpenID();
        String token = getToken();
        String phone =  getPhone();

        return "appId=" + gameKey + ",session=" + sessionID + ",uid=" + openId + ",phone=" + phone + ",token=" + token;
    }

    /**
     * Moves the widget to whichever of the four bound edges is nearest and clamps the other axis
     * into range. For example, with X1=0, X2=930, Y1=0, Y2=1770 and the widget at (100, 800),
     * dx=100 to the left and dy=800 to the top, so it goes to (0, 800).
     */
    private void snapToEdge(Bound b) {
        if (kidWidget != null) {
            float x = kidWidget.getX();
            float y = kidWidget.getY();
            float minX = Math.abs(b.X1 - x);
            float maxX = Math.abs(b.X2 - x);
            float minY = Math.abs(b.Y1 - y);
            float maxY = Math.abs(b.Y2 - y);

            String xa = (minX < maxX) ? "L" : "R";
            String ya = (minY < maxY) ? "T" : "B";
            float dx = (minX < maxX) ? minX : maxX;
            float dy = (minY < maxY) ? minY : maxY;

            // On a tie the vertical edge wins, because the test is strictly dx less than dy.
            if (dx < dy) {
                x = xa.equals("L") ? b.X1 : b.X2;
                y = y < b.Y1 ? b.Y1 : (y > b.Y2 ? b.Y2 : y);
            } else {
                y = ya.equals("T") ? b.Y1 : b.Y2;
                x = x < b.X1 ? b.X1 : (x > b.X2 ? b.X2 : x);
            }

            animateTo(kidWidget, x, y);
        }
    }

    private void animateTo(final View view, final float x, final float y) {
        // TranslateAnimation takes offsets relative to the current position, hence the target
        // minus getX and getY.
        TranslateAnimation anim = new TranslateAnimation(0, x - view.getX(), 0, y - view.getY());
        anim.setDuration(200);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Fill-after keeps the view drawn at the target until the end listener moves its real
        // position.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real position is set and the animation cleared together. If the animation
                // were left on, its translation would be drawn again on top of the new x and y,
                // doubling the move.
                view.setX(x);
                view.setY(y);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Does nothing until showKidWidget has created the widget.
     */
    private void moveWidgetTo(EWidgetLocation location, Bound b, boolean isAnim) {
        if (kidWidget != null) {
            placeWidget(kidWidget, location, b, isAnim);
        }
    }

    /**
     * Edge anchors use the bound's limits and the centred ones use MX and MY. For example,
     * BottomRight with the 1080x1920 inner bound puts a 150 px widget at (930, 1770).
     */
    private void placeWidget(final View view, EWidgetLocation location, Bound b, boolean isAnim) {
        float x = 0.0f, y = 0.0f;

        switch (location) {
            case Top:
                x = b.MX;
                y = b.Y1;
                break;
            case Bottom:
                x = b.MX;
                y = b.Y2;
                break;
            case Left:
                x = b.X1;
                y = b.MY;
                break;
            case Right:
                x = b.X2;
                y = b.MY;
                break;
            case TopLeft:
                x = b.X1;
                y = b.Y1;
                break;
            case TopRight:
                x = b.X2;
                y = b.Y1;
                break;
            case BottomLeft:
                x = b.X1;
                y = b.Y2;
                break;
            case BottomRight:
                x = b.X2;
                y = b.Y2;
                break;
        }

        if (isAnim) {
            animateTo(view, x, y);
        } else {
            view.setX(x);
            view.setY(y);
        }
    }

    /**
     * The public key is read from the manifest on every call but used only when the helper is
     * first created. Once a helper exists, later calls report success at once without running init
     * again.
     */
    private void initIAP(final InitIAPCallback callback) {
        String base64PublicKey = getMetaData("Base64PublicKey");

        if (iabUtility != null) {
            if (callback != null) {
                callback.onInitFinished(true, "Ok.");
            }
        } else {

            if (iabUtility == null) {
                iabUtility = new PurchaseUtility(mCallerActivity, base64PublicKey);
            }

            iabUtility.init(new PurchaseUtility.InitCallback() {
                @Override
                public void onInitFinished(boolean ok, String msg, IabResult result) {
                    if (ok) {
                        // Init success or failure goes to the listener first, then the caller's
                        // callback receives the same ok flag.
                        listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_GOOGLE_INITIALIZED, "Google IAP: init successful: " + msg));
                    } else {
                        listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_GOOGLE_INITIALIZATION_ERROR, "Google IAP: init error: " + result.toString()));
                    }
                    if (callback != null) {
                        callback.onInitFinished(ok, msg);
                    }
                }
            });
        }
    }

    private void purchaseGoogleIAP(final SGPayRequest request) {
        initIAP(new InitIAPCallback() {
            @Override
            public void onInitFinished(boolean ok, String msg) {
                if (ok) {
                    // Receives both the purchase result and the later consume result through one
                    // callback object.
                    iabUtility.purchase(request.ProductID, new PurchaseUtility.PurchaseCallback() {

                        @Override
                        public void onPurchaseFinished(boolean ok, String msg, IabResult result, Purchase purchase) {
                            if (ok) {
                                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_GOOGLE_PUCHASE_OK, "Google IAP: purchase successful.", purchase, purchase.toString()));
                                // The purchase's text form becomes the receipt, and the request is
                                // then posted to the server's pay endpoint for checking.
                                request.Receipt = purchase.toString();
                                postPayment(request);
                            } else {
                                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_GOOGLE_PUCHASE_FAILED, "Google IAP: purchase failed: " + msg));
                            }
                        }

                        @Override
                        public void onConsumeFinished(boolean ok, String msg, IabResult result, Purchase purchase) {
                            if (ok) {
                                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_GOOGLE_CONSUME_OK, "Google IAP: consume successful: " + msg, purchase, purchase.toString()));
                            } else {
                                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_GOOGLE_CONSUME_FAILED, "Google IAP: consume failed: " + msg));
                            }
                        }
                    });
                }
            }
        });
    }

    private void subscribeGoogleIAP(final SGPayRequest request) {
        initIAP(new InitIAPCallback() {
            @Override
            public void onInitFinished(boolean ok, String msg) {
                if (ok) {
                    iabUtility.subscribe(request.ProductID, new PurchaseUtility.SubscribeCallback() {

                        @Override
                        public void onSubscribeFinished(boolean ok, String msg, IabResult result, Purchase purchase) {
                            if (ok) {
                                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_GOOGLE_SUBSCRIBED, "Google IAP: subscribe successful.", purchase, purchase.toString()));
                                request.Receipt = purchase.toString();
                                // As with purchases, a successful subscription is forwarded to the
                                // pay endpoint with its receipt.
                                postPayment(request);
                            } else {
                                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_GOOGLE_SUBSCRIPTION_FAILED, "Google IAP: subscribe failed: " + msg));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The callback runs before the listener. A missing Message field therefore throws after the
     * callback has already acted, and only reportError reaches the listener.
     */
    private void resolveJSONCodeMsg(String ret, resolveCodeMsgCallback callback) {
        try {
            JSONObject obj = new JSONObject(ret);
            int code = obj.getInt("Code");
            if (callback != null) {
                callback.onResolveFinished(code, obj);
            }

            listener.onCallBack(new SGListenerResult(code, obj.getString("Message"), ret, ret));
        } catch (JSONException e) {
            reportError("resolveJSONCodeMsg", ret, e);
        }
    }

    /**
     * Calls resultApi directly rather than through an AsyncTask, so the request runs on the
     * caller's thread. Any failure, or a null body, returns -1.
     */
    private int fetchResultCode(String url) {
        int code = -1;

        try {
            String data = resultApi.GET(url, settings.cookie);
            if (data != null) {
                JSONObject jsonObj = new JSONObject(data);
                code = jsonObj.getInt("Code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * Sets up the page for an API path under host. When each page finishes loading, GetResult() is
     * run in it, and the returned Code picks how SDK state changes.
     */
    private void launchWebView(String API) {
        if (checkInit()) {
            ensureWebView();

            webView.setWebViewClient(new WebViewClient() {
                // Set by onPageStarted and cleared on finish, so GetResult() runs once per started
                // load even if the finished callback fires more than once.
                boolean loading = false;

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    loading = true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (loading) {
                        loading = false;
                        // The page's GetResult() must yield an object with Code and Message.
                        // Anything else, such as a plain string, goes to reportError.
                        view.evaluateJavascript("GetResult()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String ret) {
                                try {
                                    JSONObject jsonObj = new JSONObject(ret);
                                    int code = jsonObj.getInt("Code");
                                    String msg = jsonObj.getString("Message");
                                    switch (code) {
                                        case SGConst.SGSDK_LOGIN_OK:
                                        case SGConst.SGSDK_SIGNUP_OK:
                                            // The result JSON is parsed straight into the member.
                                            // Login and signup through a page replace the member
                                            // just as the native calls do.
                                            member = new Gson().fromJson(ret, SGMember.class);
                                            listener.onCallBack(new SGListenerResult(code, msg, member, ret));
                                            if (autoShowWidget) {
                                                showWidget(defaultWidgetLocation);
                                                loadKidFace();
                                            }
                                            break;
                                        case SGConst.SGSDK_LOGIN_WECHAT:
                                            // The web screen is closed first, and the WeChat login
                                            // is started by onDestroy once that screen has gone.
                                            closeWebView();
                                            pendingAction = "WeChatLogin";
                                            break;
                                        case SGConst.SGSDK_ERR_UNINITIALIZED:
                                            // The server no longer knows this session, so inited
                                            // is cleared and the widget and page are removed. The
                                            // caller must call init again.
                                            inited = false;
                                            hideWidget();
                                            closeWebView();
                                            listener.onCallBack(new SGListenerResult(code, msg, member, ret));
                                            break;
                                        case SGConst.SGSDK_MYKID_OK:
                                        case SGConst.SGSDK_SELKID_OK:
                                            member = new Gson().fromJson(ret, SGMember.class);
                                            loadKidFace();
                                            listener.onCallBack(new SGListenerResult(code, msg, member, ret));
                                            break;
                                        case SGConst.SGSDK_LOGOUT_OK:
                                            // Mirrors the native logout: only the token survives
                                            // in a blank member.
                                            String token = member.Token;
                                            member = null;
                                            member = new SGMember();
                                            member.Token = token;
                                            hideWidget();

                                            listener.onCallBack(new SGListenerResult(code, msg));
                                            break;
                                        default:
                                            listener.onCallBack(new SGListenerResult(code, msg));
                                            break;
                                    }

                                    // Any code whose last two digits are 01 closes the page after
                                    // handling. For example, 1201 % 100 is 1 and closes it, while
                                    // 1200 keeps it open.
                                    if ((code % 100) == 1) {
                                        closeWebView();
                                    }
                                } catch (JSONException e) {
                                    reportError("launchWebView", ret, e);
                                }
                            }
                        });
                    }
                }
            });

            try {
                // The session cookie is given to the WebView's cookie store before loading, so the
                // page request is tied to the same server session.
                cookieManager.setCookie(host + API, settings.cookie);
                webView.loadUrl(host + API);
            } catch (Exception e) {
                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_PAGE_LOAD, "launchWebView error " + e.toString()));
            }
        }
    }

    /**
     * Loads a full URL as given, without the host prefix and without the GetResult hook. Load
     * errors are ignored.
     */
    private void loadUrlInWebView(String url) {
        ensureWebView();
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
        }
    }
    /**
     * Emits the sequence-ended event only when a login or signup UI had cleared the flag. Repeated
     * closes emit it once.
     */
    private void resetLoginFlag()
    {
        if(!loginFlag) {
            loginFlag = true;
            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_LOGIN_SEQUENCE_ENDED, ""));
        }
    }

    private void startWeChatPayment(SGPayRequest request) {
        wxPayment = WXPayment.getInstance(mCallerActivity);
        wxPayment.installResultReceiver();
        wxPayment.startWeChatPay(getCookie(), request,getPayType(),host.substring(host.indexOf("://")+3),new WXPayment.PayCallback() {
            @Override
            public void onPayFinished(String response, int code) {
                // Codes 0 and 9000 both count as paid and send the client-done report for the
                // stored order id. 9000 also sets a different payChannel on that report, -100 and
                // -2 get their own results, and all other codes are failures.
                if (code == 0){
                    listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_WECHAT_OK,response));
                    SGPayRequest webDoneRequest = new SGPayRequest();
                    webDoneRequest.OrderID = orderId;
                    postWeChatOrder(webDoneRequest,"/wechat-clientdone");
                }
                else if(code == 9000){
                    listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_WECHAT_OK,response));
                    SGPayRequest webDoneRequest = new SGPayRequest();
                    webDoneRequest.OrderID = orderId;
                    webDoneRequest.payChannel = "Alipay";
                    postWeChatOrder(webDoneRequest,"/wechat-clientdone");
                }
                else if(code == -100){
                    listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_WECHAT_INSTALLING,response));
                }
                else if(code == -2)
                {
                    listener.onCallBack(new SGListenerResult(SGConst.SGSDK_WeChat_User_Cancel,response));
                }
                else{
                    listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_WECHAT_FAILED,response));
                }
            }
        });
    }

    /**
     * Only the path travels in the Intent. SGWebActivity is expected to call openWebView, which
     * prefixes host through launchWebView.
     */
    private void startWebActivity(String API) {
        if (checkInit() && mCallerActivity != null) {
            try {
                Intent intent = new Intent(mCallerActivity, SGWebActivity.class);
                intent.putExtra("url", API);
                mCallerActivity.startActivity(intent);
            } catch (Exception e) {
                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_WEBACTIVITY_START, "startWebActivity error " + e.getMessage()));

            }
        }
    }

    // 第三方打开外部链接打开
    public void startOutsideWeb(Activity activity, String from_url) {
        // Uses the bound Activity, not the activity argument. The loading dialog shown here is
        // dismissed by openWebView when the web screen takes over.
        if(mCallerActivity != null){
            try {
                progressDialog = ProgressDialog.show(mCallerActivity, "", "Loading", false);

                Intent intent = new Intent(mCallerActivity, SGWebActivity.class);
                intent.putExtra("url", from_url);
                intent.putExtra("outside",1);
                mCallerActivity.startActivity(intent);
            } catch (Exception e) {
                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_OUTSIDEWEB_START, "startOutsideWeb error " + e.getMessage()));
            }
        }
    }

    // 显示自定义提示
    public void showHint(Context context, String hint) {
        // One Toast is reused. Its gravity, at the top centred and 50 px down, is set only when it
        // is first created with the first caller's context. Later calls change only the text and
        // duration. An empty hint, or hints turned off, shows nothing.
        if (!hint.equals("") && showHintEnabled) {
            if (toast == null) {
                toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
                toast.setText(hint);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,50);
            } else {
                toast.setText(hint);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    // 是否显示自定义提示
    public void setShowHint(boolean enabled) {
        // Affects every hint shown by the SDK, including server error messages after failed
        // requests.
        showHintEnabled = enabled;
    }

    /**
     * Lets a screen dismiss the loading dialog itself when no request result will arrive to do it.
     */
    public void stopLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean webViewAlife() {
        return (webActivity != null);
    }

    public void setWebSite(String hostName) {
        AppWebSite = hostName;
    }

    /**
     * Closes through the web screen and forgets it. The WebView field is cleared later, when
     * onDestroy calls removeWebViews.
     */
    public void closeWebView() {
        if (webActivity != null) {
            webActivity.close();
            webActivity = null;
        }
    }

    /**
     * The old view references are dropped so ensureWebView builds new ones in this activity's
     * webroot. Type 1 loads the given URL as is, and any other type is treated as an API path
     * under host.
     */
    public void openWebView(final SGWebActivity activity, String API, int type) {
        try {
            webActivity = activity;
            webView = null;
            closeButton = null;

            webRoot = webActivity.findViewById(R.id.webroot);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            if (type == 1) {
                loadUrlInWebView(API);
            } else {
                launchWebView(API);
            }
        } catch (Exception e) {
            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_WEBVIEW_CREATE, "create SGWebActivity error."));
        }
    }

    /**
     * Removes only from the current root; the fields are cleared even when there is no root.
     */
    private void removeWebViews() {
        if (webRoot != null) {
            if (webView != null) {
                webRoot.removeView(webView);
            }
            if (closeButton != null) {
                webRoot.removeView(closeButton);
            }
        }
        webView = null;
        closeButton = null;
    }

    /**
     * With no root set it does nothing, so launchWebView would then call into a null webView.
     * openWebView must set webRoot first. JavaScript is enabled because the SDK reads results by
     * evaluating GetResult().
     */
    private void ensureWebView() {
        if (webRoot != null) {
            if (webView == null) {
                webView = new WebView(webActivity);
                webView.getSettings().setJavaScriptEnabled(true);

                ViewGroup.LayoutParams wlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(wlp);

                webRoot.addView(webView);
            }

            ensureCloseButton();
        }
    }

    /**
     * Built once per web screen. The bundled image shows at once and is replaced by the server's
     * copy only if that download decodes.
     */
    private void ensureCloseButton() {
        if (closeButton == null && webRoot != null) {
            closeButton = new ImageView(webActivity);
            closeButton.setClickable(true);
            closeButton.setImageResource(R.drawable.close_thin);

            new DownloadImageTask(closeButton).execute(new String[]{host + "/images/close_thin.png"});

            setViewSizeDP(webActivity, closeButton, 35);
            webRoot.addView(closeButton);

            // Puts the 35 dp button flush with the right edge of the root at its current width.
            closeButton.setX(webRoot.getWidth() - dpToPx(webActivity, 35));

            // The close tap ends any login sequence and reports the URL that was open, but only
            // when a page exists. The screen is closed either way.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webView != null) {
                        resetLoginFlag();
                        listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_WEBPAGE_CLOSED, webView.getUrl()));
                    }
                    closeWebView();
                }
            });
        }
    }

    /**
     * The widget is created only once and added on top of the caller's content. Later calls only
     * reload the face image.
     */
    private void showKidWidget() {
        if (kidWidget == null) {
            ensureCountdown();

            kidWidget = new ImageView(mCallerActivity);
            kidWidget.setClickable(true);
            kidWidget.setImageResource(R.drawable.kid0);
            setViewSizeDP(mCallerActivity, kidWidget, 50);

            rootView.addView(new View(mCallerActivity));
            rootView.addView(kidWidget);

            kidWidget.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Down records the finger offset and start point and stops the countdown. Move
                    // follows the finger, and up either treats the touch as a tap or snaps to an
                    // edge. Other actions return false so they are not consumed.
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            dragOffsetX = view.getX() - event.getRawX();
                            dragOffsetY = view.getY() - event.getRawY();
                            dragStartX = view.getX();
                            dragStartY = view.getY();
                            dragState = 0;
                            hideTimer.cancel();
                            break;
                        case MotionEvent.ACTION_UP:
                            // The start fields are reused here to hold how far the view moved
                            // during the touch.
                            dragStartX = (view.getX() - dragStartX);
                            dragStartY = (view.getY() - dragStartY);

                            // Counts as a tap if there was no move event, or if the view moved
                            // under 10 px on both axes. For example, a 6 px by 4 px drift still
                            // opens the parental lock, while a 30 px drag does not.
                            if (dragState == 0 || (Math.abs(dragStartX) < 10 && Math.abs(dragStartY) < 10)) {
                                parentalLock();
                            }

                            // After release, snaps against the inner bound so the widget ends
                            // fully on screen. The countdown later moves it to the half-hidden
                            // edge position.
                            snapToEdge(computeBound(kidWidget));
                            hideTimer.start();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            view.setY(event.getRawY() + dragOffsetY);
                            view.setX(event.getRawX() + dragOffsetX);
                            dragState = 2;

                            // Keeps the widget within the half-off-screen range while dragging.
                            clampWidgetPosition();
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
        }
        loadKidFace();
    }

    /**
     * Touch bookkeeping shared by the widget's listener: finger-to-view offset, start position and
     * whether a move happened.
     */
    private float dragOffsetX, dragOffsetY;
    private float dragStartX, dragStartY;
    private int dragState;

    /**
     * The image path comes from the face code. For example, KidFace 3 loads /images/sg-kid3.png
     * under host. An empty code keeps the current image.
     */
    private void loadKidFace() {
        if (kidWidget != null && member != null && member.KidFace != null && !"".equals(member.KidFace)) {
            new DownloadImageTask(kidWidget).execute(new String[]{host + "/images/sg-kid" + member.KidFace + ".png"});
        }
    }

    /**
     * Downloads and decodes an image off the UI thread, then sets it on the target view.
     */
    private class DownloadImageTask extends AsyncTask {
        ImageView imageView;

        public DownloadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        protected Bitmap decodeBitmap(String... urls) {
            String urlDisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urlDisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void setBitmap(Bitmap result) {
            // A failed download or decode leaves the view's current image, such as a bundled
            // default, in place.
            if (result != null && result.getRowBytes() > 0) {
                imageView.setImageBitmap(result);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return decodeBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            setBitmap((Bitmap) o);
        }
    }

    /**
     * Created once, with a 5000 ms total and 1000 ms ticks that do nothing. Only the finish
     * matters, and it snaps the widget to the nearest edge using the centred bound.
     */
    private void ensureCountdown() {
        if (hideTimer == null) {
            hideTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    snapToEdge(computeCenteredBound(kidWidget));
                }
            };
        }
    }

    /**
     * Pulls the widget back into the centred bound whenever a drag goes past it. Each call starts
     * a 200 ms animation to the clamped point.
     */
    private void clampWidgetPosition() {
        if (kidWidget != null) {
            Bound b = computeCenteredBound(kidWidget);
            float x = kidWidget.getX();
            float y = kidWidget.getY();

            x = x < b.X1 ? b.X1 : (x > b.X2 ? b.X2 : x);
            y = y < b.Y1 ? b.Y1 : (y > b.Y2 ? b.Y2 : y);

            animateTo(kidWidget, x, y);
        }
    }

    /**
     * The full request, including the receipt set by the billing callbacks, is serialised by Gson
     * as the POST body.
     */
    private void postPayment(final SGPayRequest request) {
        String jsonData = new Gson().toJson(request);

        postWebAPI(host + "/pay", jsonData, new webAPICallBack() {
            @Override
            public void onCallBack(final String ret) {
                try {
                    SGPayResponse result = new Gson().fromJson(ret, SGPayResponse.class);
                    result.rawJson = ret;
                    listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                } catch (Exception e) {
                    reportError("pay", ret, e);
                }
            }
        });
    }
    private void postWeChatOrder(SGPayRequest request,String API) {

        wxPayment = WXPayment.getInstance(mCallerActivity);
        // The caller's app id and package are swapped for the plugin's values only while
        // serialising, then restored, so the caller's request object ends unchanged.
        String callerAppId = request.WeChatAppID;
        request.WeChatAppID = wxPayment.getPluginPackageId();

        String callerPackageName = request.package_name;
        request.package_name = wxPayment.getPluginPackage();
        String jsonData = new Gson().toJson(request);
        request.WeChatAppID = callerAppId;
        request.package_name = callerPackageName;
        log2UI("【SGSDK】start prepare order API:" + host + API);
        postWebAPI(host + API, jsonData,new webAPICallBack() {
            @Override
            public void onCallBack(final String ret) {

                try {
                    String message = "【SGSDK】prepare order callback : ret = "+ret;
                    log2UI(message);
                    // An empty body is reported as its own error instead of being parsed. Only the
                    // order-OK code goes on to check WeChat's status fields.
                    if(!ret.equals("")){
                        SGPayResponse result = new Gson().fromJson(ret, SGPayResponse.class);
                        result.rawJson = ret;
                        if(result.Code == SGConst.SGSDK_PAY_WECHAT_ORDER_OK)
                        {
                            handleWeChatPrepare(result);
                        }
                        else {
                            listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));

                        }
                    }else {
                        listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_WECHAT_POSTRSP_EMPTY, "Post payment response empty"));
                    }
                } catch (Exception e) {
                    reportError(API + " postPaymentResult", ret, e);
                }

            }

        });
    }
    private void handleWeChatPrepare(SGPayResponse result)
    {
        // Success needs both return_code and result_code equal to SUCCESS; otherwise ORDER_ERROR
        // is reported with one of WeChat's fields appended.
        if(result.return_code.equals("SUCCESS"))
        {
            if(result.result_code.equals("SUCCESS"))
            {
                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_WECHAT_ORDER_OK,"WeChat prepare order ok."));
            }else{
                listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_WECHAT_ORDER_ERROR,"WeChat prepare order error "+result.return_msg));
            }
        }else{
            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_PAY_WECHAT_ORDER_ERROR,"WeChat prepare order error "+result.result_code));
        }
    }

    /**
     * Shorthand for an async GET with an empty body.
     */
    private void callWebAPI(String API, webAPICallBack callBack) {
        callWebAPIAsync("GET", API, "", callBack);
    }

    private void initSDK(final String gameKey, String appSecret) {
        // Stored for later page URLs and session strings, even if this init then fails.
        this.gameKey = gameKey;
        String url = host + "/init?gamekey=" + gameKey + "&appsecret=" + appSecret + "&useweb=" + useWebView + "&channel=" + settings.channelId +
                "&deviceid=" + settings.deviceId + "&version=" + getVersion() +
                "&versionname=" + settings.versionName + "&versioncode=" + settings.versionCode;

        callWebAPI(url, new webAPICallBack() {
            @Override
            public void onCallBack(final String ret) {
                resolveJSONCodeMsg(ret, new resolveCodeMsgCallback() {

                    @Override
                    public void onResolveFinished(int code, JSONObject jsonObject) {
                        if (code == SGConst.SGSDK_INIT_OK) {
                            // The cookie is read from the shared webApi only after the init
                            // response has been handled, and is sent with every later request.
                            settings.cookie = webApi.getHeaderField("Set-Cookie");
                            inited = true;

                            if (!useWebView) {
                                // Native mode picks a Chinese variant from the device country. TW
                                // gives zh-tw, HK and MO give zh-hk, MY, CN and SG give zh-cn, and
                                // any other country keeps the current language.
                                String country = Locale.getDefault().getCountry();
                                switch (country){
                                    case "TW":
                                        language = "zh-tw";
                                        break;
                                    case "HK":
                                    case "MO":
                                        language = "zh-hk";
                                        break;
                                    case "MY":
                                    case "CN":
                                    case "SG":
                                        language = "zh-cn";
                                        break;
                                }

                                if (!language.equals("en")) {
                                    // Tells the server the chosen language only when it is not en.
                                    // The null callback discards the reply.
                                    callWebAPI(host + "/?clang=" + language, null);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Shorthand for an async POST with a JSON body.
     */
    private void postWebAPI(String API, String jsonData, webAPICallBack callBack) {
        callWebAPIAsync("POST", API, jsonData, callBack);
    }

    /**
     * Every parse failure goes to the listener as SGSDK_ERR_ANDROID_WEBAPI_RSP, with the raw
     * response and the exception message.
     */
    private void reportError(String tag, String ret, Exception e) {
        listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_ANDROID_WEBAPI_RSP, tag + " WebAPI Response Data: " + ret + " , Error: " + e.getMessage()));
    }

    private void callWebAPIAsync(final String method, final String url, final String jsonData, final webAPICallBack callBack) {
        // Only one request is tracked. Starting a new one cancels the previous if it is pending or
        // running, which reports SGSDK_ERR_ANDROID_WEBAPI_CANCELLED and skips its callback. For
        // that reason follow-up calls are made from inside callbacks.
        if (webTask != null && (webTask.getStatus() == AsyncTask.Status.PENDING || webTask.getStatus() == AsyncTask.Status.RUNNING)) {
            webTask.cancel(true);
        }

        webTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                // credentials in the query are masked before logging
                log2UI(method + " " + WebApiUtility.maskCredentials(url));
            }

            @Override
            protected String doInBackground(Object[] objects) {
                return doRequest((Void[]) objects);
            }

            protected String doRequest(Void... unused) {
                String ret;
                try {
                    // Any method string other than POST is sent as a GET, and both send the stored
                    // session cookie.
                    ret = "POST".equals(method) ? webApi.POST(url, jsonData, settings.cookie) : webApi.GET(url, settings.cookie);
                } catch (Exception e) {
                    // Failures are turned into a marked string instead of throwing, and onResult
                    // looks for that marker.
                    ret = "[webAPI Call Error] " + e.getMessage();
                }

                return ret;
            }

            @Override
            protected void onPostExecute(Object o) {
                onResult((String) o);
            }

            protected void onResult(String ret) {
                // The dialog is cleared before any callback runs, so a callback that opens a new
                // dialog keeps it.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;

                if (ret.contains("[webAPI Call Error] ")) {
                    if (listener != null) {
                        listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_ANDROID_WEBAPI_CALL, ret));
                    }
                } else {
                    // An uninitialised reply is caught centrally. It clears inited and shows the
                    // message, and the request's own callback never runs. A reply that Gson parses
                    // to null passes through to the callback.
                    SGMember result = new Gson().fromJson(ret, SGMember.class);
                    if (result != null && result.Code == SGConst.SGSDK_ERR_UNINITIALIZED) {
                        inited = false;
                        showHint(mCallerActivity, result.Message);
                    } else {
                        if (callBack != null) {
                            callBack.onCallBack(ret);
                        }
                    }
                }
            }

            // Runs instead of onPostExecute when the task is cancelled. It clears the dialog and
            // reports the cancel so the caller hears something.
            @Override
            protected void onCancelled() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;

                if (listener != null) {
                    listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_ANDROID_WEBAPI_CANCELLED, "WebAPI Call Cancelled."));
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Reports SGSDK_ERR_NOT_LOGINED itself, so callers simply return on false.
     */
    private boolean checkLogin() {
        if (!isLogin()) {
            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_NOT_LOGINED, "Not login yet."));
            return false;
        }

        return true;
    }

    /**
     * Reports SGSDK_ERR_UNINITIALIZED itself. inited becomes true only after a successful server
     * init, and is cleared by setHost or an uninitialised server reply.
     */
    private boolean checkInit() {
        if (!inited) {
            listener.onCallBack(new SGListenerResult(SGConst.SGSDK_ERR_UNINITIALIZED, "Not init yet."));
            return false;
        }

        return true;
    }

    /**
     * Overrides the channel-based choice for isChinaVersion. Calling it after init does not move
     * host, because selectHost runs only during setupContext.
     */
    public void setChinaVersion(boolean flag) {
        chinaVersionFlag = (flag) ? 1 : 0;
    }

    /**
     * Uses the bound Activity; onDestroy and linkWeChat call this form.
     */
    public void weChatLogin(){ weChatLogin(mCallerActivity); }

    public void weChatLogin(Activity activity)
    {
        // A result receiver is installed before login starts so the WeChat reply can reach the
        // callback below.
        wxPayment = WXPayment.getInstance(activity);
        wxPayment.installResultReceiver();
        wxPayment.startWeChatLogin(new WXPayment.LoginCallback() {
            @Override
            public void onLoginByWechat(String openId, String wechatId, String accessToken, int code) {
                // An empty openId or access token counts as failure. Two plugin codes also show a
                // hint explaining the cause.
                if (openId.length() == 0 || accessToken.length() == 0)
                {
                    listener.onCallBack(new SGListenerResult(SGConst.SGSDK_LOGIN_WECHAT_BAD,"start wechat error!!"));
                    switch (code)
                    {
                        case SGConst.SGSDK_SGPLUGIN_ERROR:
                            showHint(mCallerActivity,mCallerActivity.getResources().getString(R.string.String_073));
                            break;
                        case SGConst.SGSDK_NOT_INSTALL_WECHAT:
                            showHint(mCallerActivity,mCallerActivity.getResources().getString(R.string.String_074));
                            break;
                        default:
                            break;
                    }
                } else {
                    wechatOpenId = wechatId;
                    wechatAccessToken = accessToken;
                    // Fetches the WeChat profile through the same single-request queue, using the
                    // access token and openId from the login reply.
                    String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
                    callWebAPI(url, new webAPICallBack() {
                        @Override
                        public void onCallBack(String ret) {
                            try {
                                JSONObject obj = new JSONObject(ret);
                                String nickname = obj.getString("nickname");
                                // An open login screen means a sign-in, posted to the handler.
                                // Otherwise the WeChat id is linked to the current account, with
                                // the account screen hosting the loading dialog if it is open.
                                if (ActivityLogin != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loginByWechat(wechatOpenId, wechatAccessToken, nickname);
                                        }
                                    });
                                } else {
                                    if(ActivityMyAccount != null){
                                        sendLinkSocial(ActivityMyAccount,"WeChatID",wechatOpenId,nickname);
                                    }else {
                                        sendLinkSocial(null, "WeChatID", wechatOpenId, nickname);
                                    }
                                }
                            } catch (Exception e) {
                                reportError("wechat info error", ret, e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The openid and token go into the query unencoded; only the nickname is encoded.
     */
    public void loginByWechat(String openId, String wechatToken, String nickname) {
        if (checkInit()) {
            // The nickname is percent-encoded as UTF-8, spaces as %20.
            String url = host + "/loginbywechat?openid=" + openId + "&access_token=" + wechatToken + "&name=" + Uri.encode(nickname);
            callWebAPI(url, new webAPICallBack() {
                @Override
                public void onCallBack(String ret) {
                    try {
                        SGMember result = new Gson().fromJson(ret, SGMember.class);
                        // Login and signup codes both count as success, since the server may
                        // create the account on first WeChat use.
                        if (result.Code == SGConst.SGSDK_LOGIN_OK || result.Code == SGConst.SGSDK_SIGNUP_OK) {
                            member = result;
                            closeWebView();
                            if (autoShowWidget) {
                                showWidget(defaultWidgetLocation);
                                loadKidFace();
                            }
                            // The child screen is considered only when the login screen was open;
                            // a login started from a web page skips it.
                            if(ActivityLogin != null) {
                                ActivityLogin.finish();
                                openMyKidIfNeeded();
                            }
                        } else {
                            showHint(mCallerActivity, result.Message);
                        }
                        listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                    } catch (Exception e) {
                        reportError("loginByWechat", ret, e);
                    }
                }
            });
        }
    }

    /**
     * The token goes into the query as given.
     */
    public void loginByToken(String token) {
        if (checkInit()) {
            callWebAPI(host + "/loginbytoken?token=" + token, new webAPICallBack() {
                @Override
                public void onCallBack(String ret) {
                    try {
                        SGMember result = new Gson().fromJson(ret, SGMember.class);
                        if (result.Code == SGConst.SGSDK_LOGINTOKEN_OK) {
                            member = result;
                            if (autoShowWidget) {
                                showWidget(defaultWidgetLocation);
                                loadKidFace();
                            }
                        }
                        listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                    } catch (Exception e) {
                        reportError("loginByToken", ret, e);
                    }
                    // Sent after the result, even when parsing failed, so the caller always learns
                    // that the token login attempt is over.
                    listener.onCallBack(new SGListenerResult(SGConst.SGSDK_LOGIN_SEQUENCE_ENDED,""));
                }
            });
        }
    }
    // 游客登陆
    public void loginByGuest(Activity activity) {
        // The WeChat helper is fetched for the bound Activity even when the init check below
        // fails.
        wxPayment = WXPayment.getInstance(mCallerActivity);
        if (checkInit()) {

            if (activity != null) {
                progressDialog = ProgressDialog.show(activity, "", "Loading", false);
            }

            callWebAPI(host + "/loginbyguest", new webAPICallBack() {
                @Override
                public void onCallBack(String ret) {
                    try {
                        SGMember result = new Gson().fromJson(ret, SGMember.class);
                        // Login and signup codes are both success, since the guest account may be
                        // created by this call.
                        if (result.Code == SGConst.SGSDK_LOGIN_OK || result.Code == SGConst.SGSDK_SIGNUP_OK) {
                            member = result;
                            if (autoShowWidget) {
                                showWidget(defaultWidgetLocation);
                                loadKidFace();
                            }
                            if (ActivityLogin != null) {
                                ActivityLogin.finish();
                            }
                            openMyKidIfNeeded();
                        } else {
                            showHint(mCallerActivity, result.Message);
                        }
                        listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                    } catch (Exception e) {
                        reportError("loginByGuest", ret, e);
                    }
                }
            });
        }
    }

    // FB登陆
    public void loginByFB(Activity activity, String openId, String token, String name) {
        // Facebook credentials go in a JSON POST body, unlike the WeChat login, which uses the
        // query string.
        if (checkInit()) {
            if (activity != null) {
                progressDialog = ProgressDialog.show(activity, "", "Loading", false);
            }

            JSONObject obj = new JSONObject();
            try {
                obj.put("openid", openId);
                obj.put("access_token", token);
                obj.put("name", name);
            } catch (JSONException e) {
            }

            postWebAPI(host + "/loginbyfb", obj.toString(), new webAPICallBack() {
                @Override
                public void onCallBack(String ret) {
                    try {
                        SGMember result = new Gson().fromJson(ret, SGMember.class);
                        if (result.Code == SGConst.SGSDK_LOGIN_OK || result.Code == SGConst.SGSDK_SIGNUP_OK) {
                            member = result;
                            if (autoShowWidget) {
                                showWidget(defaultWidgetLocation);
                                loadKidFace();
                            }
                            if (ActivityLogin != null) {
                                ActivityLogin.finish();
                            }
                            openMyKidIfNeeded();
                        } else {
                            showHint(mCallerActivity, result.Message);
                        }
                        listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                    } catch (Exception e) {
                        reportError("loginByFB", ret, e);
                    }
                }
            });
        }
    }

    /**
     * Stores the share content on the instance and opens the share screen with no extras.
     * weChatShare reads these fields when the user picks a scene.
     */
    public void showShare(byte[] shareImage, int shareMode, int shareLevel, String shareTitle, String shareText) {
        this.shareImage = shareImage;
        this.shareMode = shareMode;
        this.shareLevel = shareLevel;
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        Intent intent = new Intent(mCallerActivity, ShareActivity.class);
        mCallerActivity.startActivity(intent);
    }

    /**
     * Read by startWeChatPayment and passed to the WeChat payment call.
     */
    public int getPayType() {
        return payType;
    }

    /**
     * Set to false by checkFBFansPage and to true by the Graph callback.
     */
    public void setLikedFBFansPage(boolean liked) {
        fbLiked = liked;
    }

    // 设置外界传递的粉丝页id
    public void setFBFansPageID(String fbPageID) {
        fbFansPageId = fbPageID;
    }

    /**
     * Returns the last stored result; the page id argument is not compared.
     */
    public boolean isLikedFBFansPage(String fbPageID) {
        return fbLiked;
    }

    public String getFBFansPageID() {
        return fbFansPageId;
    }


    /**
     * Asks the Graph API for the page's likes with the current Facebook token. It only ever sets
     * liked to true, so the false default comes from checkFBFansPage.
     */
    private void checkFBLikes(String fbPageID) {
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                String.format("/%s/likes", fbPageID),
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    // A reply whose data list holds an entry counts as liked.
                    public void onCompleted(GraphResponse response) {
                        if (response != null) {
                            JSONObject obj = response.getJSONObject();
                            // A reply with a non-empty data array counts as liked. A missing or
                            // empty array, or a null response, leaves the flag false.
                            if (obj != null && obj.optJSONArray("data") != null && obj.optJSONArray("data").length() > 0) {
                                setLikedFBFansPage(true);
                            }
                        }
                    }
                }
        );
        request.executeAsync();
    }
    /**
     * Resets liked to false before the asynchronous check, so a stale true from an earlier page
     * does not survive. Without a Facebook session it opens the link screen instead, and the flag
     * stays false.
     */
    public void checkFBFansPage(String fbFansPageID) {
        setFBFansPageID(fbFansPageID);
        setLikedFBFansPage(false);

        if (isFBLogin()) {
            checkFBLikes(fbFansPageID);
        } else {
            linkFB();
        }
    }
    /**
     * k is set true just before the test, so the message is logged and broadcast on every call.
     * The broadcast is limited to the app's own package through setPackage, and mCallerActivity
     * must be bound.
     */
    public void log2UI(String message){
        k = true;
        if (k) {
            Log.e(logTag,message);
            Intent intent = new Intent();
            intent.setAction("LOG2UI");
            intent.setPackage(mCallerActivity.getPackageName());
            Bundle bundle = new Bundle();
            bundle.putString("logs", message);
            intent.putExtras(bundle);
            mCallerActivity.sendBroadcast(intent);
        }
    }
  /**
   * Needs init and login. The five values are sent as a JSON body, and the server's Code and
   * Message are passed on.
   */
  public void logEvent(int eventId,String category,String action,String label,int value) {

      if (checkInit() && checkLogin()) {
          JSONObject obj = new JSONObject();
          try {
              obj.put("EventID", eventId);
              obj.put("Category", category);
              obj.put("Action", action);
              obj.put("Label", label);
              obj.put("Value", value);

          } catch (JSONException e) {
          }
          postWebAPI(host + "/log-event", obj.toString(), new webAPICallBack() {
              @Override
              public void onCallBack(String ret) {
                  try {
                      SGMember result = new Gson().fromJson(ret, SGMember.class);
                      listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                  } catch (Exception e) {
                      reportError("logEvent", ret, e);
                  }
              }
          });
      }
  }
    /**
     * Same pattern as logEvent with only the screen name in the body.
     */
    public void logScreen(String screenName) {

        if (checkInit() && checkLogin()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("ScreenName", screenName);

            } catch (JSONException e) {
            }
            postWebAPI(host + "/log-screen", obj.toString(), new webAPICallBack() {
                @Override
                public void onCallBack(String ret) {
                    try {
                        SGMember result = new Gson().fromJson(ret, SGMember.class);
                        listener.onCallBack(new SGListenerResult(result.Code, result.Message, result, ret));
                    } catch (Exception e) {
                        reportError("logScreen", ret, e);
                    }
                }
            });
        }
    }

    /**
     * The callback types below let initIAP, the web calls and resolveJSONCodeMsg hand results back
     * to their callers.
     */
    private interface InitIAPCallback {
        void onInitFinished(boolean ok, String msg);
    }

    private interface webAPICallBack {
        void onCallBack(String ret);
    }

    private interface resolveCodeMsgCallback {
        void onResolveFinished(int code, JSONObject obj);
    }

    /**
     * Limits for a widget's top-left position: X1 and Y1 are the minimum, X2 and Y2 the maximum,
     * MX and MY the centred position. computeBound and computeCenteredBound fill them.
     */
    private class Bound {
        public float X1, Y1, X2, Y2, MX, MY;

        public Bound(float x1, float y1, float x2, float y2, float mx, float my) {
            X1 = x1;
            Y1 = y1;
            X2 = x2;
            Y2 = y2;
            MX = mx;
            MY = my;
        }
    }

    /**
     * Every field starts empty or zero, so requests sent before setupContext carry blank channel,
     * version and device values.
     */
    private class SDKSetting {
        public String versionName = "";
        public int versionCode = 0;
        public String cookie = "";
        public String channelId = "";
        public String deviceId = "";
    }

    /**
     * One pending batch signup entry: the account text and its area.
     */
    private class Account{
        String account;
        String area;
        public Account(String account, String area) {
            this.account = account;
            this.area = area;
        }
    }

    /**
     * Reads the country from the JVM default locale, the same source initSDK uses to pick a
     * language.
     */
    public String countryCode() {
        return Locale.getDefault().getCountry();
    }
}
