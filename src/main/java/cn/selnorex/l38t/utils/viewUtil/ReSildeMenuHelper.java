/*
 * Builds a left-side sliding menu attached to an activity and keeps its header up to date: the
 * account avatar and name, the bound band's name and connection icon, a night-mode row and a
 * weather panel. The constructor creates the menu, finds each header view in the menu's left view,
 * reads the two text colours and installs the list adapter, so every later call relies on those
 * fields. Callers wire click listeners onto header views and list items, then push state in
 * through the update methods. openMenu reloads the user info before sliding the menu open. Night
 * mode and connection state both recolour text with the shared on/off colours.
 */
package cn.selnorex.l38t.utils.viewUtil;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.show.WeatherView;
import cn.selnorex.l38t.UI.showView.CircleImageView;
import cn.selnorex.l38t.adapter.MenuNewAdapter;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.utils.UniversalImageLoaderHelper;
import cn.selnorex.netlib.bean.account.UserInfoBean;
import cn.selnorex.netlib.bean.weather.NowWeatherByXinZhi;
import cn.selnorex.netlib.bean.weather.YahooWeather;

import com.special.ResideMenu.ResideMenu;

public class ReSildeMenuHelper {
    private static final String TAG = ReSildeMenuHelper.class.getSimpleName();

    /**
     * Created in initMenu; every view lookup in this class goes through its left menu view.
     */
    private ResideMenu resideMenu;
    private Activity activity;
    private ListView menuListView;
    private MenuNewAdapter menuNewAdapter;
    private CircleImageView ivUserLogo;
    private TextView tvLoginName;
    private ImageView ivDeviceSleepMode;
    private ImageView ivDeviceConnect;
    private TextView tvNightMode;
    private TextView tvDeviceName;
    private WeatherView weatherView;
    /**
     * Highlight colour for active states (night mode on, device connected); textOffColor is the
     * inactive counterpart used when they switch off.
     */
    private int textOnColor;
    private int textOffColor;
    private MenuNewAdapter.OnItemClick onItemClick;

    /**
     * The activity field is assigned before initMenu runs because initView reads resources through
     * it.
     */
    public ReSildeMenuHelper(Activity activity) {
        this.activity = activity;
        initMenu(activity);
    }

    /**
     * 初始化menu view
     *
     * @param activity
     */
    public void initMenu(Activity activity) {
        // The same layout is passed for both sides; openMenu only ever opens the left one, and
        // right-direction swiping is disabled below.
        resideMenu = new ResideMenu(activity,
                R.layout.layout_reslide_menu_left,
                R.layout.layout_reslide_menu_left);
        // The menu starts with the day background; updateSleepMode swaps between this and the
        // night background.
        resideMenu.setBackground(R.drawable.bg_menu_day_mode);
        resideMenu.attachToActivity(activity);
        resideMenu.setScaleValue(0.5f);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);

        // initView must run before the adapter is set, since it is what assigns menuListView.
        initView();

