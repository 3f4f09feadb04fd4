/*
 * Detects vendor, ROM and ROM version from Build fields and from system properties read through
 * SystemPropertiesProxy, with "unkonw" as the default for a missing property. Every check is
 * stateless and independent of the others. A device can pass more than one check, so callers such
 * as AppMediaUtil depend on the order in which they test them.
 */
package com.selnorex.bluetooth.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * 手机型号 手机厂家 系统版本检测
 */
public class PhoneModelUtils {

    public static boolean isLetv() {//乐视手机
        String brand = Build.BRAND;
        // Exact match on Build.BRAND ignoring case, so "leeco" passes but a brand with extra
        // characters does not.
        return (brand.equalsIgnoreCase("LeEco"));
    }

    public static boolean isOPPO() {
        String mManufacturer = Build.MANUFACTURER;
        // Case-sensitive exact match on Build.MANUFACTURER, so a lower-case "oppo" fails here.
        if (mManufacturer.equals("OPPO")) {
            return true;
        }
        return false;
    }

    public static boolean isAsus() {// 华硕手机处理
        boolean isAsus = false;
        // Either MODEL or DEVICE containing "ASUS_" is enough; a null field is skipped rather than
        // dereferenced.
        if ((Build.MODEL != null && Build.MODEL.contains("ASUS_"))
                || (Build.DEVICE != null && Build.DEVICE.contains("ASUS_"))) {
            isAsus = true;
        }
        return isAsus;
    }

    public static boolean isHuaWei() {
        boolean isHuawei = false;
        // Any one of three tests passes. The DEVICE test is a case-sensitive substring check for
        // "hw", so any device name containing those letters matches.
        if ((Build.MODEL != null && Build.MODEL.contains("HUAWEI"))
                || (Build.DEVICE != null && Build.DEVICE.contains("hw"))
                || (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("huawei"))) {
            isHuawei = true;
        }
        return isHuawei;
    }

