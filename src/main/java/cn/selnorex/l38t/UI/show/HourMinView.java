/*
 * Hour and minute wheel picker that can mirror its choice into an external TextView as HH:mm text.
 * init fills the lists 00–23 and 00–59 and selects the current clock time. setTextView binds a
 * TextView and positions the wheels from its text. After that, each wheel move rewrites the text,
 * taking the other half from the text itself. Because the lists start at 00, a wheel position
 * equals the hour or minute it shows, which getTime and setTime depend on.
 */
package cn.selnorex.l38t.UI.show;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HourMinView extends LinearLayout {
    private WheelPicker wheelPickerHour, wheelPickerMin;
    private List<String> hours;
    private List<String> minutes;
    /**
     * Optional; while it is null, wheel moves change only the wheels.
     */
    private TextView timeTextView;
    private static final String TAG = HourMinView.class.getSimpleName();

    public HourMinView(Context context) {
        super(context);
        initView(context);
    }

    public HourMinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HourMinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HourMinView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_hour_min_view,this, true);
        wheelPickerHour = (WheelPicker) findViewById(R.id.wp_hour);
        wheelPickerMin = (WheelPicker) findViewById(R.id.wp_min);
        wheelPickerHour.setOnItemSelectedListener(selectedListener);
        wheelPickerMin.setOnItemSelectedListener(selectedListener);
        init();
    }

    /**
     * Takes the minute from the bound text, not from the minute wheel: with text "7:5" and
     * position 9, the text becomes "09:05".
     */
    private void setHours(int position) {
        if (timeTextView!=null) {
            int [] times = getTextTime(timeTextView.getText().toString());
            String hour = hours.get(position);
            timeTextView.setText(hour+":"+String.format("%02d",times[1]));
        }
    }

    /**
     * Mirror of setHours: the hour comes from the bound text and is zero-padded, so "7:05" with
     * position 30 gives "07:30".
     */
    private void setMinutes(int position) {
        if (timeTextView!=null) {
            int [] times = getTextTime(timeTextView.getText().toString());
            String min = minutes.get(position);
            timeTextView.setText(String.format("%02d",times[0])+":"+min);
        }
    }

    private WheelPicker.OnItemSelectedListener selectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            switch (picker.getId()) {
                case R.id.wp_hour:
                    setHours(position);
                    break;
                case R.id.wp_min:
                    setMinutes(position);
                    break;
            }
        }
    };


    /**
     * The text must already hold a parseable time; anything getTextTime rejects selects 00:00. tv
     * cannot be null, because its text is read at once.
     */
    public void setTextView(TextView tv) {
        timeTextView = tv;
        int [] timeInt = getTextTime(tv.getText().toString());
        wheelPickerHour.setSelectedItemPosition(timeInt[0]);
        wheelPickerMin.setSelectedItemPosition(timeInt[1]);
    }

    /**
     * Each part is checked separately, so a valid hour is applied even when the minute is out of
     * range, and the other way round.
     */
    public void setTime(int hour, int min) {
        if (hour>=0&&hour<=23) {
            wheelPickerHour.setSelectedItemPosition(hour);
        }
        if (min>=0&&min<=59) {
            wheelPickerMin.setSelectedItemPosition(min);
        }
    }

    /**
     * Positions double as values because index i shows i: positions 14 and 30 mean 14:30.
     */
    public int [] getTime() {
        int [] time = new int[]{0,0};
        time[0] = wheelPickerHour.getCurrentItemPosition();
        time[1] = wheelPickerMin.getCurrentItemPosition();
        return time;
    }

    /**
     * Needs exactly one ':' with text on both sides: "7:05" gives {7, 5}. Null, empty,
     * non-numeric or other shapes give {0, 0}.
     */
    private static int[] getTextTime(String time) {
        int [] result;
        if (time==null||"".equals(time)) {
            result = new int[]{0, 0};
        } else {
            String [] timeStr = time.split(":");
            if (timeStr!=null&&timeStr.length==2 && !TextUtils.isEmpty(timeStr[0]) && !TextUtils.isEmpty(timeStr[1])) {
                try {
                    int hour = Integer.parseInt(timeStr[0]);
                    int min = Integer.parseInt(timeStr[1]);
                    result = new int[]{hour, min};
                } catch (NumberFormatException e) {
                    result = new int[]{0, 0};
                }
            } else {
                result = new int[]{0,0};
            }
        }
        return result;
    }


    /**
     * Must run before setNow and before any setTextView, because the listeners and setters index
     * these lists by position.
     */
    private void init() {
        hours = new ArrayList<>();
        minutes = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            hours.add(String.format("%02d", i));
        }
        for (int i = 0; i <= 59; i++) {
            minutes.add(String.format("%02d", i));
        }
        wheelPickerHour.setData(hours);
        wheelPickerMin.setData(minutes);
        setNow();
    }

    /**
     * Calendar.getInstance uses the device's default time zone and locale.
     */
    private void setNow() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        wheelPickerHour.setSelectedItemPosition(cal.get(Calendar.HOUR_OF_DAY));
        wheelPickerMin.setSelectedItemPosition(cal.get(Calendar.MINUTE));
    }

}
