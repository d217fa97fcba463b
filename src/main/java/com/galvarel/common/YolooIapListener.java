package com.galvarel.common;

import java.util.List;

/**
 * Java-side listener of the bridge's products, payments and missed orders.
 */
public interface YolooIapListener {
    void productsIsLoaded(List<YolooBridgeProductInfo> products);

    void paySuccess(YolooOrderInfo orderInfo);

    /**
     * code matches the engine's 2001 result, e.g. -1 or -2. payNow(null) reaches only this
     * listener with -1.
     */
    void payFailure(int code, String message);

    void payMissorder(YolooOrderInfo orderInfo);
}
