package cn.selnorex.l38t.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.GoalConfig;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.confirm;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.pickOnWheel;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static cn.selnorex.l38t.BoundBand.waitForToast;

@RunWith(RobolectricTestRunner.class)
public class GoalActivityTest {

    /** The screen with the band's goals read: 10000 steps, 300 kcal, 5 km, 8 h, 60 min. */
    private static GoalActivity open() throws Exception {
        // The goals are read from the band after setup, so the step text is polled until it reads
        // 10000.
        GoalActivity activity = Robolectric.buildActivity(GoalActivity.class).setup().get();
        waitFor(() -> "10000".equals(activity.tvStep.getText().toString()));
        assertEquals("300", activity.tvCalories.getText().toString());
        assertEquals(60, GoalConfig.getLocalUserGoal().getGoals_activeMinutes());
        return activity;
    }

    @Test
    public void aStepGoalPickedOnTheWheelIsSentInHundredsAndKept() throws Exception {
        StandInBand band = connect();
        GoalActivity activity = open();
        click(activity.findViewById(R.id.rl_step));
        pickOnWheel(7);
        confirm();
        waitForToast(activity.getString(R.string.setting_success));
        // The first payload byte is the step goal in hundreds, 8000 / 100 = 80; only the first
        // three bytes are compared.
        assertArrayEquals(new byte[]{80, 0, 1}, Arrays.copyOf(band.setting(CommandConstant.COMMANDCODE_TARGET_SETTING), 3));
        assertEquals(8000, GoalConfig.getLocalUserGoal().getGoals_step());
        assertEquals("8000", activity.tvStep.getText().toString());
    }

    @Test
    public void aRefusedGoalIsNotShownNorKeptByTheNextSet() throws Exception {
        StandInBand band = connect();
        GoalActivity activity = open();
        // failNext makes the band refuse the next target-setting command, so the pick below gets
        // the failure toast.
        band.failNext(CommandConstant.COMMANDCODE_TARGET_SETTING);
        click(activity.findViewById(R.id.rl_step));
        pickOnWheel(11);
        confirm();
        waitForToast(activity.getString(R.string.setting_failed));
        assertEquals("10000", activity.tvStep.getText().toString());

        click(activity.findViewById(R.id.rl_sleep));
        pickOnWheel(6);
        confirm();
        waitForToast(activity.getString(R.string.setting_success));
        // Wheel position 6 gives a 7-hour sleep goal, and the stored step goal is still 10000, not
        // the refused value.
        assertEquals(7, GoalConfig.getLocalUserGoal().getGoals_sleep());
        assertEquals(10000, GoalConfig.getLocalUserGoal().getGoals_step());
    }

    @Test
    public void aGoalNotSentIsNotShownNorKeptByTheNextSet() throws Exception {
        connect();
        GoalActivity activity = open();
        click(activity.findViewById(R.id.rl_step));
        pickOnWheel(11);
        // The cancel button on the prompt drops the picked value without sending it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_cancel));
        assertEquals("10000", activity.tvStep.getText().toString());
        // Back on the prompt cancels it too
        click(activity.findViewById(R.id.rl_step));
        pickOnWheel(11);
        ShadowDialog.getLatestDialog().cancel();
        waitFor(() -> "10000".equals(activity.tvStep.getText().toString()));

        click(activity.findViewById(R.id.rl_sleep));
        pickOnWheel(6);
        confirm();
        waitForToast(activity.getString(R.string.setting_success));
        // After two cancelled picks and a successful sleep set, the stored step goal is still the
        // original 10000.
        assertEquals(10000, GoalConfig.getLocalUserGoal().getGoals_step());
    }
}
