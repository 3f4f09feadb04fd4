/*
 * Shows a leaderboard friend passed in the intent and loads that user's history from the server.
 * onCreate fills the avatar, the name and the steps-and-rank line from the LeaderBoardFriend. It
 * then calls queryHistory with the friend's ddId. On success each returned day becomes one text
 * row in a plain ArrayAdapter. Any failure goes to onResponseError, which shows HttpCode's text
 * for the code.
 */
package cn.selnorex.l38t.activity.new_friends;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.showView.CircleImageView;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.model.bean.LeaderBoardFriend;
import cn.selnorex.l38t.utils.UniversalImageLoaderHelper;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.friends.LeaderBoardHis;
import cn.selnorex.netlib.bean.friends.LeaderBoardHisObtain;
import cn.selnorex.netlib.bean.leaderboard.LeaderBoard;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A board member's profile (extra "leaderBoard", a LeaderBoardFriend): avatar, name, today's
 * steps and rank, and the member's best days from the server, most steps first.
 */
public class ProfileActivity extends BaseActivity {
    @BindView(R.id.ci_pic)
    CircleImageView ciPic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_steps)
    TextView tvSteps;
    @BindView(R.id.lv_history)
    ListView lvHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setTitle(getString(R.string.title_profile));
        // onCreate reads this extra without a null check, so the caller must set it.
        LeaderBoardFriend friend = (LeaderBoardFriend) getIntent().getSerializableExtra("leaderBoard");
        UniversalImageLoaderHelper.displayNetworkImage(friend.getIconUrl(), ciPic);
        tvName.setText(friend.getUserName());
        // The profile_steps format takes the steps first and the rank second.
        tvSteps.setText(getString(R.string.profile_steps, friend.getSportsStep(), friend.getRank()));
        queryHistory(friend.getDdId());
    }

    private void queryHistory(int ddId) {
        showBigLoadingProgress(getString(R.string.loading));
        RequestManager.getInstance().leaderBoardHis(new LeaderBoardHis(ddId), new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, BaseObtainBean bean) {
                dismissLoadingDialog();
                // A failing code and a success without a details list are both treated as errors.
                List<LeaderBoard> days = HttpCode.isSuccess(code) ? ((LeaderBoardHisObtain) bean).getDetails() : null;
                if (days == null) {
                    // Reuses the error path, so the toast shows HttpCode's text for this same
                    // code.
                    onResponseError(code, null, null);
                    return;
                }
                List<String> rows = new ArrayList<>();
                for (LeaderBoard day : days) {
                    // One row per day, in the order the server returned them, built from
                    // profile_day_steps with the date and the steps.
                    rows.add(getString(R.string.profile_day_steps, day.getDataDate(), day.getSportsStep()));
                }
                lvHistory.setAdapter(new ArrayAdapter<>(ProfileActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onResponseError(int code, BasePostBean postBean, Throwable throwable) {
                dismissLoadingDialog();
                showToast(HttpCode.getInstance(ProfileActivity.this).getCodeString(code));
            }
        });
    }
}
