// Stand-in for Alipay's PayTask (the Alipay app and its servers are not on this machine). payV2
// answers "not paid": "4000" for an order string without the order's app_id, biz_content and sign,
// else "6002" (no connection to Alipay). A test's own setResultStatus call sets the status for
// the orders that follow; "9000" (paid) answers with the order's trade number and amount.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus;

    private final Activity activity;

    /**
     * The activity is kept but never used; Alipay's PayTask starts its payment screen from it.
     */
    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Sets the status that the following payV2 calls answer; null returns to "not paid". */
    public static synchronized void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * showLoading is ignored here, while Alipay's payV2 shows a loading view when it is true.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> order = parseOrder(orderInfo);
        String status;
        synchronized (PayTask.class) {
            status = resultStatus;
        }
        if (status == null) {
            boolean complete = order.containsKey("app_id") && order.containsKey("biz_content") && order.containsKey("sign");
            status = complete ? "6002" : "4000";
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? paidResult(order) : "");
        result.put("memo", memo(status));
        return result;
    }

    private static Map<String, String> parseOrder(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        if (orderInfo == null) {
            return order;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                order.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return order;
    }

    private static String paidResult(Map<String, String> order) {
        try {
            JSONObject content = new JSONObject(order.containsKey("biz_content") ? order.get("biz_content") : "{}");
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("app_id", order.get("app_id"));
            response.put("out_trade_no", content.optString("out_trade_no"));
            response.put("total_amount", content.optString("total_amount"));
            return new JSONObject().put("alipay_trade_app_pay_response", response).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static String memo(String status) {
        switch (status) {
            case "9000": return "";
            case "4000": return "订单支付失败";
            case "6001": return "用户中途取消";
            case "6002": return "网络连接出错";
            default: return "支付结果未知";
        }
    }
}
