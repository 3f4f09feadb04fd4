/*
 * Plays the device's default ringtone, or the default alarm sound if that fails, together with a
 * vibration pattern so the phone can be found. It also turns a numeric control code into a
 * music-player command action. The single instance from getInstance owns one MediaPlayer.
 * foundPhone creates and prepares the player on demand, and a delayed runnable stops it, releases
 * it and sets the field back to null. controlMusic resolves an action string through one of the
 * getMusic*Action methods, then startMusicIntent delivers it, as a started service on the isEMUI
 * branch and as a plain broadcast everywhere else.
 */
package com.selnorex.bluetooth.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;

import com.selnorex.bluetooth.R;

import java.io.IOException;
import java.util.Date;

/**
 * 寻找手机,手机自拍钩子
 */
public class AppMediaUtil {

    /**
     * Checked with SystemUtil.isContainApp on the isSAMSUNG branch; when this package is
     * installed, the generic SERVICECMD actions replace the _SAMSUNG ones.
     */
    public static final String PLAY_MUSIC_PACKAGE_NAME = "com.google.android.music";//第三方

    /**
     * Prefix of the generic actions below: each one is SERVICECMD, then ".", then a command word,
     * so TOGGLEPAUSE_ACTION becomes "com.android.music.musicservicecommand.togglepause".
     */
    public static final String SERVICECMD = "com.android.music.musicservicecommand";
    public static final String CMDNAME = "command";
    public static final String CMDTOGGLEPAUSE = "togglepause";
    public static final String CMDSTOP = "stop";
    public static final String CMDPAUSE = "pause";
    public static final String CMDPLAY = "play";
    public static final String CMDPREVIOUS = "previous";
    public static final String CMDNEXT = "next";

    public static final String TOGGLEPAUSE_ACTION = SERVICECMD + "." + CMDTOGGLEPAUSE;
    public static final String PAUSE_ACTION = SERVICECMD + "." + CMDPAUSE;
    public static final String PLAY_ACTION = SERVICECMD + "." + CMDPLAY;
    public static final String NEXT_ACTION = SERVICECMD + "." + CMDNEXT;
    public static final String PREVIOUS_ACTION = SERVICECMD + "." + CMDPREVIOUS;

    //华为
    public static final String PLAY_ACTION_EMUI = "com.android.mediacenter.musicservicecommand.play";
    public static final String TOGGLEPAUSE_ACTION_EMUI = "com.android.mediacenter.musicservicecommand.togglepause";
    public static final String PAUSE_ACTION_EMUI = "com.android.mediacenter.musicservicecommand.pause";
    public static final String NEXT_ACTION_EMUI = "com.android.mediacenter.musicservicecommand.next";
    public static final String PREVIOUS_ACTION_EMUI = "com.android.mediacenter.musicservicecommand.previous";
    /**
     * Service class that startEmui targets explicitly inside the "com.android.mediacenter"
     * package.
     */
    public static final String HUAWEI_MUSIC_SERVICE = "com.android.mediacenter.localmusic.MediaPlaybackService";

    //小米
    public static final String PLAY_ACTION_MIUI = "com.miui.player.musicservicecommand.play";
    public static final String TOGGLEPAUSE_ACTION_MIUI = "com.miui.player.musicservicecommand.togglepause";
    public static final String PAUSE_ACTION_MIUI = "com.miui.player.musicservicecommand.pause";
    public static final String NEXT_ACTION_MIUI = "com.miui.player.musicservicecommand.next";
    public static final String PREVIOUS_ACTION_MIUI = "com.miui.player.musicservicecommand.previous";

    //三星
    public static final String PLAY_ACTION_SAMSUNG = "com.sec.android.app.music.musicservicecommand.play";
    public static final String TOGGLEPAUSE_ACTION_SAMSUNG = "com.sec.android.app.music.musicservicecommand.togglepause";
    public static final String PAUSE_ACTION_SAMSUNG = "com.sec.android.app.music.musicservicecommand.pause";
    public static final String NEXT_ACTION_SAMSUNG = "com.sec.android.app.music.musicservicecommand.next";
    /**
     * This previous-track action ends in ".prev", not the ".previous" suffix used by the other
     * groups.
     */
    public static final String PREVIOUS_ACTION_SAMSUNG = "com.sec.android.app.music.musicservicecommand.prev";
    public static final String SAMSUNG_MUSIC_SERVICE = "com.sec.android.app.music.service.PlayerService";

