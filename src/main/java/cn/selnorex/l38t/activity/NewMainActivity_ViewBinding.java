/*
 * Binds NewMainActivity's views and clicks to its layout with ButterKnife. The constructor finds
 * each view by id in the source view, assigns typed views to the activity's fields and attaches a
 * listener that forwards clicks to the activity's onClick. The eight clickable views are kept in
 * the view fields so unbind can detach their listeners. After unbind the activity's bound fields
 * are null, and calling unbind a second time throws.
 */
package cn.selnorex.l38t.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.cardview.AdView;
import cn.selnorex.l38t.UI.cardview.CardHeartRateView;
import cn.selnorex.l38t.UI.cardview.CardSleepView;
import cn.selnorex.l38t.UI.cardview.CardSportView;
import cn.selnorex.l38t.UI.progress.ColorArcProgressBar;
import cn.selnorex.l38t.UI.tip.ActivityTopView;
import cn.selnorex.pullrefreshlib.PullToRefreshScrollView;

public class NewMainActivity_ViewBinding<T extends NewMainActivity> implements Unbinder {
  /**
   * Becomes null after unbind and serves as the marker that bindings were cleared.
   */
  protected T target;

  /**
   * Each of these fields keeps one clickable view so its listener can be removed in unbind.
   */
  private View view2131559060;

  private View view2131558755;

  private View view2131558756;

  private View view2131558758;

  private View view2131559056;

  private View view2131559061;

  private View view2131558759;

  private View view2131559009;

  @UiThread
  public NewMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the exception thrown when the id is missing from the layout
    // or the view has another type.
    target.tvMainBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_bar_title, "field 'tvMainBarTitle'", TextView.class);
    target.llDevicePower = Utils.findRequiredViewAsType(source, R.id.ll_device_power, "field 'llDevicePower'", LinearLayout.class);
    target.tvDevicePower = Utils.findRequiredViewAsType(source, R.id.tv_device_power, "field 'tvDevicePower'", TextView.class);
    target.ivDevicePower = Utils.findRequiredViewAsType(source, R.id.iv_device_power, "field 'ivDevicePower'", ImageView.class);
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    // This view is both a field and a click target, so it is found once, then cast, then given a
    // listener.
    view = Utils.findRequiredView(source, R.id.capb_step, "field 'colorArcProgressBarStep' and method 'onClick'");
    target.colorArcProgressBarStep = Utils.castView(view, R.id.capb_step, "field 'colorArcProgressBarStep'", ColorArcProgressBar.class);
    view2131559060 = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives right after the first
    // one; every listener forwards to the one onClick, which tells views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStepGoal = Utils.findRequiredViewAsType(source, R.id.tv_step_goal, "field 'tvStepGoal'", TextView.class);
    target.tvGoalValue = Utils.findRequiredViewAsType(source, R.id.tv_goal_value, "field 'tvGoalValue'", TextView.class);
    target.activityTopView = Utils.findRequiredViewAsType(source, R.id.atv, "field 'activityTopView'", ActivityTopView.class);
    view = Utils.findRequiredView(source, R.id.cv_sport, "field 'cardSportView' and method 'onClick'");
    target.cardSportView = Utils.castView(view, R.id.cv_sport, "field 'cardSportView'", CardSportView.class);
    view2131558755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_heart, "field 'cardHeartRateView' and method 'onClick'");
    target.cardHeartRateView = Utils.castView(view, R.id.cv_heart, "field 'cardHeartRateView'", CardHeartRateView.class);
    view2131558756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.cv_sleep, "field 'cardSleepView' and method 'onClick'");
    target.cardSleepView = Utils.castView(view, R.id.cv_sleep, "field 'cardSleepView'", CardSleepView.class);
    view2131558758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flGuide = Utils.findRequiredViewAsType(source, R.id.fl_guide, "field 'flGuide'", FrameLayout.class);
    // These four views have no field and are kept only so their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.rl_menu, "method 'onClick'");
    view2131559056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_step_goal, "method 'onClick'");
    view2131559061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_card, "method 'onClick'");
    view2131558759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_known, "method 'onClick'");
    view2131559009 = view;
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
    // A second unbind fails here because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMainBarTitle = null;
    target.llDevicePower = null;
    target.tvDevicePower = null;
    target.ivDevicePower = null;
    target.pullToRefreshScrollView = null;
    target.colorArcProgressBarStep = null;
    target.tvStepGoal = null;
    target.tvGoalValue = null;
    target.activityTopView = null;
    target.cardSportView = null;
    target.cardHeartRateView = null;
    target.adView = null;
    target.cardSleepView = null;
    target.flGuide = null;

    // Listeners capture the target, so they are detached and the view references dropped to
    // release the activity.
    view2131559060.setOnClickListener(null);
    view2131559060 = null;
    view2131558755.setOnClickListener(null);
    view2131558755 = null;
    view2131558756.setOnClickListener(null);
    view2131558756 = null;
    view2131558758.setOnClickListener(null);
    view2131558758 = null;
    view2131559056.setOnClickListener(null);
    view2131559056 = null;
    view2131559061.setOnClickListener(null);
    view2131559061 = null;
    view2131558759.setOnClickListener(null);
    view2131558759 = null;
    view2131559009.setOnClickListener(null);
    view2131559009 = null;

    // Clearing target makes a repeat call fail the check above.
    this.target = null;
  }
}
