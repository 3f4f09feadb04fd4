/*
 * Rebuilds framed responses from notification fragments in a 1024-byte buffer. handlePack sorts
 * each fragment by its start and end flag bytes and by the little-endian payload length in header
 * bytes 3 and 4: whole frame, first fragment, middle or last. A whole frame is payload plus 6
 * bytes. A finished frame is copied into a BaseResp and the state is reset. The step of each call
 * goes into nowStep, which the timeout runnable reads. startTimer posts that runnable on the main
 * handler for 30 seconds, and recevieInit cancels it along with resetting the buffer.
 */
package com.selnorex.bluetooth.protocol;

import android.os.Looper;
import android.util.Log;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.protocol.command.base.BaseResp;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * 数据接收器帮助类
 */
public class PackRecevieHelper {

	private static final String TAG = PackRecevieHelper.class.getSimpleName();

	private static PackRecevieHelper packRecevieHelper = null;

	private PackRecevieListener packRecevieListener;//监听器

	private byte recevieBuffer[];//接收的数据
	private int nowIndex = 0;//当前操作的索引
	private int nowStep;//当前操作的步骤
	private boolean isBigPackage = false;//是否是分包

	private final static int TIMEOUT = 30000;//超时
	private boolean stopTimerFlag = true;//关闭定时器的标记

	public static PackRecevieHelper getInstance(){
		if(packRecevieHelper == null){
			synchronized (PackRecevieHelper.class) {
				if(packRecevieHelper == null){
					packRecevieHelper = new PackRecevieHelper();
				}
			}
		}
		return packRecevieHelper;
	}

	private PackRecevieHelper(){
		recevieInit();
	}

	/**
	 * 接收到蓝牙返回的数据后的处理
	 * @param cnts
	 * @return
	 */
	public synchronized BaseResp handlePack(byte[] cnts){
		// Stays an error unless a branch below sets another step.
		int step = PackageConstant.RECEVIE_ERROT;//设置错误状态
		BaseResp baseBleResp = new BaseResp();
		if(recevieBuffer == null)
			recevieInit();
		// A fragment that would overflow the buffer discards the whole partial frame, and the call
		// returns an error.
		if(null != cnts && cnts.length > 0 && nowIndex + cnts.length > recevieBuffer.length){
			BluetoothLogger.d(TAG,"--->handlePack(): content exceeds receive buffer, discard");
			recevieInit();
		}else if(null != cnts && cnts.length > 0){
			BluetoothLogger.d(TAG,"--->handlePack(): content="+ BaseUtil.bytesToHexString(cnts));
			if(cnts[0] == CommandConstant.FLAG_START)//是否是包头
				step = PackageConstant.RECEVIE_INIT;
			// If a fragment fits none of the branches, the buffer is left untouched. Example: a
			// fragment that reaches the header's length but does not end in FLAG_END is ignored.
			if(cnts[0] == CommandConstant.FLAG_START && cnts[cnts.length-1] == CommandConstant.FLAG_END && !isBigPackage){//一包的情况
				int len=0;
				// Example: bytes 3 and 4 of 0x0A and 0x00 give len 10, so the frame is complete at
				// 16 bytes. A fragment shorter than 5 bytes leaves len at 0.
				if(cnts.length>=5){
					len = (cnts[3] & 0xff) + ((cnts[4] & 0xff)<< 8);
				}
				if(cnts.length-6!=len){
					// Flags at both ends but the wrong size: the fragment is kept as the first
					// part of a longer frame.
					cpContent(cnts, true);
					step = PackageConstant.RECEVIE_ING;//继续操作
					BluetoothLogger.d(TAG,"--->handlePack(): continue wait");
				}else {
					BluetoothLogger.d(TAG,"--->handlePack(): one package");
					cpContent(cnts, false);
					step = PackageConstant.RECEVIE_END;//结束操作
				}
			}else if(cnts[0] == CommandConstant.FLAG_START && cnts[cnts.length-1] != CommandConstant.FLAG_END && !isBigPackage){//开始的情况
				cpContent(cnts, true);
				step = PackageConstant.RECEVIE_START;//继续操作
				BluetoothLogger.d(TAG,"--->handlePack(): recevie begin");
			}else if(isBigPackage && nowIndex + cnts.length < (recevieBuffer[3] & 0xff) + ((recevieBuffer[4] & 0xff)<< 8) + 6){//中间的情况
				// Told by the length in the header, as a middle fragment may begin or end with a
				// flag's value.
				cpContent(cnts, true);
				// Middle fragment: the total so far plus this fragment is still short of length +
				// 6.
				step = PackageConstant.RECEVIE_ING;//继续操作
				BluetoothLogger.d(TAG,"--->handlePack(): continue wait");
			}else if(cnts[cnts.length-1] == CommandConstant.FLAG_END && isBigPackage){//结束的情况
				cpContent(cnts, false);
				step = PackageConstant.RECEVIE_END;//结束操作
				BluetoothLogger.d(TAG,"--->handlePack(): recevie end");
			}
		}else{
			step = PackageConstant.RECEVIE_ERROT;
			BluetoothLogger.d(TAG,"--->handlePack(): null wait");
		}

		// Exactly nowIndex bytes are returned, and recevieInit also cancels the timeout.
		if(step == PackageConstant.RECEVIE_END){
			//完全接收完毕
			byte cntOkByte[] = new byte[nowIndex];
			System.arraycopy(recevieBuffer, 0, cntOkByte, 0, nowIndex);
			baseBleResp.setResp(cntOkByte);
			recevieInit();
		}
		// Stored after the reset, so an END survives for the timeout runnable to see.
		nowStep = step;
		baseBleResp.setStep(step);
		return baseBleResp;
	}

