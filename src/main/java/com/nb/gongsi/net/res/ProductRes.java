/*
 * The product list; PayViewModel.createOrder copies the chosen item's id, name and price into the
 * order request.
 */
package com.nb.gongsi.net.res;

import java.util.List;

public class ProductRes {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String productName;
        /**
         * A double, so Gson can read decimal prices, and the value is passed to the order request
         * without rounding.
         */
        private double price;
        private String productDesc;

        public String getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }

        public double getPrice() {
            return price;
        }

        public String getProductDesc() {
            return productDesc;
        }
    }
}
