/*
 * Builds the motor vibration command. A check sends one byte naming the query, SHOCK_MODE_TYPE or
 * SHOCK_INTENSITY_TYPE, and a set sends a type byte and a value byte. The query type is remembered
 * so that parse80BytesArray knows how to read the reply, storing either the mode bytes or an
 * intensity level for the getters.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * Description:马达震动模式设置
 */

public class ShockSetting extends BaseCommand {

    private static final String TAG=ShockSetting.class.getSimpleName();

    public static final byte SHOCK_MODE_TYPE=0;
    public static final byte SHOCK_INTENSITY_TYPE=1;
    public static final byte SHOCK_INTENSITY_LOW=0;
    public static final byte SHOCK_INTENSITY_MEDIUM=1;
    public static final byte SHOCK_INTENSITY_HIGH=2;

    private byte intensityLevel;
    private byte[] modeContent;
    private byte queryType;

    /**
     * 查询马达模式
     */
    public ShockSetting(CommandResultCallback resultCallback, byte queryType) {
        super(resultCallback, CommandConstant.COMMANDCODE_SHOCK, CommandConstant.ACTION_CHECK);
        byte[] content={queryType};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
        // Only the check constructor records queryType. The set constructor leaves it at 0, which
        // equals SHOCK_MODE_TYPE, so a reply to a set is kept as mode content.
        this.queryType=queryType;
    }

    /**
     * 设置震动模式
     */
    public ShockSetting(CommandResultCallback resultCallback, byte setType,byte setContent) {
        super(resultCallback, CommandConstant.COMMANDCODE_SHOCK, CommandConstant.ACTION_SET);
        byte[] content={setType,setContent};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {

        int ret=-1;
        // For the mode query, the reply array itself is kept, whatever its length. For the
        // intensity query, exactly one byte is required.
        if (this.queryType==SHOCK_MODE_TYPE){
            modeContent=contents;
            ret=0;
        }else if (this.queryType==SHOCK_INTENSITY_TYPE){
            if (len==1){
                // The intensity byte is stored raw; the values 0, 1 and 2 match
                // SHOCK_INTENSITY_LOW, SHOCK_INTENSITY_MEDIUM and SHOCK_INTENSITY_HIGH.
                this.intensityLevel=contents[0];
                ret=0;
            }
        }
        return ret;
    }

    public byte getIntensityLevel() {
        return intensityLevel;
    }

    public byte[] getModeContent() {
        return modeContent;
    }

}
