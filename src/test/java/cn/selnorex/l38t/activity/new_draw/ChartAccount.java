package cn.selnorex.l38t.activity.new_draw;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import cn.selnorex.l38t.BoundBand;
import cn.selnorex.l38t.R;
import cn.selnorex.netlib.util.DateUtil;

/**
 * For the chart tests: a new account on the stand-in server, logged in as LoginActivity keeps it,
 * with the bind record of a band; the times of its uploads; and the screens' figures.
 */
public final class ChartAccount {
    public static final String DEVICE = "W38-0001";

    public static void signIn() throws Exception {
        BoundBand.logIn();
        BoundBand.keepBinding(DEVICE);
    }

    public static String time(Date date) {
        return DateUtil.dateToSec(date);
    }

    public static Date at(Date day, int hour, int minute) {
        return new Date(DateUtil.getCurrentDateStartTime(day).getTime() + (hour * 60L + minute) * 60000L);
    }

    /** The value (and second value) that a TextViewWithUnit of the screen shows. */
    public static String figure(Activity screen, int id) {
        View view = screen.findViewById(id);
        String value = ((TextView) view.findViewById(R.id.tv_value)).getText().toString();
        TextView second = (TextView) view.findViewById(R.id.tv_value2);
        return second.getVisibility() == View.VISIBLE ? value + " " + second.getText() : value;
    }
}
