/*
 * Shows bottom-anchored wheel pickers for a heart-rate alarm value (50 to 180) and a time interval
 * (15, 30, 45 or 60). Each picker starts at the number already in a TextView and writes the choice
 * back to it when Done is tapped. Each show method first dismisses any popup still held for that
 * picker and builds a new SelectWheelPopupWindow2. It tracks the wheel position in a field that
 * the scroll listener updates and the click listener reads. Done and Cancel both dismiss the
 * popup, but only Done changes the text.
 */
package cn.selnorex.l38t.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.selnorex.l38t.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class HeartRateDialogHelper {

    private static final String TAG = HeartRateDialogHelper.class.getSimpleName();

    /**
     * Kept so that a repeat call can dismiss the previous heart popup before creating another.
     */
    private SelectWheelPopupWindow2 wheelPopupWindowHeart;
    private SelectWheelPopupWindow2 wheelWindowTime;

    private String[] timeItems;
    private String[] heartItems;

    /**
     * Index into timeItems, set from the TextView when the picker opens and from the wheel after
     * each finished scroll.
     */
    private int mCurrentItem = 0;
    /**
     * Index into heartItems, written by the heart popup's scroll listener and read by its click
     * listener.
     */
    private int mCurrentHeartItem = 0;

    public HeartRateDialogHelper() {
        init();
    }

    private void init() {

        timeItems = new String[]{"15", "30", "45", "60"};

        // 131 entries cover 50 through 180: index i holds i + 50, so index 0 is "50" and index 130
        // is "180".
        heartItems = new String[131];

        for (int i = 0; i < heartItems.length; i++) {
            heartItems[i] = "" + (i + 50);
        }
    }

    public void showHeartAlarmValuesDialog(Activity activity, View parent, final TextView tvValue) {
        // Starts the wheel at the current text, e.g. "72" gives index 22.
        mCurrentHeartItem = getHeartIndex(tvValue);
        // An earlier popup still held is closed, so only one heart picker shows at a time.
        if (wheelPopupWindowHeart != null) {
            wheelPopupWindowHeart.dismiss();
            wheelPopupWindowHeart = null;
        }
        wheelPopupWindowHeart = new SelectWheelPopupWindow2(activity, heartItems, 7, mCurrentHeartItem, new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Only a finished scroll records the position; Done reads this field rather than
                // asking the wheel.
                mCurrentHeartItem = wheel.getCurrentItem();
            }
        }, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Done writes the selected label, e.g. index 22 writes "72", then dismisses.
                    case R.id.WheelDone:
                        tvValue.setText(heartItems[mCurrentHeartItem]);
                        wheelPopupWindowHeart.setWheelCurrentItem(mCurrentHeartItem);
                        wheelPopupWindowHeart.dismiss();
                        break;
                    // Cancel leaves the text untouched; the index it keeps is replaced from the
                    // text on the next open.
                    case R.id.WheelCancle:
                        wheelPopupWindowHeart.setWheelCurrentItem(mCurrentHeartItem);
                        wheelPopupWindowHeart.dismiss();
                        break;
                }
            }
        });
        wheelPopupWindowHeart.setWheelCurrentItem(mCurrentHeartItem);
        // Anchored at the bottom of the parent's window, centred horizontally, with no offset.
        wheelPopupWindowHeart.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void showFrDialog(Activity activity, View parent, final TextView tvValue) {
        // Text that matches no entry, or empty text, gives index 0, the "15" entry.
        mCurrentItem = getTimeIndex(tvValue);
        if (wheelWindowTime != null) {
            wheelWindowTime.dismiss();
            wheelWindowTime = null;
        }
        wheelWindowTime = new SelectWheelPopupWindow2(activity, timeItems, 6, mCurrentHeartItem, new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Read by Done to choose which timeItems label to write.
                mCurrentItem = wheel.getCurrentItem();
            }
        }, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.WheelDone:
                        tvValue.setText(timeItems[mCurrentItem]);
                        wheelWindowTime.setWheelCurrentItem(mCurrentItem);

                        wheelWindowTime.dismiss();
                        break;
                    case R.id.WheelCancle:
                        wheelWindowTime.setWheelCurrentItem(mCurrentItem);

                        wheelWindowTime.dismiss();
                        break;
                }
            }
        });
        wheelWindowTime.setWheelCurrentItem(mCurrentItem);
        wheelWindowTime.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Looks for an exact string match of the trimmed text in timeItems, e.g. "45" gives 2, while
     * "45.0" or "" fall back to 0.
     */
    private int getTimeIndex(TextView tvValue) {
        int index = 0;
        String value = tvValue.getText().toString().trim();
        for (int i = 0; i < timeItems.length; i++) {
            if (timeItems[i].equals(value + "")) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Subtracts 50 from the number in the text. A null view, non-numeric text or a value below 50
     * all give 0; a value above 180 gives the last index.
     */
    private int getHeartIndex(TextView textView) {
        int index = 0;
        if (textView != null) {
            try {
                int value = Integer.parseInt(textView.getText().toString().trim() + "");
                index = value - 50;
                if (index < 0) {
                    index = 0;
                } else if (index >= heartItems.length) {
                    index = heartItems.length - 1;
                }
            } catch (NumberFormatException e) {
                index = 0;
            }
        }

        return index;
    }
}
