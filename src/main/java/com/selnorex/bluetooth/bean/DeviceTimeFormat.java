/*
 * Holds six byte settings for a device's clock display and converts them to and from a keyword
 * text form. praseTimeFormat upper-cases its input, sets every field by searching for fixed
 * keywords anywhere in the text, and returns the same object. timeFormatToString builds up to
 * three lines: an optional VERTICAL line, a line of items joined by "+", and an optional 24-H or
 * 12-H line. Keywords are found by substring match, so their position and order in the input do
 * not matter.
 */
package com.selnorex.bluetooth.bean;

import java.io.Serializable;

public class DeviceTimeFormat implements Serializable{

	public static final String DeviceTimeFormat_TIME      =  "TIME";    //时间
	public static final String DeviceTimeFormat_DATE      =  "DATE";    //日期
	public static final String DeviceTimeFormat_BATTERY   =  "BATTERY";    //电池
	public static final String DeviceTimeFormat_LUNAR     =  "LUNAR";    //农历
	public static final String DeviceTimeFormat_VERTICAL  =  "VERTICAL";    //竖屏
	public static final String DeviceTimeFormat_HEART_RATE =  "HEART RATE"; //心率界面
	
	public static final String DeviceTimeFormat_TIME_24H  =  "24-H";
	public static final String DeviceTimeFormat_TIME_12H  =  "12-H";
	public static final String DeviceTimeFormat_ENTER     =  "\n";

	/**
	 * Joins the item names on the middle line built by timeFormatToString.
	 */
	public static final String DeviceTimeFormat_ADD       =  "+";

	
	public static final int DeviceTimeFormat_LENGTH = 6;

	
	private byte dateFormat ;
	private byte timeFormat ;
	private byte lunarFormat ;
	private byte batteryFormat ;
	private byte screenFormat; 
	private byte screenStyle;
	
	public DeviceTimeFormat(){
	}


