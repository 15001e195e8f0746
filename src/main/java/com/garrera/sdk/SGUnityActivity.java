/*
 * Extends the Unity player activity so that it asks for external storage read and write access on
 * start, forwards activity results and resume to the SGSDK singleton, and ends the whole process
 * when destroyed.
 */
package com.garrera.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class SGUnityActivity extends UnityPlayerActivity {

    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Does nothing below API 23, since those versions grant permissions at install time; otherwise
     * a single missing permission is enough to request both in one call.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < storagePermissions.length; i++) {
                if (checkSelfPermission(storagePermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(storagePermissions, 0x1234);
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SGSDK sees the result before the Unity player's own handling runs.
        SGSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestStoragePermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the process right after destroy, so no static state, including the SGSDK singleton,
        // is carried into a later launch.
        System.exit(0);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0x1234) {
            // Checks run only when both arrays match the two requested permissions; a cancelled
            // request arrives with empty arrays and is skipped. Each denial calls finish, which
            // closes this activity and, through onDestroy, the process.
            if (permissions.length == storagePermissions.length && grantResults.length == storagePermissions.length) {
                for (int i = 0; i < storagePermissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Log.e("SGSDK", "permission not granted: " + permissions[i]);
                        finish();
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        SGSDK.getInstance().onResume();
        super.onResume();
    }
}
