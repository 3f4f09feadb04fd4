/*
 * Shows toast messages from any thread by posting them to a handler on the application's main
 * looper. There, one Toast is created on first use and afterwards reused with only its text
 * replaced. getInstance lazily builds a single shared helper with double-checked locking. show
 * drops empty messages and sends the rest to the handler, whose handleMessage calls showToast.
 * When the toast is first created, the style field selects the system, centred system or
 * translucent custom look.
 */
package cn.selnorex.l38t.utils.viewUtil;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
    /**
     * Read only when the toast is first created; changing it later does not affect the reused
     * toast.
     */
    public static int duration = Toast.LENGTH_SHORT;
    private Context mContext;

    private Toast mToast=null;
    private Handler mHandler=null;

    //弹框风格（目前只支持这三种）
    public static int STYLE_SYSTEM=0;//系统风格
    public static int STYLE_CUSTOM_TRANSLUCENT=1;//自定义半透明风格
    public static int STYLE_SYSTEM_CENTER=2;//中间位置系统风格
    private int style;

    private static final int CODE_SHOW = 0x1021;
    private static ToastHelper toastHelper;

    public ToastHelper(Context context){
        // The application context is kept so the shared helper does not hold on to an activity.
        mContext=context.getApplicationContext();
        // Bound to the main looper so showToast always runs on the UI thread, whichever thread
        // called show.
        mHandler=new Handler(mContext.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==CODE_SHOW){
                    String msgShow= (String) msg.obj;
                    showToast(msgShow);
                }
            }
        };
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static ToastHelper getInstance(Context context){
        if(toastHelper==null){
            synchronized (ToastHelper.class){
                if(toastHelper==null){
                    toastHelper=new ToastHelper(context);
                }
            }
        }
        return toastHelper;
    }

    private Toast createToast(Context context,String msg){
        Toast toastCreate = null;
        if(context==null){
            return null;
        }
        toastCreate=Toast.makeText(context,msg,duration);
        // The translucent style swaps in a TextView with a semi-transparent black background,
        // black text and 20 by 10 pixel padding.
        if(style==STYLE_CUSTOM_TRANSLUCENT){//解决自定义style
            TextView tvMessage= new TextView(context);
            tvMessage.setBackgroundColor(Color.parseColor("#44000000"));
            tvMessage.setText(msg);
            tvMessage.setTextColor(Color.BLACK);
            tvMessage.setPadding(20,10,20,10);
            toastCreate.setView(tvMessage);
        }else if(style==STYLE_SYSTEM_CENTER){
            toastCreate.setGravity(Gravity.CENTER,0,0);
        }
        return toastCreate;
    }

    private void showToast(String msg){
        if(mToast==null){
            mToast=createToast(mContext,msg);
        }else{//解决改变内容问题
            // Replacing the text on the existing toast updates a toast already on screen instead
            // of queuing another one.
            mToast.setText(msg);
        }
        if(mToast!=null){
            mToast.show();
        }
    }

    public void show(String msg){
        // Null or empty messages are dropped before a message is posted.
        if(!TextUtils.isEmpty(msg)){
            Message message=new Message();
            message.what=CODE_SHOW;
            message.obj=msg;
            mHandler.sendMessage(message);
        }
    }

}
