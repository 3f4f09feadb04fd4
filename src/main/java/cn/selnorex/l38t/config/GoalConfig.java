package cn.selnorex.l38t.config;

import cn.selnorex.l38t.config.bean.LocalUserGoal;
import cn.selnorex.netlib.config.BaseLocalConfig;

/**
 * 目标: the goals last set on the band.
 */
public class GoalConfig extends BaseLocalConfig {

    private static final String key_local_user_goal = "key_local_user_goal";

    /** Never null: the default goals when none are stored. */
    public static LocalUserGoal getLocalUserGoal() {
        LocalUserGoal goal = (LocalUserGoal) getInstance().getObject(key_local_user_goal, LocalUserGoal.class);
        return goal == null ? new LocalUserGoal() : goal;
    }

    /** Null goes back to the defaults. */
    public static void setLocalUserGoal(LocalUserGoal localUserGoal) {
        getInstance().saveObject(key_local_user_goal, localUserGoal);
    }
}
