/*
 * Reads facts about the app through the static App context: one manifest meta-data value as a
 * string, and the app's label.
 */
package com.nb.gongsi.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.nb.gongsi.App;

public class AppInfoUtils {

    /**
     * A meta-data value of the manifest's application element.
     */
    public static String metadata(String key) {
        Context context = App.getContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A numeric meta-data value comes back as a number object, so toString gives its text;
            // a missing key returns null.
            Object value = metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName() {
        Context context = App.getContext();
        // loadLabel resolves the label resource, falling back to the package name when no label is
        // set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
