/*
 * Checks that the application Robolectric builds from the manifest is a GlobalApp instance, and
 * that GlobalApp.getAppContext and the NetLibApplicationContext singleton both return that same
 * object.
 */
package cn.selnorex.l38t.app;

import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.selnorex.netlib.app.NetLibApplicationContext;

@RunWith(RobolectricTestRunner.class)
public class GlobalAppTest {
    @Test
    public void manifestApplicationIsGlobalAppAndHandsOutItsContext() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(GlobalApp.class, app.getClass());
        assertSame(app, GlobalApp.getAppContext());
        assertSame(app, NetLibApplicationContext.getInstance().getAppContext());
    }
}
