/*
 * Builds the set-weather command as a BaseCommand. Each constructor lays out a content array,
 * derives its two-byte length with intToByteArray, and passes both to the base class with the
 * weather command code and ACTION_SET. The short form carries type, temperature and unit. The long
 * form adds humidity, wind level and an optional UTF-8 name. The third form takes ready-made
 * content.
 */
package com.selnorex.bluetooth.protocol.command.function;

import android.text.TextUtils;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 设置天气
 */

public class DeviceSetWeather extends BaseCommand {
    /**
     * Weather type codes, written as the first content byte.
     */
    public static final byte Sunny = (byte) 0; // Sunny
    public static final byte Cloudy = (byte) 1; // cloudy
    public static final byte Thunderstorm = (byte) 2; // thunderstorm
    public static final byte Snow = (byte) 3; // snow
    public static final byte Rain = (byte) 4; // rain
    public static final byte Overcast = (byte) 5; // overcast

    /**
     * Unit codes, written as the third content byte.
     */
    public static final byte Centigrade = (byte) 0;//Centigrade
    public static final byte Fahrenheit = (byte) 1;//Fahrenheit

    /**
     * @param temperature 	Weather Temperature
     * @param weatherType 	Weather type
     * @param temperatureUnit Temperature unit
     * @param iResultCallback Answer call back
     */
    public DeviceSetWeather(CommandResultCallback iResultCallback, byte weatherType, byte temperature, byte temperatureUnit) {
        super(iResultCallback, CommandConstant.COMMANDCODE_SET_WEATHER, CommandConstant.ACTION_SET);
        byte[] content = new byte[]{weatherType, temperature, temperatureUnit};
        // Always 3 for this constructor.
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);

        super.setContentLen(contentLen);
        super.setContent(content);
    }

    /**
     * @param temperature  Weather Temperature
     * @param weatherType  Weather type
     * @param temperatureUnit  Temperature unit
     * @param humidity  Humidity
     * @param level        Wind level
     * @param name         Name
     * @param iResultCallback Answer call back
     */
    public DeviceSetWeather(CommandResultCallback iResultCallback, byte weatherType, byte temperature, byte temperatureUnit, byte humidity, byte level, String name) {
        super(iResultCallback, CommandConstant.COMMANDCODE_SET_WEATHER, CommandConstant.ACTION_SET);
        byte[] content;
        byte[] bWeatherName = getWeatherName(name);
        // A null or empty name, or an encoding failure, leaves only the five fixed bytes.
        if (bWeatherName == null
                ) {
            content = new byte[5]; // weatherType, temperature, temperatureType, humidity, level
        } else {
            content = new byte[bWeatherName.length + 5];
        }
        content[0] = weatherType;
        content[1] = temperature;
        content[2] = temperatureUnit;
        content[3] = humidity;
        content[4] = level;

        if (bWeatherName != null) {
            // The name follows the fixed bytes with no terminator or length of its own, so its
            // size can only be recovered from the overall length field. For example, the name
            // "Fog" gives 3 bytes, so content and length are both 8.
            System.arraycopy(bWeatherName, 0, content, 5, bWeatherName.length);
        }
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    private byte[] getWeatherName(String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            return name.getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public DeviceSetWeather(CommandResultCallback iResultCallback, byte[] content) {
        super(iResultCallback, CommandConstant.COMMANDCODE_SET_WEATHER, CommandConstant.ACTION_SET);
        // This constructor does no layout of its own: the caller's array goes to setContent as it
        // is. A null array throws NullPointerException at content.length.
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        return 0;
    }
}
