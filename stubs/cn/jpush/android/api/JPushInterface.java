/** Stand-in for JPush's JPushInterface (push service, not served by any registry): keeps the settings, no network and no message delivery. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    static Context context;
    static boolean debugMode;
    static int aliasSequence;
    static String alias;

    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        aliasSequence = sequence;
        JPushInterface.alias = alias;
    }
}
