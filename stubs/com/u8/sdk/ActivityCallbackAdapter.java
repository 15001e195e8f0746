// Stand-in for the U8 framework's activity callback adapter: a plugin registers one with
// U8SDK.setActivityCallback and gets the game activity's events, which U8SDK forwards.
package com.u8.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The plugin left the back key alone: nothing more for the framework to do. */
    public void onBackPressed() {
    }
}
