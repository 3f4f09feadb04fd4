package cn.selnorex.netlib.retrofit_okhttp.interfaces;

import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;

/**
 * Description:服务器返回数据监听
 */

public interface HttpResponseListener
{
    /**
     * requestCode is the server's result code (see HttpCode), the same as obtainBean.getCode().
     */
    void onResponseSuccess(int requestCode, BaseObtainBean obtainBean);
    /**
     * On failure the request bean is handed back together with the cause.
     */
    void onResponseError(int requestCode, BasePostBean postBean,Throwable throwable);
}
