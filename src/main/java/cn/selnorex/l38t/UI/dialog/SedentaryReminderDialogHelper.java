/*
 * Provides two wheel pickers, anchored at the bottom, that write the chosen value into a caller's
 * TextView. One picks reminder intervals from 5 to 60 in steps of 5, and the other picks step
 * counts. Each show method reads the text view's current value to find where the wheel starts,
 * builds a new popup, and records the wheel position each time scrolling stops. Pressing done
 * copies the recorded item into the text view, while cancel only resets the wheel and dismisses
 * it. The time picker and the step picker keep separate popup and index fields, so they never
 * share a selection.
 */
package cn.selnorex.l38t.UI.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.utils.SelectWheelPopupWindow2;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class SedentaryReminderDialogHelper {
    private static final String TAG = SedentaryReminderDialogHelper.class.getSimpleName();
    private SelectWheelPopupWindow2 wheelWindowTime;
    private SelectWheelPopupWindow2 wheelWindowStep;
    private String[] timeItems;  //时间选项
    private String[] stepItems; //步数选项
    private int mCurrentTimeItem = 0;  //选择时间的时候的默认选项
    private int mCurrentStepItem = 0;  //选择步数的时候的默认选项
    private int STEP_MIN = 10; //最少步数10
    private int STEP_MAX = 10000; //最多步数10000
    private int STEP_INTERVAL = 10; //间隔10

    public SedentaryReminderDialogHelper() {
        init();
    }

    private void init() {
        timeItems = new String[]{"5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60"};
        // count is 10000 / 10 = 1000 entries, and index i holds i*10 + 10. That gives "10" at
        // index 0 and "10000" at index 999.
        int count = STEP_MAX / STEP_INTERVAL;
        stepItems = new String[count];
        for (int i = 0; i < count; i++) {
            stepItems[i] = (i * STEP_INTERVAL + STEP_MIN) + "";
        }
    }

    public void showFrDialog(Activity activity, final View parent, final TextView tvValue) {
        // The start index is read from the text view on every call, so reopening the picker starts
        // at the value last confirmed. Text that matches no item starts the wheel at index 0,
        // which is "5".
        mCurrentTimeItem = getFregIndex(tvValue);
        wheelWindowTime = new SelectWheelPopupWindow2(activity, timeItems, 7, mCurrentTimeItem, new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Only the position where scrolling finishes is recorded. It is kept in a field so
                // the click listener built below can read it.
                mCurrentTimeItem = wheel.getCurrentItem();
            }
        }, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.WheelCancle:
                        // Cancel leaves tvValue unchanged. The index may still hold the scrolled
                        // position, but the next show call reloads it from the text view.
                        wheelWindowTime.setWheelCurrentItem(mCurrentTimeItem);
                        wheelWindowTime.dismiss();
                        break;
                    case R.id.WheelDone:
                        // Done writes the item from the last finished scroll, not from a scroll
                        // that is still moving.
                        tvValue.setText(timeItems[mCurrentTimeItem]);
                        wheelWindowTime.setWheelCurrentItem(mCurrentTimeItem);
                        wheelWindowTime.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        wheelWindowTime.setWheelCurrentItem(mCurrentTimeItem);
        // The popup is anchored at the bottom centre of the parent's window, with no offset.
        wheelWindowTime.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);  //显示
    }

    public void showStepDialog(Activity activity, final View parent, final TextView tvValue) {
        mCurrentStepItem = getStepIndex(tvValue);
        wheelWindowStep = new SelectWheelPopupWindow2(activity, stepItems, 6, mCurrentStepItem, new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                mCurrentStepItem = wheel.getCurrentItem();
            }
        }, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.WheelCancle:
                        wheelWindowStep.setWheelCurrentItem(mCurrentStepItem);
                        wheelWindowStep.dismiss();
                        break;
                    case R.id.WheelDone:
                        tvValue.setText(stepItems[mCurrentStepItem]);
                        wheelWindowStep.setWheelCurrentItem(mCurrentStepItem);
                        wheelWindowStep.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        wheelWindowStep.setWheelCurrentItem(mCurrentStepItem);
        wheelWindowStep.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);  //显示
    }

    /**
     * Compares the trimmed text exactly with timeItems and returns the first matching index. For
     * example, "15" gives 2, while "16" or empty text gives 0.
     */
    private int getFregIndex(TextView tvValue) {
        int result = 0;
        String trim = tvValue.getText().toString().trim();
        for (int i = 0; i < timeItems.length; i++) {
            if (timeItems[i].equals(trim + "")) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Works out the index by arithmetic instead of searching. For example, "2500" gives (2500 -
     * 10) / 10 = 249, which is "2500", and "2505" also gives 249 because integer division rounds
     * down. Results are clamped to the range 0 to 999.
     */
    private int getStepIndex(TextView tvStep) {
        int result = 0;
        if (tvStep != null) {
            try {
                // Empty or non-numeric text throws NumberFormatException, which is caught, so the
                // result stays 0. A null view also gives 0.
                int step = Integer.parseInt(tvStep.getText().toString().trim() + "");
                result = (step - STEP_MIN) / STEP_INTERVAL;
                if (result < 0) {
                    result = 0;
                }
                if (result >= stepItems.length) {
                    result = stepItems.length - 1;
                }
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

}
