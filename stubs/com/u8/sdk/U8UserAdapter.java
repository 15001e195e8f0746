// Stand-in for the U8 framework's user-plugin adapter: a user plugin that supports nothing, for
// channel plugins to extend and override what they do support.
package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

public abstract class U8UserAdapter implements IUser {
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void recover(String data) {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public Map<String, String> loginResultToMap(String loginResult) {
        return new HashMap<>();
    }

    @Override
    public void notifyFuncRequestResult(String func, String param, String result) {
    }
}
