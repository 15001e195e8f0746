/*
 * Share-target picker that registers itself on the SDK as ActivityShare while alive. Each button
 * marks the screen as shared, passes 0 or 1 to weChatShare and finishes. If the screen is
 * destroyed with no choice made, onDestroy reports -1, so the SDK always gets a result.
 */
package com.garrera.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.garrera.sdk.R;
import com.garrera.sdk.SGSDK;

public class ShareActivity extends SGActivity {

    private ImageButton friendButton;
    private ImageButton circleButton;
    /**
     * Set by either button before finish(), so onDestroy skips the -1 report.
     */
    private boolean shared = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        SGSDK.getInstance().ActivityShare = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The SDK reference is cleared before the cancel report and before super.onDestroy.
        SGSDK.getInstance().ActivityShare = null;
        if (!shared) {
            SGSDK.getInstance().weChatShare(-1);
        }
        super.onDestroy();
    }

    private void initViews() {

        friendButton = (ImageButton) findViewById(R.id.btn_wechat_friend);
        friendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToFriend();
            }
        });

        circleButton = (ImageButton) findViewById(R.id.btn_wechat_circle);
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToCircle();
            }
        });
    }

    private void shareToCircle() {
        shared = true;
        SGSDK.getInstance().weChatShare(1);
        finish();
    }

    private void shareToFriend() {
        shared = true;
        SGSDK.getInstance().weChatShare(0);
        finish();
    }

}
