/*
 * Adds three operations to IPay: looking up a product list, delivering a product, and querying a
 * product's purchase type.
 */
package com.u8.sdk;

public interface IPayExt extends IPay {
	public void getProductList(String productIDs);
	public void deliverProduct(String productCode);
	public int purchaseType(String productID);
}
