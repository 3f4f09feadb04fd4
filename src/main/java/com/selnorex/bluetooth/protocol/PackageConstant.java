package com.selnorex.bluetooth.protocol;

/**
 *  通过蓝牙传输时，数据包的状态
 */
public class PackageConstant {

	/**错误*/
	public static byte RECEVIE_ERROT = -1;
	/**初始化*/
	public static byte RECEVIE_INIT = 0;
	/**开始*/
	public static byte RECEVIE_START = 1;
	/**进行中*/
	public static byte RECEVIE_ING = 2;
	/**结束*/
	public static byte RECEVIE_END = 3;
}
