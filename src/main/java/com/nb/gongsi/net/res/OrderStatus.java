/*
 * Wraps the order whose status the server returns for a given order id.
 */
package com.nb.gongsi.net.res;

/**
 * order.status: 1 unpaid, 2 paid, 3 refunded, 4 closed.
 */
public class OrderStatus {
    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    public static class OrderBean {
        /**
         * A plain int, so it reads 0 if the key is missing from the JSON.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
