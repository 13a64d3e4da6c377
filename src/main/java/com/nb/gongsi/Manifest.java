/*
 * Holds the JPush message permission name as a constant.
 */
package com.nb.gongsi;

/**
 * Permission inject
 *
 */

public final class Manifest {
    public final static class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.jingling.xtwlkj.permission.JPUSH_MESSAGE";
    }
}
