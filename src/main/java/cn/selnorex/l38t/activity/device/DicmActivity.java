package cn.selnorex.l38t.activity.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.activity.base.BaseActivity;
import cn.selnorex.l38t.adapter.DicmAdapter;
import cn.selnorex.l38t.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DicmActivity extends BaseActivity {
    @BindView(R.id.vp)
    ViewPager viewPager;

    @BindView(R.id.iv_no_image)
    ImageView ivNoImage;

    private List<ImageView> imageViews;
    private DicmAdapter imageViewsAdapter;
    private String imageFileRootPath;
    private int currentItem;
    private File[] imageFiles;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dicm);
        setRlBarGone();
        init();
    }

    /**
     * Builds the folder path from the external storage root and lists it through FileUtils. The
     * adapter is created over an empty list before setImageUrls fills it, which is why
     * notifyDataSetChanged is called afterwards.
     */
    private void init(){
        imageFileRootPath = Environment.getExternalStorageDirectory()+"/DCIM/Camera/";
        imageFiles =  FileUtils.getFileList(new File(imageFileRootPath));
        imageViews = new ArrayList<>();
        imageViewsAdapter = new DicmAdapter(imageViews);
        viewPager.setAdapter(imageViewsAdapter);
        setImageUrls(imageFiles);
    }

    /**
     * 初始化数据
     */
    public void setImageUrls(File[] imageFiles) {
        // A null or empty array returns at once, so the placeholder and the pager keep whatever
        // visibility the layout gave them. Otherwise which one is shown depends on how many files
        // passed isImageFile.
        if (imageFiles != null && imageFiles.length > 0) {
            for (int i = 0; i < imageFiles.length; i++) {
                if(isImageFile(imageFiles[i].getAbsolutePath())){
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(getImageViewLayoutParam());
                    imageView.setTag(R.id.view_url, Uri.parse("file://" + imageFiles[i].getAbsolutePath()).toString());
                    imageView.setTag(R.id.view_id, false);
                    imageViews.add(imageView);
                }
            }
            imageViewsAdapter.notifyDataSetChanged();
            if(imageViews.size()>0){
                ivNoImage.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                setSelected(0);
            }else {
                ivNoImage.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Matches by suffix only, ignoring case. IMG_1.JPG and a.png pass, a.jpeg does not, and a null
     * or empty path gives false.
     */
    public static boolean isImageFile(String filePath){
        boolean isImage=false;
        if(!TextUtils.isEmpty(filePath)){
            String lowerPath = filePath.toLowerCase();
            isImage = lowerPath.endsWith(".jpg") || lowerPath.endsWith(".png");
        }
        return isImage;
    }

    private ViewGroup.LayoutParams getImageViewLayoutParam() {
        ViewGroup.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        return layoutParams;
    }

    /**
     * 切换到指定页
     */
    public void setSelected(int pos) {
        currentItem = pos;
        viewPager.setCurrentItem(currentItem, true);
    }



    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }


}
