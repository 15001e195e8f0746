/*
 * A static facade the host calls for runtime permissions, an in-app web view, dialogs, toasts,
 * locale queries and gallery operations, each delegated to a helper class. Gallery calls first run
 * a storage permission check through PermissionsUtils and reach SaveToGalleryNative only from the
 * granted branch. On denial they show a fixed toast and nothing else happens. Methods that take a
 * Context cast it to Activity, so callers must pass an Activity.
 */
package com.garrera.sgandroidutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.garrera.sgandroidutil.constant.Constant;
import com.garrera.sgandroidutil.utils.PermissionsUtils;
import com.garrera.sgandroidutil.utils.SGDialog;
import com.garrera.sgandroidutil.utils.SaveToGalleryNative;
import com.garrera.sgandroidutil.utils.Utils;
import com.garrera.sgandroidutil.view.SGWebViewActivity;

public class SGAndroidUtilAgent {
    private static String TAG = "SGAndroidUtilAgent";

    //region Permissions
    public static void checkPermissions(final Activity activity, final String permission, PermissionsUtils.IPermissionsResult iPermissionsResult) {
        checkPermissions(activity, new String[]{permission}, iPermissionsResult);
    }

    /**
     * The permission result arrives asynchronously through iPermissionsResult, not as a return
     * value.
     */
    public static void checkPermissions(final Activity activity, final String[] permissions, PermissionsUtils.IPermissionsResult iPermissionsResult) {
        PermissionsUtils.getInstance().checkPermissions(activity, permissions, iPermissionsResult);
    }

    public static void showPermissionsSettingDialog(final Activity activity) {
        PermissionsUtils.getInstance().showSystemPermissionsSettingDialog(activity);
    }

    //endregion

    //region WebView
    public static void launchWebView(final Activity currentActivity, final String url) {
        // The caller's orientation travels as the ORIENTATION extra alongside URL. The overloads
        // without a callback build the intent here, and those with a callback delegate to
        // SGWebViewActivity.createIntent.
        int screenOrientation = currentActivity.getResources().getConfiguration().orientation;
        Intent intent = new Intent(currentActivity, SGWebViewActivity.class);
        intent.putExtra("ORIENTATION", screenOrientation);
        intent.putExtra("URL", url);
        currentActivity.startActivity(intent);
    }

    public static void launchWebView(final Activity currentActivity, final String url, final IAUCallBack callBack) {
        currentActivity.startActivity(SGWebViewActivity.createIntent(currentActivity, url, callBack));
    }

    public static void launchWebView(final Activity currentActivity, final String url, final String title) {
        int screenOrientation = currentActivity.getResources().getConfiguration().orientation;
        Intent intent = new Intent(currentActivity, SGWebViewActivity.class);
        intent.putExtra("ORIENTATION", screenOrientation);
        intent.putExtra("URL", url);
        intent.putExtra("WEBTITLE", title);
        currentActivity.startActivity(intent);
    }

    public static void launchWebView(final Activity currentActivity, final String url, String title, final IAUCallBack callBack) {
        currentActivity.startActivity(SGWebViewActivity.createIntent(currentActivity, url, title, callBack));
    }
    //endregion

    //region utils

