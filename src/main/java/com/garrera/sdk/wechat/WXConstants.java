/*
 * String constants shared by the payment code: one broadcast action that carries results, and two
 * pay-channel names.
 */
package com.garrera.sdk.wechat;

/**
 * Wechat Payment constant
 *
 */
public class WXConstants {
    public static final String ACTION_NAME = "com.garrera.action.broadcast";
    public static final String PAYCHNNEL_WECHAT = "Wechat";
    public static final String PAYCHNNEL_ALIPAY = "Alipay";
}
