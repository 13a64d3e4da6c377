/*
 * Reads the user's login and the server's settings through SPUtils.getParam, each getter passing
 * the default that applies when nothing has been saved. The flag getters treat only the string "1"
 * as true, so a missing key falls back to "0" and gives false. isVip parses the saved login JSON
 * into LoginRes again on every call.
 */
package com.nb.gongsi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.nb.gongsi.net.res.LoginRes;
import com.nb.gongsi.utils.SPUtils;

/**
 * What the app knows of the user and of the server's settings (saved by LoginViewModel).
 */
public class APPConfig {

    public static String getUserName() {
        return (String) SPUtils.getParam("username", "");
    }

    public static String getUserPassword() {
        return (String) SPUtils.getParam("password", "");
    }

    public static boolean isReadFirstDialog() {
        return (boolean) SPUtils.getParam("first_help", false);
    }

    public static boolean isToll() {
        return "1".equals(SPUtils.getParam("isToll", "0"));
    }

    public static boolean isShowAlipay() {
        return "1".equals(SPUtils.getParam("isShowAlipay", "0"));
    }

    public static boolean isShowWxPay() {
        return "1".equals(SPUtils.getParam("isShowWxPay", "0"));
    }

    public static String getPayPrompt() {
        return (String) SPUtils.getParam("payPrompt", "0");
    }

    public static String getWXpayId() {
        return (String) SPUtils.getParam("wxPayId", "");
    }

    public static boolean isVip() {
        String loginInfo = (String) SPUtils.getParam("logininfo", "");
        // An empty or missing login string returns false before Gson is reached.
        return !TextUtils.isEmpty(loginInfo) && new Gson().fromJson(loginInfo, LoginRes.class).getUserVo().isVip();
    }
}
