/*
 * Opens DicmActivity twice: first with no camera folder, so the no-image placeholder shows, then
 * after four files have been created in DCIM/Camera. Only a.jpg and b.PNG become pages, so
 * upper-case PNG is accepted along with lower-case jpg, while txt and gif are left out. With
 * pictures present, the pager is shown and the placeholder is hidden.
 */
package cn.selnorex.l38t.activity.device;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.selnorex.l38t.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The album of the remote shutter: the pictures in DCIM/Camera.
 */
@RunWith(RobolectricTestRunner.class)
public class DicmActivityTest {

    @Test
    public void showsOnePageAPictureAndThePlaceholderWithoutAny() throws Exception {
        DicmActivity empty = Robolectric.buildActivity(DicmActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_no_image).getVisibility());

        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs returns false for a folder that already exists, so this also checks that the
        // folder was absent when the empty case ran.
        assertTrue(camera.mkdirs());
        for (String name : new String[]{"a.jpg", "b.PNG", "notes.txt", "c.gif"}) {
            assertTrue(new File(camera, name).createNewFile());
        }
        DicmActivity album = Robolectric.buildActivity(DicmActivity.class).setup().get();
        ViewPager pager = (ViewPager) album.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.iv_no_image).getVisibility());
    }
}
