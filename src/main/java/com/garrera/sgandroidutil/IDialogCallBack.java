/*
 * Defines the one callback that reports which dialog button was pressed.
 */
package com.garrera.sgandroidutil;

// Unity's C# side implements this; its one method is the plainest the caller needs: which button was pressed
// (DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL).
public interface IDialogCallBack {
    void onClick(int which);
}
