/*
 * Forwards payments to the SGImpl singleton and reports every method as supported; the constructor
 * stores nothing.
 */
package com.u8.sdk;

import android.app.Activity;

public class SGPay implements IPay {

	public SGPay(Activity context) {

	}

	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void pay(PayParams payParams) {
		SGImpl.getInstance().pay(payParams);

	}

}
