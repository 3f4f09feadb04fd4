/*
 * Compound view inflated from layout_weather_view. The constructor finds its children once, and
 * the chainable setters fill them. The weather picture is loaded from a URL through
 * UniversalImageLoaderHelper, while the text is set directly. The current temperature goes to a
 * TemplatureView along with its unit, and the low and high are formatted into a string resource.
 */
package cn.selnorex.l38t.UI.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.utils.UniversalImageLoaderHelper;

/**
 * The weather row of the side menu: picture and text, place, update time, and the temperature
 * now with the day's low and high.
 */
public class WeatherView extends LinearLayout {
    private final ImageView ivWeather;
    private final TextView tvWeather;
    private final TextView tvPlace;
    private final TextView tvUpdateTime;
    private final TemplatureView tempNow;
    private final TextView tvTempRange;

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_weather_view, this, true);
        ivWeather = (ImageView) findViewById(R.id.iv_weather);
        tvWeather = (TextView) findViewById(R.id.tv_weather);
        tvPlace = (TextView) findViewById(R.id.tv_weather_place);
        tvUpdateTime = (TextView) findViewById(R.id.tv_weather_update_time);
        tempNow = (TemplatureView) findViewById(R.id.tpv_temp_now);
        tvTempRange = (TextView) findViewById(R.id.tv_temp_range);
    }

    public WeatherView setWeatherInfo(String imgUrl, String weather) {
        UniversalImageLoaderHelper.displayNetworkImage(imgUrl, ivWeather);
        tvWeather.setText(weather);
        return this;
    }

    public WeatherView setWeatherPlace(String place) {
        tvPlace.setText(place);
        return this;
    }

    public WeatherView setWeatherUpdateTime(String updateTime) {
        tvUpdateTime.setText(updateTime);
        return this;
    }

    /** Temperatures in the given unit ("C" or "F"). */
    public WeatherView setTempInfo(int now, int high, int low, String tempType) {
        // setValue returns the TemplatureView, so setUnit chains on it; the unit string is passed
        // on unchecked.
        tempNow.setValue(now).setUnit(tempType);
        // The arguments are passed low first, then high, so the resource's placeholders must
        // expect that order; for example, low 12 and high 20 fill its first and second slots.
        tvTempRange.setText(getContext().getString(R.string.weather_temp_range, low, high));
        return this;
    }
}
