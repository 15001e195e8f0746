// Stand-in for the U8 framework's default user plugin, used when no channel user plugin is
// configured (or the configured one cannot be built): there is nothing to initialise, so init
// succeeds at once; there is no channel account, so a login fails (nobody signed in); it supports
// no other user method.
package com.u8.sdk.impl;

import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;

public class SimpleDefaultUser extends U8UserAdapter {
    public SimpleDefaultUser() {
        U8SDK.getInstance().onResult(1, "init success");
    }

    @Override
    public void login() {
        U8SDK.getInstance().onResult(5, "no channel user plugin");
    }
}
