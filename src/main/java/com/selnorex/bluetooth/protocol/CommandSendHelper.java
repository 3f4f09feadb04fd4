/*
 * Sends bytes to a BLE device through one BluetoothGatt held by a shared instance. Content of up
 * to 20 bytes goes out as a single write to the service's first characteristic, and longer content
 * is cut into 20-byte packets written in order with a configured pause after each. The same
 * connection is used to enable notifications on the second characteristic, the heart-rate
 * measurement and the HID characteristic, and to write a one-byte confirm. init must supply the
 * connection before any write succeeds, and destory disconnects it and clears the shared instance.
 * isSendEnd lets other threads see whether a multi-packet send has reached its last packet.
 */
package com.selnorex.bluetooth.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.selnorex.bluetooth.config.BluetoothConnectConfig;
import com.selnorex.bluetooth.constants.BluetoothUuidConstant;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;
import com.selnorex.bluetooth.utils.CommonUtil;

public class CommandSendHelper {
	
	private static final String TAG = CommandSendHelper.class.getSimpleName();
	/**
	 * Payload limit per write: content at or below it is written once, and longer content is split
	 * into packets of this size.
	 */
	private static final int PACKET_CONTENT_MAX_SIZE = 20;

	private static final int PACKET_MAX_NUM = 0x7fffffff;

	/**
	 * volatile so that the double-checked locking in getInstance never hands out a half-built
	 * instance.
	 */
	private static volatile CommandSendHelper commandSendHelper = null;

	private BluetoothGatt mBluetoothGatt = null;//蓝牙对象

	/**
	 * Set false while a multi-packet send is running and set true just before its last packet is
	 * written; volatile because other threads poll it.
	 */
	private volatile boolean isSendEnd = true;//发送结束标识

	/**
	 * Pause passed to CommonUtil.threadDelayTime after every packet; the constructor replaces the
	 * default 100 with the configured value.
	 */
	private int packDelayTime = 100;//分包发送时,数据包发送间的延迟时间

	public static CommandSendHelper getInstance() {
		if (commandSendHelper == null) {
			synchronized (CommandSendHelper.class) {
				if (commandSendHelper == null) {
					commandSendHelper = new CommandSendHelper();
				}
			}
		}
		return commandSendHelper;
	}

	public CommandSendHelper() {
		packDelayTime = BluetoothConnectConfig.getPackageSendDelayTime();
	}

	/**
	 * 初始化参数
	 * @param mbtGatt 蓝牙对象
	 */
	public void init(BluetoothGatt mbtGatt) {
		// Resets the flag so that a new connection starts in the idle state.
		isSendEnd=true;
		mBluetoothGatt = mbtGatt;
	}

	/**
	 * 注销本类
	 */
	public void destory(){
		try {
			if (mBluetoothGatt != null) {
				mBluetoothGatt.disconnect();
				mBluetoothGatt.close();
				mBluetoothGatt = null;
			}
			// The next getInstance then builds a new helper, which reads the delay from config
			// again.
			commandSendHelper = null;
		} catch (Exception e) {

		}
	}

	/**
	 * 发送指令
	 * @param baseCommand
	 */
	public void sendCommand(BaseCommand baseCommand){
		byte content[]=baseCommand.buildCommand();

		if (content==null){
			BluetoothLogger.d(TAG,"--->content=null");
			return;
		}

		// A single packet is written straight away, with no pause.
		if (content.length<=PACKET_CONTENT_MAX_SIZE){//一包的情况
			isSendEnd=true;
			System.out.println("--->sendCommand(): content.length <= MAX_CONTENT_SIZE");
			writeDataToCharateristic1(content);
			return;
		}

		isSendEnd=false;
		// Packet count rounds up. Example: 45 bytes gives 45/20 = 2 with remainder 5, so 3 packets
		// of 20, 20 and 5 bytes; 40 bytes gives 2 full packets and lastSize 0.
		int pakNum = content.length/PACKET_CONTENT_MAX_SIZE;
		int lastSize=content.length%PACKET_CONTENT_MAX_SIZE;
		if (lastSize!=0){
			pakNum++;
		}
		BluetoothLogger.d(TAG,"--->pakNum="+pakNum);
		if (pakNum>PACKET_MAX_NUM){
			BluetoothLogger.d(TAG,"--->pakNum>PACKET_MAX_NUM");
			return;
		}
		byte value[] = null;
		// Packet i copies from offset i*20. The last packet is lastSize bytes long, or 20 when the
		// length divides evenly.
		for (int i = 0; i <= pakNum-1; i++) {

			if (i<pakNum-1){
				value = new byte[PACKET_CONTENT_MAX_SIZE];
			}else if (i==(pakNum-1)){
				if (lastSize!=0){
					value = new byte[lastSize];
				}else {
					value = new byte[PACKET_CONTENT_MAX_SIZE];
				}
				isSendEnd=true;
			}
			System.arraycopy(content, i*PACKET_CONTENT_MAX_SIZE, value, 0, value.length);
			writeDataToCharateristic1(value);

			// The pause follows every packet, the last one included.
			CommonUtil.threadDelayTime(packDelayTime);
		}
	}

