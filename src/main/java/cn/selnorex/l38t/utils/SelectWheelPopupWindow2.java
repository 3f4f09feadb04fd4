/*
 * A focusable bottom popup built from layout_select_wheel, with one wheel of text items plus
 * Cancel and Done. Both buttons share the caller's click listener, which tells them apart by view
 * id and closes the popup itself.
 */
package cn.selnorex.l38t.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.selnorex.l38t.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A bottom popup with one wheel of items and the Cancel (WheelCancle) and Done (WheelDone)
 * buttons; both buttons go to the caller's click listener, which dismisses the popup.
 */
public class SelectWheelPopupWindow2 extends PopupWindow {
    /**
     * Kept so the selection can be moved after the popup is built.
     */
    private final WheelView wheel;

    public SelectWheelPopupWindow2(Activity activity, String[] items, int visibleItems, int currentItem,
                                   OnWheelScrollListener scrollListener, OnWheelChangedListener changedListener,
                                   View.OnClickListener onClickListener) {
        // Inflated without a parent, full width and as tall as its content, and focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.layout_select_wheel, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        // One listener for both buttons; nothing here dismisses the popup.
        view.findViewById(R.id.WheelCancle).setOnClickListener(onClickListener);
        view.findViewById(R.id.WheelDone).setOnClickListener(onClickListener);
        wheel = (WheelView) view.findViewById(R.id.wheel);
        // Wheel positions are indexes into items, so currentItem must lie within it.
        wheel.setViewAdapter(new ArrayWheelAdapter<>(activity, items));
        wheel.setVisibleItems(visibleItems);
        wheel.setCurrentItem(currentItem);
        // Either listener may be null, and it is then simply not added.
        if (scrollListener != null) {
            wheel.addScrollingListener(scrollListener);
        }
        if (changedListener != null) {
            wheel.addChangingListener(changedListener);
        }
        // A white background from the app's colours.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
    }

    /**
     * Moves the wheel to the item at index, without opening the popup.
     */
    public void setWheelCurrentItem(int index) {
        wheel.setCurrentItem(index);
    }
}
