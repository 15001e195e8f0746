/*
 * Collects purchases keyed by sku and hands them back as a list.
 */
package com.garrera.sdk.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the store holds for this user, by sku.
 */
public class Inventory {

    private final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        // A second purchase with the same sku replaces the first and keeps its original position
        // in the map.
        purchases.put(purchase.getSku(), purchase);
    }

    public List<Purchase> getAllPurchases() {
        // Returns a copy, so changing the list does not change the inventory.
        return new ArrayList<Purchase>(purchases.values());
    }
}
