/*
 * Builds the auto sleep monitoring command in two forms: a check that sends a single zero byte,
 * and a set that sends five bytes holding the enter-sleep hour and minute, the quit-sleep hour and
 * minute, and the remind cycle. Both forms put the content length into a two-byte field before the
 * content. parse80BytesArray reads a five-byte reply into the shared GlobalVarManager instance.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * Description: 自动睡眠监测
 */

public class AutoSleep extends BaseCommand {


    public AutoSleep(CommandResultCallback iResultCallback) {
        super(iResultCallback, CommandConstant.COMMANDCODE_AUTO_SLEEP, CommandConstant.ACTION_CHECK);
        byte[] content = {0};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    public AutoSleep(CommandResultCallback iResultCallback,byte enterSleepHour,byte enterSleepMin,byte quitSleepHour,byte quitSleepMin,byte remindSleepCycle) {
        super(iResultCallback, CommandConstant.COMMANDCODE_AUTO_SLEEP, CommandConstant.ACTION_SET);
        byte[] content = {enterSleepHour, enterSleepMin,quitSleepHour, quitSleepMin,remindSleepCycle};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len,byte[] contents) {

        int ret=-1;
        // Any reply length other than five stores nothing and returns -1. Each byte is masked with
        // 0xff, so a raw byte of -1 is stored as 255.
        if (len==5){
            GlobalVarManager.getInstance().setEnterSleepHour(contents[0]&0xff);
            GlobalVarManager.getInstance().setEnterSleepMin(contents[1]&0xff);
            GlobalVarManager.getInstance().setQuitSleepHour(contents[2]&0xff);
            GlobalVarManager.getInstance().setQuitSleepMin(contents[3]&0xff);
            GlobalVarManager.getInstance().setRemindSleepCycle(contents[4]&0xff);
            ret=0;
        }
        return  ret;
    }
}
