package com.selnorex.bluetooth.protocol.command.function;

import android.text.TextUtils;

import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 拍照
 */

public class DeviceTakePhoto implements DeviceSendCommand {
    private static final String TAG = DeviceTakePhoto.class.getSimpleName();
    private byte[] content;

    @Override
    public byte[] buildSendCommand() {
        // The frame is built once and the same array is returned on every call. A caller that
        // edits it also changes what compareContent matches later.
        if(content==null){

            content = new byte[]{0x6f, (byte) 0xef, (byte) 0x80, 0x04, 0x00, 0x03, 0x00, 0x00, 0x00, (byte) 0x8f};
        }
        return content;
    }

    @Override
    public byte[] respSuccessed() {
        // The success and failure replies differ only in the byte before the trailing 0x8f: 0x00
        // here and 0x01 in respFailed.
        return new byte[]{0x6f, (byte) 0xef, (byte) 0x71, 0x05, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00, (byte) 0x8f};
    }

    @Override
    public byte[] respFailed() {
        return new byte[]{0x6f, (byte) 0xef, (byte) 0x71, 0x05, 0x00, 0x03, 0x00, 0x00, 0x00, 0x01, (byte) 0x8f};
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
