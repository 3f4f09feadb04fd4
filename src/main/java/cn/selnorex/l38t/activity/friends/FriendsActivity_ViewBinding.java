/*
 * Connects FriendsActivity's bound fields and click handler to views in its inflated layout. The
 * constructor looks up each view by id, casts it and assigns it to the matching activity field.
 * For four clickable ids it installs a listener that forwards to FriendsActivity.onClick. unbind
 * undoes this by nulling the fields and detaching the listeners; it can run once only, since a
 * second call finds target cleared and throws IllegalStateException.
 */
package cn.selnorex.l38t.activity.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.listview.NoScollListView;
import cn.selnorex.l38t.UI.show.CircularImage;

public class FriendsActivity_ViewBinding<T extends FriendsActivity> implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which makes a later unbind call fail.
     */
    protected T target;

    /**
     * The four clickable views are kept here so that unbind can remove their listeners.
     */
    private View view2131558987;
    private View view2131559010;
    private View view2131559012;
    private View view2131559014;

    @UiThread
    public FriendsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout or has another type;
        // the quoted text names the field in that error.
        target.lvFriends = Utils.findRequiredViewAsType(source, R.id.lv_friends, "field 'lvFriends'", NoScollListView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.ciPic = Utils.findRequiredViewAsType(source, R.id.ci_pic, "field 'ciPic'", CircularImage.class);
        target.tvMyRanking = Utils.findRequiredViewAsType(source, R.id.tv_my_ranking, "field 'tvMyRanking'", TextView.class);
        target.tvMyName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
        target.tvMyTime = Utils.findRequiredViewAsType(source, R.id.tv_my_time, "field 'tvMyTime'", TextView.class);
        target.tvMyStep = Utils.findRequiredViewAsType(source, R.id.tv_my_step, "field 'tvMyStep'", TextView.class);
        target.lvWorld = Utils.findRequiredViewAsType(source, R.id.lv_world, "field 'lvWorld'", NoScollListView.class);
        target.llWorld = Utils.findRequiredViewAsType(source, R.id.ll_world, "field 'llWorld'", LinearLayout.class);
        target.tvFriends = Utils.findRequiredViewAsType(source, R.id.tv_friends, "field 'tvFriends'", TextView.class);
        target.tvWorld = Utils.findRequiredViewAsType(source, R.id.tv_world, "field 'tvWorld'", TextView.class);

        // For the two title tabs, a single lookup serves both the field assignment and the click
        // listener.
        view2131559010 = Utils.findRequiredView(source, R.id.ll_title_friends, "field 'llTitleFriends' and method 'onClick'");
        target.llTitleFriends = Utils.castView(view2131559010, R.id.ll_title_friends, "field 'llTitleFriends'", LinearLayout.class);
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so onClick does not run twice for a double tap.
        view2131559010.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view2131559012 = Utils.findRequiredView(source, R.id.ll_title_world, "field 'llTitleWorld' and method 'onClick'");
        target.llTitleWorld = Utils.castView(view2131559012, R.id.ll_title_world, "field 'llTitleWorld'", LinearLayout.class);
        view2131559012.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.svMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'svMain'", ScrollView.class);

        // rl_back and ll_add_friend have no field; they are looked up only so a listener can be
        // attached.
        view2131558987 = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        view2131558987.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view2131559014 = Utils.findRequiredView(source, R.id.ll_add_friend, "method 'onClick'");
        view2131559014.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // This guard makes a repeated unbind throw instead of touching views that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fields leaves the activity holding no views after unbinding.
        target.lvFriends = null;
        target.swipeRefreshLayout = null;
        target.ciPic = null;
        target.tvMyRanking = null;
        target.tvMyName = null;
        target.tvMyTime = null;
        target.tvMyStep = null;
        target.lvWorld = null;
        target.llWorld = null;
        target.tvFriends = null;
        target.tvWorld = null;
        target.llTitleFriends = null;
        target.llTitleWorld = null;
        target.svMain = null;
        // Each listener is removed before its view reference is dropped, so the view no longer
        // calls back into the activity.
        view2131559010.setOnClickListener(null);
        view2131559010 = null;
        view2131559012.setOnClickListener(null);
        view2131559012 = null;
        view2131558987.setOnClickListener(null);
        view2131558987 = null;
        view2131559014.setOnClickListener(null);
        view2131559014 = null;

        this.target = null;
    }
}
