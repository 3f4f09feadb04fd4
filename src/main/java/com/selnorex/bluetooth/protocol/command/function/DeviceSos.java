package com.selnorex.bluetooth.protocol.command.function;

import android.text.TextUtils;

import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 紧急求救
 */

public class DeviceSos implements DeviceSendCommand {
    private static final String TAG = DeviceSos.class.getSimpleName();
    private byte[] content;

    @Override
    public byte[] buildSendCommand() {
        // The frame is built once and the same array is returned each time, so edits by a caller
        // change later comparisons.
        if(content==null){

            content = new byte[]{0x6f, (byte) 0xef, (byte) 0x80, 0x04, 0x00, 0x01, 0x00, 0x00, 0x00, (byte) 0x8f};
        }
        return content;
    }

    @Override
    public byte[] respSuccessed() {
        // The success and failure replies are 7 bytes and differ only in byte 5: 0x00 for success,
        // 0x01 for failure.
        return new byte[]{0x6f, (byte) 0xef, 0x70, 0x01, 0x00, 0x00, (byte) 0x8f};
    }

    @Override
    public byte[] respFailed() {
        return new byte[]{0x6f, (byte) 0xef, 0x70, 0x01, 0x00, 0x01, (byte) 0x8f};
    }

    @Override
    public boolean compareContent(byte[] result) {
        if(result == null||result.length<0){
            return false;
        }
        String re = BaseUtil.bytesToHexString(result);
        String con = BaseUtil.bytesToHexString(buildSendCommand());

        if(TextUtils.isEmpty(re) || TextUtils.isEmpty(con)){
            return false;
        }

        re = re.toLowerCase();
        con = con.toLowerCase();
        return re.equals(con);
    }
}
