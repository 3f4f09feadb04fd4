package cn.selnorex.netlib.bean.weather;

import java.util.List;

/**
 * Weather now and the coming days at a place.
 */
public class YahooWeather {
    private String nowPlace;
    private NowWeather nowWeather;
    private List<Forecast> forecasts;

    /**
     * The weather now as WeatherConfig keeps it, at its place, with no forecasts.
     */
    public YahooWeather(NowWeather nowWeather) {
        this.nowPlace = nowWeather.place;
        this.nowWeather = nowWeather;
    }

    public String getNowPlace() {
        return nowPlace;
    }

    public NowWeather getNowWeather() {
        return nowWeather;
    }

    public List<Forecast> getForecasts() {
        return forecasts;
    }

    /**
     * Weather now at a place; temp in degrees of tempType (C or F).
     */
    public static class NowWeather {
        private String place;
        private String imgUrl;
        private String weather;
        private String date;
        private int temp;
        private String tempType;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getWeather() {
            return weather;
        }

        public String getDate() {
            return date;
        }

        public int getTemp() {
            return temp;
        }

        public String getTempType() {
            return tempType;
        }
    }
}
