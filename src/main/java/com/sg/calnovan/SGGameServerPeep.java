/*
 * Implements the game-server interface over HTTP against two hosts. The channel host handles
 * signed login and logout, member details and analytics logging. The game host handles product
 * listing, order creation, order state, delivery and treasure lists. init must run first: it
 * resolves both hosts, rewrites the game host's port from the static per-game table, and copies
 * channel, session and login-extension values into fields. login then refreshes the user ID,
 * username, open ID, recover token and game key, and the order, delivery and treasure calls only
 * reach the network while the open ID is non-empty. Network failures come back as null or false
 * rather than as exceptions.
 */
package com.sg.calnovan;

import android.util.Log;

import com.u8.sdk.plugin.U8Pay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-user state lives in fields that init fills and login refreshes, so init must be called
 * before any other method; before it, mChannelName and both hosts are still null.
 */
public class SGGameServerPeep implements SGGameServerInterface {
    private SGAgent mAgent;
    private USession mSession;
    /**
     * When getTreasureList receives this exact filter value, it returns the response body unparsed
     * as a one-element array.
     */
    private String FILTER_RAW_DATA = "FILTER_RAW_DATA";
    private String mPeepServerHost;
    private String mSGChannelHost;
    private String mChannelName;
    private String mSubChannelName;
    /**
     * Read for the keys "phone" in login and logout, and "uid" and "appId" in init; it may be null
     * if the agent has none.
     */
    private Map<String, String> mLoginExtensionMap;
    /**
     * Sent as the cookie on the login request only; no other request passes it.
     */
    private String mInitialCookie;
    private String mUserID;
    private String mUsername;
    /**
     * An empty string here means no server identity yet; deliverOrder, getOrderState, getOrder,
     * getTreasureList, startGame and stopGame all test for it before doing network work.
     */
    private String mSGOpenID;
    /**
     * Recover token used by getPlayerDetails; init resets it to "" and login replaces it only with
     * a non-empty server value.
     */
    private String mSGRecoverToken;
    /**
     * Game key sent with the treasure-list request; taken from the "appId" extension in init and
     * possibly replaced by login.
     */
    private String mSGGameKey;
    /**
     * Game name to port on the game host, filled once in the static block and read only by init.
     */
    private static final HashMap<String, Integer> mPortMap = new HashMap();

    /**
     * Stores the decimal text in the map and appends "name=value" to the signing template with no
     * separator, so call order fixes the signed string; for example appID 7 followed by area "+86"
     * yields "appID=7area=+86".
     */
    private void addParam(Map<String, String> parameters, StringBuilder templateStringBuilder, String name, int value) {
        String intValue = new StringBuilder(String.valueOf(value)).toString();
        parameters.put(name, intValue);
        templateStringBuilder.append(name).append("=").append(intValue);
    }

    /**
     * A null value becomes "" so that the map and the signed template agree; without this the
     * StringBuilder would append the text "null" while the map held null.
     */
    private void addParam(Map<String, String> parameters, StringBuilder templateStringBuilder, String name, String value) {
        if (value == null) {
            value = "";
        }
        parameters.put(name, value);
        templateStringBuilder.append(name).append("=").append(value);
    }

