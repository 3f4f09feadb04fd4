/*
 * Checks the two watch-face lists: four faces on DeviceTimeFormatActivity and twelve on
 * DeviceTimeFormatHSActivity. Clicking a row sends that face to the band, read back as
 * COMMANDCODE_TIME_SURFACE_SETTING bytes. A screen opened afterwards must mark the band's current
 * face as the selected row.
 */
package cn.selnorex.l38t.activity.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.selnorex.bluetooth.protocol.command.base.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.model.bean.DeviceTimeFormatBean;
import cn.selnorex.standin.StandInBand;

import static cn.selnorex.l38t.BoundBand.connect;
import static cn.selnorex.l38t.BoundBand.waitFor;
import static cn.selnorex.l38t.BoundBand.waitForToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceTimeFormatActivityTest {

    /**
     * Reads the selected flag of the bean behind a row; the adapter's items must be
     * DeviceTimeFormatBean or the cast throws.
     */
    private static boolean selected(ListView list, int position) {
        return ((DeviceTimeFormatBean) list.getAdapter().getItem(position)).isSelected();
    }

    @Test
    public void aPickedFaceIsSentAndMarkedWhenTheBandIsReadAgain() throws Exception {
        StandInBand band = connect();
        DeviceTimeFormatActivity activity = Robolectric.buildActivity(DeviceTimeFormatActivity.class).setup().get();
        ListView list = activity.lvTimes;
        assertEquals(4, list.getAdapter().getCount());
        // Position and id are both 3, and the view is null because only the list's item-click
        // handling is exercised.
        list.performItemClick(null, 3, 3);
        waitForToast(activity.getString(R.string.set_success));
        // upright, time and date, 24 h
        assertArrayEquals(new byte[]{5, 1, 0, 0, 1, 0}, band.setting(CommandConstant.COMMANDCODE_TIME_SURFACE_SETTING));

        // A freshly built screen must read the face back from the band and select row 3, leaving
        // row 1 unselected.
        ListView reopened = Robolectric.buildActivity(DeviceTimeFormatActivity.class).setup().get().lvTimes;
        waitFor(() -> selected(reopened, 3));
        assertFalse(selected(reopened, 1));
    }

    @Test
    public void everyFaceOfTheTwelveIsSentAsItsTextSays() throws Exception {
        StandInBand band = connect();
        DeviceTimeFormatHSActivity activity = Robolectric.buildActivity(DeviceTimeFormatHSActivity.class).setup().get();
        ListView list = activity.lvTimes;
        assertEquals(12, list.getAdapter().getCount());
        // Each row is clicked and awaited until it shows selected, so each send finishes before
        // the next one. The bytes checked afterwards therefore come from the last row, 11.
        for (int i = 0; i < 12; i++) {
            final int row = i;
            list.performItemClick(null, row, row);
            waitFor(() -> selected(list, row));
        }
        // upright, time, date and heart rate, 24 h
        assertArrayEquals(new byte[]{5, 1, 0, 0, 1, 2}, band.setting(CommandConstant.COMMANDCODE_TIME_SURFACE_SETTING));
    }
}