    public static void openCamera(final Activity currentActivity) {
        // Uses startActivity rather than startActivityForResult, so no captured image comes back
        // to the caller. It throws if no app handles the capture action.
        currentActivity.startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public static void showAlertDialog(final Activity activity, final String message, final String title, final String positive, final String negative, final String neutral, final IDialogCallBack iDialogCallBack) {
        // A new SGDialog is created for each call, so no dialog state carries over between calls.
        SGDialog sgDialog = new SGDialog();
        sgDialog.showAlertDialog(activity, message, title, positive, negative, neutral, iDialogCallBack);
    }

    public static String getCountry() {
        return Utils.getCountry();
    }

    public static String getLanguage() {
        return Utils.getLanguage();
    }

    public static void toast(final Activity activity, final String msg) {
        // Posts to the UI thread, so this can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    //endregion

    //region save to gallery

    /**
     * 获取文件路径
     *
     * @param fileName
     * @return
     */
    public static String GetMediaPath(String fileName) {
        // Delegates directly; unlike the scan and delete methods, it makes no permission check.
        return SaveToGalleryNative.GetMediaPath(fileName);
    }

    /**
     * 刷新相册
     *
     * @param context
     * @param path    文件路径
     */
    public static void MediaScanFile(final Context context, final String path) {
        Log.i(TAG, "MediaScanFile: path------------" + path);
        // The cast requires an Activity; any other Context throws ClassCastException before the
        // permission check runs.
        checkPermissions((Activity) context, Constant.STORAGE, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                Log.i(TAG, "MediaScanFile: 权限申请成功----------");
                // Runs only after storage permission is granted, which may come after an
                // asynchronous system prompt.
                SaveToGalleryNative.MediaScanFile(context, path);
            }

            @Override
            public void forbitPermissons() {
                Log.i(TAG, "MediaScanFile: 权限申请失败----------");
                // On denial the caller gets no callback, only this toast.
                Toast.makeText(context, "打开权限才能使用此功能", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 刷新相册
     *
     * @param context
     * @param path        文件全路径
     * @param callbackTag
     */
    public static void MediaScanFile(final Context context, final String path, final String callbackTag) {
        checkPermissions((Activity) context, Constant.STORAGE, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                // callbackTag is forwarded unchanged, and only when permission is granted.
                SaveToGalleryNative.MediaScanFile(context, path, callbackTag);
            }

            @Override
            public void forbitPermissons() {
                Toast.makeText(context, "打开权限才能使用此功能", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 刷新相册
     *
     * @param context
     * @param path        文件全路径
     * @param callbackTag
     * @param failedMsg
     * @param successMsg
     */
    public static void MediaScanFile(final Context context, final String path, final String callbackTag, final String failedMsg, final String successMsg) {
        checkPermissions((Activity) context, Constant.STORAGE, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                // successMsg is passed before failedMsg, the reverse of this method's parameter
                // order. The seven-argument overload uses the same order.
                SaveToGalleryNative.MediaScanFile(context, path, callbackTag, successMsg, failedMsg);
            }

            @Override
            public void forbitPermissons() {
                Toast.makeText(context, "打开权限才能使用此功能", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 刷新相册
     *
     * @param context
     * @param path               文件全路径
     * @param callbackTag
     * @param failedMsg
     * @param successMsg
     * @param isUnity
     * @param iMediaScanCallBack 回调
     */
    public static void MediaScanFile(final Context context, final String path, final String callbackTag, final String failedMsg, final String successMsg, final boolean isUnity, final IMediaScanCallBack iMediaScanCallBack) {
        Log.i(TAG, "MediaScanFile: path------------" + path);
        checkPermissions((Activity) context, Constant.STORAGE, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                Log.i(TAG, "MediaScanFile: 权限申请成功------------");
                // isUnity and iMediaScanCallBack are forwarded only on grant.
                SaveToGalleryNative.MediaScanFile(context, path, callbackTag, successMsg, failedMsg, isUnity, iMediaScanCallBack);
            }

            @Override
            public void forbitPermissons() {
                Log.i(TAG, "MediaScanFile: 权限申请失败------------");
                // On denial iMediaScanCallBack is never invoked, so a caller waiting on it gets
                // nothing.
                Toast.makeText(context, "打开权限才能使用此功能", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 删除文件
     *
     * @param context
     * @param path    文件全路径
     * @param isImage 是否是图片
     */
    public static void MediaDeleteFile(final Context context, final String path, final boolean isImage) {
        // Deletion needs the same storage permission as scanning, and isImage is forwarded
        // unchanged.
        checkPermissions((Activity) context, Constant.STORAGE, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                SaveToGalleryNative.MediaDeleteFile(context, path, isImage);
            }

            @Override
            public void forbitPermissons() {
                Toast.makeText(context, "打开权限才能使用此功能", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //endregion
}
