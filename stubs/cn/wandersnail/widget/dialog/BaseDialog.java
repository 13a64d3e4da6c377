/** Stand-in for wandersnail widget's BaseDialog (not served by any registry): a layout shown in a plain Dialog. */
package cn.wandersnail.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class BaseDialog<T extends BaseDialog<T>> {

    private final Dialog dialog;
    protected View view;

    public BaseDialog(Activity activity, int layoutResId) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(activity).inflate(layoutResId, null);
        dialog.setContentView(view);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setSize(int width, int height) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
        return self();
    }

    public T setDimAmount(float amount) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(amount);
        }
        return self();
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    public T show() {
        dialog.show();
        return self();
    }

    public T dismiss() {
        dialog.dismiss();
        return self();
    }
}
