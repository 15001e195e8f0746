/*
 * Declares the callbacks the game receives for init, login, auth, payment, logout, account switch,
 * exit cancel, push and generic results.
 */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

/**
 * U8SDK通知消息接口
 */
public interface IU8SDKListener {


	void onAuthResult(UToken token);

	void onInitResult(InitResult result);

	void onLoginResult(String loginExtension, String token);

	void onPayResult(PayResult result);

	void onLogout();

	/**
	 * There are two onSwitchAccount overloads, one taking a String and one with no arguments, and
	 * an implementer must provide both.
	 */
	void onSwitchAccount(String old);

	void onSwitchAccount();

	void onExitCancelled();

	void onPush(int msgType, String pushString);
	
	public void onResult(int code , String msg);

	/**
	 * @param type
	 * @param subType
	 * @param msg
	 */
	void onFuncRequest(String type,String subType,String msg);
}
