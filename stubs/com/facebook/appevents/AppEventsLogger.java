// Stand-in for the Facebook SDK's AppEventsLogger: there is no analytics service here, so an app
// activation is only written to the log.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
