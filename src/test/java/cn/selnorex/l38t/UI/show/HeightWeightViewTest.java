/*
 * Drives HeightView and WeightView through their wheel pickers and checks that switching the unit
 * wheel converts the picked value instead of resetting it. Meanwhile getHeightValue and
 * getWeightValue keep answering in centimetres and kilograms. Each wheel position is an offset
 * from the view's START constant, so the tests subtract that constant to pick a value.
 */
package cn.selnorex.l38t.UI.show;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.selnorex.l38t.R;

import static cn.selnorex.l38t.BoundBand.pick;

/**
 * The height and weight pickers as the profile dialog uses them: a unit change keeps the value.
 */
@RunWith(RobolectricTestRunner.class)
public class HeightWeightViewTest {

    @Test
    public void heightInFeetAndInchesComesBackInCentimetres() {
        HeightView view = new HeightView(RuntimeEnvironment.getApplication());
        WheelPicker value = (WheelPicker) view.findViewById(R.id.wp1);
        WheelPicker inches = (WheelPicker) view.findViewById(R.id.wp2);
        // Position 170 minus the start constant selects 170 on the centimetre wheel.
        pick(value, 170 - HeightView.HEIGHT_INT_START);
        assertEquals(170f, view.getHeightValue(), 0);

        pick((WheelPicker) view.findViewById(R.id.wp_unit), 1);
        // 170 cm is 5'7"
        assertEquals(View.VISIBLE, inches.getVisibility());
        assertEquals(5 - HeightView.HEIGHT_FT_INT_START, value.getCurrentItemPosition());
        assertEquals(7, inches.getCurrentItemPosition());
        // 5 ft 7 in is 67 in, and 67 × 2.54 = 170.18 cm, so the value read in feet is slightly
        // above the 170 first picked.
        assertEquals(170.18f, view.getHeightValue(), 0.01);

        pick((WheelPicker) view.findViewById(R.id.wp_unit), 0);
        assertEquals(View.GONE, inches.getVisibility());
        assertEquals(170f, view.getHeightValue(), 0);
    }

    @Test
    public void weightInPoundsComesBackInKilograms() {
        WeightView view = new WeightView(RuntimeEnvironment.getApplication());
        WheelPicker value = (WheelPicker) view.findViewById(R.id.wp1);
        WheelPicker tenths = (WheelPicker) view.findViewById(R.id.wp2);
        pick(value, 72 - WeightView.WEIGHT_START);
        pick(tenths, 5);
        assertEquals(72.5f, view.getWeightValue(), 0.001);

        pick((WheelPicker) view.findViewById(R.id.wp_unit), 1);
        // 72.5 kg is 159.8 lbs
        assertEquals(159 - WeightView.WEIGHT_lb_START, value.getCurrentItemPosition());
        // 72.5 kg × 2.2046 ≈ 159.83 lb, so the pound wheel shows 159 and the tenths wheel 8; read
        // back, 159.8 / 2.2046 ≈ 72.48 kg.
        assertEquals(8, tenths.getCurrentItemPosition());
        assertEquals(72.48f, view.getWeightValue(), 0.01);
    }
}
