/*
 * Binds ForgetPasswordActivity's views by id and sends their clicks to its handlers. The
 * constructor fills the activity's fields from source and keeps six clickable views so that unbind
 * can detach their listeners. unbind then reverses everything, and it can be called only once. The
 * fields are assigned directly because the activity declares them package-private in the same
 * package.
 */
package cn.selnorex.l38t.activity.new_user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.edit.AutoDelEditText;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * These six fields are kept only for unbind, which removes their listeners; the names are used
   * as they stand.
   */
  private View view2131558693;

  private View view2131558686;

  private View view2131558687;

  private View view2131558690;

  private View view2131558695;

  private View view2131558699;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etResetEmail = Utils.findRequiredViewAsType(source, R.id.et_reset_email, "field 'etResetEmail'", AutoDelEditText.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", RelativeLayout.class);
    target.etRegPhone = Utils.findRequiredViewAsType(source, R.id.et_reg_phone, "field 'etRegPhone'", EditText.class);
    // This view is both a field and a click source, so it is found once, cast for the field and
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_get_verify, "field 'tvGetVerify' and method 'onClick'");
    target.tvGetVerify = Utils.castView(view, R.id.tv_get_verify, "field 'tvGetVerify'", TextView.class);
    view2131558693 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap triggers
    // one onClick(View) rather than two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etRegVerify = Utils.findRequiredViewAsType(source, R.id.et_reg_verify, "field 'etRegVerify'", EditText.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.llTopTitle = Utils.findRequiredViewAsType(source, R.id.ll_top_title, "field 'llTopTitle'", LinearLayout.class);
    target.etResetPw = Utils.findRequiredViewAsType(source, R.id.et_reset_pw, "field 'etResetPw'", EditText.class);
    target.etResetPwRepeat = Utils.findRequiredViewAsType(source, R.id.et_reset_pw_repeat, "field 'etResetPwRepeat'", EditText.class);
    target.llResetPw = Utils.findRequiredViewAsType(source, R.id.ll_reset_pw, "field 'llResetPw'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select_email, "field 'tvSelectEmail' and method 'onClick'");
    target.tvSelectEmail = Utils.castView(view, R.id.tv_select_email, "field 'tvSelectEmail'", TextView.class);
    view2131558686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_mobile, "field 'tvSelectMobile' and method 'onClick'");
    target.tvSelectMobile = Utils.castView(view, R.id.tv_select_mobile, "field 'tvSelectMobile'", TextView.class);
    view2131558687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This button has no activity field, so it is kept only in view2131558690, both to receive the
    // listener and for unbind.
    view = Utils.findRequiredView(source, R.id.btn_email_reset_pwd, "method 'onClick'");
    view2131558690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone_reset_pwd, "method 'onClick'");
    view2131558695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_pwd, "method 'onClick'");
    view2131558699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the only listener that calls the no-argument onClick overload, which runs the
        // password check and reset.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etResetEmail = null;
    target.llEmail = null;
    target.etRegPhone = null;
    target.tvGetVerify = null;
    target.etRegVerify = null;
    target.llPhone = null;
    target.llTopTitle = null;
    target.etResetPw = null;
    target.etResetPwRepeat = null;
    target.llResetPw = null;
    target.tvSelectEmail = null;
    target.tvSelectMobile = null;

    // Each stored view loses its listener, so clicks after unbind no longer reach the activity.
    view2131558693.setOnClickListener(null);
    view2131558693 = null;
    view2131558686.setOnClickListener(null);
    view2131558686 = null;
    view2131558687.setOnClickListener(null);
    view2131558687 = null;
    view2131558690.setOnClickListener(null);
    view2131558690 = null;
    view2131558695.setOnClickListener(null);
    view2131558695 = null;
    view2131558699.setOnClickListener(null);
    view2131558699 = null;

    // Clearing target last is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
