/*
 * A plain bean of daily goals whose field initializers supply the defaults, so a freshly made
 * instance is already a full default goal set; the setters store whatever int they are given.
 */
package cn.selnorex.l38t.config.bean;

/**
 * The user's daily goals: steps, active minutes, distance (km, or miles in imperial units),
 * calories (kcal) and sleep (hours).
 */
public class LocalUserGoal {
    /**
     * Defaults are 10000 steps, 60 active minutes, 5 distance units, 300 kcal and 8 hours of
     * sleep.
     */
    private int goals_step = 10000;
    private int goals_activeMinutes = 60;
    private int goals_distance = 5;
    private int goals_calories = 300;
    private int goals_sleep = 8;

    public int getGoals_step() {
        return goals_step;
    }

    public void setGoals_step(int goals_step) {
        this.goals_step = goals_step;
    }

    public int getGoals_activeMinutes() {
        return goals_activeMinutes;
    }

    public void setGoals_activeMinutes(int goals_activeMinutes) {
        this.goals_activeMinutes = goals_activeMinutes;
    }

    public int getGoals_distance() {
        return goals_distance;
    }

    /**
     * Whole units only: an int cannot hold a goal such as 2.5.
     */
    public void setGoals_distance(int goals_distance) {
        this.goals_distance = goals_distance;
    }

    public int getGoals_calories() {
        return goals_calories;
    }

    public void setGoals_calories(int goals_calories) {
        this.goals_calories = goals_calories;
    }

    public int getGoals_sleep() {
        return goals_sleep;
    }

    public void setGoals_sleep(int goals_sleep) {
        this.goals_sleep = goals_sleep;
    }
}