	/**
	 * The flag records whether more fragments are expected; an overflow resets everything instead.
	 */
	private void cpContent(byte[] cnts, boolean isBigPackage) {
		if(recevieBuffer == null)
			recevieInit();
		if(nowIndex + cnts.length > recevieBuffer.length){
			BluetoothLogger.d(TAG,"--->cpContent(): content exceeds receive buffer, discard");
			recevieInit();
			return;
		}
		System.arraycopy(cnts, 0, recevieBuffer, nowIndex, cnts.length);
		nowIndex += cnts.length;
		this.isBigPackage = isBigPackage;
	}

	/**
	 * 设置监听器
	 * @param packRecevieListener
	 */
	public void setPackRecevieListener(PackRecevieListener packRecevieListener) {
		this.packRecevieListener = packRecevieListener;
	}

	public int getNowStep() {
		return nowStep;
	}

	/**
	 * Reports a timeout unless the latest handlePack call finished a frame.
	 */
	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			if(packRecevieListener  != null){
				if(nowStep != PackageConstant.RECEVIE_END){
					Log.d(TAG, "接收定时器到期，接收超时");
					packRecevieListener.onTimeOut();
				}else{
					Log.d(TAG, "接收定时器到期,接收正常...");
				}
			}
		}
	};

	/**
	 * 关闭定时器
	 */
	public void finishTimer(){
		// Skips removeCallbacks when no timeout is pending.
		if(stopTimerFlag){
			BluetoothLogger.d(TAG, "定时器已经关闭...");
			return;
		}

		if(BluetoothApplicationContext.getInstance().getMainHandler() != null){
			BluetoothLogger.d(TAG, "关闭定时器...");
			BluetoothApplicationContext.getInstance().getMainHandler().removeCallbacks(timeoutRunnable);
			stopTimerFlag = true;
		}
	}

	/**
	 * 开启定时器
	 */
	public void startTimer(){
		// Cancels any pending timeout first, so only one is queued and the 30-second count
		// restarts.
		if(BluetoothApplicationContext.getInstance().getMainHandler() != null){
			finishTimer();
			if(BluetoothApplicationContext.getInstance().getMainHandler().getLooper() == null){
				BluetoothLogger.d(TAG, "getLooper==null");
				BluetoothApplicationContext.getInstance().getMainHandler().getLooper();
				Looper.prepare();
			}
			BluetoothLogger.d(TAG, "启动定时器...");
			BluetoothApplicationContext.getInstance().getMainHandler().postDelayed(timeoutRunnable, TIMEOUT);
			stopTimerFlag = false;
		}
	}

	/**
	 * 初始化接收数据
	 */
	public void recevieInit(){
		recevieBuffer = null;
		nowIndex = 0;
		nowStep = PackageConstant.RECEVIE_ERROT;
		isBigPackage = false;
		// This size caps a frame at 1024 bytes, header included.
		recevieBuffer = new byte[1024];
		finishTimer();
	}

	/**
	 * Clears only the listener; the buffer and any pending timeout stay.
	 */
	public void onDestory(){
		packRecevieListener = null;
	}

	/**
	 * 监听器
	 */
	public interface PackRecevieListener{
		/**
		 * 当接收超时
		 */
		void onTimeOut();
	}
}
