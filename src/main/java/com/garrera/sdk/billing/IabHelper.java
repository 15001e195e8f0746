/*
 * Works in a fixed call order: startSetup must finish successfully before a purchase can start,
 * because only a successful setup sets setupDone and leaves a live service handle. A purchase runs
 * in two halves: launchFlow stores the request code, item type and listener and starts the store's
 * screen, and the host activity must pass its onActivityResult on to handleActivityResult to
 * finish it. consumeAsync and queryInventoryAsync make their store calls on a new thread and post
 * the outcome back through mainHandler. All three operations take the single async slot through
 * flagStartAsync and free it through flagEndAsync, so starting a second one meanwhile throws
 * IabAsyncInProgressException. dispose unbinds the service and drops any purchase still waiting.
 */
package com.garrera.sdk.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the Play store's in-app billing service (API 3): binds it, starts the store's purchase
 * screen, reads its answer, consumes purchases and lists the owned ones. Every purchase the store
 * hands back must carry a signature that the app's public key verifies; one that does not is
 * refused. One asynchronous operation runs at a time; results reach the listeners on the main
 * thread.
 */
public class IabHelper {

    // answers of the store
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * The store's codes run from 0 to 8; getResponseDesc turns each one, and each local code
     * below, into text.
     */
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    private static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    private static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // failures found on this side
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * Local codes sit at -1001 and below, so they never collide with the store's codes 0 to 8 and
     * can travel in the same IabResult field.
     */
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    private static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int IABHELPER_MISSING_TOKEN = -1007;
    private static final int IABHELPER_UNKNOWN_ERROR = -1008;
    private static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    private static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    /**
     * These item type strings are sent to the store and kept in each Purchase; consume accepts
     * only the in-app type.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Every service call passes this version, including both isBillingSupported checks made during
     * setup.
     */
    private static final int API_VERSION = 3;
    private static final String TAG = "IabHelper";

