package cn.selnorex.l38t.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.showView.datachart.BaseFragBottomView;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;

import java.util.Calendar;
import java.util.Date;

/**
 * A chart page that shows one day, week or month at a time: the date row steps through them, and
 * the page loads its date when it is the selected (shown) page.
 */
public class BaseShowFragment extends BaseDataChartFragment {
    protected Activity activity;
    protected BaseFragBottomView baseFragBottomView;
    protected boolean isSelected;
    /** The page's tab: 0 steps, 1 calories, 2 sleep, 3 distance, 4 active time, 5 heart rate. */
    protected int page;
    protected Date nowDate = DateDrawTool.getNowDate();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseFragBottomView = new BaseFragBottomView(inflater.getContext());
        initView(baseFragBottomView);
        return baseFragBottomView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        baseFragBottomView = null;
    }

    protected void initView(View fView) {
        baseFragBottomView.setOnDateClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(step(-1));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = step(1);
                if (date.getTime() > DateDrawTool.getNowDate().getTime()) {
                    ((BaseActivity) activity).showToast(getString(R.string.no_more_data));
                } else {
                    loadData(date);
                }
            }
        });
    }

    /** The day, or the beginning of the week or month, that many steps from the shown one. */
    private Date step(int steps) {
        if (timeType == 2) {
            return steps < 0 ? DateDrawTool.getCurrentDateLastWeekBeginDate(nowDate)
                    : DateDrawTool.getCurrentDateNextWeekBeginDate(nowDate);
        } else if (timeType == 3) {
            return steps < 0 ? DateDrawTool.getCurrentDateLastMonthBeginDate(nowDate)
                    : DateDrawTool.getCurrentDateNextMonthBeginDate(nowDate);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowDate);
        cal.add(Calendar.DATE, steps);
        return cal.getTime();
    }

    /** The first moment of the shown range. */
    protected Date rangeStart() {
        return timeType == 2 ? DateDrawTool.getNowSunday(nowDate) : timeType == 3
                ? DateDrawTool.getCurrentDateMonthBeginDate(nowDate) : DateDrawTool.getCurrentDateStartTime(nowDate);
    }

    /** The last moment of the shown range. */
    protected Date rangeEnd() {
        return timeType == 2 ? DateDrawTool.getNowSaturday(nowDate) : timeType == 3
                ? DateDrawTool.getCurrentDateMonthEndDate(nowDate) : DateDrawTool.getCurrentDateEndTime(nowDate);
    }

    /** Shows the date; subclasses then load its data. */
    protected void loadData(Date date) {
        nowDate = date;
        if (baseFragBottomView != null) {
            baseFragBottomView.setTvDate(timeType == 2 ? DateDrawTool.dateToStr(rangeStart(), "MM/dd") + "-"
                    + DateDrawTool.dateToStr(rangeEnd(), "MM/dd") : DateDrawTool.dateToStr(date, timeType == 3
                    ? "yyyy/MM" : "yyyy-MM-dd"));
        }
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        if (selected && baseFragBottomView != null && isResumed()) {
            loadData(nowDate);
        }
    }

    /** Marks this page's tab. */
    public void setSelected() {
        if (null != baseFragBottomView) {
            baseFragBottomView.setDoOn(page);
        }
    }

    /** The pager makes its shown page the selected one. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setSelected(isVisibleToUser);
    }

    @Override
    protected void onTimeTypeChanged() {
        if (baseFragBottomView != null) {
            loadData(nowDate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
            setSelected();
            loadData(nowDate);
        }
    }
}
