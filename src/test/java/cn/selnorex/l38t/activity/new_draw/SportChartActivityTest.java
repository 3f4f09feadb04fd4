/*
 * Tests the sport chart's week and month modes against step records that upload() sends to the
 * test server before each activity opens. setUp signs in with the chart device bound, so every
 * upload and fetch uses the same account. The week test steps back and forth with the arrows and
 * checks that the screen refuses to go past the current week. The other tests check the month sums
 * and chart width, and the empty view for an account with no steps. Figures are polled because
 * they update after the server replies.
 */
package cn.selnorex.l38t.activity.new_draw;

import static cn.selnorex.l38t.activity.new_draw.ChartAccount.at;
import static cn.selnorex.l38t.activity.Accounts.request;
import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.activity.new_draw.ChartAccount.figure;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.show.EmptyView;
import cn.selnorex.l38t.UI.showView.datachart.SportStepView;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;
import cn.selnorex.netlib.bean.sport.SportDetail;
import cn.selnorex.netlib.bean.sport.UploadSport;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;

/**
 * The sport chart with the steps that the account uploaded to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SportChartActivityTest {
    /**
     * Captured once per test, so every date the test builds comes from the same moment.
     */
    private final Date today = new Date();

    @Before
    public void setUp() throws Exception {
        ChartAccount.signIn();
    }

    /** One record: steps, calories (cal) and distance (m) at the time. */
    private static void upload(Date time, int steps, float calories, float metres) throws Exception {
        SportDetail detail = new SportDetail();
        detail.setStartTime(ChartAccount.time(time));
        detail.setEndTime(ChartAccount.time(time));
        detail.setSportStep(steps);
        detail.setSportCalorie(calories);
        detail.setSportDistance(metres);
        detail.setSportDuration(steps / 100);
        List<SportDetail> details = new ArrayList<>();
        details.add(detail);
        request(l -> RequestManager.getInstance().uploadSport(
                new UploadSport(AccountConfig.getUserLoginName(), ChartAccount.DEVICE, details), l));
    }

    private static String label(SportChartActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_day)).getText().toString();
    }

    @Test
    public void weekShowsTheServersStepsAndTheArrowsStepByWeek() throws Exception {
        // Today's two records add to 1000 + 2500 = 3500 steps, 40000 + 60000 = 100000 cal and 800
        // + 1700 = 2500 m.
        upload(at(today, 0, 1), 1000, 40000, 800);
        upload(at(today, 0, 2), 2500, 60000, 1700);
        // Noon on the first day of last week is well inside that week.
        upload(at(DateDrawTool.getCurrentDateLastWeekBeginDate(today), 12, 0), 5000, 200000, 4000);
        SportChartActivity activity = Robolectric.buildActivity(SportChartActivity.class).setup().get();

        // The screen opens in week mode, and its label runs from this week's Sunday to its
        // Saturday.
        waitFor(() -> "3500".equals(figure(activity, R.id.tvwu_total_step)));
        assertEquals(DateDrawTool.dateToStr(DateDrawTool.getNowSunday(today), "MM/dd") + "-"
                + DateDrawTool.dateToStr(DateDrawTool.getNowSaturday(today), "MM/dd"), label(activity));
        // today is the selected day: its 100 kcal and 2.5 km
        assertEquals("100", figure(activity, R.id.tvwu_cal));
        // 2500 m is shown in km as "2.5".
        assertEquals("2.5", figure(activity, R.id.tvwu_dis));

        // The left arrow moves back one whole week, where only the 5000-step record lies.
        click(activity.findViewById(R.id.ll_day_pre));
        waitFor(() -> "5000".equals(figure(activity, R.id.tvwu_total_step)));
        Date lastWeek = DateDrawTool.getCurrentDateLastWeekBeginDate(today);
        assertTrue(label(activity).startsWith(DateDrawTool.dateToStr(lastWeek, "MM/dd")));

        click(activity.findViewById(R.id.ll_day_next));
        waitFor(() -> "3500".equals(figure(activity, R.id.tvwu_total_step)));
        // not past this week
        click(activity.findViewById(R.id.ll_day_next));
        // A second right arrow from the current week only shows the no-more-data toast and leaves
        // the label on this week.
        assertEquals(activity.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertTrue(label(activity).startsWith(DateDrawTool.dateToStr(DateDrawTool.getNowSunday(today), "MM/dd")));
    }

    @Test
    public void monthSumsTheMonthsDaysOnAChartTwiceAsWide() throws Exception {
        // Calories and distance are 0 because this test checks only steps.
        upload(at(today, 0, 1), 1200, 0, 0);
        upload(at(DateDrawTool.getCurrentDateMonthBeginDate(today), 9, 0), 800, 0, 0);
        // Last month's 9000 steps must stay out of this month's total.
        upload(at(DateDrawTool.getCurrentDateLastMonthBeginDate(today), 9, 0), 9000, 0, 0);
        SportChartActivity activity = Robolectric.buildActivity(SportChartActivity.class).setup().get();

        // The right tab switches to month mode, whose label is the month, as in "yyyy/MM".
        click(activity.findViewById(R.id.rl_right));
        // 1200 today plus 800 on the first of the month give 2000; if today is the first, both
        // fall on one day and the sum is still 2000.
        waitFor(() -> "2000".equals(figure(activity, R.id.tvwu_total_step))
                && DateDrawTool.dateToStr(today, "yyyy/MM").equals(label(activity)));
        ViewGroup chart = (ViewGroup) activity.findViewById(R.id.ll_dataChart);
        // In month mode the chart container is twice the screen width and holds a step view.
        assertEquals(2 * activity.getResources().getDisplayMetrics().widthPixels, chart.getLayoutParams().width);
        assertTrue(chart.getChildAt(0) instanceof SportStepView);
    }

    @Test
    public void aWeekWithoutStepsShowsTheEmptyView() throws Exception {
        SportChartActivity activity = Robolectric.buildActivity(SportChartActivity.class).setup().get();
        ViewGroup chart = (ViewGroup) activity.findViewById(R.id.ll_dataChart);
        waitFor(() -> chart.getChildAt(0) instanceof EmptyView);
        // With no uploads at all the chart holds the empty view, and the week's average is "0".
        assertEquals("0", figure(activity, R.id.tvwu_avg_step));
    }
}
