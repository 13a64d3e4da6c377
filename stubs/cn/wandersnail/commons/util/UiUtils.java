/** Stand-in for wandersnail commons-android's UiUtils (not served by any registry): screen size and dp conversion. */
package cn.wandersnail.commons.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class UiUtils {

    public static int[] getRealScreenResolution(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
