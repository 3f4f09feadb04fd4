/*
 * Wraps the legacy android.hardware.Camera API for a capture screen. It opens the back or front
 * camera, picks a picture size matched to the screen, sets rotation and hands a CameraPreview to
 * the UI. initCamera must run first to create the preview. restartPreview, switchCamera and
 * releaseCamera then reopen or free the device, reusing that preview's surface. A capture runs on
 * a new thread, and the image bytes are written under DCIM/Camera on a further thread before the
 * listener receives the file path; focus and flash changes go to the same listener.
 */
package cn.selnorex.l38t.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import cn.selnorex.l38t.app.GlobalApp;
import cn.selnorex.l38t.utils.viewUtil.ScreenUtil;
import cn.selnorex.oem1.appscameralibrary.CameraConstant;
import cn.selnorex.oem1.appscameralibrary.CameraHelper;
import cn.selnorex.oem1.appscameralibrary.CameraPreview;
import cn.selnorex.oem1.appscameralibrary.CameraUtils;

import java.io.IOException;
import java.util.List;

/**
 * @Desc: 相机管理器
 */
public class CameraManager {

    // 相机帮助类的监听器,主要用于UI状态的操作
    public interface CameraHelperListener {
        void onFocus(boolean focusSuccessful);

        void onFlash(CameraConstant.FlashMode flashMode);

        void onSave(String filePath);
    }

    public void setCameraHelperListener(CameraHelper.CameraHelperListener cameraHelperListener) {
        this.cameraHelperListener = cameraHelperListener;
    }

    /**
     * Optional; every callback checks it for null before use.
     */
    private CameraHelper.CameraHelperListener cameraHelperListener;
    // 获取相机
    private Camera mCamera;
    // 预览窗口
    private CameraPreview cameraPreview;
    // 标志是否正在拍照
    private volatile boolean isTakingPic = false;
    //当前是后置还是前置
    private CameraConstant.CameraType cameraType = CameraConstant.CameraType.CAMERA_BACK;
    //当前闪光灯模式
    private CameraConstant.FlashMode flashMode = CameraConstant.FlashMode.FLASH_OFF;

    // 图片保存的路径
    private String imageRootPath;

    /**
     * Only builds the path under external storage; no directory is created here.
     */
    public CameraManager() {
        // 表示相机源文件存储的地方
        imageRootPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
    }

    /**
     * Does nothing when no camera hardware is reported. If opening fails, no preview is made and
     * getCameraPreview keeps its earlier value, null on first use.
     */
    public void initCamera(Context context) {
        if (CameraUtils.checkCameraHardware()) {
            switch (cameraType) {
                case CAMERA_BACK:
                    mCamera = CameraUtils.getCameraInstance(CameraUtils.findCameraId(CameraConstant.CameraType.CAMERA_BACK));
                    setCameraParameter(mCamera, CameraConstant.CameraType.CAMERA_BACK);
                    break;
                case CAMERA_FRONT:
                    mCamera = CameraUtils.getCameraInstance(CameraUtils.findCameraId(CameraConstant.CameraType.CAMERA_FRONT));
                    setCameraParameter(mCamera, CameraConstant.CameraType.CAMERA_FRONT);
                    break;
            }

            if (mCamera != null) {
                cameraPreview = new CameraPreview(context, mCamera);
            }
        }
    }

    public CameraPreview getCameraPreview() {
        return cameraPreview;
    }

