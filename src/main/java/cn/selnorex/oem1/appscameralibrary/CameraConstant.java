/*
 * Enumerations naming which camera to use, back or front, and which flash setting, on, off or
 * auto.
 */
package cn.selnorex.oem1.appscameralibrary;

public class CameraConstant
{

    public enum CameraType{
        CAMERA_BACK,
        CAMERA_FRONT
    }
    public enum FlashMode{
        FLASH_ON,
        FLASH_OFF,
        FLASH_AUTO
    }
}
