/*
 * Tests the heart-rate chart against readings uploaded under the signed-in account, and the data
 * helper behind it. In the day test, each reading is built by reading() and uploaded in one
 * request before the activity opens, so the screen's first fetch already sees them. row() reads
 * one list row through the adapter, which needs no layout pass. The tests assume the list waits
 * for the server, so they poll with waitFor before asserting.
 */
package cn.selnorex.l38t.activity.new_draw;

import static cn.selnorex.l38t.activity.new_draw.ChartAccount.at;
import static cn.selnorex.l38t.activity.Accounts.request;
import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.activity.new_draw.ChartAccount.figure;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.draw.DayWeekMonthView;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.draw.HeartRateDataHelper;
import cn.selnorex.netlib.bean.heartRate.HeartBeatData;
import cn.selnorex.netlib.bean.heartRate.UploadHeart;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.util.DateUtil;

/**
 * The heart-rate chart with the readings that the account uploaded to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateChartActivityTest {

    /**
     * Builds a one-minute reading that ends at the given time; the list row shows this end time,
     * so 00:05 appears as "00:05".
     */
    private static HeartBeatData reading(Date end, int bpm) {
        HeartBeatData data = new HeartBeatData();
        data.setStartTime(ChartAccount.time(new Date(end.getTime() - 60000)));
        data.setEndTime(ChartAccount.time(end));
        data.setHeartAvg(bpm);
        return data;
    }

    /**
     * Asks the adapter for a fresh row view (null convertView) and joins its time and value, for
     * example "00:55 40".
     */
    private static String row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.tv_heart_time)).getText() + " "
                + ((TextView) view.findViewById(R.id.tv_heart_value)).getText();
    }

    @Test
    public void dayShowsTheReadingsFrom40To200NewestFirstAndThePreviousDay() throws Exception {
        // Signing in keeps the bind record for ChartAccount.DEVICE, and the upload below names the
        // same device.
        ChartAccount.signIn();
        Date today = new Date();
        Date yesterday = DateUtil.getNextDay(today, -1);
        List<HeartBeatData> details = new ArrayList<>();
        details.add(reading(at(today, 0, 5), 75));
        details.add(reading(at(today, 0, 20), 30));
        details.add(reading(at(today, 0, 35), 90));
        details.add(reading(at(today, 0, 50), 210));
        details.add(reading(at(today, 0, 55), 40));
        details.add(reading(at(yesterday, 13, 45), 200));
        // All six readings go up in one request: five on today, one on the day before.
        request(l -> RequestManager.getInstance().uploadHeart(
                new UploadHeart(AccountConfig.getUserLoginName(), ChartAccount.DEVICE, details), l));
        HeartRateChartActivity activity = Robolectric.buildActivity(HeartRateChartActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_heart_beat);

        // 30 and 210 bpm are left out
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Only 75, 90 and 40 fall within 40 to 200 bpm, so three rows remain, newest first: 00:55
        // at the top and 00:05 at the bottom, with 00:35 between them.
        assertEquals("00:55 40", row(list, 0));
        assertEquals("00:05 75", row(list, 2));
        assertEquals("90", figure(activity, R.id.tvwu_max));
        // The mean of the kept readings is (75 + 90 + 40) / 3 = 205 / 3, about 68.3, shown as
        // "68"; the excluded 30 and 210 would change it.
        assertEquals("68", figure(activity, R.id.tvwu_avg));
        assertEquals("40", figure(activity, R.id.tvwu_min));

        // Stepping back one day triggers a new fetch, so the count is polled again before the
        // single row is checked.
        click(activity.findViewById(R.id.ll_day_pre));
        waitFor(() -> list.getAdapter().getCount() == 1);
        // 200 bpm sits on the upper bound and is kept.
        assertEquals("13:45 200", row(list, 0));
        assertEquals(DateUtil.dateToStr(yesterday, "yyyy-MM-dd"),
                ((TextView) activity.findViewById(R.id.tv_day)).getText().toString());
    }

    @Test
    public void aDayWithNoReadingsIsReportedAsFailed() throws Exception {
        ChartAccount.signIn();
        HeartRateDataHelper helper = new HeartRateDataHelper();
        // A one-element array lets the anonymous callback write a result that the test thread can
        // poll.
        final Integer[] failed = new Integer[1];
        helper.setResponse(new HeartRateDataHelper.HeartDataResponse() {
            @Override
            public void onSuccessed(LinkedHashMap<Integer, HeartBeatData> data) {
            }

            @Override
            public void onFailed(int errorCode) {
                failed[0] = errorCode;
            }
        });
        // The account has uploaded nothing, so today's request has no readings and must end in
        // onFailed.
        helper.requestData(new Date());
        waitFor(() -> failed[0] != null);
        assertEquals(HttpCode.NO_DATA, (int) failed[0]);
    }

    @Test
    public void theDaySwitcherShowsAgainWhenAnotherModeIsChosen() {
        HeartRateChartActivity activity = Robolectric.buildActivity(HeartRateChartActivity.class).setup().get();
        View switcher = activity.findViewById(R.id.fl_day_week_month);
        // Without any sign-in the day switcher starts hidden; calling showWeekMonth on the time
        // view makes it visible.
        assertEquals(View.GONE, switcher.getVisibility());
        ((DayWeekMonthView) activity.findViewById(R.id.time_view)).showWeekMonth();
        assertEquals(View.VISIBLE, switcher.getVisibility());
    }
}
