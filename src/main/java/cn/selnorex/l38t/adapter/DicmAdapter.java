package cn.selnorex.l38t.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.utils.UniversalImageLoaderHelper;

import java.util.List;

/**
 * The album's pictures, one a page. Each ImageView carries its picture's URI in the view_url tag
 * and loads it the first time its page is made (view_id then true).
 */
public class DicmAdapter extends PagerAdapter {
    private List<ImageView> list;

    public DicmAdapter(List<ImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = list.get(position);
        if (!Boolean.TRUE.equals(imageView.getTag(R.id.view_id))) {
            UniversalImageLoaderHelper.displayLocalImage((String) imageView.getTag(R.id.view_url), imageView);
            imageView.setTag(R.id.view_id, true);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
