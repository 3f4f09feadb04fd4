/*
 * Shows a friends leaderboard, one row per LeaderBoardFriend, with rank, a medal for the top
 * three, avatar, name and step count. getView inflates item_friends only when no row is recycled,
 * keeps the row's child views in a Holder stored as the row's tag, and reads that Holder back on
 * later calls; the holder field is overwritten on each call. The current account's row is told
 * apart by the colour of its name.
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
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.model.bean.LeaderBoardFriend;
import cn.selnorex.l38t.utils.UniversalImageLoaderHelper;

import java.util.List;

public class FriendsItemAdapter extends BaseAdapter {
    private static final String TAG = FriendsAdapter.class.getSimpleName();
    private Context context;
    private List<LeaderBoardFriend> friendsList;
    private LayoutInflater inflater;
    private Holder holder = null;

    public FriendsItemAdapter(Context context, List<LeaderBoardFriend> friendsList) {
        this.context = context;
        this.friendsList = friendsList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return friendsList != null ? friendsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; for a non-empty list, position is passed straight
        // to get.
        return friendsList != null && friendsList.size() > 0 ? friendsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LeaderBoardFriend item = (LeaderBoardFriend) getItem(position);
        // Child views are found once per inflated row and later read back from the tag, which
        // saves findViewById calls on recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_friends, null);
            holder = new Holder();
            holder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_friends_queue);
            holder.iv_prize = (ImageView) convertView.findViewById(R.id.lv_friends_prize);
            holder.ci_pic = (CircleImageView) convertView.findViewById(R.id.ci_friends_pic);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_friends_name);
            holder.tv_step = (TextView) convertView.findViewById(R.id.tv_steps_value);
            convertView.setTag(holder);
            holder.iv_prize.setTag(item);
        } else {
            holder = (Holder) convertView.getTag();
            holder.iv_prize.getTag();

        }

        if (item != null) {
            // A medal shows only for ranks 1 to 3 with a nonzero step count: rank 2 with 0 steps
            // falls to the else branch. INVISIBLE hides the icon but keeps its space in the
            // layout.
            if (item.getRank() == 1 && item.getSportsStep() != 0) {
                holder.iv_prize.setVisibility(View.VISIBLE);
                holder.iv_prize.setImageResource(R.mipmap.world_first);
            } else if (item.getRank() == 2 && item.getSportsStep() != 0) {
                holder.iv_prize.setVisibility(View.VISIBLE);
                holder.iv_prize.setImageResource(R.mipmap.world_second);
            } else if (item.getRank() == 3 && item.getSportsStep() != 0) {
                holder.iv_prize.setVisibility(View.VISIBLE);
                holder.iv_prize.setImageResource(R.mipmap.world_third);
            } else {
                holder.iv_prize.setVisibility(View.INVISIBLE);
            }

            // When the row's id equals the signed-in account's id, the name is coloured blue.
            // Every other name is set back to black, so a recycled row does not keep the blue.
            if (item.getDdId() == AccountConfig.getAccountDDID()) {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.blue));
            } else {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
            }
            UniversalImageLoaderHelper.displayNetworkImage(item.getIconUrl(), holder.ci_pic);
            // Concatenating the ints with "" passes text to setText, which would otherwise read an
            // int as a resource id.
            holder.tv_ranking.setText(item.getRank() + "");
            holder.tv_name.setText(item.getUserName());
            holder.tv_step.setText(item.getSportsStep() + "");

        }
        return convertView;
    }

    /**
     * Per-row cache of child views, kept in the row's tag.
     */
    static class Holder {
        TextView tv_name;
        TextView tv_step;
        TextView tv_time;
        TextView tv_ranking;
        ImageView iv_prize;
        CircleImageView ci_pic;

    }


}
