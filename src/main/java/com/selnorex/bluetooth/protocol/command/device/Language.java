/*
 * Reads or sets the band's language. The one-argument constructor sends a query with a zero
 * placeholder byte, and the other sets the given code. A one-byte data reply is stored in
 * GlobalVarManager.
 */
package com.selnorex.bluetooth.protocol.command.device;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 设备语言: 0 English, 1 Chinese.
 */
public class Language extends BaseCommand {

    public Language(CommandResultCallback iResultCallback) {
        super(iResultCallback, CommandConstant.COMMANDCODE_LANGUAGE, CommandConstant.ACTION_CHECK);
        byte[] content = {0};
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    /**
     * The code is sent as given, with no range check here.
     */
    public Language(CommandResultCallback iResultCallback, byte language) {
        super(iResultCallback, CommandConstant.COMMANDCODE_LANGUAGE, CommandConstant.ACTION_SET);
        byte[] content = {language};
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        if (len != 1) {
            return -1;
        }
        // Stored signed, unlike battery and mode; codes 0 and 1 read the same either way.
        GlobalVarManager.getInstance().setLanguage(contents[0]);
        return 0;
    }
}
