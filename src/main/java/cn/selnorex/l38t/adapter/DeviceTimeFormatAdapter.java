/*
 * Shows a list of time-format choices, each with an icon, a label and a selected or not-selected
 * marker. setSelected sets the selected flag so that only entries whose id matches the given bean
 * are marked, then refreshes the list. getView draws each row from those flags.
 */
package cn.selnorex.l38t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.model.bean.DeviceTimeFormatBean;
import cn.selnorex.l38t.utils.HolderViewUtil;

import java.util.List;

public class DeviceTimeFormatAdapter extends MyBaseAdapter<DeviceTimeFormatBean> {

    public DeviceTimeFormatAdapter(Context context, List<DeviceTimeFormatBean> data)
    {
        super(context, data);
    }

    /**
     * bean must be non-null, because its id is read for every entry, and several entries sharing
     * that id would all be marked. With a null list nothing changes and no refresh is sent.
     */
    public void setSelected(DeviceTimeFormatBean bean) {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                DeviceTimeFormatBean formatBean = mData.get(i);
                if (formatBean.getId() == bean.getId()) {
                    formatBean.setSelected(true);
                } else {
                    formatBean.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //创建view
        View itemView = convertView;
        if (itemView == null)
        {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = mInflater.inflate(mContext.getResources().getLayout(R.layout.list_item_device_time_format), parent, false);
        }

        //init view
        ImageView iv_time_format = HolderViewUtil.get(itemView, R.id.iv_time_format);
        TextView tv_time_format = HolderViewUtil.get(itemView, R.id.tv_time_format);
        ImageView iv_selected = HolderViewUtil.get(itemView, R.id.iv_selected);

        //init data
        DeviceTimeFormatBean bean = mData.get(position);
        if (bean != null) {
            // The value from getDrawable is used as a drawable resource id.
            iv_time_format.setImageResource(bean.getDrawable());
            tv_time_format.setText(bean.getTimeFormatShowValue());
            // Both branches set the marker image, so a recycled row never keeps the previous row's
            // marker.
            if (bean.isSelected()) {
                iv_selected.setImageResource(R.mipmap.device_time_format_selected);
            } else {
                iv_selected.setImageResource(R.mipmap.device_time_format_not_selected);
            }
        }
        return itemView;
    }


}
