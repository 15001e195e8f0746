/*
 * Parses one product-details JSON string into read-only fields and keeps the raw text for
 * toString. Every field is set once in the constructor and never changes afterwards.
 */
package com.garrera.sdk.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String itemType;
    private final String json;
    private final String sku;
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String title;
    private final String description;

    /**
     * Defaults the item type to "inapp" when the caller gives only the JSON.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        // A malformed string throws JSONException here, before any field is read. A missing key
        // does not throw: optString yields an empty string and optLong yields 0.
        JSONObject o = new JSONObject(json);
        this.sku = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        // The price in millionths of the currency unit, so a price of 1.99 arrives as 1990000.
        this.priceAmountMicros = o.optLong("price_amount_micros");
        this.priceCurrencyCode = o.optString("price_currency_code");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public String getDescription() {
        return description;
    }


    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }


    public String getSku() {
        return sku;
    }


    public String getTitle() {
        return title;
    }


    public String getType() {
        return type;
    }



    @Override public String toString() {
        return "SkuDetails:" + json;
    }
}
