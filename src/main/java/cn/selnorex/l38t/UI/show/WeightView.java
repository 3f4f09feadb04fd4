/*
 * Lets the user pick a body weight on three wheels: the whole part, a tenth digit and the unit,
 * kilograms or pounds. The whole-number wheel swaps between a kilogram list (30 to 399) and a
 * pound list (66 to 881), while the tenth wheel always shows .0 to .9. The unit field records
 * which list is showing. setUnit swaps that list and moves both value wheels to the converted
 * weight. getWeightValue reads the wheels when it is called, so only the unit wheel needs a
 * listener.
 */
package cn.selnorex.l38t.UI.show;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.utils.UnitHelper;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于体重选择的一个自定义View
 */

public class WeightView extends LinearLayout {
    private static final String TAG = HourMinView.class.getSimpleName();

    private WheelPicker wheelPicker1;
    private WheelPicker wheelPicker2;
    private WheelPicker wheelPickerUnit;

    private List<String> weightDecValues;
    private List<String> weightIntValues;
    private List<String> weightLbIntValues;
    private List<String> unitValues;
    /** 默认体重值 */
    private static final int NORMAL_WEIGHT = 50;

    /**
     * The kilogram wheel spans 30 to 399, which is 370 entries, and the item at position p stands
     * for WEIGHT_START + p.
     */
    public static final int WEIGHT_START = 30;
    public static final int WEIGHT_MAX = WEIGHT_START + 369;

    /**
     * The pound wheel spans 66 to 881, which is 816 entries, indexed the same way from
     * WEIGHT_lb_START.
     */
    public static final int WEIGHT_lb_START = 66;
    public static final int WEIGHT_lb_MAX = WEIGHT_lb_START + 815;

    /**
     * Records which list wheelPicker1 holds: 0 for kilograms, 1 for pounds. setUnit and
     * getWeightValue both read it to pick the list that matches the wheel's positions.
     */
    private int unit = 0; // 0公制

    public WeightView(Context context) {
        super(context);
        initView(context);
    }

    public WeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_weight_height_view, this, true);
        wheelPicker1 = (WheelPicker) findViewById(R.id.wp1);
        wheelPicker2 = (WheelPicker) findViewById(R.id.wp2);
        wheelPickerUnit = (WheelPicker) findViewById(R.id.wp_unit);

        wheelPicker1.setOnItemSelectedListener(selectedListener);
        wheelPicker2.setOnItemSelectedListener(selectedListener);
        wheelPickerUnit.setOnItemSelectedListener(selectedListener);

        init(context);
    }

    /**
     * 设置单位，0 代表 公制，1 代表英制
     * @param position
     */
    private void setUnit(int position) {
        // Only a real change of unit does anything, so picking the current unit again leaves the
        // wheels as they are.
        if (position == 0) {
            if (unit == 1) {
                // Joins the two wheel texts into a decimal string, e.g. "150" and ".5" give
                // "150.5".
                String weightLbs = weightLbIntValues.get(wheelPicker1.getCurrentItemPosition()) + weightDecValues.get(wheelPicker2.getCurrentItemPosition());
                // The kilogram wheel starts at 30, so a lighter reading shows as 30.0.
                float weightKg = Math.max(UnitHelper.switchWeightLbsToKg(weightLbs), WEIGHT_START);
                unit = 0;
                // The list is swapped before the positions are set, so the positions index into
                // the kilogram list.
                wheelPicker1.setData(weightIntValues);
                // The wheel positions come from the converted value: a result of 68.5 gives
                // position 38 (68 - 30) on the whole wheel and 5 on the tenth wheel.
                int wp1Pos = (int)(weightKg - WEIGHT_START);
                int wp2Pos = (int)((weightKg - (int) weightKg) / 0.1);

                wheelPicker1.setSelectedItemPosition(wp1Pos);
                wheelPicker2.setSelectedItemPosition(wp2Pos);
            }
        }
        else {
            if (unit == 0) {
                String weightKg = weightIntValues.get(wheelPicker1.getCurrentItemPosition()) + weightDecValues.get(wheelPicker2.getCurrentItemPosition());
                float weightLbs = UnitHelper.switchWeightKgToLbs(weightKg);
                unit = 1;
                // The pound list goes in first so that the positions below index into it.
                wheelPicker1.setData(weightLbIntValues);

                // Pounds use the same mapping counted from 66: a result of 110.5 gives position 44
                // on the whole wheel and 5 on the tenth wheel.
                int wp1Pos = (int) (weightLbs - WEIGHT_lb_START);
                int wp2Pos = (int)((weightLbs - (int) weightLbs) / 0.1);

                wheelPicker1.setSelectedItemPosition(wp1Pos);
                wheelPicker2.setSelectedItemPosition(wp2Pos);
            }
        }
    }

    private void init(Context context) {

        weightDecValues = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            weightDecValues.add("." + i);
        }

        weightIntValues = new ArrayList<>();
        for (int i = 0; i < WEIGHT_MAX - WEIGHT_START + 1; i++) {
            weightIntValues.add(WEIGHT_START + i + "");
        }

        weightLbIntValues = new ArrayList<>();
        for (int i = 0; i < WEIGHT_lb_MAX - WEIGHT_lb_START + 1; i++) {
            weightLbIntValues.add(WEIGHT_lb_START + i + "");
        }

        unitValues = new ArrayList<>();
        unitValues.add(context.getString(R.string.unit_kg));
        unitValues.add(context.getString(R.string.unit_lbs));

        // wheelPicker2 keeps the tenth list for both units; setUnit later swaps only wheelPicker1.
        wheelPicker1.setData(weightIntValues);
        wheelPicker2.setData(weightDecValues);
        wheelPickerUnit.setData(unitValues);

        setUnit(0);

        // 设置默认值，默认设置为 NORMAL_WEIGHT 对应的体重
        wheelPicker1.setSelectedItemPosition(NORMAL_WEIGHT - WEIGHT_START);
    }

    private WheelPicker.OnItemSelectedListener selectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            // Only the unit wheel is handled here. Moves of the value wheels are not acted on and
            // are read later by getWeightValue.
            switch (picker.getId()) {
                case R.id.wp_unit:
                    setUnit(position);
                    break;
            }
        }
    };


    /**
     * In pound mode the wheel text, e.g. "150.5", is converted with switchWeightLbsToKg, the same
     * call setUnit uses to place the kilogram wheel. In kilogram mode the text, e.g. "50.0", goes
     * to getNowWeightValue. Both wheel positions are read at call time.
     */
    public float getWeightValue() {
        float value;
        if (unit == 1) {
            String weight = weightLbIntValues.get(wheelPicker1.getCurrentItemPosition()) + weightDecValues.get(wheelPicker2.getCurrentItemPosition());
            value = UnitHelper.switchWeightLbsToKg(weight);
        }
        else {
            String weight =  weightIntValues.get(wheelPicker1.getCurrentItemPosition()) + weightDecValues.get(wheelPicker2.getCurrentItemPosition());
            value = UnitHelper.getNowWeightValue(weight);
        }
        return value;
    }



}
