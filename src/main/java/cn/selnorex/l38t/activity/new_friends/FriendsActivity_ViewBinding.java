/*
 * Connects FriendsActivity's annotated fields to views found by id in a source view and routes
 * clicks on the four clickable containers to target.onClick through debouncing listeners. The four
 * clicked views are also kept in fields so that unbind can remove their listeners. unbind then
 * clears every bound field and listener and may run only once. The world header views are not
 * handled here because the activity finds them itself in an inflated header.
 */
package cn.selnorex.l38t.activity.new_friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selnorex.l38t.R;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class FriendsActivity_ViewBinding<T extends FriendsActivity> implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the check that bindings are still active.
   */
  protected T target;

  /**
   * These four references exist only so unbind can detach the click listeners it set.
   */
  private View viewRlBack;

  private View viewLlTitleFriends;

  private View viewLlTitleWorld;

  private View viewLlAddFriend;

  /**
   * The lookups below throw if a required id is missing from source or the view has the wrong
   * type; the description string names the field in that error.
   */
  @UiThread
  public FriendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // One lookup serves both the field and the click wiring, since the same view needs the field
    // assignment and the listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    viewRlBack = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFriends = Utils.findRequiredViewAsType(source, R.id.tv_friends, "field 'tvFriends'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_title_friends, "field 'llTitleFriends' and method 'onClick'");
    target.llTitleFriends = Utils.castView(view, R.id.ll_title_friends, "field 'llTitleFriends'", LinearLayout.class);
    viewLlTitleFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWorld = Utils.findRequiredViewAsType(source, R.id.tv_world, "field 'tvWorld'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_title_world, "field 'llTitleWorld' and method 'onClick'");
    target.llTitleWorld = Utils.castView(view, R.id.ll_title_world, "field 'llTitleWorld'", LinearLayout.class);
    viewLlTitleWorld = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAddFriend = Utils.findRequiredViewAsType(source, R.id.iv_add_friend, "field 'ivAddFriend'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_friend, "field 'llAddFriend' and method 'onClick'");
    target.llAddFriend = Utils.castView(view, R.id.ll_add_friend, "field 'llAddFriend'", LinearLayout.class);
    viewLlAddFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The lists and tab containers are bound without listeners; their behaviour is set up by the
    // activity.
    target.listFriends = Utils.findRequiredViewAsType(source, R.id.list_friends, "field 'listFriends'", SwipeMenuListView.class);
    target.llFriends = Utils.findRequiredViewAsType(source, R.id.ll_friends, "field 'llFriends'", LinearLayout.class);
    target.listWorld = Utils.findRequiredViewAsType(source, R.id.list_world, "field 'listWorld'", SwipeMenuListView.class);
    target.llWorld = Utils.findRequiredViewAsType(source, R.id.ll_world, "field 'llWorld'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.rlBack = null;
    target.tvFriends = null;
    target.llTitleFriends = null;
    target.tvWorld = null;
    target.llTitleWorld = null;
    target.ivAddFriend = null;
    target.llAddFriend = null;
    target.listFriends = null;
    target.llFriends = null;
    target.listWorld = null;
    target.llWorld = null;

    // Listeners are removed before the references are dropped so the views no longer call back
    // into the activity.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewLlTitleFriends.setOnClickListener(null);
    viewLlTitleFriends = null;
    viewLlTitleWorld.setOnClickListener(null);
    viewLlTitleWorld = null;
    viewLlAddFriend.setOnClickListener(null);
    viewLlAddFriend = null;

    this.target = null;
  }
}
