/*
 * Inflates a panel with three text fields for average, maximum and minimum heart rate above a list
 * of heart beat entries. The list adapter is created once with a list this view owns, and
 * setLvHeartBeat refills that same list in place before notifying the adapter. The three rate
 * setters return the view so calls can be chained.
 */
package cn.selnorex.l38t.UI.showView.datachart;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.adapter.HeartBeatAdapter;
import cn.selnorex.l38t.model.bean.HeartBeatBean;

import java.util.ArrayList;
import java.util.List;

public class HeartBeatBottomView extends FrameLayout {

    private ListView lv_heart_beat;
    private HeartBeatAdapter adapter;
    /**
     * This list is the one handed to the adapter in init; setLvHeartBeat clears and refills it
     * rather than assigning a new list.
     */
    private List<HeartBeatBean> beanList;
    private TextView tv_heart_avg;
    private TextView tv_heart_max;
    private TextView tv_heart_min;

    public HeartBeatBottomView(Context context) {
        super(context);
        init(context);
    }

    public HeartBeatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeartBeatBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public HeartBeatBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this method; it inflates with attachToRoot true so the children
     * become part of this view and findViewById can reach them.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_heart_beat_bottom_view, this,
                true);
        tv_heart_avg = (TextView) findViewById(R.id.tv_heart_avg);
        tv_heart_max = (TextView) findViewById(R.id.tv_heart_max);
        tv_heart_min = (TextView) findViewById(R.id.tv_heart_min);
        lv_heart_beat = (ListView) findViewById(R.id.lv_heart_beat);

        beanList = new ArrayList<>();
        adapter = new HeartBeatAdapter(context, beanList);
        lv_heart_beat.setAdapter(adapter);
    }

    public HeartBeatBottomView setHeartAvg(int avg) {
        if (tv_heart_avg != null) {
            // Appending "" turns the int into text. Passing the int alone would select the setText
            // overload that takes a string resource id.
            tv_heart_avg.setText(avg + "");
        }
        return this;
    }

    public HeartBeatBottomView setHeartMax(int max) {
        if (tv_heart_max != null) {
            tv_heart_max.setText(max + "");
        }
        return this;
    }

    public HeartBeatBottomView setHeartMin(int min) {
        if (tv_heart_min != null) {
            tv_heart_min.setText(min + "");
        }
        return this;
    }

    /**
     * A null argument leaves the list empty, and so does an empty one. Entries are copied in their
     * given order, and duplicates are kept.
     */
    public void setLvHeartBeat(List<HeartBeatBean> beanList) {
        if (this.beanList != null) {
            this.beanList.clear();
        }
        if(beanList!=null){
            this.beanList.addAll(beanList);
        }
        // The notify call runs in every case, including after a clear only, so the list view
        // always matches the owned list.
        adapter.notifyDataSetChanged();
    }
}
