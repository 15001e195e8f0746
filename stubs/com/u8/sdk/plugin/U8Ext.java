// Stand-in for the U8 framework's extension-plugin holder: it builds the configured extension
// plugin and forwards method calls to it; with none, no method is known (props -1, none listed).
package com.u8.sdk.plugin;

import com.u8.sdk.IExt;
import com.u8.sdk.PluginFactory;

public class U8Ext {
    private static U8Ext instance;

    private IExt extPlugin;

    public static U8Ext getInstance() {
        if (instance == null) {
            instance = new U8Ext();
        }
        return instance;
    }

    public void init() {
        extPlugin = PluginFactory.getInstance().initPlugin(IExt.PLUGIN_TYPE, IExt.class);
    }

    public String callMethod(String method) {
        return extPlugin == null ? null : extPlugin.callMethod(method);
    }

    public String callMethod(String method, IExt.MethodCallback callback, String cookie) {
        return extPlugin == null ? null : extPlugin.callMethod(method, callback, cookie);
    }

    public String callMethod(String method, String... params) {
        return extPlugin == null ? null : extPlugin.callMethod(method, params);
    }

    public String callMethod(String method, IExt.MethodCallback callback, String cookie, String... params) {
        return extPlugin == null ? null : extPlugin.callMethod(method, callback, cookie, params);
    }

    public String[] getAllMethods() {
        return extPlugin == null ? new String[0] : extPlugin.getAllMethods();
    }

    public int getMethodProps(String method) {
        return extPlugin == null ? -1 : extPlugin.getMethodProps(method);
    }
}
