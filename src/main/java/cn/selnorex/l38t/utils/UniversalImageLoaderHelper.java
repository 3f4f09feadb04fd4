package cn.selnorex.l38t.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.app.GlobalApp;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads pictures (http, file or content URIs) into views through Universal Image Loader, with
 * the default avatar while loading and when there is none.
 */
public class UniversalImageLoaderHelper {
    private static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_user)
            .showImageForEmptyUri(R.mipmap.ic_default_user)
            .showImageOnFail(R.mipmap.ic_default_user)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private static synchronized ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(GlobalApp.getAppContext()));
        }
        return loader;
    }

    public static void displayNetworkImage(String url, ImageView imageView) {
        loader().displayImage(url, imageView, avatarOptions);
    }

    public static void displayLocalImage(String uri, ImageView imageView) {
        loader().displayImage(uri, imageView, avatarOptions);
    }

    /** Loads the picture on the calling thread; null when it cannot be read. */
    public static Bitmap loadImageWithNoDefault(String uri) {
        return loader().loadImageSync(uri);
    }
}
