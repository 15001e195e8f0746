/*
 * Routes each account call (login, recover, logout, exit and account center) straight to the
 * SGImpl singleton, which holds the login state. The constructor starts SGImpl with U8SDK's SDK
 * parameters before any of these calls can reach this adapter.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

import java.util.Map;

public class SGUser extends U8UserAdapter {
	/**
	 * Only these names make isSupportMethod return true, and the lookup goes through
	 * Arrays.contain.
	 */
	private String[] supportedMethods = { "login", "recover", "logout", "exit", "showAccountCenter" };

	public SGUser(Activity context) {
		SGImpl.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
	}

	@Override
	public void exit() {
		SGImpl.getInstance().exit();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void login() {
		SGImpl.getInstance().login();
	}

	@Override
	public Map<String, String> loginResultToMap(String loginResult) {
		return SGImpl.getInstance().loginResultToMap(loginResult);
	}

	@Override
	public void logout() {
		SGImpl.getInstance().logout();
	}

	@Override
	public void recover(String data) {
		SGImpl.getInstance().recover(data);
	}

	@Override
	public boolean showAccountCenter() {
		return SGImpl.getInstance().showAccountCenter();
	}
}
