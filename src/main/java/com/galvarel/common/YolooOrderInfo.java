package com.galvarel.common;

/**
 * An order as the pay message (JSON) holds it: paid, recovered as missed, or given as a gift.
 */
public class YolooOrderInfo {
    /**
     * These public fields have no checks, so any of them may be null or 0 when the message lacks
     * the key.
     */
    public String orderId;
    public String goodsId;
    public String goodsName;
    public double price;
}
