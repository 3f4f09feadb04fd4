/*
 * Searches other accounts by the typed id, lets the user invite them, and lists incoming friend
 * requests that can be accepted or rejected. A search starts from the keyboard search action or
 * btn_search and runs beginSearch, then leaderBoardQueryJoin, and the results fill
 * mStrangerDataList for handleSearchResult. Tapping add on a row calls inviteStranger. Every
 * onResume calls requestPendingFriends, which refills mStrangerPendingDataList for
 * initPendingList. Handling a request calls requestHandlerFriend, which loads the pending list
 * again on success. The two lists are created once in initView and only cleared and refilled
 * afterwards, so each adapter, built on first data, keeps seeing the same list object.
 */
package cn.selnorex.l38t.activity.friends;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.listview.NoScollListView;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.adapter.PendingFriendAdapter;
import cn.selnorex.l38t.adapter.StrangerAdapter;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.utils.viewUtil.ShowUtils;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.friends.HandlerFriend;
import cn.selnorex.netlib.bean.friends.InviteFriend;
import cn.selnorex.netlib.bean.friends.PendingFriend;
import cn.selnorex.netlib.bean.friends.PendingFriendAccount;
import cn.selnorex.netlib.bean.friends.PendingFriendObtain;
import cn.selnorex.netlib.bean.leaderboard.FriendsAccount;
import cn.selnorex.netlib.bean.leaderboard.QueryJoin;
import cn.selnorex.netlib.bean.leaderboard.QueryJoinObtain;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class FindFriendsActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lv_strangers)
    ListView lvStrangers;
    @BindView(R.id.lv_pendingFriends)
    NoScollListView lvPendingFriends;
    private PendingFriendAdapter pendingFriendAdapter;
    private StrangerAdapter strangerAdapter;
    private List<PendingFriendAccount> mStrangerPendingDataList;
    private List<FriendsAccount> mStrangerDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friends);
        setTitle(getString(R.string.title_find_friends));
        initView();
    }

    /**
     * Runs from onCreate, so both lists exist before onResume can start the first pending request.
     */
    private void initView() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is reported as handled; other editor actions return false
                // and keep their default behaviour.
                boolean handled = false;
                // 如果actionId是搜索的id，则进行下一步的操作
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the search starts, so it does not cover the
                    // loading dialog or the results.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    beginSearch();

                    handled = true;
                }
                return handled;
            }
        });

        mStrangerDataList = new ArrayList<>();
        mStrangerPendingDataList = new ArrayList<>();
    }

    private void beginSearch() {
        String searchText = etSearch.getText().toString().trim();
        // Text that trims to empty does nothing: no request is sent and the previous results stay
        // on screen.
        if (!TextUtils.isEmpty(searchText)) {
            //清空当前列表内容
            if (mStrangerDataList != null && mStrangerDataList.size() > 0) {
                mStrangerDataList.clear();
                strangerAdapter.notifyDataSetChanged();
            }

            leaderBoardQueryJoin();

        }
    }

    private void leaderBoardQueryJoin() {
        if (NetworkUtil.isNetworkConnected(GlobalApp.getAppContext())) {
            // The dialog is closed either in the success callback or through showStatusDialog on
            // error.
            showBigLoadingProgress(getString(R.string.searching));
            // Trimmed as beginSearch checked it, so whitespace-only input never gets here.
            String accountId = etSearch.getText().toString().trim();
            QueryJoin queryJoin = new QueryJoin(accountId);
            RequestManager.getInstance().queryJoin(queryJoin, new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int statusCode, BaseObtainBean baseObtainBean) {
                    dismissLoadingDialog();
                    // Success here is judged from the response body's code. The invite and
                    // pending-friends handlers check statusCode instead.
                    if (HttpCode.isSuccess(baseObtainBean.getCode())) {
                        QueryJoinObtain queryJoinObtain = (QueryJoinObtain) baseObtainBean;
                        // A null or empty account list shows a tip instead. The list stays empty,
                        // since beginSearch already cleared it.
                        if (queryJoinObtain.getAccounts() != null && queryJoinObtain.getAccounts().size() > 0) {
                            for (int i = 0; i < queryJoinObtain.getAccounts().size(); i++) {
                                FriendsAccount friendsAccount = queryJoinObtain.getAccounts().get(i);
                                mStrangerDataList.add(friendsAccount);
                            }
                            handleSearchResult();
                        } else {
                            showTipDialog(getString(R.string.find_friends_no_one_tip));
                        }
                    } else {
                        showStatusDialog(statusCode);
                    }

                }

                @Override
                public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                    showStatusDialog(statusCode);
                }
            });
        } else {
            showToast(getString(R.string.http_network_failed));

        }
    }


    /**
     * 处理搜索结果列表
     */
    private void handleSearchResult() {
        // The adapter is created once with the listener and the shared list. Later searches change
        // that same list, so a notify is enough.
        if (strangerAdapter == null) {
            strangerAdapter = new StrangerAdapter(this, mStrangerDataList, new StrangerAdapter.StrangerAdapterOnItemAddListener() {
                @Override
                public void onItemAddClick(View v, FriendsAccount stranger) {
                    if (stranger != null) {
                        // A result whose ddId equals the signed-in account shows a toast instead
                        // of sending an invite.
                        if (stranger.getDdId() == AccountConfig.getAccountDDID()) {//不能加自己为好友
                            Toast.makeText(GlobalApp.getAppContext(), FindFriendsActivity.this.getResources().getString(R.string.cant_add_yourself), Toast.LENGTH_SHORT).show();
                        } else {
                            inviteStranger(v, stranger);
                        }
                    }
                }
            });
            lvStrangers.setAdapter(strangerAdapter);
        } else {
            strangerAdapter.notifyDataSetChanged();
        }
        ShowUtils.setListViewLayoutHeight(lvStrangers);
    }

    /**
     * 点击邀请按钮，邀请陌生人为朋友
     */
    public void inviteStranger(final View v, FriendsAccount stranger) {
        //判断是否添加好友
        String text = ((Button) v).getText().toString();
        // The button's label serves as the already-invited marker. Once an invite succeeds the
        // label changes to that text, so further taps on the row only show a toast.
        if (text.equals(getResources().getString(R.string.invited))) {
            showToast(getResources().getString(R.string.invited));
            return;
        }
        if (NetworkUtil.isNetworkConnected(GlobalApp.getAppContext())) {
            showBigLoadingProgress(getString(R.string.loading));
            InviteFriend inviteFriend = new InviteFriend();
            int ddid = AccountConfig.getAccountDDID();
            // The invite pairs the signed-in account id with the chosen account's id.
            inviteFriend.setDdId(ddid).setFriendId(stranger.getDdId());
            RequestManager.getInstance().inviteFriend(inviteFriend, new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int statusCode, BaseObtainBean baseObtainBean) {
                    dismissLoadingDialog();
                    // On success only the tapped button changes; the adapter's data is not
                    // touched, so the button shows the invited state only as long as that row view
                    // keeps it.
                    if (HttpCode.isSuccess(statusCode)) {
                        if (v != null) {
                            v.setBackgroundResource(R.mipmap.btn_add_friend_success);
                            if (v instanceof Button) {
                                ((Button) v).setText(FindFriendsActivity.this.getResources().getString(R.string.invited));
                            }
                        }
                    } else {
                        showStatusDialog(statusCode);
                    }
                }

                @Override
                public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                    showStatusDialog(statusCode);
                }
            });
        } else {
            showToast(getString(R.string.http_network_failed));
        }
    }


    /**
     * 未决好友列表
     */
    private void initPendingList() {
        // As with the search list, the adapter is built once and later just notified, because
        // requestPendingFriends refills the same list object.
        if (pendingFriendAdapter == null) {
            pendingFriendAdapter = new PendingFriendAdapter(FindFriendsActivity.this, mStrangerPendingDataList, new PendingFriendAdapter.PendingFriendAdapterOnInterItemClickListener() {
                @Override
                public void clickInterItem(int type, PendingFriendAccount stranger) {
                    // The adapter supplies type, which is sent unchanged as the status of the
                    // handling request.
                    requestHandlerFriend(stranger, type);
                }
            });
            lvPendingFriends.setAdapter(pendingFriendAdapter);
        } else {
            pendingFriendAdapter.notifyDataSetChanged();
        }
        ShowUtils.setListViewLayoutHeight(lvPendingFriends);
    }


    /**
     * 确认或者拒绝添加好友
     */
    private void requestHandlerFriend(PendingFriendAccount stranger, int status) {
        // Without a network connection nothing is sent and no message is shown.
        if (NetworkUtil.isNetworkConnected(this)) {
            showBigLoadingProgress(getString(R.string.loading));
            HandlerFriend handlerFriend = new HandlerFriend();
            handlerFriend.setMemberId(stranger.getMemberId());
            handlerFriend.setStatus(status);
            RequestManager.getInstance().handlerFriend(handlerFriend, new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int statusCode, BaseObtainBean baseObtainBean) {
                    dismissLoadingDialog();
                    if (HttpCode.isSuccess(statusCode)) {
                        // After a request is handled the whole pending list is fetched again, so
                        // the list shows the server's state rather than a local edit.
                        requestPendingFriends();
                    } else {
                        showStatusDialog(statusCode);
                    }
                }

                @Override
                public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                    showStatusDialog(statusCode);
                }
            });
        }
    }

    /**
     * 请求待定朋友列表
     */
    private void requestPendingFriends() {
        int ddId = AccountConfig.getAccountDDID();
        // An account id of -1 skips the request entirely, leaving the pending list as it was.
        if (ddId != -1) {
            if (NetworkUtil.isNetworkConnected(this)) {
                showBigLoadingProgress(getString(R.string.loading));
                PendingFriend pendingFriend = new PendingFriend(ddId);
                RequestManager.getInstance().pendingFriend(pendingFriend, new HttpResponseListener() {
                    @Override
                    public void onResponseSuccess(int statusCode, BaseObtainBean baseObtainBean) {
                        dismissLoadingDialog();
                        if (HttpCode.isSuccess(statusCode)) {
                            PendingFriendObtain pendingFriendObtain = (PendingFriendObtain) baseObtainBean;
                            // A null friends list leaves the old entries and the adapter
                            // untouched. Otherwise the list is cleared before refilling, so
                            // repeated onResume calls do not duplicate rows.
                            if (pendingFriendObtain.getFriends() != null) {
                                mStrangerPendingDataList.clear();
                                for (int i = 0; i <= pendingFriendObtain.getFriends().size() - 1; i++) {
                                    PendingFriendAccount friend = pendingFriendObtain.getFriends().get(i);
                                    mStrangerPendingDataList.add(friend);
                                }
                                initPendingList();
                            }
                        } else {
                            showStatusDialog(statusCode);
                        }
                    }

                    @Override
                    public void onResponseError(int statusCode, BasePostBean postBean, Throwable e) {
                        showStatusDialog(statusCode);
                    }
                });
            } else {
                showToast(getString(R.string.http_network_failed));
            }
        }
    }


    private void showStatusDialog(int statusCode) {
        // Every error path goes through here, so the loading dialog closes before the message for
        // the status code appears.
        dismissLoadingDialog();
        String msg = HttpCode.getInstance(this).getCodeString(statusCode);
        showTipDialog(msg);
    }

    @OnClick(R.id.btn_search)
    public void onClick() {
        beginSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pending list reloads each time the screen returns to the foreground, including right
        // after onCreate.
        requestPendingFriends();
    }


    @Override
    public void onBackPressed() {
        // Back opens FriendsActivity and finishes this screen, whatever screen opened it.
        startActivity(FriendsActivity.class);
        finish();
        super.onBackPressed();
    }
}
