/*
 * Shows one chart fragment in a pager that cannot be swiped, with a header that has a back button
 * and a popup for choosing between day, week and month. onCreate inflates the layout, then
 * initView sets up the header icons and builds the popup, and init gets the fragment from the
 * overridable initFragment and attaches the pager adapter. Tapping rl_sync calls onClickRightMenu,
 * which opens the popup under ivSync and marks the current time type. Choosing an entry passes the
 * new type to the current fragment and closes the popup. The popup handlers and the pager both
 * read fragmentList and timeTypeRootView.
 */
package cn.selnorex.l38t.activity.draw.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import cn.selnorex.l38t.adapter.FragmentAdapter;
import cn.selnorex.l38t.fragment.base.BaseDataChartFragment;
import cn.selnorex.l38t.fragment.base.BaseFragment;
import cn.selnorex.l38t.fragment.datachart.SleepTimeShowFragment;
import cn.selnorex.l38t.fragment.datachart.SportStepShowFragment;
import cn.selnorex.l38t.utils.viewUtil.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图表绘制基类
 */
public class BaseChartActivity extends BaseActivity {

    /**
     * Tag for log output.
     */
    private static final String TAG = BaseChartActivity.class.getSimpleName();
    /**
     * 日期时间类型选择控件
     */
    private View timeTypeRootView;
    /**
     * Built once in initTimeDialog and reused for every show, so its content views keep the
     * visibility set by the last showTimeDialog call.
     */
    private PopupWindow timeTypePopwin;
    //顶部标题
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_sync)
    protected ImageView ivSync;
    //viewpager
    @BindView(R.id.nsvp_main)
    NoScrollViewPager nsvpMain;
    /**
     * Holds exactly the single fragment added in init, so the pager index from getCurrentItem is 0
     * whenever it is read.
     */
    private List<android.support.v4.app.Fragment> fragmentList = new ArrayList<>();
    private FragmentAdapter dataChartAdapter;
    /**
     * Subclasses may assign this before init runs, or in an override of initFragment; whatever it
     * holds is what the pager shows.
     */
    protected BaseFragment showFragment;
    @BindView(R.id.tv_main_bar_title)
    TextView tvMainBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_chart);
        // initView must run before init because it builds the popup whose listener reads
        // fragmentList, and both need the views bound by setContentView.
        initView();
        init();
    }

    /**
     * 子类重写这个方法创建fragment
     */
    protected void initFragment() {
        // Only fills in the default fragment if nothing was assigned, so a subclass that sets
        // showFragment and then calls super keeps its own choice.
        if (showFragment == null) {
            showFragment = new SportStepShowFragment();
        }
    }

    private void initView() {
        // Hides rlBar; the title of this screen goes to tvMainBarTitle through setTitle below.
        rlBar.setVisibility(View.GONE);
        //左面的返回键
        ivMenu.setImageResource(R.mipmap.button_back);
        ivSync.setImageResource(R.mipmap.ic_date);
        initTimeDialog();
        // Returning true consumes every touch on the pager, so pages can only change from code and
        // never by swiping.
        nsvpMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void init() {
        initFragment();//创建fragment
        fragmentList.add(showFragment);
        //数据绘制的Fragment的适配器
        dataChartAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        nsvpMain.setAdapter(dataChartAdapter);
    }

    private void initTimeDialog() {
        /****** 初始化头部时间PopWindow ******/
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        timeTypeRootView = inflate.inflate(R.layout.layout_date_type_choose, null);
        // The popup is 110 dp wide, converted to pixels for this screen, and as tall as its
        // content.
        timeTypePopwin = new PopupWindow(timeTypeRootView, (int) ScreenUtil.dip2px(this, 110), ViewGroup.LayoutParams.WRAP_CONTENT);
        //因为不知道子类的情况，所以把日周月都显示出来
        timeTypeRootView.findViewById(R.id.datamenu_day).setVisibility(View.VISIBLE);
        timeTypeRootView.findViewById(R.id.datamenu_week).setVisibility(View.VISIBLE);
        timeTypeRootView.findViewById(R.id.datamenu_month).setVisibility(View.VISIBLE);
        timeTypeRootView.findViewById(R.id.datamenu_day).setOnClickListener(timeTypeClickListenter);
        timeTypeRootView.findViewById(R.id.datamenu_week).setOnClickListener(timeTypeClickListenter);
        timeTypeRootView.findViewById(R.id.datamenu_month).setOnClickListener(timeTypeClickListenter);
        timeTypePopwin.setOutsideTouchable(true);
    }

    /**
     * 时间类型选择的点击监听
     */
    private View.OnClickListener timeTypeClickListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = nsvpMain.getCurrentItem();
            // The fragment must extend BaseDataChartFragment, or the casts below throw
            // ClassCastException.
            Fragment fragment = fragmentList.get(position);
            if (fragment != null) {
                int timeType = ((BaseDataChartFragment) fragment).getCurrentTimeType();

                // 1日，2周，3月
                switch (v.getId()) {
                    case R.id.datamenu_day:
                        // setTimeType runs only when the choice differs, so tapping the current
                        // type (for example week while the type is 2) changes nothing. The popup
                        // still closes at the end.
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
                    default:
                        break;
                }

            }
            // Runs after every tap, including a null fragment or an unknown id, so any choice
            // closes the popup.
            disMissTimeDialog();
        }
    };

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
                // Goes through the public onClickRightMenu rather than straight to showTimeDialog,
                // so a subclass can override what the right icon does.
                onClickRightMenu(view);
                break;
        }
    }

    protected void showTimeDialog() {

        // Ignored while the popup is already showing, so a repeat call does not reposition or
        // refresh it.
        if (timeTypePopwin == null || !timeTypePopwin.isShowing()) {
            int position = nsvpMain.getCurrentItem();
            Fragment fragment = fragmentList.get(position);
            if (fragment != null) {
                int timeType = ((BaseDataChartFragment) fragment).getCurrentTimeType();
                // Only the sleep fragment offers the day option. For every other fragment the day
                // entry is hidden, leaving week and month.
                if (fragment instanceof SleepTimeShowFragment) {
                    timeTypeRootView.findViewById(R.id.datamenu_day).setVisibility(View.VISIBLE);
                } else {
                    timeTypeRootView.findViewById(R.id.datamenu_day).setVisibility(View.GONE);
                }

                /****** 更新时间Dialog状态图片状态 ******/
                switch (timeType) {
                    // Exactly one check image is made visible, the one matching the fragment's
                    // current type. INVISIBLE keeps each row's space, so the rows do not shift. A
                    // type outside 1 to 3 leaves the images as the previous show left them.
                    case 1:
                        timeTypeRootView.findViewById(R.id.iv_datamenu_day).setVisibility(View.VISIBLE);
                        timeTypeRootView.findViewById(R.id.iv_datamenu_week).setVisibility(View.INVISIBLE);
                        timeTypeRootView.findViewById(R.id.iv_datamenu_month).setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        timeTypeRootView.findViewById(R.id.iv_datamenu_day).setVisibility(View.INVISIBLE);
                        timeTypeRootView.findViewById(R.id.iv_datamenu_week).setVisibility(View.VISIBLE);
                        timeTypeRootView.findViewById(R.id.iv_datamenu_month).setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        timeTypeRootView.findViewById(R.id.iv_datamenu_day).setVisibility(View.INVISIBLE);
                        timeTypeRootView.findViewById(R.id.iv_datamenu_week).setVisibility(View.INVISIBLE);
                        timeTypeRootView.findViewById(R.id.iv_datamenu_month).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

                // Anchored under ivSync, the date icon set in initView.
                timeTypePopwin.showAsDropDown(ivSync);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // title must be non-null because toString is called on it before concatenation.
        tvMainBarTitle.setText("" + title.toString());
    }

    public void onClickRightMenu(View view) {
        showTimeDialog();
    }

}
