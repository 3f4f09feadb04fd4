package kankan.wheel.widget;

/**
 * Stand-in for the android-wheel library (not served here): told when a drag of the wheel starts
 * and when the wheel has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
