/*
 * Lists the device's clock-face formats and marks the one the device is using. Each row pairs a
 * string from R.array.device_time_formats with an image at the same index. On each resume a
 * TimeSurfaceSetting read is sent, and its success handler highlights the matching row. Tapping a
 * row sends that row's format in a TimeSurfaceSetting write and, on success, highlights it.
 * Highlighting works by comparing the format's text form with each row's show value, so that text
 * must equal the array strings.
 */
package cn.selnorex.l38t.activity.setting;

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

/**
 * 选择设备的时间显示格式
 */
public class DeviceTimeFormatActivity extends BaseActivity {


    @BindView(R.id.lv_times)
    ListView lvTimes;

    private List<DeviceTimeFormatBean> formatBeanList;
    private DeviceTimeFormatAdapter deviceTimeFormatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_time_format);
        setTitle(getString(R.string.time_Format));

        init();
    }

    private void init() {
        formatBeanList = new ArrayList<DeviceTimeFormatBean>();
        deviceTimeFormatAdapter = new DeviceTimeFormatAdapter(DeviceTimeFormatActivity.this, formatBeanList);
        lvTimes.setAdapter(deviceTimeFormatAdapter);

        // The string array and the image table are matched by index, so string i is drawn with
        // image i.
        String[] formaters = getResources().getStringArray(R.array.device_time_formats);
        int[] formatDrawables = {R.mipmap.device_time_format_h_1,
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
                R.mipmap.device_time_format_v_6
        };
        // If the array and the table differ in length, the list stays empty and no click listener
        // is set, so nothing can be selected or sent.
        if (formaters.length != formatDrawables.length) {
            return;
        }
        for (int i = 0; i < formaters.length; i++) {
            DeviceTimeFormatBean bean = new DeviceTimeFormatBean();
            // The id is the row's position in the list.
            bean.setId(i);
            bean.setTimeFormat(formaters[i]);
            // The raw array string is also the show value, which is what doSelectTimeFormat
            // compares against the device's text.
            bean.setTimeFormatShowValue(formaters[i]);
            bean.setDrawable(formatDrawables[i]);
            // Rows start unselected; only the adapter's setSelected marks one.
            bean.setSelected(false);
            formatBeanList.add(bean);
        }
        deviceTimeFormatAdapter.notifyDataSetChanged();
        lvTimes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceTimeFormatBean bean = formatBeanList.get(position);
                setDeviceTimeFormat(bean);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        getDeviceTimeFormat();
    }

    private void getDeviceTimeFormat() {
        // If AppUtil.checkBluetooth returns false, nothing is sent and no loading dialog is shown.
        if (!AppUtil.checkBluetooth(DeviceTimeFormatActivity.this)) {
            return;
        }
        showBigLoadingProgress(getString(R.string.loading));
        TimeSurfaceSetting timeSurfaceSetting = new TimeSurfaceSetting(new BaseCommand.CommandResultCallback() {
            @Override
            public void onSuccess(BaseCommand baseCommand) {
                dismissLoadingDialog();
                // The current format is taken from GlobalVarManager rather than from the returned
                // command object.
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

    private void setDeviceTimeFormat(DeviceTimeFormatBean bean) {
        if (!AppUtil.checkBluetooth(DeviceTimeFormatActivity.this)) {
            return;
        }
        final DeviceTimeFormat sendFormat = bean.getDeviceTimeFormat();
        // A row that yields no DeviceTimeFormat is ignored without sending or showing anything.
        if (sendFormat == null) {
            return;
        }
        showBigLoadingProgress(getString(R.string.setting));
        TimeSurfaceSetting timeSurfaceSetting = new TimeSurfaceSetting(new BaseCommand.CommandResultCallback() {
            @Override
            public void onSuccess(BaseCommand baseCommand) {
                dismissLoadingDialog();
                showToast(getString(R.string.set_success));
                // The sent format is highlighted directly; the device is not read again to confirm
                // it.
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

    /**
     * Runs on the UI thread because command callbacks call it. A null list, adapter or format, or
     * empty text, leaves the current highlight as it is.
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
                String nowString = deviceTimeFormat.timeFormatToString();
                AppLogger.d(TAG, "nowString=" + nowString);
                if (TextUtils.isEmpty(nowString)) {
                    return;
                }
                for (int i = 0; i < formatBeanList.size(); i++) {
                    DeviceTimeFormatBean bean = formatBeanList.get(i);
                    // The first row whose show value equals the device text is selected; if no row
                    // matches, the highlight is left as it is.
                    if (bean.getTimeFormatShowValue().equals(nowString)) {
                        deviceTimeFormatAdapter.setSelected(bean);
                        return;
                    }
                }

            }
        });

    }
}
