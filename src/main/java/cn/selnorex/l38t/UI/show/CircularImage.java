package cn.selnorex.l38t.UI.show;

import android.content.Context;
import android.util.AttributeSet;

import cn.selnorex.l38t.UI.showView.CircleImageView;

/**
 * A round avatar: the name the friends-search and pending-request rows use for CircleImageView.
 */
public class CircularImage extends CircleImageView {
    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
