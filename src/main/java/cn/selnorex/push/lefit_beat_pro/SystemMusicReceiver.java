/*
 * Turns media broadcasts into DeviceMusic records and sends them over Bluetooth to the connected
 * device, spacing sends about one second apart. onReceive passes each intent that has an action to
 * a background task. That task builds the record with getMusicInfo, then either sends it right
 * away or schedules it one second later. The last send time is shared through the PushDataHelper
 * singleton. The last track info is kept in MusicConfig, and the Samsung branch reads it back to
 * fill in a missing track name.
 */
package cn.selnorex.push.lefit_beat_pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.utils.AppLogger;
import cn.selnorex.push.PushDataHelper;
import cn.selnorex.push.config.MusicConfig;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.function.DeviceMusic;
import com.selnorex.bluetooth.utils.BackgroundThread;
import com.selnorex.bluetooth.utils.PhoneModelUtils;

public class SystemMusicReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // Only intents without an action are dropped; the action itself is not checked here, so
        // any broadcast this receiver gets is passed on.
        if (intent.getAction() != null) {
            sendMusicInfoToDevice(context, intent);
        }
    }

    /**
     * 延时线程，下次发送的时间要大于1000ms
     */
    private void sendMusicInfoToDevice(final Context context, final Intent intent) {

        // The intent is read inside this task, which runs on BackgroundThread after onReceive has
        // returned.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (AppsBluetoothManager.isBluetoothEnable()) {
                    DeviceMusic deviceMusic = getMusicInfo(context, intent);
                    if (deviceMusic == null) {
                        return;
                    }
                    // A zero time means nothing has been sent yet. Stamping it with the current
                    // time makes the difference below about 0 ms, so the first message takes the
                    // delayed path.
                    if (PushDataHelper.getInstance().getLastSendDeviceMusicTime() == 0) {
                        PushDataHelper.getInstance().setLastSendDeviceMusicTime(System.currentTimeMillis());
                    }
                    //如果当前发送时间大于上次发送时间1000毫秒，立即发送
                    boolean sendNow = System.currentTimeMillis() - PushDataHelper.getInstance().getLastSendDeviceMusicTime() > 1000;
                    // Example: with the last send at 5000 ms, a broadcast at 6200 ms gives 1200 >
                    // 1000 and is sent now, while one at 5800 ms is sent a second later.
                    if (sendNow) {
                        //立即发送
                        AppLogger.d("Music", "立马发送");
                        PushDataHelper.getInstance().setLastSendDeviceMusicTime(System.currentTimeMillis());
                        AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendByteContentToDevice(deviceMusic.respSuccessed());
                    } else {
                        //延时发送
                        sendMusicInfoToDeviceDelayed(deviceMusic);
                    }
                }
            }
        });
    }

    /**
     * 延时发送
     */
    private void sendMusicInfoToDeviceDelayed(final DeviceMusic deviceMusic) {
        // Each call schedules its own task, so several broadcasts within one second each send
        // once, a second after they arrive. The send time is updated when the task runs, not when
        // it is scheduled.
        BackgroundThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.d("Music", "延迟发送");
                PushDataHelper.getInstance().setLastSendDeviceMusicTime(System.currentTimeMillis());
                AppsBluetoothManager.getInstance(GlobalApp.getAppContext()).sendByteContentToDevice(deviceMusic.respSuccessed());
            }
        }, 1000);
    }


    /**
     * 获取音乐信息
     */
    private DeviceMusic getMusicInfo(Context context, Intent intent) {
        DeviceMusic deviceMusic = new DeviceMusic();

        try {
            String trackName = intent.getStringExtra("track");
            String albumName = intent.getStringExtra("album");
            String artistName = intent.getStringExtra("artist");
            // If the extras are missing, duration defaults to 3000 and position to 1000.
            long trackLength = intent.getLongExtra("duration", 3000);
            long playLocation = intent.getLongExtra("position", 1000);
            boolean isPlaying;


            // The vendor check picks the extra that holds the play state: "isPlaying" on EMUI and
            // "playing" everywhere else.
            if (PhoneModelUtils.isEMUI(context)) {
                isPlaying = intent.getBooleanExtra("isPlaying", false);
            } else if (PhoneModelUtils.isMiui(context)) {
                isPlaying = intent.getBooleanExtra("playing", false);
            } else if (PhoneModelUtils.isSAMSUNG()) {
                // On Samsung, an empty track name is replaced by the last metachanged track name,
                // or by the unknown string if that is empty too. Duration is read from
                // "trackLength" instead.
                if (TextUtils.isEmpty(trackName) && MusicConfig.getLastMetachangedMusic() != null) {
                    String lastTrackName = MusicConfig.getLastMetachangedMusic().getTrackName();
                    if (!TextUtils.isEmpty(lastTrackName)) {
                        trackName = lastTrackName;
                    } else {
                        trackName = context.getString(R.string.unknown);
                    }
                }
                trackLength = intent.getLongExtra("trackLength", 3000);
                isPlaying = intent.getBooleanExtra("playing", false);
            } else {
                isPlaying = intent.getBooleanExtra("playing", false);
            }
            AppLogger.d("Music", ("action=" + intent.getAction() + ",trackName=" + trackName + ",albumName=" + albumName + ",artistName=" + artistName + ",playing=" + isPlaying));
            deviceMusic.setArtistName(artistName);
            deviceMusic.setTrackName(trackName);
            deviceMusic.setPlaying(isPlaying);
            deviceMusic.setDuration(trackLength);  //设置长度
            deviceMusic.setPosition(playLocation);  //设置位置
            // Only metachanged broadcasts update the Samsung fallback record, but every record is
            // stored as the last played one.
            if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("com.android.music.metachanged")) {
                MusicConfig.setLastMetachangedMusic(deviceMusic);
            }
            MusicConfig.setLastPlayMusic(deviceMusic);
        } catch (Exception e) {
            // If an exception is thrown, the partly filled record is still returned and sent.
            e.printStackTrace();
        }
        return deviceMusic;
    }

}
