/*
 * A mutable holder for a purchase request: buyNum and ratio read 0, and the product id and vip
 * mark read null, until set. No setter checks its value.
 */
package com.sg.calnovan;

/** What the player asked to buy: product, quantity, coins per price unit, and the VIP mark. */
public class UPayParams {
    private String productID;
    private int buyNum;
    private int ratio;
    private String vip;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
