/*
 * Provides a default analytics implementation in which every tracking method is empty, so calls
 * are accepted and dropped. Only isSupportMethod does any work, answering from a fixed list of
 * event names.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

/**
 * 默认的统计实现，各方法为空实现
 */
public class SGAnalytics implements IAnalytics {

	/**
	 * These are the names isSupportMethod accepts. The class has bonus, levelup and logout
	 * methods, but those names are not in the list, so asking about them returns false.
	 */
	private String[] supportedEvents = {
			"startLevel",
			"failLevel",
			"finishLevel",
			"startTask",
			"failTask",
			"finishTask",
			"pay",
			"buy",
			"use",
			"login"
	};
	private Activity activity;

	public SGAnalytics(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void startLevel(String level) {
	}

	@Override
	public void failLevel(String level) {
	}

	@Override
	public void finishLevel(String level) {
	}

	@Override
	public void startTask(String task, String type) {
	}

	@Override
	public void failTask(String task) {
	}

	@Override
	public void finishTask(String task) {
	}

	@Override
	public void pay(double cash, int gold) {
	}

	@Override
	public void buy(String item, int num, double cash) {
	}

	@Override
	public void use(String item, int num, double cash) {
	}

	@Override
	public void bonus(String item, int num, double cash, int reason) {
	}

	@Override
	public void levelup(int level) {
	}

	@Override
	public boolean isSupportMethod(String event) {
		// Tests whether the given name is in supportedEvents, using the project's own Arrays
		// helper rather than java.util.
		return Arrays.contain(supportedEvents, event);
	}

	@Override
	public void login(String account) {
	}

	@Override
	public void logout() {
	}
}
