/*
 * Adds sync-button and device-icon tap callbacks to the widget lifecycle listener.
 */
package cn.selnorex.devicewidget.interfaces;

public interface DeviceSyncWidgetListener extends WidgetListener {
        void onClickSync();
        void onClickDevice();
}
