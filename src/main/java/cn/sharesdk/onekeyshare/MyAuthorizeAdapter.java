/*
 * Adjusts the ShareSDK authorization page so that its logo is hidden once the base setup has run.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAuthorizeAdapter extends AuthorizeAdapter {
    @Override
    public void onCreate() {
        super.onCreate();
        hideShareSDKLogo();//隐藏分享中间页的Logo
    }
}
