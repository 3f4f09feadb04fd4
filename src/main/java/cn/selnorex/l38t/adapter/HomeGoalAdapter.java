/*
 * Turns a list of HomeListBean goal records into list rows, each one TitleProgressView whose
 * texts, icon, bar background and progress depend on the bean's index: 1 steps, 2 calories, 3
 * sleep, 4 distance, 5 active time, as the case comments mark them. getView reuses rows through a
 * ViewHolder kept in the view's tag, then calls one helper for each part of the row. getGoal shows
 * the raw target. setProgerss and getIcon first scale the target into the unit of the current
 * value. The distance helpers read AppConfig.getLocalUnit() on every call, where 1 selects miles.
 */
package cn.selnorex.l38t.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.progress.TitleProgressView;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.model.bean.HomeListBean;
import cn.selnorex.l38t.utils.UnitTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能作用：运动目标listview adapter
 */

public class HomeGoalAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, kept by reference; getCount
     * and getView read it directly, so a null list makes them throw.
     */
    private List<HomeListBean> list = new ArrayList<>();
    private Context context;

    public HomeGoalAdapter(Context context, List<HomeListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows carry no ids of their own, so the position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findView run only for a new row; a recycled row already carries its holder
        // as the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_home_goal, null);
            holder = new ViewHolder();
            findView(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeListBean bean = list.get(position);
        // A null entry is not bound, so the row keeps whatever it showed when inflated or last
        // filled.
        if (bean != null) {

            String name = getName(bean.getIndex());
            String goal = getGoal(bean.getIndex(), bean.getTarget());
            String curr = getCurr(bean.getIndex(), bean.getCurrent());
            String descript = getDescript(bean.getIndex());
            // The icon switches to its completed variant once current reaches the target scaled as
            // in setProgerss.
            int drawable = getIcon(bean.getIndex(), bean.getTarget(), bean.getCurrent());

            holder.titleProgressView.setName(name).setGoal(goal)
                    .setCurr(curr).setDescript(descript).setIcon(drawable);


            holder.titleProgressView.setProgressBarBackground(getProgressId(bean.getIndex()));
            // The target is passed as both secondMax and max; setProgerss reads only max.
            setProgerss(holder.titleProgressView, bean.getIndex(), bean.getCurrent(), bean.getTarget(), bean.getTarget());
        }
        return convertView;
    }

    /**
     * 图形进度
     */
    private void setProgerss(TitleProgressView titleProgressView, int index, int current, int secondMax, int max) {
        // Scales the target into the unit of current before handing it to the view; secondMax is
        // not read, and an index outside 1 to 5 leaves maxNum at 0.
        int maxNum = 0;
        switch (index) {
            case 1://计步

                maxNum = max;

                break;
            case 2://卡路里

                // Calorie target times 1000: a target of 300 becomes 300000, the same threshold
                // getIcon checks.
                maxNum = max * 1000;

                break;
            case 3://睡眠

                // Sleep target times 60: a target of 8 becomes 480, on the scale that getCurr
                // formats with getMinToHourShowString.
                maxNum = max * 60;

                break;
            case 4://距离

                maxNum = getDistanceMaxNum(max);

                break;
            case 5://运动时长

                maxNum = max;

                break;

            default:

                break;

        }

        titleProgressView.setProgress(current, maxNum, maxNum);

    }

    /**
     * The distance target in meters, the unit of "current".
     */
    private static int getDistanceMaxNum(int max) {
        double mMax = 0;

        // With unit 1 the target counts miles: 5 gives 5 × 1609.344 = 8046.72, cut to 8046 by the
        // int cast; otherwise it counts kilometres and 5 gives 5000.
        if (AppConfig.getLocalUnit() == 1) {
            mMax = max * 1.609344 * 1000;
        } else {
            mMax = max * 1000;
        }
        return (int) mMax;
    }


    /*
    * function :根据类型获取对应名称
    */
    private String getName(int index) {

        // getName, getGoal and getDescript all return an empty string for an index outside 1 to 5.
        String name = "";

        switch (index) {

            case 1://计步

                name = context.getString(R.string.steep_name);

                break;
            case 2://卡路里

                name = context.getString(R.string.caloris_name);

                break;
            case 3://睡眠

                name = context.getString(R.string.sleep_name);

                break;
            case 4://距离

                name = context.getString(R.string.distance_name);

                break;
            case 5://运动时长

                name = context.getString(R.string.sport_name);

                break;

            default:

                break;

        }

        return name;

    }


    /*
    * function :根据类型获取目标
    */
    private String getGoal(int index, int max) {

        String goal = "";

        // Each goal line is the goal label, a colon, the raw unscaled target, a space and the unit
        // string.
        switch (index) {

            case 1://计步

                goal = context.getString(R.string.goal) + ": " + max + " " + context.getString(R.string.unit_steps);

                break;
            case 2://卡路里

                goal = context.getString(R.string.goal) + ": " + max + " " + context.getString(R.string.unit_calories);

                break;
            case 3://睡眠

                goal = context.getString(R.string.goal) + ": " + max + " " + context.getString(R.string.unit_sleep);

                break;
            case 4://距离

                if (AppConfig.getLocalUnit() == 1) {

                    // The target is already an int, so rounding it to scale 0 returns it
                    // unchanged; unlike the other cases, no space comes before the unit string.
                    goal = context.getString(R.string.goal) + ": " + new BigDecimal(max).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + context.getString(R.string.unit_distance_miles);
                } else {

                    goal = context.getString(R.string.goal) + ": " + new BigDecimal(max).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + context.getString(R.string.km);
                }

                break;
            case 5://运动时长

                goal = context.getString(R.string.goal) + ": " + max + " " + context.getString(R.string.unit_activetime);

                break;

            default:

                break;

        }

        return goal;

    }


    /*
    * function :根据类型获取当前值
    */
    private String getCurr(int index, int current) {

        // Steps, active time and unknown indexes show the plain integer.
        String currString = current + "";

        switch (index) {

            case 2://卡路里

                currString = UnitTool.getKaToKKaShowString(current);

                break;
            case 4://距离

                double currDouble = 0.0;

                if (AppConfig.getLocalUnit() == 1) {
                    // In miles mode the value is multiplied by 0.6214 before formatting: 8000
                    // becomes 4971.2, which getMiToKmShowString then renders.
                    currDouble = current * 0.6214;
                } else {
                    currDouble = current;
                }

                currString = UnitTool.getMiToKmShowString(currDouble);

                break;

            case 3://睡眠
                currString = UnitTool.getMinToHourShowString(current);
                break;
            default:

                break;

        }

        return currString;

    }


    /*
   * function :根据类型获取说明
   */
    private String getDescript(int index) {

        String descript = "";

        switch (index) {

            case 1://计步

                descript = context.getString(R.string.steep_descr);

                break;
            case 2://卡路里

                descript = context.getString(R.string.caloris_descr);

                break;
            case 3://睡眠

                descript = context.getString(R.string.sleep_descr);

                break;
            case 4://距离

                if (AppConfig.getLocalUnit() == 1) {
                    descript = context.getString(R.string.distance_descr_miles);
                } else {
                    // The kilometre description reuses R.string.km, the same string getGoal
                    // appends as the unit.
                    descript = context.getString(R.string.km);
                }

                break;
            case 5://运动时长

                descript = context.getString(R.string.sport_descr);

                break;

            default:

                break;

        }

        return descript;

    }


    /*
    * function :根据类型获取ICON
    */
    private int getIcon(int index, int max, int progress) {

        // The steps icon is the fallback for an index outside 1 to 5.
        int icon = R.mipmap.ic_goal_steps;

        boolean isall = false;

        switch (index) {

            case 1://计步

                // Every case compares with >=, so reaching the target exactly counts as met, and a
                // target of 0 is met by any non-negative value.
                isall = progress >= max;

                if (isall) {
                    icon = R.mipmap.ic_goal_step_w;
                } else {
                    icon = R.mipmap.ic_goal_steps;
                }


                break;
            case 2://卡路里

                // Scaled as in setProgerss: with a target of 300, progress 300000 picks the
                // completed calories icon and 299999 the plain one.
                isall = progress >= max * 1000;

                if (isall) {
                    icon = R.mipmap.ic_goal_calories_w;
                } else {
                    icon = R.mipmap.ic_goal_calories;
                }

                break;
            case 3://睡眠

                isall = progress >= max * 60;

                if (isall) {
                    icon = R.mipmap.ic_goal_sleep_w;
                } else {
                    icon = R.mipmap.ic_goal_sleep;
                }

                break;
            case 4://距离

                // Scaled as the bar is, so icon and bar agree on when the goal is met.
                isall = progress >= getDistanceMaxNum(max);

                if (isall) {
                    icon = R.mipmap.ic_goal_distance_w;
                } else {
                    icon = R.mipmap.ic_goal_distance;
                }

                break;
            case 5://运动时长

                isall = progress >= max;

                if (isall) {
                    icon = R.mipmap.ic_goal_sport_w;
                } else {
                    icon = R.mipmap.ic_goal_sport;
                }

                break;

            default:

                break;

        }

        return icon;

    }


    /*
   * function :根据类型获取进度背景
   */
    private int getProgressId(int index) {

        // The steps background is also the fallback for an unknown index.
        int id = R.drawable.progress_steps;

        switch (index) {

            case 1://计步

                id = R.drawable.progress_steps;

                break;
            case 2://卡路里

                id = R.drawable.progress_calories;

                break;
            case 3://睡眠

                id = R.drawable.progress_sleep;

                break;
            case 4://距离

                id = R.drawable.progress_distance;

                break;
            case 5://运动时长

                id = R.drawable.progress_sport;

                break;

            default:

                break;

        }

        return id;

    }


    /*
    * function :find view
    */
    public void findView(View convertView, ViewHolder holder) {

        // The holder caches the TitleProgressView so recycled rows skip the lookup; the layout
        // must contain R.id.tp_goal or the first bind throws.
        holder.titleProgressView = (TitleProgressView) convertView.findViewById(R.id.tp_goal);

    }


    static class ViewHolder {

        TitleProgressView titleProgressView;

    }


}
