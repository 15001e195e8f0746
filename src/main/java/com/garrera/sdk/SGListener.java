/*
 * Declares the one callback through which the SDK reports each of its outcomes.
 */
package com.garrera.sdk;

/**
 * Receives every SDK result as one SGListenerResult (its Code tells what happened). Set it with
 * SGSDK.setListener before any other call.
 */
public interface SGListener {
    void onCallBack(SGListenerResult result);
}
