package kankan.wheel.widget;

/**
 * Stand-in for the android-wheel library (not served here): told when the current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
