/*
 * Static helpers for the android.hardware.Camera API used by CameraHelper: they find a camera
 * index by facing, open it, set JPEG output, picture size and rotation, set the flash, and write
 * and publish captured photos. findCameraId is called once to open a camera and again inside
 * getDisplayOrientation to read that camera's sensor orientation. setCameraParameter applies all
 * its settings in one setParameters call before setting the display orientation. The file helpers
 * take a folder path and return an empty string rather than null when nothing is written or found.
 */
package cn.selnorex.oem1.appscameralibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraUtils
{
    /**
     * 检查是否有相机硬件，目前总是返回true
     */
    public static boolean checkCameraHardware()
    {
        // No hardware check is made; callers detect a missing camera through getCameraInstance
        // returning null instead.
        return true;
    }

    /**
     * 获取相机实例
     */
    public static Camera getCameraInstance(int cameraId)
    {
        // Stays null when Camera.open throws, so every caller must handle a null camera.
        Camera c = null;
        try
        {
            c = Camera.open(cameraId); // attempt to get a Camera instance
        } catch (Exception e)
        {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * 查找相机id
     */
    public static int findCameraId(CameraConstant.CameraType cameraType)
    {
        int backCameraId = -1;
        int frontCameraId = -1;
        int cameraCount = 0;
        cameraCount = Camera.getNumberOfCameras();
        // Every camera is checked, and the later index wins when two face the same way; facings
        // back, front, back give back id 2 and front id 1.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(camIdx, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                frontCameraId = camIdx;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                backCameraId = camIdx;
            }
        }

        // Stays -1 when no camera faces the requested way.
        int cameraId = -1;

        if (cameraType.equals(CameraConstant.CameraType.CAMERA_BACK))
        {

            cameraId = backCameraId;
        } else
        {
            cameraId = frontCameraId;
        }
        return cameraId;
    }

    /**
     * 设置相机参数
     */
    public static void setCameraParameter(Camera camera, CameraConstant.CameraType cameraType)
    {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();

        //设置相片格式为.jpeg
        parameters.setPictureFormat(ImageFormat.JPEG);
        //设置图片质量
        parameters.setJpegQuality(100);

        // Uses the widest supported size, or 800x600 when the list is empty or missing.
        Camera.Size pictureSize = getBeatPicSize(parameters.getSupportedPictureSizes(), cameraType);
        if (pictureSize == null)
        {
            parameters.setPictureSize(800, 600);
        } else
        {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            Log.d("Camera", "图片大小=" + pictureSize.width + "," + pictureSize.height);
        }
        // degrees[0] rotates the saved JPEG and degrees[1] rotates the on-screen preview.
        int[] degrees = getDisplayOrientation(cameraType);
        // Both branches apply the same steps: parameters first, then display orientation.
        if (cameraType == CameraConstant.CameraType.CAMERA_BACK)
        {
            //设置旋转度数
            parameters.setRotation(degrees[0]);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(degrees[1]);
        } else if (cameraType == CameraConstant.CameraType.CAMERA_FRONT)
        {
            parameters.setRotation(degrees[0]);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(degrees[1]);
        }
    }

    /**
     * 获取最大的图片
     */
    private static Camera.Size getBeatPicSize(List<Camera.Size> pictureSizeList, CameraConstant.CameraType cameraType)
    {
        Camera.Size beatPicSize = null;

        if (pictureSizeList != null && pictureSizeList.size() > 0)
        {
            // Starts from the first entry, and >= lets a later size of equal width replace it, so
            // 1920x1080 then 1920x1440 gives 1920x1440; height is never compared.
            beatPicSize = pictureSizeList.get(0);
            for (Camera.Size pictureSize : pictureSizeList)
            {
                if (pictureSize.width >= beatPicSize.width)
                {
                    beatPicSize = pictureSize;
                }
            }
        }
        return beatPicSize;
    }

    /**
     * 获取相机角度,第一个为相机正确角度，拍出来图用来做保存用，第二个为预览的角度
     */
    private static int[] getDisplayOrientation(CameraConstant.CameraType cameraType)
    {
        Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(findCameraId(cameraType), cameraInfo);
        // degrees stays 0, so the result depends only on the sensor: a front sensor at 270 gives
        // (360-270)%360 = 90, and a back sensor at 90 gives 90.
        int degrees = 0;
        int result = 0;

        if (cameraType == CameraConstant.CameraType.CAMERA_FRONT)
        {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else if (cameraType == CameraConstant.CameraType.CAMERA_BACK)
        {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        Log.d("Camera", "相机角度=" + cameraInfo.orientation);
        Log.d("Camera", "显示转角度=" + result);
        int[] rotations = new int[2];
        // Both cameras rotate the saved picture by the raw sensor orientation; only the preview
        // value is mirrored for the front camera.
        rotations[0] = cameraInfo.orientation;
        rotations[1] = result;
        return rotations;
    }

    /**
     * 设置闪光灯模式
     */
    public static void setFlashModeInBackCamera(Camera camera
            , CameraConstant.CameraType cameraType
            , CameraConstant.FlashMode flashMode)
    {
        // For the front camera it returns before touching parameters; for the back camera, camera
        // must not be null.
        if (cameraType == CameraConstant.CameraType.CAMERA_FRONT) return;
        Camera.Parameters parameters = camera.getParameters();
        switch (flashMode)
        {
            case FLASH_ON:
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                break;
            case FLASH_OFF:
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
            case FLASH_AUTO:
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
        }
        camera.setParameters(parameters);
    }

    /**
     * 将数据写入sd卡
     */
    public static synchronized String saveToSDCard(String imageRootPath, byte[] data)
    {
        // Stays empty unless the write finishes, so an empty result means failure; synchronized
        // keeps two background saves from writing at once.
        String fileName = "";
        File jpgFile = null;
        FileOutputStream outStream = null;
        try
        {
            Date date = new Date();
            // Names have one-second precision, so two saves within the same second get the same
            // name and the later one overwrites the earlier.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");

            String filename = "IMG_" + formatter.format(date) + ".jpg";
            File fileFolder = new File(imageRootPath);
            if (!fileFolder.exists())
            { // 如果目录不存在，则创建一个目录
                // mkdir makes only the last folder, so the parent must already exist; if it does
                // not, opening the stream throws and the method returns an empty string.
                fileFolder.mkdir();
            }
            jpgFile = new File(fileFolder, filename);
            outStream = new FileOutputStream(jpgFile);
            outStream.write(data);
            outStream.flush();
            fileName = jpgFile.getAbsolutePath();

        } catch (IOException e)
        {
            e.printStackTrace();

        } finally
        {
            // Errors on close are ignored; the path was already set if the write succeeded.
            try
            {
                if (outStream != null)
                    outStream.close();
            } catch (IOException ioe)
            {
            }
        }

        return fileName;
    }

    /**
     * 初始化图库中的图片,同时将拍照产生的照片存入图库
     */
    public static void updateAlbum(Context context,String imagePath,String fileName){
        //存入相册
        if(context!=null){
            try{
                // Adds a copy of the image to the MediaStore with fileName as its title; a missing
                // file is only logged, and the scan broadcast still goes out.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),imagePath,fileName,null);
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                    , Uri.parse("file://" + imagePath)));
        }
    }

    /**
     * 初始化相册最新图片
     * @return 图片的绝对路径
     */
    public static String initAlbumImage(String imageRootPath){
        File lastModifiedFile=null;
        try{
            File file=new File(imageRootPath);
            if(file!=null&&file.exists()&&file.isDirectory()){
                File[] images=file.listFiles();
                if(images!=null){
                    // An empty folder makes images[0] throw, and the catch turns that into an
                    // empty result; otherwise the latest modified entry wins, the earlier one on
                    // ties, and subfolders are counted too.
                    lastModifiedFile=images[0];
                    for (File img : images)
                    {
                        if(img.lastModified()>lastModifiedFile.lastModified()){
                            lastModifiedFile=img;
                        }
                    }
                }
            }
        }catch (Exception e){

        }
        // Returns an empty string when the folder is missing, empty or cannot be listed.
        return lastModifiedFile==null?"":lastModifiedFile.getAbsolutePath();
    }


}
