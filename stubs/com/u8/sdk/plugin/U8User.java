// Stand-in for the U8 framework's user-plugin holder: it builds the configured user plugin (or
// the default one) and forwards the game's account calls to it.
package com.u8.sdk.plugin;

import com.u8.sdk.IUser;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.impl.SimpleDefaultUser;

import java.util.HashMap;
import java.util.Map;

public class U8User {
    private static U8User instance;

    // SGAgent reads this field by its name through reflection.
    private IUser userPlugin;

    public static U8User getInstance() {
        if (instance == null) {
            instance = new U8User();
        }
        return instance;
    }

    public void init() {
        userPlugin = PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE, IUser.class);
        if (userPlugin == null) {
            userPlugin = new SimpleDefaultUser();
        }
    }

    public boolean isSupport(String method) {
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    public void recover(String data) {
        if (userPlugin != null) {
            userPlugin.recover(data);
        }
    }

    public Map<String, String> loginResultToMap(String loginResult) {
        return userPlugin == null ? new HashMap<String, String>() : userPlugin.loginResultToMap(loginResult);
    }

    public void notifyFuncRequestResult(String func, String param, String result) {
        if (userPlugin != null) {
            userPlugin.notifyFuncRequestResult(func, param, result);
        }
    }
}
