/*
 * Runs as a sticky Android background service that pulls activity, sleep and heart-rate records
 * from a bound Bluetooth band, keeps the band's language, unit and clock in step with the phone,
 * and then asks the upload server to send the data on. Work arrives through a non-exported
 * broadcast receiver and an EventBus subscriber. A device sync first sends BindStart to compare
 * the band's user UID with the logged-in user, then queues status commands whose shared result
 * callback chains the following requests by command type. The volatile flags syncFlag,
 * autoSyncFlag, showTipFlag and syncDeviceSingleDataFlag are the state shared across these
 * callbacks, and doSyncSuccessEnd or doSyncFailed resets them. The service also answers
 * band-initiated functions (SOS, find phone, camera, music) and mirrors connection and heart-rate
 * changes into the home-screen widget state.
 */
package cn.selnorex.uploaddata.lefit_beat_pro;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import cn.selnorex.devicewidget.app.WidgetApplicationContext;
import cn.selnorex.devicewidget.bean.DeviceScreen;
import cn.selnorex.devicewidget.config.DeviceScreenShowConfig;
import cn.selnorex.devicewidget.constant.WidgetConstant;
import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.device.AppsTakePicActivity;
import cn.selnorex.l38t.app.AppManager;
import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.config.AccountConfig;
import cn.selnorex.l38t.config.AppConfig;
import cn.selnorex.l38t.config.DeviceSyncConfig;
import cn.selnorex.l38t.config.OTANotificationConfig;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.eventbus.GlobalEvent;
import cn.selnorex.l38t.eventbus.base.EventBusMessage;
import cn.selnorex.l38t.model.database.DeviceStatusInfo;
import cn.selnorex.l38t.model.database.UserBindDevice;
import cn.selnorex.l38t.notification.AppsNotificationManager;
import cn.selnorex.l38t.utils.AppLogger;
import com.selnorex.bluetooth.utils.BackgroundThread;
import cn.selnorex.l38t.utils.BluetoothFuctionHelper;
import cn.selnorex.l38t.utils.SystemTools;
import cn.selnorex.l38t.utils.viewUtil.ToastViewUtil;
import cn.selnorex.l38t.widget.WidgetInfoHelper;
import cn.selnorex.l38t.widget.WidgetManager;
import cn.selnorex.netlib.bean.base.BaseObtainBean;
import cn.selnorex.netlib.bean.base.BasePostBean;
import cn.selnorex.netlib.bean.device.QueryProductVersion;
import cn.selnorex.netlib.bean.device.QueryProductVersionObtain;
import cn.selnorex.netlib.constant.HttpCode;
import cn.selnorex.netlib.retrofit_okhttp.RequestManager;
import cn.selnorex.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import cn.selnorex.netlib.util.DateUtil;
import cn.selnorex.push.config.MusicConfig;
import cn.selnorex.uploaddata.DeviceDataSaver;
import cn.selnorex.uploaddata.UploadDataHelper;
import cn.selnorex.uploaddata.UploadDataServer;

import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.interfaces.BluetoothFunctionsListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerDeviceConnectListener;
import com.selnorex.bluetooth.interfaces.HeartRateBloodOxygenListener;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.BluetoothConnectCheckService;
import com.selnorex.bluetooth.manage.BluetoothListenerManager;
import com.selnorex.bluetooth.manage.BroadcastManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.BaseIndexCommand;
import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;
import com.selnorex.bluetooth.protocol.command.bind.BindStart;
import com.selnorex.bluetooth.protocol.command.data.DeviceDisplaySportSleep;
import com.selnorex.bluetooth.protocol.command.data.GetHeartData;
import com.selnorex.bluetooth.protocol.command.data.GetSleepData;
import com.selnorex.bluetooth.protocol.command.data.GetSportData;
import com.selnorex.bluetooth.protocol.command.data.SportSleepMode;
import com.selnorex.bluetooth.protocol.command.device.BatteryPower;
import com.selnorex.bluetooth.protocol.command.device.DateTime;
import com.selnorex.bluetooth.protocol.command.device.Language;
import com.selnorex.bluetooth.protocol.command.device.Unit;
import com.selnorex.bluetooth.protocol.command.function.DeviceFindPhone;
import com.selnorex.bluetooth.protocol.command.function.DeviceMusic;
import com.selnorex.bluetooth.protocol.command.function.DeviceSos;
import com.selnorex.bluetooth.protocol.command.function.DeviceTakePhoto;
import com.selnorex.bluetooth.utils.AppMediaUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传数据服务
 */
public class SyncDataService extends Service
{

    private static final String TAG = SyncDataService.class.getSimpleName();

    /**
     * Guards the one-time part of init, so receiver registration, the two startup events and the
     * language check run once per service instance; onDestroy clears it so a recreated instance
     * repeats them.
     */
    private boolean mInit = false;

    /**
     * Records that mReceiver is registered, so registerCustomReceiver registers it at most once
     * and onDestroy unregisters it only when it really is registered.
     */
    private boolean mbRegister = false;
    /**
     * The action strings below are delivered to mReceiver through the filter built in
     * registerCustomReceiver; that filter lists every one of them except
     * ACTION_UPLOAD_HTTP_DATA_FINISH, which this service does not receive itself.
     */
    public final static String ACTION_DEVICE_SYNC_NOW = "SyncDataService.cn.selnorex.EndubroFit.ACTION_DEVICE_SYNC_NOW";  //同步

    public final static String ACTION_UPLOAD_ALL_DATA_NOW = "SyncDataService.cn.selnorex.EndubroFit.ACTION_UPLOAD_ALL_DATA_NOW";  //上传所有数据
    public final static String ACTION_UPLOAD_SPORT_DATA_NOW = "SyncDataService.cn.selnorex.EndubroFit.ACTION_UPLOAD_SPORT_DATA_NOW";  //上传运动数据
    public final static String ACTION_UPLOAD_SLEEP_DATA_NOW = "SyncDataService.cn.selnorex.EndubroFit.ACTION_UPLOAD_SLEEP_DATA_NOW";  //上传睡眠数据
    public final static String ACTION_UPLOAD_HEART_DATA_NOW = "SyncDataService.cn.selnorex.EndubroFit.ACTION_UPLOAD_HEART_DATA_NOW";  //上传心率数据
    public final static String ACTION_UPLOAD_MOOD_DATA_NOW = "SyncDataService.cn.selnorex.EndubroFit.ACTION_UPLOAD_MOOD_DATA_NOW";  //上传心情数据
    public final static String ACTION_CHECK_WIDGET_LISTENER_NOW = "SyncDataService.cn.selnorex.EndubroFit.ACTION_CHECK_WIDGET_LISTENER_NOW";  //检查widget蓝牙监听
    public final static String ACTION_UPLOAD_HTTP_DATA_FINISH = "SyncDataService.cn.selnorex.EndubroFit.ACTION_UPLOAD_HTTP_DATA_FINISH";  //上传所有数据完成


