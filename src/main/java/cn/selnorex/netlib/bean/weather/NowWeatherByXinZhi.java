package cn.selnorex.netlib.bean.weather;

/**
 * Weather now at a place; temp in degrees of tempType (C or F).
 */
public class NowWeatherByXinZhi {
    private String place;
    private String weather;
    private String imgUrl;
    private int temp;
    private String tempType;
    private String date;

    public String getPlace() {
        return place;
    }

    public String getWeather() {
        return weather;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getTemp() {
        return temp;
    }

    public String getTempType() {
        return tempType;
    }

    public String getDate() {
        return date;
    }
}
