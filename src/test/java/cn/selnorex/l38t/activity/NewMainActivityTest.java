package cn.selnorex.l38t.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.special.ResideMenu.ResideMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.device.DeviceSettingActivity;
import cn.selnorex.l38t.activity.new_draw.SleepChartActivity;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.GoalConfig;
import cn.selnorex.l38t.config.bean.LocalUserGoal;
import cn.selnorex.l38t.model.database.DeviceStatusInfo;
import cn.selnorex.pullrefreshlib.PullToRefreshScrollView;
import cn.selnorex.l38t.BoundBand;
import cn.selnorex.standin.StandInBand;
import cn.selnorex.standin.VendorServer;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

import static cn.selnorex.standin.StandInBand.idleUntil;

/**
 * The home screen as the app opens it after log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    private static NewMainActivity open() {
        // setup() drives the activity through create, start, resume and visible, so views are
        // bound and the first loads have begun.
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    /** A click on a view that the ButterKnife binding wires. */
    private static void click(NewMainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click handler posted before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTodaysStepsFromTheStoredStatusAgainstTheStepGoal() {
        AccountConfig.setUserLoginName("ann@example.com");
        LocalUserGoal goal = new LocalUserGoal();
        goal.setGoals_step(8000);
        GoalConfig.setLocalUserGoal(goal);
        // The step count is put into GlobalVarManager and saved as the device status of the
        // current login name, which the screen reads when it opens.
        GlobalVarManager.getInstance().setDeviceDisplayStep(6000);
        DeviceStatusInfo.saveAndGetDeviceStatusInfoLocal(GlobalVarManager.getInstance());

        NewMainActivity activity = open();
        assertEquals(6000, (int) activity.colorArcProgressBarStep.getCurrentValues());
        assertEquals(activity.getString(R.string.step_goal, 8000), activity.tvStepGoal.getText().toString());
        // 6000 of 8000 steps is 75 percent of the goal.
        assertEquals(activity.getString(R.string.goal_value, 75), activity.tvGoalValue.getText().toString());

        // the status is the account's own: another login starts from nothing
        AccountConfig.setUserLoginName("bob@example.com");
        assertEquals(0, (int) open().colorArcProgressBarStep.getCurrentValues());
    }

    @Test
    public void knownButtonHidesTheGuideForGood() {
        NewMainActivity activity = open();
        assertEquals(View.VISIBLE, activity.flGuide.getVisibility());
        click(activity, R.id.btn_known);
        assertEquals(View.GONE, activity.flGuide.getVisibility());
        // A second instance opens with the guide already hidden, so the choice is stored rather
        // than held by the first screen.
        assertEquals(View.GONE, open().flGuide.getVisibility());
    }

    @Test
    public void menuButtonOpensTheMenuWithFiveEntriesAndBackClosesIt() {
        NewMainActivity activity = open();
        // The ResideMenu is found as the decor view's first child.
        ResideMenu menu = (ResideMenu) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        assertFalse(menu.isOpened());

        click(activity, R.id.rl_menu);
        assertTrue(menu.isOpened());
        assertEquals(View.VISIBLE, menu.getLeftMenuView().getVisibility());
        ListAdapter entries = ((ListView) menu.getLeftMenuView().findViewById(R.id.lv_menu)).getAdapter();
        String[] names = activity.getResources().getStringArray(R.array.main_menus);
        assertEquals(5, entries.getCount());
        for (int i = 0; i < 5; i++) {
            // Each row is built straight from the adapter, and its tv_menu text is compared in
            // order with the main_menus string array.
            View row = entries.getView(i, null, null);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_menu)).getText().toString());
        }

        // Back while the menu is open only closes the menu; the activity does not finish.
        activity.onBackPressed();
        assertFalse(menu.isOpened());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cardsAndMenuEntriesOpenTheirScreens() {
        NewMainActivity activity = open();
        click(activity, R.id.cv_sleep);
        assertEquals(SleepChartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.rl_step_goal);
        assertEquals(GoalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ResideMenu menu = (ResideMenu) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        ListView entries = (ListView) menu.getLeftMenuView().findViewById(R.id.lv_menu);
        // Row 4 is built from the adapter with the list as parent, and clicking its label directly
        // is enough to start DeviceSettingActivity.
        entries.getAdapter().getView(4, null, entries).findViewById(R.id.tv_menu).performClick();
        assertEquals(DeviceSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger pulled down the page from y 100 to toY (pixels). */
    private static void pull(PullToRefreshScrollView view, float toY) {
        // All three events share the down time t; the move and the up follow 50 and 100 ms later,
        // all at x 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullingDownPastTheThresholdSyncsTheBand() throws Exception {
        String name = BoundBand.logIn();
        BoundBand.bind(AccountConfig.getUserId());
        Robolectric.buildService(SyncDataService.class).create();

        NewMainActivity activity = open();
        PullToRefreshScrollView page = activity.pullToRefreshScrollView;
        // A 50-pixel pull (y 100 to 150) stays below the refresh threshold.
        pull(page, 150);
        assertFalse(page.isRefreshing());

        // A 400-pixel pull starts the refresh, which syncs the bound band through SyncDataService
        // and ends by itself.
        pull(page, 500);
        assertTrue(page.isRefreshing());
        assertTrue(idleUntil(() -> !page.isRefreshing()));
        // the band's day: 1200 + 2300 + 800 steps
        assertEquals(4300, (int) activity.colorArcProgressBarStep.getCurrentValues());
        // The synced total is also stored as the device status under the logged-in account name.
        assertEquals(4300, DeviceStatusInfo.findByAccountId(name).getStep());
        // the battery read with them shows at once
        assertEquals(View.VISIBLE, activity.llDevicePower.getVisibility());
        assertEquals("80%", activity.tvDevicePower.getText().toString());
    }

    @Test
    public void tipsBarFollowsTheLinkWhileTheScreenShows() throws Exception {
        BoundBand.logIn();
        StandInBand band = BoundBand.bind(AccountConfig.getUserId());
        NewMainActivity activity = open();
        // While the band is linked, the top tip bar starts hidden.
        assertEquals(View.GONE, activity.activityTopView.getVisibility());

        band.dropLink();
        BoundBand.waitFor(() -> activity.activityTopView.getVisibility() == View.VISIBLE);
        TextView tip = (TextView) activity.activityTopView.findViewById(R.id.tv_content);
        assertEquals(activity.getString(R.string.device_disconnected_tip), tip.getText().toString());

        // a tap on the tip connects the band again
        BoundBand.click(activity.activityTopView);
        // The bar hides again once the band is linked again.
        BoundBand.waitFor(() -> activity.activityTopView.getVisibility() == View.GONE);
    }

    @Test
    public void menuShowsTheWeatherAtTheNearestPlaceAndKeepsIt() throws Exception {
        VendorServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.75);
        here.setLongitude(-1.26);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        NewMainActivity activity = open();
        click(activity, R.id.rl_menu);
        View menu = ((ResideMenu) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0)).getLeftMenuView();
        TextView place = (TextView) menu.findViewById(R.id.tv_weather_place);
        // The place name is polled because the weather request answers asynchronously.
        BoundBand.waitFor(() -> "London".equals(place.getText().toString()));
        assertEquals("Overcast", ((TextView) menu.findViewById(R.id.tv_weather)).getText().toString());

        // with no place known, the next screen shows the kept weather
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        NewMainActivity next = open();
        click(next, R.id.rl_menu);
        View nextMenu = ((ResideMenu) ((ViewGroup) next.getWindow().getDecorView()).getChildAt(0)).getLeftMenuView();
        // The second screen has no location, so the place it shows can only be what the first
        // screen stored.
        assertEquals("London", ((TextView) nextMenu.findViewById(R.id.tv_weather_place)).getText().toString());
    }
}