	/**
	 * 发送数据包
	 * @param content
	 */
	public void sendByteContent(byte[] content){
		// Splits raw caller bytes exactly as sendCommand splits a built command.
		if (content==null){
			BluetoothLogger.d(TAG,"--->content=null");
			return;
		}
		if (content.length<=PACKET_CONTENT_MAX_SIZE){//一包的情况
			isSendEnd=true;
			System.out.println("--->sendCommand(): content.length <= MAX_CONTENT_SIZE");
			writeDataToCharateristic1(content);
			return;
		}

		isSendEnd=false;
		int pakNum = content.length/PACKET_CONTENT_MAX_SIZE;
		int lastSize=content.length%PACKET_CONTENT_MAX_SIZE;
		if (lastSize!=0){
			pakNum++;
		}
		System.out.println("--->pakNum="+pakNum);
		if (pakNum>PACKET_MAX_NUM){
			BluetoothLogger.d(TAG,"--->pakNum>PACKET_MAX_NUM");
			return;
		}
		byte value[] = null;
		for (int i = 0; i <= pakNum-1; i++) {

			if (i<pakNum-1){
				value = new byte[PACKET_CONTENT_MAX_SIZE];
			}else if (i==(pakNum-1)){
				if (lastSize!=0){
					value = new byte[lastSize];
				}else {
					value = new byte[PACKET_CONTENT_MAX_SIZE];
				}
				isSendEnd=true;
			}
			System.arraycopy(content, i*PACKET_CONTENT_MAX_SIZE, value, 0, value.length);
			writeDataToCharateristic1(value);

			CommonUtil.threadDelayTime(packDelayTime);
		}
	}

