/*
 * Lists scanned Bluetooth devices as BluetoothScanData entries, strongest signal first, with one
 * row selectable. addDevice adds an entry only when hasDevice finds no entry whose wrapped
 * BluetoothDevice has the same address; it then re-sorts with comparator and refreshes. setChoosed
 * marks the row at a position, and getChoosedDev returns the BluetoothDevice at a position.
 * getView shows the device name, a chosen marker and one to three signal bars, and blanks any row
 * whose data is missing.
 */
package cn.selnorex.l38t.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.model.bean.BluetoothScanData;
import cn.selnorex.l38t.utils.HolderViewUtil;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DeviceListAdapter extends MyBaseAdapter<BluetoothScanData> {

    /**
     * Orders by RSSI in descending order as rhs minus lhs: for -70 and -50, compare(-70, -50)
     * gives -50 - (-70) = 20, so -50 comes first.
     */
    private Comparator<BluetoothScanData> comparator = new Comparator<BluetoothScanData>()
    {
        @Override
        public int compare(BluetoothScanData lhs, BluetoothScanData rhs)
        {
            return rhs.getRssi() - lhs.getRssi();
        }
    };

    public DeviceListAdapter(Context context, List<BluetoothScanData> data)
    {
        super(context, data);
    }

    public void clearList()
    {
        if (mData !=null)
        {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public void addDevice(BluetoothScanData dev)
    {
        // dev must be non-null, because its scan device is read here. When that scan device or its
        // BluetoothDevice is null, hasDevice returns false and the entry is added.
        if (!hasDevice(dev.getBluetoothScanDevice()))
        {
            mData.add(dev);
            Collections.sort(mData, comparator);
            notifyDataSetChanged();
        }
    }

    public boolean hasDevice(BluetoothScanDevice scanDevice)
    {
        boolean result = false;
        // Addresses are compared case-sensitively with equals. Stored entries that lack a scan
        // device or BluetoothDevice are passed over during the scan.
        if (scanDevice!=null && scanDevice.getBluetoothDevice()!=null)
        {
            for (Iterator<BluetoothScanData> iterator = mData.iterator(); iterator.hasNext(); )
            {
                BluetoothScanData scanData = iterator.next();
                BluetoothScanDevice bluetoothScanDevice = scanData.getBluetoothScanDevice();
                if (bluetoothScanDevice!=null && bluetoothScanDevice.getBluetoothDevice()!=null && bluetoothScanDevice.getBluetoothDevice().getAddress().equals(scanDevice.getBluetoothDevice().getAddress()))
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void setChoosed(int position)
    {
        // A position at or past the end changes nothing, while a negative one clears every mark;
        // the list is refreshed in all cases.
        if (mData!=null && position < mData.size())
        {
            for(int i=0;i<=mData.size()-1;i++)
            {
                if (i==position)
                {
                    mData.get(i).setChoose(true);
                }
                else
                {
                    mData.get(i).setChoose(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the device at position whether or not that row is marked as chosen. It returns null
     * for a position outside the list or for a row without a scan device.
     */
    public BluetoothDevice getChoosedDev(int position)
    {
        BluetoothDevice result = null;
        if (position>=0 && position < mData.size())
        {
            result = mData.get(position).getBluetoothScanDevice() == null ? null : mData.get(position).getBluetoothScanDevice().getBluetoothDevice();
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //创建view
        View itemView = convertView;
        if (itemView == null)
        {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = mInflater.inflate(mContext.getResources().getLayout(R.layout.layout_device_list_item), parent, false);
        }

        TextView tv_name = HolderViewUtil.get(itemView, R.id.tv_name);
        ImageView iv_choosed = HolderViewUtil.get(itemView, R.id.iv_choosed);
        ImageView iv_signal2 = HolderViewUtil.get(itemView, R.id.signal2);
        ImageView iv_signal3 = HolderViewUtil.get(itemView, R.id.signal3);
        ImageView iv_signal4 = HolderViewUtil.get(itemView, R.id.signal4);
        BluetoothScanData scanData = mData.get(position);
        if (scanData != null)
        {
            BluetoothScanDevice bluetoothScanDevice = scanData.getBluetoothScanDevice();
            if (bluetoothScanDevice!=null && bluetoothScanDevice.getBluetoothDevice()!=null)
            {
                tv_name.setText(bluetoothScanDevice.getBluetoothDevice().getName());
                if (scanData.isChoose())
                    iv_choosed.setVisibility(View.VISIBLE);
                else
                    iv_choosed.setVisibility(View.INVISIBLE);

                // The bars follow the wrapped device's RSSI: above -60 shows signal2 to signal4,
                // above -75 shows signal2 and signal3, and anything else, such as -80, shows only
                // signal2.
                if (-60 < bluetoothScanDevice.getRssi())
                {
                    iv_signal2.setVisibility(View.VISIBLE);
                    iv_signal3.setVisibility(View.VISIBLE);
                    iv_signal4.setVisibility(View.VISIBLE);
                }
                else if (-75 < bluetoothScanDevice.getRssi())
                {
                    iv_signal2.setVisibility(View.VISIBLE);
                    iv_signal3.setVisibility(View.VISIBLE);
                    iv_signal4.setVisibility(View.INVISIBLE);
                }
                else
                {
                    iv_signal2.setVisibility(View.VISIBLE);
                    iv_signal3.setVisibility(View.INVISIBLE);
                    iv_signal4.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                // Every view is reset here, because convertView may be a recycled row still
                // showing another device.
                tv_name.setText("");
                iv_choosed.setVisibility(View.INVISIBLE);
                iv_signal2.setVisibility(View.INVISIBLE);
                iv_signal3.setVisibility(View.INVISIBLE);
                iv_signal4.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            // Applies the same reset for a null entry.
            tv_name.setText("");
            iv_choosed.setVisibility(View.INVISIBLE);
            iv_signal2.setVisibility(View.INVISIBLE);
            iv_signal3.setVisibility(View.INVISIBLE);
            iv_signal4.setVisibility(View.INVISIBLE);
        }
        return itemView;
    }
}
