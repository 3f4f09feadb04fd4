/*
 * Checks ShareSdkUtils.beginShare on a plain activity's decor view: it must start a chooser whose
 * wrapped ACTION_SEND intent carries the day's totals as text and a content URI for a JPEG saved
 * in the app's files directory. The test polls until an activity start is recorded, because the
 * share is launched after queued work runs.
 */
package cn.selnorex.l38t.utils;

import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.selnorex.l38t.R;

/**
 * Sharing a screen: its picture and the day's totals go to Android's share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSdkUtilsTest {
    @Test
    public void beginShareHandsThePictureAndTheDaysTotalsToTheShareSheet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareSdkUtils.beginShare(activity.getWindow().getDecorView());
        // peek leaves the recorded start in place; the next line takes it.
        assertTrue(idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text starts with the share_content_tips string filled with zero totals and km as the
        // unit, so it may carry more after that.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_content_tips, "0", "km", "0")));
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://cn.selnorex.l38t.fileprovider/files/shareImage.jpg", picture.toString());
        // The file behind the content URI must exist and be non-empty, so the screenshot was
        // actually written.
        assertTrue(new File(app.getFilesDir(), "shareImage.jpg").length() > 0);
    }
}
