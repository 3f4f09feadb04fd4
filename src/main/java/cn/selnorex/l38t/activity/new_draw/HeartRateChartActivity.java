/*
 * Shows one day of heart-rate data as a chart, max/avg/min summaries and a list sorted newest
 * first, on top of the BaseChartActivity layout. init creates HeartRateDataHelper with a response
 * callback, sets timeType to 1 and calls loadData. requestData and syncBandDataSuccess ask the
 * helper for local data, and requestData also requests network data when connected. Each
 * successful response is moved to the UI thread and handed to showViews, which feeds the chart,
 * recomputes the summaries and refills the list; onDestroy releases the helper.
 */
package cn.selnorex.l38t.activity.new_draw;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.cardview.base.CardTopView;
import cn.selnorex.l38t.UI.draw.TextViewWithUnit;
import cn.selnorex.l38t.UI.showView.datachart.HeartBeatView;
import cn.selnorex.l38t.activity.new_draw.base.BaseChartActivity;
import cn.selnorex.l38t.adapter.HeartBeatAdapter;
import cn.selnorex.l38t.model.bean.HeartBeatBean;
import cn.selnorex.l38t.model.draw.HeartRateDataHelper;
import cn.selnorex.l38t.utils.viewUtil.ScreenUtil;
import cn.selnorex.netlib.bean.heartRate.HeartBeatData;
import cn.selnorex.netlib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class HeartRateChartActivity extends BaseChartActivity {

    private static final String TAG = HeartRateChartActivity.class.getSimpleName();

    private CardTopView ctvTotal;
    private CardTopView ctvInfo;

    private TextViewWithUnit tvwuMax;
    private TextViewWithUnit tvwuAvg;
    private TextViewWithUnit tvwuMin;

    private ListView lvHeartBeat;
    private HeartBeatAdapter adapter;
    private List<HeartBeatBean> beanList;

    private LinearLayout llBottom;
    private LinearLayout llNoData;

    private HeartBeatView heartBeatView;

    private HeartRateDataHelper heartRateDataHelper;

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.actiity_title_heart_rate));
        ivSync.setImageResource(R.mipmap.heart_setting_icon);
        rlSync.setVisibility(View.VISIBLE);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_heart_chart, null);

        addBottomView(view);

        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);

        ctvTotal = (CardTopView) llBottom.findViewById(R.id.ctv_total);
        ctvInfo = (CardTopView) llBottom.findViewById(R.id.ctv_info);

        tvwuMax = (TextViewWithUnit) llBottom.findViewById(R.id.tvwu_max);
        tvwuAvg = (TextViewWithUnit) llBottom.findViewById(R.id.tvwu_avg);
        tvwuMin = (TextViewWithUnit) llBottom.findViewById(R.id.tvwu_min);

        lvHeartBeat = (ListView) view.findViewById(R.id.lv_heart_beat);

        ctvTotal.setIvIcon(R.mipmap.heart_icon)
                .setTvName(getString(R.string.heart_info))
                .setIvInfoVisibility(false);

        ctvInfo.setIvIcon(R.mipmap.heart)
                .setTvName(getString(R.string.heart_detail))
                .setIvInfoVisibility(false);

        // All three summaries read 0 bpm until the first response arrives.
        tvwuMax.setTvValue("0")
                .setTvUnit(getString(R.string.heart_bpm))
                .setTvValueColor(getResources().getColor(R.color.heart_text_color));

        tvwuAvg.setTvValue("0")
                .setTvUnit(getString(R.string.heart_bpm))
                .setTvValueColor(getResources().getColor(R.color.heart_text_color));

        tvwuMin.setTvValue("0")
                .setTvUnit(getString(R.string.heart_bpm))
                .setTvValueColor(getResources().getColor(R.color.heart_text_color));

        // Restricts the time selector to single days.
        timeView.showDayOnly();

        initChartView();
    }

    private void initChartView() {
        heartBeatView = new HeartBeatView(this);
        heartBeatView.setSelectPointListener(new HeartBeatView.HeartBeatViewSelectPointListener() {

            @Override
            public void onPointSelected(HeartBeatData curBeat) {}
        });

        addDataChartView(heartBeatView);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) heartBeatView.getLayoutParams();
        // setMargins takes pixels, so this is 20 px at the top and right regardless of screen
        // density.
        layoutParams.setMargins(0, 20, 20, 0);
        heartBeatView.setLayoutParams(layoutParams);

        beanList = new ArrayList<>();
        adapter = new HeartBeatAdapter(this, beanList);
        lvHeartBeat.setAdapter(adapter);
    }

    @Override
    protected void syncBandDataSuccess() {
        super.syncBandDataSuccess();
        // After a band sync only local data is reloaded, with no network request, unlike
        // requestData.
        heartRateDataHelper.showLocalDatabase(dateNow, timeType);
    }

    @Override
    protected void requestData(Date now, Date startTime, Date endTime, int timeType) {
        super.requestData(now, startTime, endTime, timeType);

        // Local data is requested first so the screen can fill without waiting on the network; a
        // network request follows only when connected.
        heartRateDataHelper.showLocalDatabase(dateNow, timeType);
        if (NetworkUtil.isNetworkConnected(this)) {
            heartRateDataHelper.requestData(now);
        }
    }

    @Override
    public void init() {
        super.init();
        heartRateDataHelper = new HeartRateDataHelper();
        heartRateDataHelper.setResponse(new HeartRateDataHelper.HeartDataResponse() {

            @Override
            public void onSuccessed(final LinkedHashMap<Integer, HeartBeatData> values) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showViews(values);
                    }
                });
            }

            @Override
            public void onFailed(int code) {
            }
        });
        timeType = 1;
        loadData(dateNow);
    }

    /**
     * Walks the map in its insertion order, building one list row per entry from its getHeartAvg
     * value and tracking max, min and an integer average. For example, values 60, 80 and 75 give
     * max 80, min 60, total 215 and avg 71 after integer division.
     */
    private void showViews(LinkedHashMap<Integer, HeartBeatData> values) {
        try {
            HeartBeatData firstBeat = null;
            // min starts at 200 so any lower reading replaces it. When the map is empty, firstBeat
            // stays null and all three summaries are set to 0 instead.
            int max = 0, min = 200, avg = 0, total = 0, value;

            List<HeartBeatBean> beatBeanList = new ArrayList<>();
            for (Integer index : values.keySet()) {
                HeartBeatData heartBeatData = values.get(index);
                value = heartBeatData.getHeartAvg();

                String time = heartRateDataHelper.getIndexTime(heartBeatData);
                long timeStamp = heartRateDataHelper.getTimeStamp(heartBeatData);

                HeartBeatBean heartBeatBean = new HeartBeatBean(timeStamp,time, value);
                beatBeanList.add(heartBeatBean);

                // firstBeat only serves as a flag that the map had at least one entry, which the
                // summary block below checks.
                if (firstBeat == null) {
                    firstBeat = heartBeatData;
                }

                if (value >= max) max = value;
                if (value <= min) min = value;

                total += value;
            }

            // If every reading is 0, total stays 0 and the average is left at 0.
            if (total > 0 && values.size() > 0) {
                avg = (total / values.size());
            }

            heartBeatView.setHeartRateDatas(values);

            if (firstBeat != null) {
                tvwuMax.setTvValue(max + "");
                tvwuAvg.setTvValue(avg + "");
                tvwuMin.setTvValue(min + "");
            } else {
                tvwuMax.setTvValue("0");
                tvwuAvg.setTvValue("0");
                tvwuMin.setTvValue("0");
            }

            // 排序，按照时间倒序排放
            Collections.sort(beatBeanList, new Comparator<HeartBeatBean>(){

                @Override
                public int compare(HeartBeatBean lhs, HeartBeatBean rhs) {
                    return (int) (rhs.getTimeStamp() - lhs.getTimeStamp());
                }
            });

            setLvHeartBeat(beatBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills beanList in place, the same list the adapter was created with, and then notifies the
     * adapter. An empty or null input switches the screen to the no-data view.
     */
    public void setLvHeartBeat(List<HeartBeatBean> list) {
        if (beanList != null) beanList.clear();
        if (list != null) beanList.addAll(list);
        if (beanList.size() > 0) {
            llNoData.setVisibility(View.GONE);
            lvHeartBeat.setVisibility(View.VISIBLE);
        } else {
            lvHeartBeat.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);

            // The no-data view is stretched to the full screen width whenever it is shown.
            ViewGroup.LayoutParams layoutParams = llNoData.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(this);
            llNoData.setLayoutParams(layoutParams);
        }
        adapter.notifyDataSetChanged();
        // Scrolls the outer scroll view back to the top after each refill.
        svMain.smoothScrollTo(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (heartRateDataHelper != null) {
            heartRateDataHelper.onDestory();
        }
    }

}
