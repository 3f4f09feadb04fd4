/*
 * Binds the sign-up screen's views to a SignUpActivity and forwards their clicks to it, using
 * Butter Knife's Utils and Unbinder. The constructor looks up each view in source by id and stores
 * it in the matching field of target. For the two selector texts, the verify text and the sign-up
 * button, it also attaches a DebouncingOnClickListener that calls target.onClick with the clicked
 * view. unbind reverses all of this: it nulls the target's fields, detaches the four listeners and
 * drops target, so it may be called only once per binding.
 */
package cn.selnorex.l38t.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selnorex.l38t.R;

public class SignUpActivity_ViewBinding<T extends SignUpActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Kept apart from the target's field so that unbind can still reach the view and detach its
   * listener after that field is nulled; the next three fields serve the same purpose.
   */
  private View tvSelectEmailView;

  private View tvSelectMobileView;

  private View tvGetVerifyView;

  private View btnSignupView;

  @UiThread
  public SignUpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method when the id is absent
    // from source, so a layout without this view breaks at bind time rather than later in onClick.
    view = Utils.findRequiredView(source, R.id.tv_select_email, "field 'tvSelectEmail' and method 'onClick'");
    target.tvSelectEmail = Utils.castView(view, R.id.tv_select_email, "field 'tvSelectEmail'", TextView.class);
    tvSelectEmailView = view;
    // All four clickable views share target.onClick, which has to tell them apart by the view
    // passed in; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_mobile, "field 'tvSelectMobile' and method 'onClick'");
    target.tvSelectMobile = Utils.castView(view, R.id.tv_select_mobile, "field 'tvSelectMobile'", TextView.class);
    tvSelectMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Input fields and the two section layouts are only looked up and cast, with no listener;
    // findRequiredViewAsType also fails if the view has another type.
    target.etRegEmail = Utils.findRequiredViewAsType(source, R.id.et_reg_email, "field 'etRegEmail'", EditText.class);
    target.etRegEmailPassword = Utils.findRequiredViewAsType(source, R.id.et_reg_email_password, "field 'etRegEmailPassword'", EditText.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", LinearLayout.class);
    target.etRegPhone = Utils.findRequiredViewAsType(source, R.id.et_reg_phone, "field 'etRegPhone'", EditText.class);
    target.etRegPhonePassword = Utils.findRequiredViewAsType(source, R.id.et_reg_phone_password, "field 'etRegPhonePassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_verify, "field 'tvGetVerify' and method 'onClick'");
    target.tvGetVerify = Utils.castView(view, R.id.tv_get_verify, "field 'tvGetVerify'", TextView.class);
    tvGetVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etRegVerify = Utils.findRequiredViewAsType(source, R.id.et_reg_verify, "field 'etRegVerify'", EditText.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_signup, "field 'btnSignup' and method 'onClick'");
    target.btnSignup = Utils.castView(view, R.id.btn_signup, "field 'btnSignup'", Button.class);
    btnSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, because the views have been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSelectEmail = null;
    target.tvSelectMobile = null;
    target.etRegEmail = null;
    target.etRegEmailPassword = null;
    target.llEmail = null;
    target.etRegPhone = null;
    target.etRegPhonePassword = null;
    target.tvGetVerify = null;
    target.etRegVerify = null;
    target.llPhone = null;
    target.btnSignup = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // target.
    tvSelectEmailView.setOnClickListener(null);
    tvSelectEmailView = null;
    tvSelectMobileView.setOnClickListener(null);
    tvSelectMobileView = null;
    tvGetVerifyView.setOnClickListener(null);
    tvGetVerifyView = null;
    btnSignupView.setOnClickListener(null);
    btnSignupView = null;

    // Cleared last, since this is the state the check at the top of unbind tests.
    this.target = null;
  }
}