    /**
     * Builds lower-case hex, two characters per byte. ORing with 256 forces a three-digit result
     * that substring then trims: byte 0x0A gives 266, "10a", then "0a"; byte -1 masks to 255,
     * gives 511, "1ff", then "ff".
     */
    private String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        int length = bytes.length;
        int index = 0;
        while (index < length) {
            builder.append(Integer.toHexString((bytes[index] & 0xFF) | 256).substring(1, 3));
            index++;
        }
        return builder.toString();
    }

    /**
     * Digests the UTF-8 bytes of the text and returns them as lower-case hex. If the algorithm or
     * encoding is unavailable, it prints the stack trace and returns the fixed 32-character
     * constant, so callers always get a string to use as a signature.
     */
    private String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            digest.reset();
            digest.update(text.getBytes("utf-8"));
            return hex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "d41d8cd98f00b204e9800998ecf8427e";
    }

    /**
     * Asks the game host to deliver an order by posting the session user ID, the order ID and the
     * open ID; the product ID and buy count are not sent. The result is "OK/" followed by the
     * whole response body only when the state is OK and a data object is present. Otherwise, or
     * when the open ID is empty, it returns null.
     */
    @Override
    public String deliverOrder(String pOrderID, String pProductID, int pBuyNum) {
        Log.i("U_S_deliver", "+++++++++++deliverOrder+++++++++++");
        String deliverState = null;
        if (!"".equals(this.mSGOpenID)) {
            try {
                SGHttp requester = SGHttp.getInstance();
                String url = this.mPeepServerHost + "/deliver-u8order";
                Log.i("U_S_deliver", "+++++url: " + url);
                Map<String, String> params = new HashMap();
                params.put("userID", this.mSession.getUserID() + "");
                params.put("orderID", pOrderID);
                params.put("openID", this.mSGOpenID);
                Log.i("U_S_deliver", "+++++params userID: " + params.get("userID"));
                Log.i("U_S_deliver", "+++++params orderID: " + params.get("orderID"));
                Log.i("U_S_deliver", "+++++params openID: " + params.get("openID"));
                String result = requester.httpPost(url, params, null, null);
                Log.i("U_S_deliver", "+++++result: " + result);
                JSONObject json = new JSONObject(result);
                // A reply that has no state field reads as "BAD" and so counts as a failure.
                String state = SGJsonUtil.getJSONObjectString(json, "state", "BAD");
                if (state.equals("OK")) {
                    if (SGJsonUtil.getJSONObjectObject(json, "data", null) == null) {
                        SGUtil.getInstance().logEx("U8SDK", "deliver order failed. no data");
                    } else {
                        // Status and raw body travel together, and the body starts after the first
                        // '/'.
                        deliverState = "OK/" + result;
                    }
                } else {
                    SGUtil.getInstance().logEx("U8SDK", "deliver order failed. the state is " + state);
                }
            } catch (Exception e) {
                Log.i("U_S_deliver", "+++++Exception: " + e.toString());
                e.printStackTrace();
            }
        }
        return deliverState;
    }

    /**
     * Ignores the key and always returns the default followed by a comma; for example 5 gives
     * "5,".
     */
    @Override
    public String getLogValue(String pKey, int pDefault) {
        return pDefault + ",";
    }

    /**
     * Only on the SG channel with a non-empty open ID does this call the agent's "stopGameRaw"
     * extension. The reply must start with "*s" followed by '1': "*s1" gives true, "*s0" or null
     * gives false. Every other channel, or an empty open ID, returns true without any call.
     */
    @Override
    public boolean stopGame() {
        // Equivalent to: open ID non-empty and channel equal to "SG".
        if (!("".equals(this.mSGOpenID) || !this.mChannelName.equals("SG"))) {
            String raw = this.mAgent.runExtMethod(null, "stopGameRaw");
            if (raw == null || !raw.startsWith("*s") || raw.charAt("*s".length()) != '1') {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as stopGame, but it calls the "startGameRaw" extension: only SG with an open ID is
     * checked, and the reply must begin with "*s1".
     */
    @Override
    public boolean startGame() {
        if (!("".equals(this.mSGOpenID) || !this.mChannelName.equals("SG"))) {
            String raw = this.mAgent.runExtMethod(null, "startGameRaw");
            if (raw == null || !raw.startsWith("*s") || raw.charAt("*s".length()) != '1') {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts a signed form to the channel host and, on an OK state, merges the reply into the
     * stored identity and returns a new UAccount. Failure states return null, and so do
     * exceptions, including a reply with no data object. This request alone carries the initial
     * cookie.
     */
    @Override
    public UAccount login() {
        String phone = "";
        try {
            SGHttp requester = SGHttp.getInstance();
            Map parameters = new HashMap();
            StringBuilder templateStringBuilder = new StringBuilder();
            // The phone comes from the login extensions only for these two channels; for every
            // other channel "" is sent and signed.
            if (this.mChannelName.equals("SG") || this.mChannelName.equals("BesTV")) {
                String temp = this.mLoginExtensionMap.get("phone");
                if (temp != null) {
                    phone = temp;
                }
            }
            // Parameters are added in alphabetical name order, and the server must rebuild the
            // template the same way. Changing the order, adding a field or renaming one changes
            // the signature.
            addParam(parameters, templateStringBuilder, "apkVersionCode", this.mAgent.getApkVersionCode());
            addParam(parameters, templateStringBuilder, "apkVersionName", this.mAgent.getApkVersionName());
            addParam(parameters, templateStringBuilder, "appID", this.mAgent.getAppID());
            addParam(parameters, templateStringBuilder, "area", "+86");
            addParam(parameters, templateStringBuilder, "channelID", this.mAgent.getChannelID());
            addParam(parameters, templateStringBuilder, "channelName", this.mAgent.getChannelName());
            addParam(parameters, templateStringBuilder, "channelUserID", this.mSession.getSdkUserID());
            addParam(parameters, templateStringBuilder, "channelUsername", this.mSession.getSdkUsername());
            addParam(parameters, templateStringBuilder, "deviceID", this.mAgent.getDeviceID());
            addParam(parameters, templateStringBuilder, "phone", phone);
            // The sub-channel is signed and sent only when it is non-blank, so a blank one is
            // absent from both the map and the template rather than signed as "".
            if (!(this.mSubChannelName == null || this.mSubChannelName.trim().isEmpty())) {
                addParam(parameters, templateStringBuilder, "subChannel", this.mSubChannelName);
            }
            addParam(parameters, templateStringBuilder, "token", this.mSession.getToken());
            addParam(parameters, templateStringBuilder, "userID", this.mUserID);
            addParam(parameters, templateStringBuilder, "username", this.mUsername);
            // The app key is appended after the last pair, the whole template is hashed, and the
            // hash is sent as "sign"; the sign itself is never part of what is hashed.
            parameters.put("sign", md5(templateStringBuilder.append(this.mAgent.getAppKey()).toString()).toLowerCase());
            String result = requester.httpPost(this.mSGChannelHost + "/u8-gameserver-login", parameters, this.mInitialCookie, null);
            JSONObject json = new JSONObject(result);
            String state = SGJsonUtil.getJSONObjectString(json, "state", "BAD");
            if (state.equals("OK")) {
                // getJSONObject throws when data is missing, which the catch below turns into a
                // null result.
                JSONObject data = json.getJSONObject("data");
                // A missing userID or username keeps the previous value instead of clearing it.
                this.mUserID = SGJsonUtil.getJSONObjectString(data, "userID", this.mUserID);
                this.mUsername = SGJsonUtil.getJSONObjectString(data, "username", this.mUsername);
                // Open ID, token and game key are replaced only by non-empty server values, so an
                // empty field in the reply keeps what init or an earlier login stored.
                String openID = SGJsonUtil.getJSONObjectString(data, "openID", "");
                if (!openID.equals("")) {
                    this.mSGOpenID = openID;
                }
                String token = SGJsonUtil.getJSONObjectString(data, "token", "");
                if (!token.equals("")) {
                    this.mSGRecoverToken = token;
                }
                String gameKey = SGJsonUtil.getJSONObjectString(data, "SGGameKey", "");
                if (!gameKey.equals("")) {
                    this.mSGGameKey = gameKey;
                }
                // The account is built from the fields after the merge, so it mirrors what later
                // order and treasure calls will use; the phone is the one sent in this request.
                UAccount account = new UAccount(this.mUserID, this.mUsername);
                account.setSGOpenID(this.mSGOpenID);
                account.setSGRecoverToken(this.mSGRecoverToken);
                account.setSGGameKey(this.mSGGameKey);
                account.setPhone(phone);
                return account;
            } else {
                SGUtil.getInstance().logEx("U8SDK", "login game failed. the state is " + state);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the same signed field set as login, with three differences: the phone is read only for
     * the second channel named in login, the sub-channel is never included, and no cookie is
     * passed. It returns "OK" only when the reply state is OK, and null for any other state or any
     * exception.
     */
    @Override
    public String logout(UAccount aAccount) {
        try {
            SGHttp requester = SGHttp.getInstance();
            Map<String, String> parameter = new HashMap();
            StringBuilder templateStringBuilder = new StringBuilder();
            String tel = "";
            if (this.mChannelName.equals("BesTV")) {
                String temp = this.mLoginExtensionMap.get("phone");
                if (temp != null) {
                    tel = temp;
                }
            }
            addParam(parameter, templateStringBuilder, "apkVersionCode", this.mAgent.getApkVersionCode());
            addParam(parameter, templateStringBuilder, "apkVersionName", this.mAgent.getApkVersionName());
            addParam(parameter, templateStringBuilder, "appID", this.mAgent.getAppID());
            addParam(parameter, templateStringBuilder, "area", "+86");
            addParam(parameter, templateStringBuilder, "channelID", this.mAgent.getChannelID());
            addParam(parameter, templateStringBuilder, "channelName", this.mAgent.getChannelName());
            addParam(parameter, templateStringBuilder, "channelUserID", this.mSession.getSdkUserID());
            addParam(parameter, templateStringBuilder, "channelUsername", this.mSession.getSdkUsername());
            addParam(parameter, templateStringBuilder, "deviceID", this.mAgent.getDeviceID());
            addParam(parameter, templateStringBuilder, "phone", tel);
            addParam(parameter, templateStringBuilder, "token", this.mSession.getToken());
            addParam(parameter, templateStringBuilder, "userID", this.mUserID);
            addParam(parameter, templateStringBuilder, "username", this.mUsername);
            parameter.put("sign", md5(templateStringBuilder.append(this.mAgent.getAppKey()).toString()).toLowerCase());
            String json_str = requester.httpPost(this.mSGChannelHost + "/u8-gameserver-logout", parameter, null, null);
            // The raw reply is logged before parsing, so it is recorded even when it is not valid
            // JSON.
            SGUtil.getInstance().logEx("U8SDK", "The logout result is " + json_str);
            if (SGJsonUtil.getJSONObjectString(new JSONObject(json_str), "state", "BAD").equals("OK")) {
                return "OK";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Intentionally empty; accepting an order triggers no server call here.
     */
    @Override
    public void notifyOrderAccepted(String pOrderID, String pProductID, int pBuyNum) {
    }

    /**
     * Fetches the catalogue from the game host and maps each entry with a non-blank id to a
     * UProduct. It also keeps only the channel specs that match the current channel. The filter
     * argument is only logged and is never sent. A reply without a "products" array, or any
     * exception, returns null.
     */
    @Override
    public List<UProduct> getProductList(String pFilter) {
        try {
            SGHttp requester = SGHttp.getInstance();
            Log.e("++++getProductList", " filter = " + pFilter);
            String url = this.mPeepServerHost + "/listgoods";
            String result = requester.httpGet(url, null, null, null);
            Log.e("++++getProductList", " url = " + url);
            Log.e("++++getProductList", " result = " + result);
            JSONArray products = SGJsonUtil.getJSONObjectArray(new JSONObject(result), "products", null);
            if (products == null) {
                return null;
            }
            List productList = new ArrayList();
            for (int i = 0; i < products.length(); i++) {
                // A non-object element gives null here, and the calls that follow use their
                // defaults, so that entry's id reads as "" and it is skipped.
                JSONObject productJson = SGJsonUtil.getJSONArrayObject(products, i, null);
                String productID = SGJsonUtil.getJSONObjectString(productJson, "id", "");
                if (!(productID == null || productID.trim().equals(""))) {
                    UProduct product = new UProduct();
                    product.setProductID(productID);
                    product.setProductName(SGJsonUtil.getJSONObjectString(productJson, "name", ""));
                    String storeProductID = SGJsonUtil.getJSONObjectString(productJson, "productid", "");
                    // The store product ID is kept as the description and also decides whether
                    // coins apply below.
                    product.setProductDesc(storeProductID);
                    double price = SGJsonUtil.getJSONObjectDouble(productJson, "price", 0.0D);
                    // The decimal price becomes an int in hundredths by multiplying and
                    // truncating; 12.5 becomes 1250, and a missing price becomes 0, which getOrder
                    // later refuses.
                    product.setPrice((int) (100.0D * price));
                    product.setId(productID);
                    String name = SGJsonUtil.getJSONObjectString(productJson, "name", "");
                    String priceTextTW = SGJsonUtil.getJSONObjectString(productJson, "pricetexttw", "");
                    String priceTextEN = SGJsonUtil.getJSONObjectString(productJson, "pricetexten", "");
                    String priceTextCN = SGJsonUtil.getJSONObjectString(productJson, "pricetextcn", "");
                    String unlockStage = SGJsonUtil.getJSONObjectString(productJson, "unlockstage", "");
                    product.setName(name);
                    product.setPriceTextCN(priceTextCN);
                    product.setPriceTextTW(priceTextTW);
                    product.setPriceTextEN(priceTextEN);
                    product.setUnlockStage(unlockStage);
                    product.setNameCN(SGJsonUtil.getJSONObjectString(productJson, "namecn", ""));
                    product.setNameTW(SGJsonUtil.getJSONObjectString(productJson, "nametw", ""));
                    product.setNameEN(SGJsonUtil.getJSONObjectString(productJson, "nameen", ""));
                    product.setOldPriceTextCN(SGJsonUtil.getJSONObjectString(productJson, "oldpricetextcn", ""));
                    product.setOldPriceTextTW(SGJsonUtil.getJSONObjectString(productJson, "oldpricetexttw", ""));
                    product.setOldPriceTextEN(SGJsonUtil.getJSONObjectString(productJson, "oldpricetexten", ""));
                    product.setDiscount(SGJsonUtil.getJSONObjectInt(productJson, "discount", 0));
                    product.setSubscriptionMonth(SGJsonUtil.getJSONObjectInt(productJson, "subscriptionmonth", 0));
                    product.setAlias(SGJsonUtil.getJSONObjectString(productJson, "alias", ""));
                    // Only store IDs starting with this fixed prefix take their coin count from
                    // "gold"; all other products get 0 coins.
                    if (storeProductID.startsWith("com.garrera.peep.gold")) {
                        product.setCoins(SGJsonUtil.getJSONObjectInt(productJson, "gold", 0));
                    } else {
                        product.setCoins(0);
                    }
                    // Collects every spec belonging to the current channel. It is serialized onto
                    // the product even when nothing matches.
                    JSONArray channelSpecs = new JSONArray();
                    JSONArray channelSpecArray = SGJsonUtil.getJSONObjectArray(productJson, "channelspecs", null);
                    if (channelSpecArray != null) {
                        for (int j = 0; j < channelSpecArray.length(); j++) {
                            JSONObject channelSpec = SGJsonUtil.getJSONArrayObject(channelSpecArray, j, null);
                            if (channelSpec != null) {
                                // Only the first key of each spec object is examined, and its
                                // value is expected to be the channel's nested data.
                                Iterator keys = channelSpec.keys();
                                String channelKey = null;
                                if (keys.hasNext()) {
                                    channelKey = (String) keys.next();
                                }
                                if (channelKey != null) {
                                    String channelPrefix;
                                    // An exact key match, ignoring case, both keeps the spec and
                                    // sets the channel product ID and name from the nested object,
                                    // falling back to the catalogue ID and name. For example, with
                                    // channel "SG", key "sg" sets both, while "SG_x" is kept below
                                    // without setting them.
                                    if (channelKey.equalsIgnoreCase(this.mChannelName)) {
                                        SGJsonUtil.putJSONArrayObject(channelSpecs, channelSpec);
                                        JSONObject channelData = SGJsonUtil.getJSONObjectObject(channelSpec, channelKey, null);
                                        if (channelData != null) {
                                            product.setChannelProductID(SGJsonUtil.getJSONObjectString(channelData, "productid", productID));
                                            product.setChannelProductName(SGJsonUtil.getJSONObjectString(channelData, "name", product.getProductName()));
                                        }
                                    } else {
                                        // keys like "<channel>_<suffix>" match on the channel part
                                        int k = channelKey.indexOf("_");
                                        if (k >= 0) {
                                            channelPrefix = channelKey.substring(0, k);
                                        } else {
                                            channelPrefix = channelKey;
                                        }
                                        if (channelPrefix.equalsIgnoreCase(this.mChannelName)) {
                                            SGJsonUtil.putJSONArrayObject(channelSpecs, channelSpec);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Matching specs are stored as JSON text, so callers must parse it again to
                    // read the per-channel data.
                    product.setChannelProductJSON(SGJsonUtil.stringifyJSONArray(channelSpecs));
                    productList.add(product);
                }
            }
            return productList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts the session user ID, order ID and session login extension to the game host's
     * order-state path. On an OK state it returns data.orderState, or "unknown" when that field is
     * absent. It returns null for any other state, for any exception, or when the open ID is
     * empty.
     */
    @Override
    public String getOrderState(String pOrderID, String pProductID, int pBuyNum) {
        Log.i("U_S_OS", "++++++++++++++++getOrderState+++++++++++++++++");
        Log.i("U_S_OS", "+++++mSGOpenID: " + this.mSGOpenID);
        String orderState = null;
        if (!"".equals(this.mSGOpenID)) {
            try {
                SGHttp requester = SGHttp.getInstance();
                String url = this.mPeepServerHost + "/get-u8order-state";
                Log.i("U_S_OS", "+++++url: " + url);
                Map params = new HashMap();
                params.put("userID", this.mSession.getUserID() + "");
                params.put("orderID", pOrderID);
                params.put("loginExtension", this.mSession.getLoginExtension());
                Log.i("U_S_OS", "+++++params userID: " + ((String) params.get("userID")));
                Log.i("U_S_OS", "+++++params orderID: " + ((String) params.get("orderID")));
                Log.i("U_S_OS", "+++++params loginExtension: " + ((String) params.get("loginExtension")));
                String result = requester.httpPost(url, params, null, null);
                Log.i("U_S_OS", "+++++result: " + result);
                JSONObject json = new JSONObject(result);
                String state = SGJsonUtil.getJSONObjectString(json, "state", "BAD");
                Log.i("U_S_OS", "+++++state: " + state);
                if (state.equals("OK")) {
                    // The U8Pay delivery hook runs as soon as the state is OK, before data is read
                    // and whatever orderState turns out to be.
                    if (U8Pay.getInstance().isSupport("deliverProduct")) {
                        U8Pay.getInstance().deliverProduct(pOrderID);
                    }
                    // A missing data object throws here, after the delivery hook has already run,
                    // and the method then returns null.
                    JSONObject data = json.getJSONObject("data");
                    Log.i("U_S_OS", "+++++jo.getJSONObject(data):  " + SGJsonUtil.getJSONObjectString(data, "orderState", "unknown"));
                    orderState = SGJsonUtil.getJSONObjectString(data, "orderState", "unknown");
                } else {
                    Log.i("U_S_OS", "+++++get order state failed. the state is " + state);
                    SGUtil.getInstance().logEx("U8SDK", "get order state failed. the state is " + state);
                }
            } catch (Exception e) {
                Log.i("U_S_OS", "+++++Exception: " + e.toString());
                e.printStackTrace();
                Log.i("U_S_OS", "+++++return null");
            }
        }
        return orderState;
    }

    /**
     * Creates an order on the game host and wraps the reply in a UOrderTicket. It returns null
     * without a request when the open ID is empty or the price, in hundredths, is zero or less. It
     * also returns null for a non-OK state or an exception.
     */
    @Override
    public UOrderTicket getOrder(UProduct pProduct, UPayParams pPayParams) {
        Log.i("U_S_CO", "++++++++++++++++getOrder+++++++++++++++++");
        UOrderTicket ticket = null;
        if (!"".equals(this.mSGOpenID)) {
            if (pProduct.getPrice() <= 0) {
                return null;
            }
            JSONObject json;
            String result;
            try {
                SGHttp requester = SGHttp.getInstance();
                String url = this.mPeepServerHost + "/create-u8order";
                Log.i("U_S_CO", "+++++url: " + url);
                Map params = new HashMap();
                // Only the product ID and buy count describe the purchase; the price itself is not
                // sent, so the server must price the order on its own.
                params.put("channel", this.mChannelName);
                // The sub-channel goes in as is, unlike login, which omits it when blank.
                params.put("subchannel", this.mSubChannelName);
                params.put("openID", this.mSGOpenID);
                params.put("appID", this.mAgent.getAppID() + "");
                params.put("userID", this.mSession.getUserID());
                params.put("username", this.mSession.getUsername());
                params.put("productID", pProduct.getProductID());
                params.put("buyNum", pPayParams.getBuyNum() + "");
                Log.i("U_S_CO", "+++++params channel: " + ((String) params.get("channel")));
                Log.i("U_S_CO", "+++++params subchannel: " + ((String) params.get("subchannel")));
                Log.i("U_S_CO", "+++++params openID: " + ((String) params.get("openID")));
                Log.i("U_S_CO", "+++++params appID: " + ((String) params.get("appID")));
                Log.i("U_S_CO", "+++++params userID: " + ((String) params.get("userID")));
                Log.i("U_S_CO", "+++++params username: " + ((String) params.get("username")));
                Log.i("U_S_CO", "+++++params productID: " + ((String) params.get("productID")));
                Log.i("U_S_CO", "+++++params buyNum: " + ((String) params.get("buyNum")));
                result = requester.httpPost(url, params, null, null);
                Log.i("U_S_CO", "+++++result: " + result);
                json = new JSONObject(result);
                String state = SGJsonUtil.getJSONObjectString(json, "state", "BAD");
                if (state.equals("OK")) {
                    JSONObject data = json.getJSONObject("data");
                    // Order ID, extension, actual price and old price each default to "" when the
                    // data object lacks them; all four are read as strings.
                    ticket = new UOrderTicket(SGJsonUtil.getJSONObjectString(data, "orderID", ""), SGJsonUtil.getJSONObjectString(data, "extension", ""), SGJsonUtil.getJSONObjectString(data, "actualPrice", ""), SGJsonUtil.getJSONObjectString(data, "oldPrice", ""));
                } else {
                    SGUtil.getInstance().logEx("U8SDK", "get order failed. the state is " + state);
                }
            } catch (Exception e) {
                Log.i("U_S_CO", "+++++Exception: " + e.toString());
                e.printStackTrace();
            }
        }
        return ticket;
    }

    /**
     * Always null; this server offers no order history.
     */
    @Override
    public List<UOrder> getOrderInfoList(String pFilter) {
        return null;
    }

    /**
     * Posts the user ID, game key, open ID and filter, then shapes the reply by case. An empty
     * open ID or a null body gives null. The raw-data filter returns the body itself. A
     * "treasures" array becomes one "name=count" string per element. A JSON object without that
     * array is returned whole as a single element.
     */
    @Override
    public String[] getTreasureList(String pFilter) {
        String[] treasures;
        if ("".equals(this.mSGOpenID)) {
            treasures = null;
        } else {
            try {
                SGHttp requester = SGHttp.getInstance();
                String url = this.mPeepServerHost + "/get-treasure-list";
                Map params = new HashMap();
                params.put("userID", this.mSession.getUserID() + "");
                params.put("gameKey", this.mSGGameKey);
                params.put("openID", this.mSGOpenID);
                params.put("filter", pFilter);
                String result = requester.httpPost(url, params, null, null);
                Log.i("getTreasureList_1", " result:" + result);
                if (result == null) {
                    treasures = null;
                } else if (this.FILTER_RAW_DATA.equals(pFilter)) {
                    treasures = new String[]{result};
                } else {
                    JSONObject json = new JSONObject(result);
                    JSONArray treasureArray = SGJsonUtil.getJSONObjectArray(json, "treasures", null);
                    if (treasureArray == null) {
                        if (result.isEmpty()) {
                            SGUtil.getInstance().logEx("U8SDK", "get treasure list failed");
                            treasures = null;
                        } else {
                            SGJsonUtil.getJSONObjectString(json, "name", null);
                            treasures = new String[]{result};
                            Log.i("getTreasureList_2", " result:" + result);
                        }
                    } else {
                        treasures = new String[treasureArray.length()];
                        // Positions match the server array. An entry missing its name, or with a
                        // count that is missing (read as -1) or negative, becomes "" rather than
                        // being dropped; for example {"name":"gem","count":3} gives "gem=3".
                        for (int j = 0; j < treasures.length; j++) {
                            // An element that is not a JSON object throws ClassCastException here,
                            // and the catch then discards the whole list as null.
                            JSONObject treasure = (JSONObject) treasureArray.get(j);
                            String name = SGJsonUtil.getJSONObjectString(treasure, "name", null);
                            int count = SGJsonUtil.getJSONObjectInt(treasure, "count", -1);
                            Log.i("getTreasureList_3", " name:" + name + " ----- count:" + count);
                            if (name == null || count < 0) {
                                treasures[j] = "";
                            } else {
                                treasures[j] = name + "=" + count;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                treasures = null;
            }
        }
        return treasures;
    }

    /**
     * Always -1; treasure counts are never changed from the client.
     */
    @Override
    public int incTreasure(String pName, int pCount) {
        return -1;
    }

    /**
     * Returns the raw member-details body from the channel host. It prefers the recover token
     * saved by init or login and falls back to the session's token when that one is null or blank.
     * The token is appended to the query string as is, and exceptions from the request are not
     * caught here.
     */
    @Override
    public String getPlayerDetails() {
        SGHttp requester = SGHttp.getInstance();
        String realToken = this.mSGRecoverToken;
        if (this.mSGRecoverToken == null || this.mSGRecoverToken.trim().isEmpty()) {
            realToken = this.mSession.getRecoverToken();
        }
        return requester.httpGet(this.mSGChannelHost + "/get-member-details?token=" + realToken, null, null, null);
    }

    /**
     * Must run before every other method, because it sets the hosts, channel names, session and
     * identity fields that they all read.
     */
    @Override
    public void init(SGAgent pAgent, Map<String, String> pServerParameterMap, String pInitialCookie) {
        // Both hosts come from global server parameters, not from pServerParameterMap, which
        // supplies only the game and location.
        this.mSGChannelHost = SGUtil.getInstance().getServerParamString("PAR_SGSERVER");
        this.mPeepServerHost = SGUtil.getInstance().getServerParamString("PAR_GMSERVER");
        // Default port, kept when the game name is not in mPortMap.
        int port = 21000;
        Log.i("winder", pServerParameterMap.toString() + this.mPeepServerHost);
        String game = pServerParameterMap.get("game");
        if (game == null) {
            game = "Peep";
        }
        String location = pServerParameterMap.get("location");
        if (location == null) {
            location = "beijing";
        }
        // Only the default location rewrites the game host's port; any other location leaves the
        // configured host unchanged.
        if (location.equals("beijing")) {
            if (mPortMap.containsKey(game)) {
                port = mPortMap.get(game);
            }
            // replace the port after the last ':' with the game's port
            int n = this.mPeepServerHost.lastIndexOf(':');
            if (n >= 0) {
                this.mPeepServerHost = this.mPeepServerHost.substring(0, n + 1) + port;
            }
        } else if (location.equals("singapore")) {
        }
        this.mAgent = pAgent;
        this.mChannelName = this.mAgent.getChannelName();
        this.mSubChannelName = this.mAgent.getSubChannelName();
        this.mSession = pAgent.getSession();
        // Without a session the user ID and username stay null until login fills them from the
        // server reply.
        if (this.mSession != null) {
            this.mUserID = this.mSession.getUserID();
            this.mUsername = this.mSession.getUsername();
        }
        this.mLoginExtensionMap = pAgent.getLoginExtensionMap();
        // Identity fields are reset to "" on every init, so non-SG channels start with the order,
        // delivery and treasure calls turned off until login supplies an open ID.
        this.mSGOpenID = "";
        this.mSGRecoverToken = "";
        this.mSGGameKey = "";
        // Only the SG channel seeds its identity from the login extensions ("uid" and "appId") and
        // the session's recover token; a null value from any of them becomes "".
        if (this.mChannelName.equals("SG")) {
            if (this.mLoginExtensionMap != null) {
                this.mSGOpenID = this.mLoginExtensionMap.get("uid");
                if (this.mSGOpenID == null) {
                    this.mSGOpenID = "";
                }
            }
            if (this.mSession != null) {
                this.mSGRecoverToken = this.mSession.getRecoverToken();
                if (this.mSGRecoverToken == null) {
                    this.mSGRecoverToken = "";
                }
            }
            if (this.mLoginExtensionMap != null) {
                this.mSGGameKey = this.mLoginExtensionMap.get("appId");
                if (this.mSGGameKey == null) {
                    this.mSGGameKey = "";
                }
            }
        }
        this.mInitialCookie = pInitialCookie;
    }

    /**
     * Sends analytics only on the SG channel and only for category '='. The name "screen" posts
     * {"ScreenName": info} to log-screen. The name "event" parses info as a JSON object, adds
     * EventID = value and posts it to log-event. A synchronous call returns true only for a
     * non-null response; a queued one returns true at once. Everything else returns false.
     */
    @Override
    public boolean log(char pCategory, String pName, int pValue, String pInfo, boolean pIsSync) {
        if (!this.mChannelName.equals("SG")) {
            return false;
        }
        String url;
        if (pCategory == '=') {
            if (pName.equals("screen")) {
                url = this.mSGChannelHost + "/log-screen";
                JSONObject json = new JSONObject();
                SGJsonUtil.putJSONObjectString(json, "ScreenName", pInfo);
                if (pIsSync) {
                    String response = SGHttp.getInstance().httpPost(url, "application/json", SGJsonUtil.stringifyJSONObject(json), "utf-8", null, null);
                    // A failed synchronous screen post falls through to the event check, which
                    // cannot match "screen", so the method returns false.
                    if (response != null) {
                        return true;
                    }
                } else {
                    SGHttp.queueBgReq(url, "application/json", SGJsonUtil.stringifyJSONObject(json), "utf-8");
                    return true;
                }
            }
            if (pName.equals("event")) {
                url = this.mSGChannelHost + "/log-event";
                JSONObject json = SGJsonUtil.createJSONObject(pInfo);
                // Info that does not parse as JSON sends nothing and returns false.
                if (json != null) {
                    SGJsonUtil.putJSONObjectInt(json, "EventID", pValue);
                    if (pIsSync) {
                        if (SGHttp.getInstance().httpPost(url, "application/json", SGJsonUtil.stringifyJSONObject(json), "utf-8", null, null) != null) {
                            return true;
                        }
                    } else {
                        SGHttp.queueBgReq(url, "application/json", SGJsonUtil.stringifyJSONObject(json), "utf-8");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static {
        // Each game name maps to its own port, counting up from 21000; init looks it up only for
        // the default location, and names not listed keep 21000.
        mPortMap.put("Peep", Integer.valueOf(21000));
        mPortMap.put("PeepTV", Integer.valueOf(21024));
        mPortMap.put("Miffy", Integer.valueOf(21001));
        mPortMap.put("VeryHungryCaterpillarShapes", Integer.valueOf(21002));
        mPortMap.put("BrownBear", Integer.valueOf(21003));
        mPortMap.put("RedRidingHood", Integer.valueOf(21004));
        mPortMap.put("HanselAndGretel", Integer.valueOf(21005));
        mPortMap.put("SleepingBeauty", Integer.valueOf(21006));
        mPortMap.put("Rapunzel", Integer.valueOf(21007));
        mPortMap.put("ZooAnimals", Integer.valueOf(21008));
        mPortMap.put("MyFirstWords", Integer.valueOf(21009));
        mPortMap.put("ThingsThatGo", Integer.valueOf(21010));
        mPortMap.put("OnTheFarm", Integer.valueOf(21011));
        mPortMap.put("Farm123", Integer.valueOf(21012));
        mPortMap.put("WhatDoIWear", Integer.valueOf(21013));
        mPortMap.put("MyVeryHungryCaterpillar", Integer.valueOf(21014));
        mPortMap.put("VeryHungryCaterpillarAR", Integer.valueOf(21015));
        mPortMap.put("CaterpillarCreativePlay", Integer.valueOf(21016));
        mPortMap.put("SnowWhite", Integer.valueOf(21017));
        mPortMap.put("LittleMermaid", Integer.valueOf(21018));
        mPortMap.put("PiratePrincess", Integer.valueOf(21019));
        mPortMap.put("PussInBoots", Integer.valueOf(21020));
        mPortMap.put("ActivityGarden", Integer.valueOf(21021));
        mPortMap.put("PlaySchool", Integer.valueOf(21022));
        mPortMap.put("Disney", Integer.valueOf(21023));
    }
}
