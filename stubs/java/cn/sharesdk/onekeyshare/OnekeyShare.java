package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for ShareSDK's OnekeyShare (not served here): hands the share on to Android's share
 * sheet (title, text with its link, and the image through the app's FileProvider), so the user
 * picks the app to share with. The callback hears onComplete once the sheet is open, onError when
 * no app can share. The fields that only ShareSDK's own platforms use (comment, site, title link,
 * sign-in, theme) have no place on the sheet.
 */
public class OnekeyShare {
    private String title;
    private String text;
    private String url;
    private String imagePath;
    private PlatformActionListener callback;

    public void setSilent(boolean silent) {
    }

    public void setPlatform(String platform) {
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setComment(String comment) {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFilePath(String filePath) {
        if (imagePath == null) {
            imagePath = filePath;
        }
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + "\n" + url);
        File image = imagePath == null ? null : new File(imagePath);
        if (image != null && image.isFile()) {
            send.setType("image/jpeg");
            send.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", image));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
            if (callback != null) {
                callback.onComplete(null, Platform.ACTION_SHARE, new HashMap<String, Object>());
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(null, Platform.ACTION_SHARE, e);
            }
        }
    }
}
