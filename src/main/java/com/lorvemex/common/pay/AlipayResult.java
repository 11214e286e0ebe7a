package com.lorvemex.common.pay;

import java.util.Map;

/**
 * 支付宝支付结果: the map PayTask.payV2 answers. parse() reads it; resultStatus "9000" means
 * paid.
 */
public class AlipayResult {

    private final Map<String, String> rawResult;
    private String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
