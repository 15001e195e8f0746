// Stand-in for the U8 framework's user (account) plugin interface: what U8User asks of the
// configured user plugin.
package com.u8.sdk;

import java.util.Map;

public interface IUser extends IPlugin {
    int PLUGIN_TYPE = 1;

    void login();

    void logout();

    void exit();

    void recover(String data);

    boolean showAccountCenter();

    Map<String, String> loginResultToMap(String loginResult);

    void notifyFuncRequestResult(String func, String param, String result);
}
