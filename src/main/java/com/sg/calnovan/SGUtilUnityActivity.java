/*
 * Bridges a Unity game to an embedded SGAgent. Most public methods forward a Unity request to the
 * agent and answer at once through sendCallback: RESULT_ASYNC when the agent accepted it, or a
 * failure code when it refused. The agent reports back through the SGClient methods. onStateChange
 * turns finished operations into OnInit, OnLogin, OnPay and similar callbacks, and the
 * begin/found/end methods stream products, orders and treasures as ITEM_BEGIN, ITEM and ITEM_END
 * messages. Callbacks are JSON text, mostly wrapped by sendCallback as Code plus Data, queued on a
 * Handler made in onCreate and delivered to a Unity GameObject through UnitySendMessage.
 * Initialization needs both the agent's OP_INIT transition and Unity's init call, in either order,
 * before initUnityLib applies the startup parameters and reports the outcome.
 */
package com.sg.calnovan;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.u8.sdk.plugin.U8Pay;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SGUtilUnityActivity extends UnityPlayerActivity implements SGAgent.SGClient
{
    // Callback related constants
    public static final String CALLBACK_GAMEOBJECT_NAME = "(sgutil_callback)";

    /**
     * Each CALLBACK_ value below is the method name invoked on the "(sgutil_callback)" GameObject;
     * CallbackHandler passes it to UnitySendMessage as the method to call.
     */
    public static final String CALLBACK_INIT = "OnInit";
    public static final String CALLBACK_LOGIN = "OnLogin";
    public static final String CALLBACK_LOGOUT = "OnLogout";
    public static final String CALLBACK_ORDERINFO = "OnOrderInfo";
    public static final String CALLBACK_PRODUCT = "OnProduct";
    public static final String CALLBACK_PAY = "OnPay";
    public static final String CALLBACK_EXIT_CANCELLED = "OnExitCancelled";
    public static final String CALLBACK_STATE = "OnState";
    public static final String CALLBACK_PLAYERDETAILS = "OnPlayerDetails";
    public static final String CALLBACK_TREASURE = "OnTreasure";
    public static final String CALLBACK_TREASURE_LIST = "OnTreasureList";
    public static final String CALLBACK_ORDERSTATE = "OnOrderState";
    public static final String CALLBACK_REMOTE_LOG_VALUE = "OnRemoteLogValue";
    public static final String CALLBACK_REMOTE_LOG = "OnRemoteLog";
    public static final String CALLBACK_DEBUGINFO = "OnDebugInfo";
    public static final String CALLBACK_START_GAME = "OnStartGame";
    public static final String CALLBACK_STOP_GAME = "OnStopGame";
    public static final String CALLBACK_SHARESCREEN = "OnShareScreen";
    public static final String CALLBACK_FUNC_REQUEST = "OnFuncRequest";
    public static final String CALLBACK_EXTMETHOD = "OnExtMethod";
    public static final String CALLBACK_PUSH = "OnPush";

    // Callback message result code
    public static final int RESULT_CALL_FAIL = -1;
    /**
     * Codes 0 through 8 line up with resultNames at index code + 1. RESULT_CALL_FAIL (-1) marks a
     * request the agent refused synchronously, and sendCallback rewrites it to RESULT_FAIL, so
     * Unity sees 2 in both cases.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_NEED = 1;
    public static final int RESULT_FAIL = 2;
    public static final int RESULT_CANCELLED = 3;
    public static final int RESULT_ASYNC = 4;
    public static final int RESULT_ITEM_BEGIN = 5;
    public static final int RESULT_ITEM = 6;
    public static final int RESULT_ITEM_END = 7;
    public static final int RESULT_FUNC_REQUEST = 8;
    /**
     * Sent only when OP_PAY returns to idle with reason STATE_NOT_INSTALL. It has no entry in
     * resultNames, so the debug log prints "?" for it.
     */
    public static final int RESULT_NOT_INSTALL = 12;
    /**
     * Filled by the static block at the end of the class. The index is code + 1, so -1 maps to
     * index 0 and 8 maps to index 9.
     */
    private static final String[] resultNames;

    /**
     * Created in onCreate. All callback delivery goes through it, so sendCallback must not run
     * before onCreate.
     */
    private CallbackHandler callbackHandler;

    /**
     * Created in onCreate and used by nearly every method, so none of the public methods may be
     * called before onCreate.
     */
    private SGAgent agent;    // Embedded agent

    /**
     * Kept exactly as given to init and later passed whole to agent.setStartupParams.
     */
    private String startupParamString;        // Startup parameter string
    /**
     * When false, initUnityLib passes null to setOrderStateCheckingIntervals once the startup
     * parameters are accepted; when true, that call is skipped.
     */
    private boolean autoDeliverProduct;    // Auto-deliver product option
    /**
     * Parsed from startupParamString with '&' as separator. initUnityLib reads server,
     * gameServerClass, game and widget; init reads debug.
     */
    private Map<String, String> startupParamMap;    // Startup parameter map

    /**
     * Set only by init when the debug parameter is exactly "true", and never cleared afterwards.
     * It enables the extra Log.d lines in sendCallback.
     */
    private boolean debug;    // Debug mode
    /**
     * True once agent.setStartupParams has accepted the startup string. It guards initUnityLib, so
     * a successful initialization runs only once.
     */
    private boolean initialized;    // Initialized

    /**
     * Set by onStateChange when OP_INIT reaches USRSTATE_INITIALIZED.
     */
    private boolean agentInitialized;    // Agent initialized
    /**
     * Reason code of that OP_INIT transition. initUnityLib reports success only if it equals
     * STATE_CHANGE_REASON_OP_SUCCESS.
     */
    private int agentInitializationResult;    // Agent initialization result
    /**
     * Set by the first init call; every later call is answered with RESULT_NO_NEED.
     */
    private boolean initCalled;    // Init called
    /**
     * Gate for login and recover. It is set only in initUnityLib, after both the startup
     * parameters and the agent initialization succeeded.
     */
    private boolean initOK;    // Init OK

    /**
     * Read once from the agent in onCreate. The value "SG" selects the widget handling in
     * initUnityLib and the open ID source in the OP_LOGINGAME branch.
     */
    private String channelName;    // Channel name

    /**
     * Filter text that switches onTreasureListFound from key=value items to a single raw JSON
     * item.
     */
    private String FILTER_RAW_DATA = "FILTER_RAW_DATA";
    /**
     * Last filter passed to getTreasureList. The empty default keeps key=value mode until a raw
     * request is made.
     */
    private String mTreasureListFilter = "";

    /**
     * Initialize libraries for Unity.
     */
    private void initUnityLib()
    {
        // Called from both init and the OP_INIT state change, so whichever of the two happens
        // second does the work. The first caller finds one of the flags still false and returns
        // without sending anything.
        if(agentInitialized && initCalled)
        {
            // Once setStartupParams has succeeded this block is skipped, so a repeated OP_INIT
            // transition does not resend the callbacks. After a rejected parameter string, a later
            // OP_INIT transition runs the block again.
            if(!initialized)
            {
                try
                {
                    // Missing keys give null, which is handed to the constructor unchanged.
                    String server = startupParamMap.get("server");
                    String gameServerClass = startupParamMap.get("gameServerClass");
                    String game = startupParamMap.get("game");

                    // The class is loaded by name and only its three-String constructor is
                    // invoked. The new object is not kept, so only what that constructor does has
                    // any effect. Any exception here, including an absent class, is ignored and
                    // initialization continues.
                    Class<?> paramClass = Class.forName("com.sg.calnovan.ServerParams");
                    Constructor<?> paramConstructor = paramClass.getDeclaredConstructor(String.class, String.class, String.class);

                    paramConstructor.newInstance(server, gameServerClass, game);
                }
                catch(Exception e) {}

                // Hide SG widget before init
                if(channelName.equals("SG") && "hidden".equals(startupParamMap.get("widget")))
                {
                    // The text returned by runExtMethod is not checked. The call comes before
                    // setStartupParams.
                    agent.runExtMethod(null, "showWidget false");
                }

                // A false return leaves initOK false. The RESULT_FAIL callback below is then sent,
                // and login and recover stay blocked.
                initialized = agent.setStartupParams(startupParamString);

                if(initialized)
                {
                    if(!autoDeliverProduct)
                    {
                        // Reached only after the parameters were accepted. This call is the only
                        // effect autoDeliverProduct has in this class.
                        agent.setOrderStateCheckingIntervals(null);
                    }

                    // Only a successful agent init counts as success. Any other result falls
                    // through to the RESULT_FAIL callback below.
                    if(agentInitializationResult == SGAgent.STATE_CHANGE_REASON_OP_SUCCESS)
                    {
                        initOK = true;
                        sendCallback(CALLBACK_INIT, RESULT_OK);
                    }
                }

                // Example: setStartupParams returns true but the stored agent reason is a failure
                // code. No OK is sent, initOK stays false, and Unity receives OnInit with Code 2.
                if(!initOK)
                {
                    sendCallback(CALLBACK_INIT, RESULT_FAIL);
                }
            }
        }
    }

    /**
     * Make product in JSON format.
     */
    private JSONObject makeProductJSON(UProduct product)
    {
        // Copies the UProduct getters into one flat object. The first block uses capitalized keys,
        // while the localized, discount, subscription and alias fields use lowercase keys, and
        // Unity must read them with exactly these spellings.
        JSONObject json = SGJsonUtil.createJSONObject();

        SGJsonUtil.putJSONObjectString(json, "ProductID", product.getProductID());
        SGJsonUtil.putJSONObjectString(json, "ProductName", product.getProductName());
        SGJsonUtil.putJSONObjectString(json, "ProductDesc", product.getProductDesc());
        SGJsonUtil.putJSONObjectInt(json, "Price", product.getPrice());
        SGJsonUtil.putJSONObjectInt(json, "Coins", product.getCoins());
        SGJsonUtil.putJSONObjectInt(json, "AppID", product.getAppID());
        SGJsonUtil.putJSONObjectString(json, "AppName", product.getAppName());
        SGJsonUtil.putJSONObjectString(json, "ServerID", product.getServerID());
        SGJsonUtil.putJSONObjectString(json, "ServerName", product.getServerName());
        SGJsonUtil.putJSONObjectString(json, "RoleID", product.getRoleID());
        SGJsonUtil.putJSONObjectString(json, "RoleName", product.getRoleName());
        SGJsonUtil.putJSONObjectInt(json, "RoleLevel", product.getRoleLevel());
        SGJsonUtil.putJSONObjectString(json, "ChannelProductID", product.getChannelProductID());
        SGJsonUtil.putJSONObjectString(json, "ChannelProductName", product.getChannelProductName());
        SGJsonUtil.putJSONObjectString(json, "ChannelProductJSON", product.getChannelProductJSON());
        SGJsonUtil.putJSONObjectString(json, "ID", product.getId());
        SGJsonUtil.putJSONObjectString(json, "Name", product.getName());
        SGJsonUtil.putJSONObjectString(json, "PriceTextCN", product.getPriceTextCN());
        SGJsonUtil.putJSONObjectString(json, "PriceTextTW", product.getPriceTextTW());
        SGJsonUtil.putJSONObjectString(json, "PriceTextEN", product.getPriceTextEN());
        SGJsonUtil.putJSONObjectString(json, "UnlockStage", product.getUnlockStage());

        SGJsonUtil.putJSONObjectString(json, "namecn", product.getNameCN());
        SGJsonUtil.putJSONObjectString(json, "nametw", product.getNameTW());
        SGJsonUtil.putJSONObjectString(json, "nameen", product.getNameEN());
        SGJsonUtil.putJSONObjectString(json, "oldpricetextcn", product.getOldPriceTextCN());
        SGJsonUtil.putJSONObjectString(json, "oldpricetexttw", product.getOldPriceTextTW());
        SGJsonUtil.putJSONObjectString(json, "oldpricetexten", product.getOldPriceTextEN());
        SGJsonUtil.putJSONObjectInt(json, "discount", product.getDiscount());
        SGJsonUtil.putJSONObjectInt(json, "subscriptionmonth", product.getSubscriptionMonth());
        SGJsonUtil.putJSONObjectString(json, "alias", product.getAlias());

        return json;
    }

    /**
     * Parse parameter string into a map of parameters.
     * @param paramString Parameter string
     * @return Map of parameters
     */
    private HashMap<String, String> parseParamString(String paramString)
    {
        HashMap<String, String> paramMap = new HashMap<String, String>();

        String[] separateParams = paramString.split("&");

        for(String separateParam : separateParams)
        {
            // For each parameter string
            String param = separateParam.trim();

            if(!param.isEmpty())
            {
                // If it's not empty
                int separator = param.indexOf('=');
                if(separator >= 0)
                {
                    paramMap.put(param.substring(0, separator), param.substring(separator + 1));
                }
                else
                {
                    paramMap.put(param, null);
                }
            }
        }

        return paramMap;
    }

    /**
     * Post callback message to Unity.
     * @param name Function name
     * @param json Message body in JSON format
     */
    private void postCallback(String name, String json)
    {
        // Wraps name and text so both travel in one Message. The handler was bound in onCreate to
        // the thread running the activity, so agent callbacks from any thread reach Unity there,
        // in the order they were queued.
        CallbackData callbackData = new CallbackData();
        callbackData.name = name;
        callbackData.json = json;

        Message message = callbackHandler.obtainMessage();
        // CallbackHandler acts only on what == 1.
        message.what = 1;
        message.obj = callbackData;

        callbackHandler.sendMessage(message);
    }

    /**
     * Send callback message to Unity.
     * @param callbackName Callback function name
     * @param code Callback code
     */
    private void sendCallback(String callbackName, int code)
    {
        // Sends an empty Data object.
        sendCallback(callbackName, code, null);
    }

    /**
     * Send callback message to Unity.
     * @param callbackName Callback function name
     * @param code Callback code
     * @param dataJson Callback data JSON
     */
    private void sendCallback(String callbackName, int code, JSONObject dataJson)
    {
        // Logged at info level even when debug is off, together with the full JSON text further
        // down.
        Log.i("U8SDK","++++++++++++++++sendCallback callbackName:  "+callbackName+"  code:"+code);
        JSONObject body = SGJsonUtil.createJSONObject();
        if(debug)
        {
            // Maps code to a name through resultNames[code + 1]; codes below -1 or from 9 upward
            // print "?". Example: 4 reads index 5, "RESULT_ASYNC"; 12 (RESULT_NOT_INSTALL) prints
            // "?".
            Log.d("SGUtilUnityActivity", callbackName + " code=" + (code < RESULT_CALL_FAIL || code >= resultNames.length - 1 ? "?" : resultNames[code + 1]));
        }

        // Unity never receives -1: a synchronous refusal is reported as 2, just like an
        // asynchronous failure. Example: sendCallback(OnPay, -1) yields {"Code":2,"Data":{}}.
        SGJsonUtil.putJSONObjectInt(body, "Code", code != SGUtilUnityActivity.RESULT_CALL_FAIL ? code : RESULT_FAIL);

        // Data is always present, empty when the caller gave none, so Unity can read it without a
        // null check.
        if(dataJson == null)
        {
            dataJson = new JSONObject();
        }

        SGJsonUtil.putJSONObjectObject(body, "Data", dataJson);

        String json = SGJsonUtil.stringifyJSONObject(body);

        if(debug)
        {
            Log.d("SGUtilUnityActivity", json);
        }
        Log.i("U8SDK","++++++++++++++++sendCallback jsonText:  "+json);
        postCallback(callbackName, json);
    }

    // Block-related methods

    public void addTags(String tagString)
    {
        // Passed straight to the agent; no callback is sent for tag changes.
        agent.addTags(tagString);
    }

    public void addTags(String type, Set<String> tags)
    {
        agent.addTags(type, tags);
    }

    // Channel-related methods

    /**
     * Append another account to this.
     * @param usernamePasswordString User name and password
     */
    public void appendAccount(String usernamePasswordString)
    {
        // No callback is sent from here for account operations.
        agent.appendAccount(usernamePasswordString);
    }

    /**
     * Bind another account to this.
     * @param usernamePasswordString User name and password
     */
    public void bindAccount(String usernamePasswordString)
    {
        agent.bindAccount(usernamePasswordString);
    }

    /**
     * Buy product with specified count.
     * @param productID Product ID
     * @param buyNum Purchase count
     */
    public void buyProduct(String productID, int buyNum)
    {
        // The empty third argument is passed unchanged. RESULT_ASYNC only means the agent took the
        // request; the final OnPay comes from onStateChange under OP_GETORDER or OP_PAY.
        if(agent.buyProduct(productID, buyNum, ""))
        {
            sendCallback(CALLBACK_PAY, RESULT_ASYNC);
        }
        else
        {
            sendCallback(CALLBACK_PAY, RESULT_CALL_FAIL);
        }
    }

    /**
     * Same flow as the overload above, but uses the agent's overload that also takes purchaseType.
     */
    public void buyProduct(String productID, int buyNum, int purchaseType)
    {
        if(agent.buyProduct(productID, buyNum, "", purchaseType))
        {
            sendCallback(CALLBACK_PAY, RESULT_ASYNC);
        }
        else
        {
            sendCallback(CALLBACK_PAY, RESULT_CALL_FAIL);
        }
    }

    /**
     * Delete account from this.
     * @param usernamePasswordString User name and password
     */
    public void delAccount(String usernamePasswordString)
    {
        agent.delAccount(usernamePasswordString);
    }

    /**
     * Exit the game, with OnExitCancelled callback when exit is cancelled.
     * @param forced If it is true, calls Activity.finish() to exit the game.
     *        Otherwise, calls agent.exit() to do channel-specific exiting
     *        process.
     */
    public void exit(boolean forced)
    {
        // finish() leads to onDestroy, which ends the whole process with System.exit(0).
        if(forced)
        {
            // Forced
            finish();
        }
        else
        {
            // Channel specific
            agent.exit();
        }
    }

    public String getChannelName()
    {
        return channelName;
    }

    /**
     * List available extended methods.
     * @return
     * <code>
     * {
     *   "Code": int,
     *   "Data": {
     *     "Methods": [
     *       {
     *         "Name": string,
     *         "Prototype": string,
     *         "Prop": number,
     *       }
     *     ]
     *   }
     * } </code>
     *
     */
    public String getExtMethodList()
    {
        // Builds {"Code":0,"Data":{"Methods":[...]}} synchronously. Code is 0 even when the agent
        // returns null or text without the "*s" prefix; in that case Methods stays empty.
        JSONObject result = SGJsonUtil.createJSONObject();
        SGJsonUtil.putJSONObjectInt(result, "Code", 0);
        JSONObject data = SGJsonUtil.createJSONObject();
        SGJsonUtil.putJSONObjectObject(result, "Data", data);
        JSONArray methods = SGJsonUtil.createJSONArray(data, "Methods");

        // Asking for method "?" returns the catalogue: a two-character status prefix followed by
        // one method per line.
        String resultText = agent.runExtMethod(null, "?");
        if(resultText != null && resultText.startsWith("*s"))
        {
            for(String methodInfo : resultText.substring(2).split("\n"))
            {
                // Each line must contain a space before '(' and an integer after its last '=', or
                // substring or parseInt throws and no list is returned. Example: "void
                // fade(int)=3" gives Prototype "void fade(int)", Name "fade" and Prop 3.
                int propSeparator = methodInfo.lastIndexOf('=');
                String prototype = methodInfo.substring(0, propSeparator);
                String name = methodInfo.substring(methodInfo.indexOf(' ') + 1, methodInfo.indexOf('('));
                int prop = Integer.parseInt(methodInfo.substring(propSeparator + 1));

                JSONObject methodInfoJSON = SGJsonUtil.createJSONObject();
                SGJsonUtil.putJSONObjectString(methodInfoJSON, "Name", name);
                SGJsonUtil.putJSONObjectString(methodInfoJSON, "Prototype", prototype);
                SGJsonUtil.putJSONObjectInt(methodInfoJSON, "Prop", prop);

                SGJsonUtil.putJSONArrayObject(methods, methodInfoJSON);
            }
        }

        return SGJsonUtil.stringifyJSONObject(result);
    }

    /**
     * Fetch value from remote log server.
     * @param key Key name
     * @param dft Value given back when the server has none
     */
    public void getLogValue(String key, int dft)
    {
        // A failed remote request is reported later by the OP_GETLOGVALUE case in onStateChange;
        // the value itself arrives through onLogValue.
        if(agent.getLogValue(key, dft))
        {
            sendCallback(CALLBACK_REMOTE_LOG_VALUE, RESULT_ASYNC);
        }
        else
        {
            sendCallback(CALLBACK_REMOTE_LOG_VALUE, RESULT_CALL_FAIL);
        }
    }

    /**
     * Get order information in specified state.
     * @param orderState Order state
     */
    public void getOrderInfoList(String orderState)
    {
        // Results stream back through onOrderInfoBegin, onOrderInfoFound and onOrderInfoEnd. An
        // OP_GETORDERINFOLIST failure sends OnOrderInfo with RESULT_FAIL.
        if(agent.getOrderInfoList(orderState))
        {
            sendCallback(CALLBACK_ORDERINFO, RESULT_ASYNC);
        }
        else
        {
            sendCallback(CALLBACK_ORDERINFO, RESULT_CALL_FAIL);
        }
    }

    /**
     * Get order information by order ID.
     * @param orderID Order ID
     */
    public void getOrderState(String orderID)
    {
        Log.i("U8SDK","++++++++++++++++getOrderState() orderID:  "+orderID);

            // Any later OnOrderState item comes from onOrderStateChange.
            if(agent.getOrderState(orderID))
            {
                Log.i("U8SDK","++++++++++++++++getOrderState() agent.getOrderState(orderID):  true");
                sendCallback(CALLBACK_ORDERSTATE, RESULT_ASYNC);
            }else
            {
                Log.i("U8SDK","++++++++++++++++getOrderState() agent.getOrderState(orderID):  false");
                sendCallback(CALLBACK_ORDERSTATE, RESULT_CALL_FAIL);
            }
    }

    public void getPlayerDetails()
    {
        // Details arrive as an ITEM through onPlayerDetails; failure is reported under
        // OP_GETPLAYERDETAILS.
        if(agent.getPlayerDetails())
        {
            sendCallback(CALLBACK_PLAYERDETAILS, RESULT_ASYNC);
        }
        else
        {
            sendCallback(CALLBACK_PLAYERDETAILS, RESULT_CALL_FAIL);
        }
    }

    /**
     * Get list of available products.
     * @param filter Product filter
     */
    public void getProductList(String filter)
    {
        // Products arrive through onProductBegin, onProductFound and onProductEnd; failure is
        // reported under OP_GETPRODUCTS.
        if(agent.getProducts(filter, true))
        {
            sendCallback(CALLBACK_PRODUCT, RESULT_ASYNC);
        }
        else
        {
            sendCallback(CALLBACK_PRODUCT, RESULT_CALL_FAIL);
        }
    }

    /**
     * Get subchannel name.
     *
     * @return Sub-channel name
     */
    public String getSubChannelName()
    {
        return agent.getSubChannelName();
    }

    public void getTreasureList(String filter)
    {
        // Stored before the request so onTreasureListFound can tell raw mode from key=value mode.
        // A later call replaces it, so results are framed by whichever filter was set last.
        this.mTreasureListFilter = filter;

        if(agent.getTreasureList(filter))
        {
            sendCallback(CALLBACK_TREASURE_LIST, RESULT_ASYNC);
        }else{
            sendCallback(CALLBACK_TREASURE_LIST, RESULT_CALL_FAIL);
        }
    }

    /**
     * Modify treasure value.
     * @param key Key name
     * @param delta Delta of treasure value
     */
    public void incTreasure(String key, int delta)
    {
        // The new value arrives through onTreasureChange as an OnTreasure ITEM; failure is
        // reported under OP_INCTREASURE.
        if(agent.incTreasure(key, delta))
        {
            sendCallback(CALLBACK_TREASURE, RESULT_ASYNC);
        }else{
            sendCallback(CALLBACK_TREASURE, RESULT_CALL_FAIL);
        }
    }

    /**
     * Initialize agent.
     * @param startupParamString Startup parameters
     * @param autoDeliverProduct Automatically deliver product
     */
    public void init(String startupParamString, boolean autoDeliverProduct)
    {
        // Runs on every call, including the repeated ones that are answered with RESULT_NO_NEED.
        agent.checkPermissions();

        if(!initCalled)
        {
            initCalled = true;
            this.startupParamString = startupParamString;
            this.autoDeliverProduct = autoDeliverProduct;

            // Parsed before any callback, so the debug flag already applies to the RESULT_ASYNC
            // message below.
            startupParamMap = SGMiscUtil.convertQueryToMap(this.startupParamString, "&");

            if("true".equals(startupParamMap.get("debug")))
            {
                debug = true;
            }
            // RESULT_ASYNC is queued before initUnityLib can queue OK or FAIL, and the handler
            // keeps that order. If the agent has not finished OP_INIT yet, initUnityLib does
            // nothing and the outcome comes later from onStateChange.
            sendCallback(CALLBACK_INIT, RESULT_ASYNC);
            initUnityLib();
        }
        else
        {
            sendCallback(CALLBACK_INIT, RESULT_NO_NEED);
        }
    }

    public boolean isLogoutSupported()
    {
        return agent.isLogoutSupported();
    }

    public boolean isRecoverSupported()
    {
        return agent.isRecoverSupported();
    }

    public boolean isSupport(String feature)
    {
        return agent.isSupport(feature);
    }

    /**
     * Send log to remote log server.
     * @param level Log level
     * @param key Key name
     * @param value Value
     * @param msg Message
     */
    public void log(int level, String key, int value, String msg)
    {
        // A blank or whitespace-only key or msg becomes null before reaching the agent; a null
        // value stays null.
        if(key != null && key.trim().isEmpty())
        {
            key = null;
        }

        if(msg != null && msg.trim().isEmpty())
        {
            msg = null;
        }

        // level is narrowed to char, so only its low 16 bits reach the agent. The agent answers
        // synchronously, so success is reported as RESULT_OK rather than RESULT_ASYNC.
        if(agent.log((char)level, key, value, msg))
        {
            sendCallback(CALLBACK_REMOTE_LOG, RESULT_OK);
        }
        else
        {
            sendCallback(CALLBACK_REMOTE_LOG, RESULT_CALL_FAIL);
        }
    }

    /**
     * Do login.
     */
    public void login()
    {
        Log.d("USR_LOGIN", "initOK:" + initOK);

        // initOK is tested first, so agent.login is never called before a successful init, and
        // such calls reach Unity as Code 2. The real outcome then arrives through onStateChange
        // under OP_LOGIN, OP_AUTH or OP_LOGINGAME.
        if(initOK && agent.login())
        {
            Log.d("USR_LOGIN", "initOK && agent.login()");
            sendCallback(CALLBACK_LOGIN, RESULT_ASYNC);
        }
        else
        {
            Log.d("USR_LOGIN", "CALLBACK_LOGIN, RESULT_CALL_FAIL");
            sendCallback(CALLBACK_LOGIN, RESULT_CALL_FAIL);
        }
    }

    /**
     * Do logout.
     */
    public void logout()
    {
        // The final result arrives under OP_LOGOUT (OK) or OP_LOGOUTGAME (FAIL) in onStateChange.
        if(agent.logout())
        {
            sendCallback(CALLBACK_LOGOUT, RESULT_ASYNC);
        }
        else
        {
            sendCallback(CALLBACK_LOGOUT, RESULT_CALL_FAIL);
        }
    }

    /**
     * Send function call result back to agent.
     * @param func Function name
     * @param id Function ID
     * @param data User data
     */
    public void notifyFuncRequestResult(String func, String id, String data)
    {
        // Pairs with onFuncRequest, which hands Unity the Func and Id that identify a request.
        agent.notifyFuncRequestResult(func, id, data);
    }

    // Activity related methods

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The agent sees the result before the superclass does.
        agent.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created before the agent, so any SGClient call made during agent.onCreate can already be
        // queued.
        callbackHandler = new CallbackHandler();

        agent = new SGAgent();
        // The activity is passed twice: once as the Activity and once as the SGClient that
        // receives the agent's callbacks.
        agent.onCreate(this, this);

        // Read after agent.onCreate, because the channel name is taken from the agent.
        channelName = agent.getChannelName();
    }

    @Override
    protected void onDestroy()
    {
        agent.onDestroy();
        super.onDestroy();
        // Ends the whole process right after the activity is destroyed, so no state survives in
        // this process.
        System.exit(0);
    }

    // SGClient methods

    @Override
    public void onExitCancelled()
    {
        // Reports a non-forced exit that was backed out of, with RESULT_CANCELLED and empty Data.
        sendCallback(CALLBACK_EXIT_CANCELLED, RESULT_CANCELLED);
    }

    @Override
    public void onExtMethodNotification(String cookie, int code, String text)
    {
        // Code here is the agent's own code, placed inside Data; the outer Code is always
        // RESULT_ITEM. Message is left out when text is null.
        JSONObject data = SGJsonUtil.createJSONObject();
        SGJsonUtil.putJSONObjectString(data, "Cookie", cookie);
        SGJsonUtil.putJSONObjectInt(data, "Code", code);

        if(text != null)
        {
            SGJsonUtil.putJSONObjectString(data, "Message", text);
        }

        sendCallback(CALLBACK_EXTMETHOD, RESULT_ITEM, data);
    }

    @Override
    public void onFuncRequest(String func, String id, String data)
    {
        // Passes a request from the agent to Unity; the answer goes back through
        // notifyFuncRequestResult.
        JSONObject callbackDataJSON = SGJsonUtil.createJSONObject();

        SGJsonUtil.putJSONObjectString(callbackDataJSON, "Func", func);
        SGJsonUtil.putJSONObjectString(callbackDataJSON, "Id", id);
        SGJsonUtil.putJSONObjectString(callbackDataJSON, "Arg", data);

        sendCallback(CALLBACK_FUNC_REQUEST, RESULT_FUNC_REQUEST, callbackDataJSON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The agent gets the key first. When it returns true, the superclass never sees the key.
        return agent.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLog(String msg)
    {
        // Agent log text reaches Unity as OnDebugInfo items whether or not debug is set.
        JSONObject callbackDataJSON;

        callbackDataJSON = SGJsonUtil.createJSONObject();
        SGJsonUtil.putJSONObjectString(callbackDataJSON, "Message", msg);
        sendCallback(CALLBACK_DEBUGINFO, RESULT_ITEM, callbackDataJSON);
    }

    @Override
    public void onLog(String tag, String msg)
    {
        // Tag and message are joined without a separator, so ("Net", "up") gives "Netup". A null
        // msg sends the tag alone.
        onLog(tag + (msg == null ? "" : msg));
    }

    @Override
    public void onLogValue(String key, int value, String msg)
    {
        // Delivers what getLogValue asked for as a single ITEM with Key, Value and Msg.
        JSONObject callbackDataJSON = SGJsonUtil.createJSONObject();
        SGJsonUtil.putJSONObjectString(callbackDataJSON, "Key", key);
        SGJsonUtil.putJSONObjectInt(callbackDataJSON, "Value", value);
        SGJsonUtil.putJSONObjectString(callbackDataJSON, "Msg", msg);

        sendCallback(CALLBACK_REMOTE_LOG_VALUE, RESULT_ITEM, callbackDataJSON);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // The agent handles the intent first, then the superclass.
        agent.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOrderInfoBegin(int orderTotal)
    {
        // Count is the total announced by the agent. wantOrderInfo asks for the first order, and
        // each onOrderInfoFound asks for the next, so the list is pulled one item at a time.
        JSONObject callbackDataJSON = SGJsonUtil.createJSONObject();
        SGJsonUtil.putJSONObjectInt(callbackDataJSON, "Count", orderTotal);
        sendCallback(CALLBACK_ORDERINFO, RESULT_ITEM_BEGIN, callbackDataJSON);
        agent.wantOrderInfo();
        return false;
    }

    @Override
    public void onOrderInfoEnd()
    {
        sendCallback(CALLBACK_ORDERINFO, RESULT_ITEM_END);
    }

    @Override
    public void onOrderInfoFound(UOrder orderInfo)
    {
        // A null order, or an order without a product, sends nothing and does not call
        // wantOrderInfo.
        if(orderInfo != null)
        {
            UProduct product;
            JSONObject callbackDataJSON;
            String productID;
            int productNum;
            String orderID;
            String orderState;

            product = orderInfo.getProduct();

            if(product != null)
            {
                callbackDataJSON = SGJsonUtil.createJSONObject();

                productID = product.getProductID();
                // PayParams and OrderTicket are dereferenced without checks, so any order that has
                // a product must carry both.
                productNum = orderInfo.getPayParams().getBuyNum();
                orderID = orderInfo.getOrderTicket().getOrderID();
                orderState = orderInfo.getState();

                SGJsonUtil.putJSONObjectString(callbackDataJSON, "ProductID", productID);
                SGJsonUtil.putJSONObjectInt(callbackDataJSON, "Num", productNum);
                SGJsonUtil.putJSONObjectString(callbackDataJSON, "OrderID", orderID);
                SGJsonUtil.putJSONObjectString(callbackDataJSON, "State", orderState);

                sendCallback(CALLBACK_ORDERINFO, RESULT_ITEM, callbackDataJSON);
                // Pulls the next order; without this call no further order is requested from this
                // side.
                agent.wantOrderInfo();
            }
        }
    }

    @Override
    public void onOrderStateChange(String productID, int productNum, String orderID, String orderState, String orderMsg)
    {
        JSONObject data = SGJsonUtil.createJSONObject();
        SGJsonUtil.putJSONObjectString(data, "ProductID", productID);
        SGJsonUtil.putJSONObjectInt(data, "Num", productNum);
        SGJsonUtil.putJSONObjectString(data, "OrderID", orderID);
        SGJsonUtil.putJSONObjectString(data, "State", orderState);

        // isSupport is tested first, so orderState is compared only when purchaseType is
        // supported, and in that case orderState must not be null. Example: state "delivered" with
        // support adds U8Pay's purchaseType for this order ID; any other state leaves the key out.
        if (U8Pay.getInstance().isSupport("purchaseType") && orderState.equals("delivered")) {
             SGJsonUtil.putJSONObjectInt(data,"purchaseType",U8Pay.getInstance().purchaseType(orderID));
        }

        SGJsonUtil.putJSONObjectString(data, "Message", orderMsg);
        Log.i("U8SDK","++++++++++++++++SGUtilUnityActivity onOrderStateChange:  "+SGJsonUtil.stringifyJSONObject(data));
        // Each state change is a single ITEM, with no BEGIN or END around order state messages.
        sendCallback(CALLBACK_ORDERSTATE, RESULT_ITEM, data);
    }

    @Override
    protected void onPause()
    {
        // The agent pauses before the superclass, the reverse of onResume, where the superclass
        // runs first.
        agent.onPause();
        super.onPause();
    }

    @Override
    public void onPlayerDetails(String playerDetails)
    {
        // The agent's text is parsed into a JSON object and becomes Data as it is.
        sendCallback(CALLBACK_PLAYERDETAILS, RESULT_ITEM, SGJsonUtil.createJSONObject(playerDetails));
    }

    @Override
    public boolean onProductBegin(int productTotal)
    {
        // Same pull pattern as orders: BEGIN with the announced Count, then wantProduct for the
        // first item and again after each onProductFound.
        JSONObject callbackDataJSON = SGJsonUtil.createJSONObject();
        SGJsonUtil.putJSONObjectInt(callbackDataJSON, "Count", productTotal);
        sendCallback(CALLBACK_PRODUCT, RESULT_ITEM_BEGIN, callbackDataJSON);
        agent.wantProduct();
        return false;
    }

    @Override
    public void onProductEnd()
    {
        sendCallback(CALLBACK_PRODUCT, RESULT_ITEM_END);
    }

    @Override
    public void onProductFound(UProduct product)
    {
        // A null product sends nothing and requests no further product.
        if(product != null)
        {
            sendCallback(CALLBACK_PRODUCT, RESULT_ITEM, makeProductJSON(product));
            agent.wantProduct();
        }
    }

    @Override
    public void onPush(int mid, String msgContent) {
        // Sent through postCallback directly, so the text has no Code/Data wrapper. It is
        // {"msg":...,"Code":mid}, with mid as Code unchanged.
        JSONObject callbackDataJSON = SGJsonUtil.createJSONObject();
        SGJsonUtil.putJSONObjectString(callbackDataJSON, "msg", msgContent);
        SGJsonUtil.putJSONObjectInt(callbackDataJSON, "Code", mid);
        postCallback(CALLBACK_PUSH, callbackDataJSON.toString());
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        // The superclass handles the result first, then the agent.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        agent.onRequestPermissionsResult(requestCode,permissions ,grantResults);
    }

    @Override
    protected void onRestart()
    {
        // On the restart, resume and start calls the superclass runs first and the agent second;
        // the stop-side calls use the opposite order.
        super.onRestart();
        agent.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        agent.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        agent.onStart();
    }

    @Override
    public void onStateChange(int stateType, int orgState, int newState, int reason, int op, String info)
    {
        // Every transition, including those the switch ignores, is first sent as an OnDebugInfo
        // text and as an OnState item. The item holds the numeric type, states, reason and op
        // together with the agent's names for each.
        onLog("State change: " + agent.getStateName(stateType, orgState) + " -> " + agent.getStateName(stateType, newState) + " # " + agent.getStateChangeReasonName(reason) + "\n");

        JSONObject data = SGJsonUtil.createJSONObject();
        SGJsonUtil.putJSONObjectInt(data, "Type", stateType);
        SGJsonUtil.putJSONObjectString(data, "TypeName", agent.getStateTypeName(stateType));
        SGJsonUtil.putJSONObjectInt(data, "OrgState", orgState);
        SGJsonUtil.putJSONObjectString(data, "OrgStateName", agent.getStateName(stateType, orgState));
        SGJsonUtil.putJSONObjectInt(data, "NewState", newState);
        SGJsonUtil.putJSONObjectString(data, "NewStateName", agent.getStateName(stateType, newState));
        SGJsonUtil.putJSONObjectInt(data, "Reason", reason);
        SGJsonUtil.putJSONObjectString(data, "ReasonName", agent.getStateChangeReasonName(reason));
        SGJsonUtil.putJSONObjectInt(data, "Op", op);
        SGJsonUtil.putJSONObjectString(data, "OpName", agent.getOpName(op));
        sendCallback(CALLBACK_STATE, RESULT_ITEM, data);

        // Translate the finished agent operation into the matching Unity callback
        switch(op)
        {
            // Agent initialization. A return to idle reports failure only if Unity has
            // already called init; otherwise initUnityLib reports the outcome later.
            case SGAgent.OP_INIT:
                // The reason is stored so initUnityLib can judge success. If init has not been
                // called yet, initUnityLib returns at once and init reports the outcome later.
                if(newState == SGAgent.USRSTATE_INITIALIZED)
                {
                    agentInitialized = true;
                    agentInitializationResult = reason;
                    initUnityLib();
                }
                else if(newState == SGAgent.USRSTATE_IDLE && initCalled)
                {
                    // Before init has been called, a failed agent initialization sends nothing
                    // here. agentInitialized stays false, so a later init only sends RESULT_ASYNC
                    // until another OP_INIT transition arrives.
                    sendCallback(CALLBACK_INIT, RESULT_FAIL);
                }
                break;
            case SGAgent.OP_LOGIN:
                // A cancel here reports a cancelled login. Every other login state change falls through
                // to the OP_AUTH handling.
                if(newState == SGAgent.USRSTATE_INITIALIZED && reason == SGAgent.STATE_CHANGE_REASON_OP_CANCELED)
                {
                    sendCallback(CALLBACK_LOGIN, RESULT_CANCELLED);
                    break;
                }
                // Otherwise handled like OP_AUTH
            case SGAgent.OP_AUTH:
                // A return to initialized after an auth or login attempt means the player is not
                // logged in. Success is not reported here but under OP_LOGINGAME.
                if(newState == SGAgent.USRSTATE_INITIALIZED)
                {
                    sendCallback(CALLBACK_LOGIN, RESULT_FAIL);
                }
                break;
            // This case is the only place that sends OnLogin with RESULT_OK, carrying the account
            // data gathered below.
            case SGAgent.OP_LOGINGAME:
                if(newState == SGAgent.USRSTATE_INITIALIZED)
                {
                    sendCallback(CALLBACK_LOGIN, RESULT_FAIL);
                }
                else if(newState == SGAgent.USRSTATE_LOGINEDGAME)
                {
                    JSONObject json = SGJsonUtil.createJSONObject();
                    String recoverToken = agent.getSession().getRecoverToken();
                    String username = agent.getSession().getUsername();
                    String openID;

                    // On the SG channel, the open ID is the uid entry of the login extension, read
                    // as comma-separated key=value pairs, and the recover token stays the
                    // session's. Example: extension "uid=42,x=1" gives OpenID "42". Other channels
                    // take both values from the account.
                    if(channelName.equals("SG"))
                    {
                        Map<String, String> queryMap = SGMiscUtil.convertQueryToMap(agent.getSession().getLoginExtension(), ",");
                        openID = queryMap.get("uid");
                    }
                    else
                    {
                        openID = agent.getAccount().getSGOpenID();
                        recoverToken = agent.getAccount().getSGRecoverToken();
                    }

                    // Open ID, recover token and phone become empty strings when null; Username is
                    // stored as returned.
                    String phone = agent.getAccount().getPhone();
                    if (openID == null)
                        openID = "";
                    if (recoverToken == null)
                        recoverToken = "";
                    if (phone == null)
                        phone = "";
                    Map<String, String> channelConfigs = agent.getChannelConfigs();

                    SGJsonUtil.putJSONObjectString(json, "Version", agent.getApkVersionName());
                    SGJsonUtil.putJSONObjectString(json, "ChannelName", channelName);
                    SGJsonUtil.putJSONObjectString(json, "Username", username);
                    SGJsonUtil.putJSONObjectString(json, "OpenID", openID);
                    SGJsonUtil.putJSONObjectString(json, "RecoverToken", recoverToken);
                    SGJsonUtil.putJSONObjectString(json, "Phone", phone);

                    // Each channel config becomes a key with the ChannelParam_ prefix, so
                    // {"k":"v"} yields "ChannelParam_k":"v".
                    for(Map.Entry<String, String> me : channelConfigs.entrySet())
                    {
                        SGJsonUtil.putJSONObjectString(json, "ChannelParam_" + me.getKey(), me.getValue());
                    }

                    // The account's game key fills ChannelParam_SG_GameKey only when the configs
                    // lack SG_GameKey, so a configured value takes precedence.
                    if(!channelConfigs.containsKey("SG_GameKey"))
                    {
                        SGJsonUtil.putJSONObjectString(json, "ChannelParam_SG_GameKey", agent.getAccount().getSGGameKey());
                    }

                    String loginExtension = agent.getSession().getLoginExtension();

                    SGJsonUtil.putJSONObjectString(json, "ChannelLoginExtension", loginExtension == null ? "" : loginExtension);

                    sendCallback(CALLBACK_LOGIN, RESULT_OK, json);
                }
                break;
            case SGAgent.OP_LOGOUTGAME:
                // A game logout that ends still in LOGINEDGAME is a failure. Success is reported
                // by OP_LOGOUT reaching USRSTATE_INITIALIZED.
                if(newState == SGAgent.USRSTATE_LOGINEDGAME)
                {
                    sendCallback(CALLBACK_LOGOUT, RESULT_FAIL);
                }
                break;
            case SGAgent.OP_LOGOUT:
                if(newState == SGAgent.USRSTATE_INITIALIZED)
                {
                    sendCallback(CALLBACK_LOGOUT, RESULT_OK);
                }
                break;
            case SGAgent.OP_STARTGAME:
                // For start and stop game, only success reports OK. Any other reason back at idle is
                // failure.
                if(newState == SGAgent.JOBSTATE_IDLE)
                {
                    if(reason == SGAgent.STATE_CHANGE_REASON_OP_SUCCESS)
                    {
                        sendCallback(CALLBACK_START_GAME, RESULT_OK);
                    }
                    else
                    {
                        sendCallback(CALLBACK_START_GAME, RESULT_FAIL);
                    }
                }
                break;
            case SGAgent.OP_STOPGAME:
                if(newState == SGAgent.JOBSTATE_IDLE)
                {
                    if(reason == SGAgent.STATE_CHANGE_REASON_OP_SUCCESS)
                    {
                        sendCallback(CALLBACK_STOP_GAME, RESULT_OK);
                    }
                    else
                    {
                        sendCallback(CALLBACK_STOP_GAME, RESULT_FAIL);
                    }
                }
                break;
            // For list and query operations only a failure is reported. Success is signalled by
            // the ITEM/BEGIN/END callbacks instead.
            case SGAgent.OP_GETPRODUCTS:
                if(newState == SGAgent.JOBSTATE_IDLE && reason == SGAgent.STATE_CHANGE_REASON_OP_FAILURE)
                {
                    sendCallback(CALLBACK_PRODUCT, RESULT_FAIL);
                }
                break;
            case SGAgent.OP_GETORDERINFOLIST:
                if(newState == SGAgent.JOBSTATE_IDLE && reason == SGAgent.STATE_CHANGE_REASON_OP_FAILURE)
                {
                    sendCallback(CALLBACK_ORDERINFO, RESULT_FAIL);
                }
                break;
            case SGAgent.OP_GETTREASURELIST:
                if(newState == SGAgent.JOBSTATE_IDLE && reason == SGAgent.STATE_CHANGE_REASON_OP_FAILURE)
                {
                    sendCallback(CALLBACK_TREASURE_LIST, RESULT_FAIL);
                }
                break;
            case SGAgent.OP_INCTREASURE:
                if(newState == SGAgent.JOBSTATE_IDLE && reason == SGAgent.STATE_CHANGE_REASON_OP_FAILURE)
                {
                    sendCallback(CALLBACK_TREASURE, RESULT_FAIL);
                }
                break;
            case SGAgent.OP_GETLOGVALUE:
                if(newState == SGAgent.JOBSTATE_IDLE && reason == SGAgent.STATE_CHANGE_REASON_OP_FAILURE)
                {
                    sendCallback(CALLBACK_REMOTE_LOG_VALUE, RESULT_FAIL);
                }
                break;
            // A return to idle while getting the order is treated as a payment failure, whatever the reason.
            case SGAgent.OP_GETORDER:
                if(newState == SGAgent.PAYSTATE_IDLE)
                {
                    sendCallback(CALLBACK_PAY, RESULT_FAIL);
                }
                break;
            case SGAgent.OP_PAY:
                // Reasons other than the four tested below send no OnPay callback at all.
                if(newState == SGAgent.PAYSTATE_IDLE)
                {
                    if(reason == SGAgent.STATE_CHANGE_REASON_OP_FAILURE)
                    {
                        sendCallback(CALLBACK_PAY, RESULT_FAIL);
                    }
                    else if(reason == SGAgent.STATE_CHANGE_REASON_OP_CANCELED)
                    {
                        sendCallback(CALLBACK_PAY, RESULT_CANCELLED);
                    }
                    else if(reason == SGAgent.STATE_CHANGE_REASON_OP_SUCCESS)
                    {
                        sendCallback(CALLBACK_PAY, RESULT_OK);
                    }else if (reason == SGAgent.STATE_NOT_INSTALL){
                        sendCallback(CALLBACK_PAY, RESULT_NOT_INSTALL);
                    }
                }
                else if(newState == SGAgent.PAYSTATE_PAID)
                {
                    // Reaching PAYSTATE_PAID reports OK whatever the reason code.
                    sendCallback(CALLBACK_PAY, RESULT_OK);
                }
                break;
            case SGAgent.OP_GETPLAYERDETAILS:
                if(newState == SGAgent.JOBSTATE_IDLE && reason == SGAgent.STATE_CHANGE_REASON_OP_FAILURE)
                {
                    sendCallback(CALLBACK_PLAYERDETAILS, RESULT_FAIL);
                }
                break;
            case SGAgent.OP_SHARESCREEN:
                if(newState == SGAgent.JOBSTATE_IDLE)
                {
                    // File carries the agent's info text in both the OK and the FAIL callback.
                    JSONObject callbackDataJSON =  SGJsonUtil.createJSONObject();
                    SGJsonUtil.putJSONObjectString(callbackDataJSON, "File", info);

                    if(reason == SGAgent.STATE_CHANGE_REASON_OP_SUCCESS)
                    {
                        sendCallback(CALLBACK_SHARESCREEN, RESULT_OK, callbackDataJSON);
                    }
                    else
                    {
                        sendCallback(CALLBACK_SHARESCREEN, RESULT_FAIL, callbackDataJSON);
                    }
                }
                break;
        }
    }

    @Override
    protected void onStop()
    {
        // The agent stops before the superclass.
        agent.onStop();
        super.onStop();
    }

    @Override
    public void onTreasureChange(String key, int treasureValue)
    {
        // Reports the key's new value as a single OnTreasure ITEM, with the key under Name.
        JSONObject callbackDataJSON = SGJsonUtil.createJSONObject();
        SGJsonUtil.putJSONObjectString(callbackDataJSON, "Name", key);
        SGJsonUtil.putJSONObjectInt(callbackDataJSON, "Value", treasureValue);
        sendCallback(CALLBACK_TREASURE, RESULT_ITEM, callbackDataJSON);
    }

    @Override
    public void onTreasureListFound(String[] treasureKeyValueList)
    {
        // In raw mode only the first entry is parsed as a JSON object and sent as one ITEM, with
        // no BEGIN or END. An empty array sends nothing at all.
        if (FILTER_RAW_DATA.equals(mTreasureListFilter))
        {
            if (treasureKeyValueList.length >= 1)
            {
                JSONObject data = SGJsonUtil.createJSONObject(treasureKeyValueList[0]);
                Log.e("SDK_onTLFound:FILTER", data.toString());
                sendCallback(CALLBACK_TREASURE_LIST, RESULT_ITEM, data);
            }
        } else {

            // Count is the array length, including entries skipped below, so Unity can receive
            // fewer ITEMs than announced.
            JSONObject data = SGJsonUtil.createJSONObject();
            SGJsonUtil.putJSONObjectInt(data, "Count", treasureKeyValueList.length);
            sendCallback(CALLBACK_TREASURE_LIST, RESULT_ITEM_BEGIN, data);

            for (String keyValueString : treasureKeyValueList) {
                // An entry is used only when split gives exactly two parts. Example: "gold=25"
                // gives Name "gold" and Value 25; "gold=" splits to one part and is skipped;
                // "a=b=c" gives three parts and is skipped. The second part must be an integer, or
                // parseInt throws before END is sent.
                String[] keyValueArray = keyValueString.split("=");

	            if(keyValueArray.length == 2)
	            {
		            data = SGJsonUtil.createJSONObject();
		            SGJsonUtil.putJSONObjectString(data, "Name", keyValueArray[0]);
		            SGJsonUtil.putJSONObjectInt(data, "Value", Integer.parseInt(keyValueArray[1]));
		            sendCallback(CALLBACK_TREASURE_LIST, RESULT_ITEM, data);
	            }
            }
            // END follows BEGIN even when every entry was skipped.
            sendCallback(CALLBACK_TREASURE_LIST, RESULT_ITEM_END);
        }
    }

    /**
     * Do recover.
     */
    public void recover(String token)
    {
        // Shares login's initOK gate and its OnLogin callback name.
        if(initOK && agent.recover(token))
        {
            sendCallback(CALLBACK_LOGIN, RESULT_ASYNC);
        }
        else
        {
            sendCallback(CALLBACK_LOGIN, RESULT_CALL_FAIL);
        }
    }

    public void removeTags(String tagString)
    {
        // Passed straight to the agent; no callback is sent.
        agent.removeTags(tagString);
    }

    public void removeTags(String type, Set<String> tags)
    {
        agent.removeTags(type, tags);
    }

    public String runExtMethod(String cookie, String method, String methodParams)
    {
        // Method and parameters are joined with one space; null or empty params send the method
        // name alone. Example: ("fade", "1 2") sends "fade 1 2".
        StringBuilder buf = new StringBuilder();
        buf.append(method);
        if(!TextUtils.isEmpty(methodParams))
        {
            buf.append(' ');
            buf.append(methodParams);
        }

        String result = agent.runExtMethod(cookie, buf.toString());
        // The agent's result must be at least two characters long. The first character is the
        // outcome flag, the second the value type, and the rest is the value text.
        String status = result.substring(0, 2);
        String returnValue = result.substring(2);

        JSONObject jsonResult = SGJsonUtil.createJSONObject();
        JSONObject returnValueJSON = SGJsonUtil.createJSONObject();

        // Cookie falls back to the method name when none was given.
        SGJsonUtil.putJSONObjectString(returnValueJSON, "Cookie", cookie == null || cookie.isEmpty() ? method : cookie);
        // '!' marks failure: Code 2, with Data holding only Cookie and no Type.
        if(status.startsWith("!"))
        {
            SGJsonUtil.putJSONObjectInt(jsonResult, "Code", RESULT_FAIL);
        }
        else
        {
            // A second character of 'v' gives Type Void, 'n' gives Null, and anything else gives
            // Text with the value.
            if(status.endsWith("v"))
            {
                SGJsonUtil.putJSONObjectString(returnValueJSON, "Type", "Void");
            }
            else if(status.endsWith("n"))
            {
                SGJsonUtil.putJSONObjectString(returnValueJSON, "Type", "Null");
            }
            else
            {
                SGJsonUtil.putJSONObjectString(returnValueJSON, "Type", "Text");
                SGJsonUtil.putJSONObjectString(returnValueJSON, "Text", returnValue);
            }

            // '@' yields RESULT_ASYNC; any other first character yields RESULT_OK. Example:
            // "?tabc" gives Code 0, Type Text and Text "abc".
            if(status.startsWith("@"))
            {
                SGJsonUtil.putJSONObjectInt(jsonResult, "Code", RESULT_ASYNC);
            }
            else
            {
                SGJsonUtil.putJSONObjectInt(jsonResult, "Code", RESULT_OK);
            }
        }
        SGJsonUtil.putJSONObjectObject(jsonResult, "Data", returnValueJSON);
        Log.i("U8SDK","++++++++++++++++runExtMethod stringifyJSONObject:  "+SGJsonUtil.stringifyJSONObject(jsonResult));
        // Returned synchronously to Unity rather than sent through the callback handler.
        return SGJsonUtil.stringifyJSONObject(jsonResult);
    }

    public void setSystemProperty(String key, String value)
    {
        // Sets a property for the whole JVM, visible to all code in the process. A null key or
        // value makes System.setProperty throw.
        System.setProperty(key, value);
    }

    public void shareScreen(String fileName, String shareDescription, String roleId) {
        // The outcome arrives under OP_SHARESCREEN, with the agent's info text as Data.File.
        if(agent.shareScreen(fileName,shareDescription,roleId))
        {
            sendCallback(CALLBACK_SHARESCREEN, RESULT_ASYNC);
        }
        else
        {
            sendCallback(CALLBACK_SHARESCREEN, RESULT_CALL_FAIL);
        }
    }
    /**
     * Start game.
     */
    public void startGame()
    {
        // The final OK or FAIL arrives under OP_STARTGAME when the job returns to idle.
        if(agent.startGame())
        {
            sendCallback(CALLBACK_START_GAME, RESULT_ASYNC);
        }
        else
        {
            sendCallback(CALLBACK_START_GAME, RESULT_CALL_FAIL);
        }
    }

    public void stopGame()
    {
        // The final OK or FAIL arrives under OP_STOPGAME when the job returns to idle.
        if(agent.stopGame())
        {
            sendCallback(CALLBACK_STOP_GAME, RESULT_ASYNC);
        }
        else
        {
            sendCallback(CALLBACK_STOP_GAME, RESULT_CALL_FAIL);
        }
    }

    public void unregisterPush() {
        // No callback is sent.
        agent.unregisterPush();
    }

    /**
     * Handler to send message to Unity.
     */
    private class CallbackHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Runs on the handler's thread. UnitySendMessage targets the GameObject named by
            // CALLBACK_GAMEOBJECT_NAME and calls the method in name with the JSON text as its
            // single string argument.
            if(msg.what == 1)
            {
                CallbackData callbackData = (CallbackData)msg.obj;
                UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, callbackData.name, callbackData.json);
            }
        }
    }

    /**
     * Carrier for one queued callback, created per message by postCallback and read once by the
     * handler.
     */
    private class CallbackData
    {
        String name;
        String json;
    }

    static
    {
        // Ten names for codes -1 through 8, in order; RESULT_NOT_INSTALL has no name here.
        resultNames = new String[10];
        int i;
        i = 0;
        resultNames[i++] = "RESULT_CALL_FAIL";
        resultNames[i++] = "RESULT_OK";
        resultNames[i++] = "RESULT_NO_NEED";
        resultNames[i++] = "RESULT_FAIL";
        resultNames[i++] = "RESULT_CANCELLED";
        resultNames[i++] = "RESULT_ASYNC";
        resultNames[i++] = "RESULT_ITEM_BEGIN";
        resultNames[i++] = "RESULT_ITEM";
        resultNames[i++] = "RESULT_ITEM_END";
        resultNames[i++] = "RESULT_FUNC_REQUEST";
    }
}
