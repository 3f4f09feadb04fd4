/*
 * Shows the home screen by collecting today's stored figures and the band's state and drawing
 * them. onCreate wires the side menu, the link and weather listeners and the pull-to-refresh;
 * onResume redraws the cards, figures and tips each time the screen returns. Later changes arrive
 * as EventBus codes in doEventBusMessageAsync, which redraws through showTips and showData and
 * ends the refresh spinner. A pull starts a sync whose result comes back as one of those codes.
 * The link and weather listeners are added in onCreate and removed in onDestroy.
 */
package cn.selnorex.l38t.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.devicewidget.utils.DeviceStatusUtils;
import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.cardview.AdView;
import cn.selnorex.l38t.UI.cardview.CardHeartRateView;
import cn.selnorex.l38t.UI.cardview.CardSleepView;
import cn.selnorex.l38t.UI.cardview.CardSportView;
import cn.selnorex.l38t.UI.progress.ColorArcProgressBar;
import cn.selnorex.l38t.UI.tip.ActivityTopView;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.activity.bind.EnsureDeviceNearbyActivity;
import cn.selnorex.l38t.activity.device.DeviceSettingActivity;
import cn.selnorex.l38t.activity.device.NightModeSettingActivity;
import cn.selnorex.l38t.activity.device.RemindNotesActivity;
import cn.selnorex.l38t.activity.new_draw.HeartRateChartActivity;
import cn.selnorex.l38t.activity.new_draw.SleepChartActivity;
import cn.selnorex.l38t.activity.new_draw.SportChartActivity;
import cn.selnorex.l38t.activity.new_friends.FriendsActivity;
import cn.selnorex.l38t.activity.new_setting.AccountInfoActivity;
import cn.selnorex.l38t.activity.setting.AdvancedActivity;
import cn.selnorex.l38t.adapter.MenuNewAdapter;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.AppCardConfig;
import cn.selnorex.l38t.config.AppGuideConfig;
import cn.selnorex.l38t.config.DeviceSettingConfig;
import cn.selnorex.l38t.config.GoalConfig;
import cn.selnorex.l38t.config.WeatherConfig;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.config.bean.LocalUserGoal;
import cn.selnorex.l38t.eventbus.GlobalEvent;
import cn.selnorex.l38t.eventbus.base.EventBusMessage;
import cn.selnorex.l38t.loader.YahooWeatherHelper;
import cn.selnorex.l38t.model.database.DeviceStatusInfo;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.utils.PermissionManager;
import cn.selnorex.l38t.utils.UnitTool;
import cn.selnorex.l38t.utils.viewUtil.ActivityTopShowUtils;
import cn.selnorex.l38t.utils.viewUtil.ReSildeMenuHelper;
import cn.selnorex.netlib.bean.account.UserInfoBean;
import cn.selnorex.netlib.bean.weather.YahooWeather;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.YahooWeatherListener;
import cn.selnorex.netlib.util.NetworkUtil;
import cn.selnorex.pullrefreshlib.PullToRefreshScrollView;
import cn.selnorex.push.lefit_beat_pro.SelnoRexPushService;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

import com.selnorex.bluetooth.interfaces.BluetoothManagerDeviceConnectListener;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.BluetoothListenerManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;

import okhttp3.Call;

/**
 * 首页: today's steps against the goal, the sport, heart-rate, banner and sleep cards, the tips
 * bar and the side menu. Its views and clicks are bound by the committed NewMainActivity_ViewBinding
 * (through ButterKnife.bind in setContentView); pulling the page down syncs the band.
 */
public class NewMainActivity extends BaseActivity {
    /**
     * These view fields have no initializer and are filled when setContentView binds the layout,
     * so onCreate may only use them after that call.
     */
    TextView tvMainBarTitle;
    LinearLayout llDevicePower;
    TextView tvDevicePower;
    ImageView ivDevicePower;
    PullToRefreshScrollView pullToRefreshScrollView;
    ColorArcProgressBar colorArcProgressBarStep;
    TextView tvStepGoal;
    TextView tvGoalValue;
    ActivityTopView activityTopView;
    CardSportView cardSportView;
    CardHeartRateView cardHeartRateView;
    AdView adView;
    CardSleepView cardSleepView;
    FrameLayout flGuide;

