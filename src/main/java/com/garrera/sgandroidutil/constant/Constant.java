/*
 * Holds a shared array of permission names for external storage access.
 */
package com.garrera.sgandroidutil.constant;

import android.Manifest;

public class Constant {
    /** 相册读写所需的存储权限 */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
