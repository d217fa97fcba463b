package com.milefen.gaming.toolbox.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milefen.gaming.GameSDK;
import com.milefen.gaming.ServerData;
import com.milefen.gaming.YolooEvents;
import com.milefen.gaming.toolbox.CommonResponseDataProduct;
import com.milefen.gaming.toolbox.YolooException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the base SDK's billing (not rebuilt). Products come from the server data. A payment
 * answers unpaid ("未支付") and the missed-order check finds nothing, unless a test's own call on
 * setPayAnswer or setMissOrder says otherwise. Its events go to YolooEvents.
 */
public class PayTools {
    private static PayTools instance;
    private String payAnswer = "未支付";
    private int missOrderStatus;
    private int missOrderGoodsId;
    private String payMessage;
    private String giftMessage;

    public interface NativePayListener {
        void onPaySuccess(int status, String recordId);

        void onPayFailure(YolooException e);
    }

    public interface CheckNativeOrderListener {
        void onSuccess(int status);

        void onFailure(YolooException e);
    }

    public interface ProductListListener {
        void onSuccess(List<CommonResponseDataProduct> list);

        void onFailure(YolooException e);
    }

    public static PayTools getInstance(Context context) {
        if (instance == null) {
            instance = new PayTools();
        }
        return instance;
    }

    /**
     * Test hook: null makes the next payments succeed; a text makes them fail with it.
     */
    public void setPayAnswer(String failureMessage) {
        payAnswer = failureMessage;
    }

    /**
     * Test hook: the next missed-order check answers this status (1 missed paid order, 2 gift,
     * negative a failed check) for this product.
     */
    public void setMissOrder(int status, int goodsId) {
        missOrderStatus = status;
        missOrderGoodsId = goodsId;
    }

    private List<CommonResponseDataProduct> products() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(ServerData.get().get("products")), new TypeToken<List<CommonResponseDataProduct>>() {
        }.getType());
    }

    private String order(int goodsId) {
        for (CommonResponseDataProduct product : products()) {
            if (product.getGoodsId().equals(String.valueOf(goodsId))) {
                Map<String, Object> order = new HashMap<>();
                order.put("orderId", UUID.randomUUID().toString());
                order.put("goodsId", product.getGoodsId());
                order.put("goodsName", product.getGoodsName());
                order.put("price", product.getPrice());
                order.put("test", GameSDK.isTestIap());
                return new Gson().toJson(order);
            }
        }
        return null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void getProductList(final ProductListListener listener) {
        final List<CommonResponseDataProduct> list = products();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(list);
            }
        });
    }

    public void nativePay(final int goodsId, String pushId, final NativePayListener listener) {
        final String order = order(goodsId);
        final String failure = order == null ? "商品不存在" : payAnswer;
        payMessage = failure == null ? order : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    listener.onPaySuccess(1, new Gson().fromJson(order, Map.class).get("orderId").toString());
                } else {
                    listener.onPayFailure(new YolooException(failure));
                }
            }
        });
    }

    public void checkMissOrder(final CheckNativeOrderListener listener) {
        final int status = missOrderStatus;
        missOrderStatus = 0;
        if (status == 1) {
            payMessage = order(missOrderGoodsId);
        } else if (status == 2) {
            giftMessage = order(missOrderGoodsId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (status < 0) {
                    listener.onFailure(new YolooException("查询订单失败"));
                } else {
                    listener.onSuccess(status);
                }
            }
        });
    }

    public String getPayMessage() {
        return payMessage;
    }

    public String getGiftMessage() {
        return giftMessage;
    }

    public void showIapProductEvent(int goodsId) {
        YolooEvents.onEvent("show_iap_product", Collections.singletonMap("goods_id", goodsId));
    }

    public void sendIapRewardEvent(String stage) {
        YolooEvents.onEvent("iap_reward", Collections.singletonMap("stage", stage));
    }
}
