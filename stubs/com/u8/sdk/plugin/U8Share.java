// Stand-in for the U8 framework's share-plugin holder: it builds the configured share plugin and
// forwards shares to it; with none, nothing is supported.
package com.u8.sdk.plugin;

import com.u8.sdk.IShare;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.ShareParams;

public class U8Share {
    private static U8Share instance;

    private IShare sharePlugin;

    public static U8Share getInstance() {
        if (instance == null) {
            instance = new U8Share();
        }
        return instance;
    }

    public void init() {
        sharePlugin = PluginFactory.getInstance().initPlugin(IShare.PLUGIN_TYPE, IShare.class);
    }

    public boolean isSupport(String method) {
        return sharePlugin != null && sharePlugin.isSupportMethod(method);
    }

    public void share(ShareParams params) {
        if (sharePlugin != null) {
            sharePlugin.share(params);
        }
    }
}