    // 重新启动预览
    public void restartPreview() {
        // Frees the current handle first so the camera chosen by cameraType can be opened again.
        releaseCamera();
        mCamera = CameraUtils.getCameraInstance(CameraUtils.findCameraId(cameraType));
        if (mCamera != null) {
            // Reattaches the existing preview surface; before initCamera there is no preview and
            // the camera starts without a display.
            if (cameraPreview != null) {
                SurfaceHolder surfaceHolder = cameraPreview.getSurfaceHolder();
                if (surfaceHolder != null) {
                    try {
                        mCamera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 设置相机参数
            setCameraParameter(mCamera, cameraType);
            // Parameters are applied before the preview starts.
            mCamera.startPreview();
        }
    }

    /**
     * A second call does nothing because mCamera is already null.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    // 聚焦
    public void focusCamera() {

        // The focus result arrives asynchronously and goes only to the listener.
        if (mCamera != null) {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (cameraHelperListener != null) {
                        cameraHelperListener.onFocus(success);
                    }
                }
            });
        }
    }

    /**
     * Cycles OFF, ON, AUTO, then back to OFF; with the front camera or no open camera the mode and
     * listener are left untouched.
     */
    public void switchFlash() {
        if (mCamera != null && cameraType != CameraConstant.CameraType.CAMERA_FRONT) {
            if (flashMode == CameraConstant.FlashMode.FLASH_OFF) {
                flashMode = CameraConstant.FlashMode.FLASH_ON;
            } else if (flashMode == CameraConstant.FlashMode.FLASH_ON) {
                flashMode = CameraConstant.FlashMode.FLASH_AUTO;
            } else if (flashMode == CameraConstant.FlashMode.FLASH_AUTO) {
                flashMode = CameraConstant.FlashMode.FLASH_OFF;
            }
            // 设置闪关灯
            CameraUtils.setFlashModeInBackCamera(mCamera, cameraType, flashMode);
            if (cameraHelperListener != null) {
                cameraHelperListener.onFlash(flashMode);
            }
        }
    }

    // 拍照
    public void doTakePic() {
        // Ignored while a capture is in progress. The busy flag is set before the thread starts
        // and cleared in the JPEG callback.
        if (mCamera != null && !isTakingPic) {
            isTakingPic = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mCamera.takePicture(shutterCallback, takeRawPicCallback, takePicCallback);
                }
            }).start();
        }
    }

    /**
     * Toggles the facing. A device with a single camera always ends up on the back type, and
     * restartPreview then reopens the device.
     */
    public void switchCamera() {
        if (cameraType == CameraConstant.CameraType.CAMERA_BACK) {
            cameraType = CameraConstant.CameraType.CAMERA_FRONT;
        } else if (cameraType == CameraConstant.CameraType.CAMERA_FRONT) {
            cameraType = CameraConstant.CameraType.CAMERA_BACK;
        }
        if (Camera.getNumberOfCameras() == 1) {
            cameraType = CameraConstant.CameraType.CAMERA_BACK;
        }
        restartPreview();
    }

    public String getImageRootPath() {
        return imageRootPath;
    }


