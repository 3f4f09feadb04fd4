/*
 * Builds the outgoing frame for one Bluetooth protocol command and holds its reply state and
 * callbacks. A command holds a command code, an action, a 2-byte length and content. buildCommand
 * frames these between start and end flags, and getCommandSign XORs the whole frame into a
 * two-hex-digit checksum. Replies go through parse81BytesArray for status bytes and the abstract
 * parse80BytesArray for data, while onSuccess, onFail and onDataMis forward to whichever callbacks
 * were registered. For missing records, getIndexsCommands turns a list of indexes into follow-up
 * commands flagged as missing-data commands, with the last one marked as the end.
 */
package com.selnorex.bluetooth.protocol.command.base;

import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 : 基础协议类
 */

public abstract class BaseCommand {
    protected final String TAG = this.getClass().getSimpleName();
    //flag 1B
    private byte startFlag = CommandConstant.FLAG_START;
    // 协议号 commandCode
    //命令类型 1B 映射类型为byte
    private byte commandCode;
    //子命令类型 	 1B 映射类型为byte
    private byte action;
    //内容长度 2B 映射类型为两个byte [len1,len2]
    private byte[] contentLen = new byte[2];
    // 内容 xB 映射类型为byte[]
    private byte[] content;
    /**
     * Reply payload stored by setRespContent; it is not used when building the frame and is only
     * exposed through getRespContent.
     */
    private byte[] respContent;
    //flag 1B
    private byte endFlag = CommandConstant.FLAG_END;
    /**
     * Defaults to the plain data-request type; the index-based constructors of BaseIndexCommand
     * switch it to the index data type.
     */
    private int type = CommandConstant.COMMANDCODE_GET_DATA_TYPE;
    private CommandResultCallback resultCallback;
    private CommandDataMisResultCallback dataMisResultCallback;
    /**
     * Indexes reported as missing, passed as they are to the data-miss callback in onDataMis.
     */
    private List<Integer> misIndexs = new ArrayList<>();
    /**
     * Set on commands produced by getIndexsCommands; the End flag marks the final command of that
     * batch.
     */
    private boolean isMisDataCommand = false;
    private boolean isMisDataCommandEnd = false;

    /**
     * Leaves content null, so setContent must be called before buildCommand or getCommandSign,
     * both of which read content.length.
     */
    public BaseCommand(CommandResultCallback resultCallback, byte commandCode, byte action) {
        this.resultCallback = resultCallback;
        this.commandCode = commandCode;
        this.action = action;
    }

    /**
     * contentLen is stored as given and is not checked against content.length, so callers must
     * encode the matching length themselves.
     */
    public BaseCommand(CommandResultCallback resultCallback, byte commandCode, byte action, byte[] contentLen, byte[] content) {
        this.resultCallback = resultCallback;
        this.commandCode = commandCode;
        this.action = action;
        this.contentLen = contentLen;
        this.content = content;
    }


    public void setRespContent(byte[] respContent) {
        this.respContent = respContent;
    }

    /**
     * 组装应用层协议数据
     * FLAG+1B  COMMANDCODE+1B  ACTION+1B  ConentLen+2B  Content+xB  FLAG+1B
     *
     * @return
     */
    public byte[] buildCommand() {
        // Three 1-byte header fields, 2 length bytes, the content and a 1-byte end flag. For
        // example, 10 content bytes give a 16-byte frame, with the content at offsets 5 to 14 and
        // the end flag at 15.
        int totalLen = 1 + 1 + 1 + 2 + content.length + 1;
        byte[] bytes = new byte[totalLen];
        bytes[0] = startFlag;
        bytes[1] = commandCode;
        bytes[2] = action;
        bytes[bytes.length - 1] = endFlag;
        // The length occupies offsets 3 and 4, which is why the content is copied starting at
        // offset 5.
        System.arraycopy(contentLen, 0, bytes, 3, contentLen.length);
        System.arraycopy(content, 0, bytes, 5, content.length);
        return bytes;
    }

    /**
     * The sign covers the full frame, flags included, so it changes whenever any field changes.
     */
    public String getCommandSign() {
        return getBCC(buildCommand());
    }

