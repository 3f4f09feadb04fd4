/*
 * Callbacks for the widget being enabled or disabled and for a style tap.
 */
package cn.selnorex.devicewidget.interfaces;

public interface WidgetListener {

    void onWidgetEnable();
    void onWidgetDisabled();
    void onClickStyle();
}
