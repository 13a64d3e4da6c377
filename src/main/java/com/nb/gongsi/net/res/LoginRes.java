/*
 * The login answer. LoginViewModel saves its token for the request header and stores the whole
 * object as JSON, and APPConfig.isVip later reads vip from that JSON.
 */
package com.nb.gongsi.net.res;

public class LoginRes {
    private UserVoBean userVo;

    public UserVoBean getUserVo() {
        return userVo;
    }

    public static class UserVoBean {
        private String username;
        private String token;
        private boolean vip;

        public String getToken() {
            return token;
        }

        public boolean isVip() {
            return vip;
        }
    }
}