    /**
     * 是否是OPPO ColorOS 2
     */
    public static boolean isColorOS2(Context context) {
        String op_rom_oppo = SystemPropertiesProxy.get(context, "ro.build.version.opporom", "unkonw");
        String BRAND = Build.BRAND;
        if (op_rom_oppo != null && BRAND != null) {
            // True only when the brand matches and the property starts with "v2" after
            // lower-casing, so "V2.1" passes; the "unkonw" default fails.
            if (BRAND.toLowerCase().equalsIgnoreCase("oppo")) {
                if (op_rom_oppo.toLowerCase().startsWith("v2")) {//color os 2.0
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean isEMUI(Context context) {

        String op_rom_huawei = SystemPropertiesProxy.get(context, "ro.build.version.emui", "unkonw");

        // Case-sensitive prefix test; the "unkonw" default returns false.
        if (op_rom_huawei.startsWith("EmotionUI")) {
            return true;
        }

        return false;
    }

    public static boolean isEMUI2(Context context) {

        String op_rom_huawei = SystemPropertiesProxy.get(context, "ro.build.version.emui", "unkonw");
        // An exact "EmotionUI_2.3" ignoring case is enough; otherwise the display-string check
        // shared with isEMUI2_3 decides.
        if (op_rom_huawei.equalsIgnoreCase("EmotionUI_2.3")) {
            return true;
        }

        return Build.DISPLAY.contains("EMUI2.3") && "Huawei".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isEMUI2_3() {
        String display = Build.DISPLAY;
        if (display.contains("EMUI2.3") && "Huawei".equalsIgnoreCase(Build.BRAND)) {
            return true;
        }
        return false;
    }

    public static boolean isEMUI3(Context context) {
        String op_rom_huawei = SystemPropertiesProxy.get(context, "ro.build.version.emui", "unkonw");
        // Prefix test, so both "EmotionUI_3.0" and "EmotionUI_3.1" pass; isEMUI3_1 below needs
        // exactly "EmotionUI_3.1".
        if (op_rom_huawei.startsWith("EmotionUI_3")) {//EMUI 3.0 3.1
            return true;
        }

        return false;
    }

    public static boolean isEMUI3_1(Context context) {
        String op_rom_huawei = SystemPropertiesProxy.get(context, "ro.build.version.emui", "unkonw");
        if (op_rom_huawei.equalsIgnoreCase("EmotionUI_3.1")) {//EMUI 3.1
            return true;
        }
        return false;
    }

    public static boolean isEMUI4x(Context context) {//华为EMUI 4.0
        String op_rom_huawei = SystemPropertiesProxy.get(context, "ro.build.version.emui", "unkonw");
        if (op_rom_huawei.startsWith("EmotionUI_4")) {//EMUI 4.0 4.1
            return true;
        }

        return false;
    }

    public static boolean isHUAWEI_mate_8(Context context) {//HUAWEI Mate 8
        // Reads the marketing-name property, not the ROM version used by the other checks.
        String op_rom_huawei = SystemPropertiesProxy.get(context, "ro.config.marketing_name", "unkonw");
        if (op_rom_huawei.equalsIgnoreCase("HUAWEI Mate 8")) {
            return true;
        }
        return false;
    }

    /**
     * 魅族是否是4.5及以上版本
     *
     * @return
     */
    public static boolean isMeiZu4_5_plus() {
        String displayID = Build.DISPLAY;
        if (null != displayID) {
            // Prefix test on Build.DISPLAY; for example, "Flyme OS 4.5.2" passes.
            if (displayID.startsWith("Flyme OS 4.5")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isMeiZu() {
        String displayID = Build.DISPLAY;
        if (null != displayID) {
            if (displayID.startsWith("Flyme OS")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSAMSUNG() {
        //brand: samsung[三星手机] manufacturer:samsung
        String brand = Build.BRAND;
        if (null == brand) {
            return false;
        }
        // Case-sensitive substring test, so only the lower-case "samsung" inside the brand
        // matches; a null brand returns false.
        if (brand.contains("samsung")) {
            return true;
        }
        return false;
    }

    /**
     * 魅族 Flyme 5.6.2.1 beta 新春特别版
     */
    public static boolean isFlyme5XNewSpring() {
        String versionFmm = Build.DISPLAY;
        // indexOf must be greater than 0, so the text has to appear after at least one leading
        // character of Build.DISPLAY.
        if (versionFmm.indexOf("5.6.2.1 beta 新春特别版") > 0) {
            return true;
        }
        return false;
    }

    public static boolean isFlyme4X() {
        // matches() needs the whole display string to fit: "Flyme OS 4", any one character, one or
        // two digits, any one character, one or two digits, then anything, e.g. "Flyme OS 4.5.1A".
        return Build.DISPLAY.matches("Flyme OS 4.\\d{1,2}.\\d{1,2}.*");
    }

    public static boolean isMiui(Context context) {
        boolean result = true;
        // Starts as true; the property is read only when Build.DISPLAY is null or lacks "MIUI" in
        // any case, and the result turns false only if the property is empty or the "unkonw"
        // default.
        if (null == Build.DISPLAY || !Build.DISPLAY.toUpperCase().contains("MIUI")) {
            String op_rom_xiao_mi = SystemPropertiesProxy.get(context, "ro.miui.ui.version.name", "unkonw");
            if (TextUtils.isEmpty(op_rom_xiao_mi) || op_rom_xiao_mi.equalsIgnoreCase("unkonw")) {
                result = false;
            }
        }
        return result;
    }

    public static boolean isXiaoMi() {
        String brand = "xiaomi";
        return brand.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isMiuiV5(Context context) {
        String op_rom_xiao_mi = SystemPropertiesProxy.get(context, "ro.miui.ui.version.name", "unkonw");
        // Exact version name ignoring case; isMiuiV6, V7 and V8 follow the same pattern with their
        // own names.
        if (op_rom_xiao_mi.equalsIgnoreCase("V5")) {
            return true;
        }
        return false;
    }

    public static boolean isMiuiV7(Context context) {
        String op_rom_xiao_mi = SystemPropertiesProxy.get(context, "ro.miui.ui.version.name", "unkonw");
        if (op_rom_xiao_mi.equalsIgnoreCase("V7")) {
            return true;
        }
        return false;
    }

    public static boolean isMiuiV8(Context context) {
        String op_rom_xiao_mi = SystemPropertiesProxy.get(context, "ro.miui.ui.version.name", "unkonw");
        if (op_rom_xiao_mi.equalsIgnoreCase("V8")) {
            return true;
        }
        return false;
    }

    public static boolean isMiuiV6(Context context) {
        String op_rom_xiao_mi = SystemPropertiesProxy.get(context, "ro.miui.ui.version.name", "unkonw");
        if (op_rom_xiao_mi.equalsIgnoreCase("V6")) {
            return true;
        }
        return false;
    }

    public static boolean isQIKU() {
        String brand = Build.BRAND;
        // Case-sensitive exact match, so "qiku" fails.
        return "QiKU".equals(brand);
    }

    public static boolean isViVo() {
        if (Build.MODEL == null) {
            return false;
        }
        // Case-sensitive prefix on Build.MODEL; a null model returns false.
        return Build.MODEL.startsWith("vivo");
    }

    public static boolean isLG() {
        return "lge".equalsIgnoreCase(Build.BRAND);
    }

}
