/*
 * Forwards Application lifecycle events to the U8SDK singleton. The log is started from the base
 * context before anything else and is shut down after the SDK when the application terminates.
 */
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.u8.sdk.log.Log;

public class U8Application extends Application {
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.init(base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		U8SDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		U8SDK.getInstance().onAppCreate(this);
	}
	
	@Override
	public void onTerminate() {
		// The SDK stops before Log.destory runs, so anything it logs while stopping still reaches
		// the log.
		U8SDK.getInstance().onTerminate();
		Log.destory();
		super.onTerminate();
	}
}
