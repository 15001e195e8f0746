/*
 * Gives each IU8SDKListener callback an empty body. A subclass can then override only the events
 * it needs, and any callback it leaves alone just returns and does nothing.
 */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

public class DefaultU8SDKListener implements IU8SDKListener {


    @Override
    public void onAuthResult(UToken token) {

    }

    @Override
    public void onInitResult(InitResult result) {

    }

    @Override
    public void onLoginResult(String loginExtension, String token) {

    }

    @Override
    public void onPayResult(PayResult result) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onSwitchAccount(String arg) {

    }

    /**
     * This no-argument overload is separate from onSwitchAccount(String), so overriding one of
     * them does not cover the other.
     */
    @Override
    public void onSwitchAccount() {

    }

    @Override
    public void onExitCancelled() {

    }

    @Override
    public void onPush(int msgType, String pushString) {

    }

    @Override
    public void onResult(int code, String msg) {

    }

    @Override
    public void onFuncRequest(String type, String subType, String msg) {

    }
}
