/** Stand-in for Kongzue DialogV2's DialogSettings (not served by any registry): holds the style setting. */
package com.kongzue.dialog.v2;

public class DialogSettings {

    public static int style;
}
