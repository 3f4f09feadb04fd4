/*
 * Asks the user to keep the device close, then handles runtime permissions and turning on
 * Bluetooth before it opens the device scan screen. onCreate builds the view, fills the permission
 * list and fetches the Bluetooth adapter, in that order. The OK button drives the rest of the
 * flow: a permission check, an optional settings dialog, and then nextActivity. nextActivity is
 * reached from the button, from the permission result and from the Bluetooth enable result. It
 * either warns, asks the system to enable Bluetooth, or opens scanning and closes this screen. A
 * looping animation on the device image runs on non-EMUI phones and is stopped on destroy or back.
 */
package cn.selnorex.l38t.activity.bind;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.activity.new_bind.BindDeviceScanActivity;
import cn.selnorex.l38t.app.AppManager;
import cn.selnorex.l38t.constant.AppUtil;
import cn.selnorex.l38t.utils.PermissionManager;

import com.selnorex.bluetooth.utils.PhoneModelUtils;

public class EnsureDeviceNearbyActivity extends BaseActivity {
    /**
     * Request code for the system enable-Bluetooth dialog. onActivityResult matches on it.
     */
    private static final int REQUEST_ENABLE_BT = 11111;
    public static final int REQUEST_PERMISSION     = 1001;
    /**
     * Counts OK presses, including the one replay after a denied request. A value of 0 means the
     * first press, which requests permissions; later presses only check them and offer the
     * settings screen.
     */
    private int clickCount = 0;

