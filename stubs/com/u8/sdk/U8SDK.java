// Stand-in for the U8 channel-plugin framework's entry point (outside code no registry serves).
// It loads the SDK params and plugin classes from the app's settings file
// (assets/developer_config.properties, plain key=value), builds the configured plugins on init,
// forwards the activity's events to the plugins' activity callbacks, and hands every result to
// the registered IU8SDKListener on the main thread. There is no U8 user server on this machine,
// so login auth is off and a login result goes straight to the listener.
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.u8.sdk.log.Log;
import com.u8.sdk.plugin.U8Ext;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8Push;
import com.u8.sdk.plugin.U8Share;
import com.u8.sdk.plugin.U8User;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class U8SDK {
    private static final String TAG = "U8SDK";
    private static final String SETTINGS_FILE = "developer_config.properties";
    private static U8SDK instance;

    private Application application;
    private Activity context;
    private SDKParams sdkParams;
    private IAnalytics analyticsPlugin;
    private IU8SDKListener listener;
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    private void loadParams(Context ctx) {
        Map<String, String> map = new LinkedHashMap<>();
        try (InputStream in = ctx.getAssets().open(SETTINGS_FILE)) {
            Properties props = new Properties();
            props.load(in);
            for (String key : props.stringPropertyNames()) {
                map.put(key, props.getProperty(key).trim());
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + SETTINGS_FILE + ": " + e);
        }
        sdkParams = new SDKParams(map);
    }

    public void onAppCreate(Application app) {
        application = app;
        loadParams(app);
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        // No plugin here listens to the application's configuration.
    }

    public void onTerminate() {
        listener = null;
        activityCallbacks.clear();
    }

    /** Loads the settings (if the application did not) and builds the configured plugins. */
    public void init(Activity activity) {
        context = activity;
        if (sdkParams == null) {
            loadParams(activity);
        }
        PluginFactory.getInstance().loadPluginInfo(sdkParams);
        U8User.getInstance().init();
        U8Pay.getInstance().init();
        U8Push.getInstance().init();
        U8Share.getInstance().init();
        U8Ext.getInstance().init();
        // no game call reaches the analytics plugin here; it is built like the others
        analyticsPlugin = PluginFactory.getInstance().initPlugin(IAnalytics.PLUGIN_TYPE, IAnalytics.class);
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    /** Never null: empty until the settings are read. */
    public SDKParams getSDKParams() {
        if (sdkParams == null) {
            return new SDKParams(null);
        }
        return sdkParams;
    }

    public int getAppID() {
        return getSDKParams().getInt("U8_APPID");
    }

    public String getAppKey() {
        return getSDKParams().getString("U8_APPKEY");
    }

    public int getCurrChannel() {
        return getSDKParams().getInt("U8_Channel");
    }

    /** Login auth against the U8 user server: off, there is none. */
    public boolean isAuth() {
        return false;
    }

    /** The U8 user server that auth would ask. */
    public String getAuthURL() {
        return ServerParams.getString(ServerParams.PAR_U8SERVER);
    }

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    private interface ListenerCall {
        void call(IU8SDKListener l);
    }

    private void notifyListener(final ListenerCall call) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IU8SDKListener l = listener;
                if (l != null) {
                    call.call(l);
                }
            }
        });
    }

    public void onResult(final int code, final String msg) {
        Log.d(TAG, "onResult " + code + " " + msg);
        notifyListener(l -> l.onResult(code, msg));
    }

    public void onLoginResult(final String result, final String token) {
        notifyListener(l -> l.onLoginResult(result, token));
    }

    public void onLogout() {
        notifyListener(IU8SDKListener::onLogout);
    }

    private List<ActivityCallbackAdapter> callbacks() {
        return new ArrayList<>(activityCallbacks);
    }

    public void onCreate() {
        for (ActivityCallbackAdapter c : callbacks()) c.onCreate();
    }

    public void onStart() {
        for (ActivityCallbackAdapter c : callbacks()) c.onStart();
    }

    public void onRestart() {
        for (ActivityCallbackAdapter c : callbacks()) c.onRestart();
    }

    public void onResume() {
        for (ActivityCallbackAdapter c : callbacks()) c.onResume();
    }

    public void onPause() {
        for (ActivityCallbackAdapter c : callbacks()) c.onPause();
    }

    public void onStop() {
        for (ActivityCallbackAdapter c : callbacks()) c.onStop();
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter c : callbacks()) c.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter c : callbacks()) c.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter c : callbacks()) c.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter c : callbacks()) c.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
        for (ActivityCallbackAdapter c : callbacks()) c.onBackPressed();
    }
}
