// Stand-in for the U8 framework's payment plugin interface.
package com.u8.sdk;

public interface IPay extends IPlugin {
    int PLUGIN_TYPE = 2;

    void pay(PayParams params);
}