    @BindView(R.id.iv_device)
    ImageView ivDevice;
    @BindView(R.id.btn_ok)
    Button    btnOk;
    /**
     * Null when the animation was never started (EMUI phones) or after stopAnim, which checks for
     * this.
     */
    private ObjectAnimator anim;
    /**
     * Null when the phone has no Bluetooth. Both onResume and nextActivity check for this before
     * using it.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ensure_device_nearby);

        setTitle(getString(R.string.title_turn_on_bluetooth));

        initView();

        initPermissions();

        // Must run before any call that reaches nextActivity, since that method reads
        // mBluetoothAdapter.
        init();

    }

    private void initView() {
        // On EMUI the animation is skipped, so anim stays null there.
        if (!PhoneModelUtils.isEMUI(this)) {
            rotateAnimRun(ivDevice);
        }
    }

    private void init() {
        //蓝牙
        BluetoothManager    bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    public void rotateAnimRun(final ImageView imageView) {
        // Animates rotationX from 0 to 1 degree over 4000 ms. The same 0–1 value also drives
        // alpha, rotation and scale in the update listener.
        anim = ObjectAnimator.ofFloat(imageView, "rotationX",
                new float[]{0f, 1f}).setDuration(4000);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        // The tag holds 0 or 1 and selects the image and the tilt direction. Both listeners parse
        // it, so it must be set before start.
        imageView.setTag(0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float cVal = (Float) animation.getAnimatedValue();

                // Alpha fades in and then out over each cycle. For example, cVal 0.25 gives 0.5,
                // 0.5 gives 1, 0.75 gives (0.5 - 0.25) / 0.5 = 0.5, and 1 gives 0.
                if (cVal <= 0.5f) {
                    imageView.setAlpha(cVal / 0.5f);
                } else {
                    float offset = Math.abs(cVal - 0.5f);
                    imageView.setAlpha((0.5f - offset) / 0.5f);

                }

                int tag = Integer.parseInt(imageView.getTag().toString());

                if (tag == 0) {
                    // Tag 0 tilts up to 12 degrees at cVal 1; tag 1 tilts the same amount the
                    // other way.
                    imageView.setRotation(cVal * 12);
                } else {
                    imageView.setRotation(-cVal * 12);
                }

                // Scale grows from 1.0 to 1.1; for example, cVal 0.5 gives 1.05.
                imageView.setScaleX(cVal / 10.0f + 1.0f);
                imageView.setScaleY(cVal / 10.0f + 1.0f);

            }
        });

        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Puts the image back in its resting state when the animation ends, so it is not
                // left faded, tilted or enlarged.
                imageView.setAlpha(1.0f);
                imageView.setRotation(0);
                imageView.setScaleX(1.0f);
                imageView.setScaleY(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

                // Each repeat, every 4 seconds, swaps the image and flips the tag, so the next
                // cycle tilts the opposite way.
                int tag = Integer.parseInt(imageView.getTag().toString());

                if (tag == 0) {
                    imageView.setTag(1);
                    imageView.setImageResource(R.mipmap.img_1);
                } else {
                    imageView.setTag(0);
                    imageView.setImageResource(R.mipmap.img_0);
                }
            }
        });

        anim.start();
    }

    private void initPermissions() {
        // This list is used both by the request on the first press and by the check on later
        // presses.
        permissions = new String[]{
                Manifest.permission.READ_SMS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        // First press. When the check-and-request call returns true, the flow goes straight on;
        // otherwise the answer comes back in onRequestPermissionsResult.
        if (clickCount == 0) {
            clickCount++;
            if (PermissionManager.checkPermissionWithRequest(this, permissions, REQUEST_PERMISSION, null)) {
                nextActivity();
            }
            return;
        } else {
            // Later presses do not request again. If any permission is still missing, a dialog
            // offers the system settings or leaving the screen.
            if (!PermissionManager.checkPermissions(permissions)) {
                showTipDialogCancleAndPositive(getString(R.string.grant_write_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimissDialog();
                        PermissionManager.openSettingIntent(EnsureDeviceNearbyActivity.this);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dimissDialog();
                        // The cancel choice closes this activity through AppManager, then
                        // onBackPressed returns to the main screen.
                        AppManager.getAppManager().finishActivity(EnsureDeviceNearbyActivity.class);
                        onBackPressed();
                    }
                });
            } else {
                nextActivity();
            }
            // The count also grows on every later press, so this branch is taken from then on.
            clickCount++;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (PermissionManager.checkPermissionResult(grantResults, null)) {
                nextActivity();
            } else {
                // After the first request is denied, clickCount is 1, so onClick is replayed once
                // and takes the second branch, showing the settings dialog. clickCount then
                // becomes 2, so later denials do not replay it.
                if (clickCount <= 1) {
                    onClick();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT &&
                resultCode == Activity.RESULT_CANCELED) {
            // Declining Bluetooth only shows a toast. The user stays here and can press OK again.
            showToast(getString(R.string.turn_on_bluetooth_tips));
        } else {
            if (requestCode == REQUEST_ENABLE_BT &&
                    resultCode == Activity.RESULT_OK) {
                // Bluetooth has just been turned on, so nextActivity now finds it enabled and
                // moves on to scanning.
                nextActivity();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Warns on every return to this screen when the phone has no Bluetooth adapter.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
        }
    }

    private void nextActivity() {
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
        } else if (!mBluetoothAdapter.isEnabled()) {
            //蓝牙未打开
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The answer arrives in onActivityResult with REQUEST_ENABLE_BT.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            startActivity(BindDeviceScanActivity.class);
            // Finishing here means pressing back on the scan screen does not return to this one.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animation repeats without end, so it has to be stopped explicitly.
        stopAnim();
    }

    private void stopAnim() {
        if (anim != null) {
            // cancel and end stop the infinite loop, and the end listener resets the image.
            // Nulling anim turns a second call, such as onDestroy after onBackPressed, into a
            // no-op.
            anim.cancel();
            anim.end();
            anim = null;
        }
    }

    @Override
    public void onBackPressed() {
        stopAnim();
        // Back goes to the main screen rather than to the previous screen.
        AppUtil.returnMainActivity(EnsureDeviceNearbyActivity.this);
        finish();
    }
}
