/*
 * Stores the access token and a network-logging switch as static accessors over the
 * BaseLocalConfig singleton, each under its own fixed key.
 */
package cn.selnorex.netlib.config;

public class NetConfig extends BaseLocalConfig
{
    private static final String accessToken_string = "accessToken_string";
    private static final String NET_LOG = "NET_LOG";

    public static String getAccessToken()
    {
       // Defaults to "" when no token has been saved, so callers should test for emptiness rather
       // than null.
       return getInstance().getString(accessToken_string,"");
    }

    public static void setAccessToken( String token )
    {
         getInstance().saveString(accessToken_string,token);
    }

    public static void setNetLog(boolean netLog){
        getInstance().saveBoolean(NET_LOG, netLog);
    }

    public static boolean getNetLog(){
        return getInstance().getBoolean(NET_LOG, false);
    }
}
