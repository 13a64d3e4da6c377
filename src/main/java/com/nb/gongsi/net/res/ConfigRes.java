package com.nb.gongsi.net.res;

import java.util.Map;

/**
 * The server's settings, read through APPConfig once saved.
 */
public class ConfigRes {
    private Map<String, String> resultMap;

    public Map<String, String> getResultMap() {
        return resultMap;
    }
}
