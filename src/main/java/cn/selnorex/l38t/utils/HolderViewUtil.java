package cn.selnorex.l38t.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * View holder for list rows: the child views found in a row are kept in its tag.
 */
public class HolderViewUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
