/*
 * Lets the user pick a date on year, month and day wheels and keeps that date from lying past the
 * current moment. The wheels hold fixed lists: years 1900 to 2200, the month names from resources,
 * and days 01 to 31. A date is built by adding 1900 to the year index, using the month index as
 * the Calendar month, and adding one to the day index. After any wheel settles, the listener
 * resets all three wheels to today if the picked date is in the future, then pulls the day back
 * inside the chosen month. Every method reuses the shared calendar field for these calculations.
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

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 年月日-滑动选择时间类
 */

public class YearMonthDayView extends LinearLayout{
    private static final String TAG = HourMinView.class.getSimpleName();

    private WheelPicker wheelPickerYear;
    private WheelPicker wheelPickerMonth;
    private WheelPicker wheelPickerDay;

    private List<String> years;
    private List<String> months;
    private List<String> days;

    private String[] monthsArray;

    private static final int START_YEAR = 1900;
    private static final int NORMAL_BIR_YEAR = 1980;
    private static final int END_YEAR = 2200;

    /**
     * This is a shared scratch calendar. Each method sets the fields it needs before reading it,
     * and the time of day from the last setTime stays in dates built by getSelectedDate.
     */
    Calendar calendar = Calendar.getInstance();

    public YearMonthDayView(Context context) {
        super(context);
        initView(context);
    }

    public YearMonthDayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YearMonthDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public YearMonthDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_year_week_day_view, this, true);

        wheelPickerYear = (WheelPicker)findViewById(R.id.wp_year);
        wheelPickerMonth = (WheelPicker)findViewById(R.id.wp_month);
        wheelPickerDay = (WheelPicker)findViewById(R.id.wp_day);
        wheelPickerYear.setOnItemSelectedListener(selectedListener);
        wheelPickerMonth.setOnItemSelectedListener(selectedListener);
        wheelPickerDay.setOnItemSelectedListener(selectedListener);

        init(context);
    }


    /**
     * calendar.set leaves the time of day unchanged. With the default lenient calendar it rolls an
     * out-of-range day forward: year 2023, month position 1 and day position 30 give 3 March 2023.
     */
    public Date getSelectedDate() {
        int year = wheelPickerYear.getCurrentItemPosition() + START_YEAR;
        int month = wheelPickerMonth.getCurrentItemPosition();
        int day = wheelPickerDay.getCurrentItemPosition() + 1;
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * Compares against the current moment, so a future pick snaps all three wheels back to today
     * rather than to the latest allowed day.
     */
    private void setIsAfterNow() {
        Date selectedDate = getSelectedDate();
        if (selectedDate.after(new Date())) {
            setNow();
        }
    }

    /**
     * The day is set to 1 before the maximum is read, so that a stale day of month cannot roll the
     * calendar into the next month. Example: February 2024 has 29 days, so a day position of 30
     * (the 31st) is pulled back to 28 (the 29th).
     */
    private void checkDay() {
        calendar.set(Calendar.YEAR, wheelPickerYear.getCurrentItemPosition() + START_YEAR);
        calendar.set(Calendar.MONTH, wheelPickerMonth.getCurrentItemPosition());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayItem = wheelPickerDay.getCurrentItemPosition();
        if (dayItem >= calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            dayItem = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
        }
        wheelPickerDay.setSelectedItemPosition(dayItem);
    }

    private void init(Context context) {
        monthsArray = context.getResources().getStringArray(R.array.months);

        years = new ArrayList<>();
        months = new ArrayList<>();
        days = new ArrayList<>();

        calendar.setTime(new Date());

        // Adds 301 years; position p is year 1900 + p, which getSelectedDate and setNow rely on.
        for (int i = START_YEAR; i <= END_YEAR; i++) {
            years.add(i + "");
        }
        // getSelectedDate uses the month position directly as the zero-based Calendar month, so
        // the resource array needs twelve entries in January-to-December order.
        for (int i = 0; i < monthsArray.length; i++) {
            months.add(monthsArray[i]);
        }
        // The day list always has 31 entries; shorter months are handled by checkDay clamping the
        // position, not by shrinking the list.
        for (int i = 1; i <= 31; i++) {
            days.add(String.format("%02d", i));
        }

        wheelPickerYear.setData(years);
        wheelPickerMonth.setData(months);
        wheelPickerDay.setData(days);

        //默认显示当前时间
        setNow();
    }

    /**
     * Reads the clock each time and maps it onto the wheels with the reverse of getSelectedDate's
     * mapping.
     */
    private void setNow() {
        calendar.setTime(new Date());
        wheelPickerYear.setSelectedItemPosition(calendar.get(Calendar.YEAR) - START_YEAR);
        wheelPickerMonth.setSelectedItemPosition(calendar.get(Calendar.MONTH));
        wheelPickerDay.setSelectedItemPosition(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private WheelPicker.OnItemSelectedListener selectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            // All three wheels run the same two steps in this order: first the future check, then
            // the day clamp on whatever the wheels show after it.
            switch (picker.getId()) {
                case R.id.wp_year:
                    setIsAfterNow();
                    checkDay();
                    break;
                case R.id.wp_month:
                    setIsAfterNow();
                    checkDay();
                    break;
                case R.id.wp_day:
                    setIsAfterNow();
                    checkDay();
                    break;
            }
        }
    };


}
