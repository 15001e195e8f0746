/*
 * Defines the one callback a caller implements to learn of a close.
 */
package com.garrera.sgandroidutil;

// Unity's C# side implements this; its one method is the plainest the caller needs: the web page was closed.
public interface IAUCallBack {
    void onClose();
}
