package com.nb.gongsi.net.res;

/**
 * check: 0 not registered, 1 already friends, 2 a request may be sent.
 */
public class CheckFriendRes {
    private int check;

    public int getCheck() {
        return check;
    }
}
