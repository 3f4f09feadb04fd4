/*
 * Lets the user choose how the bound device's face shows the time, over Bluetooth. On each resume
 * the list is rebuilt from a string array paired by index with preview images chosen by the stored
 * language, and then a TimeSurfaceSetting query is sent. On success, the device's current format
 * is read from GlobalVarManager and matched against the list to mark one row selected. Tapping a
 * row sends a TimeSurfaceSetting carrying that row's format and, on success, marks that row in the
 * same way. The list and adapter are created once in init and shared by every callback, which
 * switches to the UI thread before touching them.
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
import cn.selnorex.l38t.config.AppConfig;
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
import java.util.Locale;

public class BeraceDeviceTimeFormatActivity extends BaseActivity {

    @BindView(R.id.lv_times)
    ListView lvTimes;

    /**
     * Backing list of the adapter; it is cleared and refilled in place rather than replaced, so
     * the adapter keeps pointing at the current rows.
     */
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
        formatBeanList = new ArrayList<>();
        // The adapter wraps the same list instance that setTimeAdapter later fills.
        deviceTimeFormatAdapter = new DeviceTimeFormatAdapter(this, formatBeanList);

        lvTimes.setAdapter(deviceTimeFormatAdapter);
        lvTimes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes formatBeanList directly because that list backs the adapter the
                // list view shows.
                DeviceTimeFormatBean bean = formatBeanList.get(position);
                setDeviceTimeFormat(bean);
            }
        });
    }

    private void setTimeAdapter() {
        // Entry i takes formaters[i] and formatDrawables[i], so the order of the string array must
        // match the order of the drawables.
        String[] formaters = getResources().getStringArray(R.array.berace_device_time_formats);
        String language = AppConfig.getLocalLanuage();
        int[] formatDrawables;
        String zh = Locale.CHINESE.getLanguage();
        // Chinese preview images are used only when the stored language equals Locale.CHINESE's
        // code "zh"; any other stored value falls back to the English images.
        if (language.equals(zh)) {
            formatDrawables = new int[]{R.mipmap.berace_device_time_format_h_12h_zh, R.mipmap.berace_device_time_format_h_24h_zh
                    , R.mipmap.berace_device_time_format_v_12h_zh, R.mipmap.berace_device_time_format_v_24h_zh};
        } else {
            formatDrawables = new int[]{R.mipmap.berace_device_time_format_h_12h_en, R.mipmap.berace_device_time_format_h_24h_en
                    , R.mipmap.berace_device_time_format_v_12h_en, R.mipmap.berace_device_time_format_v_24h_en};
        }
        // If the counts differ the list is left as it was, which is empty on the first resume.
        if (formaters.length == formatDrawables.length) {
            if (formatBeanList != null) {
                formatBeanList.clear();
            }
            for (int i = 0; i < formaters.length; i++) {
                DeviceTimeFormatBean bean = new DeviceTimeFormatBean();
                bean.setId(i);
                bean.setTimeFormat(formaters[i]);
                // The format and the show value are the same resource string. doSelectTimeFormat
                // compares the show value with the device's timeFormatToString(), so an array
                // entry must equal that text exactly for its row to be selected.
                bean.setTimeFormatShowValue(formaters[i]);
                bean.setDrawable(formatDrawables[i]);
                // Every row starts unselected; only doSelectTimeFormat marks a row.
                bean.setSelected(false);
                formatBeanList.add(bean);
            }
            deviceTimeFormatAdapter.notifyDataSetChanged();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The rows are rebuilt before the query is sent, so the device's answer is matched against
        // the fresh beans, including any change in the stored language.
        setTimeAdapter();
        getDeviceTimeFormat();
    }

    private void getDeviceTimeFormat() {
        // When checkBluetooth returns false, no dialog is shown and no command is sent.
        if (AppUtil.checkBluetooth(this)) {

            showBigLoadingProgress(getString(R.string.loading));

            // This constructor takes only the callback; on success the result is read from
            // GlobalVarManager, not from the command object.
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
            // A row whose bean returns no DeviceTimeFormat sends nothing and shows no dialog.
            final DeviceTimeFormat sendFormat = bean.getDeviceTimeFormat();
            if (sendFormat != null) {
                showBigLoadingProgress(getString(R.string.setting));

                TimeSurfaceSetting timeSurfaceSetting = new TimeSurfaceSetting(new BaseCommand.CommandResultCallback() {
                    @Override
                    public void onSuccess(BaseCommand baseCommand) {
                        dismissLoadingDialog();
                        showToast(getString(R.string.set_success));
                        // On success the screen selects the format that was sent, without asking
                        // the device again.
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
     * Runs the matching on the UI thread, so it can be called directly from the command callbacks.
     */
    private void doSelectTimeFormat(final DeviceTimeFormat deviceTimeFormat) {
        BeraceDeviceTimeFormatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (formatBeanList != null && deviceTimeFormatAdapter != null) {
                    if (deviceTimeFormat != null) {
                        String nowString = deviceTimeFormat.timeFormatToString();
                        AppLogger.d(TAG, "nowString=" + nowString);
                        if (!TextUtils.isEmpty(nowString)) {
                            // Selects the first bean whose show value equals nowString and then
                            // stops. For example, a nowString equal to the third array entry
                            // selects the third row. If no row matches, or nowString is empty, the
                            // current selection is left unchanged.
                            for (int i = 0; i < formatBeanList.size(); i++) {
                                DeviceTimeFormatBean bean = formatBeanList.get(i);
                                if (bean.getTimeFormatShowValue().equals(nowString)) {
                                    deviceTimeFormatAdapter.setSelected(bean);
                                    return;
                                }

                            }
                        }

                    }
                }

            }
        });
    }

}
