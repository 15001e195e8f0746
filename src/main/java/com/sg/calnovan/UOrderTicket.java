/*
 * An immutable answer for a new order, with all four values fixed in the constructor; only the
 * actual price is guarded against null, while the order id and extension come back as given.
 */
package com.sg.calnovan;

/** What the game server answers for a new order: its id, the pay extension and the actual price. */
public class UOrderTicket {
    private final String orderID;
    private final String extension;
    private final String actualPrice;
    private final String oldPrice;

    public UOrderTicket(String orderID, String extension, String actualPrice, String oldPrice) {
        this.orderID = orderID;
        this.extension = extension;
        this.actualPrice = actualPrice;
        this.oldPrice = oldPrice;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getExtension() {
        return extension;
    }

    /** Never null: "" when the server gave none. */
    public String getActualPrice() {
        return actualPrice == null ? "" : actualPrice;
    }
}
