/*
 * Checks that clearing the heart card's checkbox on EditCardActivity writes false to AppCardConfig
 * and leaves the sport card shown. A second instance of the screen reads the stored value and
 * opens with the box unchecked.
 */
package cn.selnorex.l38t.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selnorex.l38t.config.AppCardConfig;

import static cn.selnorex.l38t.BoundBand.click;

@RunWith(RobolectricTestRunner.class)
public class EditCardActivityTest {

    @Test
    public void aClearedCardStaysHiddenWhenTheScreenOpensAgain() {
        EditCardActivity activity = Robolectric.buildActivity(EditCardActivity.class).setup().get();
        assertTrue(activity.cbHeart.isChecked());

        click(activity.cbHeart);
        assertFalse(AppCardConfig.getCardHeartShow());
        assertTrue(AppCardConfig.getCardSportShow());
        assertFalse(Robolectric.buildActivity(EditCardActivity.class).setup().get().cbHeart.isChecked());
    }
}
