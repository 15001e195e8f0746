/*
 * Checks runtime permissions and asks for those missing without the host activity forwarding its
 * results. checkPermissions switches to the UI thread, and when anything is missing it adds a
 * headless PermissionsFragment that carries the missing names and the callback. The fragment makes
 * the request in onCreate, gets the answer in onRequestPermissionsResult, removes itself, and
 * calls exactly one of the two callback methods.
 */
package com.garrera.sgandroidutil.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    private static final String FRAGMENT_TAG = "SGPermissionsFragment";
    /**
     * A fixed code is enough because each fragment makes exactly one request.
     */
    private static final int REQUEST_CODE = 100;
    private static PermissionsUtils instance;

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    /**
     * Lazily created shared instance, guarded by the class lock.
     */
    public static synchronized PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    /**
     * 检查权限：全部已授予则 passPermissons()，否则申请，被拒绝则 forbitPermissons()；回调都在主线程
     */
    public void checkPermissions(final Activity activity, final String[] permissions, final IPermissionsResult iPermissionsResult) {
        // Runs on the UI thread so that the fragment transaction and the immediate callback both
        // happen there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<String> missing = new ArrayList<>();
                // Below API 23 permissions are granted at install, so the missing list stays empty
                // and the callback passes at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (String permission : permissions) {
                        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            missing.add(permission);
                        }
                    }
                }
                if (missing.isEmpty()) {
                    iPermissionsResult.passPermissons();
                    return;
                }
                // 没有人把 Activity 的申请结果转给这里：由一个无界面的 Fragment 自己申请并接收结果
                PermissionsFragment fragment = new PermissionsFragment();
                // Only the permissions not yet granted are requested; for example, if read is
                // granted and write is not, only write is asked for.
                fragment.permissions = missing.toArray(new String[0]);
                fragment.result = iPermissionsResult;
                // commitAllowingStateLoss lets the fragment be added even after the activity has
                // saved its state, instead of throwing.
                activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            }
        });
    }

    /**
     * 打开系统设置中本应用的详情页
     */
    public void showSystemPermissionsSettingDialog(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static class PermissionsFragment extends Fragment {
        String[] permissions;
        IPermissionsResult result;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // 重建后已没有等待结果的调用方
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Fragment.requestPermissions needs API 23, which holds here because a fragment is
            // only added when something is missing, and that only happens from API 23 up.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A null result means this fragment has already answered or was recreated, so nothing
            // is reported twice.
            if (result == null) {
                return;
            }
            // An empty grantResults, as after an interrupted request, counts as denied; for
            // example [0, -1] also gives denied.
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            IPermissionsResult callback = result;
            // The callback is cleared before it is called, so a repeated delivery returns early at
            // the check above.
            result = null;
            // The fragment manager is null once the fragment is detached, and then there is
            // nothing to remove.
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (granted) {
                callback.passPermissons();
            } else {
                callback.forbitPermissons();
            }
        }
    }
}