    /**
     * These three actions fetch a single record type from the band; they set
     * syncDeviceSingleDataFlag, so that record's success does not start the next request in the
     * chain, and they skip the BindStart UID check and the syncFlag guard.
     */
    public final static String ACTION_GET_DEVICE_SPORT_DATA_NOW = "SyncDataService.cn.selnorex.EndubroFit.ACTION_GET_DEVICE_SPORT_DATA_NOW"; //只获取设备运动数据
    public final static String ACTION_GET_DEVICE_SLEEP_DATA_NOW = "SyncDataService.cn.selnorex.EndubroFit.ACTION_GET_DEVICE_SLEEP_DATA_NOW"; //只获取设备睡眠数据
    public final static String ACTION_GET_DEVICE_HEART_DATA_NOW = "SyncDataService.cn.selnorex.EndubroFit.ACTION_GET_DEVICE_HEART_DATA_NOW"; //只获取设备心率数据

    /**
     * True from beginSync until doSyncSuccessEnd or doSyncFailed; while it is set,
     * ACTION_DEVICE_SYNC_NOW without forceSync and doAutoSync both decline to start. It is
     * volatile because the receiver, the Bluetooth callbacks and the async EventBus handler read
     * it on different threads.
     */
    private volatile boolean syncFlag = false; //同步开关
    /**
     * Set only by doAutoSync; it changes how the SportSleepMode reply is handled: in sleep mode
     * the sync is dropped, otherwise sport, sleep and heart records are fetched before the clock
     * is set.
     */
    private volatile boolean autoSyncFlag = false; //自动同步开关

    /**
     * Set when the sync request carried the showTip extra; doSyncSuccessEnd then shows the success
     * toast even when the app is in the background.
     */
    private volatile boolean showTipFlag = false;

    /**
     * When true, a successful data command does not chain to the next one; resultCallback clears
     * it after each handled success, and both sync end paths clear it too.
     */
    private volatile boolean syncDeviceSingleDataFlag = false;

    /**
     * 60 * 1000 * 60 = 3,600,000 ms, one hour; doAutoSync starts a sync only when more than this
     * has passed since the last recorded auto sync.
     */
    private static final int AUTO_SYNC_TIME = 60 * 1000 * 60; //60分钟

    /**
     * Sentinel returned by getSetDeviceLanguage meaning that no Language command is needed; the
     * byte cast makes it compare equal to the byte value -1.
     */
    private static final byte NO_NEED_CHANGE_LANGUAGR = (byte) 0xFF;


