/*
 * Callbacks for one file download, called with its progress and outcome: when it begins with the
 * file length, while bytes arrive, on success with the saved path, or on error with the cause.
 */
package cn.selnorex.netlib.retrofit_okhttp.interfaces;

import okhttp3.Call;
import okhttp3.MediaType;

public interface HttpFileDownloadListener
{
    /**
     * 下载成功
     */
    void onDownloadSuccess(String url,String filePath, MediaType mediaType);
    /**
     * @param total 下载总长度
     * @param current 当前下载长度
     */
    void onDownloading(Call call,MediaType mediaType,long total,int current);

    /**
     * 下载错误原因
     */
    void onDownloadError(Call call,String url,Throwable e);

    /**
     * 此方法获取不完全可不使用
     */
    void onDownloadBegin(Call call,MediaType mediaType,long fileLen);
}
