/*
 * The login body; Gson writes the two fields into the JSON as username and password.
 */
package com.nb.gongsi.net.req;

import com.nb.gongsi.net.BaseReq;

public class LoginReq extends BaseReq {
    private String username;
    private String password;

    public LoginReq(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
