/*
 * Provides the same pick-and-sync time-format screen, here with twelve formats, for bound devices
 * whose name starts with "AM01". The rows are built only once, in onCreate, from a string array
 * and a fixed image list, with no choice by language. Each onResume reads the device's current
 * format with a TimeSurfaceSetting command. A row click writes that row's format to the device.
 * Both paths finish in doSelectTimeFormat, which marks the row whose show value equals the device
 * format's string form, on the UI thread.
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
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.model.bean.DeviceTimeFormatBean;
import cn.selnorex.l38t.utils.AppLogger;

import com.selnorex.bluetooth.bean.DeviceTimeFormat;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.device.TimeSurfaceSetting;

import java.util.ArrayList;
import java.util.List;

public class DeviceTimeFormatHSActivity extends BaseActivity {

    @BindView(R.id.lv_times)
    ListView lvTimes;


    private DeviceTimeFormatAdapter deviceTimeFormatAdapter;
    private List<DeviceTimeFormatBean> formatBeanList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_time_format);
        setTitle(getString(R.string.time_Format));
        init();
    }

    /**
     * Builds the rows here rather than on resume. Row i pairs string i with image i and gets id i.
     * The click listener is attached only when the two lengths match; otherwise the list stays
     * empty and no click is handled.
     */
    private void init() {
        formatBeanList = new ArrayList<>();
        deviceTimeFormatAdapter = new DeviceTimeFormatAdapter(this, formatBeanList);
        lvTimes.setAdapter(deviceTimeFormatAdapter);

        String[] formaters = getResources().getStringArray(R.array.device_time_formats);
        // The order must line up index by index with device_time_formats: the six h images come
        // first, then the six v images. For example, index 6 pairs the seventh string with
        // device_time_format_v_1.
        int[] formatDrawables = new int[]{R.mipmap.device_time_format_h_1,
          R.mipmap.device_time_format_h_2,
          R.mipmap.device_time_format_h_3,
          R.mipmap.device_time_format_h_4,
          R.mipmap.device_time_format_h_5,
          R.mipmap.device_time_format_h_6,
          R.mipmap.device_time_format_v_1,
          R.mipmap.device_time_format_v_2,
          R.mipmap.device_time_format_v_3,
          R.mipmap.device_time_format_v_4,
          R.mipmap.device_time_format_v_5,
          R.mipmap.device_time_format_v_6,};
        if (formaters.length == formatDrawables.length) {
            for (int i = 0; i < formaters.length; i++) {
                DeviceTimeFormatBean bean = new DeviceTimeFormatBean();
                bean.setId(i);
                bean.setTimeFormat(formaters[i]);
                bean.setTimeFormatShowValue(formaters[i]);
                bean.setDrawable(formatDrawables[i]);
                bean.setSelected(false);
                formatBeanList.add(bean);
            }
            // Needed because the adapter holds formatBeanList itself and is only told about the
            // additions here.
            deviceTimeFormatAdapter.notifyDataSetChanged();
            lvTimes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DeviceTimeFormatBean bean = formatBeanList.get(position);
                    setDeviceTimeFormat(bean);
                }
            });
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The rows survive across resumes, so only the device read repeats on each return to the
        // screen.
        getDeviceTimeFormat();
    }

    /**
     * Sends the callback-only TimeSurfaceSetting as a read. On success, the format is taken from
     * GlobalVarManager. Without Bluetooth, nothing is sent and no dialog appears.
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

    /**
     * Sends the row's format whenever the Bluetooth check passes. If the bean yields no format,
     * nothing is sent and no message is shown. On success, the sent format drives the selection.
     */
    private void setDeviceTimeFormat(DeviceTimeFormatBean bean) {

        if (AppUtil.checkBluetooth(this)) {
            final DeviceTimeFormat sendFormat = bean.getDeviceTimeFormat();
            if (sendFormat != null) {
                showBigLoadingProgress(getString(R.string.setting));

                TimeSurfaceSetting timeSurfaceSetting = new TimeSurfaceSetting(new BaseCommand.CommandResultCallback() {
                    @Override
                    public void onSuccess(BaseCommand baseCommand) {
                        dismissLoadingDialog();
                        showToast(getString(R.string.set_success));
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


    /**
     * Runs on the UI thread whatever thread the callback arrives on. It returns early when the
     * list, adapter or format is missing, or when the string form is empty.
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

                // The first row whose show value equals this string exactly is selected. When no
                // row matches, the selection is left as it was.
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
