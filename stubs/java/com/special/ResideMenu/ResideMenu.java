/*
 * Opening and closing take effect at once here, setting the content's scale and offset directly,
 * where the ResideMenu library animates them.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the ResideMenu library (not served here). It takes the activity's content into
 * itself, over a background picture; opening a side shows that side's menu view and shrinks the
 * content to the scale value, moved aside. A swipe from the edge opens a side unless it is
 * disabled, and a tap on the shrunk content closes the menu.
 */
public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    /** Share of the width that an open menu takes. */
    private static final float MENU_SHARE = 0.55f;

    private final ImageView background;
    private final View leftMenuView;
    private final View rightMenuView;
    private View content;
    private float scale = 0.5f;
    private final boolean[] swipeDisabled = new boolean[2];
    private boolean opened;
    private float downX;

    public ResideMenu(Context context, int leftMenuLayout, int rightMenuLayout) {
        super(context);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftMenuView = addMenu(context, leftMenuLayout);
        rightMenuView = addMenu(context, rightMenuLayout);
    }

    private View addMenu(Context context, int layout) {
        View menu = LayoutInflater.from(context).inflate(layout, this, false);
        menu.setVisibility(GONE);
        addView(menu);
        return menu;
    }

    /** Moves the activity's content into this view, which takes its place in the window. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getLeftMenuView() {
        return leftMenuView;
    }

    public View getRightMenuView() {
        return rightMenuView;
    }

    public void setBackground(int imageResource) {
        background.setImageResource(imageResource);
    }

    public void setScaleValue(float scale) {
        this.scale = scale;
    }

    public void setSwipeDirectionDisable(int direction) {
        swipeDisabled[direction] = true;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openMenu(int direction) {
        View menu = direction == DIRECTION_LEFT ? leftMenuView : rightMenuView;
        (direction == DIRECTION_LEFT ? rightMenuView : leftMenuView).setVisibility(GONE);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = menu.getLayoutParams();
        lp.width = (int) (width * MENU_SHARE);
        ((LayoutParams) lp).gravity = direction == DIRECTION_LEFT ? android.view.Gravity.START : android.view.Gravity.END;
        menu.setLayoutParams(lp);
        menu.setVisibility(VISIBLE);
        if (content != null) {
            content.setPivotX(direction == DIRECTION_LEFT ? 0 : width);
            content.setPivotY(content.getHeight() / 2f);
            content.setScaleX(scale);
            content.setScaleY(scale);
            content.setTranslationX(direction == DIRECTION_LEFT ? width * MENU_SHARE : -width * MENU_SHARE);
        }
        opened = true;
    }

    public void closeMenu() {
        leftMenuView.setVisibility(GONE);
        rightMenuView.setVisibility(GONE);
        if (content != null) {
            content.setScaleX(1);
            content.setScaleY(1);
            content.setTranslationX(0);
        }
        opened = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                if (opened && content != null && isOnContent(ev)) {
                    closeMenu();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float edge = getWidth() / 6f;
                if (!opened && dx > edge && downX < edge && !swipeDisabled[DIRECTION_LEFT]) {
                    openMenu(DIRECTION_LEFT);
                } else if (!opened && -dx > edge && downX > getWidth() - edge && !swipeDisabled[DIRECTION_RIGHT]) {
                    openMenu(DIRECTION_RIGHT);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnContent(MotionEvent ev) {
        float left = content.getTranslationX() + content.getPivotX() * (1 - scale);
        return ev.getX() >= left && ev.getX() <= left + content.getWidth() * scale;
    }
}