    private ReSildeMenuHelper reSildeMenuHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        // The base title bar is hidden because this screen shows its own title text and battery
        // row.
        setRlBarGone();
        reSildeMenuHelper = new ReSildeMenuHelper(this);
        reSildeMenuHelper.setOnItemClick(new MenuNewAdapter.OnItemClick() {
            @Override
            public void onClick(int position, View view) {
                // main_menus: remind, friends, goal, setting, device
                Class<?>[] screens = {RemindNotesActivity.class, FriendsActivity.class, GoalActivity.class, AdvancedActivity.class, DeviceSettingActivity.class};
                startActivity(screens[position]);
            }
        });
        reSildeMenuHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_user_logo:
                    case R.id.iv_edit_user_info:
                        startActivity(AccountInfoActivity.class);
                        break;
                    case R.id.ll_device_sleep_mode:
                        startActivity(NightModeSettingActivity.class);
                        break;
                    case R.id.ll_device_connect:
                        reconnect();
                        break;
                    case R.id.weatherView:
                        requestWeather();
                        break;
                    default:
                        break;
                }
            }
        });
        // Both listeners are removed in onDestroy. Without the removal, these singletons would
        // keep calling into a closed screen.
        BluetoothListenerManager.getInstance().addConnectListener(connectListener);
        YahooWeatherHelper.getInstance().addYahooWeatherListenerListener(weatherListener);
        // The sync and push services start only when a band is bound.
        if (AppUtil.haveBindDevice()) {
            SyncDataService.startService(false);
            SelnoRexPushService.startService();
        }
        colorArcProgressBarStep.setTitle(getString(R.string.steps_today));
        // The guide overlay keeps showing on every launch until btn_known clears the flag.
        flGuide.setVisibility(AppGuideConfig.getFirstEnterMain() ? View.VISIBLE : View.GONE);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshScrollView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshScrollView refreshView) {
                syncBand();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every return, so changes made on the card, goal or device screens appear
        // without waiting for an event.
        showCards();
        showData();
        showTips();
    }

    @Override
    protected void onDestroy() {
        BluetoothListenerManager.getInstance().removeConnectListener(connectListener);
        YahooWeatherHelper.getInstance().removeYahooWeatherListenerListener(weatherListener);
        super.onDestroy();
    }

    /** Clicks bound by the committed binding. */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_menu:
                reSildeMenuHelper.openMenu();
                // Opening the menu draws the saved weather at once and also asks for fresh
                // weather.
                showWeather();
                break;
            case R.id.btn_known:
                flGuide.setVisibility(View.GONE);
                // Saved so the guide does not appear on the next launch.
                AppGuideConfig.setFirstEnterMain(false);
                break;
            case R.id.capb_step:
            case R.id.cv_sport:
                startActivity(SportChartActivity.class);
                break;
            case R.id.cv_heart:
                startActivity(HeartRateChartActivity.class);
                break;
            case R.id.cv_sleep:
                startActivity(SleepChartActivity.class);
                break;
            case R.id.rl_step_goal:
                startActivity(GoalActivity.class);
                break;
            case R.id.ll_edit_card:
                startActivity(EditCardActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (reSildeMenuHelper.isMenuOpened()) {
            reSildeMenuHelper.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void doEventBusMessageAsync(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.getCode()) {
            // This runs on the main thread because the base class subscribes with ThreadMode.MAIN,
            // so views can be touched directly despite the method's name.
            case 1000:
            case 1010: // a band was bound
                showTips();
                showData();
                break;
            case 1007: // the band holds another user's id
                showTipDialogCancleAndPositive(getString(R.string.device_bound_other_user), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimissDialog();
                        AppUtil.unbindDevice();
                        startActivity(EnsureDeviceNearbyActivity.class);
                    }
                });
                break;
            case 1014: // new firmware for the band
                // The firmware event carries a Bundle with the new version under "version"; the
                // same bundle is passed on to the update screen.
                final Bundle bundle = (Bundle) eventBusMessage.getObj();
                showTipDialogCancleAndPositive(getString(R.string.updateFw_tips, bundle.getString("version")), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimissDialog();
                        startActivity(EnterOTAActivity.class, bundle);
                    }
                });
                break;
            case 1018: // the "not connected" tip was tapped
                reconnect();
                break;
            case 1002: // the band's totals and battery were read
                showTips();
                showData();
                // Events that end a sync close the pull-to-refresh spinner; without one of them,
                // the spinner keeps turning.
                pullToRefreshScrollView.onRefreshComplete();
                break;
            case 1004: // goals or units changed
                showData();
                pullToRefreshScrollView.onRefreshComplete();
                break;
            case 1001: // sync failed
            case 1003: // sync finished
                pullToRefreshScrollView.onRefreshComplete();
                break;
            case 1008:
            case 1009:
            case 1012:
            case 1013:
            case 1017: // connection or network changed
                showTips();
                break;
            default:
                break;
        }
    }

    /** Follows the link while the screen lives: the tips bar, the battery and the menu's device line. */
    private final BluetoothManagerDeviceConnectListener connectListener = new BluetoothManagerDeviceConnectListener() {
        @Override
        public void onConnected(BluetoothDevice device) {
        }

        @Override
        public void onEnableToSendComand(BluetoothDevice device) {
            showTips();
        }

        @Override
        public void onConnectFailed() {
            showTips();
        }

        @Override
        public void onConnectDeviceTimeOut() {
            showTips();
        }
    };

    /** New weather is kept and shown in the menu; on an error the kept weather stays. */
    private final YahooWeatherListener weatherListener = new YahooWeatherListener() {
        @Override
        public void onSuccess(String location, String lang, YahooWeather weather) {
            // The current conditions are saved so showWeather can draw them before the next answer
            // arrives.
            WeatherConfig.setWeatherInfo(weather.getNowWeather());
            reSildeMenuHelper.updateWeatherView(weather);
        }

        @Override
        public void onError(Call call, String url, Throwable throwable) {
        }
    };

    /** The menu shows the kept weather, then asks for the weather now. */
    private void showWeather() {
        // Wraps the saved conditions in a YahooWeather, so the menu has something to show before
        // the network answers.
        YahooWeather.NowWeather kept = WeatherConfig.getWeatherInfo();
        if (kept != null) {
            reSildeMenuHelper.updateWeatherView(new YahooWeather(kept));
        }
        requestWeather();
    }

    /** Asks for the weather at the phone's last known place ("latitude,longitude") in the phone's language. */
    private void requestWeather() {
        // Without coarse location permission, no request is made and the menu keeps whatever it
        // already shows.
        if (!PermissionManager.checkPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Tries the enabled providers in the order returned and uses the first with a last known
        // fix. If none has a fix, nothing is requested.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                YahooWeatherHelper.getInstance().requestYahooWeather(location.getLatitude() + "," + location.getLongitude(),
                        getResources().getConfiguration().locale.getLanguage());
                return;
            }
        }
    }

    /** No band bound: bind one; otherwise connect the bound band again. */
    private void reconnect() {
        if (AppUtil.haveBindDevice()) {
            // A bound band is reconnected by re-registering the Bluetooth manager's service.
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).redoRegiresterService();
        } else {
            startActivity(EnsureDeviceNearbyActivity.class);
        }
    }

    private void showCards() {
        cardSportView.setVisibility(AppCardConfig.getCardSportShow() ? View.VISIBLE : View.GONE);
        cardHeartRateView.setVisibility(AppCardConfig.getCardHeartShow() ? View.VISIBLE : View.GONE);
        adView.setVisibility(AppCardConfig.getCardAdsShow() ? View.VISIBLE : View.GONE);
        cardSleepView.setVisibility(AppCardConfig.getCardSleepShow() ? View.VISIBLE : View.GONE);
    }

    /** Today's totals as last read from the band, against the goals. */
    private void showData() {
        LocalUserGoal goal = GoalConfig.getLocalUserGoal();
        // Reads the stored totals for the logged-in account. With no record, every figure is 0, so
        // the ring and cards show empty.
        DeviceStatusInfo today = DeviceStatusInfo.findByAccountId(AccountConfig.getUserLoginName());
        int step = today == null ? 0 : today.getStep();
        int calories = today == null ? 0 : today.getCalories();
        int distance = today == null ? 0 : today.getDistance();
        int sportTime = today == null ? 0 : today.getSportTime();
        int sleepTime = today == null ? 0 : today.getSleepTime();
        int heartRate = today == null ? 0 : today.getHeartRate();

        colorArcProgressBarStep.setMaxValues(goal.getGoals_step());
        colorArcProgressBarStep.setCurrentValues(step);
        tvStepGoal.setText(getString(R.string.step_goal, goal.getGoals_step()));
        // The percentage uses integer division: 7500 steps against 10000 gives 75, and 12000 gives
        // 120. A goal of 0 shows 0 instead of dividing by zero.
        tvGoalValue.setText(getString(R.string.goal_value, goal.getGoals_step() > 0 ? step * 100 / goal.getGoals_step() : 0));

        // calories come in cal, the goal in kcal
        cardSportView.setCalItemValue(UnitTool.getKaToKKaShowString(calories))
                .setDisItemValue(distance)
                .setTimeItemValue(sportTime)
                .setCalProgressValue(calories, goal.getGoals_calories() * 1000)
                .setDisProgressValue(distance, goal.getGoals_distance())
                .setTimeProgressValue(sportTime, goal.getGoals_activeMinutes());
        // The age is set only when account info is stored; otherwise the card is left with
        // whatever age it had.
        UserInfoBean userInfo = AccountConfig.getUserInfoBean();
        if (userInfo != null) {
            cardHeartRateView.setAge(userInfo.getAge());
        }
        cardHeartRateView.setTvValue(heartRate);
        // the sleep goal is in hours
        cardSleepView.setTvSleepTime(sleepTime)
                .setTvSleepGoal(goal.getGoals_sleep() * 60)
                .setProgress(sleepTime, goal.getGoals_sleep() * 60);
    }

    /** The tips bar (no network, no band bound, band not connected) and the band's battery. */
    private void showTips() {
        // Connected requires bound, so a live link is still shown as disconnected when no band is
        // bound for this user id.
        boolean bound = UserBindDevice.haveBindDevice(AccountConfig.getUserId());
        boolean connected = bound && AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).isDeviceConnected();
        // Each of the three tips is shown or hidden on its own, so several can appear at once, for
        // example both no network and no band bound.
        if (NetworkUtil.isNetworkConnected(this)) {
            ActivityTopShowUtils.dismissNetworkErrorView(activityTopView);
        } else {
            ActivityTopShowUtils.showNetworkErrorView(activityTopView);
        }
        if (connected) {
            ActivityTopShowUtils.dismissDeviceDisconnectedErrorView(activityTopView);
        } else {
            ActivityTopShowUtils.showDeviceDisconnectedErrorView(activityTopView);
        }
        if (bound) {
            ActivityTopShowUtils.dismissUnbindDeviceView(activityTopView);
        } else {
            ActivityTopShowUtils.showUnbindDeviceView(activityTopView);
        }
        int power = GlobalVarManager.getInstance().getBatteryPower();
        // The battery row appears only when connected with a level above 0. The text and icon are
        // still updated while the row is hidden.
        llDevicePower.setVisibility(connected && power > 0 ? View.VISIBLE : View.GONE);
        tvDevicePower.setText(power + "%");
        ivDevicePower.setImageResource(DeviceStatusUtils.getDevicePowerLevelDrawable2(power));
        reSildeMenuHelper.updateDeviceConnectInfo(connected);
        // Night mode counts as on whenever the stored light value is at or below NIGHT_MODE_ON.
        reSildeMenuHelper.updateSleepMode(DeviceSettingConfig.getDeviceLight() <= NightModeSettingActivity.NIGHT_MODE_ON);
        tvMainBarTitle.setText(AppUtil.getShowName());
    }

    /** Syncs with the band (SyncDataService answers with 1002, 1003 or 1001); without a connected band there is nothing to sync. */
    private void syncBand() {
        // Without a bound and connected band, the spinner closes at once and the tips are redrawn
        // to show why.
        if (!AppUtil.haveBindDevice() || !AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).isDeviceConnected()) {
            pullToRefreshScrollView.onRefreshComplete();
            showTips();
            return;
        }
        // The spinner keeps turning until one of the answer events reaches doEventBusMessageAsync.
        SyncDataService.sendBroadcast(SyncDataService.ACTION_DEVICE_SYNC_NOW);
    }
}
