/*
 * Loads the stored sport records selected by a time value from the upload database and copies each
 * one into a SportDetail. It logs each record and then the summed steps, calories, distance and
 * duration; nothing is returned or saved.
 */
package cn.selnorex.l38t.utils;

import cn.selnorex.netlib.bean.sport.SportDetail;
import cn.selnorex.uploaddata.UploadDataHelper;
import cn.selnorex.uploaddata.database.SportData;

import java.util.List;

public class LocalDataBaseHelper {


    private static final String TAG = LocalDataBaseHelper.class.getSimpleName();

    public static final void queryLocalSportData(long localTime){
        List<SportData> allSportData = UploadDataHelper.getSportDataFromDataBase(localTime);
        int totalStep = 0;
        int totalCalorie = 0;
        int totalDistance = 0;
        int totalDuration = 0;

        // An empty list logs only the totals, all zero.
        for (int i = 0; i < allSportData.size(); i++) {
            SportDetail sportDetail = new SportDetail();
            SportData sportData = allSportData.get(i);

            sportDetail.setSportCalorie(sportData.getSportCalorie());
            sportDetail.setSportDistance(sportData.getSportDistance());
            sportDetail.setSportDuration(sportData.getSportDuration());
            sportDetail.setSportSpeed(sportData.getSportSpeed());
            sportDetail.setSportStep(sportData.getSportStep());
            sportDetail.setStartTime(sportData.getStartTime());
            sportDetail.setEndTime(sportData.getEndTime());


            totalStep = totalStep + sportDetail.getSportStep();
            // The cast truncates after each addition, so any fractional part is dropped for each
            // record rather than once at the end.
            totalCalorie = (int) (totalCalorie + sportDetail.getSportCalorie());
            totalDistance = (int) (totalDistance + sportDetail.getSportDistance());
            totalDuration = (int) (totalDuration + sportDetail.getSportDuration());

            AppLogger.D(TAG, "SportData-" + i + ",=" + sportData.toString());
        }
        AppLogger.D(TAG, "本地数据库,总运动步数=" + totalStep + ",上传总卡路里=" + totalCalorie
                + ",上传总运动距离=" + totalDistance + ",上传总运动时长=" + totalDuration);
    }
}
