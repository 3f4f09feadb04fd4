package cn.selnorex.netlib.bean.weather;

/**
 * A place the weather service knows.
 */
public class CityData {
    private String placeId;
    private String name;

    public String getPlaceId() {
        return placeId;
    }

    public String getName() {
        return name;
    }
}
