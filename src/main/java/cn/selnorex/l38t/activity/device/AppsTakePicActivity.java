/*
 * Shows a live camera preview for taking photos remotely. A tap on the shutter or an event with
 * code 1019 takes a picture, and once the picture is saved a message with code 1020 is sent. The
 * CameraManager created in initView holds the camera: onPause releases it and clears the preview
 * container, and onResume reopens it and adds the preview back. Save, focus and flash results come
 * back through a listener that updates the thumbnail, the focus icon and the flash icon. The album
 * thumbnail is reloaded from the image folder shortly after each resume.
 */
package cn.selnorex.l38t.activity.device;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.eventbus.base.EventBusMessage;
import cn.selnorex.l38t.utils.CameraManager;
import cn.selnorex.l38t.utils.UniversalImageLoaderHelper;
import com.selnorex.bluetooth.utils.BackgroundThread;
import cn.selnorex.oem1.appscameralibrary.CameraConstant;
import cn.selnorex.oem1.appscameralibrary.CameraHelper;
import cn.selnorex.oem1.appscameralibrary.CameraUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 遥控拍照
 */
public class AppsTakePicActivity extends BaseActivity {
    private ImageView ivFocus;
    private ImageView ivFlash;
    private ImageView ivSwitchCamera;
    private ImageView ivAlbum;
    private Button btnTake;
    private FrameLayout frameLayout;

    /**
     * One CameraManager serves the activity's whole lifetime. It is released in onPause and
     * onDestroy and reopened in onResume.
     */
    private CameraManager cameraHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_take_pic);
        initView();
    }

    private void initView() {
        setRlBarGone();
        ivFocus = (ImageView) findViewById(R.id.iv_focus);
        ivFlash = (ImageView) findViewById(R.id.iv_flash);
        ivSwitchCamera = (ImageView) findViewById(R.id.iv_switch_camera);
        ivAlbum = (ImageView) findViewById(R.id.iv_album);
        btnTake = (Button) findViewById(R.id.btn_take);
        frameLayout = (FrameLayout) findViewById(R.id.fr_content);

        cameraHelper = new CameraManager();
        // The camera is first opened here. onResume reopens only when getCamera returns null, so a
        // successful open here is not repeated on the first resume and the preview is not added
        // twice.
        cameraHelper.initCamera(this);

        // A failed open only shows a toast; the screen stays without a camera.
        if (cameraHelper.getCamera() == null) {
            showToast(getString(R.string.failed));
        }

        if (cameraHelper.getCameraPreview() != null) {
            frameLayout.addView(cameraHelper.getCameraPreview());// 绘制相机的预览层在FrameLayout上
        }

        ivSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraHelper.switchCamera();
            }
        });

        ivAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DicmActivity.class);
            }
        });

        btnTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Exceptions from taking a picture are printed and swallowed, so a failed shot
                    // does not close the screen.
                    cameraHelper.doTakePic();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The pending icon is shown on touch, and onFocus later swaps it for success
                    // or failure.
                    ivFocus.setImageResource(R.mipmap.iv_focus_request);
                    cameraHelper.focusCamera();
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });

        ivFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    cameraHelper.switchFlash();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cameraHelper.setCameraHelperListener(new CameraHelper.CameraHelperListener() {
            @Override
            public void onSave(final String fileFullName) {
                // The thumbnail, broadcast and message are posted with runOnUiThread before
                // ivAlbum is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = Uri.parse("file://" + fileFullName);
                        UniversalImageLoaderHelper.displayLocalImage(uri.toString(), ivAlbum);
                       //保存图片后发送广播通知更新数据库
                        try{
                            // A failed broadcast is only printed, and the 1020 message is still
                            // sent afterwards.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        //通知设备
                        sendMessage(1020);
                    }
                });
            }

            @Override
            public void onFocus(boolean success) {
                if (success) {
                    ivFocus.setImageResource(R.mipmap.iv_focus_success);
                } else {
                    ivFocus.setImageResource(R.mipmap.iv_focus_failed);
                }
            }

            @Override
            public void onFlash(CameraConstant.FlashMode flashMode) {
                // Any mode not listed here leaves the flash icon unchanged.
                switch (flashMode) {
                    case FLASH_AUTO:
                        ivFlash.setImageResource(R.mipmap.flash_auto);
                        break;
                    case FLASH_ON:
                        ivFlash.setImageResource(R.mipmap.flash_on);
                        break;
                    case FLASH_OFF:
                        ivFlash.setImageResource(R.mipmap.flash_off);
                        break;
                }
            }
        });

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBusMessageAsync(EventBusMessage eventBusMessage) {
        // Code 1019 presses the shutter through the same click path, including its exception
        // handling.
        if (eventBusMessage.getCode() == 1019) {
            btnTake.performClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause frees the camera while the screen is in the background. Removing the
        // preview lets onResume add a fresh one.
        cameraHelper.releaseCamera();
        frameLayout.removeAllViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reopens only when the camera was released or never opened. An error here leaves the
            // screen without a preview, and the user is told.
            if (cameraHelper.getCamera() == null) {
                cameraHelper.initCamera(this);
                frameLayout.addView(cameraHelper.getCameraPreview());
            }
        } catch (Exception e) {
            showToast(getString(R.string.failed));
        }
        // Runs on every resume, so the thumbnail also refreshes after returning from DicmActivity.
        showLocalAlbum();
    }

    private void showLocalAlbum() {
        // After an 800 ms delay, the folder lookup runs on BackgroundThread and only the view
        // update runs on the UI thread. An empty or null name leaves the thumbnail as it was.
        BackgroundThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                final String initFileFullName = CameraUtils.initAlbumImage(cameraHelper.getImageRootPath());
                if (!TextUtils.isEmpty(initFileFullName)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Uri uri = Uri.parse("file://" + initFileFullName);
                            UniversalImageLoaderHelper.displayLocalImage(uri.toString(), ivAlbum);
                        }
                    });
                }
            }
        }, 800);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera again on destroy, after onPause has already released it once.
        cameraHelper.releaseCamera();
    }
}
