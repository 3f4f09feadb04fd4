/*
 * Shows two step leaderboards on one screen, a friends ranking and a world ranking, and switches
 * between them with two title tabs. onResume, tab clicks and pull-to-refresh all go through
 * refreshData, which reads isSelectFriend to pick a path. The friends path queries
 * LeaderBoardLoader, then runs convert2AdapterData and initFriendList. The world path sends a
 * dated RequestManager query, then runs initFriendWorldList. Both lists are created once, then
 * cleared and refilled in place, so the adapters built over them only need notifying; the user's
 * own header row starts from showMeInfoDefault and only the world response overwrites it.
 */
package cn.selnorex.l38t.activity.friends;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.listview.NoScollListView;
import cn.selnorex.l38t.UI.show.CircularImage;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.activity.new_friends.ProfileActivity;
import cn.selnorex.l38t.adapter.FriendsAdapter;
import cn.selnorex.l38t.adapter.FriendsWorldAdapter;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.loader.LeaderBoardLoader;
import cn.selnorex.l38t.model.bean.LeaderBoardFriend;
import cn.selnorex.l38t.utils.UniversalImageLoaderHelper;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.leaderboard.LeaderBoard;
import cn.selnorex.netlib.bean.leaderboard.LeaderBoardWorld;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoardWorld;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoardWorldObtain;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendsActivity extends BaseActivity {

    @BindView(R.id.lv_friends)
    NoScollListView lvFriends;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.ci_pic)
    CircularImage ciPic;
    @BindView(R.id.tv_my_ranking)
    TextView tvMyRanking;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.tv_my_time)
    TextView tvMyTime;
    @BindView(R.id.tv_my_step)
    TextView tvMyStep;

    @BindView(R.id.lv_world)
    NoScollListView lvWorld;
    @BindView(R.id.ll_world)
    LinearLayout llWorld;

    @BindView(R.id.tv_friends)
    TextView tvFriends;
    @BindView(R.id.tv_world)
    TextView tvWorld;
    @BindView(R.id.ll_title_friends)
    LinearLayout llTitleFriends;
    @BindView(R.id.ll_title_world)
    LinearLayout llTitleWorld;

    @BindView(R.id.sv_main)
    ScrollView svMain;

    /**
     * Friends rows rebuilt from the loader's cached list. friendsAdapter holds this same list
     * object, so after the adapter exists the list must be cleared and refilled, never replaced.
     */
    private List<LeaderBoardFriend> mFriendList;
    /**
     * World rows, minus the user's own row. The list is shared with friendsWorldAdapter in the
     * same way as mFriendList.
     */
    private List<LeaderBoardWorld> mFriendWorldList;
    private FriendsAdapter friendsAdapter;
    private FriendsWorldAdapter friendsWorldAdapter;

    /**
     * Which tab is showing. selectViews sets it and refreshData branches on it; it starts true, so
     * the first onResume loads the friends ranking.
     */
    private boolean isSelectFriend = true;
    /**
     * Created in initView. onRefresh checks it before posting, and initFriendWorldList uses it for
     * its delayed scroll.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        initView();
    }

    private void initView() {
        // Hides the rlBar view inherited from BaseActivity; this screen's back action is bound to
        // rl_back instead.
        rlBar.setVisibility(View.GONE);
        mHandler = new Handler();

        // The spinner starts off. initFriendList and initFriendWorldList turn it off again once
        // their list is filled, and a failed query turns it off too.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mHandler != null) {
                    // The pull shows the spinner at once, and the reload runs 500 ms later, always
                    // with isNeedFresh true, so the visible tab is queried again.
                    swipeRefreshLayout.setRefreshing(true);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(true);
                        }
                    }, 500);
                }
            }
        });

        lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes mFriendList directly, which matches because friendsAdapter
                // is built over that same list.
                LeaderBoardFriend leaderBoard = mFriendList.get(position);
                if (leaderBoard != null) {
                    Bundle bundle = new Bundle();
                    // ProfileActivity receives the tapped row as a Serializable under the key
                    // "leaderBoard".
                    bundle.putSerializable("leaderBoard", leaderBoard);
                    startActivity(ProfileActivity.class, bundle);
                }
            }
        });
        showMeInfoDefault();
    }

    /***
     * 默认设置 自己的数据信息
     */
    private void showMeInfoDefault() {
        UniversalImageLoaderHelper.displayNetworkImage(AccountConfig.getUserIconUrl(), ciPic);
        // The display name falls back to the login name when the profile name is empty. Steps read
        // "0" until a world response supplies the user's own row.
        if (!TextUtils.isEmpty(AccountConfig.getUserInfoUserName())) {
            tvMyName.setText(AccountConfig.getUserInfoUserName());
        } else {
            tvMyName.setText(AccountConfig.getUserLoginName());
        }
        tvMyStep.setText("0");
        tvMyTime.setText(getString(R.string.unkown_info));
    }


    /**
     * isNeedFresh only matters on the friends tab: false rebuilds from the loader's cached list
     * with no network call. The world tab queries the server on every call.
     */
    private void refreshData(boolean isNeedFresh) {
        if (isSelectFriend) {
            if (isNeedFresh) {
                LeaderBoardLoader.getInstance().queryLeaderBoard(AccountConfig.getAccountId(), new LeaderBoardLoader.LeaderBoardLoaderListener() {
                    @Override
                    public void onResult(int resultCode, List<LeaderBoard> resultList) {
                        // initFriendList runs on every onResult code, so whatever the loader
                        // cached is shown and the spinner stops. The success toast appears only
                        // for a success code.
                        initFriendList();
                        if (HttpCode.isSuccess(resultCode)) {
                            showToast(getString(R.string.refresh_ok));
                        }
                    }

                    @Override
                    public void onQueryDDIDSuccess() {
                    }

                    @Override
                    public void onFailed(int resultCode) {
                        // On failure initFriendList is never reached, so the spinner is stopped
                        // here and the code's message is shown in a dialog.
                        swipeRefreshLayout.setRefreshing(false);
                        showTipDialog(HttpCode.getInstance(GlobalApp.getAppContext()).getCodeString(resultCode));
                    }
                });
            } else {
                initFriendList();
            }
        } else {
            UniversalImageLoaderHelper.displayNetworkImage(AccountConfig.getUserIconUrl(), ciPic);

            /*** 设置 时间 */
            QueryLeaderBoardWorld queryLeaderBoardWorld = new QueryLeaderBoardWorld(AccountConfig.getAccountId());
            // The start and end of the current day are each formatted with a date-only pattern, so
            // the time of day is dropped from both bounds sent to the server.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String todayStart = sdf.format(DateDrawTool.getCurrentDateStartTime(new Date()));
            String todayEnd = sdf.format(DateDrawTool.getCurrentDateEndTime(new Date()));
            queryLeaderBoardWorld.setQueryDateStart(todayStart);
            queryLeaderBoardWorld.setQueryDateEnd(todayEnd);

            // The loading dialog is dismissed first in both callbacks, before any other handling.
            showBigLoadingProgress(getString(R.string.loading));
            RequestManager.getInstance().queryLeaderBoardWorld(queryLeaderBoardWorld, new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int resultCode, BaseObtainBean baseObtainBeanResult) {
                    dismissLoadingDialog();
                    if (HttpCode.isSuccess(resultCode)) {
                        // On a success code the body is cast to QueryLeaderBoardWorldObtain.
                        QueryLeaderBoardWorldObtain queryLeaderBoardWorldObtain = (QueryLeaderBoardWorldObtain) baseObtainBeanResult;
                        // The list is cleared in place so friendsWorldAdapter keeps pointing at
                        // the same list.
                        if (mFriendWorldList != null) {
                            mFriendWorldList.clear();
                        } else {
                            mFriendWorldList = new ArrayList<>();
                        }

                        List<LeaderBoardWorld> leaderBoardWorldList = queryLeaderBoardWorldObtain.getDetails();
                        if (queryLeaderBoardWorldObtain != null && leaderBoardWorldList != null) {
                            for (int i = 0; i < leaderBoardWorldList.size(); i++) {
                                LeaderBoardWorld leaderBoardWorld = leaderBoardWorldList.get(i);
                                // Only the last row can be taken as the user's own entry: its
                                // account id must equal the login name. Such a row fills the
                                // header through setMeInfo and is left out of the list. For
                                // example, 11 rows whose last is the user give a list of 10, and
                                // the header shows that row's rank; a matching row anywhere else
                                // stays in the list.
                                if (i == leaderBoardWorldList.size() - 1 && !TextUtils.isEmpty(leaderBoardWorld.getAccountId()) && leaderBoardWorld.getAccountId().equals(AccountConfig.getUserLoginName())) {
                                    setMeInfo(leaderBoardWorld.getRank(), leaderBoardWorld.getUserName(), leaderBoardWorld.getSportsStep(), leaderBoardWorld.getIconUrl(), leaderBoardWorld.getUpdateTime());
                                } else {
                                    mFriendWorldList.add(leaderBoardWorld);
                                }
                            }
                        }
                        // This also runs when details are missing, which leaves the world list
                        // empty.
                        initFriendWorldList();
                        showToast(getString(R.string.refresh_ok));
                    } else {
                        // A non-success code stops the spinner and shows the code's message,
                        // leaving the previous world rows in place.
                        swipeRefreshLayout.setRefreshing(false);
                        showTipDialog(HttpCode.getInstance(GlobalApp.getAppContext()).getCodeString(resultCode));
                    }
                }

                @Override
                public void onResponseError(int resultCode, BasePostBean basePostBean, Throwable e) {
                    dismissLoadingDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    showTipDialog(HttpCode.getInstance(GlobalApp.getAppContext()).getCodeString(resultCode));
                }
            });
        }
    }

    /**
     * 根据服务器返回的数据 填充到adapter中去
     */
    private void initFriendList() {
        // Conversion comes first so mFriendList is filled before the adapter is created or
        // notified.
        convert2AdapterData();
        if (friendsAdapter == null) {
            friendsAdapter = new FriendsAdapter(this, mFriendList);
            lvFriends.setAdapter(friendsAdapter);
        } else {
            friendsAdapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 根据服务器返回的数据 填充到adapter中去
     */
    private void convert2AdapterData() {
        // The list is reused rather than replaced once created, so the adapter's reference stays
        // valid.
        if (mFriendList != null) {
            mFriendList.clear();
        } else {
            mFriendList = new ArrayList<>();
        }

        // This reads the cache that queryLeaderBoard fills; it makes no network call itself.
        List<LeaderBoard> leaderBoardList = LeaderBoardLoader.getInstance().getLeaderBoardList();
        if (leaderBoardList != null && leaderBoardList.size() > 0) {
            for (int i = 0; i <= leaderBoardList.size() - 1; i++) {
                LeaderBoard leaderBoards = leaderBoardList.get(i);

                LeaderBoardFriend friends = new LeaderBoardFriend();
                // Rank comes from the position in the cached list, starting at 1 (index 0 gives
                // rank 1), so the loader's order is the ranking.
                friends.setRank(i + 1);
                friends.setDdId(leaderBoards.getDdId());
                friends.setIconUrl(leaderBoards.getIconUrl());
                friends.setUserName(leaderBoards.getUserName());
                friends.setSportsStep(leaderBoards.getSportsStep());
                friends.setUpdateTime(leaderBoards.getUpdateTime());
                friends.setMemberId(leaderBoards.getMemberId());
                friends.setSportsDistance(leaderBoards.getSportsDistance());
                friends.setSportsCalorie(leaderBoards.getSportsCalorie());
                friends.setActiveTime(leaderBoards.getActiveTime());
                friends.setDataDate(leaderBoards.getDataDate());

                if (AccountConfig.getAccountDDID() == friends.getDdId()) { // 是否  是 自己
                }
                mFriendList.add(friends);
            }
        } else {
            // A null or empty cache leaves mFriendList empty and offers a dialog leading to
            // FindFriendsActivity. The dialog appears again on each refresh while there are no
            // friends.
            showTipDialogCancleAndPositive(getString(R.string.no_friends_tip), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dimissDialog();
                    startActivity(FindFriendsActivity.class);
                }
            });
        }
    }


    /**
     * 根据服务器返回的数据 填充到adapter中去
     */
    private void initFriendWorldList() {
        // The first call creates the adapter over mFriendWorldList; later calls only notify it,
        // because the list was refilled in place.
        if (friendsWorldAdapter == null) {
            friendsWorldAdapter = new FriendsWorldAdapter(this, mFriendWorldList);
            lvWorld.setAdapter(friendsWorldAdapter);
        } else {
            friendsWorldAdapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);

        /** 滑动到顶部 */
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                svMain.smoothScrollTo(0, 0);
            }
        }, 800);
    }

    /***
     * 记录 自己的
     */
    private void setMeInfo(int rank, String userName, int step, String iconUrl, String updateTime) {
        // The header icon always comes from AccountConfig rather than from the row data.
        UniversalImageLoaderHelper.displayNetworkImage(AccountConfig.getUserIconUrl(), ciPic);
        // Numbers are turned into text by appending an empty string.
        tvMyRanking.setText(rank + "");
        tvMyName.setText(userName + "");
        tvMyStep.setText(step + "");
        if (!TextUtils.isEmpty(updateTime)) {
            tvMyTime.setVisibility(View.GONE);
            // updateTime is parsed as a numeric timestamp, and a non-numeric value throws
            // NumberFormatException. The date is then shown as relative "ago" text from DateUtil.
            Date date = DateUtil.timestampToDate(Long.parseLong(updateTime));
            tvMyTime.setText(DateUtil.getNowDateAgoShowString(this, date) + "");
        } else {
            tvMyTime.setText(getString(R.string.unkown_info));
            tvMyTime.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first after onCreate, reloads the current tab from the
        // network.
        refreshData(true);
    }

    /**
     * FriendsActivity_ViewBinding routes clicks on these four ids here.
     */
    @OnClick({R.id.rl_back, R.id.ll_title_friends, R.id.ll_title_world, R.id.ll_add_friend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.ll_title_friends:
                // The flag is set before refreshData so that the refresh takes the newly selected
                // tab's branch.
                selectViews(true);
                refreshData(true);
                break;
            case R.id.ll_title_world:
                selectViews(false);
                refreshData(true);
                break;
            case R.id.ll_add_friend:
                startActivity(FindFriendsActivity.class);
                // Opening FindFriendsActivity also finishes this screen.
                finish();
                break;
        }
    }

    /**
     * Switching tabs toggles the friends list against the world block, and swaps the text colours
     * and highlighted tab background between the two titles.
     */
    private void selectViews(boolean flag) {
        isSelectFriend = flag;
        if (flag) {
            lvFriends.setVisibility(View.VISIBLE);
            llWorld.setVisibility(View.GONE);
            tvFriends.setTextColor(getResources().getColor(R.color.title_color));
            tvWorld.setTextColor(getResources().getColor(R.color.text_on_color));
            llTitleFriends.setBackground(getResources().getDrawable(R.drawable.bg_blue_left_select_circle));
            llTitleWorld.setBackground(null);
        } else {
            lvFriends.setVisibility(View.GONE);
            llWorld.setVisibility(View.VISIBLE);
            tvFriends.setTextColor(getResources().getColor(R.color.text_on_color));
            tvWorld.setTextColor(getResources().getColor(R.color.title_color));
            llTitleFriends.setBackground(null);
            llTitleWorld.setBackground(getResources().getDrawable(R.drawable.bg_blue_right_select_circle));
        }
    }
}
