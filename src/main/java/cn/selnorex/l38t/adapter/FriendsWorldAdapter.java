package cn.selnorex.l38t.adapter;

import android.content.Context;

import cn.selnorex.netlib.bean.leaderboard.LeaderBoardWorld;

import java.util.List;

/**
 * The world board's rows on the first leaderboard screen: the same rows as WorldItemAdapter.
 */
public class FriendsWorldAdapter extends WorldItemAdapter {
    public FriendsWorldAdapter(Context context, List<LeaderBoardWorld> friendsList) {
        super(context, friendsList);
    }
}
