/*
 * Fetches one day of heart-rate records for the bound device and shows them as a chart, a
 * max/min/average summary and a newest-first list. loadData refuses dates after the current one;
 * otherwise queryData requests the window from local midnight to 23:59:59. On a success response,
 * praseValues keeps plausible readings in a map keyed by minute of day, and showViews feeds that
 * map to both views. The calendar field is shared by queryData and the per-record time helpers,
 * and each of them resets it with setTime before reading it.
 */
package cn.selnorex.l38t.fragment.datachart;

import android.view.View;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.showView.datachart.HeartBeatBottomView;
import cn.selnorex.l38t.UI.showView.datachart.HeartBeatView;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.fragment.base.BaseShowFragment;
import cn.selnorex.l38t.model.bean.HeartBeatBean;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.netlib.util.DateUtil;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.heartRate.HeartBeat;
import cn.selnorex.netlib.bean.heartRate.HeartBeatData;
import cn.selnorex.netlib.bean.heartRate.HeartBeatObtain;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class HeartBeatFragment extends BaseShowFragment {

    private HeartBeatView heartBeatView;
    private HeartBeatBottomView heartBeatBottomView;

    /**
     * Reused for the query window and for record parsing, so its state after any call is whatever
     * that call last set.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void initView(View fView) {
        super.initView(fView);
        baseFragBottomView.setRlSleepVisibility(false);
        heartBeatView = new HeartBeatView(activity);
        heartBeatBottomView = new HeartBeatBottomView(activity);
        heartBeatView.setSelectPointListener(new HeartBeatView.HeartBeatViewSelectPointListener() {
            @Override
            public void onPointSelected(HeartBeatData curBeat) {
            }
        });

        // The chart goes in the top container and the summary/list view in the bottom one;
        // showViews writes to both fields and relies on them having been created here.
        baseFragBottomView.addToTopView(heartBeatView);
        baseFragBottomView.addToBottomView(heartBeatBottomView);
    }

    public void setSelected() {
        // Calls made before initView has created baseFragBottomView do nothing.
        if (null != baseFragBottomView) {
            baseFragBottomView.setDoOn(5);
        }
    }

    @Override
    protected void loadData(Date date) {
        // A date later than DateDrawTool.getNowDate() only shows a toast, so neither
        // super.loadData nor the request runs.
        if (date.getTime() > DateDrawTool.getNowDate().getTime()) {
            if (activity != null) {
                ((BaseActivity) activity).showToast(getString(R.string.no_more_data));
            }
        } else {
            super.loadData(date);
            queryData(date);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
            setSelected();
        }
    }

    private void showViews(LinkedHashMap<Integer, HeartBeatData> values) {
        HeartBeatData firstBeatData = null;
        try {
            List<HeartBeatBean> heartBeatBeanList = new ArrayList<>();
            // minBeat starts at 200, the highest value praseValues keeps, so any kept reading
            // lowers or equals it.
            int maxbeat = 0, minBeat = 200, sumBeats = 0;
            for (Integer index : values.keySet()) {
                HeartBeatData curBeatData = values.get(index);
                int bpm = curBeatData.getHeartAvg();
                String indexTime = getIndexTime(curBeatData);
                long timestamp = getTimeStamp(curBeatData);
                HeartBeatBean bean = new HeartBeatBean(timestamp, indexTime, bpm);
                heartBeatBeanList.add(bean);
                if (null == firstBeatData) {
                    firstBeatData = curBeatData;
                }
                if (bpm >= maxbeat) {
                    maxbeat = bpm;
                }

                if (bpm <= minBeat) {
                    minBeat = bpm;
                }
                sumBeats += bpm;
            }

            int avgBeat = 0;
            // Integer division truncates: readings 70, 75 and 81 sum to 226, and 226 / 3 gives 75.
            if (sumBeats > 0 && values.size() > 0) {
                avgBeat = sumBeats / values.size();
            }

            heartBeatView.setHeartRateDatas(values);

            // firstBeatData is set only when the map had an entry, so an empty day leaves the
            // summary values on the bottom view unchanged.
            if (null != firstBeatData) {
                heartBeatBottomView.setHeartAvg(avgBeat).setHeartMax(maxbeat).setHeartMin(minBeat);
            }

            // newest entries first
            Collections.sort(heartBeatBeanList, new Comparator<HeartBeatBean>() {
                @Override
                public int compare(HeartBeatBean lhs, HeartBeatBean rhs) {
                    // The millisecond gap is cast to int; for end times within one day it stays
                    // below 86,400,000, well inside int range.
                    return (int) (rhs.getTimeStamp() - lhs.getTimeStamp());
                }
            });

            heartBeatBottomView.setLvHeartBeat(heartBeatBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryData(Date date) {
        if (activity != null) {
            ((BaseActivity) activity).showBigLoadingProgress(getString(R.string.loading));
            HeartBeat mHeartBeat = new HeartBeat();
            mHeartBeat.setCustomerCode("YOUR_CUSTOMER_CODE");
            mHeartBeat.setAccountId("" + AccountConfig.getUserLoginName());
            mHeartBeat.setDeviceId(UserBindDevice.getBindDeviceId(AccountConfig.getUserId()));
            // The offset sent is a fixed 8, while the day bounds come from the device's default
            // calendar.
            mHeartBeat.setTimeZone(8);
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Date startDate = calendar.getTime();
            // Adding a day and then subtracting a second turns 00:00:00 into 23:59:59 of the same
            // day, so the window covers the whole day inclusively.
            calendar.add(Calendar.DATE, 1);
            calendar.add(Calendar.SECOND, -1);
            Date endDate = calendar.getTime();
            mHeartBeat.setStartTime(DateUtil.dateToSec(startDate));
            mHeartBeat.setEndTime(DateUtil.dateToSec(endDate));

            // Each callback checks activity again, so a null activity when the response arrives
            // skips both the dialog dismissal and the toasts.
            RequestManager.getInstance().heartBeat(mHeartBeat, new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int requestCode, BaseObtainBean baseObtainBean) {
                    // 网络请求成功
                    if (activity != null) {

                        ((BaseActivity) activity).dismissLoadingDialog();
                        // Only successful responses are cast and parsed; other codes except NO_DATA
                        // show their message as a toast.
                        if (HttpCode.isSuccess(requestCode)) {
                            // The cast assumes that a success response to this request carries a
                            // HeartBeatObtain.
                            HeartBeatObtain mObtain = (HeartBeatObtain) baseObtainBean;
                            praseValues(mObtain.getDetails());
                        } else if (requestCode != HttpCode.NO_DATA) {
                            ((BaseActivity) activity).showToast(HttpCode.getInstance(GlobalApp.getAppContext()).getCodeString(requestCode));
                        }
                    }
                }

                @Override
                public void onResponseError(int requestCode, BasePostBean basePostBean, Throwable error) {
                    // 网络请求失败
                    if (activity != null) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                        // NO_DATA is silent on both paths: the dialog closes, no toast is shown,
                        // and the chart and list keep their previous contents.
                        if (requestCode != HttpCode.NO_DATA) {

                            ((BaseActivity) activity).showToast(HttpCode.getInstance(GlobalApp.getAppContext()).getCodeString(requestCode));
                        }
                    }
                }
            });
        }
    }

    /**
     * Readings with an average outside 40..200 bpm, inclusive, are dropped. Records whose end
     * times fall in the same minute share one key, so a later record replaces an earlier one's
     * value while the key keeps its first insertion position. A null list still reaches showViews
     * as an empty map.
     */
    private void praseValues(ArrayList<HeartBeatData> heartBeatDatas) {
        LinkedHashMap<Integer, HeartBeatData> values = new LinkedHashMap<>();
        if (null != heartBeatDatas) {
            for (int j = 0; j < heartBeatDatas.size(); j++) {
                int hr = heartBeatDatas.get(j).getHeartAvg();
                if (hr >= 40 && hr <= 200) {
                    int index = getIndexByTime(heartBeatDatas.get(j));
                    values.put(index, heartBeatDatas.get(j));
                }
            }
        }
        showViews(values);
    }


    private int getIndexByTime(HeartBeatData heartBeatData) {
        // The end time "13:45:20" gives 13 * 60 + 45 = 825; keys range from 0 to 1439 and seconds
        // are ignored.
        Date endTime = DateUtil.strToDate(heartBeatData.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        calendar.setTime(endTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int miute = calendar.get(Calendar.MINUTE);
        return hour * 60 + miute;
    }

    /**
     * Gives the list label for a record, for example "13:45" for an end time of 13:45:20.
     */
    private String getIndexTime(HeartBeatData heartBeatData) {
        return DateDrawTool.dateToStr(DateUtil.strToDate(heartBeatData.getEndTime(),
                "yyyy-MM-dd HH:mm:ss"), "HH:mm");
    }

    /**
     * Epoch milliseconds of the end time; showViews uses this value only to order the list.
     */
    private long getTimeStamp(HeartBeatData heartBeatData) {
        Date endTime = DateUtil.strToDate(heartBeatData.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        return endTime.getTime();
    }
}
