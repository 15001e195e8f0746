/*
 * Connects a host Activity to a separate payment screen for WeChat login, payment and sharing, and
 * installs a plugin APK bundled in the assets. A single instance comes from getInstance. Building
 * it reads the plugin's package and version from the APK's binary manifest and registers a
 * broadcast receiver on the application context. Each start method stores a one-shot callback and
 * launches MainActivity with intent extras. Results return as broadcasts with the shared action,
 * and the receiver chooses the pending callback by the wxType extra and clears it after use.
 * cleanUp unregisters the receiver and drops the singleton.
 */
package com.garrera.sdk.wechat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrera.sdk.R;
import com.garrera.sdk.SGConst;
import com.garrera.sdk.SGPayRequest;
import com.garrera.sdk.util.LocaleUtils;
import com.garrera.uoopay.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

import fr.xgouchet.axml.CompressedXmlParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * WeChat payment initialization and operation, include:
 * <tt>
 * 1. Installation
 * 2. Registration
 * 3. Login
 * 4. Share link to Moments/Friends
 * </tt>
 *
 */
public class WXPayment {

    /**
     * Singleton slot. cleanUp sets it back to null, so the next getInstance builds a new instance
     * and registers a new receiver.
     */
    private static WXPayment instance = null;
    /**
     * Set in installResultReceiver and cleared by unregisterResultReceiver; it is null between
     * cleanUp and the next construction.
     */
    private MyBroadcastReciver receiver;
    /**
     * Static, and every getInstance call overwrites it, so all methods act on the most recent
     * caller Activity.
     */
    private static Activity activity;
    /**
     * Pending one-shot callbacks. Each start method replaces the previous one, and the receiver
     * nulls it after delivering, so an earlier request still waiting for a result is dropped when
     * a new one starts.
     */
    private PayCallback payCallback;
    private LoginCallback loginCallback;
    private ShareCallback shareCallback;
    /**
     * Reused by showHint, so a new hint replaces the text of the current toast instead of queueing
     * another one.
     */
    private Toast toast;
    private String pluginDir;
    private String apkPath;
    private int cachedVersion;
    /**
     * Static result of readPluginVersion, refreshed on every construction. -1 means the manifest
     * could not be read or parsed.
     */
    private static int pluginVersionCode = -1;
    /**
     * Keeps this default until a manifest with a non-empty package attribute is parsed, or until
     * getPluginPackageId overwrites it.
     */
    private static String pluginPackage = "com.garrera.sdk";

