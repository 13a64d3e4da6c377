/*
 * Holds the fields of an order-creation request on top of BaseReq: payment type, product id and
 * name, rice, phone and payment description. The constructor sets all six at once, and each field
 * also has a getter and setter. It checks nothing, so null strings and any number pass through
 * unchanged.
 */
package com.nb.gongsi.net.req;

import com.nb.gongsi.net.BaseReq;

public class CreatrOrderReq extends BaseReq {

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getRice() {
        return rice;
    }

    public void setRice(double rice) {
        this.rice = rice;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    private String phone;

    /**
     * Argument order is payType, productId, productName, rice, phone, payDesc. phone and payDesc
     * are both Strings, so swapping them still compiles.
     */
    public CreatrOrderReq(int payType, String productId, String productName, double rice,String phone,String payDesc) {
        this.payType = payType;
        this.productId = productId;
        this.productName = productName;
        this.rice = rice;
        this.phone = phone;
        this.payDesc = payDesc;
    }

    private String payDesc;
    private int payType;
    private String productId;
    private String productName;
    private double rice;
}
