/*
 * Tests the friends board's swipe-to-delete flow and the world board's ordering against
 * VendorServer. Friendships are set up through the request API, switching the logged-in account
 * with logIn, before the screen opens. swipeOpen reveals a row's menu with a synthetic drag, and
 * idleUntil polls until the list reflects the server's reply.
 */
package cn.selnorex.l38t.activity.new_friends;

import static cn.selnorex.l38t.activity.Accounts.board;
import static cn.selnorex.l38t.activity.Accounts.click;
import static cn.selnorex.l38t.activity.Accounts.logIn;
import static cn.selnorex.l38t.activity.Accounts.register;
import static cn.selnorex.l38t.activity.Accounts.request;
import static cn.selnorex.l38t.activity.Accounts.uploadSteps;
import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.bean.LeaderBoardFriend;
import cn.selnorex.netlib.bean.friends.HandlerFriend;
import cn.selnorex.netlib.bean.friends.InviteFriend;
import cn.selnorex.netlib.bean.friends.PendingFriend;
import cn.selnorex.netlib.bean.friends.PendingFriendObtain;
import cn.selnorex.netlib.bean.leaderboard.LeaderBoard;
import cn.selnorex.netlib.bean.leaderboard.LeaderBoardWorld;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.standin.VendorServer;

/**
 * The friends board with its swipe-to-delete menu, and the world board.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {
    @Before
    public void setUp() {
        // Each test starts the server before registering accounts.
        VendorServer.start();
    }

    /**
     * Reduces a board to its user names in order, so a board can be compared with a list.
     */
    private static List<String> names(List<LeaderBoard> board) {
        List<String> names = new ArrayList<>();
        for (LeaderBoard row : board) {
            names.add(row.getUserName());
        }
        return names;
    }

    /** The row's menu, once a finger drew it from its right edge to its left. */
    private static ViewGroup swipeOpen(ListView list, int position) {
        // Works on a laid-out child, so position counts from the first visible row.
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px in from the right edge, halfway down the row, and moves 30 px left
        // every 10 ms for ten steps, ending 310 px in after 120 ms, a 300 px leftward swipe.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, list.getWidth() - 10 - i * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, list.getWidth() - 310, y, 0));
        // The row's first child is the menu that the swipe reveals.
        return (ViewGroup) ((ViewGroup) row).getChildAt(0);
    }

    @Test
    public void deletingAFriendFromTheSwipeMenuRemovesIt() throws Exception {
        String bob = register("pw1111");
        logIn(bob, "pw1111");
        board();
        // Bob's DDID is read from AccountConfig while he is logged in, so Ann can invite him by
        // it.
        int bobDdId = AccountConfig.getAccountDDID();
        String ann = register("pw2222");
        logIn(ann, "pw2222");
        board();
        InviteFriend invite = new InviteFriend();
        invite.setDdId(AccountConfig.getAccountDDID()).setFriendId(bobDdId);
        request(l -> RequestManager.getInstance().inviteFriend(invite, l));
        logIn(bob, "pw1111");
        board();
        // Bob reads his pending invitations and accepts the first, Ann's, with status 1.
        PendingFriendObtain pending = (PendingFriendObtain) request(l -> RequestManager.getInstance().pendingFriend(new PendingFriend(bobDdId), l));
        HandlerFriend accept = new HandlerFriend();
        accept.setMemberId(pending.getFriends().get(0).getMemberId());
        accept.setStatus(1);
        request(l -> RequestManager.getInstance().handlerFriend(accept, l));
        logIn(ann, "pw2222");

        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_friends);
        // The list holds three items: row 0 and the two friends, whose order between rows 1 and 2
        // is not fixed, so Bob's row is looked up.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        int bobRow = bob.equals(((LeaderBoardFriend) list.getAdapter().getItem(1)).getUserName()) ? 1 : 2;
        ViewGroup menu = swipeOpen(list, bobRow);
        assertEquals(View.VISIBLE, menu.getVisibility());
        TextView delete = (TextView) menu.getChildAt(0);
        assertEquals(activity.getString(R.string.friends_delete), delete.getText().toString());
        click(delete);
        // The delete button opens a confirmation dialog; its accept button sends the removal.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept));

        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 2));
        assertEquals(ann, ((LeaderBoardFriend) list.getAdapter().getItem(1)).getUserName());
        // Ann's board keeps one entry, and after logging in as Bob his board names only himself,
        // so the friendship is gone on both sides.
        assertEquals(1, board().size());
        logIn(bob, "pw1111");
        assertEquals(java.util.Collections.singletonList(bob), names(board()));
    }

    @Test
    public void theWorldBoardListsByStepsAndHeadsWithMine() throws Exception {
        String[] names = new String[3];
        // Large step counts put these three accounts above the board's other users; each account
        // logs in and uploads its own count.
        int[] steps = {880003, 880001, 880002};
        for (int i = 0; i < 3; i++) {
            names[i] = register("pw3333");
            logIn(names[i], "pw3333");
            uploadSteps(steps[i]);
        }
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        click(activity, R.id.ll_title_world);
        ListView list = (ListView) activity.findViewById(R.id.list_world);
        // More than three items means row 0 plus at least these three accounts.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3));
        List<String> order = new ArrayList<>();
        int last = Integer.MAX_VALUE;
        // Rows from 1 on must not increase in steps; 880003, 880002, 880001 give names[0],
        // names[2], names[1].
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            LeaderBoardWorld row = (LeaderBoardWorld) list.getAdapter().getItem(i);
            assertTrue(row.getSportsStep() <= last);
            last = row.getSportsStep();
            order.add(row.getUserName());
        }
        assertTrue(order.indexOf(names[0]) < order.indexOf(names[2]));
        assertTrue(order.indexOf(names[2]) < order.indexOf(names[1]));
        // The last logged-in account is names[2], so the head shows its own 880002 steps; the
        // friends section is hidden on the world tab.
        assertEquals("880002", ((TextView) activity.findViewById(R.id.tv_head_value)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_friends).getVisibility());
    }
}
