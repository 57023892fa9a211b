/*
 * Pay page result parsed by Gson; status 1 triggers the purchase broadcast.
 */
package com.sp.sdk.entity;

/**
 * 支付页返回的订单结果
 */
public class PayOrder {
    private String order_id;
    private int status;

    public String getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }
}
