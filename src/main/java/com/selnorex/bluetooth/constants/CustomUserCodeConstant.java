package com.selnorex.bluetooth.constants;

/**
 * Description:用户自定义码
 */
public class CustomUserCodeConstant {

    /**
     * 适配定制手表码
     */
    public static final int ZHX = 1;

}
