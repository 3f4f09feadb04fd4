/*
 * Base screen for the sport, sleep and heart-rate chart activities: it builds the shared layout,
 * tracks the shown period (dateNow plus timeType) and turns day/week/month navigation into a
 * start–end range passed to the overridable requestData. onCreate runs initView then init, which
 * registers the upload-finish receiver and sets dateNow to the current time without loading
 * anything. On each resume with Bluetooth on and a bound device, it asks the device for its data.
 * A successful sync (event 1015) tells SyncDataService to upload, and the upload-finish broadcast
 * reloads the current period. The subclass type decides which sync and upload actions are
 * broadcast.
 */
package cn.selnorex.l38t.activity.new_draw.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.draw.DayWeekMonthView;
import cn.selnorex.l38t.UI.show.EmptyView;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.activity.device.HeartRateSettingActivity;
import cn.selnorex.l38t.activity.new_draw.HeartRateChartActivity;
import cn.selnorex.l38t.activity.new_draw.SleepChartActivity;
import cn.selnorex.l38t.activity.new_draw.SportChartActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.GoalConfig;
import cn.selnorex.l38t.config.bean.LocalUserGoal;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.eventbus.GlobalEvent;
import cn.selnorex.l38t.eventbus.base.EventBusMessage;
import cn.selnorex.l38t.model.database.DeviceStatusInfo;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;
import cn.selnorex.l38t.utils.viewUtil.ScreenUtil;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.data.DeviceDisplaySportSleep;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 图表Activity基类
 *
 */

public class BaseChartActivity extends BaseActivity {
    private static final String TAG                   = BaseChartActivity.class.getSimpleName();
    /**
     * The three formatters are shared by every instance; setTvDataValue uses day_formater for day
     * labels, week_formater twice per week label ("MM/dd-MM/dd") and month_formater for month
     * labels.
     */
    protected static final SimpleDateFormat day_formater = new SimpleDateFormat("yyyy-MM-dd");//天格式
    protected static final SimpleDateFormat week_formater = new SimpleDateFormat("MM/dd");//周格式
    protected static final SimpleDateFormat month_formater = new SimpleDateFormat("yyyy/MM");

    /**
     * Anchor date of the period on screen; only init and loadData assign it, and the previous/next
     * buttons step from it.
     */
    protected Date            dateNow        = null;
    /**
     * Never assigned in this class, so subclasses must set it; with any value other than 1, 2 or
     * 3, loadData requests a range whose start and end are both the given date.
     */
    protected int             timeType;//显示数据时间类型:day-天  week-周  month-月  day=1, week=2, month=3
    /**
     * Scratch calendar reused by clickDatePre and clickDateNext, each of which resets it to
     * dateNow before adding a day.
     */
    protected Calendar        cal            = null; // 设置时间，当前时间不用设置
    protected DayWeekMonthView timeView       = null; // 时间控件

    protected ScrollView svMain;//内容布局（外层布局）

    protected EmptyView emptyView;//无数据显示控件
    public HorizontalScrollView hsvDataChart;//包住数据显示布局里面的布局（可以横向滑动）
    private LinearLayout llDataChart;//数据显示布局

    protected LocalUserGoal localUserGoal;// 配置信息

    @BindView(R.id.tv_main_bar_title)
    TextView tvMainBarTitle;

    @BindView(R.id.iv_menu)
    protected ImageView  ivMenu;//返回按钮
    @BindView(R.id.iv_sync)
    protected ImageView ivSync;
    @BindView(R.id.rl_sync)
    protected RelativeLayout rlSync;

    private LinearLayout llBottom;

