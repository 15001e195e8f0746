/*
 * Carries a result code and message, plus an optional string value and an untyped data object.
 */
package com.garrera.sdk;

public class SGListenerResult {
    public int Code;
    public String Message;
    public String Value;
    public Object Data;

    public SGListenerResult() {}

    /**
     * Sets Value to an empty string rather than null, and Data to null.
     */
    public SGListenerResult(int code, String message) {
        Code = code;
        Message = message;
        Data = null ;
        Value = "";
    }
    
    public SGListenerResult(int code, String message, Object data, String value) {
        Code = code;
        Message = message;
        Data = data;
        Value = value;
    }

    @Override
    public String toString() {
        // Prints only Code and Message; Value and Data are left out.
        return "Code= " + Code +" , "+ "Message= " + Message;
    }
}
