/*
 * Forwards every extension call to the SGImpl singleton and returns its result unchanged, keeping
 * no state of its own. The constructor ignores the Activity passed to it.
 */
package com.u8.sdk;

import android.app.Activity;

public class SGExt implements IExt {

	public SGExt(Activity context) {
	}

	@Override
	public String callMethod(String method) {
		return SGImpl.getInstance().callMethod(method);
	}

	@Override
	public String callMethod(String method, MethodCallback callback,
			String cookie) {
		return SGImpl.getInstance().callMethod(method, callback, cookie);
	}
	
	/**
	 * 带多参的调用
	 */
	@Override
	public String callMethod(String method, String...params) {
		// The varargs overloads pass their params array straight on to SGImpl.
		return SGImpl.getInstance().callMethod(method, params);
	}

	@Override
	public String callMethod(String method, MethodCallback callback, String cookie, String... params) {
		return SGImpl.getInstance().callMethod(method, callback, cookie, params);
	}

	/**
	 * 判断是否支持某种方法
	 */
	@Override
	public boolean isSupportMethod(String method) {
		// Unlike the other forwarding calls, this one sends the fixed type code 7 to SGImpl ahead
		// of the method name.
		return SGImpl.getInstance().isSupportMethod(7, method);
	}
	
	
	
	@Override
	public String[] getAllMethods() {
		return SGImpl.getInstance().getAllMethods();
	}

	@Override
	public int getMethodProps(String method) {
		return SGImpl.getInstance().getMethodProps(method);
	}
}
