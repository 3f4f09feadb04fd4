/*
 * Shows world leaderboard entries as rows built from the item_friends layout, with the rank, an
 * avatar loaded from the network, the user name and the step count. The first three ranks get a
 * medal image, but only when the user's step count is not zero.
 */
package cn.selnorex.l38t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.showView.CircleImageView;
import cn.selnorex.l38t.utils.UniversalImageLoaderHelper;
import cn.selnorex.netlib.bean.leaderboard.LeaderBoardWorld;

import java.util.List;

public class WorldItemAdapter extends BaseAdapter {
    private static final String TAG = FriendsAdapter.class.getSimpleName();

    /**
     * Held by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<LeaderBoardWorld> friendsList;
    private LayoutInflater inflater;
    private Holder holder = null;

    public WorldItemAdapter(Context context, List<LeaderBoardWorld> friendsList) {
        this.friendsList = friendsList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return friendsList != null ? friendsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (friendsList != null && friendsList.size() > 0) ? friendsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before inflation, so a freshly built row can tag its prize view with the entry.
        LeaderBoardWorld friend = (LeaderBoardWorld) getItem(position);

        if (convertView == null) {
            View view = inflater.inflate(R.layout.item_friends, null);
            holder = new Holder();
            holder.tv_ranking = (TextView)view.findViewById(R.id.tv_friends_queue);
            holder.iv_prize = (ImageView)view.findViewById(R.id.lv_friends_prize);
            holder.ci_pic = (CircleImageView) view.findViewById(R.id.ci_friends_pic);
            holder.tv_name = (TextView)view.findViewById(R.id.tv_friends_name);
            holder.tv_step = (TextView)view.findViewById(R.id.tv_steps_value);
            view.setTag(holder);
            convertView = view;
            holder.iv_prize.setTag(friend);
        } else {
            holder = (Holder) convertView.getTag();
            holder.iv_prize.getTag();
        }

        if (friend != null) {
            // For example, rank 2 with 120 steps shows the second-place medal, while rank 2 with 0
            // steps gets no medal. INVISIBLE rather than GONE keeps the medal's space in the row.
            if ((friend.getRank() == 1) && (friend.getSportsStep() != 0)) {
                holder.iv_prize.setVisibility(View.VISIBLE);
                holder.iv_prize.setImageResource(R.mipmap.world_first);
            } else if ((friend.getRank() == 2) && (friend.getSportsStep() != 0)) {
                holder.iv_prize.setVisibility(View.VISIBLE);
                holder.iv_prize.setImageResource(R.mipmap.world_second);
            } else if ((friend.getRank() == 3) && (friend.getSportsStep() != 0)) {
                holder.iv_prize.setVisibility(View.VISIBLE);
                holder.iv_prize.setImageResource(R.mipmap.world_third);
            } else {
                holder.iv_prize.setVisibility(View.INVISIBLE);
            }
            UniversalImageLoaderHelper.displayNetworkImage(friend.getIconUrl(), holder.ci_pic);

            // Appending "" turns the number into text; passing the int straight to setText would
            // be read as a string resource id.
            holder.tv_ranking.setText(friend.getRank() + "");
            holder.tv_name.setText(friend.getUserName());
            holder.tv_step.setText(friend.getSportsStep() + "");
        }

        return convertView;
    }

    static class Holder {
        TextView tv_ranking;
        TextView tv_step;
        TextView tv_name;
        TextView tv_time;
        ImageView iv_prize;
        CircleImageView ci_pic;
    }
}