    //OPPO
    public static final String OPPO_MUSIC_SERVICE = "com.oppo.music.service.MediaPlaybackService";
    public static final String OPPO_PLAY_ACTION = "com.oppo.music.service.play";
    public static final String OPPO_TOGGLEPAUSE_ACTION = "com.oppo.music.service.togglepause";
    public static final String OPPO_PAUSE_ACTION = "com.oppo.music.service.pause";
    public static final String OPPO_NEXT_ACTION = "com.oppo.music.service.next";
    public static final String OPPO_PREVIOUS_ACTION = "com.oppo.music.service.previous";

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AppMediaUtil appMediaUtil;
    /**
     * Null whenever no playback is prepared; foundPhone builds a new player only when this is
     * null, and the runnable sets it back to null after release.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Runs once the playTime delay has passed; stop is called only while playing, and clearing the
     * field after release lets the next foundPhone start with a fresh player.
     */
    private Runnable runnable = new Runnable() {// 播放时间到后停止铃声并释放播放器
        @Override
        public void run() {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    };

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static AppMediaUtil getInstance() {
        if (null == appMediaUtil) {
            synchronized (AppMediaUtil.class) {
                if (null == appMediaUtil) {
                    appMediaUtil = new AppMediaUtil();
                }
            }
        }
        return appMediaUtil;
    }

    public static void lightPhoneScreen(Context context) {
    }
/******************************下面处理找手机铃声和震动**************************************************************/

    private void initMediaPlayer() {
        // Replaces the field on every call; the fallback path releases the old player before
        // calling this again.
        mMediaPlayer = new MediaPlayer();
        // Ring stream, so the sound follows the ringer volume rather than the media volume.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        mMediaPlayer.setLooping(false); //循环播放设置true
    }

    /**
     * 找手机铃声
     *
     * @param context
     * @param playTime 播放多少毫秒后自动停止
     */
    public boolean foundPhone(Context context, int playTime) {
        // A data source is set only on a new player; an existing player that is prepared or
        // playing is reused as it is.
        if (mMediaPlayer == null) {
            initMediaPlayer();
            try {
                Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
                mMediaPlayer.setDataSource(context, uri);
                mMediaPlayer.prepare();
            } catch (IOException | RuntimeException e) {
                // If the default ringtone is none (a null URI) or cannot be set or prepared, the
                // default alarm sound is tried on a new player, as a player that has a source
                // takes no other.
                mMediaPlayer.release();
                initMediaPlayer();
                try {
                    Uri alarmUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
                    mMediaPlayer.setDataSource(context, alarmUri);
                    mMediaPlayer.prepare();
                } catch (IOException | RuntimeException s) {
                    // If neither sound can be prepared, the player is released and cleared so the
                    // next call tries again, and false tells the caller that nothing is playing.
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    return false;
                }
            }
        }
        // While the sound is already playing, no second vibration or stop is scheduled, yet true
        // is still returned. For example, two calls 1 s apart with playTime 10000 leave a single
        // stop, 10 s after the first call.
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            vibrate(context);
            // The stop runnable is posted with playTime as its delay in milliseconds, so 30000
            // stops the sound after 30 s.
            BackgroundThread.postDelayed(runnable, playTime);
        }
        return true;
    }

    /**
     * 震动 手机
     *
     * @param context
     * @param seconds 震动多少秒
     */
    public static void vibrate(Context context, long seconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The long overload takes milliseconds, so seconds is scaled by 1000: 5 becomes 5000 ms.
        vib.vibrate(seconds * 1000); //启动震动器
    }