	public byte getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(byte dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * 返回设备时间格式（默认 0-关闭， 1-24 H， 2-12H）
	 * @return 时间格式类型
	 */
	public byte getTimeFormat() {
		return timeFormat;
	}

	/**
	 * 设置备时间格式（默认 0-关闭， 1-24 H， 2-12H）
	 * @param timeFormat 设备时间格式
	 */

	public void setTimeFormat(byte timeFormat) {
		this.timeFormat = timeFormat;
	}

	public byte getLunarFormat() {
		return lunarFormat;
	}

	public void setLunarFormat(byte lunarFormat) {
		this.lunarFormat = lunarFormat;
	}

	public byte getBatteryFormat() {
		return batteryFormat;
	}

	public void setBatteryFormat(byte batteryFormat) {
		this.batteryFormat = batteryFormat;
	}
	
	public byte getScreenFormat() {
		return screenFormat;
	}

	public void setScreenFormat(byte screenFormat) {
		this.screenFormat = screenFormat;
	}
	
	public byte getScreenStyle() {
		return screenStyle;
	}

	public void setScreenStyle(byte screenStyle) {
		this.screenStyle = screenStyle;
		
	}


	public  DeviceTimeFormat praseTimeFormat(String timeString){

		// Upper-casing makes the keyword match case-insensitive; a null string throws
		// NullPointerException here.
		timeString = timeString.toUpperCase();
		byte dateFormat_temp = 0;
		byte timeFormat_temp = 0;
		byte batteryFormat_temp = 0;
		byte lunarFormat_temp = 0;
		byte screenFormat_temp = 0;
		byte screenStyle_temp = 0; //0:not heart rate 1:heart rate 2:heart rate date 
		if(timeString.contains(DeviceTimeFormat_DATE)){
			// Any text containing DATE sets 5; this method produces no other non-zero date value.
			dateFormat_temp = 5;
		}
		// 24-H is checked first, so text containing both 24-H and 12-H gives 1, and text with
		// neither leaves 0.
		if(timeString.contains(DeviceTimeFormat_TIME_24H)){
			timeFormat_temp = 1;
		}else if(timeString.contains(DeviceTimeFormat_TIME_12H)){
			timeFormat_temp = 2;

		}
		if(timeString.contains(DeviceTimeFormat_BATTERY)){
			batteryFormat_temp = 1;
		}
		if(timeString.contains(DeviceTimeFormat_LUNAR)){
			lunarFormat_temp = 1;
		}
		if(timeString.contains(DeviceTimeFormat_VERTICAL)){
			screenFormat_temp = 1;
		}
		if(timeString.contains(DeviceTimeFormat_HEART_RATE)){
			screenStyle_temp = 1;
			// When HEART RATE is present, DATE raises the style from 1 to 2; for example "HEART
			// RATE+DATE" gives 2.
			if (timeString.contains(DeviceTimeFormat_DATE)) {
				screenStyle_temp = 2;
			}
		}
		
		// All six fields are overwritten, including with 0, so no earlier setting survives a
		// parse.
		this.setDateFormat(dateFormat_temp);
		this.setTimeFormat(timeFormat_temp);
		this.setBatteryFormat(batteryFormat_temp);
		this.setLunarFormat(lunarFormat_temp);
		this.setScreenFormat(screenFormat_temp);
		this.setScreenStyle(screenStyle_temp);
		
		return this;
	}
	
	
	/**
	 * Example: screenFormat 1, timeFormat 1, dateFormat 5 and batteryFormat 1 give
	 * "VERTICAL\nTIME+DATE+BATTERY\n24-H". With all fields 0 the result is an empty string.
	 */
	public  String timeFormatToString(){
		
		StringBuffer stringBuffer = new StringBuffer();
		
		if(this.screenFormat == 1)
			stringBuffer.append(DeviceTimeFormat_VERTICAL + DeviceTimeFormat_ENTER);
		if(this.timeFormat != 0){
			stringBuffer.append(DeviceTimeFormat_TIME + DeviceTimeFormat_ADD);
		}
		if(this.dateFormat != 0){
			stringBuffer.append(DeviceTimeFormat_DATE + DeviceTimeFormat_ADD);
		}
		
		if(this.batteryFormat == 1){
			stringBuffer.append(DeviceTimeFormat_BATTERY + DeviceTimeFormat_ADD);
		}
		
		if(this.lunarFormat == 1){
			stringBuffer.append(DeviceTimeFormat_LUNAR + DeviceTimeFormat_ADD);
		}
		if (this.screenStyle != 0) {
			// HEART RATE is appended without a trailing "+", so it always ends the item line and
			// keeps the separator before it, as in "TIME+HEART RATE".
			stringBuffer.append(DeviceTimeFormat_HEART_RATE);
		}
		String temp = stringBuffer.toString();
		// Each item above adds one trailing "+", so removing the last one leaves separators only
		// between items.
		if(temp.endsWith(DeviceTimeFormat_ADD)){
			int start =  stringBuffer.toString().length()-DeviceTimeFormat_ADD.length();
			int end =  stringBuffer.toString().length();
			stringBuffer.delete(start,end);
		}
		
		
		stringBuffer.append(DeviceTimeFormat_ENTER);
		if(this.timeFormat == 1){
			stringBuffer.append(DeviceTimeFormat_TIME_24H);
		}else if(this.timeFormat == 2){
			stringBuffer.append(DeviceTimeFormat_TIME_12H);
		}

		temp = stringBuffer.toString();
		// When neither 24-H nor 12-H was written, the line break added above is the last character
		// and is removed, so a date-only setting yields "DATE".
		if(temp.endsWith(DeviceTimeFormat_ENTER)){
			int start =  stringBuffer.toString().length()-DeviceTimeFormat_ENTER.length();
			int end =  stringBuffer.toString().length();
			stringBuffer.delete(start,end);
		}


		return stringBuffer.toString();
	}


}
