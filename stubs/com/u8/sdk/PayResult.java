// Stand-in for the U8 framework's payment result, given to IU8SDKListener.onPayResult.
package com.u8.sdk;

public class PayResult {
    private final String productID;

    public PayResult(String productID) {
        this.productID = productID;
    }

    public String getProductID() {
        return productID;
    }
}
