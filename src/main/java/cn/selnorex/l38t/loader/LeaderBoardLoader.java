/*
 * Keeps one shared loader that fetches today's friends board for the account and holds the last
 * successful list. queryLeaderBoard uses the stored ddId when there is one. Otherwise queryDDID
 * asks the server; a NO_DATA answer leads to createDDID, and a successful create asks for the ddId
 * once more before the board is fetched. Failures, whether transport errors or unsuccessful codes,
 * reach the listener's onFailed through the shared Listener base. Every answer the board request
 * returns ends in onResult.
 */
package cn.selnorex.l38t.loader;

import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.leaderboard.CreateDDID;
import cn.selnorex.netlib.bean.leaderboard.LeaderBoard;
import cn.selnorex.netlib.bean.leaderboard.QueryDDID;
import cn.selnorex.netlib.bean.leaderboard.QueryDDIDObtain;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoard;
import cn.selnorex.netlib.bean.leaderboard.QueryLeaderBoardObtain;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 好友排行榜加载: today's friends board of the logged-in account, kept for the screens. The board
 * needs the account's leaderboard id (ddId, kept in AccountConfig): when there is none yet, it is
 * asked for, and an account that has none is made a member first.
 */
public class LeaderBoardLoader {
    /**
     * Created lazily by getInstance; because the method is synchronized, two threads cannot make
     * two loaders.
     */
    private static LeaderBoardLoader loader;

    /**
     * Null until the first successful board answer, and null again after release; a failed answer
     * keeps the old list.
     */
    private List<LeaderBoard> leaderBoardList;

    public interface LeaderBoardLoaderListener {
        /** The board's answer; the list is the kept one, replaced only on success. */
        void onResult(int code, List<LeaderBoard> leaderBoardList);

        /** The account's ddId is known (it was not before). */
        void onQueryDDIDSuccess();

        /** No ddId could be had, or the board did not answer. */
        void onFailed(int code);
    }

    public static synchronized LeaderBoardLoader getInstance() {
        if (loader == null) {
            loader = new LeaderBoardLoader();
        }
        return loader;
    }

    public List<LeaderBoard> getLeaderBoardList() {
        return leaderBoardList;
    }

    /** Forgets the kept board (log-out). */
    public void release() {
        leaderBoardList = null;
    }

    /** The listener may be null. */
    public void queryLeaderBoard(String accountId, LeaderBoardLoaderListener listener) {
        int ddId = AccountConfig.getAccountDDID();
        // -1 marks an account that has no stored ddId yet.
        if (ddId != -1) {
            queryBoard(ddId, listener);
        } else {
            // create is true only here, so only the first NO_DATA may create the membership.
            queryDDID(accountId, true, listener);
        }
    }

    private void queryDDID(final String accountId, final boolean create, final LeaderBoardLoaderListener listener) {
        RequestManager.getInstance().queryDDID(new QueryDDID(accountId), new Listener(listener) {
            @Override
            public void onResponseSuccess(int code, BaseObtainBean bean) {
                if (HttpCode.isSuccess(code)) {
                    AccountConfig.setAccountDDID(((QueryDDIDObtain) bean).getDdId());
                    if (listener != null) {
                        listener.onQueryDDIDSuccess();
                    }
                    // The board is asked with the id just stored, read back from AccountConfig.
                    queryBoard(AccountConfig.getAccountDDID(), listener);
                } else if (code == HttpCode.NO_DATA && create) {
                    // With create false, as after createDDID, NO_DATA falls to onFailed instead,
                    // so one call creates at most once and cannot loop.
                    createDDID(accountId, listener);
                } else {
                    // Unsuccessful codes go through the shared error handler, so the listener
                    // hears them as onFailed.
                    onResponseError(code, null, null);
                }
            }
        });
    }

    private void createDDID(final String accountId, final LeaderBoardLoaderListener listener) {
        // The new member is created with the account's display name and icon URL from
        // AccountConfig.
        CreateDDID createDDID = new CreateDDID(accountId, AccountConfig.getUserInfoUserName(), AccountConfig.getUserIconUrl());
        RequestManager.getInstance().createDDID(createDDID, new Listener(listener) {
            @Override
            public void onResponseSuccess(int code, BaseObtainBean bean) {
                if (HttpCode.isSuccess(code)) {
                    // After a create the id is asked for again, this time without permission to
                    // create.
                    queryDDID(accountId, false, listener);
                } else {
                    onResponseError(code, null, null);
                }
            }
        });
    }

    private void queryBoard(int ddId, final LeaderBoardLoaderListener listener) {
        QueryLeaderBoard queryLeaderBoard = new QueryLeaderBoard(ddId);
        // Today in the device's default time zone; start and end are the same day, so the board of
        // a single day is asked.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        queryLeaderBoard.setQueryDateStart(today);
        queryLeaderBoard.setQueryDateEnd(today);
        RequestManager.getInstance().queryLeaderBoard(queryLeaderBoard, new Listener(listener) {
            @Override
            public void onResponseSuccess(int code, BaseObtainBean bean) {
                if (HttpCode.isSuccess(code)) {
                    leaderBoardList = ((QueryLeaderBoardObtain) bean).getDetails();
                }
                // Called for any code that reaches onResponseSuccess, with the kept list; on a
                // failure code that list is the previous one or null.
                if (listener != null) {
                    listener.onResult(code, leaderBoardList);
                }
            }
        });
    }

    /** Hands a failure on to onFailed. */
    private abstract static class Listener implements HttpResponseListener {
        private final LeaderBoardLoaderListener listener;

        /**
         * May be null, in which case every callback is dropped.
         */
        Listener(LeaderBoardLoaderListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponseError(int code, BasePostBean postBean, Throwable throwable) {
            if (listener != null) {
                listener.onFailed(code);
            }
        }
    }
}