    public static void vibrate(Context context) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Entries alternate off and on in ms, starting with off: a 100 ms wait, then three 1 s
        // pulses separated by 1 s pauses, about 5.1 s in all. The -1 repeat index plays the
        // pattern once.
        long[] pattern = {100, 1000, 1000, 1000, 1000, 1000};
        vib.vibrate(pattern, -1); //启动震动器
    }

    /********************************************* 音乐控制 ****************************************************************/

    public void controlMusic(Context context, int controlType) {
        // Stays empty for an unknown controlType; startMusicIntent skips empty actions, so an
        // out-of-range code sends nothing.
        String action = "";
        switch (controlType) {
            // Codes: 0 play/pause toggle, 1 pause, 2 previous track, 3 next track.
            case 0: //播放或暂停
                action = getMusicTogglePauseAction(context);
                // On isSAMSUNG devices the play action replaces the toggle action computed just
                // before it.
                if (PhoneModelUtils.isSAMSUNG()) {//三星改用播放动作
                    action = getMusicPlayAction(context);
                }
                break;
            case 1:
                action = getMusicPauseAction(context);
                break;
            case 2:
                action = getMusicPreAction(context);
                break;
            case 3:
                action = getMusicNextAction(context);
                break;
            default:
                break;
        }
        startMusicIntent(context, action);
    }

    private void startMusicIntent(Context context, String action) {
        if (!TextUtils.isEmpty(action)) {
            // Tests run in the same order as in the getMusic*Action methods, so an action picked
            // on one vendor branch is delivered by that branch's start method.
            if (PhoneModelUtils.isEMUI(context)) {//华为专用
                startEmui(context, action);
            } else if (PhoneModelUtils.isMiui(context)) {
                startMIUI(context, action);
            } else if (PhoneModelUtils.isSAMSUNG()) {
                startSamsung(context, action);
            } else if (PhoneModelUtils.isOPPO()) {
                startOPPO(context, action);
            } else {
                startAndroid(context, action);
            }
        }
    }

    /**
     * 安卓系统-上一曲，下一曲等
     *
     * @param context
     * @param action
     */
    private void startAndroid(Context context, String action) {
        // Implicit broadcast carrying only the action; any receiver registered for that action
        // gets it.
        Intent androidIntent = new Intent();
        androidIntent.setAction(action);
        context.sendBroadcast(androidIntent);
    }

    /**
     * 华为系统-播放，暂停，上一曲，下一曲等
     *
     * @param context
     * @param action
     */
    private void startEmui(Context context, String action) {
        Intent emuiIntent = new Intent();
        // Explicit component plus startService, unlike the broadcast used by every other branch.
        emuiIntent.setComponent(new ComponentName("com.android.mediacenter",
                HUAWEI_MUSIC_SERVICE));
        emuiIntent.setAction(action);
        context.startService(emuiIntent);
    }

    /**
     * 小米系统-播放，暂停，上一曲，下一曲等
     *
     * @param context
     * @param action
     */
    private void startMIUI(Context context, String action) {
        Intent miuiIntent = new Intent();
        miuiIntent.setAction(action);
        context.sendBroadcast(miuiIntent);
    }

    /**
     * 三星系统
     *
     * @param context
     * @param action
     */
    private void startSamsung(Context context, String action) {
        // Same plain broadcast as startAndroid; only the action string differs between vendors.
        Intent androidIntent = new Intent();
        androidIntent.setAction(action);
        context.sendBroadcast(androidIntent);
    }

    /**
     * OPPO系统
     *
     * @param context
     * @param action
     */
    private void startOPPO(Context context, String action) {
        Intent androidIntent = new Intent();
        androidIntent.setAction(action);
        context.sendBroadcast(androidIntent);
    }

    /**
     * Starts from the generic action and overrides it on the first vendor check that matches. For
     * example, an isMiui device gets TOGGLEPAUSE_ACTION_MIUI, and a device matching no check keeps
     * TOGGLEPAUSE_ACTION.
     */
    private String getMusicTogglePauseAction(Context context) {
        String action = TOGGLEPAUSE_ACTION;
        if (PhoneModelUtils.isEMUI(context)) {
            action = TOGGLEPAUSE_ACTION_EMUI;
        } else if (PhoneModelUtils.isMiui(context)) {
            action = TOGGLEPAUSE_ACTION_MIUI;
        } else if (PhoneModelUtils.isSAMSUNG()) {
            action = TOGGLEPAUSE_ACTION_SAMSUNG;
            // Scans the installed packages on each call; if PLAY_MUSIC_PACKAGE_NAME is present,
            // the generic action is used on this branch.
            if (SystemUtil.isContainApp(context, PLAY_MUSIC_PACKAGE_NAME)) {
                action = TOGGLEPAUSE_ACTION;
            }
        } else if (PhoneModelUtils.isOPPO()) {
            action = OPPO_TOGGLEPAUSE_ACTION;
        }
        return action;
    }

    /**
     * Same selection as getMusicTogglePauseAction, using the play actions.
     */
    private String getMusicPlayAction(Context context) {
        String action = PLAY_ACTION;
        if (PhoneModelUtils.isEMUI(context)) {
            action = PLAY_ACTION_EMUI;
        } else if (PhoneModelUtils.isMiui(context)) {
            action = PLAY_ACTION_MIUI;
        } else if (PhoneModelUtils.isSAMSUNG()) {
            action = PLAY_ACTION_SAMSUNG;
            if (SystemUtil.isContainApp(context, PLAY_MUSIC_PACKAGE_NAME)) {
                action = PLAY_ACTION;
            }
        } else if (PhoneModelUtils.isOPPO()) {
            action = OPPO_PLAY_ACTION;
        }
        return action;
    }

    /**
     * Same selection as getMusicTogglePauseAction, using the pause actions.
     */
    private String getMusicPauseAction(Context context) {
        String action = PAUSE_ACTION;
        if (PhoneModelUtils.isEMUI(context)) {
            action = PAUSE_ACTION_EMUI;
        } else if (PhoneModelUtils.isMiui(context)) {
            action = PAUSE_ACTION_MIUI;
        } else if (PhoneModelUtils.isSAMSUNG()) {
            action = PAUSE_ACTION_SAMSUNG;
            if (SystemUtil.isContainApp(context, PLAY_MUSIC_PACKAGE_NAME)) {
                action = PAUSE_ACTION;
            }
        } else if (PhoneModelUtils.isOPPO()) {
            action = OPPO_PAUSE_ACTION;
        }
        return action;
    }

    /**
     * Same selection, using the previous-track actions; the _SAMSUNG one ends in ".prev".
     */
    private String getMusicPreAction(Context context) {
        String action = PREVIOUS_ACTION;
        if (PhoneModelUtils.isEMUI(context)) {
            action = PREVIOUS_ACTION_EMUI;
        } else if (PhoneModelUtils.isMiui(context)) {
            action = PREVIOUS_ACTION_MIUI;
        } else if (PhoneModelUtils.isSAMSUNG()) {
            action = PREVIOUS_ACTION_SAMSUNG;
            if (SystemUtil.isContainApp(context, PLAY_MUSIC_PACKAGE_NAME)) {
                action = PREVIOUS_ACTION;
            }
        } else if (PhoneModelUtils.isOPPO()) {
            action = OPPO_PREVIOUS_ACTION;
        }
        return action;
    }

    /**
     * Same selection as getMusicTogglePauseAction, using the next-track actions.
     */
    private String getMusicNextAction(Context context) {
        String action = NEXT_ACTION;
        if (PhoneModelUtils.isEMUI(context)) {
            action = NEXT_ACTION_EMUI;
        } else if (PhoneModelUtils.isMiui(context)) {
            action = NEXT_ACTION_MIUI;
        } else if (PhoneModelUtils.isSAMSUNG()) {
            action = NEXT_ACTION_SAMSUNG;
            if (SystemUtil.isContainApp(context, PLAY_MUSIC_PACKAGE_NAME)) {
                action = NEXT_ACTION;
            }
        } else if (PhoneModelUtils.isOPPO()) {
            action = OPPO_NEXT_ACTION;
        }
        return action;
    }

/***************************************************************************************************************************************/

    private String getImageName() {
        Date date = new Date();
        String result = BluetoothDateUtil.dateToDefaultTimeZoneStr(date, "yyyy-MM-dd-HH-mm-ss");
        return "IMG_" + result + ".jpg"; // 通过日期给图片创建名称
    }

    private String getRootPhotoPath(Context context) {
        return Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + context.getString(R.string.app_name) + "/";
    }
}
