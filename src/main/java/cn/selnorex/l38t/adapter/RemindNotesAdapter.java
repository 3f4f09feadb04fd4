/*
 * Shows each reminder as a list row with its zero-padded time, the weekdays it repeats on, an icon
 * for its type and an on/off toggle. There are two modes. In normal mode the toggle is shown. In
 * edit mode a delete icon and an arrow are shown instead. delBtnMap, keyed by remind_id, records
 * which row in edit mode has its confirm-delete button expanded, and setDelButton keeps at most
 * one flag true. Toggle clicks go to the listener given to the constructor, with the row's
 * RemindData in the toggle's tag. Confirm-delete clicks go to RemindNotesAdapterDelListener.onDel.
 * Replacing the data or switching modes resets these flags and redraws the list.
 */
package cn.selnorex.l38t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.constant.RemindConstant;
import cn.selnorex.l38t.utils.AppLogger;

import com.selnorex.bluetooth.bean.RemindData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于显示提醒设置的adapter。
 */
public class RemindNotesAdapter extends BaseAdapter {
    /**
     * Log tag passed to AppLogger for the delete-icon and delete-confirm messages.
     */
    private static final String TAG = "RemindNotesAdapter";

    private Context context;
    private LayoutInflater inflater;
    /**
     * 显示的数据
     */
    private List<RemindData> mRemindNotesDataList = new ArrayList<RemindData>();

    /**
     * Called with the row's data when its expanded confirm button is pressed; while it is null,
     * that press does nothing.
     */
    private RemindNotesAdapterDelListener remindNotesAdapterDelListener;//删除
    /**
     * One listener shared by every row's toggle; it tells rows apart only through the RemindData
     * stored as the toggle's tag.
     */
    private View.OnClickListener itemToggleButtonClicked;

    /**
     * 控件集合
     */
    private Holder holder = null;

    /**
     * 每项是否显示删除按钮
     */
    private HashMap<Integer, Boolean> delBtnMap;

    /**
     * 是否显示删除按钮
     */
    private boolean showDelButton;

