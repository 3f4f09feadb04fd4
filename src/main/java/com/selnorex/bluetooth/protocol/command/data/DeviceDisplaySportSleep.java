/*
 * Queries the summary figures the device shows on its screen and copies each one into
 * GlobalVarManager. The request is a single 0x00 byte sent with ACTION_CHECK. The reply is read as
 * consecutive four-byte slots in a fixed order: steps, calories, distance, sleep time, sport time,
 * heart rate, and finally mood and fatigue packed into one slot. Only the slot position tells the
 * fields apart; the reply carries no field tags.
 */
package com.selnorex.bluetooth.protocol.command.data;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

public class DeviceDisplaySportSleep extends BaseCommand {

    public DeviceDisplaySportSleep(CommandResultCallback iResultCallback){
        super(iResultCallback, CommandConstant.COMMANDCODE_DEVICE_DISPLAY_SPORT_SLEEP, CommandConstant.ACTION_CHECK);
        byte[] contents = new byte[]{0x00};
        byte[] contentLen = BaseUtil.intToByteArray(contents.length, 2);
        super.setContentLen(contentLen);
        super.setContent(contents);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        int result = -1;
        if (len > 0) {
            // A length that is not a multiple of 4 returns -1 and stores nothing. A shorter
            // multiple sets only the leading fields: for example, len 12 gives three slots, so
            // only steps, calories and distance are updated and the other globals keep their
            // earlier values.
            if (len % 4 == 0) {
                int count = len / 4;
                int value = 0;
                for (int i = 0; i < count; i++) {

                    // Slot i covers bytes i*4 through i*4+3 inclusive, so slot 2 (distance) reads
                    // bytes 8 to 11.
                    value = (int) BaseUtil.bytesToLong(contents, i * 4, (i * 4) + 3);

                    // Slots past index 6 are still read into value but match no case and are
                    // ignored.
                    switch (i){
                        case 0 :
                            BluetoothLogger.i(TAG, "步数=" + value);
                            GlobalVarManager.getInstance().setDeviceDisplayStep(value);
                            break;

                        case 1 :
                            BluetoothLogger.i(TAG, "卡路里=" + value);
                            GlobalVarManager.getInstance().setDeviceDisplayCalorie(value);
                            break;

                        case 2 :
                            BluetoothLogger.i(TAG, "距离=" + value);
                            GlobalVarManager.getInstance().setDeviceDisplayDistance(value);
                            break;

                        case 3 :
                            BluetoothLogger.i(TAG, "睡眠时间=" + value);
                            GlobalVarManager.getInstance().setDeviceDisplaySleep(value);
                            break;

                        case 4 :
                            BluetoothLogger.i(TAG, "运动时间=" + value);
                            GlobalVarManager.getInstance().setDeviceDisplaySport(value);
                            break;

                        case 5 :
                            BluetoothLogger.i(TAG, "心率值(次/分钟)=" + value);
                            GlobalVarManager.getInstance().setDeviceDisplayHeartRate(value);
                            break;

                        case 6 :
                            // The seventh slot is split rather than read whole: bytes 24 and 25
                            // give the mood value, and bytes 26 and 27 give the fatigue value,
                            // each read as its own two-byte number.
                            int moodValue = (int) BaseUtil.bytesToLong(contents, i * 4, (i * 4) + 1);
                            int tiredValue = (int) BaseUtil.bytesToLong(contents, (i * 4) + 2, (i * 4) + 3);

                            GlobalVarManager.getInstance().setDeviceDisplayMood(moodValue);
                            GlobalVarManager.getInstance().setDeviceDisplayTired(tiredValue);

                            BluetoothLogger.i(TAG, "情绪和疲劳度(高2字节为疲劳度, 低2字节),mood=" + moodValue + ",tired=" + tiredValue);
                            break;
                        default:
                            break;
                    }

                }

                result = 0;
            }
        }

        return result;
    }
}
