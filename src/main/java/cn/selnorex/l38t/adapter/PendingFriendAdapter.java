/*
 * Lists pending friend requests, one row per PendingFriendAccount. The avatar loads from the
 * account's icon URL through UniversalImageLoaderHelper, and the user name is set as text. The
 * accept and refuse buttons report to the listener given to the constructor, passing type 1 for
 * accept or 2 for refuse together with the account. A null list gives zero rows.
 */
package cn.selnorex.l38t.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.show.CircularImage;
import cn.selnorex.l38t.utils.UniversalImageLoaderHelper;
import cn.selnorex.netlib.bean.friends.PendingFriendAccount;

import java.util.List;

/**
 * 功能作用：陌生人设备记录适配器
 */

public class PendingFriendAdapter extends BaseAdapter {

    private static final String TAG = "PendingFriendAdapter";

    private Context context;
    private List<PendingFriendAccount> mStrangerDataList;
    private LayoutInflater inflater;
    /**
     * This field is overwritten on each getView call, so it refers only to the row being bound;
     * each row's lasting holder lives in its view tag.
     */
    private Holder holder = null;
    private Handler mHandler;
    private PendingFriendAdapterOnInterItemClickListener pendingFriendAdapterOnInterItemClickListener;
    public PendingFriendAdapter(Context context, List<PendingFriendAccount> mStrangerDataList, PendingFriendAdapterOnInterItemClickListener pendingFriendAdapterOnInterItemClickListener) {
        this.context = context;
        this.mStrangerDataList = mStrangerDataList;
        // The listener is not checked for null; a null listener makes either button throw when
        // tapped.
        this.pendingFriendAdapterOnInterItemClickListener = pendingFriendAdapterOnInterItemClickListener;
        inflater = LayoutInflater.from(context);
        mHandler = new Handler();
    }

    @Override
    public int getCount() {
        return mStrangerDataList != null ? mStrangerDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null comes back only for a null or empty list; an out-of-range position on a non-empty
        // list still throws from get.
        if (mStrangerDataList != null && mStrangerDataList.size() > 0) {
            return mStrangerDataList.get(position);
        } else return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so layout parameters on the root of the row's
            // XML are not applied.
            convertView = inflater.inflate(R.layout.list_new_item_pending_friend, null);
            holder = new Holder();
            holder.ci_pic = (CircularImage) convertView.findViewById(R.id.ci_pic);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.btn_agree = (Button) convertView.findViewById(R.id.btn_accept);
            holder.btn_disagree = (Button) convertView.findViewById(R.id.btn_refuse);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A null entry skips binding, so a recycled row keeps its old name, avatar and click
        // handlers.
        final PendingFriendAccount account = (PendingFriendAccount) getItem(position);
        if (account != null) {
            UniversalImageLoaderHelper.displayNetworkImage(account.getIconUrl(),holder.ci_pic);
            holder.tv_name.setText(account.getUserName());
            // Handlers are replaced on each bind and capture this row's account, so a recycled
            // button reports the account it now shows.
            holder.btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1: agree
                    pendingFriendAdapterOnInterItemClickListener.clickInterItem(1,account);
                }
            });
            holder.btn_disagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 2: disagree
                    pendingFriendAdapterOnInterItemClickListener.clickInterItem(2,account);
                }
            });
        }
        return convertView;
    }

    public interface PendingFriendAdapterOnInterItemClickListener {
        void clickInterItem(int type, PendingFriendAccount account);
    }

    static class Holder {
        CircularImage ci_pic;
        TextView tv_name;
        Button btn_agree;
        Button btn_disagree;
    }
}