	/**
	 * 通过特征1写入命令
	 * @param content
	 */
	public boolean writeDataToCharateristic1(byte[] content){
		// Returns true only when writeCharacteristic started the write. It returns false for null
		// content, a missing connection or any exception.
		boolean state=false;
		try {
			if (null != content) {
				if (null != mBluetoothGatt) {
					BluetoothLogger.d(TAG,"send: "+ BaseUtil.bytesToHexString(content));
					//发送数据
					BluetoothLogger.d(TAG, ">>>> write data to characteristic1...");
					// getService gives null if services were not discovered; the resulting
					// NullPointerException is caught and yields false.
					BluetoothGattCharacteristic bluetoothgattcharacteristic = mBluetoothGatt
							.getService(BluetoothUuidConstant.UUID_SERVICE)
							.getCharacteristic(BluetoothUuidConstant.UUID_CHARACTERISTIC_1);
					bluetoothgattcharacteristic.setValue(content);
					state=mBluetoothGatt.writeCharacteristic(bluetoothgattcharacteristic);
				} else
					BluetoothLogger.d(TAG,
							">>>> write data to characteristic1 fail,mBluetoothGatt == null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			state=false;
		}
		return state;
	}

	/**
	 * 向设备进行写0x03的操作，作用为主动确认通知
	 */
	public void writeConfirmByWriting0x03ToCharacteristic2() {
		BluetoothLogger.d(TAG, ">>>> write data to characteristic2 confirm...");

		if (null != mBluetoothGatt) {
			try {
				BluetoothGattCharacteristic bluetoothgattcharacteristic = mBluetoothGatt
						.getService(BluetoothUuidConstant.UUID_SERVICE)
						.getCharacteristic(BluetoothUuidConstant.UUID_CHARACTERISTIC_2);
				// The write result is not checked, so a failed confirm goes unreported.
				byte[] bytes = { 0x03 };
				bluetoothgattcharacteristic.setValue(bytes);
				mBluetoothGatt.writeCharacteristic(bluetoothgattcharacteristic);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else
			BluetoothLogger.d(TAG,
					">>>> write data to characteristic2 fail,mBluetoothGatt == null");
	}

	/**
	 * 开启特征2的通知接收手环数据
	 * @return
	 */
	public boolean writeEnableNotificationForCharacteristic2(){
		BluetoothLogger.d(TAG, ">>>> write data to enableNotificationForCharacteristic2 confirm...");
		// ret starts true and turns false only for a missing connection or an exception. The
		// results of setCharacteristicNotification and writeDescriptor do not affect it.
		boolean ret=true;
		if (null != mBluetoothGatt) {
			try {
				BluetoothGattCharacteristic bluetoothgattcharacteristic = mBluetoothGatt
						.getService(BluetoothUuidConstant.UUID_SERVICE)
						.getCharacteristic(BluetoothUuidConstant.UUID_CHARACTERISTIC_2);
				// The local enable only routes incoming changes to the callback. Writing
				// ENABLE_NOTIFICATION_VALUE to the descriptor is what makes the device send them.
				mBluetoothGatt.setCharacteristicNotification(bluetoothgattcharacteristic, true);
				BluetoothGattDescriptor bluetoothgattdescriptor = bluetoothgattcharacteristic
						.getDescriptor(BluetoothUuidConstant.UUID_CHARACTERISTIC_2_CONFIG_DESCRIPTOR);
				bluetoothgattdescriptor
						.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				mBluetoothGatt.writeDescriptor(bluetoothgattdescriptor);
				BluetoothLogger.d(TAG, "enableNotificationForCharacteristic2 ok");
			} catch (Exception e) {
				ret=false;
				e.printStackTrace();
			}

		} else{
			ret=false;
			BluetoothLogger.d(TAG,
					">>>> write data to enableNotificationForCharacteristic2 fail,mBluetoothGatt == null");
		}
		return ret;
	}

	/**
	 * 开启心率的通知接收手环数据
	 * @return
	 */
	public boolean writeEnableNotificationForHeartRateAndBloodOxygenCharacteristic() {
		BluetoothLogger.d(TAG, "==>> enableNotificationForHeartRateAndBloodOxygenCharacteristic()");
		// Each step overwrites ret, so the result is writeDescriptor's. After an exception it
		// keeps the value from the last step that finished.
		boolean ret = false;
		if (mBluetoothGatt != null) {
			try {
				BluetoothGattCharacteristic bt = mBluetoothGatt
						.getService(BluetoothUuidConstant.UUID_HEART_RATE_SERVICE)
						.getCharacteristic(BluetoothUuidConstant.UUID_HEART_RATE_MEASUREMENT);
				ret = mBluetoothGatt.setCharacteristicNotification(bt, true);
				// Uses the same configuration-descriptor UUID as characteristic 2.
				BluetoothGattDescriptor mDescriptor = bt.getDescriptor(BluetoothUuidConstant.UUID_CHARACTERISTIC_2_CONFIG_DESCRIPTOR);
				ret = mDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				ret = mBluetoothGatt.writeDescriptor(mDescriptor);
			} catch (Exception e) {
				Log.e(TAG, "==>>enableNotificationForHeartRateAndBloodOxygenCharacteristic failed");
			}
		} else {
			Log.e(TAG,">>>> write data to enableNotificationForHeartRateAndBloodOxygenCharacteristic fail,mBluetoothGatt == null");
		}
		Log.d(TAG, "==>>enableNotificationForHeartRateAndBloodOxygenCharacteristic flag=" + ret);
		return ret;
	}

	/**
	 * 开启HID的通知接收手环数据
	 * @return
	 */
	public boolean writeEnableHIDCharacteristic() {
		BluetoothLogger.d(TAG, "==>> enableHIDCharacteristic()");
		boolean ret = false;
		if (mBluetoothGatt != null) {
			try {
				BluetoothGattService gattService = mBluetoothGatt.getService(BluetoothUuidConstant.UUID_HID_SERVICE);
				// Explicit null checks here return false instead of relying on the exception path.
				if (gattService == null) {
					BluetoothLogger.d(TAG, "==>> HIDService==null");
					return false;
				}
				BluetoothGattCharacteristic bt = gattService.getCharacteristic(BluetoothUuidConstant.UUID_HID_SERVICE_CHARACTERISTIC);
				if (bt == null) {
					BluetoothLogger.d(TAG, "==>> HIDService characteristic==null");
					return false;
				}
				ret = mBluetoothGatt.setCharacteristicNotification(bt, true);
				BluetoothGattDescriptor mDescriptor = bt.getDescriptor(BluetoothUuidConstant.UUID_CHARACTERISTIC_2_CONFIG_DESCRIPTOR);
				ret = mDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				ret = mBluetoothGatt.writeDescriptor(mDescriptor);
			} catch (Exception e) {
				Log.e(TAG, "==>>enableHIDCharacteristic failed");
			}
		} else {
			Log.e(TAG,">>>>enableHIDCharacteristic fail,mBluetoothGatt == null");
		}
		Log.d(TAG, "==>>enableHIDCharacteristic flag=" + ret);

		return ret;
	}

	/**
	 * Also true when no send is in progress.
	 */
	public boolean isSendEnd(){
		return isSendEnd;
	}

}
