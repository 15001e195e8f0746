// Stand-in for the U8 framework's push-plugin holder: it builds the configured push plugin
// (settings key U8_PLUGIN_PUSH) and forwards the calls; with none, nothing happens.
package com.u8.sdk.plugin;

import com.u8.sdk.IPush;
import com.u8.sdk.PluginFactory;

import java.util.Set;

public class U8Push {
    private static U8Push instance;

    private IPush pushPlugin;

    public static U8Push getInstance() {
        if (instance == null) {
            instance = new U8Push();
        }
        return instance;
    }

    public void init() {
        pushPlugin = PluginFactory.getInstance().initPlugin(IPush.PLUGIN_TYPE, IPush.class);
    }

    public void addTags(String tag) {
        if (pushPlugin != null) pushPlugin.addTags(tag);
    }

    public void addTags(String tag, Set<String> tags) {
        if (pushPlugin != null) pushPlugin.addTags(tag, tags);
    }

    public void removeTags(String tag) {
        if (pushPlugin != null) pushPlugin.removeTags(tag);
    }

    public void removeTags(String tag, Set<String> tags) {
        if (pushPlugin != null) pushPlugin.removeTags(tag, tags);
    }

    public void bindAccount(String account) {
        if (pushPlugin != null) pushPlugin.bindAccount(account);
    }

    public void appendAccount(String account) {
        if (pushPlugin != null) pushPlugin.appendAccount(account);
    }

    public void delAccount(String account) {
        if (pushPlugin != null) pushPlugin.delAccount(account);
    }

    public void unregisterPush() {
        if (pushPlugin != null) pushPlugin.unregisterPush();
    }
}
