/*
 * Hosts six chart fragments (steps, calories, sleep, distance, sport time and heart beat) in a
 * pager whose touch listener consumes every event. Because of that, the page is set in code,
 * starting from the "position" extra of the launching intent. Selecting a page updates the bar
 * title, marks that fragment selected and sets the right-hand icon. Tapping that icon opens a
 * day/week/month popup on the first five pages and the heart rate settings screen on the sixth. A
 * choice in the popup is passed to the current fragment through BaseDataChartFragment.setTimeType.
 */
package cn.selnorex.l38t.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.showView.NoScrollViewPager;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.activity.setting.HeartRateSettingActivity;
import cn.selnorex.l38t.adapter.FragmentAdapter;
import cn.selnorex.l38t.fragment.base.BaseDataChartFragment;
import cn.selnorex.l38t.fragment.datachart.CaloriesShowFragment;
import cn.selnorex.l38t.fragment.datachart.DistanceShowFragment;
import cn.selnorex.l38t.fragment.datachart.HeartBeatFragment;
import cn.selnorex.l38t.fragment.datachart.MoodShowFragment;
import cn.selnorex.l38t.fragment.datachart.SleepTimeShowFragment;
import cn.selnorex.l38t.fragment.datachart.SportStepShowFragment;
import cn.selnorex.l38t.fragment.datachart.SportTimeShowFragment;
import cn.selnorex.l38t.fragment.datachart.TiredShowFragment;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.l38t.utils.viewUtil.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DataChartActivity extends BaseActivity {

    //活动统计
    private SportStepShowFragment sportStepShowFragment;
    //热量统计
    private CaloriesShowFragment caloriesShowFragment;
    //睡眠统计
    private SleepTimeShowFragment sleepTimeShowFragment;
    //距离统计
    private DistanceShowFragment distanceShowFragment;
    //运动时间统计
    private SportTimeShowFragment sportTimeShowFragment;
    //心跳
    private HeartBeatFragment heartBeatFragment;
    //心情统计
    private MoodShowFragment moodShowFragment;
    //疲劳统计
    private TiredShowFragment tiredShowFragment;

    @BindView(R.id.tv_main_bar_title)
    TextView tvMainBarTitle;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_sync)
    ImageView ivSync;
    @BindView(R.id.nsvp_main)
    NoScrollViewPager nsvpMain;


    private FragmentAdapter dataChartAdapter;
    /**
     * The order of this list fixes the page indexes 0 to 5, which selectFragment and onClick
     * depend on.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * This is the index of the selected page, first taken from the intent and then updated by
     * selectFragment. onClick reads it to choose between the popup and the settings screen.
     */
    private int nowPosition = 0;

    /**
     * The popup is built once in initView and reused; its content view is edited before each show.
     */
    private PopupWindow timeTypePopwin;
    private View timeTypeRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_chart);
        // initView runs first, so the popup and the touch blocking are in place before init fills
        // the pager and selects a page.
        initView();
        init();
    }

    private void init() {
        // When the extra is absent, the activity starts on the steps page.
        nowPosition = getIntent().getIntExtra("position",0);
        sportStepShowFragment = new SportStepShowFragment();
        caloriesShowFragment = new CaloriesShowFragment();
        sleepTimeShowFragment = new SleepTimeShowFragment();
        distanceShowFragment = new DistanceShowFragment();
        sportTimeShowFragment = new SportTimeShowFragment();
        heartBeatFragment = new HeartBeatFragment();

        fragmentList.add(sportStepShowFragment);
        fragmentList.add(caloriesShowFragment);
        fragmentList.add(sleepTimeShowFragment);
        fragmentList.add(distanceShowFragment);
        fragmentList.add(sportTimeShowFragment);
        fragmentList.add(heartBeatFragment);
        // A limit of 6 covers the largest possible distance between the six pages, so every
        // fragment is kept alive and the fields above always refer to live instances.
        nsvpMain.setOffscreenPageLimit(6);
        dataChartAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        nsvpMain.setAdapter(dataChartAdapter);
        nsvpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any open popup is closed first, because its marks belong to the previous page's
                // time type.
                disMissTimeDialog();
                selectFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager fires onPageSelected only when the item actually changes, so for position 0
        // the listener would never run. The direct call below makes sure selection happens; for
        // other positions the same settings are simply applied twice.
        nsvpMain.setCurrentItem(nowPosition, true);
        selectFragment(nowPosition);
    }

    /**
     * For example, position 5 sets the heart beat title and the settings icon, and after that a
     * tap on the right-hand button opens HeartRateSettingActivity instead of the popup.
     */
    private void selectFragment(int position) {
        nowPosition = position;
        AppLogger.d(TAG, "nowPosition=" + nowPosition);
        if (position == 0) {
            setTitle(getString(R.string.step_desc));
            sportStepShowFragment.setSelected(true);
            sportStepShowFragment.setSelected();
            ivSync.setVisibility(View.VISIBLE);
            ivSync.setImageResource(R.mipmap.ic_date);

        } else if (position == 1) {
            setTitle(getString(R.string.calories_desc));
            caloriesShowFragment.setSelected(true);
            caloriesShowFragment.setSelected();
            ivSync.setVisibility(View.VISIBLE);
            ivSync.setImageResource(R.mipmap.ic_date);

        } else if (position == 2) {
            setTitle(getString(R.string.sleep_desc));
            sleepTimeShowFragment.setSelected(true);
            sleepTimeShowFragment.setSelected();
            ivSync.setVisibility(View.VISIBLE);
            ivSync.setImageResource(R.mipmap.ic_date);

        } else if (position == 3) {
            setTitle(getString(R.string.distance_desc));
            distanceShowFragment.setSelected(true);
            distanceShowFragment.setSelected();
            ivSync.setVisibility(View.VISIBLE);
            ivSync.setImageResource(R.mipmap.ic_date);

        } else if (position == 4) {
            setTitle(getString(R.string.activity_desc));
            sportTimeShowFragment.setSelected(true);
            sportTimeShowFragment.setSelected();
            ivSync.setVisibility(View.VISIBLE);
            ivSync.setImageResource(R.mipmap.ic_date);
        } else if (position == 5) {
            setTitle(getString(R.string.heatrbeat));
            heartBeatFragment.setSelected(true);
            heartBeatFragment.setSelected();
            ivSync.setVisibility(View.VISIBLE);
            ivSync.setImageResource(R.mipmap.ic_setting);
        } else if (position == 6) {
            setTitle(getString(R.string.mood));
            moodShowFragment.setSelected(true);
            moodShowFragment.setSelected();
            ivSync.setVisibility(View.GONE);
        } else if (position == 7) {
            setTitle(getString(R.string.tired));
            tiredShowFragment.setSelected(true);
            tiredShowFragment.setSelected();
            ivSync.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Activity.setTitle, so every title goes to the custom bar text view instead of
        // the window title.
        tvMainBarTitle.setText("" + title.toString());
    }

    private void initView() {
        rlBar.setVisibility(View.GONE);
        ivMenu.setImageResource(R.mipmap.button_back);
        ivSync.setImageResource(R.mipmap.ic_date);
        initTimeDialog();
        // Returning true consumes every touch event, so the user cannot swipe between pages.
        nsvpMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initTimeDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        timeTypeRootView = inflater.inflate(R.layout.layout_date_type_choose, null);
        // The popup is a fixed 110 dp wide, converted to pixels, and as tall as its content.
        timeTypePopwin = new PopupWindow(timeTypeRootView, (int) ScreenUtil.dip2px(this, 110), ViewGroup.LayoutParams.WRAP_CONTENT);

        // All three options start visible; showTimeDialog later hides the day option on every page
        // except sleep.
        timeTypeRootView.findViewById(R.id.datamenu_day).setVisibility(View.VISIBLE);
        timeTypeRootView.findViewById(R.id.datamenu_week).setVisibility(View.VISIBLE);
        timeTypeRootView.findViewById(R.id.datamenu_month).setVisibility(View.VISIBLE);

        timeTypeRootView.findViewById(R.id.datamenu_day).setOnClickListener(timeTypeClickListenter);
        timeTypeRootView.findViewById(R.id.datamenu_week).setOnClickListener(timeTypeClickListenter);
        timeTypeRootView.findViewById(R.id.datamenu_month).setOnClickListener(timeTypeClickListenter);

        timeTypePopwin.setOutsideTouchable(true);

    }

    private void showTimeDialog() {
        // If the popup is already showing, a repeated tap returns early and does not reshow or
        // reconfigure it.
        if (null != timeTypePopwin && timeTypePopwin.isShowing()) {
            return;
        }
        int position = nsvpMain.getCurrentItem();
        Fragment fragment = fragmentList.get(position);
        if (fragment != null) {
            // The cast requires every fragment in fragmentList to extend BaseDataChartFragment.
            int timeType = ((BaseDataChartFragment) fragment).getCurrentTimeType();
            // The day option is offered only on the sleep page; the other pages get only week and
            // month.
            if(fragment instanceof SleepTimeShowFragment) {
                timeTypeRootView.findViewById(R.id.datamenu_day).setVisibility(View.VISIBLE);
            }else{
                timeTypeRootView.findViewById(R.id.datamenu_day).setVisibility(View.GONE);
            }
            // 1 = 日, 2 = 周, 3 = 月
            switch (timeType) {
                case 1: {
                    timeTypeRootView.findViewById(R.id.iv_datamenu_day).setVisibility(View.VISIBLE);
                    timeTypeRootView.findViewById(R.id.iv_datamenu_week).setVisibility(View.INVISIBLE);
                    timeTypeRootView.findViewById(R.id.iv_datamenu_month).setVisibility(View.INVISIBLE);
                }
                break;
                case 2: {
                    timeTypeRootView.findViewById(R.id.iv_datamenu_day).setVisibility(View.INVISIBLE);
                    timeTypeRootView.findViewById(R.id.iv_datamenu_week).setVisibility(View.VISIBLE);
                    timeTypeRootView.findViewById(R.id.iv_datamenu_month).setVisibility(View.INVISIBLE);

                }
                break;
                case 3: {
                    timeTypeRootView.findViewById(R.id.iv_datamenu_day).setVisibility(View.INVISIBLE);
                    timeTypeRootView.findViewById(R.id.iv_datamenu_week).setVisibility(View.INVISIBLE);
                    timeTypeRootView.findViewById(R.id.iv_datamenu_month).setVisibility(View.VISIBLE);

                }
                break;
            }
            // The popup drops down below the right-hand icon.
            timeTypePopwin.showAsDropDown(ivSync);
        }
    }

    public void disMissTimeDialog() {
        if (timeTypePopwin != null && timeTypePopwin.isShowing()) {
            timeTypePopwin.dismiss();
        }
    }

    @OnClick({R.id.rl_menu, R.id.rl_sync})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_menu:
                onBackPressed();
                break;
            case R.id.rl_sync:
                // Positions 0 to 4 are the chart pages with a time range; any higher position
                // opens the settings screen.
                if (nowPosition <= 4) {
                    showTimeDialog();
                }else{
                    startActivity(HeartRateSettingActivity.class);
                }
                break;
        }
    }

    /**
     * The current page is read at click time, and setTimeType is called only when the choice
     * differs. For example, on a page showing week (2), tapping month calls setTimeType(3), while
     * tapping week does nothing. The popup is closed after any tap.
     */
    private View.OnClickListener timeTypeClickListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = nsvpMain.getCurrentItem();
            Fragment fragment = fragmentList.get(position);
            if (fragment != null) {
                int timeType = ((BaseDataChartFragment) fragment).getCurrentTimeType();
                switch (v.getId()) {
                    case R.id.datamenu_day:
                        if (timeType != 1) {
                            ((BaseDataChartFragment) fragment).setTimeType(1);
                        }
                        break;
                    case R.id.datamenu_week:
                        if (timeType != 2) {
                            ((BaseDataChartFragment) fragment).setTimeType(2);
                        }
                        break;
                    case R.id.datamenu_month:
                        if (timeType != 3) {
                            ((BaseDataChartFragment) fragment).setTimeType(3);
                        }
                        break;
                }
            }
            disMissTimeDialog();
        }
    };

}
