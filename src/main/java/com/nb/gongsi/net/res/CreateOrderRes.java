/*
 * The answer to creating an order, holding the order's id and its paymentData, both as strings
 * just as the server sends them.
 */
package com.nb.gongsi.net.res;

public class CreateOrderRes {
    private OrderVoBean orderVo;

    public OrderVoBean getOrderVo() {
        return orderVo;
    }

    public static class OrderVoBean {
        private String id;
        private String paymentData;

        public String getId() {
            return id;
        }

        public String getPaymentData() {
            return paymentData;
        }
    }
}
