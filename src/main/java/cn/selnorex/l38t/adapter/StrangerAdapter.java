/*
 * Lists stranger accounts as rows with an avatar loaded from the network, a user name and an
 * add-friend button. isCheck maps each account's ddId to an invited flag, all starting false.
 * setInvited sets a matching flag to true and redraws, turning that row's button gray with the
 * invited text. Every button press, invited or not, is passed to the listener together with its
 * account.
 */
package cn.selnorex.l38t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.show.CircularImage;
import cn.selnorex.l38t.utils.UniversalImageLoaderHelper;
import cn.selnorex.netlib.bean.leaderboard.FriendsAccount;

import java.util.HashMap;
import java.util.List;

public class StrangerAdapter extends BaseAdapter {
	private static final String TAG = StrangerAdapter.class.getSimpleName();

	private Context mContext;
	private List<FriendsAccount> mStrangerDataList;
	private LayoutInflater inflater;
	private Holder holder = null;
	private StrangerAdapterOnItemAddListener onItemAddListener;
	/**
	 * Invited flags keyed by ddId; an id missing from the map counts as not invited.
	 */
	private HashMap<Integer, Boolean> isCheck;

	/**
	 * Holds the caller's list by reference, so clear() also empties the caller's list. The list
	 * must not be null, because initData reads its size right away.
	 */
	public StrangerAdapter(Context context, List<FriendsAccount> mStrangerDataList, StrangerAdapterOnItemAddListener onItemAddListener) {
		mContext = context;
		this.mStrangerDataList = mStrangerDataList;
		this.onItemAddListener = onItemAddListener;
		isCheck = new HashMap<>();
		inflater = LayoutInflater.from(context);
		// Must run after isCheck is created, since it fills that map.
		initData();
	}

	/**
	 * 处理默认状态
	 */
	private void initData(){
		for (int i=0;i<mStrangerDataList.size();i++)
			isCheck.put(mStrangerDataList.get(i).getDdId(),false);//这是默认状态全部不选
	}

	/**
	 * Empties both the list and the flags, so the list view redraws with no rows.
	 */
	public void clear(){
		if (mStrangerDataList != null)
			mStrangerDataList.clear();
		if (isCheck != null)
			isCheck.clear();
		notifyDataSetChanged();
	}

	/**
	 * Marks every row whose ddId matches; an unknown ddid changes nothing but still triggers a
	 * redraw.
	 */
	public void setInvited(int ddid){
		for (int i=0; i<mStrangerDataList.size(); i++){
			if (ddid == mStrangerDataList.get(i).getDdId())
				isCheck.put(mStrangerDataList.get(i).getDdId(),true);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mStrangerDataList != null ? mStrangerDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mStrangerDataList != null && mStrangerDataList.size() > 0) ? mStrangerDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_stranger, null);
			holder = new Holder();
			holder.ci_pic = (CircularImage) convertView.findViewById(R.id.ci_pic);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.btn_addFriend = (Button)convertView.findViewById(R.id.btn_addFriend);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final FriendsAccount account = (FriendsAccount) getItem(position);
		if (account != null) {
			UniversalImageLoaderHelper.displayNetworkImage(account.getIconUrl(), holder.ci_pic);
			holder.tv_name.setText(account.getUserName());
			holder.btn_addFriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Fires even when the row is already invited, and onItemAddListener must be
					// non-null when pressed.
					onItemAddListener.onItemAddClick(v,account);
				}
			});
			// Both branches set the text colour, the text and the background, because a recycled
			// row may carry the other state's look.
			Boolean invited = isCheck.get(account.getDdId());
			if (invited != null && invited){
				holder.btn_addFriend.setTextColor(mContext.getResources().getColor(R.color.gray2));
				holder.btn_addFriend.setText(mContext.getResources().getString(R.string.invited));
				holder.btn_addFriend.setBackground(mContext.getResources().getDrawable(R.drawable.bg_add_friends_focus_btn));
			}else {
				holder.btn_addFriend.setTextColor(mContext.getResources().getColor(R.color.text_on_color));
				holder.btn_addFriend.setText(mContext.getResources().getString(R.string.add_friend));
				holder.btn_addFriend.setBackground(mContext.getResources().getDrawable(R.drawable.bg_add_friends_btn));
			}
		}
		return convertView;
	}

	public interface StrangerAdapterOnItemAddListener {
		public void onItemAddClick(View clickedView, FriendsAccount stranger);
	}

	/**
	 * 为了减少findview的次数，故先设置一个holder类，将所需的控件存放到里面
	 */
	static class Holder {
		CircularImage ci_pic;
		TextView tv_name;
		Button btn_addFriend;
	}
}
