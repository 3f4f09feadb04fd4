/*
 * Reply to device/xinzhi/getPlaceIds, holding the list of places.
 */
package cn.selnorex.netlib.bean.weather;

import cn.selnorex.netlib.bean.base.BaseObtainBean;

import java.util.List;

public class CityListObtain extends BaseObtainBean {
    private List<CityData> placeList;

    /**
     * The accessors are named for city data, but they read and write the placeList field.
     */
    public List<CityData> getCityDatas() {
        return placeList;
    }

    public void setCityDatas(List<CityData> placeList) {
        this.placeList = placeList;
    }
}
