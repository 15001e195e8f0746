/*
 * Copies the resultStatus and result entries out of the map once, at construction; a key the map
 * lacks leaves that field null.
 */
package com.garrera.uoopay;

import java.util.Map;

/**
 * Alipay's answer to payV2: resultStatus "9000" means paid; result holds the signed order data.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
