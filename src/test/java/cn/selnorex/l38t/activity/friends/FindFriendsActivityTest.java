/*
 * Account-level tests of finding friends against VendorServer, which is started before each test.
 * Accounts helpers register and log in users, open the board and upload steps, and the account
 * logged in last is the one acting. The first test has one account invite another and the invitee
 * accept, then checks the inviter's friends list and the profile its row opens. The others check
 * that inviting yourself is refused, that an unknown search shows the no-one tip, and where the
 * back button leads.
 */
package cn.selnorex.l38t.activity.friends;

import static cn.selnorex.l38t.activity.Accounts.board;
import static cn.selnorex.l38t.activity.Accounts.click;
import static cn.selnorex.l38t.activity.Accounts.logIn;
import static cn.selnorex.l38t.activity.Accounts.register;
import static cn.selnorex.l38t.activity.Accounts.tip;
import static cn.selnorex.l38t.activity.Accounts.uploadSteps;
import static cn.selnorex.standin.StandInBand.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.new_friends.ProfileActivity;
import cn.selnorex.l38t.model.bean.LeaderBoardFriend;
import cn.selnorex.netlib.bean.leaderboard.FriendsAccount;
import cn.selnorex.standin.VendorServer;

/**
 * Finding an account, inviting it, and the invitee accepting, until both are friends on the board.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivityTest {
    @Before
    public void setUp() {
        VendorServer.start();
    }

    /**
     * Results arrive after the search click returns, so callers wait with idleUntil.
     */
    private static FindFriendsActivity search(String text) {
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        click(activity, R.id.btn_search);
        return activity;
    }

    @Test
    public void anAcceptedInviteShowsOnTheFriendsBoardAndItsRowOpensTheProfile() throws Exception {
        String bob = register("pw1111");
        logIn(bob, "pw1111");
        board();
        // The steps are uploaded while bob is logged in, so they are bob's 4321 steps that show on
        // the board later.
        uploadSteps(4321);
        String ann = register("pw2222");
        logIn(ann, "pw2222");
        board();

        FindFriendsActivity find = search(bob);
        ListView strangers = (ListView) find.findViewById(R.id.lv_strangers);
        // idleUntil returns whether the condition came true, so assertTrue fails the test instead
        // of going on.
        assertTrue(idleUntil(() -> strangers.getChildCount() == 1));
        assertEquals(bob, ((FriendsAccount) strangers.getAdapter().getItem(0)).getUserName());
        Button add = (Button) strangers.getChildAt(0).findViewById(R.id.btn_addFriend);
        click(add);
        // The button's text changing to the invited string marks that the invitation went through.
        assertTrue(idleUntil(() -> find.getString(R.string.invited).contentEquals(add.getText())));

        // Logging back in as bob makes the next FindFriendsActivity list ann's invitation among
        // his pending requests.
        logIn(bob, "pw1111");
        board();
        FindFriendsActivity pending = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        ListView requests = (ListView) pending.findViewById(R.id.lv_pendingFriends);
        assertTrue(idleUntil(() -> requests.getChildCount() == 1));
        click(requests.getChildAt(0).findViewById(R.id.btn_accept));
        // Accepting removes the request from the pending list.
        assertTrue(idleUntil(() -> requests.getAdapter().getCount() == 0));

        logIn(ann, "pw2222");
        // The fully qualified new_friends class is needed because this package has its own
        // FriendsActivity, used in the last test.
        cn.selnorex.l38t.activity.new_friends.FriendsActivity friends =
                Robolectric.buildActivity(cn.selnorex.l38t.activity.new_friends.FriendsActivity.class).setup().get();
        ListView list = (ListView) friends.findViewById(R.id.list_friends);
        // Position 0 is not checked. Positions 1 and 2 hold bob, with his 4321 steps, ahead of
        // ann, who has none uploaded.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        LeaderBoardFriend first = (LeaderBoardFriend) list.getAdapter().getItem(1);
        assertEquals(bob, first.getUserName());
        assertEquals(4321, first.getSportsStep());
        assertEquals(ann, ((LeaderBoardFriend) list.getAdapter().getItem(2)).getUserName());

        // Clicking position 1, bob's row, must start ProfileActivity. That intent is then run to
        // show his history.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent profile = shadowOf(friends).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        ProfileActivity shown = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        ListView days = (ListView) shown.findViewById(R.id.lv_history);
        assertTrue(idleUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1));
        // One history day, ending with bob's 4321 steps.
        assertTrue(days.getAdapter().getItem(0).toString().endsWith(": 4321 steps"));
        assertEquals(bob, ((TextView) shown.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void invitingYourselfIsRefusedAndAnUnknownIdFindsNoOne() throws Exception {
        String ann = register("pw2222");
        logIn(ann, "pw2222");
        board();
        FindFriendsActivity find = search(ann);
        ListView strangers = (ListView) find.findViewById(R.id.lv_strangers);
        assertTrue(idleUntil(() -> strangers.getChildCount() == 1));
        Button add = (Button) strangers.getChildAt(0).findViewById(R.id.btn_addFriend);
        click(add);
        // The button still reads add_friend, so inviting your own account did not go through.
        assertEquals(find.getString(R.string.add_friend), add.getText().toString());

        // The "nobody-" prefix makes a search that is expected to find no account and show the
        // no-one tip.
        FindFriendsActivity none = search("nobody-" + ann);
        assertEquals(none.getString(R.string.find_friends_no_one_tip), tip());
    }

    @Test
    public void backLeadsToTheFirstBoardWhoseWorldTabHeadsWithMySteps() throws Exception {
        String ann = register("pw2222");
        logIn(ann, "pw2222");
        board();
        uploadSteps(777);
        FindFriendsActivity find = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        // Back starts this package's FriendsActivity rather than just closing.
        find.onBackPressed();
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), next.getComponent().getClassName());

        FriendsActivity boards = Robolectric.buildActivity(FriendsActivity.class, next).setup().get();
        ListView friends = (ListView) boards.findViewById(R.id.lv_friends);
        // Only ann is on the friends tab, with the 777 steps uploaded above.
        assertTrue(idleUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1));
        assertEquals(777, ((LeaderBoardFriend) friends.getAdapter().getItem(0)).getSportsStep());
        click(boards, R.id.ll_title_world);
        // On the world tab, tv_my_step shows the same 777 steps, and ll_world becomes visible.
        assertTrue(idleUntil(() -> "777".contentEquals(((TextView) boards.findViewById(R.id.tv_my_step)).getText())));
        assertEquals(View.VISIBLE, boards.findViewById(R.id.ll_world).getVisibility());
    }
}