    private final Context context;
    private final String packageName;
    private final String base64PublicKey;
    /**
     * Worker threads post through this handler, so flagEndAsync and the consume and inventory
     * listeners always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null from the moment a bind is requested until unbind; startSetup and dispose use it to
     * undo an earlier bind.
     */
    private ServiceConnection connection;
    /**
     * Volatile because worker threads read it while the connection callbacks set and clear it;
     * each reader copies it to a local first so a disconnect in mid-call cannot null it under
     * them.
     */
    private volatile IInAppBillingService service;
    /**
     * Set only after the in-app support check returns OK; launchFlow refuses to start without it.
     */
    private boolean setupDone = false;
    private boolean subscriptionsSupported = false;
    /**
     * These two fields are read and written only inside the synchronized flag methods;
     * asyncOperation names the running operation for the exception message.
     */
    private boolean asyncInProgress = false;
    private String asyncOperation = "";
    /**
     * Pending purchase state: a non-null purchaseListener means a flow waits for the result with
     * purchaseRequestCode, and purchaseItemType becomes the type of the Purchase built from it.
     */
    private int purchaseRequestCode;
    private String purchaseItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * The application context is kept so binding and unbinding do not depend on the activity
     * passed in; the package name is sent with every store call.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        this.context = ctx.getApplicationContext();
        this.packageName = ctx.getPackageName();
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * Any code not listed falls to the default, so 42 gives "Unknown response 42".
     */
    public static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK: return "OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED: return "User cancelled";
            case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE: return "Store service unavailable";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "Billing unavailable";
            case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: return "Item unavailable";
            case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR: return "Developer error";
            case BILLING_RESPONSE_RESULT_ERROR: return "Error";
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "Item already owned";
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: return "Item not owned";
            case IABHELPER_REMOTE_EXCEPTION: return "Remote exception";
            case IABHELPER_BAD_RESPONSE: return "Bad response from the store";
            case IABHELPER_VERIFICATION_FAILED: return "Purchase signature verification failed";
            case IABHELPER_SEND_INTENT_FAILED: return "Purchase screen could not be started";
            case IABHELPER_USER_CANCELLED: return "User cancelled";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "Unknown purchase response";
            case IABHELPER_MISSING_TOKEN: return "Purchase has no token";
            case IABHELPER_UNKNOWN_ERROR: return "Unknown error";
            case IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE: return "Subscriptions not available";
            case IABHELPER_INVALID_CONSUMPTION: return "Item type cannot be consumed";
            default: return "Unknown response " + code;
        }
    }

    /**
     * Binds the store's billing service. Where no store answers, the listener gets billing
     * unavailable; a failed setup may be started again.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A repeated setup first drops the earlier binding, so two connections are never bound at
        // the same time.
        if (connection != null) {
            unbind();
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // asInterface gives null for a null binder, which is reported as billing
                // unavailable after unbinding.
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    unbind();
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No billing service."));
                    return;
                }
                try {
                    int response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
                    // Any non-OK answer, for example 3, is handed to the listener unchanged and
                    // setupDone stays false, so later purchases report that billing is not set up.
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "In-app billing not supported."));
                        return;
                    }
                    // Missing subscription support does not fail setup; it only makes subscription
                    // flows fail with -1009 and makes the inventory query skip subscriptions.
                    subscriptionsSupported = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Setup failed."));
                    return;
                }
                setupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the handle is cleared; setupDone stays true, so launchFlow's null check and
                // the workers' local copies catch the loss.
                service = null;
            }
        };

        // The intent names the store's package because bindService refuses implicit service
        // intents on current Android.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        boolean bound;
        try {
            // A false return or a SecurityException both mean no store will answer, and both lead
            // to the same billing-unavailable result.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            // Cleared so that a later startSetup or dispose does not try to unbind a connection
            // that was never bound.
            connection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No billing service."));
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // The two public entry points differ only in the item type they pass to launchFlow.
        launchFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    /**
     * Asks the store for its purchase screen and starts it for a result; the answer comes back
     * through handleActivityResult with the same request code.
     */
    private void launchFlow(Activity act, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // These checks run before flagStartAsync, so an early failure neither takes the async slot
        // nor throws; it reports through the listener with a null purchase.
        if (!setupDone || service == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
            return;
        }
        if (itemType.equals(ITEM_TYPE_SUBS) && !subscriptionsSupported) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, null), null);
            return;
        }
        // Throws if another operation holds the slot; no state has changed at that point.
        flagStartAsync("launchPurchaseFlow");
        try {
            Bundle buyBundle = service.getBuyIntent(API_VERSION, packageName, sku, itemType, extraData);
            // responseCodeOf treats a null bundle as a bad response and a missing code as OK, so a
            // null bundle always ends in the failure branch below.
            int response = responseCodeOf(buyBundle);
            PendingIntent pendingIntent = buyBundle == null ? null : (PendingIntent) buyBundle.getParcelable("BUY_INTENT");
            // The slot is freed before the listener runs, so the listener can start a new
            // operation straight away.
            if (response != BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku + "."), null);
                return;
            }
            // Stored before the screen starts so that handleActivityResult can match the result;
            // the async slot stays taken until that result arrives.
            purchaseRequestCode = requestCode;
            purchaseItemType = itemType;
            purchaseListener = listener;
            // The store's screen reports back through the activity's onActivityResult with this
            // request code, and with no fill-in intent or flag changes.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // A launch that failed has no result to wait for, so the pending listener is dropped
            // and the slot is freed.
            purchaseListener = null;
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, null), null);
        } catch (RemoteException e) {
            purchaseListener = null;
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, null), null);
        }
    }

    /**
     * Returns false when no purchase flow waits for this request code. Otherwise reads the store's
     * answer, verifies the purchase's signature and tells the flow's listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false leaves other request codes to the caller; a result that arrives after
        // dispose or after a failed launch also gets false.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        // The listener is taken and cleared, and the slot freed, before any callback, so each
        // result is delivered once and the listener may start the next operation.
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        flagEndAsync();

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No data in the purchase result."), null);
            return true;
        }
        int response = responseCodeOf(data.getExtras());
        // Success needs both RESULT_OK and a store code of OK; RESULT_OK with code 7 (already
        // owned) goes to the next branch and reports 7, and RESULT_CANCELED always reports -1005.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (purchaseData == null || signature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "Purchase data or signature missing."), null);
            } else if (!verifyPurchase(purchaseData, signature)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, null), null);
            } else {
                try {
                    // Uses the item type saved by launchFlow; Purchase throws JSONException when
                    // the data is not a JSON object.
                    Purchase purchase = new Purchase(purchaseItemType, purchaseData, signature);
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful."), purchase);
                } catch (JSONException e) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Purchase data unreadable."), null);
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Purchase failed."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, null), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, null), null);
        }
        return true;
    }

    /**
     * The slot is taken on the caller's thread and freed on the main thread just before the
     * listener runs, so no other operation can start while the store call is in progress.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final IabResult result = consume(purchase);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        flagEndAsync();
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    private IabResult consume(Purchase purchase) {
        // Subscriptions are refused before any store call is made.
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
            return new IabResult(IABHELPER_INVALID_CONSUMPTION, "Cannot consume " + purchase.getItemType() + " items.");
        }
        // A local copy of the volatile field, so a disconnect between the check and the call
        // cannot cause a NullPointerException.
        IInAppBillingService store = service;
        if (store == null) {
            return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
        }
        // An empty token, which Purchase yields when neither token key is present, is reported as
        // -1007 without calling the store.
        if (TextUtils.isEmpty(purchase.getToken())) {
            return new IabResult(IABHELPER_MISSING_TOKEN, "No token for " + purchase.getSku() + ".");
        }
        try {
            // The store's code is returned as it comes, for example 8 when the item is not owned.
            int response = store.consumePurchase(API_VERSION, packageName, purchase.getToken());
            return new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Consumed " + purchase.getSku() + "." : "Consuming " + purchase.getSku() + " failed.");
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, null);
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("queryInventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result starts as OK and the first IabException replaces it; the inventory
                // still holds every purchase added before the failure, and the listener receives
                // it either way.
                final Inventory inventory = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory read.");
                try {
                    queryPurchases(inventory, ITEM_TYPE_INAPP);
                    // Subscriptions are queried only when setup found them supported.
                    if (subscriptionsSupported) {
                        queryPurchases(inventory, ITEM_TYPE_SUBS);
                    }
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        flagEndAsync();
                        listener.onQueryInventoryFinished(finalResult, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Adds the owned items of one type, page by page. A purchase whose signature fails makes the
     * whole query fail.
     */
    private void queryPurchases(Inventory inventory, String itemType) throws IabException {
        IInAppBillingService store = service;
        if (store == null) {
            throw new IabException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
        }
        // A null token asks for the first page; the loop keeps asking while the store returns a
        // non-empty continuation token.
        String continuationToken = null;
        do {
            Bundle owned;
            try {
                owned = store.getPurchases(API_VERSION, packageName, itemType, continuationToken);
            } catch (RemoteException e) {
                throw new IabException(IABHELPER_REMOTE_EXCEPTION, null, e);
            }
            int response = responseCodeOf(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Owned items unreadable.");
            }
            // The two lists run in parallel, with signature i covering data entry i, so a missing
            // list or a size mismatch rejects the page.
            ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (dataList == null || signatureList == null || signatureList.size() != dataList.size()) {
                throw new IabException(IABHELPER_BAD_RESPONSE, "Owned items incomplete.");
            }
            for (int i = 0; i < dataList.size(); i++) {
                // One signature that fails ends the whole query with -1003; purchases added from
                // earlier entries stay in the inventory.
                if (!verifyPurchase(dataList.get(i), signatureList.get(i))) {
                    throw new IabException(IABHELPER_VERIFICATION_FAILED, null);
                }
                try {
                    inventory.addPurchase(new Purchase(itemType, dataList.get(i), signatureList.get(i)));
                } catch (JSONException e) {
                    throw new IabException(IABHELPER_BAD_RESPONSE, "Purchase data unreadable.", e);
                }
            }
            // A missing token comes back as null, and TextUtils.isEmpty treats null as empty, so
            // the loop stops there.
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
    }

    /**
     * Clearing purchaseListener makes a purchase result that arrives later return false from
     * handleActivityResult.
     */
    public void dispose() {
        setupDone = false;
        purchaseListener = null;
        unbind();
    }

    private void unbind() {
        if (connection != null) {
            try {
                // unbindService throws IllegalArgumentException when the connection is not bound,
                // and that exception is swallowed here.
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // not bound
            }
        }
        // Both fields are cleared even when there was no connection, so the workers' local copies
        // see null from now on.
        connection = null;
        service = null;
    }

    /**
     * True only when the app's public key verifies the store's SHA1withRSA signature over the
     * purchase data. A missing or unreadable key verifies nothing.
     */
    private boolean verifyPurchase(String purchaseData, String signature) {
        // Returns false before any crypto work when the key, the data or the signature is null or
        // empty.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded from base64 and parsed as an X.509 public key on every call; bad
            // base64 or an invalid key lands in the catch and yields false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact UTF-8 bytes of the data string, which is why Purchase
            // keeps originalJson unchanged.
            verifier.update(purchaseData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "signature not verified: " + e);
            return false;
        }
    }

    /**
     * The store leaves RESPONSE_CODE out when all went well; it may send it as an int or a long.
     */
    private static int responseCodeOf(Bundle bundle) {
        // A null bundle yields -1002 and a missing key yields OK; an Integer or a Long such as 1L
        // becomes 1, and any other type, such as a String, becomes -1002.
        Object code = bundle == null ? IABHELPER_BAD_RESPONSE : bundle.get("RESPONSE_CODE");
        if (code == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        return code instanceof Number ? ((Number) code).intValue() : IABHELPER_BAD_RESPONSE;
    }

    /**
     * Synchronized so that the check and the set happen as one step when operations are started
     * from different threads.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Cannot start " + operation + " while " + asyncOperation + " runs.");
        }
        asyncInProgress = true;
        asyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        asyncInProgress = false;
        asyncOperation = "";
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * The purchase is non-null only together with an OK result from handleActivityResult; every
     * failure passes null.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Receives the same Purchase that was passed to consumeAsync, whatever the outcome.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The inventory is never null; after a failure it may hold only the purchases read before the
     * error.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }
}
