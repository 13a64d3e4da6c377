/** Stand-in for wandersnail commons-android's ToastUtils (not served by any registry): short Toasts on the main thread. */
package cn.wandersnail.commons.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nb.gongsi.App;

public class ToastUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShort(int resId) {
        Context context = App.getContext();
        showShort(context.getString(resId));
    }

    public static void showShort(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
