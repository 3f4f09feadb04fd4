/*
 * End-to-end test of the reminder list. It opens the list from the main activity's side menu and
 * adds two reminders through RemindEditActivity. It then checks the rows' text and the
 * remind-command bytes a StandInBand received after adding, toggling and deleting. The add helper
 * chains the two activities by hand: it pauses the list, runs the edit screen from the intent the
 * list started, waits for it to finish, then resumes the list and waits for one more row. A second
 * test checks the adapter's count after its list is set again.
 */
package cn.selnorex.l38t.activity.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnorex.bluetooth.bean.RemindData;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.special.ResideMenu.ResideMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.NewMainActivity;
import cn.selnorex.l38t.adapter.RemindNotesAdapter;
import cn.selnorex.l38t.constant.RemindConstant;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.click;
import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.waitFor;

@RunWith(RobolectricTestRunner.class)
public class RemindNotesActivityTest {

    @Test
    public void remindersAddedFromTheMenuAreListedSwitchedAndDeletedOnTheBand() throws Exception {
        StandInBand band = connect();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The decor view's first child is cast to ResideMenu. Item 0 of its left menu list is the
        // entry clicked to start RemindNotesActivity, whose intent the next statement takes from
        // the shadow.
        ListView menu = (ListView) ((ResideMenu) ((ViewGroup) main.getWindow().getDecorView()).getChildAt(0))
                .getLeftMenuView().findViewById(R.id.lv_menu);
        click(menu.getAdapter().getView(0, null, menu).findViewById(R.id.tv_menu));
        ActivityController<RemindNotesActivity> list = Robolectric.buildActivity(RemindNotesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ListView rows = list.get().lvRemind;

        // the days as tapped on the week view, Monday first; a new reminder starts on every day
        add(list, RemindConstant.TYPE_PILL, 7, 30, 1, 3, 4, 5, 6);
        add(list, RemindConstant.TYPE_SLEEP, 22, 0);
        assertEquals("07:30", text(rows, 0, R.id.textview_remind_time));
        assertEquals("Mon Wed", text(rows, 0, R.id.textview_remind_week));
        assertEquals("22:00", text(rows, 1, R.id.textview_remind_time));
        assertEquals("Every day", text(rows, 1, R.id.textview_remind_week));
        // count, then id, type, hour, minute, cycle (switch, Sunday ... Monday)
        assertArrayEquals(new byte[]{2, 1, 1, 7, 30, (byte) 0x85, 2, 3, 22, 0, (byte) 0xFF}, band.setting(CommandConstant.COMMANDCODE_REMIND));

        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.togglebutton));
        // The first reminder's cycle byte sits at index 5, after the count, id, type, hour and
        // minute. Toggling its row clears only the switch bit, so 0x85 becomes 0x05. waitFor is
        // used because the band is written after the click returns.
        waitFor(() -> band.setting(CommandConstant.COMMANDCODE_REMIND)[5] == 0x05);

        // After the bar's right button, a row click starts the edit screen with that row's
        // RemindData, here the reminder with id 1.
        click(list.get().findViewById(R.id.ll_bar_right));
        rows.performItemClick(null, 0, 0);
        assertEquals(1, ((RemindData) shadowOf(list.get()).getNextStartedActivity().getSerializableExtra(RemindEditActivity.EXTRA_REMIND)).remind_id);
        // A fresh view of row 1 is asked of the adapter (null convertView), so btn_del's
        // visibility must come from the adapter's own state, not from the view that was clicked.
        click(rows.getAdapter().getView(1, null, rows).findViewById(R.id.imagebutton_del));
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_del).getVisibility());
        click(row.findViewById(R.id.btn_del));
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // After the delete, the band holds a count of 1 and only the first reminder, its switch
        // still off at 0x05.
        assertArrayEquals(new byte[]{1, 1, 1, 7, 30, 0x05}, band.setting(CommandConstant.COMMANDCODE_REMIND));
    }

    /** Adds a reminder through the edit screen, tapping these day cells, and comes back to the list. */
    private static void add(ActivityController<RemindNotesActivity> list, int type, int hour, int minute, int... dayTaps) throws Exception {
        // The count before adding lets the final wait recognize the new row.
        int count = list.get().lvRemind.getAdapter().getCount();
        click(list.get().findViewById(R.id.btn_add_remind));
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        // The list is paused while the edit activity runs and resumed once the edit finishes. The
        // wait after resume expects the list to have gained exactly one row.
        list.pause();
        RemindEditActivity edit = Robolectric.buildActivity(RemindEditActivity.class, intent).setup().get();
        edit.spRemindType.setSelection(type);
        click(edit.findViewById(R.id.rl_remind_time));
        // The latest dialog is the time picker opened by the click on rl_remind_time. updateTime
        // sets it, and the positive button commits the chosen time to the edit screen.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ViewGroup days = (ViewGroup) edit.findViewById(R.id.ll_parent);
        for (int day : dayTaps) {
            click(days.getChildAt(day));
        }
        click(edit.findViewById(R.id.ll_bar_right));
        // Saving finishes the edit activity after the click returns, so the helper polls
        // isFinishing instead of checking once.
        waitFor(edit::isFinishing);
        list.resume();
        waitFor(() -> list.get().lvRemind.getAdapter().getCount() == count + 1);
    }

    private static String text(ListView rows, int position, int id) {
        // A new view is built for the position each time, so the text reflects the adapter's data
        // at the moment of the call.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    @Test
    public void theListTheAdapterKeepsCanBeGivenBack() {
        List<RemindData> reminders = new ArrayList<>();
        reminders.add(new RemindData());
        reminders.add(new RemindData());
        RemindNotesAdapter adapter = new RemindNotesAdapter(RuntimeEnvironment.getApplication(), reminders, null, false);
        // The setter receives the very list the adapter was built with. A count of 2 shows that
        // setting it again keeps both entries.
        adapter.setRemindNotesDataList(reminders);
        assertEquals(2, adapter.getCount());
    }
}
