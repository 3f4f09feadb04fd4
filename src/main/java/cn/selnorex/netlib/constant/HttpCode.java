/*
 * Maps result codes to user-facing texts from string resources. One shared instance, made on the
 * first getInstance, reads every known text once through the application context. getCodeString
 * then looks codes up, and onDestory drops the instance so the next getInstance reads the texts
 * again.
 */
package cn.selnorex.netlib.constant;

import android.content.Context;
import android.util.SparseArray;

import cn.selnorex.netlib.R;

/**
 * The server's result codes and their texts. The first three are the client's own: no reply
 * (network or HTTP failure) and a reply without the data the caller needs.
 */
public class HttpCode {
    public static final int SUCCESS = 200;
    public static final int NETWORK_ERROR = -1;
    public static final int INCOMPLETE = -9999;
    public static final int ACCOUNT_EXISTS = 8001;
    public static final int ACCOUNT_NOT_FOUND = 8002;
    public static final int NO_DATA = 8003;
    public static final int WRONG_PASSWORD = 8004;
    public static final int WRONG_VERIFY_CODE = 8005;
    public static final int INVALID_TOKEN = 8006;
    public static final int BAD_REQUEST = 8007;
    public static final int FRIEND_EXISTS = 8008;

    private static HttpCode instance;
    private final Context context;
    private final SparseArray<String> texts = new SparseArray<>();

    private HttpCode(Context context) {
        // Keeps the application context, so a short-lived context passed in is not held by the
        // static instance.
        this.context = context.getApplicationContext();
        int[][] table = {
                {SUCCESS, R.string.http_code_success},
                {NETWORK_ERROR, R.string.http_code_network_error},
                {INCOMPLETE, R.string.http_code_incomplete},
                {ACCOUNT_EXISTS, R.string.http_code_account_exists},
                {ACCOUNT_NOT_FOUND, R.string.http_code_account_not_found},
                {NO_DATA, R.string.http_code_no_data},
                {WRONG_PASSWORD, R.string.http_code_wrong_password},
                {WRONG_VERIFY_CODE, R.string.http_code_wrong_verify_code},
                {INVALID_TOKEN, R.string.http_code_invalid_token},
                {BAD_REQUEST, R.string.http_code_bad_request},
                {FRIEND_EXISTS, R.string.http_code_friend_exists}};
        // Each row pairs a code with its resource id; a code listed twice would keep its last
        // text.
        for (int[] row : table) {
            texts.put(row[0], this.context.getString(row[1]));
        }
    }

    /**
     * The context is used only on first creation; later calls ignore it and return the texts read
     * then.
     */
    public static synchronized HttpCode getInstance(Context context) {
        if (instance == null) {
            instance = new HttpCode(context);
        }
        return instance;
    }

    public static boolean isSuccess(int code) {
        return code == SUCCESS;
    }

    public String getCodeString(int code) {
        String text = texts.get(code);
        // A code not in the table gets the unknown-code text formatted with the code, so 8009
        // fills that text's placeholder with 8009.
        return text != null ? text : context.getString(R.string.http_code_unknown, code);
    }

    /**
     * Drops the texts, so that the next getInstance reads them in the current language.
     */
    public void onDestory() {
        // The static synchronized getInstance locks the same class object, so this reset cannot
        // interleave with creation. Callers that still hold the old instance keep its texts.
        synchronized (HttpCode.class) {
            instance = null;
        }
    }
}
