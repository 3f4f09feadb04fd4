/*
 * Test of the mood chart page. It signs in a ChartAccount and uploads three mood records, two for
 * today and one for yesterday, through RequestManager. It then opens MoodChartActivity and reads
 * the average under the first pager page's chart, first for today and then for the day before
 * after the previous-day arrow.
 */
package cn.selnorex.l38t.activity.draw;

import static cn.selnorex.l38t.activity.new_draw.ChartAccount.at;
import static cn.selnorex.l38t.activity.Accounts.request;
import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.new_draw.ChartAccount;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.netlib.bean.mood.UploadMood;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.util.DateUtil;

/**
 * The mood chart page with the account's mood records on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoodChartActivityTest {

    private static UploadMood.MoodData mood(Date time, int level) {
        // Each record carries its start time, formatted by ChartAccount.time, and its level as the
        // mood status.
        UploadMood.MoodData data = new UploadMood.MoodData();
        data.setStartTime(ChartAccount.time(time));
        data.setMoodStatus(level);
        return data;
    }

    /** The average under the page's chart. */
    private static String average(View page) {
        // The first child of ll_bottom_content holds the average figure in its tv_value.
        View figures = ((ViewGroup) page.findViewById(R.id.ll_bottom_content)).getChildAt(0);
        return ((TextView) figures.findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void theDaysMoodIsAveragedAndTheArrowShowsTheDayBefore() throws Exception {
        ChartAccount.signIn();
        Date today = new Date();
        Date yesterday = DateUtil.getNextDay(today, -1);
        List<UploadMood.MoodData> details = new ArrayList<>();
        // Today's two levels 2 and 5 should average to (2 + 5) / 2 = 3.5. Yesterday's single 9
        // should show as 9.0.
        details.add(mood(at(today, 0, 10), 2));
        details.add(mood(at(today, 0, 40), 5));
        details.add(mood(at(yesterday, 0, 10), 9));
        // request runs the upload with its listener l, so the records exist on the server before
        // the activity loads them.
        request(l -> RequestManager.getInstance().uploadMood(
                new UploadMood(AccountConfig.getUserLoginName(), ChartAccount.DEVICE, details), l));

        MoodChartActivity activity = Robolectric.buildActivity(MoodChartActivity.class).setup().get();
        // "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives its page 0, which
        // finds the first page's fragment.
        View page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.nsvp_main
                + ":0").getView();
        // The average is filled in after the data loads, so it is polled rather than read once.
        waitFor(() -> "3.5".equals(average(page)));
        assertEquals(DateUtil.dateToStr(today, "yyyy-MM-dd"),
                ((TextView) page.findViewById(R.id.tv_date)).getText().toString());
        // a single page has no page tabs
        assertEquals(View.GONE, page.findViewById(R.id.ll_do_on).getVisibility());

        // The previous-day arrow moves the page back one day, to yesterday's single record.
        click(page.findViewById(R.id.iv_date_pre));
        waitFor(() -> "9.0".equals(average(page)));
    }
}
