/*
 * Lists heart-rate readings, one row per HeartBeatBean, showing its time and value as text.
 */
package cn.selnorex.l38t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.model.bean.HeartBeatBean;
import cn.selnorex.l38t.utils.HolderViewUtil;

import java.util.List;

public class HeartBeatAdapter extends MyBaseAdapter<HeartBeatBean> {

    public HeartBeatAdapter(Context context, List<HeartBeatBean> data)
    {
        super(context, data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //创建view
        View itemView = convertView;
        if (itemView == null)
        {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row layout is inflated only when no recycled row is passed in.
            itemView = mInflater.inflate(mContext.getResources().getLayout(R.layout.list_item_heart_beat), parent, false);
        }

        //init view
        TextView tv_heart_time = HolderViewUtil.get(itemView, R.id.tv_heart_time);
        TextView tv_heart_value = HolderViewUtil.get(itemView, R.id.tv_heart_value);

        //init data
        HeartBeatBean bean = mData.get(position);
        // A null bean leaves the row's texts as they were.
        if (bean != null) {
            // Concatenating with "" turns the values into strings whatever their type, so setText
            // never reads them as a resource id.
            tv_heart_time.setText("" + bean.getTime());
            tv_heart_value.setText("" + bean.getValue());
        }
        return itemView;
    }

}
