/*
 * Most methods forward straight to U8SDK.getInstance(), so the rest of the agent reaches the SDK
 * through one shared object. The lifecycle methods pass the activity's callbacks along one for
 * one, and the parameter getters return what the SDK or its ServerParams holds. The identity
 * getters read from the SDK's context, falling back to its application, and turn missing values
 * into "" or 0 rather than null. Log text goes to the Android log and also, when a visual logger
 * is set, to that logger.
 */
package com.sg.calnovan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Log;

import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.SDKParams;
import com.u8.sdk.ServerParams;
import com.u8.sdk.U8SDK;

/**
 * The agent's single door to the U8 framework: the SDK listener, init and the activity's
 * lifecycle, the SDK and server params, the app's identity, and the visual logger.
 */
public class SGUtil {
    /** Receives log text meant to be shown to the player or developer. */
    public interface IVisualLogger {
        void appendVisualLog(String msg);

        void appendVisualLog(String msg, String arg);
    }

    /**
     * Created on the first getInstance() call and returned by every later one.
     */
    private static SGUtil instance;

    private IVisualLogger visualLogger;

    public static SGUtil getInstance() {
        if (instance == null) {
            instance = new SGUtil();
        }
        return instance;
    }

    public void setSDKListener(IU8SDKListener listener) {
        U8SDK.getInstance().setSDKListener(listener);
    }

    public void init(Activity activity) {
        U8SDK.getInstance().init(activity);
    }

    public SDKParams getSDKParams() {
        return U8SDK.getInstance().getSDKParams();
    }

    public String getServerParamString(String key) {
        return ServerParams.getString(key);
    }

    public boolean isAuth() {
        return U8SDK.getInstance().isAuth();
    }

    public String getAuthURL() {
        return U8SDK.getInstance().getAuthURL();
    }

    /** Prices reach the SDK in fen (1/100 yuan), as the products carry them. */
    public int getPriceFenInt(int price) {
        return price;
    }

    public int getAppID() {
        return U8SDK.getInstance().getAppID();
    }

    public String getAppKey() {
        return U8SDK.getInstance().getAppKey();
    }

    public int getCurrChannel() {
        return U8SDK.getInstance().getCurrChannel();
    }

    private Context getContext() {
        // Prefers the SDK's current context and falls back to its application; both can be null,
        // and each caller turns that into an empty result.
        Context ctx = U8SDK.getInstance().getContext();
        return ctx != null ? ctx : U8SDK.getInstance().getApplication();
    }

    /** The device's Android ID, or "" when there is none. */
    public String getDeviceID() {
        Context ctx = getContext();
        String id = ctx == null ? null : Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private PackageInfo getPackageInfo() {
        Context ctx = getContext();
        try {
            // A null context throws here too, and the catch turns that, like a failed lookup, into
            // null.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public int getApkVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getApkVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public void runOnMainThread(Runnable r) {
        U8SDK.getInstance().runOnMainThread(r);
    }

    /** May be null: visual logging is then off. */
    public void setVisualLogger(IVisualLogger logger) {
        visualLogger = logger;
    }

    public void logVisual(String msg) {
        // Read once into a local so that a setVisualLogger(null) between the check and the call
        // cannot lead to a call on null.
        IVisualLogger logger = visualLogger;
        if (logger != null) {
            logger.appendVisualLog(msg);
        }
    }

    public void logEx(String tag, String msg) {
        Log.w(tag, msg);
        // The visual line gets the tag as prefix and ends with a newline: logEx("Pay", "done")
        // shows "Pay: done" followed by a line break.
        logVisual(tag + ": " + msg + "\n");
    }

    /**
     * From here on, each lifecycle method forwards to the U8SDK method of the same name with its
     * arguments unchanged.
     */
    public void onCreate() {
        U8SDK.getInstance().onCreate();
    }

    public void onStart() {
        U8SDK.getInstance().onStart();
    }

    public void onRestart() {
        U8SDK.getInstance().onRestart();
    }

    public void onResume() {
        U8SDK.getInstance().onResume();
    }

    public void onPause() {
        U8SDK.getInstance().onPause();
    }

    public void onStop() {
        U8SDK.getInstance().onStop();
    }

    public void onDestroy() {
        U8SDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
        U8SDK.getInstance().onBackPressed();
    }
}
