/*
 * Tests that the world tab's pull-to-refresh spinner stops when the refresh fails, once by a
 * network error and once by a query the server refuses. Before each test VendorServer is started
 * and a new account is registered, logged in and put on the board. worldTab opens FriendsActivity
 * on the world tab and waits for its first load. pull invokes the layout's refresh listener
 * directly.
 */
package cn.selnorex.l38t.activity.friends;

import static cn.selnorex.l38t.activity.Accounts.board;
import static cn.selnorex.l38t.activity.Accounts.click;
import static cn.selnorex.l38t.activity.Accounts.logIn;
import static cn.selnorex.l38t.activity.Accounts.register;
import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.selnorex.l38t.R;
import cn.selnorex.netlib.config.NetConfig;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.standin.VendorServer;

/**
 * The leaderboard's world tab: a pull to refresh that fails lets the spinner go.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {
    @Before
    public void setUp() throws Exception {
        VendorServer.start();
        String name = register("pw3333");
        logIn(name, "pw3333");
        board();
    }

    /** The world tab, loaded once. */
    private static SwipeRefreshLayout worldTab() throws Exception {
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        click(activity, R.id.ll_title_world);
        ListView world = (ListView) activity.findViewById(R.id.lv_world);
        // Waiting for the first load keeps it from finishing during the pull and stopping the
        // spinner for the wrong reason.
        assertTrue(idleUntil(() -> world.getAdapter() != null));
        return (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
    }

    private static void pull(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        assertTrue(layout.isRefreshing());
    }

    @Test
    public void aNetworkErrorStopsTheSpinner() throws Exception {
        SwipeRefreshLayout layout = worldTab();
        // Requests are pointed at local port 9, so the refresh's request fails at the network
        // level. The finally block calls VendorServer.start() again even if an assertion fails.
        RequestManager.setBaseUrl("http://127.0.0.1:9/");
        try {
            pull(layout);
            assertTrue(idleUntil(() -> !layout.isRefreshing()));
        } finally {
            VendorServer.start();
        }
    }

    @Test
    public void aRefusedQueryStopsTheSpinner() throws Exception {
        SwipeRefreshLayout layout = worldTab();
        // An empty access token makes the server refuse the refresh's query while the network
        // still works.
        NetConfig.setAccessToken("");
        pull(layout);
        assertTrue(idleUntil(() -> !layout.isRefreshing()));
    }
}