    /**
     * Reads a string from the application's meta-data, falling back to the given default.
     */
    private String getMetaDataString(Activity activity, String key, String defaultVal) {
        // A failed lookup, a missing meta-data bundle and an absent key all leave defaultVal, so a
        // non-null default always yields a non-null result.
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                String val = ai.metaData.getString(key);
                if (val != null) {
                    defaultVal = val;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    /**
     * Scans the bundled plugin APK as a zip until it finds AndroidManifest.xml, decodes the binary
     * XML, and returns the versionCode attribute, updating the static pluginPackage along the way.
     * Every exception is caught and gives -1.
     */
    private int readPluginVersion() {
        int versionCode = -1;
        try {
            InputStream is = activity.getAssets().open("wx_sgpf_sdk.apk");
            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry ze;
            byte[] buffer = null;
            while ((ze = zis.getNextEntry()) != null) {
                if (!ze.isDirectory()) {
                    if (ze.getName().equals("AndroidManifest.xml")) {
                        // ZipEntry.getSize returns -1 when the entry header does not record the
                        // size. The array allocation below then throws, and the catch returns -1.
                        int size = (int) ze.getSize();
                        buffer = new byte[size];
                        int offset = 0;
                        // read may return fewer bytes than asked for, so the loop continues until
                        // the buffer is full or the stream ends. For example, a 3000-byte entry
                        // read as 1024, 1024 and 952 bytes ends with offset 3000.
                        do {
                            int b = zis.read(buffer, offset, buffer.length - offset);
                            if (b == -1) {
                                break;
                            }
                            offset += b;
                        } while (offset < size);
                        zis.closeEntry();
                        // Stops scanning once the manifest is read; earlier entries are skipped
                        // without being read.
                        break;
                    }
                }
                zis.closeEntry();
            }
            zis.close();
            is.close();
            if (buffer != null) {
                CompressedXmlParser parser = new CompressedXmlParser();
                Document doc = parser.parseDOM(buffer);
                Element root = doc.getDocumentElement();
                if (root != null) {
                    String pluginPkg = root.getAttribute("package");
                    // The package is taken, and the version parsed, only when the root element has
                    // a non-empty package attribute.
                    if (pluginPkg != null && !pluginPkg.isEmpty()) {
                        pluginPackage = pluginPkg;
                        String versionCodeText = root.getAttributeNS("http://schemas.android.com/apk/res/android", "versionCode");
                        // If versionCode is absent or not numeric, parseInt throws and -1 is
                        // returned, even though pluginPackage has already been updated.
                        versionCode = Integer.parseInt(versionCodeText);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * This is the intended entry point, because the constructor reads the static activity and this
     * method sets it before constructing. Later calls only swap the Activity and keep the existing
     * instance and receiver.
     */
    public static WXPayment getInstance(Activity caller) {
        activity = caller;
        if (instance == null) {
            instance = new WXPayment();
        }
        return instance;
    }

    /**
     * unregister broadcast reciever
     */
    public void cleanUp() {
        // After this, getInstance creates a fresh instance, which re-reads the plugin version and
        // registers a new receiver.
        unregisterResultReceiver();
        instance = null;
    }

    public WXPayment() {
        // Runs on every construction, so the static version and package are refreshed after
        // cleanUp.
        pluginVersionCode = readPluginVersion();
        cachedVersion = -1;
        // copyApkFromAssets writes the plugin here before installing, and creates the directory if
        // it is missing.
        pluginDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/garrera/plugins";
        apkPath = pluginDir + "/wx_sgpf_sdk.apk";
        // Registration comes last, so the receiver is already live when getInstance returns the
        // instance to the caller.
        installResultReceiver();
    }

    private void unregisterResultReceiver() {
        // Uses the same application context that registerReceiver used; Android only matches an
        // unregister against the context the receiver was registered on.
        activity.getApplicationContext().unregisterReceiver(receiver);
        receiver = null;
    }

    /**
     * Interface for login callback
     *
     */
    public interface LoginCallback {
        /**
         *
         * @param openid player Id
         * @param  unionid
         * @param  token
         * @param  code
         */
        public void onLoginByWechat(String openid, String unionid, String token, int code);
    }

    /**
     * Interface for Payment callback
     *
     */
    public interface PayCallback {
        /**
         * Payment callback for Wechat and Alipay
         *
         * @param  result
         * @param  code
         */
        public void onPayFinished(String result, int code);
    }

    /**
     * Interface for share link callback
     *
     */
    public interface ShareCallback {
        /**
         * Share link callback for Wechat
         *
         * @param code
         * @param pkg
         */
        public void onSharedByWechat(int code, String pkg);
    }

    /**
     * Wechat broadcast reciever
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every result arrives with the shared action. The wxType extra selects the pending
            // callback, and each callback is nulled after one delivery, so a repeated broadcast
            // reaches nobody.
            if (intent.getAction().equals(WXConstants.ACTION_NAME)) {
                Bundle bundle = intent.getExtras();
                String transaction = bundle.getString("_wxapi_baseresp_transaction");
                int type = bundle.getInt("wxType");
                // WeChat payment result: the wxresult text and the wxcode integer are passed
                // through unchanged.
                if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    String openID = bundle.getString("_wxapi_baseresp_openId");
                    String errMsg = bundle.getString("wxresult");
                    int code = bundle.getInt("wxcode");
                    if (payCallback != null) {
                        payCallback.onPayFinished(errMsg, code);
                        payCallback = null;
                    }
                }
                // Type 6 carries Alipay results. alipay_code is a string and must parse as an
                // integer; otherwise parseInt throws inside onReceive.
                if (type == 6) {
                    String alipayCode = bundle.getString("alipay_code");
                    String resultStatus = bundle.getString("alipay_result");
                    if (payCallback != null) {
                        payCallback.onPayFinished(resultStatus, Integer.parseInt(alipayCode));
                        payCallback = null;
                    }
                } else if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    String errMsg = bundle.getString("wxresult");
                    int code = bundle.getInt("wxcode");
                    String openid = bundle.getString("wxopenid");
                    String unionid = bundle.getString("wxunionid");
                    String token = bundle.getString("wxtoken");
                    // An empty openid or token counts as failure, and the raw wxcode is forwarded.
                    // The one exception is -404, which reaches the callback as
                    // SGSDK_NOT_INSTALL_WECHAT.
                    if (openid.length() == 0 || token.length() == 0) {
                        Log.e("wxPayment", "Get wxlogin error : code = " + code);
                        if (code == -404) {
                            Log.e("wxPayment", "error: pls install Wechat!!!");
                            code = SGConst.SGSDK_NOT_INSTALL_WECHAT;
                        }
                        if (loginCallback != null) {
                            loginCallback.onLoginByWechat(openid, unionid, token, code);
                            loginCallback = null;
                        }
                    } else {
                        // On success the code is always reported as 0, whatever wxcode holds.
                        if (loginCallback != null) {
                            loginCallback.onLoginByWechat(openid, unionid, token, 0);
                            loginCallback = null;
                        }
                    }
                } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    String errMsg = bundle.getString("wxresult");
                    int code = bundle.getInt("wxcode");
                    int shareCode;
                    // Maps the share code to SDK constants: 0 becomes OK, -2 becomes cancel, and
                    // anything else, such as -1, becomes bad.
                    switch (code) {
                        case 0:
                            shareCode = SGConst.SGSDK_SHARE_WECHAT_OK;
                            break;
                        case -2:
                            shareCode = SGConst.SGSDK_SHARE_WECHAT_CANCEL;
                            break;
                        default:
                            shareCode = SGConst.SGSDK_SHARE_WECHAT_BAD;
                            break;

                    }
                    if (shareCallback != null) {
                        // The second argument carries the wxresult message, although the interface
                        // calls it pkg.
                        shareCallback.onSharedByWechat(shareCode, errMsg);
                        shareCallback = null;
                    }
                }
            }
        }
    }

    /**
     * toast_msg must be non-null, and an empty string shows nothing. The toast is built once, with
     * the first context passed in, and sits at the top 50 pixels down; later calls only change its
     * text and duration.
     */
    public void showHint(final Context context, final String toast_msg) {
        if (!toast_msg.equals("")) {
            if (toast == null) {
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                toast.setText(toast_msg);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
            } else {
                toast.setText(toast_msg);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    /**
     * Registering on the application context ties the receiver to the application rather than to
     * the caller Activity, and it stays registered until unregisterResultReceiver.
     */
    public void installResultReceiver() {
        receiver = new MyBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WXConstants.ACTION_NAME);
        activity.getApplicationContext().registerReceiver(receiver, filter);
    }

    /**
     * A forceInstall of 2 selects update wording; any other value selects install wording. The
     * hint text is returned at once. The copy and the installer launch happen only when the user
     * taps the positive button.
     */
    public String startInstallPlugin(final int forceInstall) {
        LocaleUtils.setLanguage(activity);

        final String hint;
        String positiveBtnStr;
        if (forceInstall == 2) {
            hint = activity.getString(R.string.PleaseUpdate);
            positiveBtnStr = activity.getString(R.string.Update);
        }
        else {
            hint = activity.getString(R.string.PleaseInstall);
            positiveBtnStr = activity.getString(R.string.Install);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setIcon(R.drawable.ic_launcher)
                .setMessage(hint)
                .setPositiveButton(positiveBtnStr, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Copies the bundled APK to apkPath on every tap, overwriting any
                            // earlier copy.
                            copyApkFromAssets(apkPath);
                            File apkFile = new File(apkPath);
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                String authority = getMetaDataString(activity, "SG_WECHAT_PROVIDER_AUTHORITIES", "com.garrera.sdk.sgfileprovider");
                                Uri contentUri = FileProvider.getUriForFile(activity, authority, apkFile);
                                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            }
                            else {
                                i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                                // setFlags replaces all flags, so on older versions only NEW_TASK
                                // is set.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(i);
                        }
                        catch (Exception e) {
                            // Failures are only logged, and the caller is not told that the
                            // installer did not start.
                            e.printStackTrace();
                        }
                    }
                })
                .create();

        dialog.show();
        Log.d("addres_context_dlg",""+dialog.isShowing());

        return hint;
    }

    /**
     * Returns true only after the asset has been written in full. path must contain a '/', because
     * the parent directory is taken up to the last one. For example, apkPath yields pluginDir,
     * which is created if missing.
     */
    public boolean copyApkFromAssets(String path) {
        boolean copyIsFinish = false;
        try {
            File file = new File(path.substring(0, path.lastIndexOf("/")));
            // If the directory is missing and cannot be created, the method returns false before
            // any file is touched.
            if (!file.exists() && !file.mkdirs()) {
                return false;
            }
            // try-with-resources closes both streams even when a write fails. Only IOException is
            // caught, so other exceptions propagate to the caller.
            try (InputStream is = activity.getAssets().open("wx_sgpf_sdk.apk")) {
                File outputfile = new File(path);
                outputfile.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(outputfile)) {
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    // Copies in 1 KB chunks. FileOutputStream truncates an existing file, so the
                    // new copy fully replaces any older one.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                }
            }
            copyIsFinish = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copyIsFinish;
    }

    /**
     * Returns the package read from the plugin manifest, or whatever getPluginPackageId stored
     * last. The null check covers only the static field being cleared.
     */
    public String getPluginPackage() {
        if (pluginPackage == null) {
            return "com.garrera.sdk";
        }
        return pluginPackage;
    }

    /**
     * Overwrites the static pluginPackage with the host Activity's package name, so
     * getPluginPackage returns that name afterwards. Three known host packages map to short ids;
     * any other package, or null, gives unknown.
     */
    public String getPluginPackageId() {
        pluginPackage = activity.getPackageName();
        if (pluginPackage != null) {
            if ("com.garrera.sdk".equals(pluginPackage)) {
                return "sdk";
            }
            if ("com.tencent.tmgp.garrera.peepdemo".equals(pluginPackage)) {
                return "rd";
            }
            if ("com.taltalor.sdk.wechat".equals(pluginPackage)) {
                return "sd";
            }
        }
        return "unknown";
    }

    /**
     * Stores the callback and opens MainActivity tagged wxlogin, with the current orientation.
     * Always returns true; the login result arrives later through the receiver.
     */
    public boolean startWeChatLogin(LoginCallback cb) {
        loginCallback = cb;
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("from", "wxlogin");
        int screenOrientation = activity.getResources().getConfiguration().orientation;
        intent.putExtra("orientation", screenOrientation);
        activity.startActivity(intent);
        return true;
    }

    /**
     * The WeChat JSON is serialized before payChannel is set to Alipay, so the two extras differ
     * in payChannel, and payRequest stays modified for the caller. The from extra is the host
     * package name, unlike the fixed tags that login and share use.
     */
    public boolean startWeChatPay(String cookie, SGPayRequest payRequest, int extensionIap, String server, PayCallback cb) {
        payCallback = cb;
        Intent intent = new Intent(activity, MainActivity.class);
        String wechatJson = new Gson().toJson(payRequest);
        payRequest.payChannel = WXConstants.PAYCHNNEL_ALIPAY;
        String alipayJson = new Gson().toJson(payRequest);
        intent.putExtra("from", activity.getPackageName());
        intent.putExtra("Alipayjson", alipayJson);
        intent.putExtra("Wechatjson", wechatJson);
        intent.putExtra("product_name", payRequest.ProductName);
        intent.putExtra("price", payRequest.Price);
        int screenOrientation = activity.getResources().getConfiguration().orientation;
        intent.putExtra("orientation", screenOrientation);
        intent.putExtra("extensionIAP", extensionIap);
        intent.putExtra("cookie", cookie);
        intent.putExtra("server", server);

        activity.startActivity(intent);
        return true;
    }

    /**
     * The image travels as raw bytes in the intent, with its width and height as separate extras,
     * so its size is bounded by Android's binder transaction limit. shareScene goes through
     * unchanged as share_type, and the result returns as a share broadcast.
     */
    public boolean startWeChatShare(int shareScene, byte[] image, int width, int height, String title, String description, ShareCallback cb) {
        shareCallback = cb;
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("from", "wxshare");
        int screenOrientation = activity.getResources().getConfiguration().orientation;
        intent.putExtra("orientation", screenOrientation);
        intent.putExtra("share_bitmap", image);
        intent.putExtra("bmp_width", width);
        intent.putExtra("bmp_height", height);
        intent.putExtra("share_title", title);
        intent.putExtra("share_content", description);
        intent.putExtra("share_type", shareScene);

        activity.startActivity(intent);
        return true;
    }

}
