/*
 * Keeps one process-wide instance, created lazily by getInstance, that stores the Context handed
 * to init; getAppContext returns null until init has run.
 */
package cn.selnorex.netlib.app;

import android.content.Context;

/**
 * 全局的Context上下文
 **/

public class NetLibApplicationContext {
    private static NetLibApplicationContext netLibApplicationContext;
    private Context appContext;

    public static NetLibApplicationContext getInstance(){
        if(netLibApplicationContext==null){
            synchronized (NetLibApplicationContext.class){
                if(netLibApplicationContext==null){
                    netLibApplicationContext =new NetLibApplicationContext ();
                }
            }
        }
        return netLibApplicationContext;
    }

    /**
     * 初始化操作，可以先调用，（netLibAppContext.init(ApplicationContext);）然后再调用其他方法
     * 方便下次使用时调用
     * @param context
     */
    public void init(Context context){
       // Stores the application-level Context rather than the one passed in, so an Activity given
       // here is not held by this static instance.
       appContext=context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }
}
