/*
 * Builds a JSON report of one player operation with app, channel and device ids and hands it to
 * SGHttp.queueBgReq for the log server, returning at once when the tracking flag is unset.
 */
package com.sg.calnovan;

import com.u8.sdk.ServerParams;

/**
 * Reports the player's operations (login 2, logout 4, pay 4097..4100) with the money involved to
 * the log server, only when tracking is on (ServerParams PAR_TRACKING, off by default).
 */
public class UTracker {
    /**
     * Kept across reports until set again, so an operation reported after a pay carries the pay's
     * amount; it is 0 before the first set.
     */
    private int moneyNum;

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void submitOpType(int opType) {
        if (!ServerParams.getBoolean(ServerParams.PAR_TRACKING, false)) {
            return;
        }
        SGUtil util = SGUtil.getInstance();
        org.json.JSONObject json = SGJsonUtil.createJSONObject();
        SGJsonUtil.putJSONObjectInt(json, "appID", util.getAppID());
        SGJsonUtil.putJSONObjectInt(json, "channelID", util.getCurrChannel());
        SGJsonUtil.putJSONObjectString(json, "deviceID", util.getDeviceID());
        SGJsonUtil.putJSONObjectInt(json, "opType", opType);
        SGJsonUtil.putJSONObjectInt(json, "money", moneyNum);
        SGHttp.queueBgReq(ServerParams.getString(ServerParams.PAR_LOGSERVER), "application/json",
                SGJsonUtil.stringifyJSONObject(json), "utf-8");
    }
}
