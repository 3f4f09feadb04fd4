/*
 * Checks that values written through NetConfig, PhoneModeConfig and BaseLocalConfig's saveObject
 * land in one shared store. A newly built BaseLocalConfig reads them back under the same keys, and
 * a saved object comes back with its fields.
 */
package cn.selnorex.netlib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.selnorex.netlib.bean.account.UserInfoBean;

@RunWith(RobolectricTestRunner.class)
public class BaseLocalConfigTest {
    @Test
    public void keepsValuesAcrossInstances() {
        NetConfig.setAccessToken("token-1");
        PhoneModeConfig.setInstallTime(1234567890123L);
        UserInfoBean user = new UserInfoBean();
        user.setUserName("Ann");
        user.setHeight(170.5f);
        BaseLocalConfig.getInstance().saveObject("user", user);

        // A second instance, not the singleton, does the reading, so the values must come from the
        // store and not from the singleton's memory.
        BaseLocalConfig fresh = new BaseLocalConfig();
        assertEquals("token-1", fresh.getString("accessToken_string", ""));
        assertEquals(1234567890123L, fresh.getLong("INSTALL_TIME", 0));
        UserInfoBean read = (UserInfoBean) fresh.getObject("user", UserInfoBean.class);
        assertEquals("Ann", read.getUserName());
        assertEquals(170.5f, read.getHeight(), 0);

        // Saving null through the new instance clears the key for the singleton as well.
        fresh.saveObject("user", null);
        assertNull(BaseLocalConfig.getInstance().getObject("user", UserInfoBean.class));
    }
}
