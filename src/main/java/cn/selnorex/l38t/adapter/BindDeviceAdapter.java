/*
 * Keeps a list of Bluetooth scan results for a device-binding screen, ordered strongest signal
 * first, and lets the user mark one as chosen. addDevice skips any entry whose address hasDevice
 * already finds, then re-sorts with comparator and refreshes the list. setChoosed marks at most
 * one row, and getChoosedDevice returns the first marked one. getView fills each row with the
 * name, the RSSI as text, a chosen marker and a signal icon picked by getSignalDrawable.
 */
package cn.selnorex.l38t.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.model.bean.BluetoothScanBean;
import cn.selnorex.l38t.utils.HolderViewUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class BindDeviceAdapter extends MyBaseAdapter<BluetoothScanBean> {
    /**
     * Sorts by RSSI in descending order: for -50 and -80, compare(-50, -80) gives -80 - (-50) =
     * -30, so -50 comes first.
     */
    private Comparator<BluetoothScanBean> comparator = new Comparator<BluetoothScanBean>()
    {
        @Override
        public int compare(BluetoothScanBean lhs, BluetoothScanBean rhs)
        {
            return rhs.getRssi() - lhs.getRssi();
        }
    };

    public BindDeviceAdapter(Context context, List<BluetoothScanBean> data)
    {
        super(context, data);
    }

    public void clearAll()
    {
        // Guards against a null list; the refresh is sent either way.
        if (mData !=null)
        {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public void addDevice(BluetoothScanBean dev)
    {
        if (!hasDevice(dev))
        {
            mData.add(dev);
            // The whole list is re-sorted on each add, so rows stay in signal order as new results
            // arrive.
            Collections.sort(mData, comparator);
            notifyDataSetChanged();
        }
    }

    /**
     * An entry counts as present if it matches by address, case-insensitive; bands of one model
     * share a name. A null input, or one without an address, always returns false, so addDevice
     * adds it.
     */
    public boolean hasDevice(BluetoothScanBean scanDevice)
    {
        boolean result = false;
        if (scanDevice!=null && !TextUtils.isEmpty(scanDevice.getAddress()))
        {
            BluetoothScanBean scanData;
            for (Iterator<BluetoothScanBean> iterator = mData.iterator(); iterator.hasNext(); )
            {
                scanData = iterator.next();
                if (!TextUtils.isEmpty(scanData.getAddress()) && scanData.getAddress().equalsIgnoreCase(scanDevice.getAddress()))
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
        // A position at or past the end changes nothing. A negative position passes this check and
        // clears every mark, since no index equals it. The list is refreshed in all cases.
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
     * Returns null when no row is marked; mData must be non-null here.
     */
    public BluetoothScanBean getChoosedDevice() {
        BluetoothScanBean result = null;
        for(int i=0;i<mData.size();i++)
        {
            if (mData.get(i).isChoose())
            {
                result = mData.get(i);
                break;
            }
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
            itemView = mInflater.inflate(mContext.getResources().getLayout(R.layout.layout_list_item_bind_device), parent, false);
        }

        //init view
        TextView tvName = HolderViewUtil.get(itemView, R.id.tv_name);
        TextView tvSignal = HolderViewUtil.get(itemView, R.id.tv_signal);
        ImageView ivChoosed = HolderViewUtil.get(itemView, R.id.iv_choosed);
        ImageView ivSignal = HolderViewUtil.get(itemView, R.id.iv_signal);

        //fill data to view
        BluetoothScanBean scanData = mData.get(position);
        // A row is written only when its bean has both a name and an address.
        if (scanData!=null
                &&!TextUtils.isEmpty(scanData.getName())
                &&!TextUtils.isEmpty(scanData.getAddress()) )
        {
            tvName.setText(scanData.getName());
            // Concatenating with "" turns the int RSSI into text, because setText with an int
            // would read it as a resource id.
            tvSignal.setText(""+scanData.getRssi());
            if (scanData.isChoose())
            {
                ivChoosed.setVisibility(View.VISIBLE);
            }
            else
            {
                ivChoosed.setVisibility(View.INVISIBLE);
            }
            ivSignal.setImageResource(getSignalDrawable(scanData.getRssi()));
        }
        return itemView;
    }

    /**
     * Maps RSSI to one of four icons using strict thresholds: -55 gives xinhao_3; -60 gives
     * xinhao_2, because -60 < -60 is false; -80 gives xinhao_1; and -90 or lower keeps xinhao_0.
     */
    private int getSignalDrawable(int rssi) {
        int sign = R.mipmap.xinhao_0;
        if (-60 < rssi)
        {
            sign = R.mipmap.xinhao_3;
        }
        else if (-75 < rssi)
        {
            sign = R.mipmap.xinhao_2;
        }
        else if (-90 < rssi)
        {
            sign = R.mipmap.xinhao_1;
        }
        return sign;
    }
}