    // 相机拍照回调
    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            Log.d("Camera", "shutterCallback");
        }
    };

    // 回调将jpeg图片原始数据传递给应用程序
    private Camera.PictureCallback takePicCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Clears the busy flag before saving so another capture can begin; with data present
            // it saves the JPEG and restarts the preview, which stops after takePicture.
            isTakingPic = false;
            if (data != null) {
                // 保存到指定目录
                savePic(data);
                mCamera.startPreview();
            }
        }
    };

    /**
     * Handles the raw callback in the same way: with non-null data it also saves the bytes and
     * restarts the preview.
     */
    private Camera.PictureCallback takeRawPicCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (data != null) {
                // 保存到指定目录
                savePic(data);
                mCamera.startPreview();
            }
        }
    };


    /**
     * Writes the file off the calling thread; onSave fires on that worker thread and only when
     * saveToSDCard returns a non-empty name.
     */
    private void savePic(final byte[] data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = CameraUtils.saveToSDCard(imageRootPath, data);
                if (!TextUtils.isEmpty(fileName)) {
                    Log.d("Camera", "fileName=" + fileName);
                    if (cameraHelperListener != null) {
                        cameraHelperListener.onSave(fileName);
                    }
                }
            }
        }).start();
    }

    // 获取当前屏幕尺寸比较合适的相机尺寸
    public static Camera.Size getCurrentScreenSize(Context mContext, List<Camera.Size> picSizeList, int scale) {
        // Picks the size whose width is nearest to screen height times scale, since the camera
        // width runs along the screen height. E.g. height 1920, scale 1 and widths 1600, 2048 and
        // 1920 give distances 320, 128 and 0, so the third wins. On a tie the earlier entry is
        // kept, and a null or empty list returns null.
        Camera.Size bestSize = null;
        if (picSizeList != null && picSizeList.size() > 0) {
            // 相机尺寸的宽对应屏幕的高
            int screenWidth = ScreenUtil.getScreenHeight(mContext) * scale;
            int[] sizeIndex = new int[picSizeList.size()];
            int index = 0;
            for (final Camera.Size size : picSizeList) {
                sizeIndex[index++] = Math.abs(size.width - screenWidth);
            }
            int minWidthDis = 0;
            int minIndex = 0;
            for (int i = 0; i < sizeIndex.length; i++) {
                if (i == 0) {
                    minWidthDis = sizeIndex[i];
                    minIndex = 0;
                } else {
                    if (sizeIndex[i] < minWidthDis) {
                        minWidthDis = sizeIndex[i];
                        minIndex = i;
                    }
                }
            }
            bestSize = picSizeList.get(minIndex);
        }
        return bestSize;
    }

    /**
     * 设置相机参数
     *
     * @param camera
     * @param cameraType
     */
    public static void setCameraParameter(Camera camera, CameraConstant.CameraType cameraType) {

        // A null camera is ignored. Otherwise the method sets JPEG at quality 100 and the
        // screen-matched size (800x600 when none is found), then rotation and display orientation.
        if (camera == null) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();

        // 设置图片格式
        parameters.setPictureFormat(ImageFormat.JPEG);
        // 设置图片质量
        parameters.setJpegQuality(100);
        Camera.Size bestSize = CameraManager.getCurrentScreenSize(GlobalApp.getAppContext(),parameters.getSupportedPictureSizes(),1);
        if (bestSize == null) {
            parameters.setPictureSize(800, 600);
        } else {
            parameters.setPictureSize(bestSize.width, bestSize.height);
            Log.d("Camera","图片大小="+bestSize.width+","+bestSize.height);
        }

        // degrees[0] is the sensor orientation used as the saved image rotation; degrees[1] is the
        // preview display angle.
        int[] degrees = getDisplayOrientation(cameraType);
        if (cameraType == CameraConstant.CameraType.CAMERA_BACK) {
            // 设置旋转的角度
            parameters.setRotation(degrees[0]);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(degrees[1]);
        } else if (cameraType == CameraConstant.CameraType.CAMERA_FRONT) {
            parameters.setRotation(degrees[0]);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(degrees[1]);
        }
    }

    /**
     * 通过传入摄像机类型，获取其显示预览界面图像的偏转，返回摄像头真实方向、UI 显示方向
     *
     * @param
     * @return
     */
    private static int[] getDisplayOrientation(CameraConstant.CameraType cameraType) {
        // 显示角度0 轴向角度0
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CameraManager.findCameraId(cameraType), info);
        int result = 0;
        int degree = 0;

        // degree is fixed at 0, so the front result is (360 - orientation) % 360 to undo
        // mirroring, e.g. 270 gives 90, while the back result equals the orientation, e.g. 90
        // gives 90.
        if (cameraType == CameraConstant.CameraType.CAMERA_FRONT) {
            result = (info.orientation + degree) % 360;
            result = (360 - result) % 360;
        } else if (cameraType == CameraConstant.CameraType.CAMERA_BACK) {
            result = (info.orientation - degree + 360) % 360;
        }

        Log.d("Camera", "相机角度=" + info.orientation);
        Log.d("Camera", "显示转角度=" + result);

        return new int[]{info.orientation, result};
    }


    /**
     * Scans every camera; when several face the same way the last index wins, and -1 is returned
     * when none does. Any type other than back is treated as front.
     */
    public static int findCameraId(CameraConstant.CameraType cameraType) {
        int frontCameraId = -1;
        int backCameraId = -1;
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            }
        }
        if (cameraType.equals(CameraConstant.CameraType.CAMERA_BACK)) {
            return backCameraId;
        } else {
            return frontCameraId;
        }
    }
}
