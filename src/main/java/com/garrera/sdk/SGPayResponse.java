/*
 * Holds the outcome of a purchase as public fields: a code and message, the same product and role
 * fields as SGPayRequest, and payment reply fields, with no logic.
 */
package com.garrera.sdk;

public class SGPayResponse {
	public int Code;
	public String Message;
	public String OrderID;
    public String ProductID;
    public String ProductName;
    public String ProductDesc;
    /**
     * A float like SGPayRequest.Price, so copying one to the other needs no cast.
     */
    public float Price;
    public String PaymentMethod;

    public String PaymentChannel;
	// gamer info
    public String RoleID;
    public String RoleName;
    public int RoleLevel;
    public String ServerID;
    public String ServerName;
    public String Currency;

	public String Receipt;
    // wepay
	public String nonce_str;
	public String return_code;
	public String return_msg;
	public String trade_type;
	public String appid ;
	public String spbill_create_ip ;
	public String prepay_id ;
	public String result_code ;
	public String Sign ;
	public String rawJson;
}