    /**
     * Registered in init and unregistered in onDestroy, so it lives for the activity's whole
     * created lifetime.
     */
    private BroadcastReceiver uploadDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && !TextUtils.isEmpty(intent.getAction())) {
                String action = intent.getAction();
                AppLogger.d(TAG, "接收到广播通知:"+intent.getAction());
                // When the server upload finishes, the period currently shown is reloaded.
                if(action.equals(SyncDataService.ACTION_UPLOAD_HTTP_DATA_FINISH)) {//数据上传完成
                    loadData(dateNow);
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views with findViewById.
        setContentView(R.layout.activity_base_chart_activity);
        initView();
        // init comes after initView; it only prepares state and the receiver and does not call
        // loadData.
        init();
    }

    public void initView() {
        // The parent's title bar is hidden, which is why setTitle is redirected to tvMainBarTitle.
        rlBar.setVisibility(View.GONE);//不显示父类标题
        rlSync.setVisibility(View.GONE);
        ivMenu.setImageResource(R.mipmap.back_button);//设置返回按钮
        svMain = (ScrollView) findViewById(R.id.sv_main);
        timeView = (DayWeekMonthView) findViewById(R.id.time_view);
        emptyView = new EmptyView(this);

        llDataChart = (LinearLayout) findViewById(R.id.ll_dataChart);

        hsvDataChart = (HorizontalScrollView) findViewById(R.id.hsv_dataChart);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // Arrow clicks and tab selections on the time control reach this activity only through
        // this listener.
        timeView.setSelectedListener(dayWeekMonthViewSelectedListener);

        // Starts at screen width, the week/day size; subclasses call setDataChartLayout again when
        // switching to month.
        setDataChartLayout(2);//按周初始化数据显示布局宽度

    }

    /**
     * rl_sync opens a settings screen only for HeartRateChartActivity; the sleep and sport
     * branches do nothing, and rlSync starts hidden in initView.
     */
    @OnClick({R.id.rl_menu, R.id.rl_sync})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_menu:
                onBackPressed();
                break;
            case R.id.rl_sync:{
                if(this instanceof HeartRateChartActivity) {
                    startActivity(HeartRateSettingActivity.class);
                }else if(this instanceof SleepChartActivity){
                }else if(this instanceof SportChartActivity){
                }
                break;
            }

            default:
                break;
        }
    }


    @Override
    public void setTitle(CharSequence title) {
        tvMainBarTitle.setText(title);
    }

    public void init() {
        registerReceiver();
        // Goal settings are read once at creation and kept in localUserGoal for subclasses.
        localUserGoal = GoalConfig.getLocalUserGoal();
        cal = Calendar.getInstance();
        cal.setTime(new Date());
        dateNow = cal.getTime();
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SyncDataService.ACTION_UPLOAD_HTTP_DATA_FINISH);
        registerReceiver(uploadDataReceiver, intentFilter);
    }

    /**
     * Left/center/right selections go to the overridable hooks below, the arrows go to
     * clickDatePre/clickDateNext, and onDayClick is ignored.
     */
    private DayWeekMonthView.DayWeekMonthViewSelectedListener dayWeekMonthViewSelectedListener = new DayWeekMonthView.DayWeekMonthViewSelectedListener() {
        @Override
        public void onLeftSelected() {
            onDayWeekMonthViewLeftSelected();
        }

        @Override
        public void onCenterSelected() {
            onDayWeekMonthViewCenterSelected();
        }

        @Override
        public void onRightSelected() {
            onDayWeekMonthViewRightSelected();
        }

        @Override
        public void onDayPreClick() {
            clickDatePre();
        }

        @Override
        public void onDayNextClick() {
            clickDateNext();
        }

        @Override
        public void onDayClick() {

        }
    };

    /**
     * Empty hooks; subclasses override them to react to a tab being chosen, typically by changing
     * timeType.
     */
    protected void onDayWeekMonthViewLeftSelected() {

    }

    protected void onDayWeekMonthViewCenterSelected() {

    }

    protected void onDayWeekMonthViewRightSelected() {

    }


    /**
     * 点击时间日前一天/周/月按钮处理
     */
    private void clickDatePre() {
        Date date = null; // 时间
        cal.setTime(dateNow);
        switch (timeType) {
            case 1: // 天
                cal.add(Calendar.DATE, -1);
                date = cal.getTime();
                break;
            case 2: // 周
                date = DateDrawTool.getCurrentDateLastWeekBeginDate(dateNow);
                break;
            case 3: // 月
                date = DateDrawTool.getCurrentDateLastMonthBeginDate(dateNow);
                break;
        }
        loadData(date);
    }


    /**
     * 点击时间日后一天/周/月按钮处理
     */
    private void clickDateNext() {
        // Same stepping as clickDatePre but forward; e.g. in day mode a dateNow at noon today
        // gives noon tomorrow, which is later than now, so only the toast appears.
        Date date = null; // 时间
        cal.setTime(dateNow);
        switch (timeType) {
            case 1: // 天
                cal.add(Calendar.DATE, 1);
                date = cal.getTime();
                break;
            case 2: // 周
                date = DateDrawTool.getCurrentDateNextWeekBeginDate(dateNow);
                break;
            case 3: // 月
                date = DateDrawTool.getCurrentDateNextMonthBeginDate(dateNow);
                break;
        }
        // Forward stepping stops at the present: a target after the current time only shows a
        // toast and leaves dateNow unchanged. Backward stepping has no such limit.
        if (date.getTime() > DateDrawTool.getNowDate().getTime()) {
            showToast(getString(R.string.no_more_data));
        } else {
            loadData(date);
        }
    }


    /**
     * 通过时间跟时间类型更新选择的时间（天：yyyy-MM-dd，周：MM/dd-MM/dd，月：yyyy/MM）
     * @param date 时间
     */
    private void setTvDataValue(final Date date) {
        // The label is posted to the UI thread, so setTvDataValue works whichever thread calls
        // loadData.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String startTime;
                switch (timeType) {
                    case 1: // 天
                        timeView.setTvDay(day_formater.format(date));
                        break;
                    case 2: // 周
                        //计算本周日期
                        startTime = week_formater.format(DateDrawTool.getNowSunday(date));
                        String endTime = week_formater.format(DateDrawTool.getNowSaturday(date));
                        timeView.setTvDay(startTime + "-" + endTime);
                        break;
                    case 3: // 月
                        timeView.setTvDay(month_formater.format(date));
                        break;
                }
            }
        });


    }

    /**
     * 加载数据
     * @param now 当前时间
     */
    protected void loadData(Date now) {
        // The label and dateNow are updated before the range is computed, so the next arrow click
        // steps from this date even if requestData later fails.
        setTvDataValue(now);//设置时间
        dateNow = now;
        Date startTime = now;//开始时间
        Date endTime = now;//结束时间
        switch(timeType) {
            case 2: //周
                // Week mode covers Sunday through Saturday around now; month mode covers the
                // month's first to last day; day mode keeps start and end equal to now.
                startTime = DateDrawTool.getNowSunday(now);
                endTime = DateDrawTool.getNowSaturday(now);
                break;
            case 3: //月
                startTime = DateDrawTool.getCurrentDateMonthBeginDate(now);
                endTime = DateDrawTool.getCurrentDateMonthEndDate(now);
                break;
        }
        // requestData is empty here; each subclass fetches and draws its data for the range.
        requestData(now, startTime, endTime, timeType);
    }

    /**
     * 更新数据
     * @param now 当前时间
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param timeType 时间类型：天:1  周:2  月:3
     */
    protected void requestData(Date now, Date startTime, Date endTime, int timeType) {

    }

    /**
     * 添加数据视图
     * @param view　视图
     */
    protected void addDataChartView(View view) {
        // Any previous chart is removed first, so llDataChart holds only one child; the null check
        // covers calls made before initView.
        if(llDataChart != null) {
            llDataChart.removeAllViews();
            llDataChart.addView(view);
        }
    }

    /**
     * 显示无数据布局
     */
    protected void showEmptyView() {
        if(llDataChart != null) {
            llDataChart.removeAllViews();
            // The single emptyView instance is re-added each time, which works because
            // removeAllViews detaches it first.
            llDataChart.addView(emptyView);
        }
    }

    /**
     * 设置数据显示布局
     * @param timeType 时间类型     天：1 周：2 月：3
     */
    protected void setDataChartLayout(int timeType) {
        // The cast requires llDataChart's LayoutParams to be LinearLayout.LayoutParams, or a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) llDataChart.getLayoutParams();
        switch(timeType) {
            case 1://天
            case 2://周
                linearLayoutParams.width = ScreenUtil.getScreenWidth(this);
                break;
            case 3://月
                // Month mode doubles the width with a left shift (a 1080-pixel screen gives 2160),
                // and hsvDataChart scrolls across it horizontally; values other than 1–3 leave the
                // width unchanged.
                linearLayoutParams.width = ScreenUtil.getScreenWidth(this) << 1;
                break;
        }
        llDataChart.setLayoutParams(linearLayoutParams);
    }

    /**
     * 设置底部布局
     */
    protected void addBottomView(View view) {
        if(llBottom != null) {
            llBottom.removeAllViews();
            // llBottom's own LayoutParams object is passed on to the added child.
            ViewGroup.LayoutParams layoutParams = llBottom.getLayoutParams();
            // The added view fills the bottom row's width.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llBottom.addView(view, layoutParams);
        }
    }


    protected void updateDataNow(){
        // The dialog opened here is closed by onFail or by the 1001, 1015 and 1023 event cases;
        // onSuccess itself does not close it.
        showDeviceSettingDialog(120);//显示同步弹窗
        DeviceDisplaySportSleep deviceDisplaySportSleep = new DeviceDisplaySportSleep(new BaseCommand.CommandResultCallback() {
            @Override
            public void onSuccess(BaseCommand baseCommand) {
                // On success the device status is saved locally and event 1002 is posted before
                // the subclass-specific "get data now" broadcast is sent to SyncDataService.
                DeviceStatusInfo.saveAndGetDeviceStatusInfoLocal(GlobalVarManager.getInstance());//更新设备信息到本地数据库
                EventBus.getDefault().post(new GlobalEvent(1, 1002, "刷新界面数据", null));
                //服务器同步实时数据
                if(BaseChartActivity.this instanceof SportChartActivity)
                    SyncDataService.sendBroadcast(SyncDataService.ACTION_GET_DEVICE_SPORT_DATA_NOW);
                else if(BaseChartActivity.this instanceof SleepChartActivity) SyncDataService.sendBroadcast(SyncDataService.ACTION_GET_DEVICE_SLEEP_DATA_NOW);
                else if(BaseChartActivity.this instanceof HeartRateChartActivity) SyncDataService.sendBroadcast(SyncDataService.ACTION_GET_DEVICE_HEART_DATA_NOW);
            }
            @Override
            public void onFail(BaseCommand baseCommand) {
                dimissDialog();
                dismissLoadingDialog();
                showToast(getString(R.string.sync_data_fail));
            }
        });
        // The command goes through the manager singleton built from the application context, so it
        // does not hold the activity's context.
        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(deviceDisplaySportSleep);
    }
    /**
     * Event消息处理
     * @param eventBusMessage Event消息
     */
    @Override
    public void doEventBusMessageAsync(EventBusMessage eventBusMessage) {
        // The parent class handles the message first; the codes below add this screen's dialog
        // handling and upload step.
        super.doEventBusMessageAsync(eventBusMessage);
        switch (eventBusMessage.getCode()) {
            case 1001:
                Log.d(TAG, "收到同步消息,同步失败");
                dimissDialog();
                dismissLoadingDialog();
                break;
            case 1015:
                // syncBandDataSuccess runs before the upload broadcast, so an override that skips
                // super leaves the dialogs open.
                syncBandDataSuccess();

                //同步数据成功立即发送广播到service开始上传到服务器
                if(this instanceof SportChartActivity)
                    SyncDataService.sendBroadcast(SyncDataService.ACTION_UPLOAD_SPORT_DATA_NOW);
                else if(this instanceof SleepChartActivity) SyncDataService.sendBroadcast(SyncDataService.ACTION_UPLOAD_SLEEP_DATA_NOW);
                else if(this instanceof HeartRateChartActivity) SyncDataService.sendBroadcast(SyncDataService.ACTION_UPLOAD_HEART_DATA_NOW);
                break;
            case 1022:
                Log.d(TAG, "收到显示弹窗加载中消息");
                showBigLoadingProgress(getString(R.string.loading));//显示正在加载的环形进度
                break;
            case 1023:
                Log.d(TAG, "收到隐藏弹窗加载中消息");
                dimissDialog();//隐藏设备连接时弹框
                dismissLoadingDialog();//隐藏正在加载的环形进度
                break;
        }
    }

    /**
     * Overridable success hook; overrides should call super to keep the loading dialogs closed.
     */
    protected void syncBandDataSuccess(){
        dimissDialog();
        dismissLoadingDialog();
        AppLogger.d(TAG, "同步手环数据成功");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both Bluetooth and a bound device are required; every resume that passes the check sends
        // a new device command and opens the sync dialog.
        if(AppUtil.checkBluetooth(this) && AppUtil.haveBindDevice()){
            updateDataNow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made in init during onCreate.
        unregisterReceiver(uploadDataReceiver);
    }
}
