package cn.selnorex.l38t.activity;

import static cn.selnorex.l38t.activity.new_draw.ChartAccount.at;
import static cn.selnorex.l38t.activity.Accounts.request;
import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.showView.NoScrollViewPager;
import cn.selnorex.l38t.activity.new_draw.ChartAccount;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;
import cn.selnorex.netlib.bean.heartRate.HeartBeatData;
import cn.selnorex.netlib.bean.heartRate.UploadHeart;
import cn.selnorex.netlib.bean.sport.SportDetail;
import cn.selnorex.netlib.bean.sport.UploadSport;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;

/**
 * The pages of charts, with the account's uploads on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DataChartActivityTest {

    /** The figures under the chart of a page. */
    private static String figures(View page) {
        // Only the first child of the bottom content row is read; its tv_value holds the page's
        // headline figure.
        ViewGroup figures = (ViewGroup) ((ViewGroup) page.findViewById(R.id.ll_bottom_content)).getChildAt(0);
        return ((TextView) figures.findViewById(R.id.tv_value)).getText().toString();
    }

    /** The view of a page, by the pager adapter's tag. */
    private static View page(DataChartActivity activity, int position) {
        // The tag has the form android:switcher:<pager id>:<position>, the name
        // FragmentPagerAdapter gives each fragment it adds; if no fragment has that tag yet,
        // findFragmentByTag returns null and this call throws.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.nsvp_main + ":"
                + position).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void stepsPageSwitchesToAMonthAndTheTabOpensTheHeartPage() throws Exception {
        ChartAccount.signIn();
        Date today = new Date();
        SportDetail sport = new SportDetail();
        sport.setStartTime(ChartAccount.time(at(today, 0, 1)));
        sport.setSportStep(4200);
        List<SportDetail> sports = new ArrayList<>();
        sports.add(sport);
        // Both uploads go through Accounts.request, which waits for the server's reply, so the
        // data is on the server before the screen asks for it.
        request(l -> RequestManager.getInstance().uploadSport(
                new UploadSport(AccountConfig.getUserLoginName(), ChartAccount.DEVICE, sports), l));
        HeartBeatData beat = new HeartBeatData();
        beat.setStartTime(ChartAccount.time(at(today, 0, 1)));
        beat.setEndTime(ChartAccount.time(at(today, 0, 2)));
        beat.setHeartAvg(72);
        List<HeartBeatData> beats = new ArrayList<>();
        beats.add(beat);
        request(l -> RequestManager.getInstance().uploadHeart(
                new UploadHeart(AccountConfig.getUserLoginName(), ChartAccount.DEVICE, beats), l));

        DataChartActivity activity = Robolectric.buildActivity(DataChartActivity.class).setup().get();
        NoScrollViewPager pager = (NoScrollViewPager) activity.findViewById(R.id.nsvp_main);
        View steps = page(activity, 0);
        assertEquals(activity.getString(R.string.step_desc), text(activity.getWindow().getDecorView(), R.id.tv_main_bar_title));
        // Polls until the steps page's figure shows the 4200 uploaded steps.
        waitFor(() -> "4200".equals(figures(steps)));

        // the date menu turns the page to this month
        click(activity.findViewById(R.id.rl_sync));
        // The month entry sits in the popup window that the rl_sync click opened, which is the
        // latest popup the application shows.
        click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.datamenu_month));
        assertEquals(DateDrawTool.dateToStr(today, "yyyy/MM"), text(steps, R.id.tv_date));
        // The month total is 4200 as well, since today's record is the only upload.
        waitFor(() -> "4200".equals(figures(steps)));

        // Child 5 of the ll_do_on tab row turns the pager to position 5, the heart page, and the
        // title bar changes with it.
        click(((ViewGroup) steps.findViewById(R.id.ll_do_on)).getChildAt(5));
        assertEquals(5, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.heatrbeat), text(activity.getWindow().getDecorView(), R.id.tv_main_bar_title));
        View heart = page(activity, 5);
        ListView beatsList = (ListView) heart.findViewById(R.id.lv_heart_beat);
        waitFor(() -> beatsList.getAdapter().getCount() == 1);
        // With a single record whose average is 72, the page's maximum is 72 too.
        assertEquals("72", text(heart, R.id.tv_heart_max));
    }
}