    /**
     * Dispatches every registered action; as it is registered without a handler, Android runs
     * onReceive on the main thread.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver ( )
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction ( );
            if (action.equals (ACTION_UPLOAD_ALL_DATA_NOW))
            {
                AppLogger.d (TAG, "接到上传所有数据通知");
                // Upload-all covers sport, sleep and heart; mood data is only uploaded through its
                // own action.
                UploadDataServer.procGetSportUpLoadLastTime ( );
                UploadDataServer.procGetSleepUpLoadLastTime ( );
                UploadDataServer.procGetHeartUpLoadLastTime ( );
            }
            else if (action.equals (ACTION_UPLOAD_SPORT_DATA_NOW))
            {
                AppLogger.d (TAG, "接到上传运动数据通知");
                UploadDataServer.procGetSportUpLoadLastTime ( );
            }

            else if (action.equals (ACTION_UPLOAD_SLEEP_DATA_NOW))
            {
                AppLogger.d (TAG, "接到上传睡眠通知");
                UploadDataServer.procGetSleepUpLoadLastTime ( );
            }
            else if (action.equals (ACTION_UPLOAD_HEART_DATA_NOW))
            {
                AppLogger.d (TAG, "接到上传心率数据通知");
                UploadDataServer.procGetHeartUpLoadLastTime ( );
            }
            else if (action.equals (ACTION_UPLOAD_MOOD_DATA_NOW))
            {
                AppLogger.d (TAG, "接到上传心情数据通知");
                UploadDataServer.procGetMoodUpLoadLastTime ( );
            }
            else if (action.equals (ACTION_DEVICE_SYNC_NOW))
            {
                AppLogger.d (TAG, "接到同步数据通知");
                // The forceSync extra lets a request start even while syncFlag is set; with no
                // extras it stays false and a running sync blocks the request.
                boolean forceSync = false;
                if (intent.getExtras ( ) != null)
                {
                    forceSync = intent.getExtras ( ).getBoolean ("forceSync");
                }
                if (syncFlag && !forceSync)
                {
                    AppLogger.d (TAG, "当前正在同步，不进行同步");
                }
                else
                {
                    // The showTip extra both shows the "syncing" toast now and, through
                    // showTipFlag, the success toast later; any request without it clears a tip
                    // flag left over from an earlier request.
                    if (intent.getExtras ( ) != null && intent.getExtras ( ).getBoolean ("showTip"))
                    {
                        showTipFlag = true;
                        ToastViewUtil.showShortToast (GlobalApp.getAppContext ( ), GlobalApp.getAppContext ( ).getString (R.string.syncting));
                    }
                    else
                    {
                        showTipFlag = false;
                    }
                    //先检查设备UID
                    syncPreCheck ( );
                }

            }
            else if (action.equals (Intent.ACTION_LOCALE_CHANGED))
            {
                AppLogger.d (TAG, "接到本地修改通知");
                // After the HttpCode reset, setLanguage compares the new locale with the saved
                // language and sends a Language command to the band only when they differ.
                HttpCode.getInstance (GlobalApp.getAppContext ( )).onDestory ( );
                setLanguage ( );
            }
            else if (action.equals (BluetoothConnectCheckService.ACTION_CONNECT_CHECK_CONNECTED))
            {
                // The connect-check broadcast only asks for a sync; doAutoSync decides from app
                // state, settings and elapsed time whether one actually runs.
                AppLogger.d (TAG, "接到本地自动连接监听通知," + intent.getStringExtra (BroadcastManager.EXTRA_DATA));
                doAutoSync ( );
            }
            else if (action.equals (ACTION_CHECK_WIDGET_LISTENER_NOW))
            {
                AppLogger.d (TAG, "接到检查widget监听通知");
                // Re-attaches the connect, heart-rate and function listeners; this does nothing
                // when no device is bound.
                registerBluetoothConnectListener ( );
            }
            else if (action.equals (ACTION_GET_DEVICE_SPORT_DATA_NOW))
            {
                AppLogger.d (TAG, "接到同步设备运动数据通知");
                // The flag is set before the command is sent, so the flag is already true when
                // that command's success reaches resultCallback and suppresses the chain.
                syncDeviceSingleDataFlag = true;
                syncSportData ( );
            }
            else if (action.equals (ACTION_GET_DEVICE_SLEEP_DATA_NOW))
            {
                AppLogger.d (TAG, "接到同步设备睡眠数据通知");
                syncDeviceSingleDataFlag = true;
                syncSleepData ( );
            }
            else if (action.equals (ACTION_GET_DEVICE_HEART_DATA_NOW))
            {
                AppLogger.d (TAG, "接到同步设备心率数据通知");
                syncDeviceSingleDataFlag = true;
                syncHeartData ( );
            }
        }
    };


    /**
     * Attached to the three data commands; when a data transfer times out it shows the failure
     * toast, resets the sync through doSyncFailed and re-registers the Bluetooth service.
     */
    private BaseIndexCommand.BaseIndexCommandReceiveListener receiveListener = new BaseIndexCommand.BaseIndexCommandReceiveListener ( )
    {
        @Override
        public void onTimeOut()
        {
            Toast.makeText (GlobalApp.getAppContext ( ), getString (R.string.sync_data_fail), Toast.LENGTH_SHORT).show ( );
            doSyncFailed ( );
            AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( ))
              .redoRegiresterService ( );  //重新注册蓝牙服务
        }
    };

    /**
     * When a data command reports missing packet indexes, it builds commands for just those
     * indexes and queues them, so only the gaps are requested again; commands of other types are
     * ignored.
     */
    private BaseCommand.CommandDataMisResultCallback misResultCallback = new BaseCommand.CommandDataMisResultCallback ( )
    {
        @Override
        public void onResultMiss(BaseCommand baseCommand, List<Integer> indexs)
        {
            if (baseCommand instanceof GetSportData || baseCommand instanceof GetSleepData || baseCommand instanceof GetHeartData)
            {
                List<BaseCommand> misCommands = baseCommand.getIndexsCommands (indexs);
                AppsBluetoothManager.getInstance (null).sendCommands (misCommands);
            }
        }
    };

    /**
     * Shared by every command sent in beginSync and by the data and clock commands, and drives the
     * sync chain by command type. Auto sync: BatteryPower, optional Language, Unit,
     * DeviceDisplaySportSleep, SportSleepMode, then GetSportData, GetSleepData, GetHeartData,
     * DateTime and doSyncSuccessEnd. A manual sync goes from SportSleepMode straight to DateTime.
     */
    private BaseCommand.CommandResultCallback resultCallback = new BaseCommand.CommandResultCallback ( )
    {
        @Override
        public void onSuccess(BaseCommand baseCommand)
        {
            if (baseCommand instanceof BatteryPower)
            {
                // Stamps when the battery level was last read.
                DeviceSyncConfig.setLastGetDevicePowerTime (System.currentTimeMillis ( ));
            }
            else if (baseCommand instanceof SportSleepMode)
            {
                // Mode value 1 from the SportSleepMode reply stops only automatic syncs; a manual
                // sync continues in the same state.
                if (autoSyncFlag && GlobalVarManager.getInstance ( ).getSportSleepMode ( ) == 1)
                {
                    AppLogger.d (TAG, "处于睡眠模式,不进行自动同步");
                    doSyncFailed ( );
                    return;
                }
                // Saves the device status read by the earlier commands, posts code 1002 and
                // refreshes the widget before the chain moves on.
                DeviceStatusInfo.saveAndGetDeviceStatusInfoLocal (GlobalVarManager.getInstance ( ));
                sendMessage (1002, null);
                WidgetInfoHelper.updateWidgetInfo ( );

                if (autoSyncFlag)
                    syncSportData ( );
                else
                    syncDeviceDateTime ( );
            }
            else if (baseCommand instanceof GetSportData)
            {
                // The next request is queued before the received sport data is saved, so the
                // transfers overlap with saving; with the single-data flag set, only the save
                // runs.
                if (!syncDeviceSingleDataFlag)
                    syncSleepData ( );
                DeviceDataSaver.doGetSportSuccess ( );
            }
            else if (baseCommand instanceof GetSleepData)
            {
                if (!syncDeviceSingleDataFlag)
                    syncHeartData ( );
                DeviceDataSaver.doGetSleepSuccess ( );
                // Today's sleep total is recomputed from stored data and pushed to the device
                // state, the status record and the UI as code 1002; any exception here is caught
                // and dropped, and the heart request already queued is unaffected.
                try
                {
                    int sleepTime = UploadDataServer.getTodaySleepTotalTime ( ); //得到睡眠时间
                    GlobalVarManager.getInstance ( ).setDeviceDisplaySleep (sleepTime);
                    DeviceStatusInfo.updateTotalSleepTime (sleepTime);
                    AppLogger.d (TAG, "睡眠时间=" + sleepTime);
                    sendMessage (1002, sleepTime);
                }
                catch (Exception e)
                {

                }
            }
            else if (baseCommand instanceof GetHeartData)
            {
                // Heart data is the last record; on a full sync the clock is set next, and its
                // reply ends the sync.
                if (!syncDeviceSingleDataFlag)
                    syncDeviceDateTime ( );
                DeviceDataSaver.doGetHeartSuccess (baseCommand);
            }
            else if (baseCommand instanceof DateTime)
            {
                // The DateTime reply is the only path to doSyncSuccessEnd, so both the manual and
                // the automatic chain finish here.
                doSyncSuccessEnd ( );
            }
            else if (baseCommand instanceof Language)
            {
                // Saves the phone's current language as the one last applied, which
                // getSetDeviceLanguage later compares against.
                String language = getResources ( ).getConfiguration ( ).locale.getLanguage ( );
                AppConfig.setLocalLanuage (language);
            }
            else if (baseCommand instanceof Unit)
            {
                // Maps the unit read from the band onto the app setting: 0 stays 0 and any other
                // value becomes 1.
                byte deviceUnit = GlobalVarManager.getInstance ( ).getUnit ( );
                if (deviceUnit == 0)
                    AppConfig.setLocalUnit (0);
                else
                    AppConfig.setLocalUnit (1);
            }

            // Runs after every handled success except the sleep-mode early return above, which
            // resets through doSyncFailed instead.
            syncDeviceSingleDataFlag = false;
        }

        @Override
        public void onFail(BaseCommand baseCommand)
        {
            // A failure of any command in the sync ends it; doSyncFailed does this only while
            // syncFlag is set, so failures outside a full sync post nothing.
            doSyncFailed ( );
        }
    };

    /**
     * Ensures a stored DeviceScreen exists, writes the latest heart rate into it, posts code 1016
     * with it and refreshes all widgets; blood-oxygen readings are ignored.
     */
    private HeartRateBloodOxygenListener heartRateBloodOxygenListener = new HeartRateBloodOxygenListener ( )
    {
        @Override
        public void onHeartRateAvailable(int heartRate)
        {
            if (DeviceScreenShowConfig.getLocalDeviceScreen ( ) == null)
            {
                DeviceScreenShowConfig.setLocalDeviceScreen (new DeviceScreen ( ));
            }
            DeviceScreen deviceScreen = DeviceScreenShowConfig.getLocalDeviceScreen ( );
            deviceScreen.setHeartRate (heartRate);
            DeviceScreenShowConfig.setLocalDeviceScreen (deviceScreen);
            sendMessage (1016, deviceScreen);
            sendBroadcast (WidgetConstant.ACTION_UPDATE_ALL);
        }

        @Override
        public void onBloodOxygenAvailable(int bloodOxygenValue)
        {
        }
    };

    /**
     * Handles commands the band sends on its own; every branch except music control replies to the
     * band with a success or failure packet.
     */
    private BluetoothFunctionsListener functionsListener = new BluetoothFunctionsListener ( )
    {
        @Override
        public void onFunction(DeviceSendCommand deviceSendCommand)
        {
            if (deviceSendCommand != null)
            {
                if (deviceSendCommand instanceof DeviceSos)
                {
                    AppLogger.d (TAG, "手环触发SOS....");
                    BluetoothFuctionHelper.getInstance ( ).handleDeviceSos (GlobalApp.getAppContext ( ));
                }
                else if (deviceSendCommand instanceof DeviceFindPhone)
                {
                    AppLogger.d (TAG, "手环寻找手机....");
                    // Plays the find-phone alert for 10 * 1000 = 10,000 ms and answers the band
                    // with success or failure according to the returned result.
                    boolean found = AppMediaUtil.getInstance ( ).foundPhone (GlobalApp.getAppContext ( ), 10 * 1000);
                    if (found)
                        AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( ))
                          .sendByteContentToDevice (new DeviceFindPhone ( ).respSuccessed ( )); //返回成功
                    else
                        AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( ))
                          .sendByteContentToDevice (new DeviceFindPhone ( ).respFailed ( )); //返回失败

                }
                else if (deviceSendCommand instanceof DeviceTakePhoto)
                {
                    AppLogger.d (TAG, "手环控制拍照....");
                    Activity activityNow = AppManager.getAppManager ( ).currentActivity ( );
                    // The camera command counts only when the foreground activity's simple class
                    // name matches the take-picture screen; the success reply is sent later, when
                    // code 1020 arrives in doEventBusMessageAsync.
                    if (activityNow != null && activityNow.getClass ( ).getSimpleName ( ).equals (AppsTakePicActivity.class.getSimpleName ( )))
                    {
                        sendMessage (1019, null); //通知拍照界面
                    }
                    else
                    {
                        AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( ))
                          .sendByteContentToDevice (new DeviceTakePhoto ( ).respFailed ( )); //返回失败
                    }
                }
                else if (deviceSendCommand instanceof DeviceMusic)
                {
                    byte controlType = ((DeviceMusic) deviceSendCommand).getControlType ( );
                    AppLogger.d (TAG, "手环控制音乐(" + controlType + ")");
                    // A query returns the last stored track to the band, or a failure packet when
                    // none is stored; any other control type is passed to the media helper.
                    if (controlType == DeviceMusic.MUSIC_QUERY)
                    {
                        //返回最近播放的音乐
                        DeviceMusic deviceMusic = MusicConfig.getLastPlayMusic ( );
                        if (deviceMusic != null)
                        {
                            AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( ))
                              .sendByteContentToDevice (deviceMusic.respSuccessed ( ));
                        }
                        else
                        {
                            AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( ))
                              .sendByteContentToDevice (new DeviceMusic ( ).respFailed ( ));
                        }
                    }
                    else
                    {
                        //其他音乐控制
                        AppMediaUtil.getInstance ( ).controlMusic (GlobalApp.getAppContext ( ), controlType);
                    }
                }
            }
        }
    };

    /**
     * Mirrors the Bluetooth link into the widget's device status: state 1 when connected, and
     * state 0 with power -1 on failure or timeout. onConnected updates the state without
     * refreshing the widgets; the other three callbacks refresh them.
     */
    private BluetoothManagerDeviceConnectListener connectListener = new BluetoothManagerDeviceConnectListener ( )
    {
        @Override
        public void onConnected(BluetoothDevice device)
        {
            WidgetApplicationContext.getInstance ( ).getDeviceStatus ( ).setConnectState (1);

        }

        @Override
        public void onConnectFailed()
        {
            WidgetApplicationContext.getInstance ( ).getDeviceStatus ( ).setPower (-1);
            WidgetApplicationContext.getInstance ( ).getDeviceStatus ( ).setConnectState (0);
            sendBroadcast (WidgetConstant.ACTION_UPDATE_ALL);
        }

        @Override
        public void onEnableToSendComand(BluetoothDevice device)
        {
            WidgetApplicationContext.getInstance ( ).getDeviceStatus ( ).setConnectState (1);
            sendBroadcast (WidgetConstant.ACTION_UPDATE_ALL);
            WidgetInfoHelper.checkWidgetShowInfo ( );
        }

        @Override
        public void onConnectDeviceTimeOut()
        {
            WidgetApplicationContext.getInstance ( ).getDeviceStatus ( ).setPower (-1);
            WidgetApplicationContext.getInstance ( ).getDeviceStatus ( ).setConnectState (0);
            sendBroadcast (WidgetConstant.ACTION_UPDATE_ALL);
        }
    };


    /**
     * Returning null means clients cannot bind; the service is only started and stopped.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * START_STICKY asks Android to recreate the service after the system kills it; the intent may
     * then be null, which is fine because it is not read here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return START_STICKY;
    }


    /**
     * The widget is initialised before init, so that widget state exists when the startup events
     * are handled.
     */
    @Override
    public void onCreate()
    {
        super.onCreate ( );
        AppLogger.d (TAG, "开启数据上传服务");
        WidgetManager.initWidget (this);
        init ( );
    }

    /**
     * The flags are reset on every call, while the registrations are guarded by mInit so that a
     * repeated init does not double them.
     */
    private void init()
    {
        syncFlag = false;
        autoSyncFlag = false;
        syncDeviceSingleDataFlag = false;
        if (!mInit)
        {
            mInit = true;
            registerCustomReceiver ( );
            // registerCustomReceiver has already subscribed this service, so code 1012 reaches
            // doEventBusMessageAsync here and runs checkDeviceConnect; code 1013 has no case in
            // this class.
            EventBus.getDefault ( ).post (new GlobalEvent (1012));
            EventBus.getDefault ( ).post (new GlobalEvent (1013));

            //获取语言设置
            if (AppUtil.haveBindDevice ( ))
            {
                setLanguage ( );
            }

        }
    }

    /**
     * Reconnects if needed, attaches the listeners, then refreshes the widgets so they show the
     * current state.
     */
    private void checkDeviceConnect()
    {
        checkBluetoothConnect ( );
        registerBluetoothConnectListener ( );
        sendBroadcast (WidgetConstant.ACTION_UPDATE_ALL);
    }

    /**
     * When the service is running and no restart is forced, it only posts 1012 so the running
     * instance rechecks the connection. Otherwise it stops and starts the service, so a running
     * instance goes through onDestroy and onCreate again.
     */
    public static void startService(boolean forceRestart)
    {
        boolean running = AppManager.isServiceRunning (GlobalApp.getAppContext ( ), SyncDataService.class.getName ( ));
        if (running && !forceRestart)
        {
            AppLogger.d (TAG, "数据上传服务已经开启");
            EventBus.getDefault ( ).post (new GlobalEvent (1012));
        }
        else
        {
            Intent intent = new Intent (GlobalApp.getAppContext ( ), SyncDataService.class);
            GlobalApp.getAppContext ( ).stopService (intent);
            GlobalApp.getAppContext ( ).startService (intent);
        }
    }

    public static void stopService()
    {
        Intent intent = new Intent (GlobalApp.getAppContext ( ), SyncDataService.class);
        GlobalApp.getAppContext ( ).stopService (intent);
    }

    /**
     * The listeners are attached only when a device is bound; the function listener is set rather
     * than added, so this service's listener takes that single slot.
     */
    private void registerBluetoothConnectListener()
    {
        if (AppUtil.haveBindDevice ( ))
        {
            BluetoothListenerManager.getInstance ( ).addConnectListener (connectListener);
            BluetoothListenerManager.getInstance ( ).addHeartRateBloodOxygenListener (heartRateBloodOxygenListener);
            BluetoothListenerManager.getInstance ( ).setFunctionListener (functionsListener);
        }
        else
        {
            AppLogger.d (TAG, "registerBluetoothConnectListener_no_bind_device");
        }
    }

    /**
     * Registers the receiver once per instance and subscribes this service to EventBus; init calls
     * this only when mInit is false, and onDestroy undoes both.
     */
    private void registerCustomReceiver()
    {
        if (!mbRegister)
        {
            IntentFilter filter = new IntentFilter ( );
            filter.addAction (ACTION_DEVICE_SYNC_NOW);
            filter.addAction (ACTION_UPLOAD_ALL_DATA_NOW);
            filter.addAction (ACTION_UPLOAD_SPORT_DATA_NOW);
            filter.addAction (ACTION_UPLOAD_SLEEP_DATA_NOW);
            filter.addAction (ACTION_UPLOAD_HEART_DATA_NOW);
            filter.addAction (ACTION_UPLOAD_MOOD_DATA_NOW);
            filter.addAction (Intent.ACTION_LOCALE_CHANGED);

            filter.addAction (BluetoothConnectCheckService.ACTION_CONNECT_CHECK_CONNECTED);
            filter.addAction (ACTION_CHECK_WIDGET_LISTENER_NOW);
            filter.addAction (ACTION_GET_DEVICE_SPORT_DATA_NOW);
            filter.addAction (ACTION_GET_DEVICE_SLEEP_DATA_NOW);
            filter.addAction (ACTION_GET_DEVICE_HEART_DATA_NOW);
            // From Android 13 the receiver is registered as not exported, so only broadcasts from
            // this app reach it; sendBroadcast also sets the package on every intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                registerReceiver (mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                registerReceiver (mReceiver, filter);
            }
            mbRegister = true;
        }
        EventBus.getDefault ( ).register (this);
    }

    /**
     * Starts an automatic sync only when no sync is running, the app is in the background, the
     * auto-sleep switch is off and more than an hour has passed since the last auto sync. The
     * new-day reset of status and widget data runs whenever the app is in the background, even
     * when the sync itself is then skipped.
     */
    private void doAutoSync()
    {
        if (syncFlag)
        {
            AppLogger.d (TAG, "当前正在同步，不进行自动同步");
        }
        else
        {

            //只在后台时自动同步
            if (AppManager.getAppManager ( ).isInBackground ( ))
            {

                if (DeviceSyncConfig.checkLastSyncTimeNowIsNextDay ( )) //离上次同步
                {
                    DeviceStatusInfo.clearForNextDay ( );
                    WidgetManager.resetWidgetSportInfo ( );
                    AppLogger.d (TAG, "新的一天，刷数据");
                }

                boolean isEnableAutoSleep = DeviceSyncConfig.getAutoSleepSwitch ( );
                if (isEnableAutoSleep)
                {
                    AppLogger.d (TAG, "自动睡眠状态开启，不进行自动同步");
                }
                else
                {
                    // For example, if the last auto sync was 40 minutes ago, timeDis is 2,400,000
                    // ms, which is at most 3,600,000, so the log reports (3,600,000 - 2,400,000) /
                    // 1000 = 1200 seconds remaining and nothing is sent.
                    long timeDis = System.currentTimeMillis ( ) - DeviceSyncConfig.getLastAutoSyncTime ( );
                    if (timeDis <= AUTO_SYNC_TIME)
                    {
                        AppLogger.d (TAG, "当前时间未超过自动同步时间(剩余" + (AUTO_SYNC_TIME - timeDis) / 1000 + "秒)，不进行自动同步");
                    }
                    else
                    {
                        // The flag must be set before syncPreCheck, because resultCallback reads
                        // it when the SportSleepMode reply arrives.
                        autoSyncFlag = true;
                        syncPreCheck ( );
                    }

                }
            }
            else
            {
                AppLogger.d (TAG, "非后台状态，不进行自动同步");
            }


        }
    }

    /**
     * 语言不一致时设置设备语言
     */
    private void setLanguage()
    {
        // Uses check mode, so a command is sent only when the locale differs from the saved
        // language and the bound device accepts language changes.
        byte lan = getSetDeviceLanguage (true); //检查是否需要修改
        if (lan != NO_NEED_CHANGE_LANGUAGR)
        {
            Language languageDevice = new Language (new BaseCommand.CommandResultCallback ( )
            {
                @Override
                public void onSuccess(BaseCommand baseCommand)
                {
                    AppLogger.d (TAG, "设置语言成功");
                    String language = getResources ( ).getConfiguration ( ).locale.getLanguage ( );
                    AppConfig.setLocalLanuage (language);

                }

                @Override
                public void onFail(BaseCommand baseCommand)
                {
                    AppLogger.d (TAG, "设置语言失败");
                }
            }, lan);
            AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( ))
              .sendCommand (languageDevice);
        }
    }

    /**
     * 获取需要设置的设备语言类型
     */
    private byte getSetDeviceLanguage(boolean check)
    {
        // With check true, it returns 0xFF unless the locale language is non-empty, differs from
        // the saved one and the bound device needs a change; then it returns 1 for Chinese ("zh")
        // and 0 for any other language. For example, locale "zh", saved "en" and a device that
        // needs the change give 1. With check false, the result is always 0 or 1.
        byte lan = NO_NEED_CHANGE_LANGUAGR;
        String language = getResources ( ).getConfiguration ( ).locale.getLanguage ( );
        String localLanguage = AppConfig.getLocalLanuage ( );
        AppLogger.d (TAG, "当前语言=" + language + ",本地保存语言=" + localLanguage);
        if (check)
        {
            if (!TextUtils.isEmpty (language) && !language.equals (localLanguage))
            {
                //存在语言不一致，需要重新设置
                //先要判断设备语言模式
                UserBindDevice userBindDevice = UserBindDevice.getBindDevice (AccountConfig.getUserId ( ));
                if (AppUtil.needChangeDeviceLanguage (userBindDevice))
                {
                    lan = 0;
                    if (language.equals (Locale.CHINESE.getLanguage ( )))
                    {
                        lan = 1;
                    }

                }
            }
        }
        else
        {
            lan = 0;
            if (language.equals (Locale.CHINESE.getLanguage ( )))
            {
                lan = 1;
            }
        }
        return lan;
    }


    /**
     * Sends BindStart to read the band's user UID and compares it with the local user id, which is
     * widened from int to long. A match starts beginSync and a mismatch gets one retry through
     * checkUidAagin. On failure, the auto and tip flags are cleared, queued commands are killed
     * and code 1001 is posted; syncFlag is not yet set, so there is nothing more to reset.
     */
    private void syncPreCheck()
    {
        BindStart bindStart = new BindStart (new BaseCommand.CommandResultCallback ( )
        {
            @Override
            public void onSuccess(BaseCommand baseCommand)
            {
                long deviceUid = GlobalVarManager.getInstance ( ).getUserUID ( );
                int localUserId = AccountConfig.getUserId ( );
                AppLogger.d (TAG, "首次检查UID,deviceUid=" + deviceUid + ",localUserId=" + localUserId);
                if (deviceUid != localUserId)
                {
                    checkUidAagin ( );
                }
                else
                {
                    beginSync ( );
                }

            }

            @Override
            public void onFail(BaseCommand baseCommand)
            {
                autoSyncFlag = false;
                showTipFlag = false;
                AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).killCommandRunnable ( ); //停止原来的命令
                sendMessage (1001, null);
            }
        });
        AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).sendCommand (bindStart);
    }

    /**
     * Repeats the UID read once. A second mismatch clears the auto and tip flags, posts code 1007
     * and kills queued commands without syncing; a match starts beginSync.
     */
    private void checkUidAagin()
    {
        BindStart bindStart = new BindStart (new BaseCommand.CommandResultCallback ( )
        {
            @Override
            public void onSuccess(BaseCommand baseCommand)
            {
                long deviceUid = GlobalVarManager.getInstance ( ).getUserUID ( );
                int localUserId = AccountConfig.getUserId ( );
                AppLogger.d (TAG, "再次检查UID,deviceUid=" + deviceUid + ",localUserId=" + localUserId);
                if (deviceUid != localUserId)
                {
                    autoSyncFlag = false;
                    showTipFlag = false;
                    sendMessage (1007, null);
                    AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).killCommandRunnable ( ); //停止原来的命令
                }
                else
                {
                    beginSync ( );
                }

            }

            @Override
            public void onFail(BaseCommand baseCommand)
            {
                autoSyncFlag = false;
                showTipFlag = false;
                AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).killCommandRunnable ( ); //停止原来的命令
                sendMessage (1001, null);
            }
        });
        AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).sendCommand (bindStart);
    }

    /**
     * syncFlag is set before anything is queued, so any sync request that arrives meanwhile is
     * refused. The commands are sent as one list in the order shown; the Language command is added
     * only when syncLanguage returns one. The DeviceDisplaySportSleep reply has no branch in
     * resultCallback, so the chain moves on only at the SportSleepMode reply.
     */
    private void beginSync()
    {

        syncFlag = true;
        ArrayList<BaseCommand> syncList = new ArrayList<> ( );
        BatteryPower batteryPower = new BatteryPower (resultCallback);
        Unit unit = new Unit (resultCallback);

        DeviceDisplaySportSleep deviceDisplaySportSleep = new DeviceDisplaySportSleep (resultCallback);
        SportSleepMode sportSleepMode = new SportSleepMode (resultCallback);

        syncList.add (batteryPower);
        Language language = syncLanguage ( );   //检查语言
        if (language != null)
            syncList.add (language);

        syncList.add (unit);

        syncList.add (deviceDisplaySportSleep);
        syncList.add (sportSleepMode);

        AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).sendCommands (syncList);
    }

    /**
     * Sends the phone's local time to the band; Calendar.MONTH is zero-based, so March gives 2 and
     * 3 is sent. The reply reaches resultCallback, which ends the sync.
     */
    private void syncDeviceDateTime()
    {
        Calendar calendar = Calendar.getInstance ( );
        calendar.setTime (new Date ( ));
        AppLogger.d (TAG, "设置设备的时间=" + DateUtil.dateToSec (calendar.getTime ( )));
        DateTime dateTime = new DateTime (resultCallback, 7
          , calendar.get (Calendar.YEAR), calendar.get (Calendar.MONTH) + 1, calendar.get (Calendar.DAY_OF_MONTH)
          , calendar.get (Calendar.HOUR_OF_DAY), calendar.get (Calendar.MINUTE), calendar.get (Calendar.SECOND));
        AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).sendCommand (dateTime);
    }

    /**
     * Returns a Language command for the phone locale (1 for Chinese, 0 otherwise), or null when
     * no device is bound or the bound device does not need a language change. Check mode is off
     * here, so a full sync sends the language even when it matches the saved one.
     */
    private Language syncLanguage()
    {
        byte lan = getSetDeviceLanguage (false);
        Language language = new Language (resultCallback, lan);
        UserBindDevice userBindDevice = UserBindDevice.getBindDevice (AccountConfig.getUserId ( ));
        if (lan == NO_NEED_CHANGE_LANGUAGR || userBindDevice == null)
        {
            language = null;
        }
        else
        {
            boolean needLanguage = AppUtil.needChangeDeviceLanguage (userBindDevice);
            if (!needLanguage)
            {
                language = null;
            }
        }
        return language;
    }

    /**
     * Each data command is built by UploadDataHelper around resultCallback and gets the
     * missing-index and timeout handlers, so gaps are refetched and stalls end the sync; the sleep
     * and heart variants below differ only in their builder.
     */
    private void syncSportData()
    {

        GetSportData sportData = UploadDataHelper.getSportDataCommand (resultCallback);
        sportData.setDataMisResultCallback (misResultCallback);
        sportData.setNeedChangeTime (false);
        sportData.setReceiveListener (receiveListener);
        AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).sendCommand (sportData);

    }

    /**
     * Sleep request: its success chains to heart data unless the single-data flag is set.
     */
    private void syncSleepData()
    {
        GetSleepData sleepData = UploadDataHelper.getSleepDataCommand (resultCallback);
        sleepData.setDataMisResultCallback (misResultCallback);
        sleepData.setNeedChangeTime (false);
        sleepData.setReceiveListener (receiveListener);
        AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).sendCommand (sleepData);
    }

    /**
     * Heart request: its success chains to the clock update unless the single-data flag is set.
     */
    private void syncHeartData()
    {
        GetHeartData heartData = UploadDataHelper.getHeartDataCommand (resultCallback);
        heartData.setDataMisResultCallback (misResultCallback);
        heartData.setNeedChangeTime (false);
        heartData.setReceiveListener (receiveListener);
        AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).sendCommand (heartData);
    }

    /**
     * Synchronized and acting only while syncFlag is set, so when a timeout and an onFail arrive
     * for the same sync, the reset, the command kill and code 1001 happen once.
     */
    private synchronized void doSyncFailed()
    {
        if (syncFlag)
        {
            syncFlag = false;
            autoSyncFlag = false;
            showTipFlag = false;
            syncDeviceSingleDataFlag = false;
            AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).killCommandRunnable ( ); //停止原来的命令
            sendMessage (1001, null);
        }
    }

    /**
     * Clears the sync flags and stamps the auto-sync and last-sync times with the current time,
     * which restarts the one-hour window and the new-day check in doAutoSync. A toast is shown
     * when requested or when the app is in the foreground. The closing broadcast comes back
     * through mReceiver as upload-all, so the fetched records are sent to the server.
     */
    private synchronized void doSyncSuccessEnd()
    {
        syncFlag = false;
        autoSyncFlag = false;
        syncDeviceSingleDataFlag = false;
        DeviceSyncConfig.setLastAutoSyncTime (System.currentTimeMillis ( ));
        DeviceSyncConfig.setLastSyncTime (System.currentTimeMillis ( ));
        if (showTipFlag || !AppManager.getAppManager ( ).isInBackground ( ))
        {
            ToastViewUtil.showShortToast (GlobalApp.getAppContext ( ), getString (R.string.sync_data_ok));
            showTipFlag = false;
        }

        //查询新的固件版本
        checkNewFirwareVersion ( );

        sendMessage (1003, null);

        //上传所有数据
        sendBroadcast (SyncDataService.ACTION_UPLOAD_ALL_DATA_NOW);

    }

    /**
     * Checks the server when more than 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms (three days,
     * within int range) have passed since the last check, or when an update is already flagged.
     * The check time is stamped only when the reply carries product version data; request errors
     * are ignored, so the next sync retries.
     */
    private void checkNewFirwareVersion()
    {
        if (System.currentTimeMillis ( ) - OTANotificationConfig.getLastCheckDeviceVersionTime ( ) > 3 * 24 * 60 * 60 * 1000 || OTANotificationConfig.getDeviceNowVersionAvaliable ( ))
        {
            AppLogger.d (TAG, "检查固件新版本");
            final QueryProductVersion queryProductVersion = new QueryProductVersion ( );
            RequestManager.getInstance ( ).queryProductVersion (queryProductVersion, new HttpResponseListener ( )
            {
                @Override
                public void onResponseSuccess(int code, BaseObtainBean baseObtainBean)
                {
                    QueryProductVersionObtain obtain = (QueryProductVersionObtain) baseObtainBean;
                    if (obtain.getCrmProductVersion ( ) != null)
                    {
                        OTANotificationConfig.setLastCheckDeviceVersionTime (System.currentTimeMillis ( ));
                        String version = obtain.getCrmProductVersion ( ).getDeviceVersion( );
                        String fileUrl = obtain.getCrmProductVersion ( ).getUpdateUrl ( );
                        String localVersion = OTANotificationConfig.getDeviceNowVersion ( );
                        // Without both an update URL and a stored device version, the available
                        // flag is left unchanged. When SystemTools.checkVerison reports true for
                        // the local and remote versions, the URL and flag are saved, the UI is
                        // told and a notification is shown.
                        if (!TextUtils.isEmpty (fileUrl) && !TextUtils.isEmpty (localVersion))
                        {
                            if (SystemTools.checkVerison (localVersion, version))
                            {
                                OTANotificationConfig.setKeyDeviceNowFileurl (fileUrl);
                                OTANotificationConfig.setDeviceNowVersionAvaliable (true);
                                showNewVersion (version, fileUrl);
                                AppsNotificationManager.showDeviceNewVersionNotification (version, fileUrl);
                            }
                            else
                            {
                                OTANotificationConfig.setDeviceNowVersionAvaliable (false);
                            }
                        }
                    }
                }

                @Override
                public void onResponseError(int code, BasePostBean postBean, Throwable error)
                {

                }
            });
        }
        else
        {
            AppLogger.d (TAG, "距离上次检查小于3天，不检查");
        }
    }

    /**
     * Packs the version, the firmware URL and needEnterOTA=true into a Bundle and posts it as code
     * 1014.
     */
    private void showNewVersion(String version, String zipFileUrl)
    {
        Bundle bundle = new Bundle ( );
        bundle.putString ("zipFileUrl", zipFileUrl);
        bundle.putString ("version", version);
        bundle.putBoolean ("needEnterOTA", true);
        sendMessage (1014, bundle);
    }

    /**
     * 通知
     */
    private void sendMessage(int selfSignalCode, Object object)
    {
        // Every UI notification from this service goes through here: the signal code and optional
        // payload are wrapped in a GlobalEvent and posted on the default EventBus.
        GlobalEvent globalEvent = new GlobalEvent (1, selfSignalCode, "EventBus Message", object);
        EventBus.getDefault ( ).post (globalEvent);
    }

    /**
     * Convenience overload without extras.
     */
    public static void sendBroadcast(final String action)
    {
        sendBroadcast (action, null);
    }

    /**
     * Static and built only on the application context, so other classes can use it without an
     * instance. The intent is sent from BackgroundThread, so the sender does not wait; setPackage
     * keeps the broadcast inside this app.
     */
    public static void sendBroadcast(final String action, final Bundle bundle)
    {
        BackgroundThread.post (new Runnable ( )
        {
            public void run()
            {
                Intent intent = new Intent (action);
                intent.setPackage (GlobalApp.getAppContext ( ).getPackageName ( ));
                if (bundle != null)
                    intent.putExtras (bundle);
                GlobalApp.getAppContext ( ).sendBroadcast (intent);
            }
        });
    }

    /**
     * With Bluetooth on and a stored default MAC that is not connected, it re-registers the
     * Bluetooth service; with Bluetooth off, no MAC or an existing connection, nothing happens.
     */
    private void checkBluetoothConnect()
    {
        if (AppsBluetoothManager.isBluetoothEnable ( ))
        {
            String mac = BluetoothConfig.getDefaultMac (GlobalApp.getAppContext ( ));
            //存在默认MAC，检查是否连接
            if (!TextUtils.isEmpty (mac) && !AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).isDeviceConnected ( ))
            {
                //没连接上
                AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).redoRegiresterService ( ); //再次注册蓝牙服务
                AppLogger.d (TAG, "SyncDataService redo regirester BluetoothService");
            }
        }
    }

    /**
     * EventBus消息处理
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void doEventBusMessageAsync(EventBusMessage eventBusMessage)
    {
        // Runs on an EventBus background thread. Code 1010 re-attaches the listeners and refreshes
        // the widgets, 1012 runs the full connection check, and 1020 sends the camera success
        // reply to the band; any other code is ignored.
        switch (eventBusMessage.getCode ( ))
        {

            case 1010:
                AppLogger.d (TAG, "doEventBusMessageAsync_EVENBUS_SIGNAL_CODE_UPDATE_WIDGET");
                registerBluetoothConnectListener ( );
                sendBroadcast (WidgetConstant.ACTION_UPDATE_ALL);
                break;

            case 1012:
                AppLogger.d (TAG, "doEventBusMessageAsync_EVENBUS_SIGNAL_CODE_UPDATE_WIDGET");
                checkDeviceConnect ( );
                break;
            case 1020:
                AppLogger.d (TAG, "手环控制拍照OK");
                AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( ))
                  .sendByteContentToDevice (new DeviceTakePhoto ( ).respSuccessed ( )); //返回成功
                break;
        }

    }


    /**
     * Clears the flags and mInit so a recreated instance starts fresh, unsubscribes from EventBus,
     * detaches all three Bluetooth listeners and unregisters the receiver only when it is
     * registered. The Bluetooth manager itself is shut down only when the app is in the
     * background.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy ( );
        AppLogger.d (TAG, "关闭数据上传服务");
        mInit = false;
        syncFlag = false;
        autoSyncFlag = false;
        syncDeviceSingleDataFlag = false;
        EventBus.getDefault ( ).unregister (this);
        BluetoothListenerManager.getInstance ( ).removeConnectListener (connectListener);
        BluetoothListenerManager.getInstance ( ).removeHeartRateBloodOxygenListener (heartRateBloodOxygenListener);
        BluetoothListenerManager.getInstance ( ).setFunctionListener (null);

        if (AppManager.getAppManager ( ).isInBackground ( ))
        {
            AppLogger.d (TAG, "后台服务被关闭，同时关蓝牙服务");
            AppsBluetoothManager.getInstance (GlobalApp.getAppContext ( )).onDestroy ( );
        }

        if (mbRegister)
        {
            mbRegister = false;
            unregisterReceiver (mReceiver);
        }
    }
}
