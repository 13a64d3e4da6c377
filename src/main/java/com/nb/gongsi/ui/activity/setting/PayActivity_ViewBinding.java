/*
 * Binds the views of a PayActivity layout into its fields and connects the confirm view's taps to
 * onViewClicked, and unbind undoes all of it. The constructor looks up each view by id in the
 * source view, which is the window's decor view by default, and casts it. A missing or wrongly
 * typed view therefore fails at bind time rather than later. unbind may run only once, because a
 * second call finds target cleared and throws.
 */
package com.nb.gongsi.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nb.gongsi.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Held only so that unbind can remove the listener set on it; the other bound views need no such
   * handle.
   */
  private View tvComfirmView;

  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_comfirm, "field 'tvComfirm' and method 'onViewClicked'");
    target.tvComfirm = Utils.castView(view, R.id.tv_comfirm, "field 'tvComfirm'", TextView.class);
    tvComfirmView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick burst of taps on confirm
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", AppCompatTextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvPayPrompt = Utils.findRequiredViewAsType(source, R.id.tv_pay_prompt, "field 'tvPayPrompt'", TextView.class);
    target.tvReadXieyi = Utils.findRequiredViewAsType(source, R.id.tv_read_xieyi, "field 'tvReadXieyi'", TextView.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind call fails the check above instead
    // of clearing a released activity again.
    this.target = null;

    target.tvComfirm = null;
    target.ivBack = null;
    target.tvPhone = null;
    target.recyclerview = null;
    target.tvPayPrompt = null;
    target.tvReadXieyi = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    tvComfirmView.setOnClickListener(null);
    tvComfirmView = null;
  }
}
