package com.selnorex.bluetooth.protocol.command.setting;

import com.selnorex.bluetooth.bean.RemindData;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:提醒 (the reminders the band keeps)
 * A reminder goes as five bytes: id, type, hour, minute and the cycle byte, which is built as
 * SedentaryRemind's: the switch in the highest bit, then Sunday down to Monday.
 */
public class RemindSetting extends BaseCommand {

    public static final byte MODE_SET = 0;
    public static final byte MODE_DELETE = 1;

    private List<RemindData> remindDatas = new ArrayList<>();

    /**
     * Reads every reminder: the reply is their count, then five bytes each.
     */
    public RemindSetting(CommandResultCallback resultCallback) {
        super(resultCallback, CommandConstant.COMMANDCODE_REMIND, CommandConstant.ACTION_CHECK);
        byte[] content = {0};
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    /**
     * MODE_SET adds or changes the reminder with data's remind_id; MODE_DELETE removes it.
     */
    public RemindSetting(CommandResultCallback resultCallback, byte sendMode, RemindData data) {
        super(resultCallback, CommandConstant.COMMANDCODE_REMIND, CommandConstant.ACTION_SET);
        byte[] content;
        if (sendMode == MODE_DELETE) {
            content = new byte[]{sendMode, (byte) data.remind_id};
        } else {
            // remind_week reads Sunday (index 0) to Monday (index 6), the order of the cycle bits
            byte cycle = (byte) Integer.parseInt((data.remind_set_ok == 1 ? "1" : "0") + data.remind_week, 2);
            content = new byte[]{sendMode, (byte) data.remind_id, (byte) data.remind_type,
                    (byte) data.remind_time_hours, (byte) data.remind_time_minutes, cycle};
        }
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        int ret = -1;
        if (len > 0 && len == 1 + (contents[0] & 0xff) * 5) {
            remindDatas.clear();
            for (int i = 1; i < len; i += 5) {
                RemindData data = new RemindData();
                data.remind_id = contents[i] & 0xff;
                data.remind_type = contents[i + 1] & 0xff;
                data.remind_time_hours = contents[i + 2] & 0xff;
                data.remind_time_minutes = contents[i + 3] & 0xff;
                String cycle = BaseUtil.bytes2BinaryStr(new byte[]{contents[i + 4]});
                data.remind_set_ok = cycle.charAt(0) == '1' ? 1 : 0;
                data.remind_week = cycle.substring(1);
                remindDatas.add(data);
            }
            ret = 0;
        }
        return ret;
    }

    public List<RemindData> getRemindDatas() {
        return remindDatas;
    }
}
