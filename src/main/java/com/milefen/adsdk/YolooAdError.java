package com.milefen.adsdk;

/**
 * An ad load or show error: the network's code and message.
 */
public class YolooAdError {
    /**
     * code is a String; the local fallbacks pass "-1".
     */
    private final String code;
    private final String errMsg;

    public YolooAdError(String code, String errMsg) {
        this.code = code;
        this.errMsg = errMsg;
    }

    public String getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        // The engine receives this text after the flag, e.g. "1003/-1 code: -1, msg: placement is
        // empty".
        return "code: " + code + ", msg: " + errMsg;
    }
}
