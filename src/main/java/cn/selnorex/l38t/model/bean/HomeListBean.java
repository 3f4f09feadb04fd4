package cn.selnorex.l38t.model.bean;

/**
 * One goal of the goal list: its kind (1 steps, 2 calories, 3 sleep, 4 distance, 5 active time),
 * the goal and today's value.
 */
public class HomeListBean {
    private final int index;
    private final int target;
    private final int current;

    public HomeListBean(int index, int target, int current) {
        this.index = index;
        this.target = target;
        this.current = current;
    }

    public int getIndex() {
        return index;
    }

    public int getTarget() {
        return target;
    }

    public int getCurrent() {
        return current;
    }
}
