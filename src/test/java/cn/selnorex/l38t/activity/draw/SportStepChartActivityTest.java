/*
 * Robolectric test that opening the step chart page shows the step title and sends a broadcast
 * asking for the device's sport data now.
 */
package cn.selnorex.l38t.activity.draw;

import static cn.selnorex.l38t.BoundBand.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.selnorex.l38t.R;
import cn.selnorex.uploaddata.lefit_beat_pro.SyncDataService;

/**
 * The step chart page.
 */
@RunWith(RobolectricTestRunner.class)
public class SportStepChartActivityTest {

    @Test
    public void openingItAsksTheBandForItsSportRecords() throws Exception {
        SportStepChartActivity activity = Robolectric.buildActivity(SportStepChartActivity.class).setup().get();
        assertEquals(activity.getString(R.string.step_desc),
                ((TextView) activity.findViewById(R.id.tv_main_bar_title)).getText().toString());
        // Broadcasts from the activity are recorded on the application's shadow.
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        waitFor(() -> !sent.isEmpty());
        // The last broadcast is checked, so any sent earlier do not matter.
        assertEquals(SyncDataService.ACTION_GET_DEVICE_SPORT_DATA_NOW, sent.get(sent.size() - 1).getAction());
    }
}
