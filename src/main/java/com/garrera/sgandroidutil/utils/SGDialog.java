/*
 * Shows a native alert dialog from any thread and reports the pressed button to a callback.
 */
package com.garrera.sgandroidutil.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.garrera.sgandroidutil.IDialogCallBack;

public class SGDialog {

    /**
     * 弹出对话框，每个非空的按钮文字对应一个按钮，点击结果回调给 iDialogCallBack
     */
    public void showAlertDialog(final Activity activity, final String message, final String title, final String positive, final String negative, final String neutral, final IDialogCallBack iDialogCallBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All buttons share one listener; the which value that Android passes tells them
                // apart.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null callback is allowed, and the dialog then simply closes.
                        if (iDialogCallBack != null) {
                            iDialogCallBack.onClick(which);
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
                // Each button is added only when its text is non-empty; with all three empty the
                // dialog has no buttons, and the callback is never called.
                if (!TextUtils.isEmpty(positive)) {
                    builder.setPositiveButton(positive, listener);
                }
                if (!TextUtils.isEmpty(negative)) {
                    builder.setNegativeButton(negative, listener);
                }
                if (!TextUtils.isEmpty(neutral)) {
                    builder.setNeutralButton(neutral, listener);
                }
                // Built and shown inside runOnUiThread, so callers on the Unity thread can use
                // this directly.
                builder.show();
            }
        });
    }
}
