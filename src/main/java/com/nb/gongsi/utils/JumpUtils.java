/*
 * Opens the app's main screens from any code. Each method builds an explicit intent on the
 * application context, adds any extras, and hands it to one shared start method that adds
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.nb.gongsi.utils;

import android.content.Context;
import android.content.Intent;

import com.nb.gongsi.App;
import com.nb.gongsi.MainActivity;
import com.nb.gongsi.ui.activity.login.LoginActivity;
import com.nb.gongsi.ui.activity.setting.PayActivity;
import com.nb.gongsi.ui.activity.setting.WebActivity;

public class JumpUtils {

    public static void goLogin() {
        start(new Intent(App.getContext(), LoginActivity.class));
    }

    public static void goMain() {
        start(new Intent(App.getContext(), MainActivity.class));
    }

    public static void goPay() {
        start(new Intent(App.getContext(), PayActivity.class));
    }

    /**
     * @param type 0 用户协议, else 隐私政策
     */
    public static void goWeb(int type, boolean isShowComfirm) {
        start(new Intent(App.getContext(), WebActivity.class)
                .putExtra("type", type)
                .putExtra("isShowComfirm", isShowComfirm));
    }

    private static void start(Intent intent) {
        Context context = App.getContext();
        // The context here is the Application, not an Activity, and Android refuses to start an
        // activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
