/*
 * Callbacks for three token problems (invalid, missing or expired), each given the post bean of
 * the request.
 */
package cn.selnorex.netlib.retrofit_okhttp.interfaces;

import cn.selnorex.netlib.bean.base.BasePostBean;

public interface HttpResponstTokenListener
{
    void onInvalidToken(BasePostBean postBean);
    void onNullToken(BasePostBean postBean);
    void onExpiredToken(BasePostBean postBean);
}
