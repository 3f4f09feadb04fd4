/*
 * Shows a height or weight wheel in a popup at the bottom of the screen, with an OK button under
 * it. One shared instance holds the open popup. Each new wheel first closes the old one, and
 * onDestory closes whatever is open. OK runs a step that converts the wheel's metric value into
 * the text for the target field and then dismisses the popup.
 */
package cn.selnorex.l38t.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.show.HeightView;
import cn.selnorex.l38t.UI.show.WeightView;

/**
 * 身高体重选择: a wheel at the bottom of the screen; OK writes the choice into the target field in
 * the unit shown there (unit 1: 5'9" and pounds, else centimetres and kilograms, the weight
 * followed by a space), as the profile screens read it back with UnitHelper.
 */
public class HeightWeightDialogHelper {
    /**
     * The single shared instance, created on first use under the class lock.
     */
    private static HeightWeightDialogHelper helper;
    /**
     * The popup opened last, kept so the next show or onDestory can dismiss it.
     */
    private PopupWindow popupWindow;

    public static synchronized HeightWeightDialogHelper getInstance() {
        if (helper == null) {
            helper = new HeightWeightDialogHelper();
        }
        return helper;
    }

    /**
     * For example, with unit 1 a 175 cm wheel gives 175 / 2.54 = 68.9, rounded to 69 inches, which
     * is 5'9".
     */
    public void showHeightChooseDialog(Activity activity, final int unit, final TextView target, View parent) {
        final HeightView heightView = new HeightView(activity);
        show(activity, heightView, parent, new Runnable() {
            @Override
            public void run() {
                float cm = heightView.getHeightValue();
                if (unit == 1) {
                    int[] ftIn = UnitHelper.switchCmToFtIn(cm + "");
                    target.setText(ftIn[0] + "'" + ftIn[1] + "\"");
                } else {
                    // Metric height is cut to whole centimetres: 170.6 becomes "170".
                    target.setText((int) cm + "");
                }
            }
        });
    }

    public void showWeightChooseDialog(Activity activity, final int unit, final TextView target, View parent) {
        final WeightView weightView = new WeightView(activity);
        show(activity, weightView, parent, new Runnable() {
            @Override
            public void run() {
                float kg = weightView.getWeightValue();
                // Rounded half up to one decimal: 70 kg with unit 1 gives 154.32 lbs, written as
                // "154.3 " with its trailing space.
                target.setText(UnitTool.getHalfUpValue(unit == 1 ? UnitHelper.switchWeightKgToLbs(kg + "") : kg, 1) + " ");
            }
        });
    }

    private void show(Activity activity, View wheel, View parent, final Runnable onOk) {
        // Closes any wheel still open, so at most one is on screen.
        onDestory();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(activity.getResources().getColor(R.color.white));
        content.addView(wheel);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        content.addView(ok);
        // Focusable, so the popup takes touches and key presses while it is open.
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With this background and outside touches enabled, a tap outside closes the popup without
        // running onOk.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the value before dismissing. A tap outside never reaches this line.
                onOk.run();
                popup.dismiss();
            }
        });
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Stays set after OK, and the next show or onDestory dismisses it again.
        popupWindow = popup;
    }

    /** Closes the wheel (the screen is going). */
    public void onDestory() {
        // Clearing the field means a repeated call does nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
