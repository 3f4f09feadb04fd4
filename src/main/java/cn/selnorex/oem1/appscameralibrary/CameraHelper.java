/*
 * Wraps one android.hardware.Camera for a capture screen: initCamera opens the camera named by
 * cameraType, configures it through CameraUtils and wraps it in a CameraPreview, and
 * getCameraPreview returns null until that has happened. restartPreview and switchCamera release
 * the camera and reopen one, reusing that preview's surface. Flash and focus changes go to the
 * open camera, and doTakePic captures a JPEG that a worker thread writes under imageRootPath.
 * Results reach the caller only through the optional CameraHelperListener. mCamera is shared by
 * every method, and focusCamera, switchFlash and doTakePic do nothing while it is null.
 */
package cn.selnorex.oem1.appscameralibrary;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraHelper
{
    /**
     * The open camera, or null before initCamera, after releaseCamera, or when opening failed;
     * restartPreview replaces it.
     */
    private Camera mCamera;
    /**
     * Decides which camera initCamera and restartPreview open; switchCamera flips it.
     */
    private CameraConstant.CameraType cameraType=CameraConstant.CameraType.CAMERA_BACK;
    /**
     * Starts off and is changed only by switchFlash.
     */
    private CameraConstant.FlashMode flashMode=CameraConstant.FlashMode.FLASH_OFF;
    /**
     * Created by initCamera around the camera it opened; restartPreview reuses its surface holder
     * for each newly opened camera.
     */
    private CameraPreview cameraPreview;
    private String imageRootPath= Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
    private CameraHelperListener cameraHelperListener;

    public void setCameraHelperListener(CameraHelperListener cameraHelperListener)
    {
        this.cameraHelperListener = cameraHelperListener;
    }

    /**
     * 初始化相机
     */
    public void initCamera(Context context){
        // checkCameraHardware always returns true, so this branch always runs.
        if(CameraUtils.checkCameraHardware()){
            switch (cameraType){
                case CAMERA_BACK:
                    // When no camera faces this way, findCameraId gives -1, opening fails and
                    // mCamera ends up null.
                    mCamera=CameraUtils.getCameraInstance(CameraUtils.findCameraId(CameraConstant.CameraType.CAMERA_BACK));
                    //设置相机参数
                    CameraUtils.setCameraParameter(mCamera,CameraConstant.CameraType.CAMERA_BACK);
                    break;
                case CAMERA_FRONT:
                    mCamera=CameraUtils.getCameraInstance(CameraUtils.findCameraId(CameraConstant.CameraType.CAMERA_FRONT));
                    CameraUtils.setCameraParameter(mCamera,CameraConstant.CameraType.CAMERA_FRONT);
                    break;
            }
            // If the camera could not be opened, no preview is created and getCameraPreview stays
            // null.
            if(mCamera!=null){
                cameraPreview=new CameraPreview(context,mCamera);
            }
        }
    }

    /**
     * 获取相机预览
     */
    public CameraPreview getCameraPreview()
    {
        return cameraPreview;
    }

    /**
     * 重新启动预览
     */
    public void restartPreview(){
        // The old camera is stopped and released first, because the new one is opened through
        // getCameraInstance, which returns null for a camera that is in use.
        releaseCamera();
        mCamera = CameraUtils.getCameraInstance(CameraUtils.findCameraId(cameraType));
        // A camera that is missing or busy does not open, and there is no preview to start.
        if(mCamera==null){
            return;
        }
        // Reattaches the existing preview's surface to the new camera; without a preview from
        // initCamera, the camera previews with no display attached.
        if(cameraPreview!=null){
            SurfaceHolder holder=cameraPreview.getSurfaceHolder();
            if(holder!=null){
                try
                {
                    mCamera.setPreviewDisplay(holder);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // A newly opened camera does not carry over the old settings, so size, rotation and JPEG
        // format are applied again before the preview starts.
        CameraUtils.setCameraParameter(mCamera,cameraType);
        mCamera.startPreview();
    }

    /**
     * 释放相机
     */
    public void releaseCamera(){
        // Does nothing when no camera is open; clearing the field lets the other methods see the
        // camera is gone.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public Camera getCamera(){
        return mCamera;
    }

    /**
     * 聚焦，拍照前调用
     */
    public void focusCamera(){
        if(mCamera!=null){
            // The focus result comes back asynchronously and is reported through the listener's
            // onFocus.
            mCamera.autoFocus(new Camera.AutoFocusCallback()
            {
                @Override
                public void onAutoFocus(boolean success, Camera camera)
                {
                    if(cameraHelperListener!=null){
                        cameraHelperListener.onFocus(success);
                    }
                }
            });
        }
    }

    /**
     * 切换闪光灯
     */
    public void switchFlash(){
        if(mCamera==null){
            return;
        }
        // Cycles OFF to ON to AUTO and back to OFF; starting from OFF, three calls return to OFF.
        if(flashMode==CameraConstant.FlashMode.FLASH_OFF){
            flashMode=CameraConstant.FlashMode.FLASH_ON;
        }else if(flashMode==CameraConstant.FlashMode.FLASH_ON){
            flashMode=CameraConstant.FlashMode.FLASH_AUTO;
        }else if(flashMode==CameraConstant.FlashMode.FLASH_AUTO){
            flashMode=CameraConstant.FlashMode.FLASH_OFF;
        }
        // For the front camera the helper returns without changing parameters, so only the field
        // changes, yet the listener is still told the new mode.
        CameraUtils.setFlashModeInBackCamera(mCamera,cameraType,flashMode);
        if (cameraHelperListener!=null){
            cameraHelperListener.onFlash(flashMode);
        }
    }

    /**
     * 拍照
     */
    public void doTakePic(){
        if(mCamera!=null){
            // The raw callback is null, so only the shutter event and the JPEG data are delivered.
            mCamera.takePicture(shutterCallback,null,takePicCallback);
        }
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera(){
        // The type is flipped first so that restartPreview opens the other camera.
        if(cameraType==CameraConstant.CameraType.CAMERA_BACK){
            cameraType=CameraConstant.CameraType.CAMERA_FRONT;
        }else if(cameraType==CameraConstant.CameraType.CAMERA_FRONT){
            cameraType=CameraConstant.CameraType.CAMERA_BACK;
        }
        restartPreview();
    }

    public String getImageRootPath()
    {
        return imageRootPath;
    }

    /**
     * 拍照时按下快门的回调
     */
    private Camera.ShutterCallback shutterCallback=new Camera.ShutterCallback()
    {
        @Override
        public void onShutter()
        {
            //此处可添加拍照时的操作

        }
    };

    /**
     * 照片生成后的回调接口
     */
    private Camera.PictureCallback takePicCallback=new Camera.PictureCallback()
    {
        @Override
        public void onPictureTaken(byte[] data, Camera camera)
        {
            // Saving is handed to a thread so the callback returns quickly; Android stops the
            // preview once a picture is taken, which is why it is started again afterwards.
            savePic(data);
            //照片生成后重新启动预览
            mCamera.startPreview();
        }
    };

    /**
     * 保存图片
     * @param data 照片数据
     */
    private void savePic(final byte[] data)
    {

        // onSave runs on this worker thread, not on the thread that took the picture; an empty
        // name from saveToSDCard means the write failed, and then nothing is reported.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String fileName=CameraUtils.saveToSDCard(imageRootPath,data);
                if(!TextUtils.isEmpty(fileName)){
                    Log.d("Camera","fileName="+fileName);
                    if(cameraHelperListener!=null){
                        cameraHelperListener.onSave(fileName);
                    }
                }

            }
        }).start();

    }

    /**
     * Callbacks for flash changes, saved photo paths and autofocus results; each is optional,
     * since every call site checks for a null listener.
     */
    public interface CameraHelperListener{
        void onFlash(CameraConstant.FlashMode flashMode);
        void onSave(String filePath);
        void onFocus(boolean success);
    }
}
