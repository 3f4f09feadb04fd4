/*
 * Feeds a fixed list of ImageViews to a ViewPager as an endlessly repeating strip. getCount
 * reports Integer.MAX_VALUE, and getRealPosition maps each pager position onto the list by
 * remainder. The same view objects serve every lap, so instantiateItem reattaches existing views
 * rather than creating new ones.
 */
package cn.selnorex.l38t.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * <br>类描述:圆环适配器
 */
public class ImageViewsAdapter extends PagerAdapter {

    private List<ImageView> list;
    private Context mContext;

    public ImageViewsAdapter(Context context, List<ImageView> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * 得到中间图片的角标
     */
    public int getRealPosition(int position) {
        // With 3 views, position 7 maps to 1; an empty list makes the remainder throw
        // ArithmeticException.
        return position % list.size();
    }

    /**
     * 返回数量
     */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * 判断渲染对象是否是当前我们定义的一个
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 销毁对象
     */
    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // With fewer than three views, one view can stand at two neighbouring positions, so it
        // stays attached.
        if (list.size() >= 3) {
            view.removeView((View) object);
        }
    }

    /**
     * 生成指定位置的对象
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (list.size() > 0) {
            View view = list.get(getRealPosition(position));
            // Detaching first lets addView succeed when this view is still in the container from
            // an earlier position.
            container.removeView(view);
            container.addView(view);
            return list.get(getRealPosition(position));
        } else {
            return null;
        }
    }
}