        menuNewAdapter = new MenuNewAdapter(activity);
        menuListView.setAdapter(menuNewAdapter);
    }

    private void initView() {
        // 侧拉menu
        menuListView = (ListView) resideMenu.getLeftMenuView().findViewById(R.id.lv_menu);
        ivUserLogo = (CircleImageView) resideMenu.getLeftMenuView().findViewById(R.id.iv_user_logo);
        tvLoginName = (TextView) resideMenu.getLeftMenuView().findViewById(R.id.tv_login_name);
        ivDeviceSleepMode = (ImageView) resideMenu.getLeftMenuView().findViewById(R.id.iv_device_sleep_mode);
        ivDeviceConnect = (ImageView) resideMenu.getLeftMenuView().findViewById(R.id.iv_device_connect);
        tvNightMode = (TextView) resideMenu.getLeftMenuView().findViewById(R.id.tv_night_mode);
        tvDeviceName = (TextView) resideMenu.getLeftMenuView().findViewById(R.id.tv_device_name);
        weatherView = (WeatherView) resideMenu.getLeftMenuView().findViewById(R.id.weatherView);
        // Without resources the colours fall back to fixed hex values, so updates never color text
        // with an unset 0.
        if (activity.getResources() != null) {
            textOnColor = activity.getResources().getColor(R.color.text_on_color);
            textOffColor = activity.getResources().getColor(R.color.text_off_color);
        } else {
            textOnColor = Color.parseColor("#1A9BFF");
            textOffColor = Color.parseColor("#FFFFFF");
        }

        // The name and avatar are filled in at build time, so the header is populated even before
        // the first openMenu.
        showUserInfo();
    }

    /**
     * One listener receives clicks from all five header views, so it must tell them apart by view
     * id.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        resideMenu.getLeftMenuView().findViewById(R.id.iv_edit_user_info).setOnClickListener(onClickListener);
        resideMenu.getLeftMenuView().findViewById(R.id.iv_user_logo).setOnClickListener(onClickListener);
        resideMenu.getLeftMenuView().findViewById(R.id.ll_device_sleep_mode).setOnClickListener(onClickListener);
        resideMenu.getLeftMenuView().findViewById(R.id.ll_device_connect).setOnClickListener(onClickListener);
        resideMenu.getLeftMenuView().findViewById(R.id.weatherView).setOnClickListener(onClickListener);
    }

    public void setMenuItemOnClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        menuListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * A separate path from setMenuItemOnClickListener: this callback goes to the adapter, not the
     * ListView, and is ignored while the adapter is null.
     */
    public void setOnItemClick(MenuNewAdapter.OnItemClick onItemClick) {
        if (menuNewAdapter != null) {
            menuNewAdapter.setOnItemClick(onItemClick);
        }
    }

    public void openMenu() {
        // Account info is read again on each open, so a name or avatar changed elsewhere appears
        // the next time the menu slides out.
        showUserInfo();
        resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
    }

    public void closeMenu() {
        resideMenu.closeMenu();
    }

    public boolean isMenuOpened() {
        return resideMenu.isOpened();
    }

    /**
     * 更新手环夜间模式
     *
     * @param flag
     */
    public void updateSleepMode(boolean flag) {
        // true means night mode on: on-icon, night background and highlight colour; false restores
        // the day background and the off colour.
        if (flag) {
            ivDeviceSleepMode.setImageResource(R.mipmap.ic_device_sleep_mode_on);
            resideMenu.setBackground(R.mipmap.bg_menu_night_mode);
            tvNightMode.setTextColor(textOnColor);
        } else {
            ivDeviceSleepMode.setImageResource(R.mipmap.ic_device_sleep_mode_off);
            resideMenu.setBackground(R.drawable.bg_menu_day_mode);
            tvNightMode.setTextColor(textOffColor);
        }
    }

    /**
     * 更新手环连接信息
     *
     * @param connected
     */
    public void updateDeviceConnectInfo(boolean connected) {
        // The name comes from the bind record for the current user id, whatever the connected flag
        // says; a missing record or empty name shows the no_bind_device string instead.
        UserBindDevice userBindDevice = UserBindDevice.getBindDevice(AccountConfig.getUserId());
        if (userBindDevice != null && !TextUtils.isEmpty(userBindDevice.getDeviceName())) {
            tvDeviceName.setText("" + userBindDevice.getDeviceName());
        } else {
            tvDeviceName.setText(R.string.no_bind_device);
        }
        // The flag only picks the name's colour and the connection icon.
        if (connected) {
            tvDeviceName.setTextColor(textOnColor);
            ivDeviceConnect.setImageResource(R.mipmap.ic_device_connected);
        } else {
            tvDeviceName.setTextColor(textOffColor);
            ivDeviceConnect.setImageResource(R.mipmap.ic_device_disconnected);
        }
    }

    private void showUserInfo() {
        //加载头像
        UniversalImageLoaderHelper.displayNetworkImage(AccountConfig.getUserIconUrl(), ivUserLogo);
        // The avatar is loaded even when no UserInfoBean is stored; in that case the name view is
        // left unchanged.
        UserInfoBean userInfo = AccountConfig.getUserInfoBean();
        if (userInfo != null) {
            // The display name is preferred; an empty one falls back to the login name.
            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                tvLoginName.setText("" + userInfo.getUserName());
            } else {
                tvLoginName.setText(AccountConfig.getUserLoginName());
            }
        }
    }

    /**
     * 更新天气信息（yahoo）
     *
     * @param data
     */
    public void updateWeatherView(YahooWeather data) {
        // If the current-weather part is null the panel stays as it was; the place is read from
        // the outer object, not from the current-weather part.
        YahooWeather.NowWeather nowWeatherBean = data.getNowWeather();

        if (nowWeatherBean != null) {
            weatherView.setWeatherInfo(nowWeatherBean.getImgUrl(), nowWeatherBean.getWeather())
                    .setWeatherPlace(data.getNowPlace())
                    .setWeatherUpdateTime(nowWeatherBean.getDate());
            // The single current temperature fills all three temperature arguments, followed by
            // its unit type.
            weatherView.setTempInfo(nowWeatherBean.getTemp(), nowWeatherBean.getTemp(),
                    nowWeatherBean.getTemp(), nowWeatherBean.getTempType());
        }
    }

    /**
     * 更新天气信息（心知天气）
     *
     * @param nowWeatherBean
     */
    public void updateWeatherView(NowWeatherByXinZhi nowWeatherBean) {
        // A null bean leaves the panel unchanged; unlike the Yahoo overload, the place is read
        // from this bean itself.
        if (nowWeatherBean != null) {
            weatherView.setWeatherInfo(nowWeatherBean.getImgUrl(), nowWeatherBean.getWeather())
                    .setWeatherPlace(nowWeatherBean.getPlace())
                    .setWeatherUpdateTime(nowWeatherBean.getDate());
            weatherView.setTempInfo(nowWeatherBean.getTemp(), nowWeatherBean.getTemp(),
                    nowWeatherBean.getTemp(), nowWeatherBean.getTempType());
        }
    }

}
