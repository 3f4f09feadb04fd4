/*
 * Charts the average mood or fatigue level of the chosen range from the server. queryData looks up
 * the bound band's id and asks queryMoodFatigue for the records between rangeStart() and
 * rangeEnd(), in seconds. It groups each record by the chart slot of its start time, averages each
 * slot and passes the averages to showValues. Subclasses supply only level(), the number taken
 * from each record; nothing is read from the local database.
 */
package cn.selnorex.l38t.fragment.datachart;

import android.content.Context;
import android.text.TextUtils;

import cn.selnorex.l38t.UI.showView.datachart.BaseDataChartView;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.fragment.base.ChartShowFragment;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.mood.MoodFatigue;
import cn.selnorex.netlib.bean.mood.MoodFatigueObtain;
import cn.selnorex.netlib.bean.mood.UploadMood;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.DateUtil;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * A mood or fatigue page: the server's records of the range (queryMoodFatigue), the average level
 * of each hour, day of the week or day of the month.
 */
public abstract class MoodFatigueShowFragment extends ChartShowFragment {

    /**
     * Averaged levels are shown, so every mood or fatigue subclass gets withTotal false and
     * halfUpNum 1.
     */
    public MoodFatigueShowFragment() {
        withTotal = false;
        halfUpNum = 1;
    }

    /**
     * The value summed for one record; each subclass picks one status field of the record.
     */
    protected abstract int level(UploadMood.MoodData data);

    @Override
    protected BaseDataChartView createChartView(Context context) {
        return new BaseDataChartView(context);
    }

    @Override
    protected void queryData(Date date) {
        // With no bound band no query is made, and the chart keeps whatever it showed before.
        String deviceId = UserBindDevice.getBindDeviceId(AccountConfig.getUserId());
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // start and type are copied now, so the answer is charted against the range and time type
        // it was asked for, even if timeType changes before the reply.
        final Date start = rangeStart();
        final int type = timeType;
        MoodFatigue moodFatigue = new MoodFatigue(AccountConfig.getUserLoginName(), deviceId,
                DateUtil.dateToSec(start), DateUtil.dateToSec(rangeEnd()));
        RequestManager.getInstance().queryMoodFatigue(moodFatigue, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int requestCode, BaseObtainBean responseBody) {
                LinkedHashMap<Integer, Float> sums = new LinkedHashMap<>();
                LinkedHashMap<Integer, Float> counts = new LinkedHashMap<>();
                if (HttpCode.isSuccess(requestCode)) {
                    for (UploadMood.MoodData data : ((MoodFatigueObtain) responseBody).getDetails()) {
                        // Slot of the record's start time, parsed as yyyy-MM-dd HH:mm:ss, at the
                        // captured time type.
                        int index = BaseDataChartView.getTimeIndex(DateUtil.strToDate(data.getStartTime(),
                                "yyyy-MM-dd HH:mm:ss"), type);
                        sums.put(index, (sums.containsKey(index) ? sums.get(index) : 0) + level(data));
                        counts.put(index, (counts.containsKey(index) ? counts.get(index) : 0) + 1);
                    }
                } else if (requestCode != HttpCode.NO_DATA) {
                    // NO_DATA still reaches showValues, with empty maps, so the chart is cleared;
                    // any other failure code leaves the chart as it was.
                    return;
                }
                // sums and counts always get the same keys, so each sum becomes its slot's mean:
                // two records of levels 2 and 3 in slot 5 give 5 / 2 = 2.5.
                for (Integer index : sums.keySet()) {
                    sums.put(index, sums.get(index) / counts.get(index));
                }
                showValues(start, sums, 0);
            }

            // Transport errors are ignored, as failure codes are, and the chart stays unchanged.
            @Override
            public void onResponseError(int errorCode, BasePostBean requestBody, Throwable throwable) {
            }
        });
    }
}
