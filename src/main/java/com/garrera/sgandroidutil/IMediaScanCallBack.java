/*
 * Defines the one callback that reports how a media scan ended.
 */
package com.garrera.sgandroidutil;

// Unity's C# side implements this; its one method is the plainest the caller needs: the scan of the file at
// path succeeded or failed.
public interface IMediaScanCallBack {
    void onScanResult(boolean success, String path);
}
