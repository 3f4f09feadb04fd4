/*
 * Broadcast actions for the widget: one asks for a redraw of all instances, the other carries tap
 * events.
 */
package cn.selnorex.devicewidget.constant;

public class WidgetConstant {
    private static final String TAG = WidgetConstant.class.getSimpleName();
    public static final String ACTION_UPDATE_ALL = "cn.selnorex.devicewidget.UPDATE_ALL_WIDGET";
    public static final String ACTION_ON_EVENT = "cn.selnorex.devicewidget.ACTION_ON_EVENT";
}
