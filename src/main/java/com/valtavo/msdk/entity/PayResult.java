package com.valtavo.msdk.entity;

/**
 * Alipay's answer {@code resultStatus={9000};memo={...};result={...}}: fields split on ";", each
 * {@code key={value}}. Only the status is read.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        for (String field : rawResult.split(";")) {
            if (field.startsWith("resultStatus=")) {
                resultStatus = field.substring(field.indexOf("={") + 2, field.lastIndexOf("}"));
            }
        }
    }

    /** The status code, e.g. "9000" paid, "8000" in process, "6001" cancelled; null if absent. */
    public String getResultStatus() {
        return resultStatus;
    }
}
