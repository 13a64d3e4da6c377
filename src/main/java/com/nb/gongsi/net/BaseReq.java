package com.nb.gongsi.net;

/**
 * Base of the request bodies sent to the server as JSON.
 */
public class BaseReq {
}
