package cn.sharesdk.framework.authorize;

/**
 * Stand-in for ShareSDK (not served here): the hook on its sign-in page. The stand-in signs in to
 * no platform (shares go to Android's share sheet), so no page is shown and nothing calls it.
 */
public class AuthorizeAdapter {
    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }
}
