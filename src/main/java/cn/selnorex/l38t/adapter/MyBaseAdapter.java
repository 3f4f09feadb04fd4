/*
 * Holds the context and row data shared by list adapters: count, item and id all read the same
 * list, and an item's id is just its position.
 */
package cn.selnorex.l38t.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; subclasses draw the rows in getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;

    public MyBaseAdapter(Context context, List<T> data) {
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        mData = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
