/*
 * Holds one day of forecast as plain public fields, with no logic besides toString. Only code,
 * high and low are int; code_night, precip and the wind values are kept as String, so callers must
 * parse them before doing arithmetic or comparing them as numbers.
 */
package cn.selnorex.netlib.bean.weather;

public class Forecast {
    public int code;
    public String date;
    public String dateZH;
    public String day;
    public String dayZH;
    public int high;
    public int low;
    public String text;
    public String textZH;
    public String text_night;
    public String code_night;
    public String precip;
    public String wind_direction;
    public String wind_direction_degree;
    public String wind_speed;
    public String wind_scale;

    @Override
    public String toString() {
        // Numbers print bare and strings print inside single quotes, so a null String field shows
        // as 'null' in quotes while an unset int field shows as 0.
        return "Forecast{" +
                "code=" + code +
                ", date='" + date + '\'' +
                ", dateZH='" + dateZH + '\'' +
                ", day='" + day + '\'' +
                ", dayZH='" + dayZH + '\'' +
                ", high=" + high +
                ", low=" + low +
                ", text='" + text + '\'' +
                ", textZH='" + textZH + '\'' +
                ", text_night='" + text_night + '\'' +
                ", code_night='" + code_night + '\'' +
                ", precip='" + precip + '\'' +
                ", wind_direction='" + wind_direction + '\'' +
                ", wind_direction_degree='" + wind_direction_degree + '\'' +
                ", wind_speed='" + wind_speed + '\'' +
                ", wind_scale='" + wind_scale + '\'' +
                '}';
    }
}