    /**
     * XORs every byte into a single byte and returns it as two uppercase hex digits. For example,
     * frame bytes 0x01, 0x02 and 0x04 give 0x07, which is padded to "07".
     */
    private static String getBCC(byte buff[]) {
        String ret = "";
        byte[] BCC = new byte[1];
        for (int i = 0; i < buff.length; i++) {
            BCC[0] = (byte) (BCC[0] ^ buff[i]);
        }
        String hex = Integer.toHexString(BCC[0] & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        ret += hex.toUpperCase();
        return ret;
    }

    /**
     * Callbacks are optional; with no callback registered, these notifications are dropped.
     */
    public void onFail() {
        if (resultCallback != null) {
            resultCallback.onFail(this);
        }
    }

    public void onDataMis() {
        if (dataMisResultCallback != null) {
            dataMisResultCallback.onResultMiss(this, misIndexs);
        }
    }

    public void onSuccess() {
        if (resultCallback != null) {
            resultCallback.onSuccess(this);
        }
    }

    /**
     * 解析81数据  发送命令返回数据
     */
    public int parse81BytesArray(byte result) {
        // Maps the status byte. 0 and 1 go through overridable hooks that return 0 and 1 by
        // default, 2 returns 2 as a protocol parse error, and any other value returns -1.
        int ret = -1;
        switch (result) {
            case 0:
                ret = prase81Success();
                break;
            case 1:
                ret = prase81Failed();
                break;
            case 2:
                ret = 2;
                BluetoothLogger.d(TAG, "修改返回 : 命令出错:协议解析错误!!!");
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * 解析81数据返回成功
     */
    public int prase81Success() {
        BluetoothLogger.d(TAG, "修改返回 : 命令执行成功!!!");
        return 0;
    }

    /**
     * 解析81数据返回失败
     */
    public int prase81Failed() {
        BluetoothLogger.d(TAG, "修改返回 : 命令执行失败!!!");
        return 1;
    }

    /**
     * 解析80数据返回数据内容
     *
     * @return 解析结果
     */
    public abstract int parse80BytesArray(int len, byte[] respContent);

    /**
     * 解析80数据返回数据内容
     *
     * @return 解析结果
     */
    public int praseResponseContent(byte[] respContent) {
        // Unless overridden, this only logs the payload in hex and returns -3.
        BluetoothLogger.d(TAG, "准备解析返回内容=" + BaseUtil.bytesToHexString(respContent));
        return -3;
    }

    public final List<BaseCommand> getIndexsCommands(List<Integer> indexs) {
        List<BaseCommand> commands = null;
        // A null or empty list returns null rather than an empty list; null entries and indexes of
        // 0 or below are skipped.
        if (indexs != null && indexs.size() > 0) {
            commands = new ArrayList<>();
            BaseCommand command;
            for (int i = 0; i < indexs.size(); i++) {
                if (indexs.get(i) != null && indexs.get(i) > 0) {
                    // The base buildMisCommand returns this, so unless it is overridden every
                    // entry is the same object and receives the same flags.
                    command = buildMisCommand(indexs.get(i));
                    command.setMisDataCommand(true);
                    // End is decided by position in the input, so if the last index is skipped, no
                    // command in the result is marked as the end.
                    if (i == indexs.size() - 1) {
                        command.setMisDataCommandEnd(true);
                    }
                    commands.add(command);
                }
            }
        }
        return commands;
    }

    public BaseCommand buildMisCommand(int findIndex) {
        return this;
    }

    public byte getCommandCode() {
        return commandCode;
    }

    public byte getAction() {
        return action;
    }

    public byte[] getRespContent() {
        return respContent;
    }

    public int getType() {
        return type;
    }

    public CommandResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setCommandCode(byte commandCode) {
        this.commandCode = commandCode;
    }

    public void setAction(byte action) {
        this.action = action;
    }


    public void setContentLen(byte[] contentLen) {
        this.contentLen = contentLen;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getContentLen() {
        return contentLen;
    }

    public byte[] getContent() {
        return content;
    }

    public CommandDataMisResultCallback getDataMisResultCallback() {
        return dataMisResultCallback;
    }

    public void setDataMisResultCallback(CommandDataMisResultCallback dataMisResultCallback) {
        this.dataMisResultCallback = dataMisResultCallback;
    }


    /**
     * Returns the live list rather than a copy, so a caller's changes show up in later onDataMis
     * calls.
     */
    public List getMisIndexs() {
        return misIndexs;
    }

    public void setMisIndexs(List misIndexs) {
        this.misIndexs = misIndexs;
    }

    public boolean isMisDataCommand() {
        return isMisDataCommand;
    }

    public void setMisDataCommand(boolean misDataCommand) {
        isMisDataCommand = misDataCommand;
    }

    public boolean isMisDataCommandEnd() {
        return isMisDataCommandEnd;
    }

    public void setMisDataCommandEnd(boolean misDataCommandEnd) {
        isMisDataCommandEnd = misDataCommandEnd;
    }

    public interface CommandResultCallback {
        /**
         * 数据操作成功回调
         *
         * @param command
         */
        void onSuccess(BaseCommand command);

        /**
         * 数据操作失败回调
         *
         * @param command
         */
        void onFail(BaseCommand command);

    }

    public interface CommandDataMisResultCallback {
        /**
         * 数据缺失回调
         *
         * @param command
         */
        void onResultMiss(BaseCommand command, List<Integer> misIndexs);


    }
}
