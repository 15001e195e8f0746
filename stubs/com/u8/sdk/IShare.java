// Stand-in for the U8 framework's share plugin interface.
package com.u8.sdk;

public interface IShare extends IPlugin {
    int PLUGIN_TYPE = 4;

    void share(ShareParams params);
}
