/*
 * A mutable record of one purchase in which each field starts null and is filled through its
 * setter, so any of them may still be null when read. The state is a plain string that is not
 * checked against the listed states, and nothing ties it to the other fields.
 */
package com.sg.calnovan;

/**
 * One purchase as it moves through its states (ordering, ordered, paying, accepted, confirming,
 * succeeded, delivering, delivered, failed, cancelled, cheated), with the game server's answers.
 */
public class UOrder {
    private UProduct product;
    private String treasure;
    private UPayParams payParams;
    private String state;
    private UOrderTicket orderTicket;
    private String getResult;
    private String dlvResult;

    public UProduct getProduct() {
        return product;
    }

    public void setProduct(UProduct product) {
        this.product = product;
    }

    public String getTreasure() {
        return treasure;
    }

    public void setTreasure(String treasure) {
        this.treasure = treasure;
    }

    public UPayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(UPayParams payParams) {
        this.payParams = payParams;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public UOrderTicket getOrderTicket() {
        return orderTicket;
    }

    public void setOrderTicket(UOrderTicket orderTicket) {
        this.orderTicket = orderTicket;
    }

    /** The order state the game server answered. */
    public String getGetResult() {
        return getResult;
    }

    public void setGetResult(String getResult) {
        this.getResult = getResult;
    }

    /** The game server's delivery answer. */
    public String getDlvResult() {
        return dlvResult;
    }

    public void setDlvResult(String dlvResult) {
        this.dlvResult = dlvResult;
    }

    @Override
    public String toString() {
        // Product and ticket may still be unset, so each is checked and shown as null; the order
        // id is read from the ticket, since the order keeps none of its own.
        return "UOrder{product=" + (product == null ? null : product.getProductID())
                + ", orderID=" + (orderTicket == null ? null : orderTicket.getOrderID())
                + ", state=" + state + "}";
    }
}
