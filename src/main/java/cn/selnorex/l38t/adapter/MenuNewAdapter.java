/*
 * Builds the rows of the bottom navigation bar, each a title from R.array.main_menus with a
 * drawable from menuIconList on its left. A tap on the row's LinearLayout is forwarded to the
 * TextView through performClick. The TextView's listener then reports the row position to the
 * OnItemClick the caller set. updateNewFirmwareAvaliable refreshes the firmware flag, but no bind
 * here reads it.
 */
package cn.selnorex.l38t.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.OTANotificationConfig;
import cn.selnorex.l38t.utils.HolderViewUtil;

/**
 * 功能作用：新底部导航栏adapter
 */

public class MenuNewAdapter extends BaseAdapter {

    private String[] menuTextList = null;
    private int[] menuIconList;

    private Context context;

    private boolean newFirmwareAvaliable = false;


    /**
     * 更新是否显示 新固件提示
     */
    public void updateNewFirmwareAvaliable() {

        newFirmwareAvaliable = OTANotificationConfig.getDeviceNowVersionAvaliable();

    }

    public MenuNewAdapter(Context context) {

        this.context = context;

        menuTextList = context.getResources().getStringArray(R.array.main_menus);

        // Five drawables, read by position alongside main_menus, so that array must not hold more
        // entries.
        menuIconList = new int[]{

                R.drawable.menu_new_remind_selector,
                R.drawable.menu_new_friends_selector,
                R.drawable.menu_new_goal_selector,
                R.drawable.menu_new_setting_selector,
                R.drawable.menu_new_device_selector

        };

    }

    @Override
    public int getCount() {
        return menuTextList.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(context.getResources().getLayout(R.layout.layout_new_menu_view), parent, false);
        }

        final TextView tv = (TextView) HolderViewUtil.get(convertView, R.id.tv_menu);

        LinearLayout llMenu = (LinearLayout) HolderViewUtil.get(convertView, R.id.ll_menu);
        // Both listeners are recreated on every bind, so a recycled row reports its current
        // position, not the one it was first built for.
        llMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.performClick();
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Until setOnItemClick is called, taps do nothing.
                if (onItemClick != null && onItemClick != null) {
                    onItemClick.onClick(position, v);
                }

            }
        });


        // The drawable goes in the left slot, sized to its own intrinsic bounds.
        Drawable drawable = ContextCompat.getDrawable(context, menuIconList[position]);
        tv.setText(menuTextList[position]);
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);


        return convertView;
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Receives the tapped row's position and the TextView that handled the click, even when the
     * tap landed on the surrounding layout.
     */
    public interface OnItemClick {
        void onClick(int position, View view);
    }
}
