/*
 * Parses the store's purchase data once, keeps the sku and token for consuming, and rebuilds a
 * receipt from the untouched original text.
 */
package com.garrera.sdk.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reported it: the purchase data (a JSON text) and the store's signature
 * over it.
 */
public class Purchase {

    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String token;

    /**
     * Throws JSONException when the purchase data is not a JSON object.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        // The original text is kept separately from this parsed object because the signature is
        // checked over the exact string.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString gives "" when productId is absent, so the sku is never null.
        this.sku = o.optString("productId");
        // Reads "token" first, then "purchaseToken", and falls back to "" when both are missing;
        // consume treats that empty token as missing.
        this.token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    /**
     * The receipt: item type, the purchase data as given and its signature, as one JSON object.
     */
    @Override
    public String toString() {
        // put only throws for a null name or a non-finite number, neither of which can occur here;
        // the catch exists because put declares the exception.
        JSONObject o = new JSONObject();
        try {
            o.put("itemType", itemType);
            o.put("purchaseData", originalJson);
            o.put("signature", signature);
        } catch (JSONException e) {
        }
        return o.toString();
    }
}
