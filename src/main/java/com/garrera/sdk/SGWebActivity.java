/*
 * Hosts the SGSDK web view in its own activity: onCreate passes the intent's url and outside flag
 * to SGSDK.openWebView, lifecycle and back-key events go to the SGSDK singleton, and close ends
 * the activity through a handler message.
 */
package com.garrera.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class SGWebActivity extends Activity {

    private SGWebHandler handler;
    /**
     * Set when the first close message is handled, so any later ones do nothing.
     */
    private boolean closed;

    public void close() {
        // Posts message 1 instead of calling finish directly, so close can be called from any
        // thread while finish runs on the thread that built the handler in onCreate.
        Message msg = handler.obtainMessage(1);
        handler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SGSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close this activity on its own.
        SGSDK.getInstance().onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new SGWebHandler();
        closed = false;

        setContentView(R.layout.webroot);

        Intent intent = getIntent();

        String url = intent.getStringExtra("url");
        // outside falls back to 0 when the intent lacks it; url is null in that case.
        int outside = intent.getIntExtra("outside", 0);

        SGSDK.getInstance().openWebView(this, url, outside);
    }

    @Override
    protected void onDestroy() {
        // Drops any queued close message so it is not handled after destroy.
        handler.removeCallbacksAndMessages(null);

        SGSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        SGSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        SGSDK.getInstance().onResume();
        super.onResume();
    }

    private class SGWebHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!closed) {
                        closed = true;
                        finish();
                    }
                    break;
            }
        }
    }
}
