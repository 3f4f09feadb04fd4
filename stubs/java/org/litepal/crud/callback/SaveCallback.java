package org.litepal.crud.callback;

/** Part of the LitePal stand-in (see org.litepal.LitePal): told on the main thread whether an async save worked. */
public interface SaveCallback {
    void onFinish(boolean success);
}
