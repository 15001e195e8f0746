/*
 * Declares the calls SGAgent makes on a pluggable game server: login and logout, game start and
 * stop, and lookups of products, orders and treasure. It also covers order delivery and
 * acceptance, treasure counts, player details and event logging. Purchases are named by order id,
 * product id and quantity throughout.
 */
package com.sg.calnovan;

import java.util.List;
import java.util.Map;

/**
 * A game server client that SGAgent drives (set by class name through setServerSuite). Every call
 * but init may block and runs off the main thread; a null, false or negative answer is a failure.
 */
public interface SGGameServerInterface {
    /** Called with the agent's server params; again before login, with the SDK's session cookie. */
    void init(SGAgent agent, Map<String, String> serverParams, String initialCookie);

    UAccount login();

    String logout(UAccount account);

    boolean startGame();

    boolean stopGame();

    List<UProduct> getProductList(String filter);

    UOrderTicket getOrder(UProduct product, UPayParams payParams);

    String getOrderState(String orderID, String productID, int buyNum);

    String deliverOrder(String orderID, String productID, int buyNum);

    void notifyOrderAccepted(String orderID, String productID, int buyNum);

    List<UOrder> getOrderInfoList(String filter);

    String[] getTreasureList(String filter);

    /** The new count, or a negative number on failure. */
    int incTreasure(String name, int count);

    /** "value,message", or a message alone. */
    String getLogValue(String key, int dft);

    String getPlayerDetails();

    boolean log(char category, String name, int value, String info, boolean sync);
}
