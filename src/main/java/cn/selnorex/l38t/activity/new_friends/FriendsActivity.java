/*
 * Shows two step leaderboards on one screen, switched by tabs: a friends ranking read from
 * LeaderBoardLoader and a world ranking fetched through RequestManager for the current day. The
 * isSelectFriend flag, set by selectViews, decides which branch refreshData takes. onCreate,
 * onResume, the tab clicks and a successful unfriend therefore all call selectViews before
 * refreshData. Friend results are copied into mFriendList with ranks taken from list order, while
 * world results fill mFriendWorldList, except that a matching last entry for the logged-in user is
 * moved into the world list header. Swiping a friend row shows a delete item that confirms in a
 * dialog and then sends a handler request for that friend.
 */
package cn.selnorex.l38t.activity.new_friends;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.showView.CircleImageView;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.activity.friends.FindFriendsActivity;
import cn.selnorex.l38t.adapter.FriendsItemAdapter;
import cn.selnorex.l38t.adapter.WorldItemAdapter;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.loader.LeaderBoardLoader;
import cn.selnorex.l38t.model.bean.LeaderBoardFriend;
import cn.selnorex.l38t.utils.UniversalImageLoaderHelper;
import cn.selnorex.l38t.utils.viewUtil.DateDrawTool;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.friends.HandlerFriend;
import cn.selnorex.netlib.bean.leaderboard.LeaderBoard;
import cn.selnorex.netlib.bean.leaderboard.LeaderBoardWorld;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoardWorld;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoardWorldObtain;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.NetworkUtil;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description : 好友界面
 */
public class FriendsActivity extends BaseActivity {

