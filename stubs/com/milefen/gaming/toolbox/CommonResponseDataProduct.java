package com.milefen.gaming.toolbox;

/**
 * Stand-in for the base SDK's product record, as the "products" part of the server data holds it.
 */
public class CommonResponseDataProduct {
    private String goodsId;
    private String goodsName;
    private double price;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getPrice() {
        return price;
    }
}
