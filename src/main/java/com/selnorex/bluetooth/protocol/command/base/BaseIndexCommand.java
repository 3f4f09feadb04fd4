/*
 * Builds an index- or timestamp-based query command that also runs a receive timeout. Each data
 * constructor packs the query index as 2 bytes followed by a timestamp, optionally preceded by a
 * query-type byte, into the content; it then sets the length and switches the type to the index
 * data type. startDataCounter posts a one-shot 6-second task on the application's main handler,
 * and finishDataCounter cancels it. If the task runs before isEnd is set, the registered
 * listener's onTimeOut is called. stopTimerFlag records whether a task is pending, so cancelling
 * twice only logs.
 */
package com.selnorex.bluetooth.protocol.command.base;

import android.os.Looper;
import android.util.Log;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

public class BaseIndexCommand extends BaseCommand {
    protected final String TAG = this.getClass().getSimpleName();

    public static final int TYPE_TIMESTAMP = 0;
    public static final int TYPE_INDEX = 1;
    private Runnable timeoutRunnable;
    /**
     * Milliseconds before the timeout task runs, counted from the latest startDataCounter call.
     */
    private static final int TIMEOUT = 6000;

    /**
     * Once this is true, the timeout task no longer reports, even if it still runs.
     */
    protected boolean isEnd = false;
    /**
     * TYPE_TIMESTAMP or TYPE_INDEX when set by init; the constructors that take a findType
     * argument store the caller's value unchecked.
     */
    protected int findType;
    protected int findIndex = 0;
    private BaseIndexCommandReceiveListener receiveListener;
    /**
     * True while no timeout task is posted. It starts true, so a first finishDataCounter only
     * logs.
     */
    private boolean stopTimerFlag = true;

    /**
     * Leaves content unset and findType at its default 0, which equals TYPE_TIMESTAMP.
     */
    public BaseIndexCommand(CommandResultCallback resultCallback, byte commandCode, byte action) {
        super(resultCallback, commandCode, action);
    }

    // index 转为2B 放在首位，时间戳为0 放在其后。
    public BaseIndexCommand(CommandResultCallback resultCallback, byte commandCode, int index) {
        super(resultCallback, commandCode, CommandConstant.ACTION_CHECK);
        super.setType(CommandConstant.COMMANDCODE_GET_INDEX_DATA_TYPE);
        byte[] indexContent = BaseUtil.intToByteArray(index, 2);
        // The timestamp here is zero, so the query is driven only by the index.
        byte[] timeContent = BaseUtil.longToByte(0L);
        byte[] content70 = new byte[indexContent.length + timeContent.length];
        System.arraycopy(indexContent, 0, content70, 0, indexContent.length);
        System.arraycopy(timeContent, 0, content70, indexContent.length, timeContent.length);

        // The length field counts only the content bytes and is encoded in 2 bytes.
        byte[] contentLen = BaseUtil.intToByteArray(content70.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content70);
        init(index);
    }

    //          FLAG+1B  COMMANDCODE+1B  ACTION+1B  ConentLen+2B  Content+xB  FLAG+1B
    //内容内容分前后
    // queryType 1B 放在首位，index 转为2B 放在其后。
    // timeStamp 转为字节后放在 index 之后。
    public BaseIndexCommand(CommandResultCallback resultCallback, byte commandCode, int findType, byte queryType, int index, long timeStamp) {
        super(resultCallback, commandCode, CommandConstant.ACTION_CHECK);
        super.setType(CommandConstant.COMMANDCODE_GET_INDEX_DATA_TYPE);
        byte[] indexContent = BaseUtil.intToByteArray(index, 2);
        byte[] timeContent = BaseUtil.longToByte(timeStamp);
        // One extra leading byte holds queryType, so the index sits at offsets 1 and 2 and the
        // timestamp follows it.
        byte[] content70 = new byte[indexContent.length + 1 + timeContent.length];
        content70[0] = queryType;
        System.arraycopy(indexContent, 0, content70, 1, indexContent.length);
        System.arraycopy(timeContent, 0, content70, indexContent.length + 1, timeContent.length);

        byte[] contentLen = BaseUtil.intToByteArray(content70.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content70);
        // findType comes from the caller instead of init, so findIndex is set even when index is
        // 0.
        this.findType = findType;
        findIndex = index;
        isEnd = false;
    }

