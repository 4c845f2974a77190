/*
 * Describes a list component: a layout string, the layout used for each row, action lists for the
 * footer, tap, long press, left swipe and right swipe, a column count, a card flag and the row
 * data. Each action list starts empty and is replaced by reference through its setter. Row data
 * has no default and stays null until setData is called.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.ArrayList;
import java.util.List;

public class ZCPageList {
    private String layoutString = "";
    /**
     * Null until setListRowLayout is called. It holds a full ZCPageLayout, so one row can contain
     * several components.
     */
    private ZCPageLayout listRowLayout = null;
    private List<ZCPageAction> listfooterActions = new ArrayList<>();
    private List<ZCPageAction> onTapActions = new ArrayList<>();
    private List<ZCPageAction> onLongPressActions = new ArrayList<>();
    private List<ZCPageAction> onLeftSwipeActions = new ArrayList<>();
    private List<ZCPageAction> onRightSwipeActions = new ArrayList<>();
    /**
     * Defaults to 3. setNumberOfCols stores any value, including zero or negative ones.
     */
    private int numberOfCols = 3;
    private boolean isCard = false;
    /**
     * getData returns null until setData is called, since the field has no initial list.
     */
    private List<ZCPageListData> data;

    @Override
    public String toString() {
        // Only the tap actions appear in the text, for example "onTapActions: []" for a new list.
        return "onTapActions: " + onTapActions;
    }

    public void setLayoutString(String layoutString) {
        this.layoutString = layoutString;
    }

    public ZCPageLayout getListRowLayout() {
        return listRowLayout;
    }

    public void setListRowLayout(ZCPageLayout listRowLayout) {
        this.listRowLayout = listRowLayout;
    }

    public void setListfooterActions(List<ZCPageAction> listfooterActions) {
        this.listfooterActions = listfooterActions;
    }

    public void setOnTapActions(List<ZCPageAction> onTapActions) {
        this.onTapActions = onTapActions;
    }

    public void setOnLongPressActions(List<ZCPageAction> onLongPressActions) {
        this.onLongPressActions = onLongPressActions;
    }

    public void setOnLeftSwipeActions(List<ZCPageAction> onLeftSwipeActions) {
        this.onLeftSwipeActions = onLeftSwipeActions;
    }

    public void setOnRightSwipeActions(List<ZCPageAction> onRightSwipeActions) {
        this.onRightSwipeActions = onRightSwipeActions;
    }

    public void setData(List<ZCPageListData> data) {
        this.data = data;
    }

    public List<ZCPageListData> getData() {
        return this.data;
    }

    public int getNumberOfCols() {
        return this.numberOfCols;
    }

    public void setNumberOfCols(int numberOfCols) {
        this.numberOfCols = numberOfCols;
    }

    public boolean isCard() {
        return this.isCard;
    }

    public void setCard(boolean isCard) {
        this.isCard = isCard;
    }
}
