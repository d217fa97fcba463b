/*
 * Runs login, product, payment and missed-order calls through the bridge against the PayTools
 * stub, whose answers each test sets with setPayAnswer and setMissOrder. The tests check
 * callbacks, which hold engine flag/code strings (2001 payment, 2002 order check, 2003 products).
 * They also check heard and orders from the Java YolooIapListener, and the iap_reward lines in the
 * YolooEvents log.
 */
package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milefen.gaming.toolbox.payment.PayTools;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Login, products, payment and missed orders through the bridge.
 */
public class PaymentTest extends SdkTestBase {
    private final List<String> heard = new ArrayList<>();
    private final List<YolooBridgeProductInfo> products = new ArrayList<>();
    private final List<YolooOrderInfo> orders = new ArrayList<>();
    private YolooGamingSDKBridge bridge;
    private PayTools billing;

    private void start() {
        launch();
        bridge = YolooGamingSDKBridge.getInstance();
        billing = PayTools.getInstance(app);
        bridge.setAndroidListener(engine);
        bridge.setIapListener(new YolooIapListener() {
            public void productsIsLoaded(List<YolooBridgeProductInfo> list) { products.addAll(list); }
            public void paySuccess(YolooOrderInfo orderInfo) { orders.add(orderInfo); heard.add("paid"); }
            public void payFailure(int code, String message) { heard.add("failed " + code + " " + message); }
            public void payMissorder(YolooOrderInfo orderInfo) { orders.add(orderInfo); heard.add("missed"); }
        });
    }

    /**
     * Keeps only the iap_reward lines, whose before and after stages frame each delivery of goods.
     */
    private List<String> rewardEvents() {
        List<String> events = new ArrayList<>();
        for (String line : logs("YolooEvents")) {
            if (line.startsWith("iap_reward")) {
                events.add(line);
            }
        }
        return events;
    }

    @Test
    public void loginAtLaunchServesLaterListenersAtOnce() {
        launch();
        GalvarelActivity.loginSuccess = false;
        GalvarelActivity.loginYolooSDK();
        GalvarelActivity.loginYolooSDK();
        idle();
        assertEquals(2, logs("YolooSDK").stream().filter("login success"::equals).count());
        final List<String> told = new ArrayList<>();
        // A listener set after a successful login is told success at once, without a new login.
        GalvarelActivity.setLoginListener(new GalvarelActivity.LoginListener() {
            public void loginSuccess() { told.add("success"); }
            public void loginFailure() { told.add("failure"); }
        });
        assertEquals(Arrays.asList("success"), told);
    }

    @Test
    public void productsReachTheGameAndRunTheCheckAskedBefore() {
        start();
        // A check asked for before products are loaded gives the engine nothing until getProducts
        // has finished.
        billing.setMissOrder(1, 1002);
        bridge.checkOrder();
        idle();
        assertTrue(callbacks.isEmpty());

        bridge.getProducts();
        idle();
        // The first callback is 2003/1 followed, after a space, by JSON whose list holds the three
        // products as goodsId, goodsName and price.
        assertEquals("2003/1", callbacks.get(0).substring(0, 6));
        String list = new Gson().fromJson(callbacks.get(0).substring(7), Map.class).get("list").toString();
        List<Map<String, Object>> sent = new Gson().fromJson(list, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        assertEquals(3, sent.size());
        assertEquals("1001", sent.get(0).get("goodsId"));
        assertEquals("60钻石", sent.get(0).get("goodsName"));
        assertEquals(6.0, sent.get(0).get("price"));
        assertEquals("1003", products.get(2).getGoodsId());

        // The waiting check then runs. Missed order 1002 reaches the engine as 2002/1 with JSON
        // and the Java listener as payMissorder, between the miss_order reward events.
        assertTrue(callbacks.get(1).startsWith("2002/1 {"));
        assertEquals(Arrays.asList("missed"), heard);
        assertEquals("1002", orders.get(0).goodsId);
        assertEquals(Arrays.asList("iap_reward {stage=before_miss_order}", "iap_reward {stage=after_miss_order}"), rewardEvents());
    }

    @Test
    public void unpaidPaymentsFail() {
        start();
        // The stub's default answer fails the payment with -1; a set answer fails it with -2 and
        // that answer as its text.
        bridge.payNow(1001, "push");
        idle();
        billing.setPayAnswer("已取消支付");
        bridge.payNow(1001, null);
        idle();
        // A null product fails at once, without idle, and only the Java listener hears it.
        bridge.payNow(null);
        assertEquals(Arrays.asList("2001/-1", "2001/-2"), callbacks);
        assertEquals(Arrays.asList("failed -1 未支付", "failed -2 已取消支付", "failed -1 参数不能为null"), heard);
    }

    @Test
    public void paidOrderReachesTheGameBetweenRewardEvents() {
        start();
        bridge.getProducts();
        idle();
        billing.setPayAnswer(null);
        // A null answer lets the payment of product 1002 succeed; the engine's 2001/1 JSON and the
        // Java order carry it between the before and after events.
        bridge.payNow(products.get(1));
        idle();
        assertTrue(callbacks.get(1).startsWith("2001/1 {"));
        assertEquals(Arrays.asList("paid"), heard);
        assertEquals("1002", orders.get(0).goodsId);
        assertEquals("330钻石", orders.get(0).goodsName);
        assertEquals(Arrays.asList("iap_reward {stage=before}", "iap_reward {stage=after}"), rewardEvents());
    }

    @Test
    public void missedOrderChecksAnswerNothingGiftOrFailure() {
        start();
        bridge.getProducts();
        idle();
        // No missed order gives 2002/0. setMissOrder(2, 1003) gives a gift as 2002/2 with JSON,
        // and setMissOrder(-1, 0) gives 2002/-1. Only the gift is recorded as an order and in the
        // reward log.
        bridge.checkOrder();
        idle();
        billing.setMissOrder(2, 1003);
        bridge.checkOrder();
        idle();
        billing.setMissOrder(-1, 0);
        bridge.checkOrder();
        idle();
        // Index 0 is the products callback, so the three checks sit at indexes 1 to 3.
        assertEquals("2002/0", callbacks.get(1));
        assertTrue(callbacks.get(2).startsWith("2002/2 {"));
        assertEquals("2002/-1", callbacks.get(3));
        assertEquals("1003", orders.get(0).goodsId);
        assertEquals(Arrays.asList("iap_reward {stage=before_gift}", "iap_reward {stage=after_gift}"), rewardEvents());
    }

    @Test
    public void testPaymentsFollowTheAssetFlagOrTheCloudVersion() throws Exception {
        // Test payments are off by default; the asset mIap_debugable or a cloud iap_debug_version
        // turns them on.
        launch();
        assertTrue(logs("YolooSDK").contains("iap test: false"));
        resetSdk();
        setAsset("mIap_debugable", "true");
        launch();
        assertTrue(logs("YolooSDK").contains("iap test: true"));
        resetSdk();
        server("config").put("iap_debug_version", "1.0.0");
        launch();
        assertTrue(logs("YolooSDK").contains("iap test: true"));
    }
}