    //          FLAG+1B  COMMANDCODE+1B  ACTION+1B  ConentLen+2B  Content+xB  FLAG+1B
    //内容内容分前后
    // index 转为2B，并添加到发送内容首位。
    // timeStamp 转为字节后放在 index 之后。
    public BaseIndexCommand(CommandResultCallback resultCallback, byte commandCode, int findType, int index, long timeStamp) {
        super(resultCallback, commandCode, CommandConstant.ACTION_CHECK);
        super.setType(CommandConstant.COMMANDCODE_GET_INDEX_DATA_TYPE);
        byte[] indexContent = BaseUtil.intToByteArray(index, 2);
        byte[] timeContent = BaseUtil.longToByte(timeStamp);
        byte[] content70 = new byte[indexContent.length + timeContent.length];
        System.arraycopy(indexContent, 0, content70, 0, indexContent.length);
        System.arraycopy(timeContent, 0, content70, indexContent.length, timeContent.length);

        byte[] contentLen = BaseUtil.intToByteArray(content70.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content70);
        this.findType = findType;
        findIndex = index;
        isEnd = false;
    }

    public BaseIndexCommand(CommandResultCallback resultCallback, byte commandCode, int index, long timeStamp) {
        super(resultCallback, commandCode, CommandConstant.ACTION_CHECK);
        super.setType(CommandConstant.COMMANDCODE_GET_INDEX_DATA_TYPE);
        byte[] indexContent = BaseUtil.intToByteArray(index, 2);
        byte[] timeContent = BaseUtil.longToByte(timeStamp);
        byte[] content70 = new byte[indexContent.length + timeContent.length];
        System.arraycopy(indexContent, 0, content70, 0, indexContent.length);
        System.arraycopy(timeContent, 0, content70, indexContent.length, timeContent.length);

        byte[] contentLen = BaseUtil.intToByteArray(content70.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content70);
        init(index);
    }

    /**
     * A positive index selects index lookup; 0 or a negative index falls back to timestamp lookup
     * and leaves findIndex unchanged. For example, index 5 gives TYPE_INDEX with findIndex 5,
     * while index 0 gives TYPE_TIMESTAMP with findIndex still 0.
     */
    private void init(int index) {
        if (index > 0) {
            findType = TYPE_INDEX;
            findIndex = index;
        } else {
            findType = TYPE_TIMESTAMP;
        }
        isEnd = false;
    }

    protected void startDataCounter() {
        // Without a main handler no timer can be posted, so the call does nothing and
        // stopTimerFlag keeps its value.
        if (BluetoothApplicationContext.getInstance().getMainHandler() == null) {
            return;
        }
        checkTimeoutRunnableInit();
        // Cancelling first makes a repeated start restart the 6-second window instead of stacking
        // two timeouts.
        finishDataCounter();
        if (BluetoothApplicationContext.getInstance().getMainHandler().getLooper() == null) {
            BluetoothLogger.d(TAG, "getLooper==null");
            BluetoothApplicationContext.getInstance().getMainHandler().getLooper();
            Looper.prepare();
        }
        BluetoothLogger.d(TAG, "启动定时器...");
        BluetoothApplicationContext.getInstance().getMainHandler().postDelayed(timeoutRunnable, TIMEOUT);
        // Marks a task as pending, so the next finishDataCounter removes it.
        stopTimerFlag = false;
    }

    protected void finishDataCounter() {
        if (stopTimerFlag) {
            BluetoothLogger.d(TAG, "定时器已经关闭...");
        } else {
            if (BluetoothApplicationContext.getInstance().getMainHandler() == null) {
                return;
            }
            BluetoothLogger.d(TAG, "关闭定时器...");
            // removeCallbacks drops only pending posts of this command's runnable; a task that has
            // already run is unaffected.
            BluetoothApplicationContext.getInstance().getMainHandler().removeCallbacks(timeoutRunnable);
            stopTimerFlag = true;
        }

    }

    private void checkTimeoutRunnableInit() {
        // The runnable is created once and reused, so removeCallbacks in finishDataCounter matches
        // the same instance that was posted.
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Both checks run when the task fires: a finished command or a missing
                    // listener turns the timeout into a no-op.
                    if (!isEnd && receiveListener != null) {
                        Log.d(TAG, "接收定时器到期，接收超时");
                        receiveListener.onTimeOut();
                    }
                }
            };
        }
    }

    public void setReceiveListener(BaseIndexCommandReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    /**
     * Data replies are not decoded here; this returns 0 for any input.
     */
    @Override
    public int parse80BytesArray(int len, byte[] respContent) {
        return 0;
    }

    public interface BaseIndexCommandReceiveListener {
        public void onTimeOut();
    }
}
