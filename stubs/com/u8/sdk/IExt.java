// Stand-in for the U8 framework's extension plugin interface: named methods called by string,
// synchronously or with a callback and a cookie that the callback hands back.
package com.u8.sdk;

public interface IExt extends IPlugin {
    int PLUGIN_TYPE = 6;

    interface MethodCallback {
        void callback(String cookie, int code, String result);
    }

    String callMethod(String method);

    String callMethod(String method, MethodCallback callback, String cookie);

    String callMethod(String method, String... params);

    String callMethod(String method, MethodCallback callback, String cookie, String... params);

    /** Each exported method as "name=props". */
    String[] getAllMethods();

    /** The method's property flags, or -1 for a method the plugin does not export. */
    int getMethodProps(String method);
}
