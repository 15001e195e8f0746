/*
 * Saves media for the Unity game and makes it visible in the gallery. GetMediaPath gives the
 * public Pictures path to write to, and MediaScanFile then checks that the file exists, asks the
 * media scanner to index it, and reports the outcome by toast, by a Unity message or through a
 * Java callback. MediaDeleteFile undoes both steps by removing the media-store row and the file
 * itself.
 */
package com.garrera.sgandroidutil.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garrera.sgandroidutil.IMediaScanCallBack;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class SaveToGalleryNative {
    private static final String TAG = "SaveToGalleryNative";
    /** Unity 端 callbackTag 对象上接收结果的方法，消息为 "success" 或 "failed" */
    public static final String UNITY_METHOD = "OnMediaScanFile";

    /**
     * Unity 写入图片的路径：公共图片目录下的 fileName
     */
    public static String GetMediaPath(String fileName) {
        // mkdirs' result is ignored, so the returned path can point into a directory that does not
        // exist.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /** 让相册看到文件，不回报结果 */
    public static void MediaScanFile(Context context, String path) {
        // With isUnity false and no callback, the only visible effect is the log line.
        MediaScanFile(context, path, null, null, null, false, null);
    }

    /** 让相册看到文件，结果发给 Unity 的 callbackTag 对象 */
    public static void MediaScanFile(Context context, String path, String callbackTag) {
        MediaScanFile(context, path, callbackTag, null, null, true, null);
    }

    /** 同上，并以 toast 提示 successMsg 或 failedMsg */
    public static void MediaScanFile(Context context, String path, String callbackTag, String successMsg, String failedMsg) {
        MediaScanFile(context, path, callbackTag, successMsg, failedMsg, true, null);
    }

    /**
     * 让相册看到文件（文件不存在即失败）。有提示文字时 toast 提示；isUnity 时结果发给 Unity 的 callbackTag 对象，
     * 否则回调 iMediaScanCallBack
     */
    public static void MediaScanFile(Context context, String path, String callbackTag, String successMsg, String failedMsg, boolean isUnity, IMediaScanCallBack iMediaScanCallBack) {
        // Success means only that the path names an existing regular file; the scan result itself
        // is not awaited.
        boolean success = !TextUtils.isEmpty(path) && new File(path).isFile();
        if (success) {
            // Null MIME types let the scanner judge the type from the file; the scan runs
            // asynchronously, and its completion callback is null.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
        Log.i(TAG, "MediaScanFile: " + path + " success=" + success);
        String msg = success ? successMsg : failedMsg;
        if (!TextUtils.isEmpty(msg)) {
            // A toast appears only when the message for this outcome is non-empty, so passing only
            // successMsg stays silent on failure.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        if (isUnity) {
            if (!TextUtils.isEmpty(callbackTag)) {
                // Sends "success" or "failed" to UNITY_METHOD on the game object named
                // callbackTag; an empty tag sends nothing.
                UnityPlayer.UnitySendMessage(callbackTag, UNITY_METHOD, success ? "success" : "failed");
            }
        } else if (iMediaScanCallBack != null) {
            iMediaScanCallBack.onScanResult(success, path);
        }
    }

    /**
     * 删除文件及其在媒体库中的记录
     */
    public static void MediaDeleteFile(Context context, String path, boolean isImage) {
        // Chooses the images or videos table of external storage; any other media kind is not
        // covered.
        Uri uri = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try {
            // Deletes the rows whose DATA column holds exactly this path.
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (SecurityException e) {
            // 媒体库记录不属于本应用：仍删除文件
            Log.w(TAG, "MediaDeleteFile: media store entry not deleted", e);
        }
        // The file is deleted even when deleting its row threw; a file that is already gone
        // produces no warning.
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "MediaDeleteFile: could not delete " + path);
        }
    }
}
