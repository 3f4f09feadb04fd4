package cn.selnorex.l38t.adapter;

import android.content.Context;

import cn.selnorex.l38t.model.bean.LeaderBoardFriend;

import java.util.List;

/**
 * The friends board's rows on the first leaderboard screen: the same rows as FriendsItemAdapter.
 */
public class FriendsAdapter extends FriendsItemAdapter {
    public FriendsAdapter(Context context, List<LeaderBoardFriend> friendsList) {
        super(context, friendsList);
    }
}
