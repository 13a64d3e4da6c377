package com.nb.gongsi.event;

/**
 * WeChat reported the payment done; the order's status is then asked of the server.
 */
public class PaySuccessEvent {
}
