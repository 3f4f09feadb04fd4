package cn.selnorex.l38t.UI.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.selnorex.l38t.R;
import cn.selnorex.l38t.UI.showView.NoScrollViewCyclePager;
import cn.selnorex.l38t.adapter.ImageViewsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner card: the app's own banner pictures turn over by themselves, one every few seconds,
 * while the card is on screen. It shows no outside ads.
 */
public class AdView extends FrameLayout {
    private static final int[] BANNERS = {R.mipmap.ad_banner_1, R.mipmap.ad_banner_2, R.mipmap.ad_banner_3};
    private static final long TURN_MS = 4000;

    private final NoScrollViewCyclePager pager;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            postDelayed(this, TURN_MS);
        }
    };

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<ImageView> images = new ArrayList<>();
        for (int banner : BANNERS) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(banner);
            images.add(image);
        }
        pager = new NoScrollViewCyclePager(context);
        pager.setAdapter(new ImageViewsAdapter(context, images));
        // the adapter counts up to Integer.MAX_VALUE: start in the middle, on the first banner
        pager.setCurrentItem(Integer.MAX_VALUE / 2 / BANNERS.length * BANNERS.length, false);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(turn, TURN_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
