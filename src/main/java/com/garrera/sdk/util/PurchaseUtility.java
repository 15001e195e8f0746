/*
 * Wraps an IabHelper tied to one Activity and turns its listener results into the simpler
 * callbacks declared at the end. Each callback carries a success flag, a readable message, the
 * IabResult and the payload. init runs the helper's setup and records success in initialized, so
 * later init calls answer at once. purchase and subscribe draw request codes from a shared
 * counter. A successful purchase is consumed right away, so a PurchaseCallback hears
 * onPurchaseFinished and then onConsumeFinished. dispose releases the helper and sets it to null,
 * after which pending purchase listeners and handleActivityResult do nothing.
 */
package com.garrera.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.garrera.sdk.billing.IabHelper;
import com.garrera.sdk.billing.IabResult;
import com.garrera.sdk.billing.Inventory;
import com.garrera.sdk.billing.Purchase;

import java.util.concurrent.atomic.AtomicInteger;

public class PurchaseUtility {

    /**
     * Source of request codes for launched flows. getAndIncrement hands out 0, 1, 2 and so on
     * across both purchases and subscriptions, so no two flows from this instance share a code.
     */
    protected AtomicInteger requestCounter = new AtomicInteger(0);
    protected final Activity activity;
    protected IabHelper helper; // in-app billing
    /**
     * Set only when setup succeeds; a failed setup leaves it false, so init can be tried again.
     */
    protected boolean initialized = false;
    public PurchaseUtility(Activity activity, String base64EncodedPublicKey) {
        this.activity = activity;
        helper = new IabHelper(activity, base64EncodedPublicKey);
    }

    public void consume(final Purchase purchase, final ConsumeCallback callback) {
        try {
            // The outcome arrives later on the listener; only the case where another operation is
            // already running is reported straight away, from the catch below.
            helper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if (result.isFailure()) {
                        if (callback != null) {
                            callback.onConsumeFinished(false, "Error consuming: " + result, result, null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onConsumeFinished(true, "Consume successful: " + purchase, result, purchase);
                        }
                    }
                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            if (callback != null) {
                // No IabResult exists in this case, so result and purchase are passed as null.
                callback.onConsumeFinished(false, "Another async operation in progress. " + e.getMessage(), null, null);
            }
        }
    }

    public void dispose() {
        try {
            if (helper != null) {
                helper.dispose();
            }
            // The null value marks the instance as disposed for init, handleActivityResult and the
            // purchase and subscription listeners.
            helper = null;
        } catch (Exception ex) {

        }
    }

    public void getInventory(final GetInventoryCallback callback) {
        try {
            helper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    if (result.isFailure()) {
                        if (callback != null) {
                            callback.onGetInventoryFinished(false, "Error retrieving inventory details: " + result, result, null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onGetInventoryFinished(true, "Retrieving inventory successful.", result, inventory);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // do nothing
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false once dispose has cleared the helper; otherwise returns whatever the helper
        // reports for this activity result.
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    public void init(final InitCallback callback) {
        // Answers repeat calls with success and a null result, since no new setup runs.
        if (initialized) {
            // already initialized silently
            if (callback != null) callback.onInitFinished(true, "Init OK.", null);
            return;
        }
        // helper is null only after dispose, so a disposed instance cannot be set up again.
        if (helper == null) {
            // Cannot initialize
            if (callback != null) callback.onInitFinished(false, "Billing cannot be initialized", null);
            return;
        }
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    // Set before the callback runs, so code inside the callback already sees the
                    // instance as initialized.
                    initialized = true;
                    if (callback != null) callback.onInitFinished(true, "billing Init OK.", result);
                } else {
                    if (callback != null) callback.onInitFinished(false, "Unable to initialize billing: " + result, result);
                }
            }
        });
    }

    public void purchase(final String itemName, final PurchaseCallback callback) {
        // The code is taken before the try, so a flow that fails to start still uses up a number.
        final int requestCode = requestCounter.getAndIncrement();
        try {
            helper.launchPurchaseFlow(activity, itemName, requestCode, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                    // A null helper means dispose ran while the flow was open; the outcome is then
                    // dropped without any callback.
                    if (helper != null) {
                        if (result.isFailure()) {
                            if (callback != null) {
                                callback.onPurchaseFinished(false, "Error purchasing: " + result, result, null);
                            }
                        } else {
                            if (callback != null) {
                                // Reported before consumption starts; the consume outcome follows
                                // later through onConsumeFinished on the same callback.
                                callback.onPurchaseFinished(true, "purchase successful: " + purchase, result, purchase);
                            }
                            try {
                                // Consuming straight after a successful purchase treats every item
                                // bought here as consumable, so it can be bought again.
                                helper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                    @Override
                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                        if (result.isFailure()) {
                                            if (callback != null) {
                                                callback.onConsumeFinished(false, "Error consuming: " + result, result, null);
                                            }
                                        } else {
                                            if (callback != null) {
                                                callback.onConsumeFinished(true, "Consume successful: " + purchase, result, purchase);
                                            }
                                        }
                                    }
                                });
                            } catch (IabHelper.IabAsyncInProgressException e) {
                                if (callback != null) {
                                    // Here the purchase has already been reported as successful
                                    // but stays unconsumed.
                                    callback.onConsumeFinished(false, "Another async operation in progress. " + e.getMessage(), null, null);
                                }
                            }
                        }
                    }
                }
            }, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            if (callback != null) {
                callback.onPurchaseFinished(false, "Another async operation in progress. " + e.getMessage(), null, null);
            }
        }
    }

    public void subscribe(final String itemName, final SubscribeCallback callback) {
        final int requestCode = requestCounter.getAndIncrement();
        try {
            // Unlike purchase, a successful subscription is not consumed, so only
            // onSubscribeFinished is called.
            helper.launchSubscriptionPurchaseFlow(activity, itemName, requestCode, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                    if (helper != null) {
                        if (result.isFailure()) {
                            if (callback != null) {
                                callback.onSubscribeFinished(false, "Error subscribing: " + result, result, null);
                            }
                        }
                        else {
                            Log.d("PurchaseUtility", "Subscribe successful.");
                            if (callback != null) {
                                callback.onSubscribeFinished(true, "Subscribe successful: " + purchase, result, purchase);
                            }
                        }
                    }
                }
            }, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            if (callback != null) {
                callback.onSubscribeFinished(false, "Another async operation in progress. " + e.getMessage(), null, null);
            }
        }
    }

    /**
     * Receives the outcome of consume; result and purchase are null when the call could not start.
     */
    public interface ConsumeCallback {
        void onConsumeFinished(boolean success, String message, IabResult result, Purchase purchase);
    }

    public interface GetInventoryCallback {
        void onGetInventoryFinished(boolean success, String message, IabResult result, Inventory inventory);
    }

    public interface InitCallback {
        void onInitFinished(boolean success, String message, IabResult result);
    }

    /**
     * purchase calls onPurchaseFinished first and, only after a successful purchase,
     * onConsumeFinished.
     */
    public interface PurchaseCallback {
        void onConsumeFinished(boolean success, String message, IabResult result, Purchase purchase);

        void onPurchaseFinished(boolean success, String message, IabResult result, Purchase purchase);
    }

    public interface SubscribeCallback {
        void onSubscribeFinished(boolean success, String message, IabResult result, Purchase purchase);
    }
}
