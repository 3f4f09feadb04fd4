/*
 * Captures a view as an image, saves it to the app's files directory and opens a ShareSDK one-key
 * share dialog. The dialog carries that image, a link and a text built from the account's stored
 * distance and calories. beginShare does the capture and the file write on a background thread
 * after a 300 ms delay, then hands off to showShare, which fills the OnekeyShare fields from its
 * arguments. Toasts report success, failure and cancellation of the share; a failed image write
 * shows the failure toast without opening the dialog.
 */
package cn.selnorex.l38t.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.model.database.DeviceStatusInfo;
import cn.selnorex.l38t.utils.viewUtil.ToastHelper;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.selnorex.bluetooth.utils.BackgroundThread;

import java.io.File;
import java.util.HashMap;

public class ShareSdkUtils {
    public static void showShare(Context context, String platformToShare, String url, String title, String content, String absolutePath, boolean isEdit, PlatformActionListener actionListener) {
        final OnekeyShare oks = new OnekeyShare();


        // Silent mode is on only when isEdit is false, so passing true lets the user edit the
        // share before it is sent.
        oks.setSilent(!isEdit);
        // With a null platform no target is fixed, and the choice is left to the dialog.
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        Log.d("share", "title=" + title + ",content=" + content);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(content);
        oks.setComment(content);
        // The same path is given both as the image and as the file to share.
        oks.setImagePath(absolutePath);
        oks.setUrl(url);

        oks.setFilePath(absolutePath);

        oks.setSite(title);
        oks.setSiteUrl(url);

        //设置分享完成回调
        oks.setCallback(actionListener);
        oks.show(context);
    }

    public static void beginShare(final View viewParent) {
        // The capture waits 300 ms, and the capture and the file write run on the background
        // thread rather than the caller's.
        BackgroundThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = SystemTools.shotView(viewParent);
                String name = "shareImage.jpg";
                // Built apart from the write call, so it relies on writeBitmapToLocal storing the
                // named file in getFilesDir().
                String absolutePath = GlobalApp.getAppContext().getFilesDir() + File.separator + name;
                boolean file = ImageUtil.writeBitmapToLocal(GlobalApp.getAppContext(), bitmap, name, true);
                if (file) {
                    UnitHelper unitHelper = UnitHelper.getInstance();
                    // The local unit setting indexes the distance unit labels, e.g. unit 1 picks
                    // the second label and also triggers the 0.6214 scaling in
                    // getLocalDistanceString.
                    String distanceUnit = unitHelper.getArrDistanceUnit()[AppConfig.getLocalUnit()];
                    String content = GlobalApp.getAppContext().getString(R.string.share_content_tips, getLocalDistanceString(), distanceUnit, getLocalCaloriesString());
                    // The title comes from app_big_name and also serves as the site name; isEdit
                    // is true, so the edit step is shown.
                    showShare(GlobalApp.getAppContext(), null, "http://www.fitness-share.example", GlobalApp.getAppContext().getString(R.string.app_big_name) , content, absolutePath, true, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            ToastHelper.getInstance(GlobalApp.getAppContext()).show(GlobalApp.getAppContext().getString(R.string.ssdk_oks_share_completed));
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            ToastHelper.getInstance(GlobalApp.getAppContext()).show(GlobalApp.getAppContext().getString(R.string.ssdk_oks_share_failed));

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastHelper.getInstance(GlobalApp.getAppContext()).show(GlobalApp.getAppContext().getString(R.string.ssdk_oks_share_canceled));

                        }
                    });

                } else {
                    ToastHelper.getInstance(GlobalApp.getAppContext()).show(GlobalApp.getAppContext().getString(R.string.ssdk_oks_share_failed));
                }
            }
        }, 300);

    }

    private static String getLocalDistanceString() {
        // Looks up the status row by the logged-in user's name; with no row the text is "0".
        DeviceStatusInfo deviceStatusInfo = DeviceStatusInfo.findByAccountId(AccountConfig.getUserLoginName());
        if (deviceStatusInfo == null) {
            return "0";
        } else {
            double distance = deviceStatusInfo.getDistance();
            // Unit 1 scales the stored distance by 0.6214 before formatting, e.g. 10.0 becomes
            // 6.214.
            if (AppConfig.getLocalUnit() == 1) {
                //英里要换算一下
                distance *= 0.6214;
            }
            return UnitTool.getMiToKmShowString(distance);
        }
    }

    private static String getLocalCaloriesString() {
        DeviceStatusInfo deviceStatusInfo = DeviceStatusInfo.findByAccountId(AccountConfig.getUserLoginName());
        if (deviceStatusInfo == null) {
            return "0";
        } else {
            return UnitTool.getKaToKKaShowString(deviceStatusInfo.getCalories());
        }
    }


}
