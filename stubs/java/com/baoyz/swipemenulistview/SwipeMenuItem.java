package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;

/**
 * Stand-in for the SwipeMenuListView library (not served here): one button of a row's menu, its
 * width in pixels, its title (size in sp) and its background resource.
 */
public class SwipeMenuItem {
    private int background;
    private int width;
    private String title;
    private int titleSize = 16;
    private int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int resId) {
        background = resId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
