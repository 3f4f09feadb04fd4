package cn.selnorex.l38t.activity.new_draw;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.activity.new_draw.ChartAccount.figure;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Date;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.show.EmptyView;
import cn.selnorex.l38t.UI.showView.datachart.SleepTimeView;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;
import cn.selnorex.l38t.BoundBand;
import cn.selnorex.standin.StandInBand;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

/**
 * The sleep chart: opening it reads the bound band's sleep records through the sync service.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepChartActivityTest {

    /**
     * Reads the period label, which is a date in day mode and a range in week mode.
     */
    private static String label(SleepChartActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_day)).getText().toString();
    }

    @Test
    public void theBandsLastNightIsSummedByPhaseAndShownOnItsDayAndWeek() throws Exception {
        BoundBand.logIn();
        // Binds the band to the signed-in user so the sync service reads its records.
        BoundBand.bind(AccountConfig.getUserId());
        ServiceController<SyncDataService> service = Robolectric.buildService(SyncDataService.class).create();
        // the band's night: light, deep and light again, then awake, 84 minutes each; it ends 5 h ago
        Date ended = new Date(System.currentTimeMillis() - 5 * 3600 * 1000L);
        // The second argument is a time in seconds, one day before the night's end.
        StandInBand.get().addSleep(16, ended.getTime() / 1000 - 24 * 3600);
        SleepChartActivity activity = Robolectric.buildActivity(SleepChartActivity.class).setup().get();
        // The screen opens on today, but a night that ended 5 hours ago may fall on the day
        // before, for example when the test runs before 05:00; the switch then steps back one day.
        if (!DateDrawTool.dateToStr(ended, "yyyy-MM-dd").equals(label(activity))) {
            click(activity.findViewById(R.id.ll_day_pre));
        }

        // The total counts light 168 plus deep 84 = 252 minutes, shown as "4 12" (hours, minutes);
        // the 84 awake minutes are not part of it.
        waitFor(() -> "4 12".equals(figure(activity, R.id.tvwu_sleep_total)));
        assertEquals("84", figure(activity, R.id.tvwu_deep));
        assertEquals("168", figure(activity, R.id.tvwu_light));
        assertEquals("84", figure(activity, R.id.tvwu_awake));
        ViewGroup chart = (ViewGroup) activity.findViewById(R.id.ll_dataChart);
        assertTrue(chart.getChildAt(0) instanceof SleepTimeView);

        // its week
        click(activity.findViewById(R.id.rl_center));
        // The week label starts with the Sunday of the night's week.
        waitFor(() -> label(activity).startsWith(DateDrawTool.dateToStr(DateDrawTool.getNowSunday(ended), "MM/dd")));
        // That week holds this one night, so its average equals the night's 4 h 12 min.
        waitFor(() -> "4 12".equals(figure(activity, R.id.tvwu_sleep_avg)));

        // the day before holds a night that never ended: no sleep
        click(activity.findViewById(R.id.rl_left));
        click(activity.findViewById(R.id.ll_day_pre));
        // The day before holds the unfinished night, so the chart shows the empty view and the
        // total reads "0 0".
        waitFor(() -> chart.getChildAt(0) instanceof EmptyView);
        assertEquals("0 0", figure(activity, R.id.tvwu_sleep_total));
        service.destroy();
    }
}
