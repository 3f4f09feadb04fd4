/*
 * Backs a menu list in which each row is a MenuView. The title comes from R.array.main_menus, and
 * the selected and unselected icons come from two parallel arrays read at the same position.
 * setSelectedPosition stores the highlighted row and redraws. updateNewFirmwareAvaliable only
 * refreshes the firmware flag from OTANotificationConfig, so a redraw must follow before the badge
 * changes.
 */
package cn.selnorex.l38t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.draw.MenuView;
import cn.selnorex.l38t.config.OTANotificationConfig;
import cn.selnorex.l38t.utils.HolderViewUtil;

public class MenuAdapter extends BaseAdapter {

    private String[] menuTextList = null;
    private int[] menuIconSelectedList = null;
    private int[] menuIconNotSelectedList = null;

    private Context context;

    private boolean newFirmwareAvaliable = false;


    /**
     * 更新是否显示 新固件提示
     */
    public void updateNewFirmwareAvaliable() {

        newFirmwareAvaliable = OTANotificationConfig.getDeviceNowVersionAvaliable();

    }

    public MenuAdapter(Context context) {

        this.context = context;

        menuTextList = context.getResources().getStringArray(R.array.main_menus);

        // Each icon array holds five entries and is read at the same index as main_menus, so that
        // string array must not be longer.
        menuIconSelectedList = new int[]{
                R.mipmap.menu_remind_on,
                R.mipmap.menu_friends_on,
                R.mipmap.menu_goal_on,
                R.mipmap.menu_setting_on,
                R.mipmap.menu_device_on
        };
        menuIconNotSelectedList = new int[]{
                R.mipmap.menu_remind_off,
                R.mipmap.menu_friends_off,
                R.mipmap.menu_goal_off,
                R.mipmap.menu_setting_off,
                R.mipmap.menu_device_off
        };

    }


    /**
     * -1 means no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return menuTextList.length;
    }

    @Override
    public Object getItem(int position) {
        // The position itself, boxed, stands in as the item.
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

            convertView = inflater.inflate(context.getResources().getLayout(R.layout.layout_main_menu), parent, false);
        }

        MenuView tv = (MenuView) HolderViewUtil.get(convertView, R.id.mv_Menu);
        tv.setMenuText(menuTextList[position]).
                setDrawableSelected(menuIconSelectedList[position]).
                setDrawableNotSelected(menuIconNotSelectedList[position]).init();

        // The new-firmware badge can show only at position 4, the device entry, and only after
        // updateNewFirmwareAvaliable has set the flag.
        if (position == 4 && newFirmwareAvaliable) {
            tv.setFirmwareAvaliable(true);
        } else {
            tv.setFirmwareAvaliable(false);
        }

        // Selection is set on every bind, so a recycled view never keeps an old highlight.
        if (position == selectedPosition) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }

        return convertView;
    }
}