    /**
     * Holds the confirmation dialog built by showDialog so its button listeners can dismiss it;
     * each showDialog call replaces it with a new dialog.
     */
    private AlertDialog alertDialog;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_friends)
    TextView tvFriends;
    @BindView(R.id.ll_title_friends)
    LinearLayout llTitleFriends;
    @BindView(R.id.tv_world)
    TextView tvWorld;
    @BindView(R.id.ll_title_world)
    LinearLayout llTitleWorld;
    @BindView(R.id.iv_add_friend)
    ImageView ivAddFriend;
    @BindView(R.id.ll_add_friend)
    LinearLayout llAddFriend;
    @BindView(R.id.list_friends)
    SwipeMenuListView listFriends;
    @BindView(R.id.ll_friends)
    LinearLayout llFriends;
    /**
     * The three header views below are not bound by id; intWorldView looks them up inside the
     * inflated world header, so they exist only after intWorldView has run.
     */
    private TextView tvHeadValue;
    private TextView tvHeadRank;
    private CircleImageView ciPic;
    @BindView(R.id.list_world)
    SwipeMenuListView listWorld;
    @BindView(R.id.ll_world)
    LinearLayout llWorld;
    /**
     * Read by refreshData to choose between the friends and world requests; written only inside
     * selectViews.
     */
    private boolean isSelectFriend = true;
    private WorldItemAdapter mWorldItemAdapter;
    private FriendsItemAdapter mFriendsItemAdapter;
    private List<LeaderBoardFriend> mFriendList;
    private List<LeaderBoardWorld> mFriendWorldList;
    /**
     * Row index saved by the swipe menu listener and later passed to requestHandlerFriend when the
     * delete dialog is accepted.
     */
    private int mPosition;
    /**
     * Becomes 1 after the first empty-friends prompt, so the prompt is shown at most once per
     * activity instance.
     */
    private int noFriendsTipCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends);
        initView();
    }

    /**
     * Both headers are attached before any adapter is set, and the world header must exist before
     * setMeInfo runs, because setMeInfo writes into its views.
     */
    private void initView() {
        rlBar.setVisibility(View.GONE);
        intWorldView();
        initFriendsView();
        selectViews(true);
        refreshData(true);
        listFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view added in initFriendsView, so list rows start at 1;
                // tapping the first friend gives position 1 and reads mFriendList index 0.
                if (position != 0) {
                    LeaderBoardFriend leaderBoard = mFriendList.get(position - 1);
                    if (leaderBoard != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("leaderBoard", leaderBoard);
                        startActivity(ProfileActivity.class, bundle);
                    }
                }
            }
        });
        // Seeds the world header with rank 0, 0 steps and the stored icon until a world query
        // supplies real values.
        setMeInfo(0, "", 0, AccountConfig.getUserIconUrl(), "");
        listFriends.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
                // The position is kept in a field because the dialog's accept button runs later
                // and needs to know which row was swiped.
                mPosition = position;
                switch (index) {
                    // Index 0 is the only item the creator adds, the delete item.
                    case 0:
                        showDialog();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
    }


    private void initFriendsView() {
        View view = View.inflate(this, R.layout.item_friends_head, null);
        // Adding this header shifts every friend row's adapter position up by one, which the item
        // click listener accounts for.
        listFriends.addHeaderView(view);
    }


    private void intWorldView() {
        View view = View.inflate(this, R.layout.item_world_head, null);
        ciPic = (CircleImageView) view.findViewById(R.id.ci_pic);
        tvHeadValue = (TextView) view.findViewById(R.id.tv_head_value);
        tvHeadRank = (TextView) view.findViewById(R.id.tv_head_rank);
        // Clicking the header opens the profile of the logged-in account rather than of a list
        // row.
        listWorld.addHeaderView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterProfileActivity();
            }
        });
    }

    private void enterProfileActivity() {
        // Builds the same kind of object that friend rows pass, filled from stored account data,
        // so ProfileActivity receives a "leaderBoard" extra in the same form either way.
        LeaderBoardFriend leaderBoard = new LeaderBoardFriend();
        leaderBoard.setDdId(AccountConfig.getAccountDDID());
        leaderBoard.setUserName(AccountConfig.getUserInfoUserName());
        leaderBoard.setIconUrl(AccountConfig.getUserIconUrl());
        Bundle bundle = new Bundle();
        bundle.putSerializable("leaderBoard", leaderBoard);
        startActivity(ProfileActivity.class, bundle);
    }


    /**
     * 刷新数据
     */
    private void refreshData(boolean isNeedFresh) {
        if (isSelectFriend) {
            if (isNeedFresh) {
                // onResult rebuilds the list from the loader's stored list whatever the status,
                // and the success toast is shown only when the status counts as success; onFailed
                // shows the code's text in a dialog instead.
                LeaderBoardLoader.getInstance().queryLeaderBoard(AccountConfig.getAccountId(), new LeaderBoardLoader.LeaderBoardLoaderListener() {
                    @Override
                    public void onResult(int statusCode, List<LeaderBoard> resultList) {

                        initFriendList();
                        if (HttpCode.isSuccess(statusCode)) {
                            showToast(getString(R.string.refresh_ok));
                        }
                    }

                    @Override
                    public void onFailed(int statusCode) {
                        showTipDialog(HttpCode.getInstance(GlobalApp.getAppContext()).getCodeString(statusCode));
                    }

                    @Override
                    public void onQueryDDIDSuccess() {

                    }
                });
            } else {
                // Without a new request, the list is rebuilt from whatever the loader last stored.
                initFriendList();
            }

        } else {
            UniversalImageLoaderHelper.displayNetworkImage(AccountConfig.getUserIconUrl(), ciPic);

            QueryLeaderBoardWorld queryLeaderBoardWorld = new QueryLeaderBoardWorld(AccountConfig.getAccountId());
            // Both bounds are formatted with the date-only pattern, so start and end normally come
            // out as the same calendar day string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String todayStart = sdf.format(DateDrawTool.getCurrentDateStartTime(new Date()));
            String todayEnd = sdf.format(DateDrawTool.getCurrentDateEndTime(new Date()));
            queryLeaderBoardWorld.setQueryDateStart(todayStart);
            queryLeaderBoardWorld.setQueryDateEnd(todayEnd);

            // The loading dialog is dismissed in both the success and the error callback.
            showBigLoadingProgress(getString(R.string.loading));
            RequestManager.getInstance().queryLeaderBoardWorld(queryLeaderBoardWorld, new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int statusCode, BaseObtainBean baseObtainBean) {
                    dismissLoadingDialog();
                    if (HttpCode.isSuccess(statusCode)) {
                        QueryLeaderBoardWorldObtain queryLeaderBoardWorldObtain = (QueryLeaderBoardWorldObtain) baseObtainBean;
                        // The list is cleared in place rather than replaced, so the object handed
                        // to WorldItemAdapter on first load stays the one being refilled; a
                        // non-success status leaves the old rows untouched.
                        if (mFriendWorldList != null) {
                            mFriendWorldList.clear();
                        } else {
                            mFriendWorldList = new ArrayList<LeaderBoardWorld>();
                        }
                        List<LeaderBoardWorld> leaderBoardWorldList = queryLeaderBoardWorldObtain != null ? queryLeaderBoardWorldObtain.getDetails() : null;
                        if (queryLeaderBoardWorldObtain != null && leaderBoardWorldList != null) {
                            for (int i = 0; i < leaderBoardWorldList.size(); i++) {
                                LeaderBoardWorld leaderBoardWorld = leaderBoardWorldList.get(i);
                                // Only the final element is checked: when its account id equals
                                // the login name it goes to the header instead of the list. For
                                // example, 11 entries whose last one matches give 10 rows plus a
                                // filled header; a match at any other index stays in the list.
                                if (i == leaderBoardWorldList.size() - 1 &&
                                        !TextUtils.isEmpty(leaderBoardWorld.getAccountId()) &&
                                        leaderBoardWorld.getAccountId().equals(AccountConfig.getUserLoginName())) {
                                    setMeInfo(leaderBoardWorld.getRank(), leaderBoardWorld.getUserName(), leaderBoardWorld.getSportsStep(), leaderBoardWorld.getIconUrl(), leaderBoardWorld.getUpdateTime());
                                } else {
                                    mFriendWorldList.add(leaderBoardWorld);
                                }
                            }
                        }
                        // Runs even when details are null, so the world list then shows as empty.
                        initFriendWorldList();
                        showToast(getString(R.string.refresh_ok));
                    } else {
                        showTipDialog(HttpCode.getInstance(GlobalApp.getAppContext()).getCodeString(statusCode));
                    }
                }

                @Override
                public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                    dismissLoadingDialog();
                    showTipDialog(HttpCode.getInstance(GlobalApp.getAppContext()).getCodeString(statusCode));
                }
            });
        }
    }


    /**
     * 侧滑删除菜单
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        // Adds exactly one menu item, which is why the menu click listener handles only index 0;
        // the width of 300 is in pixels.
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(FriendsActivity.this);
            deleteItem.setBackground(R.color.friends_delete_bg_color);
            deleteItem.setWidth(300);
            deleteItem.setTitle("" + getString(R.string.friends_delete));
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * 适配器数据
     */
    private void initFriendList() {
        // The adapter and menu creator are set up on the first call only; later calls refill the
        // same mFriendList and notify the existing adapter.
        convert2AdapterData();
        if (mFriendsItemAdapter == null) {
            mFriendsItemAdapter = new FriendsItemAdapter(this, mFriendList);
            listFriends.setAdapter(mFriendsItemAdapter);
            listFriends.setMenuCreator(creator);
        } else {
            mFriendsItemAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 解析数据 id 头像  昵称  步数
     */
    private void convert2AdapterData() {
        // Cleared in place for the same reason as the world list: the adapter was given this exact
        // list object.
        if (mFriendList != null) {
            mFriendList.clear();
        } else {
            mFriendList = new ArrayList<LeaderBoardFriend>();
        }
        List<LeaderBoard> leaderBoardList = LeaderBoardLoader.getInstance().getLeaderBoardList();
        if (leaderBoardList != null) {
            // Rank is the position in the loader's list plus one, so the third entry gets rank 3
            // and ranks follow the loader's ordering.
            for (int i = 0; i <= leaderBoardList.size() - 1; i++) {
                LeaderBoard leaderBoards = leaderBoardList.get(i);
                LeaderBoardFriend friends = new LeaderBoardFriend();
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
                if (AccountConfig.getAccountDDID() == friends.getDdId()) {
                }
                mFriendList.add(friends);
            }
            // An empty list triggers the prompt only the first time; a null list skips both the
            // loop and the prompt and leaves mFriendList empty.
            if (leaderBoardList.size() == 0 && noFriendsTipCount == 0) {
                noFriendsTipCount = 1;
                // Confirming the prompt closes the dialog, opens FindFriendsActivity and finishes
                // this screen.
                showTipDialogCancleAndPositive(getString(R.string.no_friends_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimissDialog();
                        startActivity(FindFriendsActivity.class);
                        finish();
                    }
                });
            }
        }

    }

    /**
     * 适配器数据
     */
    private void initFriendWorldList() {
        if (mWorldItemAdapter == null) {
            mWorldItemAdapter = new WorldItemAdapter(FriendsActivity.this, mFriendWorldList);
            listWorld.setAdapter(mWorldItemAdapter);
        } else {
            mWorldItemAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 添加头部数据
     */
    private void setMeInfo(int rank, String userName, int step, String iconUrl, String updateTime) {
        // The header always shows the stored account icon; step and rank are turned into text, so
        // rank 5 with 1200 steps shows "1200" and the rank string formatted with "5".
        UniversalImageLoaderHelper.displayNetworkImage(AccountConfig.getUserIconUrl(), ciPic);
        tvHeadValue.setText(step + "");
        tvHeadRank.setText(getString(R.string.friends_world_rank, rank + ""));
    }


    /**
     * Each return to the foreground, such as coming back from ProfileActivity, switches back to
     * the friends tab and reloads it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        selectViews(true);
        refreshData(true);
    }


    /**
     * Both tab clicks pass true, which only matters for the friends branch; the world branch
     * always makes a new request.
     */
    @OnClick({R.id.rl_back, R.id.ll_title_friends, R.id.ll_title_world, R.id.ll_add_friend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.ll_title_friends:
                selectViews(true);
                refreshData(true);
                break;
            case R.id.ll_title_world:
                selectViews(false);
                refreshData(true);
                break;
            case R.id.ll_add_friend:
                startActivity(FindFriendsActivity.class);
                // Opening FindFriendsActivity from here also finishes this screen, so going back
                // from it does not return here.
                finish();
                break;
        }
    }

    /**
     * 选择状态切换
     */
    private void selectViews(boolean flag) {
        // Called on the main thread, runOnUiThread runs the block at once, so isSelectFriend is
        // already updated when the next line calls refreshData.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isSelectFriend = flag;
                if (flag) {
                    llFriends.setVisibility(View.VISIBLE);
                    llWorld.setVisibility(View.GONE);
                    tvFriends.setTextColor(getResources().getColor(R.color.title_color));
                    tvWorld.setTextColor(getResources().getColor(R.color.text_on_color));
                    llTitleFriends.setBackground(getResources().getDrawable(R.drawable.bg_blue_left_select_circle));
                    llTitleWorld.setBackground(null);
                } else {
                    llFriends.setVisibility(View.GONE);
                    llWorld.setVisibility(View.VISIBLE);
                    tvFriends.setTextColor(getResources().getColor(R.color.text_on_color));
                    tvWorld.setTextColor(getResources().getColor(R.color.title_color));
                    llTitleFriends.setBackground(null);
                    llTitleWorld.setBackground(getResources().getDrawable(R.drawable.bg_blue_right_select_circle));
                }
            }
        });

    }

    /**
     * 显示弹窗
     */
    public void showDialog() {
        // A new dialog is built on every call from the dialog_friends layout and kept in
        // alertDialog for the button listeners.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FriendsDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_friends, null);
        Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btnAccept = (Button) view.findViewById(R.id.btn_accept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed whether or not a request is sent; requestHandlerFriend
                // checks connectivity again itself.
                if (NetworkUtil.isNetworkConnected(FriendsActivity.this)) {
                    // Passes status 3 together with the row position stored by the swipe menu
                    // listener.
                    requestHandlerFriend(3, mPosition);
                } else {
                    showToast(getString(R.string.http_network_failed));
                }
                alertDialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * 解除 好友
     */
    private void requestHandlerFriend(int status, int position) {
        // A row whose DDID equals the account's own is refused with a toast and no request is
        // made.
        if (AccountConfig.getAccountDDID() == mFriendList.get(position).getDdId()) {
            showToast(getString(R.string.cant_del_yourself));
            return;
        }
        if (NetworkUtil.isNetworkConnected(this)) {
            HandlerFriend handlerFriend = new HandlerFriend();
            // Only the friend's member id and the status are sent.
            handlerFriend.setMemberId(mFriendList.get(position).getMemberId());
            handlerFriend.setStatus(status);
            RequestManager.getInstance().handlerFriend(handlerFriend, new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int statusCode, BaseObtainBean baseObtainBean) {
                    // On success the screen switches back to the friends tab and reloads, so the
                    // list reflects the server after the change.
                    if (HttpCode.isSuccess(statusCode)) {
                        selectViews(true);
                        refreshData(true);
                    } else {
                        String msg = HttpCode.getInstance(FriendsActivity.this).getCodeString(statusCode);
                        showTipDialog(msg);
                    }
                }

                @Override
                public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                    showTipDialog(HttpCode.getInstance(FriendsActivity.this).getCodeString(statusCode));
                }
            });
        } else {
            showToast(getString(R.string.http_network_failed));
        }


    }


}
