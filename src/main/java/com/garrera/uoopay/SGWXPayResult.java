/*
 * Serializable holder for an order ID, a product and a result string, set and read through final
 * accessors. Each field stays null until its setter runs.
 */
package com.garrera.uoopay;

import java.io.Serializable;

public class SGWXPayResult implements Serializable {
    private String orderID;
    private String product;
    private String result;

    public final void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public final String getOrderID() {
        return orderID;
    }

    public final void setProduct(String product) {
        this.product = product;
    }

    public final String getProduct() {
        return product;
    }

    /**
     * Any string is stored as given; no format is checked here.
     */
    public final void setResult(String result) {
        this.result = result;
    }

    public final String getResult() {
        return result;
    }
}