    /**
     * Keeps a reference to the caller's list rather than a copy, so setRemindNotesDataList later
     * clears and refills that same list object. remindDatas must not be null, and every id in it
     * starts collapsed (false).
     */
    public RemindNotesAdapter(Context context, List<RemindData> remindDatas, View.OnClickListener toggleButtonClicked, boolean showDelButton) {
        this.context = context;
        this.mRemindNotesDataList = remindDatas;
        inflater = LayoutInflater.from(context);
        this.itemToggleButtonClicked = toggleButtonClicked;
        this.showDelButton = showDelButton;
        delBtnMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < remindDatas.size(); i++) {
            delBtnMap.put(remindDatas.get(i).remind_id, false);
        }
    }

    public void setRemindNotesAdapterDelListener(RemindNotesAdapterDelListener remindNotesAdapterDelListener) {
        this.remindNotesAdapterDelListener = remindNotesAdapterDelListener;
    }

    /**
     * Leaving edit mode collapses every row, so a row expanded earlier does not reappear expanded
     * when edit mode is turned on again; entering edit mode leaves the flags as they are.
     */
    public void setRemindNotesAdapterDelButton(boolean showDelButton) {
        this.showDelButton = showDelButton;
        if (!showDelButton) {
            for (int i = 0; i < mRemindNotesDataList.size(); i++) {
                delBtnMap.put(mRemindNotesDataList.get(i).remind_id, false);
            }
        }
        notifyDataSetChanged();
    }

    public void setRemindNotesDataList(List<RemindData> remindDatas) {
        // Copied first: the list given may be the one kept here, which the clear below empties.
        remindDatas = new ArrayList<RemindData>(remindDatas);
        if (mRemindNotesDataList != null) {
            mRemindNotesDataList.clear();
        }
        // Every incoming id is reset to collapsed, so a reloaded list never opens with a confirm
        // button showing.
        for (int i = 0; i < remindDatas.size(); i++) {
            delBtnMap.put(remindDatas.get(i).remind_id, false);
            mRemindNotesDataList.add(remindDatas.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * 设定listview对应某项删除按钮的显示/隐藏状态
     */
    private void setDelButton(int remind_id, boolean isShow) {
        // Exclusive selection: with ids 3, 5 and 7, setDelButton(5, true) leaves 3:false, 5:true,
        // 7:false. Ids not in the current list are left untouched.
        for (int i = 0; i < mRemindNotesDataList.size(); i++) {
            if (remind_id == mRemindNotesDataList.get(i).remind_id) {
                delBtnMap.put(mRemindNotesDataList.get(i).remind_id, isShow);
            } else {
                delBtnMap.put(mRemindNotesDataList.get(i).remind_id, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRemindNotesDataList != null ? mRemindNotesDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list; a position outside a non-empty list still throws
        // from get.
        return (mRemindNotesDataList != null && mRemindNotesDataList.size() > 0) ? mRemindNotesDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses remind_id as the row id, or 0 when the list is empty.
        return (mRemindNotesDataList != null && mRemindNotesDataList.size() != 0) ? mRemindNotesDataList.get(position).remind_id : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the views cached in its tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_remind_item_view, null);
            holder = new Holder();
            holder.imagebutton_del = (ImageButton) convertView.findViewById(R.id.imagebutton_del);
            holder.imageview_pic = (ImageView) convertView.findViewById(R.id.imageview_pic);
            holder.togglebutton = (ToggleButton) convertView.findViewById(R.id.togglebutton);
            holder.imageview_next = (ImageView) convertView.findViewById(R.id.imageview_next);
            holder.textview_remind_time = (TextView) convertView.findViewById(R.id.textview_remind_time);
            holder.textview_remind_week = (TextView) convertView.findViewById(R.id.textview_remind_week);
            holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final RemindData mData = (RemindData)getItem(position);
        // Mode decides which controls appear: the toggle in normal mode, or the delete icon and
        // arrow in edit mode.
        if (!showDelButton) {
            holder.togglebutton.setVisibility(View.VISIBLE);
            holder.imagebutton_del.setVisibility(View.GONE);
            holder.imageview_next.setVisibility(View.GONE);
        } else {
            holder.togglebutton.setVisibility(View.GONE);
            holder.imagebutton_del.setVisibility(View.VISIBLE);
            holder.imageview_next.setVisibility(View.VISIBLE);
        }

        // An id never put in the map gives null; it defaults to collapsed, and the null check
        // avoids unboxing a null Boolean.
        boolean showDelBtn = false;
        if (delBtnMap.get(mData.remind_id) != null) {
            showDelBtn = delBtnMap.get(mData.remind_id);
        }
        // The confirm button appears only when edit mode is on and this row is flagged; it then
        // takes the arrow's place and the delete icon shows its pressed image.
        if (showDelBtn && showDelButton) {
            holder.btn_del.setVisibility(View.VISIBLE);
            holder.imagebutton_del.setImageResource(R.mipmap.btn_del_on_pressed);
            holder.imageview_next.setVisibility(View.GONE);
        } else {
            holder.imagebutton_del.setImageResource(R.mipmap.btn_del_on);
            holder.btn_del.setVisibility(View.GONE);
        }
        if (mData != null) {
            holder.imagebutton_del.setTag(mData);
            // Listeners are rebound on every bind, because a recycled row may last have shown a
            // different reminder.
            holder.imagebutton_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the flag when the click happens rather than at bind time, since
                    // tapping another row may have changed it since. Tapping an expanded row
                    // therefore collapses it, and tapping a collapsed one expands it and collapses
                    // all the others.
                    boolean showDelBtn = false;
                    if (delBtnMap.get(mData.remind_id) != null) {
                        showDelBtn = delBtnMap.get(mData.remind_id);
                    }
                    AppLogger.d(TAG, "当前状态=" + showDelBtn);
                    setDelButton(mData.remind_id, !showDelBtn);
                }
            });
            holder.btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (remindNotesAdapterDelListener != null) {
                        remindNotesAdapterDelListener.onDel(mData);
                        AppLogger.d(TAG, "删除数据=" + mData.toString());
                    }
                }
            });
            holder.togglebutton.setTag(mData);
            holder.togglebutton.setOnClickListener(itemToggleButtonClicked);
            // Unrecognised reminder types fall back to the custom-reminder icon.
            if (mData.remind_type == RemindConstant.TYPE_SPORT) {
                holder.imageview_pic.setImageResource(R.mipmap.remind_item_sport);
            } else if (mData.remind_type == RemindConstant.TYPE_BREAK_TIME) {
                holder.imageview_pic.setImageResource(R.mipmap.remind_rest_selected);
            } else if (mData.remind_type == RemindConstant.TYPE_SLEEP) {
                holder.imageview_pic.setImageResource(R.mipmap.remind_sleep_selected);
            } else if (mData.remind_type == RemindConstant.TYPE_EAT) {
                holder.imageview_pic.setImageResource(R.mipmap.remind_eat_selected);
            } else if (mData.remind_type == RemindConstant.TYPE_PILL) {
                holder.imageview_pic.setImageResource(R.mipmap.remind_pill_selected);
            } else if (mData.remind_type == RemindConstant.TYPE_ALARM_CLOCK) {
                holder.imageview_pic.setImageResource(R.mipmap.remind_alarm_selected);
            } else {
                holder.imageview_pic.setImageResource(R.mipmap.remind_define_selected);
            }
            String strTime = "";
            // Pads single digits: 7 hours and 5 minutes give "07:05", and 12 and 30 give "12:30".
            // Negative values are not padded.
            if (mData.remind_time_hours >= 0 && mData.remind_time_hours < 10) {
                strTime = "0" + mData.remind_time_hours;
            } else {
                strTime = mData.remind_time_hours + "";
            }
            if (mData.remind_time_minutes >= 0 && mData.remind_time_minutes < 10) {
                strTime = strTime + ":0" + mData.remind_time_minutes;
            } else {
                strTime = strTime + ":" + mData.remind_time_minutes;
            }
            holder.textview_remind_time.setText(strTime);
            StringBuffer strWeek = new StringBuffer();
            // Character 6 of the trimmed string is Monday, 5 is Tuesday, and so on down to 0 for
            // Sunday. For example, "0000011" gives the Monday then the Tuesday string. A string
            // shorter than 7 characters, or a null one, leaves the week text as it was before.
            if (mData.remind_week != null && mData.remind_week.trim().length() >= 7) {
                if (mData.remind_week.trim().equals("1111111")) {
                    strWeek.append(context.getString(R.string.every_day));
                } else {
                    if (mData.remind_week.trim().substring(6, 7).equals("1")) {
                        strWeek.append(context.getString(R.string.monday));
                    }
                    if (mData.remind_week.trim().substring(5, 6).equals("1")) {
                        strWeek.append(" " + context.getString(R.string.tuesday));
                    }
                    if (mData.remind_week.trim().substring(4, 5).equals("1")) {
                        strWeek.append(" " + context.getString(R.string.wednesday));
                    }
                    if (mData.remind_week.trim().substring(3, 4).equals("1")) {
                        strWeek.append(" " + context.getString(R.string.thursday));
                    }
                    if (mData.remind_week.trim().substring(2, 3).equals("1")) {
                        strWeek.append(" " + context.getString(R.string.friday));
                    }
                    if (mData.remind_week.trim().substring(1, 2).equals("1")) {
                        strWeek.append(" " + context.getString(R.string.saturday));
                    }
                    if (mData.remind_week.trim().substring(0, 1).equals("1")) {
                        strWeek.append(" " + context.getString(R.string.sunday));
                    }
                }
                // The trim removes the leading space that is added when Monday is not among the
                // days.
                holder.textview_remind_week.setText(strWeek.toString().trim());
            }
            // Only a value of exactly 1 shows as switched on; every other value shows as off.
            if (mData.remind_set_ok == 1) {
                holder.togglebutton.setChecked(true);
            } else {
                holder.togglebutton.setChecked(false);
            }
        }
        return convertView;
    }

    /**
     * 为了减少findview的次数，故先设定一个存放控件id的容器
     */
    static class Holder {
        TextView textview_remind_time;//时间
        TextView textview_remind_week;//星期
        ImageView imageview_pic;//图片
        ImageView imageview_next;//箭头
        ToggleButton togglebutton;//打开关闭按钮
        /**
         * Tapping it flips this row's expanded flag; its image switches between the normal and
         * pressed versions.
         */
        ImageButton imagebutton_del;//删除按钮
        /**
         * Confirm-delete button, visible only on the single expanded row while in edit mode.
         */
        Button btn_del;//删除按钮
    }

    /**
     * Implemented by the screen that performs the actual removal; the adapter itself does not
     * remove the item from its list.
     */
    public interface RemindNotesAdapterDelListener {
        public void onDel(RemindData data);
    }
}
