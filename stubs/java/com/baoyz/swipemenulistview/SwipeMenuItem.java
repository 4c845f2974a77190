// Stand-in for SwipeMenuListView's SwipeMenuItem (the library is not served here): how one menu
// item looks (title, icon, colours, width in pixels, divider).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.zoho.creator.a.TextStyle;

public class SwipeMenuItem {

    private final Context context;
    private String title;
    private int titleSize = 14;
    private int titleColor = Color.WHITE;
    private Drawable background;
    private Drawable icon;
    private int width;
    private int dividerWidth;
    private int dividerColor = Color.TRANSPARENT;
    private int textGravity = Gravity.CENTER;
    private int gravity = Gravity.CENTER;
    private TextStyle textStyle;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int resId) {
        title = context.getString(resId);
    }

    public int getTitleSize() {
        return titleSize;
    }

    /** Title size in sp. */
    public void setTitleSize(int size) {
        titleSize = size;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getWidth() {
        return width;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public void setTextGravity(int gravity) {
        textGravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle style) {
        textStyle = style;
    }
}
