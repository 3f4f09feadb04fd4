/*
 * Lets the user pick how the device displays the time from a list of four image rows, and keeps
 * the list's selection in step with the device over Bluetooth. onCreate connects an adapter to
 * formatBeanList. Each onResume rebuilds that list from a string array and a language-chosen image
 * set, then reads the current format from the device. A row click sends that row's format in a
 * TimeSurfaceSetting command, unless an incoming call is flagged. Both the read and the write end
 * in doSelectTimeFormat, which marks the row whose show value equals the device format's string
 * form.
 */
package cn.selnorex.l38t.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.adapter.DeviceTimeFormatAdapter;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.model.bean.DeviceTimeFormatBean;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.push.PushDataHelper;

import com.selnorex.bluetooth.bean.DeviceTimeFormat;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.device.TimeSurfaceSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceTimeFormatActivity extends BaseActivity {

    @BindView(R.id.lv_times)
    ListView lvTimes;


    private DeviceTimeFormatAdapter deviceTimeFormatAdapter;
    /**
     * The adapter holds this same list reference. For that reason the list is cleared and refilled
     * in place rather than replaced, and each refill needs notifyDataSetChanged.
     */
    private List<DeviceTimeFormatBean> formatBeanList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_time_format);
        setTitle(getString(R.string.time_Format));
        init();
    }

    private void init() {
        // The list stays empty until onResume fills it through setTimeAdapter.
        formatBeanList = new ArrayList<>();
        deviceTimeFormatAdapter = new DeviceTimeFormatAdapter(this, formatBeanList);
        lvTimes.setAdapter(deviceTimeFormatAdapter);

        lvTimes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes straight into formatBeanList, the list the adapter
                // was given.
                DeviceTimeFormatBean bean = formatBeanList.get(position);
                setDeviceTimeFormat(bean);
            }
        });

    }


    /**
     * Rebuilds the rows. Row i pairs string i with image i and gets id i, and its show value is
     * the raw string entry that doSelectTimeFormat later compares against. For example, row 2 gets
     * the third string and the v_12h image for the chosen language.
     */
    private void setTimeAdapter() {
        String[] formaters = getResources().getStringArray(R.array.berace_device_time_formats);
        int[] formatDrawables = null;
        String language = AppConfig.getLocalLanuage();
        String zh = Locale.CHINESE.getLanguage();
        // Locale.CHINESE.getLanguage() is "zh", so only that exact code selects the Chinese
        // images; any other code, such as "en" or "fr", gets the English set.
        if (language.equals(zh)) {
            formatDrawables = new int[]{R.mipmap.berace_device_time_format_h_12h_zh,
              R.mipmap.berace_device_time_format_h_24h_zh,
              R.mipmap.berace_device_time_format_v_12h_zh,
              R.mipmap.berace_device_time_format_v_24h_zh,};
        } else {
            formatDrawables = new int[]{R.mipmap.berace_device_time_format_h_12h_en,
              R.mipmap.berace_device_time_format_h_24h_en,
              R.mipmap.berace_device_time_format_v_12h_en,
              R.mipmap.berace_device_time_format_v_24h_en,};
        }

        // Each row needs a matching image. If the lengths differ, the existing rows are left as
        // they were and no refresh happens.
        if (formaters.length == formatDrawables.length) {

            if (formatBeanList != null) {
                // Cleared first because onResume calls this method on every return to the screen;
                // without the clear, rows would pile up with each resume.
                formatBeanList.clear();
            }

            for (int i = 0; i < formaters.length; i++) {
                DeviceTimeFormatBean bean = new DeviceTimeFormatBean();
                bean.setId(i);
                bean.setTimeFormat(formaters[i]);
                bean.setTimeFormatShowValue(formaters[i]);
                bean.setDrawable(formatDrawables[i]);
                // Every row starts unselected, and doSelectTimeFormat marks one once the device
                // answers.
                bean.setSelected(false);
                formatBeanList.add(bean);
            }
            deviceTimeFormatAdapter.notifyDataSetChanged();


        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt before the device read starts, so the device's reply has rows to
        // match against.
        setTimeAdapter();
        getDeviceTimeFormat();
    }

    /**
     * Uses the callback-only TimeSurfaceSetting constructor. On success, the current format is
     * taken from GlobalVarManager rather than from the command object. If the Bluetooth check
     * fails, nothing is sent and no loading dialog appears.
     */
    private void getDeviceTimeFormat() {
        if (AppUtil.checkBluetooth(this)) {
            showBigLoadingProgress(getString(R.string.loading));
            TimeSurfaceSetting timeSurfaceSetting = new TimeSurfaceSetting(new BaseCommand.CommandResultCallback() {
                @Override
                public void onSuccess(BaseCommand baseCommand) {
                    dismissLoadingDialog();
                    DeviceTimeFormat deviceTimeFormat = GlobalVarManager.getInstance().getDeviceTimeFormat();
                    doSelectTimeFormat(deviceTimeFormat);
                }

                @Override
                public void onFail(BaseCommand baseCommand) {
                    dismissLoadingDialog();
                    showTipDialog(getString(R.string.failed));
                }
            });
            AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(timeSurfaceSetting);
        }
    }

    private void setDeviceTimeFormat(DeviceTimeFormatBean bean) {

        if (AppUtil.checkBluetooth(this)) {
            // While a call is flagged, the user gets a failure toast and nothing is sent to the
            // device.
            if (PushDataHelper.getInstance().isIncomingCall()) {
                showToast(getString(R.string.set_failed));
            } else {
                final DeviceTimeFormat sendFormat = bean.getDeviceTimeFormat();
                // If the row's bean yields no DeviceTimeFormat, nothing is sent and no message is
                // shown.
                if (sendFormat != null) {
                    showBigLoadingProgress(getString(R.string.setting));

                    TimeSurfaceSetting timeSurfaceSetting = new TimeSurfaceSetting(new BaseCommand.CommandResultCallback() {
                        @Override
                        public void onSuccess(BaseCommand baseCommand) {
                            dismissLoadingDialog();
                            showToast(getString(R.string.set_success));
                            // After a successful write, the selection uses the format just sent
                            // instead of reading it back from the device.
                            doSelectTimeFormat(sendFormat);
                        }

                        @Override
                        public void onFail(BaseCommand baseCommand) {
                            dismissLoadingDialog();
                            showTipDialog(getString(R.string.set_failed));
                        }
                    }, sendFormat);
                    AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendCommand(timeSurfaceSetting);
                }
            }
        }

    }


    /**
     * Posted with runOnUiThread so the adapter change happens on the UI thread, whatever thread
     * the Bluetooth callback runs on. A missing list, adapter or format, or an empty string form,
     * leaves the selection unchanged.
     */
    private void doSelectTimeFormat(final DeviceTimeFormat deviceTimeFormat) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (formatBeanList == null || deviceTimeFormatAdapter == null) {
                    return;
                }

                if (deviceTimeFormat == null) {
                    return;
                }

                // The match succeeds only if timeFormatToString returns exactly one of the
                // string-array entries. The first equal row is selected, and when no row matches,
                // nothing changes.
                String showValue = deviceTimeFormat.timeFormatToString();
                AppLogger.d(TAG, "nowString=" + showValue);
                if (TextUtils.isEmpty(showValue)) {
                    return;
                }

                for (int i = 0; i < formatBeanList.size(); i++) {
                    DeviceTimeFormatBean bean = formatBeanList.get(i);
                    if (bean.getTimeFormatShowValue().equals(showValue)) {
                        deviceTimeFormatAdapter.setSelected(bean);
                        return;
                    }
                }
            }
        });
    }
}
