package com.selnorex.bluetooth.constants;

/**
 * Description: 单位换算常量值
 */
public class UnitConstant {


    /**
     * Unit system flags: 0 metric, 1 US. The factors below are rounded, so results drift slightly,
     * e.g. 72 in * 0.0833 = 5.9976 ft, not 6.
     */
    public static final byte UNIT_METRIC = 0;
    public static final byte UNIT_US = 1;

    /**
     * 公制系统 转美制系统 （公斤 转换 磅）
     */
    public static final double UNIT_METRIC2US_WIGHT = 2.2046;
    /**
     * 美制系统 转公制系统 （磅 转换 公斤）
     */
    public static final double UNIT_US2METRIC_WIGHT = 0.4536;
    /**
     * 公制系统 转美制系统 （厘米 转换 英寸）
     */
    public static final double UNIT_METRIC2US_HEIGHT = 0.3937;
    /**
     * 美制系统 转公制系统 （英寸 转换 厘米）
     */
    public static final double UNIT_US2METRIC_HEIGHT = 2.54;
    /**
     * 英寸转 英尺
     */
    public static final double UNIT_IN_TO_FT_HEIGHT = 0.0833;
    /**
     * 英尺转英寸
     */
    public static final int UNIT_FT_TO_IN_HEIGHT = 12;
    /**
     * 美制系统 转公制系统 （英里 转换 千米）
     */
    public static final double UNIT_US2METRIC_DIS = 1.609344;
    /**
     * 公制系统 转美制系统 （千米 转换 英里）
     */
    public static final double UNIT_METRIC2US_DIS = 0.6214;

    private static final String TAG = UnitConstant.class.getSimpleName();
}
