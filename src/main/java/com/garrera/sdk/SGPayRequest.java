/*
 * Gathers the product, role, server and payment fields of one purchase as public mutable fields,
 * with no logic of its own.
 */
package com.garrera.sdk;

public class SGPayRequest {
	
	// product
    public String OrderID;
    public String ProductID;
    public String ProductName;
    public String ProductDesc;
    /**
     * A float, so prices such as 0.1 are not held exactly.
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

    public String U8NotifyUrl;
    public String WeChatAppID;
    // wepay
    public String prepay_id ;
    public String nonce_str ;
    public String trade_type ;
    public String spbill_create_ip ;

    public String Receipt ;
    public String payChannel ;
    public String package_name ;
}
