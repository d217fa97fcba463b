package com.galvarel.common;

import com.milefen.gaming.toolbox.CommonResponseDataProduct;

/**
 * A product as the game sees it; the bridge sends a list of these to the engine as JSON.
 */
public class YolooBridgeProductInfo {
    /**
     * The game's JSON carries these field names as keys (goodsId, goodsName, price), and the tests
     * read them by name, so renaming a field changes what the engine gets.
     */
    private final String goodsId;
    private final String goodsName;
    private final double price;

    public YolooBridgeProductInfo(CommonResponseDataProduct product) {
        goodsId = product.getGoodsId();
        goodsName = product.getGoodsName();
        price = product.getPrice();
    }

    public String getGoodsId() {
        return goodsId;
    }
}
