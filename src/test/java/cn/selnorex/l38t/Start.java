package cn.selnorex.l38t;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import cn.selnorex.standin.StandInBand;
import cn.selnorex.standin.VendorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric: GlobalApp from the manifest, then the launcher activity (or the
 * one named by -Dactivity=...), and writes a PNG of its window to target/screens/.
 * Run: mvn -q test -Dtest=Start [-Dactivity=cn.selnorex.l38t.activity.SomeActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        VendorServer.start(); // the stand-in server, with the app's base URL pointed at it
        StandInBand.start();
        // the phone's back camera, for the remote shutter
        Camera.CameraInfo camera = new Camera.CameraInfo();
        camera.orientation = 90;
        ShadowCamera.addCameraInfo(0, camera);
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            if (intent == null) {
                System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName() + "; the manifest has no launcher activity yet");
                return;
            }
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the activity on top: the launcher may go straight on to another screen
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && name.isEmpty()) {
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + type.getSimpleName() + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + type.getName() + ": " + file);
    }
}
