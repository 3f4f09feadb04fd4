/*
 * Wheel-based height picker that switches between centimetres and feet/inches and always reports
 * centimetres. init builds the option lists and starts in metric at 150 cm. Choosing on the unit
 * wheel calls setUnit, which converts the current selection through UnitHelper and reloads
 * wheelPicker1 with the other list. wheelPicker2 holds inches and is shown only in imperial mode.
 * The field unit records which list wheelPicker1 currently holds, and getHeightValue relies on it
 * to index the right list.
 */
package cn.selnorex.l38t.UI.show;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.utils.UnitHelper;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class HeightView extends LinearLayout {

    public static final int HEIGHT_INT_START = 91;  // 设置最大最小身高
    public static final int HEIGHT_INT_MAX = 241;
    public static final int HEIGHT_FT_INT_START = 3;
    public static final int HEIGHT_FT_INT_MAX = 7;
    private static final int NORMAL_HEIGHT = 150;  //默认显示的身高数

    private WheelPicker wheelPicker1, wheelPicker2, wheelPickerUnit;
    private List<String> heightIntValues, heightDecValues;
    private List<String> heightFtIntValues, heightFtDecValues;
    private List<String> unitValues;
    private static final String TAG = HourMinView.class.getSimpleName();
    /**
     * Must match the data in wheelPicker1: setUnit changes it only together with setData, and
     * getHeightValue reads it to pick the list.
     */
    private int unit = 0; // 0代表公制，1代表英制

    public HeightView(Context context) {
        super(context);
        initView(context);
    }


    public HeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_weight_height_view,this, true);
        wheelPicker1 = (WheelPicker) findViewById(R.id.wp1);
        wheelPicker2 = (WheelPicker) findViewById(R.id.wp2);
        wheelPickerUnit = (WheelPicker) findViewById(R.id.wp_unit);
        wheelPicker1.setOnItemSelectedListener(selectedListener);
        wheelPicker2.setOnItemSelectedListener(selectedListener);
        wheelPickerUnit.setOnItemSelectedListener(selectedListener);
        init(context);
    }

    /**
     * Only the unit wheel reacts here; moves on the value wheels are read only when getHeightValue
     * is called.
     */
    private WheelPicker.OnItemSelectedListener selectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            switch (picker.getId()) {
                case R.id.wp_unit:
                    setUnit(position);
                    break;
            }
        }
    };

    private void setUnit(int position) {
        // 如果是公制，wheelPicker2应该gone掉,并且显示cm
        // 如果是英制，wheelPicker2出现，显示ft
        if (position == 0) {
            wheelPicker2.setVisibility(GONE);
            // Converts only on a real unit change; choosing metric while already metric just hides
            // the inch wheel.
            if (unit == 1) {
                // 如果从英制切换到公制，需要进行数据的转换
                // 获取当前的index
                int index1 = wheelPicker1.getCurrentItemPosition();
                int index2 = wheelPicker2.getCurrentItemPosition();
                // Joins the two labels, for example 5' and 7" into 5'7", which UnitHelper then
                // converts to centimetres.
                String ftIn = heightFtIntValues.get(index1) + heightFtDecValues.get(index2);
                float heightCm = UnitHelper.getSwitchHeightFtInToCm(ftIn);
                unit = 0;
                wheelPicker1.setData(heightIntValues);
                // The position is the centimetre value minus 91, because heightIntValues starts at
                // 91 cm; the float is truncated first.
                wheelPicker1.setSelectedItemPosition((int) (heightCm - HEIGHT_INT_START));
            }
        } else {
            wheelPicker2.setVisibility(VISIBLE);
            if (unit == 0) {
                int cmIndex = wheelPicker1.getCurrentItemPosition();
                String cm = heightIntValues.get(cmIndex);
                // Element 0 is treated as whole feet and offset by 3 to index heightFtIntValues;
                // element 1 is used directly as the inch index into 0" to 11". wheelPicker2 keeps
                // the inch list set in init, so only its position changes.
                int [] targetIndex = UnitHelper.switchCmToFtIn(cm);
                unit = 1;
                wheelPicker1.setData(heightFtIntValues);
                wheelPicker1.setSelectedItemPosition(targetIndex[0] - HEIGHT_FT_INT_START);
                wheelPicker2.setSelectedItemPosition(targetIndex[1]);
            }
        }
    }

    private void init(Context context) {
        heightDecValues = new ArrayList<>();
        heightFtDecValues = new ArrayList<>();
        for (int i = 0; i <= 11; i++) {
            heightFtDecValues.add(i + "\"");
        }

        heightIntValues = new ArrayList<>();
        // 91 to 241 inclusive gives 151 entries, so position p means 91 + p cm; feet likewise run
        // from 3' to 7' in 5 entries.
        int heightSize = HEIGHT_INT_MAX-HEIGHT_INT_START+1;
        for (int i = 0; i < heightSize; i++) {
            heightIntValues.add("" + (HEIGHT_INT_START+i));
        }

        heightFtIntValues = new ArrayList<>();
        int heightFtSize = HEIGHT_FT_INT_MAX-HEIGHT_FT_INT_START+1;
        for (int i = 0; i < heightFtSize; i++) {
            heightFtIntValues.add(i+HEIGHT_FT_INT_START + "'");
        }

        unitValues = new ArrayList<>();
        unitValues.add(context.getString(R.string.unit_cm));
        unitValues.add(context.getString(R.string.unit_ft_in));


        wheelPicker1.setData(heightIntValues);
        wheelPicker2.setData(heightFtDecValues);
        wheelPickerUnit.setData(unitValues);
        // unit is still 0, so this only hides the inch wheel; the next line then selects 150 cm at
        // position 59.
        setUnit(0);
        wheelPicker1.setSelectedItemPosition(NORMAL_HEIGHT-HEIGHT_INT_START);
    }

    /**
     * Returns centimetres in both modes. In imperial mode the feet and inch labels are joined and
     * converted; in metric mode the cm label is passed through UnitHelper.
     */
    public float getHeightValue() {
        float result = 0;
        if (unit == 1) {
            String ftIn = heightFtIntValues.get(wheelPicker1.getCurrentItemPosition()) +
                    heightFtDecValues.get(wheelPicker2.getCurrentItemPosition());
            result = UnitHelper.getSwitchHeightFtInToCm(ftIn);
        } else {
            String cm = heightIntValues.get(wheelPicker1.getCurrentItemPosition());
            result = UnitHelper.getNowCmHeightValue(cm);
        }
        return result;
    }

}
